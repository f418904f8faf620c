/*
 * Lists payable items fetched from the server in a ListView. onCreate gets its command from
 * request(), remembers the command's action and posts it. onWSResultEvent accepts only a
 * successful reply carrying that same action. PaymentDetail overrides request() to fetch a single
 * item and reuses the rest of this flow unchanged.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.PaymentFactoryListAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.PaymentListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponsePaymentItemList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetPaymentItemList;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * The catalogue of payable items. Extra "PARENT" ("ALL") says which items to list.
 */
public class PaymentFactoryActivity extends BaseActivity implements WSEventListener {

    ListView lvorderlist;
    TextView txtNoChannel;
    ArrayList<PaymentListModel> items = new ArrayList<>();
    /**
     * The action of the request actually sent, so a subclass's different command is still
     * recognised in the reply.
     */
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_factory);
        lvorderlist = (ListView) findViewById(R.id.lvorderlist);
        txtNoChannel = (TextView) findViewById(R.id.txtNoChannel);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Util.showProDialog(this);
        // Called from onCreate, so an override must not rely on fields that the subclass sets
        // later.
        Cmd cmd = request();
        action = cmd.getCmd();
        WSInteraction.getInstance("post", cmd.getJsonData(), action, ResponsePaymentItemList.class, this).execute();
    }

    /**
     * The command whose reply lists the items: the catalogue for extra "PARENT".
     */
    protected Cmd request() {
        Cmd cmd = new CMDGetPaymentItemList();
        // getStringExtra gives null when "PARENT" is absent.
        cmd.addData("parent", getIntent().getStringExtra("PARENT"));
        return cmd;
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // Cleared on every reply, so a failure or a reply for another action leaves an empty list
        // and shows the no-items label.
        items.clear();
        if (nResponse.isSuccess() && nResponse.action.equals(action)) {
            items.addAll(((ResponsePaymentItemList) nResponse.data).getList());
        }
        // A new adapter is built on every reply instead of notifying the old one.
        lvorderlist.setAdapter(new PaymentFactoryListAdapter(this, items));
        txtNoChannel.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
