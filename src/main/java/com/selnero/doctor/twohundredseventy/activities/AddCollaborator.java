package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The collaborators of a list. Adapters hosted here drop a row once the server has cancelled
 * its request.
 */
public class AddCollaborator extends BaseActivity {

    ArrayList<Object> collaborators = new ArrayList<>();
    ArrayAdapter<Object> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, collaborators);
        list.setAdapter(adapter);
        setContentView(list);
    }

    public void removeItem(int pos) {
        if (pos >= 0 && pos < collaborators.size()) {
            collaborators.remove(pos);
            adapter.notifyDataSetChanged();
        }
    }
}
