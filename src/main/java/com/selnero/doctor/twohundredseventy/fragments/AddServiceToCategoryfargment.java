/*
 * Lets the user choose services not yet in a category and add them to it, inside the AddCategory
 * screen. onCreateView takes the category id from the arguments, wires the save button and
 * requests the unassigned service list. The reply fills categoryList and a CategoryServiceAdapter,
 * whose checkboxes keep the chosen ids. Save reads those ids from the adapter and sends them in
 * one request. Replies to both requests arrive in onWSResultEvent and are told apart by action
 * name.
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
import com.selnero.doctor.twohundredseventy.datamodels.ResponseCategory;
import com.selnero.doctor.twohundredseventy.datamodels.ServiceCategoryListLodel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetUnassignedServiceListForCategory;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDadd_appointment_service_to_category;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

public class AddServiceToCategoryfargment extends Fragment implements WSEventListener {
    CategoryServiceAdapter adapter;
    ListView lvcategorylist;
    /**
     * From the "ID" argument, and 0 if it is absent; sent with both the list request and the add
     * request.
     */
    int categoryId;
    View view;
    private Button save;
    private Button skip;
    private MaterialEditText categoryName;
    ArrayList<ServiceCategoryListLodel> categoryList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.addservicecategoryfragment, container, false);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        this.view = view;
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            categoryId = bundle.getInt("ID", 0);
        }
        ((AddCategory) getActivity()).setActionBarTitle("Add Services");
        init(view);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the list has loaded there is no adapter, which counts as no selection and
                // shows the toast. Unlike the staff screen, the ids are not passed through a set;
                // the adapter adds an id when a box is checked and removes it when the box is
                // unchecked.
                ArrayList<Integer> names= adapter == null ? new ArrayList<Integer>() : adapter.getSelectedString();
                if (names.size() > 0) {
                    Integer[] IDS = new Integer[names.size()];
                    Integer IDS1[] = names.toArray(IDS);
                    add_appointment_service_to_category(IDS1);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.wrongservicelist), Toast.LENGTH_SHORT).show();
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        getCategoryList(0);
        return view;
    }

    private void init(View view) {
        // These lookups must run before the listeners are attached below and before setStafList
        // uses the list view.
        save = (Button) view.findViewById(R.id.save);
        lvcategorylist = (ListView) view.findViewById(R.id.lvcategorylist);
        skip = (Button) view.findViewById(R.id.skip);
    }

    public void add_appointment_service_to_category(Integer[] s) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDadd_appointment_service_to_category();
        cmd.addData("category_id", categoryId);
        cmd.addData("services_ids_array", s);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    public void getCategoryList(int ofset) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDGetUnassignedServiceListForCategory();
        cmd.addData("offset", ofset);
        // Offset is part of the request, though this fragment only ever asks for page 0.
        cmd.addData("category_id", categoryId);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                ResponseCategory.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_unassigned_service_list_for_category")) {
                ResponseCategory responseList = (ResponseCategory) nResponse.data;
                // Rows are appended to categoryList, which is not cleared here, and the adapter is
                // then rebuilt over the whole list.
                for (ServiceCategoryListLodel collaboraotr : responseList.getService_list()) {
                    categoryList.add(collaboraotr);
                }
                setStafList();
            } else if (nResponse.action.equals("add_appointment_service_to_category")) {
            }
        } else {
            // A failed request shows the server's message and leaves the current rows in place.
            Util.showCenteredToast(getActivity(), nResponse.getMessage());
        }
    }

    private void setStafList() {
        // The adapter holds categoryList itself, and each rebuild starts with an empty selection.
        adapter = new CategoryServiceAdapter(getActivity(), categoryList);
        lvcategorylist.setAdapter(adapter);
    }

    /**
     * Binds each service to a row with a name and a checkbox, and keeps the ids of checked rows in
     * selectedStrings, keyed by getAddress_id. The selection lives in the adapter rather than in
     * the row views, so it survives rows being recycled while the list scrolls.
     */
    public class CategoryServiceAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater layoutInflater;
        ArrayList<ServiceCategoryListLodel> data;
        TextView textView;
        Dashboard context;
        int pos;
        ArrayList<Integer> selectedStrings = new ArrayList<>();
        public CategoryServiceAdapter(Context c, ArrayList<ServiceCategoryListLodel> categoryList) {
            mContext = c;
            this.data = categoryList;
            layoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are inflated once and then reused; the Holder stored in the tag saves repeating
            // findViewById on every bind.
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
            // A recycled row still carries the listener for its old position. Removing it before
            // setChecked stops that call from adding or removing the old row's id.
            holder.chkbox.setOnCheckedChangeListener(null);
            // The checkbox state is rebuilt from selectedStrings, so a row scrolled back into view
            // shows its earlier choice.
            holder.chkbox.setChecked(selectedStrings.contains(Integer.valueOf(data.get(position).getAddress_id())));
            holder.chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedStrings.add(Integer.valueOf(data.get(position).getAddress_id()));
                    } else {
                        // Integer.valueOf makes this List.remove(Object), which removes the id
                        // value; a plain int would pick remove(int) and delete by index instead.
                        selectedStrings.remove(Integer.valueOf(data.get(position).getAddress_id()));
                    }
                }
            });

            return convertView;
        }

        public ArrayList<Integer> getSelectedString() {
            // Returns the adapter's own list, so the caller sees the checks as they stand at the
            // moment of the call.
            return selectedStrings;
        }

        public class Holder {
            private TextView name;
            private CheckBox chkbox;


        }
    }
}
