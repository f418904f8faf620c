/*
 * Shows a searchable list of hospital addresses fetched from a web service. getAddressList posts
 * the search text and shows a progress dialog. The reply arrives on onWSResultEvent, which copies
 * the models into tempdetaillist and then doclist. setRecycler then builds a fresh
 * StaffListAdapter over doclist, or shows the empty-text view when there are no rows. Typing in
 * the search box runs the adapter's filter over place and address, the cancel icon clears both the
 * filter and the text, and tapping a card opens HospitalAddressDetailPage with that item's ID.
 * getAddressList must not run before onCreateView, because the reply path uses views looked up
 * there.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.selnero.doctor.twohundredseventy.activities.HospitalAddressDetailPage;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseStaffAddressList;
import com.selnero.doctor.twohundredseventy.datamodels.StaffAddressListModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDhospital_get_address_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class HospitalStaffAddressListFragment extends Fragment implements WSEventListener{
RecyclerView recycler_doctor_circle;
    private Handler mHandler = new Handler();
    /**
     * Full result list handed to the adapter; the adapter's filter reads this same list object, so
     * clearing or refilling it changes what an empty search restores.
     */
    ArrayList<StaffAddressListModel>doclist = new ArrayList<>();
    /**
     * Staging list for the models parsed from each reply; its contents are copied into doclist
     * only when offset is 0.
     */
    ArrayList<StaffAddressListModel>tempdetaillist = new ArrayList<>();
    LinearLayoutManager drmanager;
    /**
     * Never assigned in this class, so it stays 0 and every reply replaces both lists instead of
     * appending to them.
     */
    int offset = 0;
    /**
     * Created only in setRecycler when doclist has rows, so it is null until the first non-empty
     * reply; callers check doclist.size() before using it.
     */
    StaffListAdapter drAdapter;
     View view;
    private TextView txtNosharedfiles;
     ImageView cancel;
    private EditText edtsearch;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.hospital_staff_address_list_fragment,container,false);
        recycler_doctor_circle=(RecyclerView)view.findViewById(R.id.mainrec);
        txtNosharedfiles=(TextView)view.findViewById(R.id.txtNosharedfiles);
        edtsearch=(EditText)view.findViewById(R.id.edtsearch);
        drmanager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        cancel=(ImageView)view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check guards against drAdapter not existing yet; filtering with an
                // empty string brings back the full list.
                if (doclist.size() > 0) {
                    drAdapter.getFilter().filter("");
                }
                // Clearing the text also fires the search watcher, which hides this icon again.
                edtsearch.setText("");
            }
        });
        return view;
    }
    public void getAddressList(String search) {
        // The dialog is closed at the start of onWSResultEvent, whether or not the call succeeded.
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDhospital_get_address_list();
        // The offset is always sent as 0, so each request asks for the first page only.
        cmd.addData("offset", 0);
        cmd.addData("search", search);
        // The Address WebInteraction
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseStaffAddressList.class, HospitalStaffAddressListFragment.this);
        // The reply is delivered to onWSResultEvent because this fragment was passed as the
        // listener.
        interaction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();

        if (nResponse.isSuccess())
        {
            // Only replies for this command are handled; other actions reaching this listener are
            // ignored.
            if (nResponse.action.equals("hospital_get_address_list"))

            {

                // With offset 0 both lists are emptied first, so a new search replaces the old
                // rows rather than adding to them.
                if (offset == 0) {
                    tempdetaillist.clear();
                    doclist.clear();
                }
                ResponseStaffAddressList response = (ResponseStaffAddressList) nResponse.data;
                for (StaffAddressListModel model : response.getList()) {
                    tempdetaillist.add(model);
                }

                // doclist receives the staged models and the recycler is rebuilt; for example, a
                // reply with 3 addresses leaves 3 rows and hides the empty text.
                if (offset == 0) {
                    doclist.addAll(tempdetaillist);
                    setRecycler();
                }

            }
        }
        else {
            if (nResponse.action.equals("hospital_get_address_list"))
            {
                // A failed reply for the first page empties the list, so setRecycler shows the
                // empty-text view instead of stale rows.
                if (offset == 0)
                {
                    doclist.clear();
                    setRecycler();
                }

            }
        }
    }
    /**
     * Rebuilds the list display from doclist and attaches the search watcher to the search field.
     */
    public void setRecycler()
    {
        recycler_doctor_circle.setLayoutManager(drmanager);

        if(doclist.size()>0)
        {
            recycler_doctor_circle.setVisibility(View.VISIBLE);
            txtNosharedfiles.setVisibility(View.GONE);
            // A new adapter is made on each call, wrapping doclist itself rather than a copy, so
            // any filter state from a previous adapter is dropped.
            drAdapter=new StaffListAdapter(getActivity(),doclist);
            recycler_doctor_circle.setAdapter(drAdapter);

        }
        else
        {
            recycler_doctor_circle.setVisibility(View.GONE);
            txtNosharedfiles.setVisibility(View.VISIBLE);
        }

        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // drAdapter exists only once doclist has had rows, hence the size check before
                // filtering.
                if (doclist.size() > 0) {
                    drAdapter.getFilter().filter(s);
                }
                // The cancel icon shows only for non-blank text; for example, two spaces hide it
                // but are still passed to the filter.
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
     * Keeps two references: mArrayList holds the full list for filtering, while data is what gets
     * bound and counted and is swapped for each filter result.
     */
    public class StaffListAdapter extends RecyclerView.Adapter<StaffListAdapter.ViewHolder> implements Filterable
    {
        private ArrayList<StaffAddressListModel> data;
        int pos;
        private ArrayList<StaffAddressListModel> mArrayList;
        private Context context;
        public StaffListAdapter(Context context,ArrayList<StaffAddressListModel> data) {
            this.data = data;
            // Both fields start as the same list object, so an empty query restores exactly the
            // list the fragment handed in.
            this.mArrayList= data;
            this.context=context;
        }


        // Create new views (invoked by the layout manager)
        @Override
        public StaffListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            // create a new view
            View v1 = LayoutInflater.from(context).inflate(R.layout.hospital_address_item, parent, false);
            ViewHolder v=new ViewHolder(v1);
            return v;

        }


        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder holder,final int position) {

            // Binds from data, which after a search is the filtered list, so positions refer to
            // filtered rows.
            holder.palace.setText(data.get(position).getPlace());
            holder.address.setText(data.get(position).getAddress());
            Util.loadImage(holder.img,data.get(position).getImage(),R.drawable.hospital);


        }

        @Override
        public int getItemCount() {
            return data.size();
        }
        @Override
        public Filter getFilter()
        {
            // A new Filter is built on each call; Android's Filter runs performFiltering on a
            // worker thread and publishResults on the UI thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence)
                {
                    String charString = charSequence.toString();
                    ArrayList<StaffAddressListModel> result;
                    // An empty query returns the full list object unchanged.
                    if (charString.isEmpty())
                    {
                        result = mArrayList;
                    }
                    else
                    {
                        ArrayList<StaffAddressListModel> filteredList = new ArrayList<>();
                        for (StaffAddressListModel subscribermodel : mArrayList)
                        {
                            // Matching is a case-insensitive substring test on place or address;
                            // for example, the query "ward" matches a place "East Ward" or an
                            // address "12 Ward Road".
                            if (subscribermodel.getPlace().toLowerCase().contains(charString.toLowerCase()) ||subscribermodel.getAddress().toLowerCase().contains(charString.toLowerCase()) )
                            {
                                filteredList.add(subscribermodel);
                            }
                        }
                        result= filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults)
                {
                    // Replacing data and then notifying redraws the list, and getItemCount now
                    // reports the filtered size.
                    data= (ArrayList<StaffAddressListModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView palace,address;
            private ImageView img;
            private CardView crdmain;

            public ViewHolder(View v) {
                super(v);
                palace=(TextView)v.findViewById(R.id.palace);
                address=(TextView)v.findViewById(R.id.address);
                img=(ImageView)v.findViewById(R.id.img);
                crdmain=(CardView)v.findViewById(R.id.crdmain);


                crdmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intnt=new Intent(getActivity(), HospitalAddressDetailPage.class);
                        // getAdapterPosition indexes into data, so the ID comes from the filtered
                        // row that was tapped.
                        intnt.putExtra("ID",data.get(getAdapterPosition()).getId());
                        startActivity(intnt);
                    }
                });
            }
        }

    }
}
