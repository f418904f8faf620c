package com.selnero.doctor.twohundredseventy.payments;

import android.content.Intent;

import org.json.JSONObject;

import instamojo.library.InstamojoPay;

/** A payment service that pays, for the tests of the success path only. */
final class PaidGateway implements InstamojoPay.Gateway {

    static final PaidGateway INSTANCE = new PaidGateway();

    @Override
    public Intent answer(JSONObject pay) {
        return new Intent().putExtra("code", 0)
                .putExtra("response", "status=success:orderId=ORD1:paymentId=MOJO" + pay.optString("amount") + ":token=t");
    }
}
