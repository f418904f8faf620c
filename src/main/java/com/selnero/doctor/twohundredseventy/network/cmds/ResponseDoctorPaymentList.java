package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.PayDoctorModel;

import java.util.ArrayList;

/**
 * payment_list is null until set, and the getter returns that same list, not a copy.
 */
public class ResponseDoctorPaymentList {
    ArrayList<PayDoctorModel> payment_list;

    public ArrayList<PayDoctorModel> getPayment_list() {
        return payment_list;
    }

    public void setPayment_list(ArrayList<PayDoctorModel> payment_list) {
        this.payment_list = payment_list;
    }
}
