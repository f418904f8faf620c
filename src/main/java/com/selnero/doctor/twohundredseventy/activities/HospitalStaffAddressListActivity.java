/*
 * Shows a searchable list of hospital addresses fetched from the server and opens a detail screen
 * for the tapped one. onCreate wires the views and calls getAddressList, which sends the request.
 * onWSResultEvent receives the reply, fills doclist and calls setRecycler, which builds
 * StaffListAdapter over doclist and attaches the search watcher. Searching is done locally: text
 * changes go through the adapter's Filter, which narrows the visible rows and leaves the full list
 * untouched.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseStaffAddressList;
import com.selnero.doctor.twohundredseventy.datamodels.StaffAddressListModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDhospital_get_address_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class HospitalStaffAddressListActivity extends BaseActivity implements WSEventListener {

    RecyclerView recycler_doctor_circle;
    StaffListAdapter drAdapter;
    ImageView back, cancel;
    LinearLayoutManager drmanager;
    private TextView txtNosharedfiles;
    private EditText edtsearch;
    private Handler mHandler = new Handler();
    /**
     * Full result set shown by the adapter; the adapter keeps this same list as its unfiltered
     * source, so clearing it in place also empties what an empty search restores.
     */
    ArrayList<StaffAddressListModel> doclist = new ArrayList<>();
    /**
     * Staging list for rows from the latest reply before they are copied into doclist.
     */
    ArrayList<StaffAddressListModel> tempdetaillist = new ArrayList<>();
    /**
     * Decides whether a reply replaces the lists: the branches in onWSResultEvent rebuild them
     * only when this is 0.
     */
    int offset = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_address_list_activity);
            recycler_doctor_circle = (RecyclerView) findViewById(R.id.mainrec);
            txtNosharedfiles = (TextView) findViewById(R.id.txtNosharedfiles);
            edtsearch = (EditText) findViewById(R.id.edtsearch);

            back = (ImageView) findViewById(R.id.back);

            // Vertical, non-reversed layout; it is attached to the RecyclerView in setRecycler,
            // not here.
            drmanager = new LinearLayoutManager(HospitalStaffAddressListActivity.this, LinearLayoutManager.VERTICAL, false);
            cancel = (ImageView) findViewById(R.id.cancel);


            // Resets the search: the filter runs with an empty query only when rows exist, because
            // drAdapter is created only for a non-empty list. Clearing the text afterwards also
            // hides this button through the watcher once one is attached.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (doclist.size() > 0) {
                        drAdapter.getFilter().filter("");
                    }
                    edtsearch.setText("");
                }
            });

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });

            // Initial load with no search term; rows appear only after the reply reaches
            // onWSResultEvent.
            getAddressList("");

    }

    /**
     * Shows the progress dialog and posts the address-list command with offset 0 and the given
     * search text. The reply is delivered to onWSResultEvent, which dismisses the dialog.
     */
    public void getAddressList(String search) {
        Util.showProDialog(HospitalStaffAddressListActivity.this);
        Cmd cmd = new CMDhospital_get_address_list();
        cmd.addData("offset", 0);
        cmd.addData("search", search);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                ResponseStaffAddressList.class, HospitalStaffAddressListActivity.this).execute();

    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Dismissed before any checks so the dialog closes on both success and failure, whatever
        // the action.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("hospital_get_address_list")) {
                // With offset 0 both lists are emptied, so a reply replaces earlier rows instead
                // of adding duplicates. tempdetaillist is then refilled from the reply and copied
                // into doclist.
                if (offset == 0) {
                    tempdetaillist.clear();
                    doclist.clear();
                }

                ResponseStaffAddressList response = (ResponseStaffAddressList) nResponse.data;
                for (StaffAddressListModel model : response.getList()) {
                    tempdetaillist.add(model);
                }


                if (offset == 0) {
                    doclist.addAll(tempdetaillist);
                    setRecycler();
                }


            }
        } else {
            // On a failed address-list reply the list is emptied, so setRecycler shows the
            // empty-state text instead of stale rows.
            if (nResponse.action.equals("hospital_get_address_list")) {
                if (offset == 0) {
                    doclist.clear();
                    setRecycler();
                }
            }

        }
    }

    /**
     * Creates a new adapter over doclist when it has rows. Otherwise it hides the list and shows
     * the empty text without creating an adapter, which is why callers check doclist.size() before
     * touching drAdapter.
     */
    public void setRecycler() {
        recycler_doctor_circle.setLayoutManager(drmanager);
       if (doclist.size()>0) {
           recycler_doctor_circle.setVisibility(View.VISIBLE);
            txtNosharedfiles.setVisibility(View.GONE);
            drAdapter = new StaffListAdapter(HospitalStaffAddressListActivity.this, doclist);
            recycler_doctor_circle.setAdapter(drAdapter);
        } else {
            recycler_doctor_circle.setVisibility(View.GONE);
            txtNosharedfiles.setVisibility(View.VISIBLE);
        }

        // Each text change filters the current adapter and shows the cancel button only when the
        // trimmed text is non-empty, so a lone space leaves the button hidden.
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // If we do searching locally

                if (doclist.size() > 0) {
                    drAdapter.getFilter().filter(s);
                }


                if (edtsearch.getText().toString().trim().length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * data is what is displayed and mArrayList is the unfiltered source. Both start as the same
     * list passed in, and only publishResults reassigns data.
     */
    public class StaffListAdapter extends RecyclerView.Adapter<StaffListAdapter.ViewHolder> implements Filterable {
        private ArrayList<StaffAddressListModel> data;
        private ArrayList<StaffAddressListModel> mArrayList;
        private Context context;
        int pos;

        public StaffListAdapter(Context context, ArrayList<StaffAddressListModel> data) {
            this.data = data;
            mArrayList = data;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.hospital_address_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(StaffListAdapter.ViewHolder viewHolder, int i) {


            viewHolder.palace.setText(data.get(i).getPlace());
            viewHolder.address.setText(data.get(i).getAddress());

            Util.loadImage(viewHolder.img, data.get(i).getImage(), R.drawable.hospital);


        }


        @Override
        public int getItemCount() {
            return data.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView palace, address;
            private ImageView img;
            private CardView crdmain;

            public ViewHolder(View v) {
                super(v);
                palace = (TextView) v.findViewById(R.id.palace);
                address = (TextView) v.findViewById(R.id.address);

                img = (ImageView) v.findViewById(R.id.img);
                crdmain=(CardView)v.findViewById(R.id.crdmain) ;
// getAdapterPosition indexes data, the filtered list, so the ID extra belongs to the row actually
// tapped even while a search is active.
crdmain.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent i=new Intent(HospitalStaffAddressListActivity.this,HospitalAddressDetailPage.class);
        i.putExtra("ID",data.get(getAdapterPosition()).getId());
        startActivity(i);
    }
});

            }
        }


        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // Lower-cases the query and each place and address, so matching is a
                    // case-insensitive substring test on either field. For example, the query
                    // "Park" matches an address "12 park road".
                    String charString = charSequence.toString().toLowerCase();

                    ArrayList<StaffAddressListModel> result;
                    if (charString.isEmpty()) {

                        // An empty query returns the source list itself, restoring every row.
                        result = mArrayList;
                    } else {

                        ArrayList<StaffAddressListModel> filteredList = new ArrayList<>();

                        for (StaffAddressListModel subscribermodel : mArrayList) {


                            if (subscribermodel.getPlace().toLowerCase().contains(charString) || subscribermodel.getAddress().toLowerCase().contains(charString)) {

                                filteredList.add(subscribermodel);
                            }
                        }

                        result = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Swaps the displayed list for the filter result and redraws every row.
                    // mArrayList is left as is, so later queries still search all rows.
                    data = (ArrayList<StaffAddressListModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
    }
}
