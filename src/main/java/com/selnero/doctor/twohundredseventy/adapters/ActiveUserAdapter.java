/*
 * Binds a list of ActiveUser records into RecyclerView rows and runs the sign-out-from-device flow
 * for them. Each row shows the device details. Only when its status reads ACTIVE does it show a
 * click area that opens a Yes/No confirmation. Yes stores the row position in a field and asks
 * ActiveUserActivity to send a verification code for that row's login-stats id. generateOTP then
 * builds a full-screen code dialog whose submit button reads that stored position, so it depends
 * on the confirmation having run first. Its views, countdown Handler and Runnable, and the
 * is_sms/is_calling flags live in fields shared by its listeners.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.ActiveUserActivity;
import com.selnero.doctor.twohundredseventy.datamodels.ActiveUser;
import com.selnero.doctor.twohundredseventy.fragments.FragVerifyCode;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.FontTypeface;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.List;

public class ActiveUserAdapter extends RecyclerView.Adapter<ActiveUserAdapter.CustomViewHolder> {

    /**
     * Rows to display; getItemCount reports zero when this is null.
     */
    public List<ActiveUser> feedItemList;
    /**
     * Static, so it is shared by every instance and each constructor call overwrites it; the
     * countdown runnable does nothing and stops rescheduling when it is null.
     */
    private static Context mContext;
    private LayoutInflater layoutinflater;
    public Dialog dialog;
    private EditText et_verificationCode;

    private TextView btn_submit;
    /**
     * Four code-progress indicators, filled from i1 onward by the text watcher as characters are
     * typed.
     */
    ImageView i1, i2, i3, i4;
    Handler handler;
    Runnable runnable;
    TextView btn_sms, btn_call, timer;
    /**
     * Seconds left before a resend is accepted; set back to 30 by generateOTP, by each accepted
     * resend and on dismiss.
     */
    int timer_value = 30;
    /**
     * Resend gates: a resend is accepted only while both flags are false, and in this class they
     * are cleared only when the countdown reaches zero.
     */
    boolean is_calling = false;
    boolean is_sms = true;
    ImageView resend_call_icon, resend_sms_icon;
    RelativeLayout resend_call, resend_sms;

    /**
     * Row index stored when the user confirms with Yes; generateOTP's submit handler uses it to
     * pick the login-stats id and passes it on to logout_from_device.
     */
    int position;
    ActiveUserActivity activeUserActivity;

    public ActiveUserAdapter(Context context, List<ActiveUser> feedItemList, ActiveUserActivity activeUserActivity) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.activeUserActivity = activeUserActivity;
        layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied; WRAP_CONTENT
        // params are set explicitly on the next line instead.
        View view = layoutinflater.inflate(R.layout.active_user_item_layout, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int position) {
        final ActiveUser active_user = feedItemList.get(position);
        customViewHolder.active_user_name.setText(active_user.getActive_user_name());
        customViewHolder.active_user_mobile.setText(active_user.getActive_user_mobile());
        customViewHolder.active_user_model.setText(active_user.getMobile_model());
        customViewHolder.active_user_emei.setText(active_user.getMobile_emei());
        customViewHolder.active_user_mobile_brand.setText(active_user.getMobile_brand());
        customViewHolder.active_inactive.setText(active_user.getIs_active());

        // Compares the text just set, ignoring case, so "active" also counts. Active rows give
        // layout1 weight 0.9 and show the click area, while other rows get 1.5 and hide it.
        // Because views are recycled, both branches must set both the weight and the visibility.
        if (customViewHolder.active_inactive.getText().toString().equalsIgnoreCase("ACTIVE")) {
            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) customViewHolder.layout1.getLayoutParams();
            params4.weight = 0.9f;
            customViewHolder.layout1.setLayoutParams(params4);
            LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) customViewHolder.layout1.getLayoutParams();
            params5.weight = 0.9f;
            customViewHolder.layout1.setLayoutParams(params5);

            customViewHolder.active_inactive_click.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) customViewHolder.layout1.getLayoutParams();
            params4.weight = 1.5f;
            customViewHolder.layout1.setLayoutParams(params4);
            LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) customViewHolder.layout1.getLayoutParams();
            params5.weight = 1.5f;
            customViewHolder.layout1.setLayoutParams(params5);

            customViewHolder.active_inactive_click.setVisibility(View.GONE);
        }

        // Registered again on each bind so that a recycled view's listener captures the current
        // row's active_user and position.
        customViewHolder.active_inactive_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the delete-confirmation layout, hiding its cancel section and showing
                // only the warning, with a title built from two string resources around the device
                // model.
                AlertDialog.Builder builder = new AlertDialog.Builder(activeUserActivity);
                LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = li.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                builder.setView(v);

                LinearLayout warning_layout, cancel_layout;

                warning_layout = (LinearLayout) v.findViewById(R.id.warning_layout);
                cancel_layout = (LinearLayout) v.findViewById(R.id.cancel_layout);
                cancel_layout.setVisibility(View.GONE);
                warning_layout.setVisibility(View.VISIBLE);

                TextView dialog_title = (TextView) v.findViewById(R.id.dialog_title);
                dialog_title.setText(mContext.getString(R.string.inactive_user_title1) + " " + active_user.getMobile_model() + " " + mContext.getString(R.string.inactive_user_title2));

                TextView warning_text = (TextView) v.findViewById(R.id.warning_text);
                warning_text.setText(mContext.getString(R.string.inactive_user_warning));

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Qualified with ActiveUserAdapter.this because the captured bind
                                // parameter has the same name; storing it is what ties this row to
                                // the later code dialog.
                                ActiveUserAdapter.this.position = position;
                                activeUserActivity.send_login_verification_otp(active_user.getLogin_stats_id());
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog warning_dialog = builder.create();
                warning_dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * Looks up each row's child views once, so each bind only sets text, visibility and weights.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView active_user_name, active_user_mobile, active_user_emei, active_user_model, active_user_mobile_brand, active_inactive;
        RelativeLayout active_inactive_click;
        LinearLayout layout1, layout2;

        public CustomViewHolder(View view) {
            super(view);
            this.active_user_name = (TextView) view.findViewById(R.id.active_user_name);
            this.active_user_mobile = (TextView) view.findViewById(R.id.active_user_mobile);
            this.active_user_emei = (TextView) view.findViewById(R.id.active_user_emei);
            this.active_user_model = (TextView) view.findViewById(R.id.active_user_model);
            this.active_user_mobile_brand = (TextView) view.findViewById(R.id.active_user_mobile_brand);
            this.active_inactive = (TextView) view.findViewById(R.id.active_inactive);
            this.active_inactive_click = (RelativeLayout) view.findViewById(R.id.active_inactive_click);
            this.layout1 = (LinearLayout) view.findViewById(R.id.layout1);
            this.layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        }
    }

    /**
     * Builds and shows a title-less code-entry dialog and starts a 30-second countdown. Each call
     * creates a new Dialog, Handler and Runnable and points every view field at the new dialog's
     * views.
     */
    public void generateOTP() {
        timer_value = 30;
        is_sms = true;
        dialog = new Dialog(activeUserActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.active_user_otp_layout);
        // Not cancelable, so a back press or an outside touch does not close it; only the
        // rldismisss card does.
        dialog.setCancelable(false);

        resend_sms_icon = (ImageView) dialog.findViewById(R.id.resend_sms_icon);
        resend_call_icon = (ImageView) dialog.findViewById(R.id.resend_call_icon);
        resend_sms = (RelativeLayout) dialog.findViewById(R.id.resend_sms);
        resend_call = (RelativeLayout) dialog.findViewById(R.id.resend_call);
        et_verificationCode = (EditText) dialog.findViewById(R.id.et_verificationCode);
        i1 = (ImageView) dialog.findViewById(R.id.imageview_circle1);
        i2 = (ImageView) dialog.findViewById(R.id.imageview_circle2);
        i3 = (ImageView) dialog.findViewById(R.id.imageview_circle3);
        i4 = (ImageView) dialog.findViewById(R.id.imageview_circle4);
        btn_submit = (TextView) dialog.findViewById(R.id.btn_submit);
        timer = (TextView) dialog.findViewById(R.id.timer);
        btn_call = (TextView) dialog.findViewById(R.id.btn_call);
        btn_sms = (TextView) dialog.findViewById(R.id.btn_sms);

        //On confirmation button click
        btn_submit.setTypeface(FontTypeface.getTypeFace(mContext, "Roboto-Regular.ttf"));
        Util.applyRippleEffect(btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows an inline error and sends nothing. Otherwise the code, the
                // stored row's login-stats id and the position go to the activity. No length check
                // is made here.
                String otp = et_verificationCode.getText().toString();
                if (otp.equalsIgnoreCase("")) {
                    et_verificationCode.setError("Please enter otp");
                } else {
                    activeUserActivity.logout_from_device(feedItemList.get(position).getLogin_stats_id(), otp, position);
                }
            }
        });


        handler = new Handler();
        // Countdown tick, posted once a second on the handler. Example: from 30, the first tick
        // shows 29 and reschedules. The thirtieth tick shows 0, stops rescheduling and clears both
        // flags, so either resend button is then accepted.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    timer_value -= 1;
                    timer.setText(String.valueOf(timer_value));
                    if (timer_value > 0) {
                        handler.postDelayed(runnable, 1000);
                    } else {
                        is_calling = false;
                        is_sms = false;
                        // Both resend buttons and icons get the same color that an accepted resend
                        // applies.
                        btn_sms.setTextColor(Color.parseColor("#fbde3f"));
                        resend_sms_icon.setColorFilter(Color.parseColor("#fbde3f"));
                        btn_call.setTextColor(Color.parseColor("#fbde3f"));
                        resend_call_icon.setColorFilter(Color.parseColor("#fbde3f"));
                    }
                }
            }
        };
        // First tick fires one second after the dialog is built.
        handler.postDelayed(runnable, 1000);

        resend_sms.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Accepted only after the countdown has expired. It
                                              // restarts the countdown from 30 and sets is_sms, so
                                              // later taps are ignored until the next expiry.
                                              if (!is_sms && !is_calling) {
                                                  is_sms = true;
                                                  timer_value = 30;
                                                  handler.postDelayed(runnable, 1000);
                                                  btn_sms.setTextColor(Color.parseColor("#fbde3f"));
                                                  resend_sms_icon.setColorFilter(Color.parseColor("#fbde3f"));

                                                  // A new FragVerifyCode is created only to reuse its
                                                  // resend request. It is given the name and mobile
                                                  // number stored in AppPreferences, not the row's
                                                  // data.
                                                  FragVerifyCode fragVerifyCode = new FragVerifyCode();
                                                  String name = AppPreferences.getInstance(mContext).getUserName();
                                                  String mobile_no = AppPreferences.getInstance(mContext).getMobileNo();
                                                  fragVerifyCode.mName = name;
                                                  fragVerifyCode.mNumber = mobile_no;


                                                  fragVerifyCode.resendVerificationCode("SMS");
                                              }
                                          }
                                      }
        );


        resend_call.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Same gate and restart as the SMS path, plus a
                                               // toast asking the user to wait. It sets is_sms,
                                               // which is what blocks repeat taps here.
                                               if (!is_calling && !is_sms) {
                                                   is_sms = true;
                                                   timer_value = 30;
                                                   handler.postDelayed(runnable, 1000);
                                                   btn_call.setTextColor(Color.parseColor("#fbde3f"));
                                                   resend_call_icon.setColorFilter(Color.parseColor("#fbde3f"));

                                                   Toast.makeText(mContext, mContext.getString(R.string.wait_for_otp), Toast.LENGTH_SHORT).show();

                                                   FragVerifyCode fragVerifyCode = new FragVerifyCode();
                                                   String name = AppPreferences.getInstance(mContext).getUserName();
                                                   String mobile_no = AppPreferences.getInstance(mContext).getMobileNo();
                                                   fragVerifyCode.mName = name;
                                                   fragVerifyCode.mNumber = mobile_no;

                                                   // Requests the code by voice call instead of SMS.
                                                   fragVerifyCode.resendVerificationCode("CALL");
                                               }
                                           }
                                       }
        );

        et_verificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Fills as many indicators as there are characters, starting at i1, using circle2
                // for filled and circle for empty. Example: two characters give circle2 on i1 and
                // i2 and circle on i3 and i4. Lengths above four match no branch and leave the
                // indicators unchanged.
                if (charSequence.length() == 4) {
                    i4.setImageResource(R.drawable.circle2);
                    i3.setImageResource(R.drawable.circle2);
                    i2.setImageResource(R.drawable.circle2);
                    i1.setImageResource(R.drawable.circle2);
                } else if (charSequence.length() == 3) {
                    i4.setImageResource(R.drawable.circle);
                    i3.setImageResource(R.drawable.circle2);
                    i2.setImageResource(R.drawable.circle2);
                    i1.setImageResource(R.drawable.circle2);
                } else if (charSequence.length() == 2) {
                    i4.setImageResource(R.drawable.circle);
                    i3.setImageResource(R.drawable.circle);
                    i2.setImageResource(R.drawable.circle2);
                    i1.setImageResource(R.drawable.circle2);
                } else if (charSequence.length() == 1) {
                    i4.setImageResource(R.drawable.circle);
                    i3.setImageResource(R.drawable.circle);
                    i2.setImageResource(R.drawable.circle);
                    i1.setImageResource(R.drawable.circle2);
                } else if (charSequence.length() == 0) {
                    i4.setImageResource(R.drawable.circle);
                    i3.setImageResource(R.drawable.circle);
                    i2.setImageResource(R.drawable.circle);
                    i1.setImageResource(R.drawable.circle);
                    // Reached only when the text is empty, after all four were set to circle. The
                    // change's start offset then picks one indicator: start 0 keeps i1 as circle,
                    // while starts 1 to 3 set i2, i3 or i4 to circle2.
                    if (start == 0) {
                        if (charSequence.length() == 0) {
                            i1.setImageResource(R.drawable.circle);
                        } else {
                            i1.setImageResource(R.drawable.circle2);
                        }
                    } else if (start == 1) {
                        if (charSequence.length() == 1) {
                            i2.setImageResource(R.drawable.circle);
                        } else {
                            i2.setImageResource(R.drawable.circle2);
                        }
                    } else if (start == 2) {
                        if (charSequence.length() == 2) {
                            i3.setImageResource(R.drawable.circle);
                        } else {
                            i3.setImageResource(R.drawable.circle2);
                        }
                    } else if (start == 3) {
                        if (charSequence.length() == 3) {
                            i4.setImageResource(R.drawable.circle);
                        } else {
                            i4.setImageResource(R.drawable.circle2);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        CardView rldismiss = (CardView) dialog.findViewById(R.id.rldismisss);
        rldismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the pending tick before closing so the runnable stops updating the
                // dismissed dialog, and resets the count for the next dialog.
                handler.removeCallbacks(runnable);
                timer_value = 30;
                dialog.dismiss();
            }
        });

        dialog.show();
        // Applied after show(): the transparent background leaves only the layout's own drawing
        // visible, and MATCH_PARENT makes the window fill the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
