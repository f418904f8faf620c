/*
 * Lets the user pick paid add-on features and shows the running total. onCreate clears
 * AppGlobals.feature_id_list, shows the starting total and requests the feature list. The reply
 * fills features and sets a FeatureAdapter, which is given this activity so it can report picks
 * through setprice. setprice keeps total and the global list in step, adding or removing the model
 * together with its price.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.FeatureAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.AppFeatureModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_app_feature_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.ResponseAppFeature;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * Add-on features of the app: tapping a card picks it (or drops it) and the total price follows.
 * The picked features are kept in AppGlobals.feature_id_list.
 */
public class AddFeatureActivity extends BaseActivity implements WSEventListener {

    private RecyclerView featureList;
    private TextView txtTotal;
    private ArrayList<AppFeatureModel> features = new ArrayList<>();
    /**
     * Starts at 0 for each new activity and changes only through setprice.
     */
    private float total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_feature);
        featureList = (RecyclerView) findViewById(R.id.featureList);
        featureList.setLayoutManager(new LinearLayoutManager(this));
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        ImageButton back = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clearing the shared list here keeps picks from an earlier visit out of this visit, whose
        // total starts at zero.
        AppGlobals.feature_id_list.clear();
        showTotal();
        Util.showProDialog(this);
        Cmd cmd = new CMDget_app_feature_list();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppFeature.class, this).execute();
    }

    /** selected 1 adds the feature's price to the total, 0 takes it off. */
    public void setprice(AppFeatureModel model, int selected) {
        // Float.parseFloat throws for a non-numeric or null price, before either total or the list
        // changes.
        float price = Float.parseFloat(model.getPrice());
        // Picking features priced "10" and "5.5" gives 15.50, and dropping the first leaves 5.50.
        // Any selected value other than 1 counts as a removal.
        if (selected == 1) {
            total += price;
            AppGlobals.feature_id_list.add(model);
        } else {
            total -= price;
            // remove(Object) takes out the first element equal to model.
            AppGlobals.feature_id_list.remove(model);
        }
        showTotal();
    }

    private void showTotal() {
        // String.format uses the device's default locale, so the decimal separator follows the
        // device.
        txtTotal.setText(String.format("Total: %.2f", total));
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess() && nResponse.action.equals("get_app_feature_list")) {
            features.clear();
            ResponseAppFeature response = (ResponseAppFeature) nResponse.data;
            if (response.getList() != null) {
                features.addAll(response.getList());
            }
            // A new adapter is built over the refilled list on every successful reply.
            featureList.setAdapter(new FeatureAdapter(this, features, 1));
        } else if (!nResponse.isSuccess()) {
            Util.showCenteredToast(this, nResponse.getMessage());
        }
    }
}
