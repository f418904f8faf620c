/*
 * Shows the user's coin balance and offers a dialog to redeem coins or transfer them to a mobile
 * number, all through web-service commands that report back to this fragment. onResume fetches the
 * balance only when AppGlobals.tabnumber is 10, then resets the flag. Tapping the redeem text
 * builds the dialog, and its submit button checks the input and calls hitReedomAPI or
 * hitTransferAPI. All requests end in onWSResultEvent, which branches on the response action; the
 * shared dialog field lets that callback close the dialog, and a successful redeem starts another
 * balance fetch.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetCredit;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDReedemCredit;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_TRANSFER_COIN;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab3 extends Fragment implements WSEventListener {
    View view;
    TextView txtcoins, txtredeem;
    MediaPlayer mediaPlayer;
    /**
     * Reassigned each time onReedemptionClick runs; onWSResultEvent dismisses whichever dialog was
     * opened last after a successful redeem or transfer.
     */
    Dialog dialog;
    RadioButton rdredeem, rdtransfer;
    EditText ettransfer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab3, container, false);
        txtcoins = (TextView) view.findViewById(R.id.txtcoins);
        // Stays hidden until the first successful get_credits response fills in the balance and
        // makes it visible.
        txtcoins.setVisibility(View.GONE);
        txtredeem = (TextView) view.findViewById(R.id.txtredeem);
        txtredeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReedemptionClick();
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The value 10 is used as a one-shot flag; resetting it to 0 means later resumes do not
        // refetch until something sets it to 10 again.
        if (AppGlobals.tabnumber == 10) {
            getCredit();
            AppGlobals.tabnumber = 0;
        }

    }

    public void playCoinSound() {
        try {
            // A new local player is made on each call and released when playback completes. If
            // creating or starting it throws, the stack trace is printed and no sound plays.
            MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), R.raw.coinsound);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void getCredit() {
        // This progress dialog is closed by dimissProDialog in onWSResultEvent. The null response
        // class passed below means the reply comes back as raw text in respStr, which the callback
        // parses itself.
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDGetCredit();
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();

    }


    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Both progress dialogs are closed because redeem and balance use showProDialog while
        // transfer uses showProDialog2, and the callback does not track which one is open.
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_credits")) {
                String credit = "";
                try {
                    // Reads data.total_coins from the reply. If the text is not JSON or either key
                    // is missing, credit stays "" and the label shows "Coins : " with no number.
                    credit=new JSONObject(nResponse.respStr).getJSONObject("data").getString("total_coins");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                txtcoins.setVisibility(View.VISIBLE);
                txtcoins.setText("Coins : " + credit);
                // The coin sound plays on every successful balance fetch, including the refresh
                // that follows a redeem.
                playCoinSound();

            } else if (nResponse.action.equals("redeem")) {
                Toast.makeText(getActivity(), "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
                // Refetching here shows the progress dialog again and updates the balance label
                // once the reply arrives.
                getCredit();

                dialog.dismiss();

            } else if (nResponse.action.equals("transfer_coin")) {
                Toast.makeText(getActivity(), "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();

                // On a successful transfer only the message is shown and the dialog closed; no
                // balance fetch is started from this branch.
                dialog.dismiss();

            }
        } else {
            // Failure messages are shown as a toast, except "server not responding" (compared
            // ignoring case), which is suppressed.
            if (!nResponse.getMessage().equalsIgnoreCase("server not responding"))
                Toast.makeText(getActivity(), "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }


    private void onReedemptionClick() {
        // A new dialog is built on every tap, so listeners and field bindings always refer to the
        // dialog currently on screen.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.row_spinner);
        dialog.setCancelable(true);

        ettransfer = (EditText) dialog.findViewById(R.id.ettransfer);
        final EditText etCoins = (EditText) dialog.findViewById(R.id.editText1);
        // ettransfer and etNumber are the same view: the field is used by the radio listener to
        // toggle visibility, and this final local is read inside the submit listener.
        final EditText etNumber = (EditText) dialog.findViewById(R.id.ettransfer);
        rdredeem = (RadioButton) dialog.findViewById(R.id.redeem);
        rdtransfer = (RadioButton) dialog.findViewById(R.id.transfer);
        Button button = (Button) dialog.findViewById(R.id.button1);


        rdtransfer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The mobile number input is visible only while the transfer option is checked.
                if (isChecked) {
                    ettransfer.setVisibility(View.VISIBLE);
                } else {


                    ettransfer.setVisibility(View.GONE);
                }

            }
        });

        /**
         * Listen to the submit button (transfer or redeem)
         */
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyBordOnStartup(getActivity());
                // Transfer checks the number first, then the coins, and each empty input gets its
                // own toast.
                if (rdtransfer.isChecked()) {

                    if (!etNumber.getText().equals("") && etNumber.getText().length() > 0) {

                        if (!etCoins.getText().equals("") && etCoins.getText().length() > 0) {
                            hitTransferAPI(etCoins.getText().toString().trim(), etNumber.getText().toString());

                        } else {
                            Toast.makeText(getActivity(), "Please Enter Coins ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please Enter Number ", Toast.LENGTH_SHORT).show();

                    }


                } else {

                    // On this path a request is sent only if the redeem option is checked; with
                    // neither option checked, nothing happens.
                    if (!etCoins.getText().equals("") && etCoins.getText().length() > 0) {

                        if (rdredeem.isChecked()) {
                            hitReedomAPI(etCoins.getText().toString().trim());
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please Enter Coins", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });


        dialog.show();
        // Setting the layout after show makes the dialog span the full screen width with height
        // fitted to its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    //Redeem coins api

    private void hitReedomAPI(String coins) {
        Util.hideKeyBordOnStartup(getActivity());
        if (coins != null) {
            // The amount must parse as an int above zero: "25" passes, while "0", "-5" and "abc"
            // show the centered toast instead.
            if (coins.length() > 0 && isPositiveAmount(coins)) {
                Util.showProDialog(getActivity());
                Cmd cmd = new CMDReedemCredit();
                // Redeem sends the stored user id along with the coin count.
                cmd.addData("user_id", AppPreferences.getInstance(getActivity()).getUserId());
                cmd.addData("coins", coins);
                WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                wsInteraction.execute();
            } else {
                Util.showCenteredToast(getActivity(), "Please Enter Valid Amount!!");
            }
        }
    }



    //this is transfer coins api

    private void hitTransferAPI(String coins, String mobile) {
        Util.hideKeyBordOnStartup(getActivity());
        if (coins != null) {
            // Same amount check as redeem, but an invalid amount here leads to no request and no
            // message from this method.
            if (coins.length() > 0 && isPositiveAmount(coins)) {
                Util.showProDialog2(getActivity());
                Cmd cmd = new CMD_TRANSFER_COIN();
                // The mobile number is sent as typed, while the caller trims the coin string.
                cmd.addData("transfer_to_mobile", mobile);
                cmd.addData("coins", coins);
                WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                wsInteraction.execute();
            }
        }
    }

    private static boolean isPositiveAmount(String coins) {
        try {
            // "12" gives true and "0" gives false; text beyond int range throws
            // NumberFormatException and so also gives false.
            return Integer.parseInt(coins) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
