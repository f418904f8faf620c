/*
 * Shows the details of one vaccination dose for a child. onCreate binds six TextViews, shows a
 * progress dialog and posts CMDget_vaccination_detail with the child and dose ids. It asks for the
 * reply to be parsed as a DoneVaccinationListModel. onWSResultEvent dismisses the dialog first,
 * then fills the views from the model on success, or shows the server's message in a centered
 * toast otherwise.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.DoneVaccinationListModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_vaccination_detail;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

/**
 * One dose of one child: extras ID (dose id), CHILD_ID and NAME (shown as the title).
 */
public class VaccinationDetail extends BaseActivity implements WSEventListener {

    private TextView vac_name, vac_dose, vac_date, given_date, status, remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vaccination_detail);
        ((TextView) findViewById(R.id.header)).setText(getIntent().getStringExtra("NAME"));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vac_name = (TextView) findViewById(R.id.vac_name);
        vac_dose = (TextView) findViewById(R.id.vac_dose);
        vac_date = (TextView) findViewById(R.id.vac_date);
        given_date = (TextView) findViewById(R.id.given_date);
        status = (TextView) findViewById(R.id.status);
        remark = (TextView) findViewById(R.id.remark);

        Util.showProDialog(this);
        Cmd cmd = new CMDget_vaccination_detail();
        // A missing CHILD_ID or ID extra is sent as 0.
        cmd.addData("child_id", getIntent().getIntExtra("CHILD_ID", 0));
        cmd.addData("vac_id", getIntent().getIntExtra("ID", 0));
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), DoneVaccinationListModel.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The dialog is dismissed before the check, so it closes on every reply, successful or
        // not.
        Util.dimissProDialog();
        if (nResponse.isSuccess() && nResponse.action.equals("get_vaccination_detail")) {
            // The cast works because DoneVaccinationListModel.class was passed to getInstance as
            // the type to parse the reply into.
            DoneVaccinationListModel model = (DoneVaccinationListModel) nResponse.data;
            vac_name.setText(model.getVac_name());
            vac_dose.setText(model.getVac_dose());
            // Dates are shown exactly as the model returns them, after fixed English prefixes.
            vac_date.setText("Vaccination date: " + model.getVac_date());
            given_date.setText("Given on: " + model.getGiven_date());
            status.setText(model.getStatus());
            remark.setText(model.getRemark());
        } else {
            // This branch also runs for a successful reply to some other action.
            Util.showCenteredToast(this, nResponse.getMessage());
        }
    }
}
