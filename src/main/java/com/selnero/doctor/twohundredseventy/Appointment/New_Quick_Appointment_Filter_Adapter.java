/*
 * Labels each status chip with its tag name and count and keeps the selection in tag_selected.
 * setSelected(pos) marks one chip "YES" and all the others "NO".
 */
package com.selnero.doctor.twohundredseventy.Appointment;

import android.content.Context;

import com.selnero.doctor.twohundredseventy.R;

import java.util.ArrayList;

/**
 * Status filter chips; the selected one (tag_selected "YES") is highlighted.
 */
public class New_Quick_Appointment_Filter_Adapter extends New_Quick_Appointment_Chip_Adapter {

    public New_Quick_Appointment_Filter_Adapter(Context context, ArrayList<NewQuickAppointmentModel> feedItemList) {
        super(context, feedItemList, R.layout.new_quick_appointment_tag_item, R.id.txttags_selected);
    }

    @Override
    protected String label(NewQuickAppointmentModel item) {
        // Name "Booked" with count 3 gives "Booked (3)". Concatenation turns a null name or count
        // into the text "null".
        return item.getFilter_tag_name() + " (" + item.getFilter_count() + ")";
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
