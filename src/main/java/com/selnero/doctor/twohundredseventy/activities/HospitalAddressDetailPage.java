/*
 * Shows one hospital address chosen by the "ID" extra. There is no single-address request:
 * onCreate asks for the whole address list from offset 0 with an empty search. onWSResultEvent
 * then scans the returned rows for the one whose id matches, and puts its place, address and image
 * into the views and the title.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseStaffAddressList;
import com.selnero.doctor.twohundredseventy.datamodels.StaffAddressListModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDhospital_get_address_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

/**
 * One hospital address (extra ID): its place, address and picture.
 */
public class HospitalAddressDetailPage extends BaseActivity implements WSEventListener {

    /**
     * Text form of the "ID" extra; rows are matched against it by their own text form.
     */
    String id;
    TextView palace, address;
    ImageView image;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_address_detail_page);
        // get() accepts any extra type and String.valueOf turns it into text, so an int 7 and a
        // String "7" both become "7". A missing key becomes "null", which matches no row.
        id = String.valueOf(getIntent().getExtras().get("ID"));
        palace = (TextView) findViewById(R.id.palace);
        address = (TextView) findViewById(R.id.address);
        image = (ImageView) findViewById(R.id.image);
        Util.showProDialog(this);
        Cmd cmd = new CMDhospital_get_address_list();
        // The first page of the list, unfiltered; the wanted row is looked for only within what
        // this reply returns.
        cmd.addData("offset", 0);
        cmd.addData("search", "");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseStaffAddressList.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // The dialog is closed for every reply, but only a successful hospital_get_address_list
        // reply is read. If no row matches, the views keep their layout contents.
        if (nResponse.isSuccess() && nResponse.action.equals("hospital_get_address_list")) {
            for (StaffAddressListModel model : ((ResponseStaffAddressList) nResponse.data).getList()) {
                // Compares text forms, so a numeric id 12 matches the extra "12". If several rows
                // match, the last one's values stay on screen.
                if (String.valueOf(model.getId()).equals(id)) {
                    setTitle(model.getPlace());
                    palace.setText(model.getPlace());
                    address.setText(model.getAddress());
                    Util.loadImage(image, model.getImage(), R.drawable.profileplaceholder);
                }
            }
        }
    }
}
