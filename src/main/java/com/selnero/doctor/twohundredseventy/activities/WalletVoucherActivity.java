/*
 * Shows the user's wallet balance and a set of icons and rows that open WalletDetail, each passing
 * a "type" extra and animating from one of the icons. Each time the screen resumes it shows a
 * progress dialog and sends a wallet_get_amount command through WSInteraction, with this activity
 * as the listener. onWSResultEvent then closes the dialogs and writes the returned balance to the
 * TextView and to AppGlobals. It also shows or hides the redeem and refer layouts according to the
 * referral_enable flag. All view fields are assigned in onCreate, which runs before onResume, so
 * they are set by the time the response arrives.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_wallet_get_amount;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONObject;

public class WalletVoucherActivity extends BaseActivity implements WSEventListener {
    /**
     * The icons serve as shared-element sources for the transitions into WalletDetail, and each
     * lltext row reuses the icon of the entry it opens.
     */
    ImageView imgProfile, imgredeem, imgmoney, imgoffer, imghistory, imgrefer, back;
    LinearLayout lltext1, lltext2, lltext3, lltext4, lltext5, lltextoffers;
    TextView txt_wallet_balance;
    RelativeLayout redeemLayout, referLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this layout; findViewById returns null for a
        // missing id, and the setOnClickListener calls would then throw.
        setContentView(R.layout.user_wallet_profile_voucher);

        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        imgredeem = (ImageView) findViewById(R.id.imgredeem);
        imgmoney = (ImageView) findViewById(R.id.imgmoney);
        imgoffer = (ImageView) findViewById(R.id.imgoffer);
        imgrefer = (ImageView) findViewById(R.id.imgrefer);
        imghistory = (ImageView) findViewById(R.id.imghistory);
        lltext1 = (LinearLayout) findViewById(R.id.lltext1);
        txt_wallet_balance = (TextView) findViewById(R.id.txt_wallet_balance);
        lltext2 = (LinearLayout) findViewById(R.id.lltext2);
        lltext3 = (LinearLayout) findViewById(R.id.lltext3);
        lltext4 = (LinearLayout) findViewById(R.id.lltext4);
        lltext5 = (LinearLayout) findViewById(R.id.lltext5);
        lltextoffers = (LinearLayout) findViewById(R.id.lltextoffers);
        back = (ImageView) findViewById(R.id.back);
        referLayout = (RelativeLayout) findViewById(R.id.referLayout);
        redeemLayout = (RelativeLayout) findViewById(R.id.redeemLayout);

        // Ripple feedback is added only to the rows; the icons get none.
        Util.applyRippleEffect(lltext1);
        Util.applyRippleEffect(lltext2);
        Util.applyRippleEffect(lltext3);
        Util.applyRippleEffect(lltext4);
        Util.applyRippleEffect(lltext5);
        Util.applyRippleEffect(lltextoffers);
        // Runs once per creation, not on resume, and passes 1 with module type USER_REFERRAL to
        // the read-status update in ChatDao.
        ChatDao.getInstance(this).updateReadStatusWithModuleType(1, "USER_REFERRAL");
        // Back only finishes the activity and sets no result.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // imgProfile and lltext3 both open WalletDetail with type "Profile", animating from
        // imgProfile.
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                i.putExtra("type", "Profile");
                // The transition name is read from the view itself, so the animation depends on
                // the same name being set in this layout and on the matching view in the target
                // screen.
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgProfile, ViewCompat.getTransitionName(imgProfile));
                startActivity(i, options.toBundle());
            }
        });

        // lltext2 sends type "voucher" and animates from imgrefer, the same as the imgrefer
        // listener further down.
        lltext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                i.putExtra("type", "voucher");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgrefer, ViewCompat.getTransitionName(imgrefer));
                startActivity(i, options.toBundle());
            }
        });

        // lltextoffers and imgoffer both open "offers" from imgoffer.
        lltextoffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                i.putExtra("type", "offers");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgoffer, ViewCompat.getTransitionName(imgoffer));
                startActivity(i, options.toBundle());
            }
        });

        // Tapping the refer icon opens the "voucher" entry, not a separate refer type.
        imgrefer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                i.putExtra("type", "voucher");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgrefer, ViewCompat.getTransitionName(imgrefer));
                startActivity(i, options.toBundle());
            }
        });

        // This row behaves the same as tapping imgProfile.
        lltext3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                i.putExtra("type", "Profile");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgProfile, ViewCompat.getTransitionName(imgProfile));
                startActivity(i, options.toBundle());
            }
        });

        // imgredeem and lltext1 both open type "Redeem", animating from imgredeem.
        imgredeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                i.putExtra("type", "Redeem");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgredeem, ViewCompat.getTransitionName(imgredeem));
                startActivity(i, options.toBundle());
            }
        });
        lltext1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                i.putExtra("type", "Redeem");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgredeem, ViewCompat.getTransitionName(imgredeem));
                startActivity(i, options.toBundle());
            }
        });

        // imgmoney and lltext5 both open type "Money", animating from imgmoney.
        imgmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                i.putExtra("type", "Money");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgmoney, ViewCompat.getTransitionName(imgmoney));
                startActivity(i, options.toBundle());
            }
        });


        lltext5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                i.putExtra("type", "Money");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgmoney, ViewCompat.getTransitionName(imgmoney));
                startActivity(i, options.toBundle());
            }
        });

        imgoffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                i.putExtra("type", "offers");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imgoffer, ViewCompat.getTransitionName(imgoffer));
                startActivity(i, options.toBundle());
            }
        });
        // Opens "History" and animates from imghistory.
        lltext4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WalletVoucherActivity.this, WalletDetail.class);
                i.putExtra("type", "History");
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(WalletVoucherActivity.this, imghistory, ViewCompat.getTransitionName(imghistory));
                startActivity(i, options.toBundle());
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, so the balance shown is fetched again each time the user
        // comes back from WalletDetail.
        wallet_get_amount();
    }

    public void wallet_get_amount() {
        // The progress dialog opened here is closed in onWSResultEvent, whether the call succeeds
        // or fails.
        Util.showProDialog(WalletVoucherActivity.this);
        Cmd cmd = new CMD_wallet_get_amount();
        // Sends a "post" request with the command's JSON body and name; passing this as the
        // listener routes the result to onWSResultEvent.
        WSInteraction wsI = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsI.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Both dismiss helpers are called on every response, so whichever progress dialog is open
        // gets closed.
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (nResponse.isSuccess()) {
            // Only the wallet_get_amount action is handled; other successful responses are
            // ignored.
            if (nResponse.action.equals("wallet_get_amount")) {
                // The response is expected to look like {"data": "120", "referral_enable": "yes"}.
                // getString throws if either key is missing; the catch then swallows the error and
                // leaves the balance and layouts unchanged.
                try {
                    JSONObject obj = new JSONObject(nResponse.respStr);
                    String amount = obj.getString("data");
                    String referral_enable = obj.getString("referral_enable");
                    txt_wallet_balance.setText(amount);
                    // The balance string is also kept in a static field on AppGlobals so that it
                    // can be read without another request.
                    AppGlobals.wallet_balance = amount;
                    // The comparison ignores case, so "YES" or "Yes" show both layouts. Any other
                    // value, such as "no" or an empty string, hides them and shows a snackbar.
                    if (referral_enable.equalsIgnoreCase("yes")) {
                        redeemLayout.setVisibility(View.VISIBLE);
                        referLayout.setVisibility(View.VISIBLE);
                    }else {
                        redeemLayout.setVisibility(View.GONE);
                        referLayout.setVisibility(View.GONE);
                        Util.showSnackBar(findViewById(android.R.id.content), "Refer is disabled by the admin");
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // On failure a toast shows the response message; the "" + concatenation turns a null
            // message into the text "null" instead of throwing.
            Toast.makeText(this, "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
