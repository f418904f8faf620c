/*
 * Lists appointment departments and opens the AddCategory screen to add or edit them, and deletes
 * them from their rows. get_appointment_category_list fetches a page, onWSResultEvent fills
 * serviceCategory, and setList then shows either the list through CustomCategoryAdapter or an
 * empty message. The refresh string ties these together: tapping a row or the add button sets it
 * so that onResume reloads page 0 on return, and an empty result opens AddCategory by itself once.
 * Deleting runs inside the adapter, which sends its own request and, on success, asks the fragment
 * to reload page 0.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AddCategory;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseServiceCategory;
import com.selnero.doctor.twohundredseventy.datamodels.ServiceCategoryListModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetAppointmentCategoryList;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_delete_appointment_department;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Constants;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class Appointment_department_fragment extends Fragment implements WSEventListener {

    Spinner spinner;
    FloatingActionButton add_category_button;
    ArrayList<ServiceCategoryListModel> serviceCategory = new ArrayList<>();
    ListView list;
    private TextView txtNoChannel;
    CustomCategoryAdapter adapter;
    int offset;
    View view;
    /**
     * Holds no, yes or empty; onResume reloads page 0 for any value other than no.
     */
    String refresh = "yes";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.addservicecategory, container, false);
        this.view = view;
        // Set to no here, so the onResume that follows view creation does not fetch.
        refresh = "no";
        list = (ListView) view.findViewById(R.id.lvcategorylist);
        txtNoChannel = (TextView) view.findViewById(R.id.txtNoChannel);
        add_category_button = (FloatingActionButton) view.findViewById(R.id.add_category_button);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks that a reload is needed when this screen resumes after the edit screen.
                refresh = "yes";
                // Row index i matches serviceCategory because the adapter is built over that same
                // list.
                ServiceCategoryListModel obj = serviceCategory.get(i);
                Intent intent = new Intent(getActivity(), AddCategory.class);
                intent.putExtra("ID", obj.getId());
                intent.putExtra("PARENT", "EDIT");
                intent.putExtra("IMAGE", obj.getImage());
                // Started for a result with Constants.configConst.back as the request code,
                // carrying PARENT EDIT and the department's id and image.
                startActivityForResult(intent, Constants.configConst.back);

            }
        });

        add_category_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add screen gets id 0, an empty image and PARENT ADD instead of EDIT.
                refresh = "yes";
                Intent intent = new Intent(getActivity(), AddCategory.class);
                intent.putExtra("ID", 0);
                intent.putExtra("PARENT", "ADD");
                intent.putExtra("IMAGE", "");
                startActivity(intent);
            }
        });

        return view;
    }

    public void get_appointment_category_list(int ofset) {
        // Stored so the response handler knows whether this reply is for the first page.
        offset = ofset;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDGetAppointmentCategoryList();
        cmd.addData("offset", ofset);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                ResponseServiceCategory.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_appointment_category_list")) {
                // Page 0 replaces the list; any later offset appends to it.
                if (offset == 0) {
                    serviceCategory.clear();
                }
                ResponseServiceCategory responseList = (ResponseServiceCategory) nResponse.data;
                for (ServiceCategoryListModel collaboraotr : responseList.getCategory_list()) {
                    serviceCategory.add(collaboraotr);
                }
                setList();
            }
        } else {
            // On failure, page 0 also empties the list, so setList shows the empty message and may
            // open the add screen.
            if (offset == 0) {
                serviceCategory.clear();
            }
            setList();
        }
    }

    public void setList() {
        if (serviceCategory.size() > 0) {
            txtNoChannel.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            // A new adapter is built each time over serviceCategory itself.
            adapter = new CustomCategoryAdapter(getActivity(), serviceCategory, this);
            list.setAdapter(adapter);
        } else {
            // An empty list opens AddCategory with PARENT "ADDS" and requests a reload on return.
            // A reload that comes back empty after that screen does not open it again.
            if (!refresh.equals("empty")) {
                refresh = "empty";
                Intent intent = new Intent(getActivity(), AddCategory.class);
                intent.putExtra("ID", 0);
                intent.putExtra("PARENT", "ADDS");
                intent.putExtra("IMAGE", "");
                startActivity(intent);
            }

            txtNoChannel.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Both branches call super.onResume; the else branch first starts a reload, whose reply
        // arrives later through onWSResultEvent.
        if (refresh.equalsIgnoreCase("no")) {
            super.onResume();
        } else {
            get_appointment_category_list(0);
            super.onResume();
        }
    }



    /**
     * Shows each department's image and name and handles deleting a department from its row. It is
     * both the list adapter and the listener for the delete request, so delete replies come here
     * rather than to the fragment. The fragment reference lets it start a reload afterwards.
     */
    public class CustomCategoryAdapter extends BaseAdapter implements WSEventListener{

        /**
         * The fragment's serviceCategory list, so the rows and the fragment read the same data.
         */
        ArrayList<ServiceCategoryListModel> data;
        TextView textView;
        Dashboard context;
        private Context mContext;
        Appointment_department_fragment activity;
        private LayoutInflater layoutInflater;

        public CustomCategoryAdapter(Context context, ArrayList<ServiceCategoryListModel> data, Appointment_department_fragment activity) {
            mContext = context;
            this.data = data;
            this.activity = activity;
            layoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.categorylistrow, viewGroup, false);
                holder.img1 = (ImageView) view.findViewById(R.id.img1);
                holder.delete = (ImageView) view.findViewById(R.id.delete_icon);
                holder.name = (TextView) view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Util.loadImage(holder.img1, data.get(i).getImage(), R.drawable.appointment_category);
            holder.name.setText(data.get(i).getName());

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id and name are read when the delete icon is tapped and captured as
                    // finals for the dialog callbacks.
                    final int department_id = data.get(i).getId();
                    final String department_name = data.get(i).getName();
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                    View view_ = inflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                    builder.setView(view_);

                    TextView title = (TextView) view_.findViewById(R.id.dialog_title);
                    // getString here is the fragment's, reached because the adapter is an inner
                    // class; the title is the string, a space, the name and a question mark.
                    title.setText(getString(R.string.delete_department_title) + " " + department_name + "?");
                    TextView warning = (TextView) view_.findViewById(R.id.warning_text);
                    warning.setText(getString(R.string.delete_department_warning) + " " + department_name + ".");

                    builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Confirm sends the delete request; Cancel only closes the dialog.
                            delete_appointment_department(department_id);
                        }
                    })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();

                }
            });

            return view;
        }

        public class ViewHolder {
            private TextView name;
            private ImageView img1;
            private ImageView delete;
        }

        @Override
        public void onWSResultEvent(NetworkResponse nResponse) {
            // Only delete replies are handled here, and both dialog helpers are dismissed before
            // the result is read.
            if (nResponse.action.equals("delete_appointment_department")) {
                Util.dimissProDialog();
                Util.dimissProDialog1();
                try {
                    // The reply is read from the raw response text, since the request passed no
                    // response class. status comes as a string and is parsed to an int: 1 reloads
                    // page 0, and any other number shows the server's message.
                    JSONObject jsonObject = new JSONObject(nResponse.respStr);
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String messages = jsonObject.getString("message");
                    if (status == 1) {
                        activity.get_appointment_category_list(0);
                    }
                    else {
                        Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Invalid JSON or a non-numeric status ends up here and is printed; the list
                    // is left as it was.
                    e.printStackTrace();
                }
            }
        }

        private void delete_appointment_department(int department_id) {
            Util.showProDialog(mContext);
            Cmd cmd = new CMD_delete_appointment_department();
            cmd.addData("department_id", department_id);
            // The adapter itself is the listener, so the reply goes to its own onWSResultEvent.
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                    null, this).execute();
        }
    }
}
