package com.selnero.doctor.twohundredseventy.Appointment;

import android.content.Context;

import com.selnero.doctor.twohundredseventy.adapters.CustomerAddressAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.RecentCustomerModel;

import java.util.ArrayList;

/** The booking page's recent patients: the rows, pick and search of CustomerAddressAdapter. */
public class New_Quick_Book_Appointment_Recent_Patient_Adapter extends CustomerAddressAdapter {

    public New_Quick_Book_Appointment_Recent_Patient_Adapter(Context context, ArrayList<RecentCustomerModel> list) {
        super(context, list);
    }
}
