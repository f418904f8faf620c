package com.selnero.doctor.twohundredseventy.tabmodule;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Prescription pane of the tablet home for one patient (arguments: patient_id, patient_name):
 * the patient's vitals, the prescription categories and the chosen category's sub-categories.
 */
public class TabPrescriptionFragment extends Fragment implements WSEventListener {

    public ArrayList<TabDataModal> pres_catg_list = new ArrayList<>();
    public ArrayList<TabDataModal> pres_symptoms_catg_list = new ArrayList<>();

    ArrayList<TabDataModal> vitals = new ArrayList<>();
    RecyclerView vitals_list, catg_list, sub_catg_list, steps_list;
    EditText edt_catg_search, edt_sub_catg_search;
    TextView patient_name, txt_sub_catg_title;
    TabPresCatgAdapter catgAdapter;
    TabSymptomCatgAdapter subCatgAdapter;
    String patient_id = "";
    String pres_catg_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_prescription_fragment, container, false);
        patient_id = getArguments().getString("patient_id", "");
        patient_name = (TextView) view.findViewById(R.id.patient_name);
        patient_name.setText(getArguments().getString("patient_name", ""));
        txt_sub_catg_title = (TextView) view.findViewById(R.id.txt_sub_catg_title);
        vitals_list = (RecyclerView) view.findViewById(R.id.vitals_list);
        vitals_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        vitals_list.setAdapter(new TabGeneralVitalsAdapter(getActivity(), vitals));

        catg_list = (RecyclerView) view.findViewById(R.id.catg_list);
        catg_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        catg_list.addOnItemTouchListener(new RowTapListener(getActivity(), new RowTapListener.OnRowTap() {
            @Override
            public void onRowTap(int position) {
                selectCategory(pres_catg_list.get(position));
            }
        }));
        sub_catg_list = (RecyclerView) view.findViewById(R.id.sub_catg_list);
        sub_catg_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        steps_list = (RecyclerView) view.findViewById(R.id.steps_list);
        steps_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        edt_catg_search = (EditText) view.findViewById(R.id.edt_catg_search);
        edt_catg_search.addTextChangedListener(new Search() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (catgAdapter != null) {
                    catgAdapter.getFilter().filter(s.toString());
                }
            }
        });
        edt_sub_catg_search = (EditText) view.findViewById(R.id.edt_sub_catg_search);
        edt_sub_catg_search.addTextChangedListener(new Search() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (subCatgAdapter != null) {
                    subCatgAdapter.getFilter().filter(s.toString());
                }
            }
        });
        view.findViewById(R.id.add_sub_catg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pres_catg_id.isEmpty()) {
                    sub_catg_layout_Dialog("", "");
                }
            }
        });

        send(new CMD_tab_get_general_info(), "patient_id", patient_id);
        send(new CMD_tab_get_prescription_category_list());
        return view;
    }

    private void selectCategory(TabDataModal category) {
        for (TabDataModal each : pres_catg_list) {
            each.setItem_selected(each == category ? "YES" : "NO");
        }
        catgAdapter.notifyDataSetChanged();
        pres_catg_id = category.getPres_catg_id();
        txt_sub_catg_title.setText(category.getPres_catg_name());
        edt_sub_catg_search.setText("");
        send(new CMD_tab_get_prescription_sub_category_list(), "category_id", pres_catg_id);
        send(new CMD_tab_get_category_step(), "category_id", pres_catg_id);
    }

    /**
     * Name dialog for a sub-category of the chosen category: an empty id adds one, else renames it.
     */
    public void sub_catg_layout_Dialog(final String sub_category_id, String name) {
        View form = LayoutInflater.from(getActivity()).inflate(R.layout.tab_sub_catg_dialog, null);
        final EditText edt_name = (EditText) form.findViewById(R.id.edt_sub_catg_name);
        edt_name.setText(name);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.tab_sub_category)
                .setView(form)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edt_name.getText().toString().trim();
                if (text.isEmpty()) {
                    edt_name.setError(getString(R.string.tab_enter_sub_category));
                    return;
                }
                tab_manage_sub_category(pres_catg_id, text, sub_category_id.isEmpty() ? "ADD" : "UPDATE", sub_category_id);
                dialog.dismiss();
            }
        });
    }

    public void tab_manage_sub_category(String category_id, String name, String action_type, String sub_category_id) {
        send(new CMD_tab_manage_sub_category(), "category_id", category_id, "sub_category_name", name,
                "action_type", action_type, "sub_category_id", sub_category_id);
    }

    private void send(Cmd cmd, String... keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            cmd.addData(keyValues[i], keyValues[i + 1]);
        }
        Util.showProDialog(getActivity());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (!isAdded()) {
            return;
        }
        JSONArray list = null;
        try {
            list = new JSONObject(nResponse.respStr).getJSONObject("data").optJSONArray("list");
        } catch (Exception e) {
            // no data: an empty list
        }
        if (list == null) {
            list = new JSONArray();
        }
        String action = nResponse.action;
        if (action.equals("tab_get_general_info")) {
            vitals.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.optJSONObject(i);
                TabDataModal vital = new TabDataModal();
                vital.setVital_id(row.optString("vital_id"));
                vital.setVital_name(row.optString("vital_name"));
                vital.setVital_value(row.optString("vital_value"));
                vital.setVital_unit(row.optString("vital_unit"));
                vital.setVital_icon(row.optString("vital_icon"));
                vital.setVital_graph_url(row.optString("vital_graph_url"));
                vitals.add(vital);
            }
            vitals_list.getAdapter().notifyDataSetChanged();
        } else if (action.equals("tab_get_prescription_category_list")) {
            pres_catg_list = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.optJSONObject(i);
                TabDataModal category = new TabDataModal();
                category.setPres_catg_id(row.optString("pres_catg_id"));
                category.setPres_catg_name(row.optString("pres_catg_name"));
                category.setPres_catg_icon(row.optString("pres_catg_icon"));
                category.setItem_selected("NO");
                pres_catg_list.add(category);
            }
            catgAdapter = new TabPresCatgAdapter(getActivity(), pres_catg_list, this);
            catg_list.setAdapter(catgAdapter);
        } else if (action.equals("tab_get_prescription_sub_category_list")) {
            pres_symptoms_catg_list = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.optJSONObject(i);
                TabDataModal sub = new TabDataModal();
                sub.setPres_sub_catg_id(row.optString("pres_sub_catg_id"));
                sub.setPres_sub_catg_name(row.optString("pres_sub_catg_name"));
                sub.setPres_sub_catg_icon(row.optString("pres_sub_catg_icon"));
                sub.setSub_category_is_delete(row.optString("sub_category_is_delete"));
                pres_symptoms_catg_list.add(sub);
            }
            subCatgAdapter = new TabSymptomCatgAdapter(getActivity(), pres_symptoms_catg_list, this, pres_catg_id);
            sub_catg_list.setAdapter(subCatgAdapter);
        } else if (action.equals("tab_get_category_step")) {
            ArrayList<TabDataModal> steps = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.optJSONObject(i);
                TabDataModal step = new TabDataModal();
                step.setStep_id(row.optString("step_id"));
                step.setStep_title(row.optString("step_title"));
                step.setSteps_selected(row.optString("steps_selected"));
                step.setStep_position(i);
                step.setTags_list(row.optJSONArray("tags_list"));
                steps.add(step);
            }
            steps_list.setAdapter(new TabCategoryStepsAdapter(getActivity(), steps));
        } else if (action.equals("tab_manage_sub_category")) {
            Toast.makeText(getActivity(), "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            if (nResponse.isSuccess()) {
                send(new CMD_tab_get_prescription_sub_category_list(), "category_id", pres_catg_id);
            }
        }
    }

    private abstract static class Search implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
