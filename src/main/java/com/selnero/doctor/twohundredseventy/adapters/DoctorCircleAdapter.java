/*
 * Binds a list of DoclistModel rows to doctor_circle_list_item views and handles each row's
 * actions: opening a link, opening a profile, adding to or removing from the circle, inviting to
 * chat, and dialing. Which controls a row shows depends on APP_CATEGORY and appointment_user_role,
 * read from the MyPrefs preferences in the constructor, and on the stored role id. Server calls
 * for the profile lookup, the circle update and the chat link SMS go through WSInteraction with
 * the adapter as listener, and onWSResultEvent dispatches on the response action. Adapter-level
 * fields carry state from a request to its reply: pos holds the circle row to refresh, and dialog3
 * with its views holds the hospital profile, which is built before the request and shown only when
 * the reply arrives.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DoctorCircle;
import com.selnero.doctor.twohundredseventy.activities.EditProfileActivity;
import com.selnero.doctor.twohundredseventy.activities.ZoomActivity;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.DoclistModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_add_app_to_circle;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_doctor_profile;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acting as its own WSEventListener, the adapter receives every reply to the requests it sends in
 * onWSResultEvent, so each reply must be told apart by its action name.
 */
public class DoctorCircleAdapter extends RecyclerView.Adapter<DoctorCircleAdapter.ViewHolder> implements WSEventListener {
    /**
     * Backing list held by reference from the caller; adapter positions index straight into it,
     * and the circle flag is changed on its elements in place.
     */
    private ArrayList<DoclistModel> data;
    private Context context;
    /**
     * Both are set once in the constructor, before any holder is created, because the ViewHolder
     * constructor and onBindViewHolder call equalsIgnoreCase on them.
     */
    String APP_CATEGORY, appointment_user_role;
    /**
     * Position of the last favourite tap; the add_app_to_circle reply uses it to choose which row
     * to redraw.
     */
    int pos;
    int drive_id;
    String flagnotify;
    int share_id;

    /**
     * Looks up each row view once, fixes the call button's visibility, and wires listeners that
     * read the current row through getAdapterPosition at click time, so they stay correct after
     * rows move.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        int toggle = 0;
        public TextView dr_name, totaluser;
        public TextView dr_education;
        private TextView exp;
        public TextView subscriber_count;
        private TextView category, city, state;
        private ImageView imgProfile;
        ImageView favourite;
        LinearLayout llchat, llCall, llmain, llbottom;
        LinearLayout llNewsletter;

        public ViewHolder(View v) {
            super(v);
            dr_name = (TextView) v.findViewById(R.id.dr_name);
            totaluser = (TextView) v.findViewById(R.id.totaluser);
            dr_education = (TextView) v.findViewById(R.id.dr_education);
            exp = (TextView) v.findViewById(R.id.exp);
            subscriber_count = (TextView) v.findViewById(R.id.subscriber_count);

            category = (TextView) v.findViewById(R.id.category);
            city = (TextView) v.findViewById(R.id.city);
            state = (TextView) v.findViewById(R.id.state);

            imgProfile = (ImageView) v.findViewById(R.id.imgProfile);
            favourite = (ImageView) v.findViewById(R.id.favourite);
            llchat = (LinearLayout) v.findViewById(R.id.llChat);
            llCall = (LinearLayout) v.findViewById(R.id.llCall);
            llmain = (LinearLayout) v.findViewById(R.id.llmain);
            llbottom = (LinearLayout) v.findViewById(R.id.llbottom);

            // For HOSPITAL the call button shows only when appointment_user_role is USER; in any
            // other category it shows only when the stored role id is 5.
            if (APP_CATEGORY.equalsIgnoreCase("HOSPITAL")) {
                if (!appointment_user_role.equalsIgnoreCase("USER"))

                {
                    llCall.setVisibility(View.GONE);
                } else {
                    llCall.setVisibility(View.VISIBLE);
                }
            } else {

                if (AppPreferences.getInstance(context).getRoleId() == 5) {
                    llCall.setVisibility(View.VISIBLE);
                } else {
                    llCall.setVisibility(View.GONE);
                }
            }

            llNewsletter = (LinearLayout) v.findViewById(R.id.llNewsletter);
            llNewsletter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the row's apk_url in whatever handles ACTION_VIEW, and only when the
                    // URL is non-null and non-empty; otherwise the tap does nothing.
                    if (data.get(getAdapterPosition()).getApk_url() != null && !data.get(getAdapterPosition()).getApk_url().equals("") && data.get(getAdapterPosition()).getApk_url().length() > 0) {


                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(getAdapterPosition()).getApk_url()));

                        context.startActivity(browserIntent);
                    }
                }
            });
            llmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // HOSPITAL rows open the in-place profile dialog keyed by doctor id; other
                    // categories start EditProfileActivity keyed by thin app id.
                    if (APP_CATEGORY.equalsIgnoreCase("HOSPITAL")) {
                        profileDialog(data.get(getAdapterPosition()).getDoctor_id());
                    } else {
                        Intent intent = new Intent(context, EditProfileActivity.class);
                        // Appending an empty string turns the id into a String extra under "ID",
                        // whatever type the getter returns.
                        intent.putExtra("ID", data.get(getAdapterPosition()).getThin_app_id() + "");
                        context.startActivity(intent);
                    }

                }
            });
            // A tap on a row that is out of the circle asks first through a dialog; a tap on a row
            // in the circle removes it at once, without asking.
            favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pos = getAdapterPosition();
                    if (data.get(getAdapterPosition()).getIs_in_circle().equalsIgnoreCase("NO")) {
                        toggle = 1;
                        show_chat_dialog(favourite, data.get(getAdapterPosition()).getUsername(), data.get(pos).getThin_app_id(), getAdapterPosition(), data.get(getAdapterPosition()).getMobile(), data.get(getAdapterPosition()).getFirebase_token());
                    } else {
                        // The model flag and icon change before the server replies, and a failed
                        // reply does not roll them back, since onWSResultEvent acts only on
                        // success.
                        data.get(getAdapterPosition()).setIs_in_circle("NO");
                        toggle = 0;
                        favourite.setImageResource(R.drawable.un_favorite_icon);
                        // Removal sends the same add_app_to_circle command, with the same fields,
                        // as adding does.
                        updaterequest(data.get(getAdapterPosition()).getThin_app_id(), data.get(getAdapterPosition()).getMobile(), data.get(getAdapterPosition()).getFirebase_token());

                    }
                }
            });
            llchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the invite dialog; chat only starts once the user confirms there.
                    show_chat(data.get(getAdapterPosition()).getMobile(), data.get(getAdapterPosition()).getFirebase_token(), data.get(getAdapterPosition()).getUsername());
                }
            });
            llCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the raw mobile string to the dialer; nothing checks it for null or an
                    // empty value first.
                    dialContactPhone(data.get(getAdapterPosition()).getMobile());
                }
            });
        }


        /**
         * Builds the hospital profile dialog and stores its views in adapter fields without
         * showing it; get_doctor_profile then fetches the data, and the reply both shows the
         * dialog and fills those views.
         */
        private void profileDialog(String id) {
            dialog3 = new Dialog(context);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.hospital_profile);
            dialog3.setCancelable(true);
            ImageView close = (ImageView) dialog3.findViewById(R.id.close);
            // Each call replaces the shared dialog3 and view fields, so a reply always writes into
            // the dialog built most recently.
            image = (ImageView) dialog3.findViewById(R.id.image);

            edtName = (TextView) dialog3.findViewById(R.id.edtName);
            txtaddress = (TextView) dialog3.findViewById(R.id.address);

            txtNumber = (TextView) dialog3.findViewById(R.id.txtNumber);
            txtExpYear = (TextView) dialog3.findViewById(R.id.txtExpYear);
            txtExpMonth = (TextView) dialog3.findViewById(R.id.txtExpMonth);
            txtCategory = (TextView) dialog3.findViewById(R.id.txtCategory);
            edtEducation = (TextView) dialog3.findViewById(R.id.edtEducation);
            about_user = (TextView) dialog3.findViewById(R.id.about_user);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog3.dismiss();

                }
            });

            // the dialog is shown once the profile response arrives
            get_doctor_profile(id);


            // Zooms only when profile_photo, which the latest get_doctor_profile reply sets, is
            // non-empty.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (profile_photo != null && !profile_photo.equalsIgnoreCase("")) {
                        Intent intent = new Intent();
                        intent.setClass(context, ZoomActivity.class);
                        intent.putExtra("TYPE", "IMAGE");
                        intent.putExtra("Pos", 0);
                        intent.putExtra("IMAGE", profile_photo);
                        context.startActivity(intent);
                    }
                }
            });


            dialog3.getWindow();
            // The transparent background plus MATCH_PARENT size lets the hospital_profile layout
            // fill the whole window with its own styling.
            dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }
    }

    /**
     * Shared across holders: the most recent profileDialog call owns these, and onWSResultEvent
     * fills them when the profile reply arrives.
     */
    Dialog dialog3;
    String profile_photo;

    TextView edtName;
    ImageView image;
    TextView txtaddress;
    TextView txtNumber, txtExpYear, txtExpMonth, txtCategory;
    TextView edtEducation, about_user;

    /**
     * The data list is used as given; nothing is copied.
     */
    public DoctorCircleAdapter(Context context, ArrayList<DoclistModel> data) {
        this.data = data;
        this.context = context;

        // Either key missing yields null, and both values are later used with equalsIgnoreCase.
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        APP_CATEGORY = sharedPref.getString("APP_CATEGORY", null);
        appointment_user_role = sharedPref.getString("appointment_user_role", null);

    }


    /**
     * Shows the progress dialog, which onWSResultEvent dismisses when the reply comes back,
     * whatever the outcome.
     */
    public void get_doctor_profile(String id) {
        Util.showProDialog(context);
        Cmd cmd = new CMD_get_doctor_profile();
        cmd.addData("doctor_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Routes replies by action name; on failure only the progress dialog is dismissed and nothing
     * else changes.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Runs for every reply, including send_chat_link_sms, whose request never showed the
        // progress dialog.
        Util.dimissProDialog();

        if (nResponse.isSuccess()) {
            // The row is refreshed in the list that sent the request (main or recent).
            if (nResponse.action.equals("add_app_to_circle")) {
                // pos is the field set by the last favourite tap, so if another favourite tap
                // happens before this reply, a different row is redrawn.
                notifyItemChanged(pos);
            } else if (nResponse.action.equals("send_chat_link_sms")) {

            } else if (nResponse.action.equals("get_doctor_profile")) {

                try {
                    // The dialog is shown before parsing, so a JSON error swallowed by the catch
                    // below still leaves it visible with whatever the layout holds.
                    dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
                    dialog3.show();
                    // getString throws if any of these keys is absent, skipping the rest of the
                    // block into the empty catch.
                    JSONObject jsonResponse = new JSONObject(nResponse.respStr);
                    String name = jsonResponse.getJSONObject("data").getJSONObject("profile").getString("name");
                    String education = jsonResponse.getJSONObject("data").getJSONObject("profile").getString("education");
                    profile_photo = jsonResponse.getJSONObject("data").getJSONObject("profile").getString("profile_photo");
                    String mobile = jsonResponse.getJSONObject("data").getJSONObject("profile").getString("mobile");
                    String experience = jsonResponse.getJSONObject("data").getJSONObject("profile").getString("experience");
                    String description = jsonResponse.getJSONObject("data").getJSONObject("profile").getString("description");
                    String address = jsonResponse.getJSONObject("data").getJSONObject("profile").getString("address");
                    String category_name = jsonResponse.getJSONObject("data").getJSONObject("profile").getString("category_name");
                    String show_mobile = jsonResponse.getJSONObject("data").getJSONObject("profile").getString("show_mobile");

                    String year = "", month = "";

                    // experience comes as "years.months"
                    if (!experience.equalsIgnoreCase("")) {
                        // The dot is escaped because split takes a regular expression and a bare
                        // dot would match any character.
                        String[] segments = experience.split("\\.");
                        year = segments[0];

                        // Worked cases: "3.6" gives year 3 and month 6; "4" gives year 4 and month
                        // "0"; "3.6.1" has three parts, so month is "0"; an empty string leaves
                        // both blank.
                        if (segments.length == 2) {
                            month = segments[1];
                        } else {
                            month = "0";
                        }
                    }
                    if (dialog3 != null) {

                        edtName.setText(name);
                        txtaddress.setText(address);

                        txtNumber.setText(mobile);
                        // The number is written first and then replaced by asterisks when
                        // show_mobile is NO, so the real number is never displayed.
                        if (show_mobile.equalsIgnoreCase("NO")) {
                            txtNumber.setText("**********");
                        }
                        txtExpMonth.setText(month);
                        txtExpYear.setText(year);
                        txtCategory.setText(category_name);
                        edtEducation.setText(education);
                        about_user.setText(description);

                        // Falls back to the profileplaceholder drawable, per the placeholder
                        // argument.
                        Util.loadImage(image, profile_photo, R.drawable.profileplaceholder);

                    }

                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Sends the SMS link request from the stored mobile number; its reply only dismisses the
     * progress dialog, since its success branch is empty.
     */
    public void send_chat_link_sms(String number) {
        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(context).getMobileNo());
        cmd.addData("to_mobile", number);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Shared by add and remove; the server request carries the current username, the other party's
     * mobile and token, and their thin app id.
     */
    private void updaterequest(String thinapp, String add_with_mobile, String token) {
        Util.showProDialog(context);
        Cmd cmd = new CMD_add_app_to_circle();
        cmd.addData("username", AppPreferences.getInstance(context).getUserName());
        cmd.addData("add_with_mobile", add_with_mobile);
        cmd.addData("add_with_token", token);
        cmd.addData("add_with_id", thinapp);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Each new holder reads the shared category fields in its constructor, so they must be set
     * before the first row is created.
     */
    @Override
    public DoctorCircleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(context).inflate(R.layout.doctor_circle_list_item, parent, false);
        ViewHolder v = new ViewHolder(v1);
        return v;
    }

    @Override
    public void onBindViewHolder(DoctorCircleAdapter.ViewHolder holder, final int position) {
        // getExperience is prefixed with an empty string to turn it into text; setText on a
        // numeric value would be treated as a resource id.
        holder.dr_name.setText(data.get(position).getUsername());
        holder.dr_education.setText(data.get(position).getEducation());

        holder.totaluser.setText(data.get(position).getTot_users() + " Users");
        holder.exp.setText("" + data.get(position).getExperience());

        // HOSPITAL hides the newsletter, favourite and bottom bar on every bind; other categories
        // show the favourite only for role id 5.
        if (APP_CATEGORY.equalsIgnoreCase("HOSPITAL")) {
            holder.llNewsletter.setVisibility(View.GONE);
            holder.favourite.setVisibility(View.GONE);
            holder.llbottom.setVisibility(View.GONE);
        } else {
            if (AppPreferences.getInstance(context).getRoleId() == 5) {
                holder.favourite.setVisibility(View.VISIBLE);
            } else {
                holder.favourite.setVisibility(View.GONE);
            }
        }
        // The literal "null" string is treated like a missing value, as are null and empty
        // strings; the same three checks apply to state and category.
        if (data.get(position).getCity() != null && !data.get(position).getCity().equals("") && !data.get(position).getCity().equals("null")) {
            holder.city.setText("" + data.get(position).getCity());
            holder.city.setVisibility(View.VISIBLE);

        } else {
            holder.city.setVisibility(View.GONE);

        }
        if (data.get(position).getState() != null && !data.get(position).getState().equals("") && !data.get(position).getState().equals("null")) {
            // The leading space separates the state from the city text when both appear.
            holder.state.setText(" " + data.get(position).getState());
            holder.state.setVisibility(View.VISIBLE);

        } else {
            holder.state.setVisibility(View.GONE);

        }
        if (data.get(position).getCategory() != null && !data.get(position).getCategory().equals("") && !data.get(position).getCategory().equals("null")) {
            holder.category.setText("" + data.get(position).getCategory());
            holder.category.setVisibility(View.VISIBLE);
        } else {
            holder.category.setVisibility(View.GONE);
        }

        // This listener is rebuilt on every bind and captures the bind-time position, unlike the
        // holder listeners that use getAdapterPosition.
        holder.imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, ZoomActivity.class);
                intent.putExtra("TYPE", "IMAGE");
                intent.putExtra("Pos", position);
                intent.putExtra("IMAGE", data.get(position).getImage());
                context.startActivity(intent);
            }
        });

        // Falls back to the ic_profile drawable, per the placeholder argument.
        Util.loadImage(holder.imgProfile, data.get(position).getImage(), R.drawable.ic_profile);

        // Any value other than YES, ignoring case, shows the un-favourite icon.
        if (data.get(position).getIs_in_circle().equalsIgnoreCase("YES")) {
            holder.favourite.setImageResource(R.drawable.favourite);
        } else {
            holder.favourite.setImageResource(R.drawable.un_favorite_icon);
        }
    }

    /**
     * Row count follows the backing list directly.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call;
     * fromParts encodes the number as a tel URI.
     */
    private void dialContactPhone(String phoneNumber) {
        context.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phoneNumber, null)));
    }

    /**
     * The pos parameter shadows the field; the favourite listener passes the same value to both.
     */
    private void show_chat_dialog(final ImageView favourite, final String user, final String thinapp, final int pos, final String mobile, final String token) {
        Util.hideKeyBordOnStartup(context);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Confirmation");
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        // The username is inserted into the message as given, so a null name shows as the text
        // null.
        msg.setText("Do you want to show " + user + " in your favourite doctor circle ?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Yes button changes anything: icon, server request and model flag; No,
                // the cross or cancelling the dialog leave the row as it was.
                favourite.setImageResource(R.drawable.favourite);
                updaterequest(thinapp, mobile, token);
                // The in-memory flag is set right away, so a rebind before the reply already shows
                // the favourite icon.
                data.get(pos).setIs_in_circle("YES");
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Confirms a chat invite, then opens the chat screen and sends the invite SMS.
     */
    private void show_chat(final String mobile, final String firebasetoken, final String un) {
        Util.hideKeyBordOnStartup(context);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Chat");
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        msg.setText("Do you want to invite " + un + " for live chat ?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat key comes from the user's own mobile, the other mobile and the constant
                // 260, and is the same key the local chat store uses.
                String CHAT_REFERENCE = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(), mobile, 260);
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("To", mobile);
                // Marking this chat read before counting makes the global unread CHAT total
                // exclude it.
                ChatDao.getInstance(context).updateChatReadStatus(1, CHAT_REFERENCE);
                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(context).getUnreadModuleTypeCount("CHAT");
                intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                intent.putExtra("Token", firebasetoken);
                intent.putExtra("Type", "Other");
                intent.putExtra("message", "hi");
                intent.putExtra("to_username", un);
                // The locally stored messages for this reference are deleted before the chat
                // screen starts.
                ChatDao.getInstance(context).deleteChat(CHAT_REFERENCE);
                context.startActivity(intent);
                // The SMS request goes out after the chat screen is launched; its reply is not
                // used beyond dismissing the progress dialog.
                send_chat_link_sms(mobile);
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
