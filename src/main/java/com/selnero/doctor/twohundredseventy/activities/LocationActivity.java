/*
 * Lets the user type a latitude and longitude and returns them to the caller as the double extras
 * LAT and LONGI with RESULT_OK.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnero.doctor.twohundredseventy.R;

/**
 * Picks a map point for an address and returns it as the doubles LAT and LONGI.
 */
public class LocationActivity extends BaseActivity {

    EditText latitude, longitude;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_activity);
        latitude = (EditText) findViewById(R.id.latitude);
        longitude = (EditText) findViewById(R.id.longitude);
        Button done = (Button) findViewById(R.id.pick_location);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double.parseDouble throws NumberFormatException for empty or non-numeric text
                // such as "" or "12,5". Then no result is set, the activity stays open, and the
                // error is put on the latitude field even when only the longitude was wrong.
                try {
                    Intent data = new Intent();
                    data.putExtra("LAT", Double.parseDouble(latitude.getText().toString()));
                    data.putExtra("LONGI", Double.parseDouble(longitude.getText().toString()));
                    // Reached only when both fields parsed, so the caller always gets both extras
                    // together.
                    setResult(RESULT_OK, data);
                    finish();
                } catch (NumberFormatException e) {
                    latitude.setError(getString(R.string.pick_address));
                }
            }
        });
    }
}
