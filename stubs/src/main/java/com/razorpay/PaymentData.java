// Stand-in for the Razorpay checkout SDK: the details that come with a payment's answer.
package com.razorpay;

public class PaymentData {

    private String paymentId;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
