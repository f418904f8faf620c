/*
 * Shows the device contacts, filtered by the search box, as a tickable list and returns the ticked
 * ones as subscribers. Each search reloads contactList from Util.getAllContacts and builds a new
 * adapter, while selectedContacts outlives searches and is matched back by phone number so earlier
 * ticks reappear. A row tap flips the contact's flag and adds or removes it in selectedContacts;
 * Done turns that list into Subscriber objects in the result intent and finishes.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.SelectSubscriberListAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.Contact;
import com.selnero.doctor.twohundredseventy.datamodels.Subscriber;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * Picks several people from the phone book. Done returns RESULT_OK with "list", an
 * ArrayList of Subscriber (name and the number's last ten digits) of the ticked contacts.
 */
public class AddMultipleSubscriberActivity extends BaseActivity implements View.OnClickListener {

    private ListView lvContacts;
    private EditText edtSearch;
    private TextView txtDone;
    /**
     * Replaced on every search; row positions index into it, so it must be the same list the
     * current adapter shows.
     */
    private ArrayList<Contact> contactList = new ArrayList<>();
    /**
     * Ticks gathered across all searches; this, not the ticked rows of contactList, is what Done
     * returns.
     */
    private ArrayList<Contact> selectedContacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_multiple_subscriber);
        getSupportActionBar().setTitle(getString(R.string.add_subscribers));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lvContacts = (ListView) findViewById(R.id.lvContacts);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        txtDone = (TextView) findViewById(R.id.txtDone);
        txtDone.setOnClickListener(this);
        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's getItem is null, so the row is read from the shown list.
                Contact contact = contactList.get(position);
                contact.setSelected(!contact.isSelected());
                if (contact.isSelected()) {
                    selectedContacts.add(contact);
                } else {
                    selectedContacts.remove(contact);
                }
                ((SelectSubscriberListAdapter) lvContacts.getAdapter()).notifyDataSetChanged();
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke queries the contacts again and replaces
                // the list with the new matches.
                showContacts(s.toString());
            }
        });
        // null asks for the unfiltered contact list on first show.
        showContacts(null);
    }

    private void showContacts(String searchText) {
        contactList = Util.getAllContacts(getContentResolver(), searchText);
        // Ticks made before this search stay ticked.
        for (Contact contact : contactList) {
            for (Contact selected : selectedContacts) {
                // Matches by phone number rather than by object, since the reload creates fresh
                // Contact objects; a ticked number found again after typing a name comes back
                // ticked.
                if (selected.getContact().equals(contact.getContact())) {
                    contact.setSelected(true);
                }
            }
        }
        // An empty or blank search passes null to the adapter instead of the text.
        lvContacts.setAdapter(new SelectSubscriberListAdapter(this, contactList,
                Util.hasText(searchText) ? searchText : null));
    }

    @Override
    public void onClick(View v) {
        if (v == txtDone) {
            ArrayList<Subscriber> list = new ArrayList<>();
            for (Contact contact : selectedContacts) {
                Subscriber subscriber = new Subscriber();
                subscriber.setName(contact.getName());
                // Keeps only the number's last ten digits, so a stored number with a country
                // prefix becomes its bare ten digits.
                subscriber.setMobile(Util.lastTenDigits(contact.getContact()));
                list.add(subscriber);
            }
            Intent intent = new Intent();
            intent.putExtra("list", list);
            // RESULT_OK is set even when nothing is ticked; the list is then empty.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
