/*
 * Manages the hospital's doctor list. onCreate asks for the doctor list. The reply fills the
 * doctors, alphabet and departments lists and builds a fresh adapter for each of the three
 * RecyclerViews, reapplying any search text already typed. Typing runs the main adapter's filter.
 * show_add_dialog saves edits through add_hospital_manage_department, and a successful save
 * reloads the whole list. savestate and scrolltostate keep and restore the list's scroll position,
 * and remove drops a row.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.HospitalDepartmentAdapter;
import com.selnero.doctor.twohundredseventy.adapters.HospitalMainAdapter;
import com.selnero.doctor.twohundredseventy.adapters.HospitalScrollAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.AlphaBetList;
import com.selnero.doctor.twohundredseventy.datamodels.DepartmentListModel;
import com.selnero.doctor.twohundredseventy.datamodels.HospitalDoctorDetailModel;
import com.selnero.doctor.twohundredseventy.datamodels.HospitalDoctorListModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDadd_hospital_manage_department;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDhospital_get_doctor_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.ResponseDoctorDepartment;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * The hospital's doctors: a name search, a letter strip and the departments filter the list; a
 * row opens the doctor's profile, details, call, chat, booking and settings.
 */
public class StaffManagement extends BaseActivity implements WSEventListener {

    RecyclerView doctor_list, alphabet_list, department_list;
    EditText edtsearch;
    HospitalMainAdapter mainAdapter;
    HospitalDepartmentAdapter departmentAdapter;
    ArrayList<HospitalDoctorListModel> doctors = new ArrayList<>();
    ArrayList<AlphaBetList> alphabet = new ArrayList<>();
    ArrayList<DepartmentListModel> departments = new ArrayList<>();
    /**
     * First visible row stored by savestate; 0 until then.
     */
    int savedPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff_management);
        setTitle(getString(R.string.hospital_staff));
        doctor_list = (RecyclerView) findViewById(R.id.doctor_list);
        alphabet_list = (RecyclerView) findViewById(R.id.alphabet_list);
        department_list = (RecyclerView) findViewById(R.id.department_list);
        edtsearch = (EditText) findViewById(R.id.edtsearch);
        doctor_list.setLayoutManager(new LinearLayoutManager(this));
        alphabet_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        department_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets the shared AppGlobals.filtercategory to 0 before every text filter.
                AppGlobals.filtercategory = 0;
                filterDoctor(s.toString());
            }
        });
        getDoctorList();
    }

    private void getDoctorList() {
        Util.showProDialog(this);
        Cmd cmd = new CMDhospital_get_doctor_list();
        // The reply is parsed into ResponseDoctorDepartment, which carries doctors, letters and
        // departments together.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDoctorDepartment.class, this).execute();
    }

    public void filterDoctor(String text) {
        // mainAdapter stays null until the first list reply, so text typed earlier is not filtered
        // here; the reply handler applies it instead.
        if (mainAdapter != null) {
            mainAdapter.getFilter().filter(text);
        }
    }

    /** Keeps the list's scroll position so a department pick can return to it. */
    public void savestate() {
        // findFirstVisibleItemPosition returns -1 for an empty list. The department selection
        // flags are cleared in the models only; no adapter is notified here.
        savedPosition = ((LinearLayoutManager) doctor_list.getLayoutManager()).findFirstVisibleItemPosition();
        for (DepartmentListModel model : departments) {
            model.setIs_selected(false);
        }
    }

    public void scrolltostate() {
        // Positions 0 and -1 are not scrolled to.
        if (savedPosition > 0) {
            doctor_list.scrollToPosition(savedPosition);
        }
    }

    public void remove(int position) {
        // position indexes the full doctors list.
        doctors.remove(position);
        mainAdapter.notifyDataSetChanged();
    }

    /** Shows a doctor's details; "UPDATE" lets an admin change the name and category. */
    public void show_add_dialog(final String action, final HospitalDoctorDetailModel model) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hospital_doctor_detail_dialog);
        final EditText name = (EditText) dialog.findViewById(R.id.detail_name);
        final EditText category = (EditText) dialog.findViewById(R.id.detail_category);
        TextView mobile = (TextView) dialog.findViewById(R.id.detail_mobile);
        Button save = (Button) dialog.findViewById(R.id.detail_save);
        name.setText(model.getName());
        category.setText(model.getCategory());
        mobile.setText(model.getMobile());
        // Case-insensitive: only "UPDATE" in any letter case enables editing and the save button;
        // any other action shows the details read-only.
        boolean editable = action.equalsIgnoreCase("UPDATE");
        name.setEnabled(editable);
        category.setEnabled(editable);
        save.setVisibility(editable ? View.VISIBLE : View.GONE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is changed in place before the request, so it holds the new values
                // even if the server then rejects them.
                model.setName(name.getText().toString());
                model.setCategory(category.getText().toString());
                // doctor_id is held as text and parsed here; non-numeric text throws
                // NumberFormatException. The image is sent empty.
                add_hospital_manage_department("UPDATE", Integer.parseInt(model.getDoctor_id()), model, "", 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void add_hospital_manage_department(String action, int doctor_id, HospitalDoctorDetailModel model, String image, int position) {
        Util.showProDialog(this);
        Cmd cmd = new CMDadd_hospital_manage_department();
        cmd.addData("action", action);
        cmd.addData("doctor_id", doctor_id);
        cmd.addData("name", model.getName());
        cmd.addData("category", model.getCategory());
        cmd.addData("image", image);
        // No response class; the reply is recognised by its action in onWSResultEvent.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // A failure of either request only toasts and leaves the current lists unchanged.
        if (!nResponse.isSuccess()) {
            Util.showCenteredToast(this, nResponse.getMessage());
        } else if (nResponse.action.equals("hospital_get_doctor_list")) {
            ResponseDoctorDepartment response = (ResponseDoctorDepartment) nResponse.data;
            // All three lists are refilled and new adapters built, so every reload discards
            // earlier filter and selection state.
            doctors.clear();
            doctors.addAll(response.getList());
            alphabet.clear();
            alphabet.addAll(response.getAlphabet());
            departments.clear();
            departments.addAll(response.getDepartment());
            mainAdapter = new HospitalMainAdapter(this, doctors);
            doctor_list.setAdapter(mainAdapter);
            // Reapplies typed search text to the new adapter, e.g. text entered while the first
            // load was running.
            if (edtsearch.getText().length() > 0) {
                filterDoctor(edtsearch.getText().toString());
            }
            alphabet_list.setAdapter(new HospitalScrollAdapter(this, alphabet));
            departmentAdapter = new HospitalDepartmentAdapter(this, departments);
            department_list.setAdapter(departmentAdapter);
        } else if (nResponse.action.equals("add_hospital_manage_department")) {
            Util.showCenteredToast(this, nResponse.getMessage());
            getDoctorList();
        }
    }
}
