/*
 * Supplies the shared chip adapter with an address label and reads and writes the tag_selected
 * field, so the base binding highlights the chosen address. setSelected(pos) narrows the base
 * method to single selection.
 */
package com.selnero.doctor.twohundredseventy.Appointment;

import android.content.Context;

import com.selnero.doctor.twohundredseventy.R;

import java.util.ArrayList;

/**
 * Address chips (tag_selected); one is selected at a time.
 */
public class New_Quick_Appointment_Address_Adapter extends New_Quick_Appointment_Chip_Adapter {

    public New_Quick_Appointment_Address_Adapter(Context context, ArrayList<NewQuickAppointmentModel> feedItemList) {
        // Uses the address item layout and its address_selected text view, not the tag layout that
        // the other chip adapters share.
        super(context, feedItemList, R.layout.new_quick_appointment_address_item, R.id.address_selected);
    }

    @Override
    protected String label(NewQuickAppointmentModel item) {
        return item.getAddress();
    }

    @Override
    protected String selected(NewQuickAppointmentModel item) {
        return item.getTag_selected();
    }

    @Override
    protected void select(NewQuickAppointmentModel item, String value) {
        item.setTag_selected(value);
    }

    /** Marks only pos as selected. */
    public void setSelected(int pos) {
        setSelected(pos, "YES", false);
    }
}
