package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The collaborators a channel owner has invited; a cancelled invitation leaves the list through
 * removeItem.
 */
public class AddCollaborator extends BaseActivity {

    private final ArrayList<String> collaborators = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        ArrayList<String> given = getIntent().getStringArrayListExtra("COLLABORATORS");
        if (given != null) {
            collaborators.addAll(given);
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, collaborators);
        list.setAdapter(adapter);
    }

    public void removeItem(int pos) {
        if (pos >= 0 && pos < collaborators.size()) {
            collaborators.remove(pos);
            adapter.notifyDataSetChanged();
        }
    }
}
