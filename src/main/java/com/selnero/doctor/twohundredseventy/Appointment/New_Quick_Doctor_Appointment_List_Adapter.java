package com.selnero.doctor.twohundredseventy.Appointment;

import android.content.Context;

import com.selnero.doctor.twohundredseventy.adapters.Appointment_history_adapter;
import com.selnero.doctor.twohundredseventy.datamodels.ClipboardPatientModel;
import com.selnero.doctor.twohundredseventy.datamodels.StaffAppointmentModel;

import java.util.ArrayList;

/**
 * The doctor's appointments of the chosen day, service, address and status. A row opens the
 * patient's history; a BOOKED row can be closed or cancelled (by the doctor); the patient can be
 * called. Each action reloads the list.
 */
public class New_Quick_Doctor_Appointment_List_Adapter extends Appointment_history_adapter {
    private String service_id;
    private New_My_Appointment fragment;

    public New_Quick_Doctor_Appointment_List_Adapter(Context context, ArrayList<StaffAppointmentModel> data, ArrayList<ClipboardPatientModel> patients,
                                                     String appointment_status, String booking_date, String service_id, New_My_Appointment fragment) {
        super(context, data, patients, appointment_status, booking_date, null);
        this.service_id = service_id;
        this.fragment = fragment;
    }

    @Override
    protected void reload(StaffAppointmentModel acted) {
        fragment.new_get_doctor_appointment_list(booking_date, service_id, fragment.address_id, "NO");
    }
}
