/*
 * Shows the services available to one category as a checkable list, and sends the ticked service
 * ids back to the server for that category. onCreateView reads the category id and name from the
 * arguments and requests page 0. The response arrives in onWSResultEvent, which fills categoryList
 * and builds a new adapter over it. The adapter keeps the tick on each model and a list of
 * selected ids, and the save button reads that list to send the edit request. The offset field
 * links each request to its response and decides whether the list is cleared or extended.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AddCategory;
import com.selnero.doctor.twohundredseventy.datamodels.EditCategoryServiceListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseEditCategoryList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDEditServiceFromCategory;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetAllServiceListForCategory;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

/**
 * Acts as its own network listener, so every request sent here reports back through
 * onWSResultEvent.
 */
public class EditCategoryServiceListFragment extends Fragment implements WSEventListener {
    View view;
    ArrayList<EditCategoryServiceListModel> categoryList = new ArrayList<>();
    ListView lvcategorylist;
    int categoryId;
    private Button save;
    EditCategoryServiceAdapter adapter;
    /**
     * Offset of the most recent list request, which onWSResultEvent reads to choose between
     * replacing and appending.
     */
    int offset;
    private String cName;
    private MaterialEditText categoryName;
    private String imageurl;
    private Button skip;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.addservicecategoryfragment, container, false);
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        Bundle bundle = getArguments();
        // Without arguments, categoryId stays 0 and cName stays null, and the request is still
        // sent with those values.
        if (bundle != null) {
            categoryId = bundle.getInt("ID", 0);
            cName = bundle.getString("NAME");
        }
        ((AddCategory) getActivity()).setActionBarTitle("Add Services");
        init(view);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is built only after the first list response, so before that the
                // selection is empty.
                ArrayList<Integer> names = adapter != null ? adapter.getSelectedString() : new ArrayList<Integer>();
                if (names.size() > 0) {
                    Integer[] IDS = new Integer[names.size()];
                    // IDS already has the exact size, so toArray fills it and returns the same
                    // array; for ids [3, 7] both hold {3, 7}.
                    Integer[] IDS1 = names.toArray(IDS);
                    edit_service_from_category(IDS1);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.wrongservicelist), Toast.LENGTH_SHORT).show();
                }
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        getCategoryList(0);
        return view;
    }

    private void init(View view) {
        save = (Button) view.findViewById(R.id.save);
        lvcategorylist = (ListView) view.findViewById(R.id.lvcategorylist);
        skip = (Button) view.findViewById(R.id.skip);
    }


    public void getCategoryList(int ofset) {
        // Stored before sending, because the response carries no offset of its own.
        offset = ofset;
        // The dialog opened here is closed at the start of onWSResultEvent, on success and on
        // failure alike.
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDGetAllServiceListForCategory();
        cmd.addData("offset", ofset);
        cmd.addData("category_id", categoryId);
        WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), ResponseEditCategoryList.class, this).execute();
    }

    public void edit_service_from_category(Integer[] names) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDEditServiceFromCategory();
        cmd.addData("services_ids_array", names);
        cmd.addData("name", cName);
        cmd.addData("category_id", categoryId);
        // No response class is passed, so this reply has no parsed data, and only its success flag
        // and message are used.
        WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this).execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Dismissed first so that a failed response does not leave the dialog open.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            // Responses are told apart by their action string, which has to match the command
            // sent.
            if (nResponse.action.equals("get_all_service_list_for_category")) {
                // Offset 0 replaces the list, while any other offset appends to it; two pages of
                // 10 give 20 rows.
                if (offset == 0) {
                    categoryList.clear();
                }
                ResponseEditCategoryList responseList = (ResponseEditCategoryList) nResponse.data;
                for (EditCategoryServiceListModel model : responseList.getService_list()) {
                    categoryList.add(model);
                }
                setStafList();
            } else if (nResponse.action.equals("edit_service_from_category")) {

            }
        } else {
            Util.showCenteredToast(getActivity(), nResponse.getMessage());
        }
    }

    private void setStafList() {
        // A new adapter is built on every response; it rebuilds the selection from the ticks kept
        // on the models.
        adapter = new EditCategoryServiceAdapter(getActivity(), categoryList);
        lvcategorylist.setAdapter(adapter);
    }


    /**
     * Shares the fragment's categoryList instance, so the ticks it writes onto the models outlive
     * the adapter.
     */
    public class EditCategoryServiceAdapter extends BaseAdapter {

        private Context mContext;
        Dashboard context;
        ArrayList<EditCategoryServiceListModel> data;
        private LayoutInflater layoutInflater;
        TextView textView;
        int pos;
        /**
         * Holds service ids taken from getAddress_id, with each id kept once.
         */
        ArrayList<Integer> selectedStrings = new ArrayList<Integer>();

        public EditCategoryServiceAdapter(Context c, ArrayList<EditCategoryServiceListModel> data) {
            mContext = c;
            this.data = data;
            this.layoutInflater = LayoutInflater.from(mContext);
            for (EditCategoryServiceListModel model : data) {
                // Writing the constant first means a null is_linked counts as unticked and does
                // not throw.
                if ("YES".equalsIgnoreCase(model.getIs_linked()) && !selectedStrings.contains(model.getAddress_id()))
                    selectedStrings.add(model.getAddress_id());
            }

        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position is used.
            return position;
        }

        public class Holder {

            private TextView name;
            private CheckBox chkbox;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;

            // Only a new row is inflated and given a Holder; a recycled row reuses the Holder
            // stored in its tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = layoutInflater.inflate(R.layout.servicecategorylistrow, parent, false);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.chkbox = (CheckBox) convertView.findViewById(R.id.chkbox);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.name.setText(data.get(position).getName());
            // Replacing the listener before calling setChecked ties a recycled checkbox to this
            // position, so a leftover listener never changes another row's model.
            holder.chkbox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            // The tick is kept on the model, and an id is added once only.
                            data.get(position).setIs_linked(isChecked ? "YES" : "NO");
                            if (isChecked) {

                                if (!selectedStrings.contains(data.get(position).getAddress_id()))
                                    selectedStrings.add(data.get(position).getAddress_id());

                            } else {
                                // Boxing the id makes this remove(Object), so for id 5 the value 5
                                // is removed, not the element at index 5.
                                selectedStrings.remove(Integer.valueOf(data.get(position).getAddress_id()));

                            }
                        }
                    });
            // setChecked calls the listener only when the state actually changes; the box follows
            // the tick kept on the model.
            if (data.get(position).getIs_linked().equalsIgnoreCase("YES")) {
                holder.chkbox.setChecked(true);
            } else {
                holder.chkbox.setChecked(false);
            }
            return convertView;
        }


        public ArrayList<Integer> getSelectedString() {
            // Returns the live list, so later ticks also change what a caller already holds.
            return selectedStrings;

        }
    }
}
