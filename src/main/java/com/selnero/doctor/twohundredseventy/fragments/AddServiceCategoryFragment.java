/*
 * Lets the user tick categories for one service and links them to it on the server. onCreateView
 * asks for the category list at once, and onWSResultEvent fills a multiple-choice list from the
 * reply. The save button then sends the ticked ids with the service id. Both requests share one
 * progress dialog, which each reply dismisses, and a successful link finishes the host activity
 * with RESULT_OK.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseServiceCategory;
import com.selnero.doctor.twohundredseventy.datamodels.ServiceCategoryListModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDAddAppointmentCategoryToService;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetAppointmentCategoryList;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * The category step of a new service (args ID, FLAG): the ticked categories are linked to the
 * service, then the add flow ends.
 */
public class AddServiceCategoryFragment extends Fragment implements WSEventListener {

    /**
     * The service the categories are linked to; it is 0 when the arguments carry no ID.
     */
    int serviceId;
    ListView list;
    /**
     * Kept in the order the list shows its rows, so a list position is also an index into this
     * list.
     */
    ArrayList<ServiceCategoryListModel> categories = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_service_category_fragment, container, false);
        serviceId = getArguments().getInt("ID", 0);
        getActivity().setTitle(getString(R.string.appointment_category));
        list = (ListView) view.findViewById(R.id.lvcategorylist);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button save = (Button) view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A position maps straight to a category because the adapter is built from the
                // names in this list's order. Before the list reply arrives, categories is empty
                // and ids stays empty.
                ArrayList<Integer> ids = new ArrayList<>();
                for (int i = 0; i < categories.size(); i++) {
                    if (list.isItemChecked(i)) {
                        ids.add(categories.get(i).getId());
                    }
                }
                // With nothing ticked, no request is sent and no dialog is opened.
                if (ids.size() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.wrongservicelist), Toast.LENGTH_SHORT).show();
                    return;
                }
                Util.showProDialog(getActivity());
                Cmd cmd = new CMDAddAppointmentCategoryToService();
                cmd.addData("service_id", serviceId);
                cmd.addData("category_ids_array", ids.toArray(new Integer[ids.size()]));
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, AddServiceCategoryFragment.this).execute();
            }
        });
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDGetAppointmentCategoryList();
        cmd.addData("offset", 0);
        // Passing the reply class makes nResponse.data a ResponseServiceCategory. The link request
        // passes null because only the success of its reply is checked.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseServiceCategory.class, this).execute();
        return view;
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Dismissed first for every reply, because both requests opened the dialog.
        Util.dimissProDialog();
        if (nResponse.isSuccess() && nResponse.action.equals("get_appointment_category_list")) {
            // Cleared first so that a repeated list reply replaces the rows instead of adding them
            // a second time.
            categories.clear();
            categories.addAll(((ResponseServiceCategory) nResponse.data).getCategory_list());
            ArrayList<String> names = new ArrayList<>();
            for (ServiceCategoryListModel model : categories) {
                names.add(model.getName());
            }
            list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        } else if (nResponse.isSuccess() && nResponse.action.equals("add_appointment_category_to_service")) {
            getActivity().setResult(android.app.Activity.RESULT_OK);
            getActivity().finish();
        } else if (!nResponse.isSuccess()) {
            Util.showCenteredToast(getActivity(), nResponse.getMessage());
        }
    }
}
