/*
 * Displays a list of appointment tracker entries handed in by the caller, with no network call.
 * onCreate takes the list from the intent and binds it to a vertical RecyclerView through
 * Appointment_tracker_status_adapter. It also wires the back image to finish the screen.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.Appointment_tracker_status_adapter;
import com.selnero.doctor.twohundredseventy.datamodels.Appointment_tracker_model;

import java.util.List;

public class Appointment_tracker_activity extends BaseActivity {
    RecyclerView live_tracker_status;
    List<Appointment_tracker_model> tracker_list;
    Appointment_tracker_status_adapter appointment_tracker_status_adapter;
    ImageView back_press;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.appointment_tracker_status_layout);

        back_press= (ImageView)findViewById(R.id.tracker_back);

        live_tracker_status = (RecyclerView) findViewById(R.id.live_tracker_status);

        // Vertical, non-reversed layout, so entries run top to bottom in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        live_tracker_status.setLayoutManager(layoutManager);

        // The caller must put a Serializable list of Appointment_tracker_model under "list". The
        // raw cast does not check element types, so a wrong type fails only when an element is
        // used.
        tracker_list = (List)getIntent().getSerializableExtra("list");
        appointment_tracker_status_adapter = new Appointment_tracker_status_adapter(getApplicationContext(),tracker_list);
        live_tracker_status.setAdapter(appointment_tracker_status_adapter);

        back_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
