/*
 * Lists vaccination rows for children, fetched again every time the screen comes to the front.
 * onResume shows a progress dialog and posts CMDget_upcoming_vaccination_list with the patient's
 * mobile number. onWSResultEvent dismisses the dialog and refills the children list from the
 * reply. It then sets a new VaccineAdapter in "UPCOMING" mode and shows the no-data text when the
 * list is empty.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.VaccineAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseUpcomingVaccinationList;
import com.selnero.doctor.twohundredseventy.datamodels.VaccinationUpcpmmingListModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_upcoming_vaccination_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * The children of the patient with the extra "MOBILE" (empty: every patient's, or the user's own),
 * for vaccination: each child's next pending dose, in VaccineAdapter rows.
 */
public class VaccineChildrenList extends BaseActivity implements WSEventListener {

    private RecyclerView list;
    private TextView noData;
    /**
     * One list is reused for every reload, which is why each reply clears it before filling it.
     */
    private final ArrayList<VaccinationUpcpmmingListModel> children = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vaccine_children_list);
        list = (RecyclerView) findViewById(R.id.vaccineList);
        list.setLayoutManager(new LinearLayoutManager(this));
        noData = (TextView) findViewById(R.id.txtNoData);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Fetching in onResume rather than onCreate makes the list reload when the user comes back
        // from another screen.
        super.onResume();
        Util.showProDialog(this);
        Cmd cmd = new CMDget_upcoming_vaccination_list();
        // A missing extra is sent as an empty string rather than null.
        cmd.addData("patient_mobile", getIntent().getStringExtra("MOBILE") == null ? "" : getIntent().getStringExtra("MOBILE"));
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseUpcomingVaccinationList.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The dialog is dismissed before the action check, so even an unrelated reply closes it.
        Util.dimissProDialog();
        if (!nResponse.action.equals("get_upcoming_vaccination_list")) {
            return;
        }
        // The list is cleared even when the reply failed, so a failed reload shows the no-data
        // text instead of the old rows.
        children.clear();
        if (nResponse.isSuccess()) {
            children.addAll(((ResponseUpcomingVaccinationList) nResponse.data).getVac_list());
        }
        // A new adapter is set for each reply rather than notifying the old one.
        list.setAdapter(new VaccineAdapter(this, children, "UPCOMING"));
        noData.setVisibility(children.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
