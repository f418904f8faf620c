/*
 * Shows a RecyclerView list of hospital staff (doctors and receptionists), each row with name,
 * category, photo, up to three time slots and an online/offline dot, plus role-dependent actions:
 * call, chat, expand to edit or delete, view profile, book an appointment and open appointment
 * settings. The visible rows come from data, which getFilter narrows from the full list mArrayList
 * according to the mode in AppGlobals.filtercategory. Two requests go through WSInteraction with
 * this adapter as listener: getDoctorDetailList records the wanted action in type, and
 * profileDialog builds dialog3 and its views before get_doctor_profile runs. onWSResultEvent
 * matches each response to its request by action name, then fills dialog3 or hands the detail to
 * the hosting StaffManagement activity.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.twohundredseventy.Appointment.New_Quick_Appointment_Setting;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AppointmentAddStaff;
import com.selnero.doctor.twohundredseventy.activities.Appointment_activity;
import com.selnero.doctor.twohundredseventy.activities.StaffManagement;
import com.selnero.doctor.twohundredseventy.activities.ZoomActivity;
import com.selnero.doctor.twohundredseventy.datamodels.HospitalDoctorDetailModel;
import com.selnero.doctor.twohundredseventy.datamodels.HospitalDoctorListModel;
import com.selnero.doctor.twohundredseventy.datamodels.HospitalTimeArray;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseHospitalDoctorDetail;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_doctor_profile;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDhospital_get_doctor_detail;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class HospitalMainAdapter extends RecyclerView.Adapter<HospitalMainAdapter.ViewHolder> implements Filterable, WSEventListener {
    /**
     * The list being shown. Binding, item count, click handlers and the expand flags all work on
     * it, and publishResults swaps in the filtered list.
     */
    private ArrayList<HospitalDoctorListModel> data;
    /**
     * The unfiltered source list that every filter pass starts from. The constructor gives it the
     * same list object as data, so until a filter publishes, a change made through either field
     * shows through both.
     */
    private ArrayList<HospitalDoctorListModel> mArrayList;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Scratch value shared by every bind. onBindViewHolder resets it to "offline" each time, sets
     * it from that row's slots and then reads it to tint the status dot.
     */
    String mainStatus = "offline";
    /**
     * The action ("UPDATE" or "VIEW") saved by getDoctorDetailList and read when the detail
     * response arrives. A second request made before the first one answers overwrites it.
     */
    String type;
    Dialog dialog3, confirm_dialog;
    /**
     * The profile dialog's views, filled by onWSResultEvent. profileDialog points them at the
     * views of the newest dialog3, so a response always fills the dialog that was built most
     * recently.
     */
    ImageView image;
    /**
     * Photo URL from the last profile response. The dialog's image click reads it to decide
     * whether to open the zoom screen.
     */
    String profile_photo;
    HospitalDoctorListModel modelmain;
    TextView edtName, txtaddress, txtNumber, txtExpYear, txtExpMonth, txtCategory, edtEducation, about_user;

    /**
     * Keeps the given list as both the shown list and the filter source. Both fields hold the same
     * reference, and the list is not copied.
     */
    public HospitalMainAdapter(Context context, ArrayList<HospitalDoctorListModel> data){
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * pos indexes the list being shown, which may be filtered. A progress dialog appears, and the
     * response, parsed as ResponseHospitalDoctorDetail, reaches onWSResultEvent under the action
     * "hospital_get_doctor_detail".
     */
    public void getDoctorDetailList(int pos, String action){
        Util.showProDialog(context);
        Cmd cmd = new CMDhospital_get_doctor_detail();
        cmd.addData("doctor_id", data.get(pos).getDoctor_id());
        // Must be set before the request runs, because the response handler uses it to pick the
        // StaffManagement dialog mode.
        type = action;
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseHospitalDoctorDetail.class,this).execute();
    }


    /**
     * Returns a new Filter on each call. The match rule is chosen by AppGlobals.filtercategory: 1
     * means the category contains the query, 2 means the name's first letter equals the query, 5
     * means the whole category equals the query, and any other value means the name contains the
     * query. All matching ignores case. Every pass resets the mode to 0, so the caller has to set
     * it again before each filtering. Example: mode 1 with query "card" keeps "Cardiology" and
     * drops "Dermatology".
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<HospitalDoctorListModel> results;
                // An empty query, or "#" in first-letter mode, returns the whole source list
                // instead of filtering.
                if (charString.isEmpty() || (charString.equalsIgnoreCase("#") && AppGlobals.filtercategory == 2)) {
                    AppGlobals.filtercategory = 0;
                    results = mArrayList;
                } else {
                    ArrayList<HospitalDoctorListModel> filteredList = new ArrayList<>();
                    for (HospitalDoctorListModel modal_hospital_main : mArrayList) {
                        if (AppGlobals.filtercategory == 1) {
                            // Lowercasing the query again on each item does no harm, since the
                            // result is the same after the first pass.
                            charString = charString.toLowerCase();
                            if (modal_hospital_main.getCategory().toLowerCase().contains(charString)) {
                                filteredList.add(modal_hospital_main);
                            }
                        }
                        else if (AppGlobals.filtercategory == 2) {
                            String name = modal_hospital_main.getName();
                            // Every name must have at least one character, because its first
                            // character is read here.
                            Character chat = name.charAt(0);
                            String char2 = chat.toString();
                            // Compares one letter with the whole query. A query such as "ab"
                            // therefore matches nothing, while "a" matches "Arun" and "amit"
                            // alike.
                            if (char2.equalsIgnoreCase(charString)) {
                                filteredList.add(modal_hospital_main);
                            }
                        }
                        else if (AppGlobals.filtercategory == 5) {
                            charString = charString.toLowerCase();
                            // Mode 5 needs an exact match of the full category, ignoring case.
                            // "cardio" does not match "Cardiology", although mode 1 would match
                            // it.
                            if (modal_hospital_main.getCategory().toLowerCase().equalsIgnoreCase(charString)) {
                                filteredList.add(modal_hospital_main);
                            }
                        }
                        else {
                            charString = charString.toLowerCase();
                            if (modal_hospital_main.getName().toLowerCase().contains(charString))
                                filteredList.add(modal_hospital_main);
                        }
                    }
                    // Resets the mode so the next filter call, such as a plain text search, falls
                    // back to name matching unless the caller sets a mode again.
                    AppGlobals.filtercategory = 0;
                    results = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. On the unfiltered path this makes data the very same list
                // object as mArrayList again.
                data = (ArrayList<HospitalDoctorListModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }


    /**
     * Passes null as the response class, so the handler reads the profile from the raw response
     * string rather than from a parsed model.
     */
    public void get_doctor_profile(String id){
        Util.showProDialog(context);
        Cmd cmd = new CMD_get_doctor_profile();
        cmd.addData("doctor_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_doctor_profile")){
                try{
                        // dialog3 was built by profileDialog before the request was sent. It is
                        // shown here, before parsing, so it appears even if parsing fails.
                        dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
                        dialog3.show();
                        // Each field is read from data.profile. getString throws on a missing key,
                        // and the empty catch below absorbs that, so the dialog stays open with
                        // only the fields set before the failure.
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

                        String year = "";
                        String month = "";

                        // Experience is read as "years.months". "5.3" gives 5 years and 3 months,
                        // "7" gives 7 and 0, "5.3.1" gives 5 and 0 because it splits into three
                        // parts, and an empty value leaves both fields blank.
                        if (!experience.equalsIgnoreCase("")) {
                            String[] segments = experience.split("\\.");
                            year = segments[0];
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
                            // The real number is written first and then replaced by the mask when
                            // the doctor has chosen not to share it.
                            if (show_mobile.equalsIgnoreCase("NO")) {
                                txtNumber.setText("**********");
                            }
                            txtExpMonth.setText(month);
                            txtExpYear.setText(year);
                            txtCategory.setText(category_name);
                            edtEducation.setText(education);
                            about_user.setText(description);
                            Util.loadImage(image, profile_photo, R.drawable.profileplaceholder);
                        }
                    }catch (Exception e){
                    }
            }
             else if (nResponse.action.equals("hospital_get_doctor_detail")){
                 // The cast holds because getDoctorDetailList asked for
                 // ResponseHospitalDoctorDetail. The adapter's context must be a StaffManagement
                 // activity, or the casts below throw.
                 ResponseHospitalDoctorDetail response = (ResponseHospitalDoctorDetail)nResponse.data;
                 HospitalDoctorDetailModel model = response.getDetail();
                 // Any type other than UPDATE or VIEW drops the detail without showing anything.
                 if (type.equalsIgnoreCase("UPDATE")){
                     ((StaffManagement)context).show_add_dialog("UPDATE", model);
                 }else if (type.equalsIgnoreCase("VIEW")){
                     ((StaffManagement)context).show_add_dialog("VIEW", model);
                 }
             }
             else{
                // A successful response with any other action name only shows the server's
                // message.
                Toast.makeText(context, ""+ nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflates each row from the parent's context without attaching it, as RecyclerView
        // requires.
        View v1 = LayoutInflater.from(context).inflate(R.layout.hospital_main_item, parent, false);
        ViewHolder v = new ViewHolder(v1);
        return v;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.deptname.setText(data.get(position).getName());
        holder.category.setText(data.get(position).getCategory());
        // Binding sets every listener again, and each one captures the bind-time position to index
        // data.
        holder.llcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Admins can call any doctor, while others can call only a doctor who shares a
                // mobile number. The call starts only if CALL_PHONE is already granted; otherwise
                // the tap does nothing.
                if (data.get(position).getShow_mobile().equalsIgnoreCase("YES") || AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + data.get(position).getMobile()));
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        context.startActivity(intent);
                    }
                }
                else{
                    Toast.makeText(context, "Doctor is not available on call", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only the USER role gets per-row call visibility and the profile icon tint: yellow when
        // the number is shared, green when it is not. Other roles keep what the ViewHolder
        // constructor set.
        if(AppGlobals.appointment_user_role.equalsIgnoreCase("USER")){
            if (data.get(position).getShow_mobile().equalsIgnoreCase("YES")){
                holder.llcall.setVisibility(View.VISIBLE);
                holder.imgprofile.setColorFilter(context.getResources().getColor(R.color.yellow));
            }
            else{
                holder.llcall.setVisibility(View.GONE);
                holder.imgprofile.setColorFilter(context.getResources().getColor(R.color.green_color));
            }
        }
        // Chat needs a non-null, non-empty token. Users also need the doctor's show_chat to be
        // "YES", while other roles skip that check. Each refusal shows the same toast.
        holder.llchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.get(position).getFirebase_token()!=null) {
                    if (!data.get(position).getFirebase_token().equalsIgnoreCase("")) {
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                            try {
                                if (data.get(position).getShow_chat().equalsIgnoreCase("YES")) {
                                    // Called with the stored own mobile number and the doctor's
                                    // number before the chat screen opens.
                                    com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(), data.get(position).getMobile(), 260);
                                    Intent intent = new Intent(context, MainActivity.class);
                                    // The recipient is the doctor's number with "+91" in front.
                                    // The sender is the stored number, used unchanged.
                                    intent.putExtra("To", "+91" + data.get(position).getMobile());
                                    intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                                    intent.putExtra("Token", data.get(position).getFirebase_token());
                                    intent.putExtra("Type", "Other");
                                    intent.putExtra("PROFILE", data.get(position).getImage());
                                    intent.putExtra("message", "hi");
                                    intent.putExtra("to_username", data.get(position).getName());
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "Doctor is not available on chat", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            // Non-user roles get the same chat launch and extras without the
                            // show_chat check. Here there is no try block, so an exception on this
                            // path is not absorbed.
                            com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(), data.get(position).getMobile(), 260);
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("To", "+91" + data.get(position).getMobile());
                            intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                            intent.putExtra("Token", data.get(position).getFirebase_token());
                            intent.putExtra("Type", "Other");
                            intent.putExtra("message", "hi");
                            intent.putExtra("PROFILE", data.get(position).getImage());
                            intent.putExtra("to_username", data.get(position).getName());
                            context.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(context, "Doctor is not available on chat", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(context, "Doctor is not available on chat", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Util.loadImage(holder.deptimg, data.get(position).getImage(), R.drawable.profileplaceholder);
        // is_expand decides whether the edit/delete options show. The card click keeps at most one
        // row expanded.
        if (data.get(position).is_expand()){
            holder.lloption.setVisibility(View.VISIBLE);
        }
        else{
            holder.lloption.setVisibility(View.GONE);
        }
        // Edit fetches the full detail first. The response opens StaffManagement's dialog in
        // UPDATE mode.
        holder.lledit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDoctorDetailList(position, "UPDATE");
            }
        });
        // Delete only asks for confirmation. The removal happens in show_confirm_dialog's Yes
        // handler.
        holder.lldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_confirm_dialog(position);
            }
        });
        // Reset on every bind, because the field is shared across rows and would otherwise carry
        // the last row's status over.
        mainStatus = "offline";
        // Only one, two or three time slots are drawn, after all three views are hidden so a
        // recycled row shows none of the previous doctor's times. With more than three, no slot
        // is shown and the status stays offline. A doctor counts as online if any drawn slot is
        // "Online".
        holder.time.setVisibility(View.GONE);
        holder.time2.setVisibility(View.GONE);
        holder.time3.setVisibility(View.GONE);
        // The time array must not be null, since its size is read straight away.
        if (data.get(position).getTime_array().size()>0){
            ArrayList<HospitalTimeArray> availArray = new ArrayList<>();
           availArray = data.get(position).getTime_array();
            if (availArray.size()==1){
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(availArray.get(0).getTime());
                if (availArray.get(0).getStatus().equalsIgnoreCase("Online")){
                    mainStatus = "Online";
                }
            }
            if (availArray.size()==2){
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(availArray.get(0).getTime());
                if (availArray.get(0).getStatus().equalsIgnoreCase("Online")){
                    mainStatus = "Online";
                }
                holder.time2.setVisibility(View.VISIBLE);
                holder.time2.setText(availArray.get(1).getTime());
                if (availArray.get(1).getStatus().equalsIgnoreCase("Online")){
                    mainStatus = "Online";
                }
            }
            if (availArray.size()==3){
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(availArray.get(0).getTime());
                if (availArray.get(0).getStatus().equalsIgnoreCase("Online")){
                    mainStatus = "Online";
                }
                holder.time2.setVisibility(View.VISIBLE);
                holder.time2.setText(availArray.get(1).getTime());
                if (availArray.get(1).getStatus().equalsIgnoreCase("Online")){
                    mainStatus = "Online";
                }
                holder.time3.setVisibility(View.VISIBLE);
                holder.time3.setText(availArray.get(2).getTime());
                if (availArray.get(2).getStatus().equalsIgnoreCase("Online")){
                    mainStatus = "Online";
                }
            }
        }

        // Green when any drawn slot is "Online", red otherwise, including when no slots are drawn.
        if (mainStatus.equalsIgnoreCase("Online")){
            holder.status.setColorFilter(context.getResources().getColor(R.color.green_color));
        }else{
            holder.status.setColorFilter(context.getResources().getColor(R.color.red));
        }

        // Receptionist rows hide the slots drawn above, along with the status dot and settings.
        // For an admin viewer they also hide booking, and the delete icon turns green.
        if (data.get(position).getStaff_type().equalsIgnoreCase("RECEPTIONIST")) {
            holder.t1.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.GONE);
            holder.time2.setVisibility(View.GONE);
            holder.time3.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.llsetting.setVisibility(View.GONE);
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                holder.llbook.setVisibility(View.GONE);
            }
            holder.imgdelete.setColorFilter(context.getResources().getColor(R.color.green_color));
        }
        else{
            // Admins see booking only on DOCTOR rows. On other non-receptionist rows llbook keeps
            // whatever state the holder already had.
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                if(data.get(position).getStaff_type().equalsIgnoreCase("DOCTOR")){
                    holder.llbook.setVisibility(View.VISIBLE);
                }

            }
            holder.t1.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);
            // Settings show for receptionist and admin viewers. Users keep it hidden because the
            // constructor hid it.
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                holder.llsetting.setVisibility(View.VISIBLE);
            }
            else if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                holder.llsetting.setVisibility(View.VISIBLE);
            }
            holder.imgdelete.setColorFilter(context.getResources().getColor(R.color.yellow));
        }
        // If this row's options are hidden, it expands and every other row collapses; otherwise
        // only this row collapses. Example: with row 2 open, tapping row 4 closes 2 and opens 4.
        // notifyDataSetChanged then rebinds every row so all panels update.
        holder.crdmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.lloption.getVisibility()==View.GONE){
                    for (int i=0;i<data.size();i++){
                        if (i==position){
                            data.get(i).setIs_expand(true);
                        }
                        else{
                            data.get(i).setIs_expand(false);
                        }
                    }
                }
                else{
                    data.get(position).setIs_expand(false);
                }
                notifyDataSetChanged();
            }
        });
        // Checked last, so booking stays hidden whenever both appointment features are off,
        // whatever the earlier role checks set.
        if(AppGlobals.advance_quick_appointment.equalsIgnoreCase("NO") &&
                AppGlobals.quick_appointment.equalsIgnoreCase("NO")){
            holder.llbook.setVisibility(View.GONE);
        }
    }

    /**
     * Asks before deleting the staff member at the given row of the shown list.
     */
    private void show_confirm_dialog(final int position){
        Util.hideKeyBordOnStartup(context);
        confirm_dialog = new Dialog(context);
        confirm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirm_dialog.setContentView(R.layout.hospital_confirm_dialog);
        confirm_dialog.setCancelable(true);
        CardView crdyes = (CardView)confirm_dialog.findViewById(R.id.crdyes);
        CardView crdNo = (CardView)confirm_dialog.findViewById(R.id.crdNo);
        crdyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends DELETE for the row's doctor id with an empty detail model and placeholder
                // values, then asks the activity to remove the row. The id must be a numeric
                // string, or parseInt throws.
                HospitalDoctorDetailModel model = new HospitalDoctorDetailModel();
                ((StaffManagement)context).add_hospital_manage_department("DELETE", Integer.parseInt(data.get(position).getDoctor_id()), model,
                        "", 0);
                ((StaffManagement)context).remove(position);
                confirm_dialog.dismiss();
            }
        });
        crdNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_dialog.dismiss();
            }
        });
        confirm_dialog.show();
        // The window is styled after show(): a transparent background, the shared dialog animation
        // and full width.
        confirm_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirm_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        confirm_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after filtering only the matches count.
        return data.size();
    }

    /**
     * Finds the row's views once. The role checks below also run once per holder, at creation, and
     * onBindViewHolder later adjusts some of the same views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deptimg, status;
        TextView deptname, category;
        LinearLayout lledit, lldelete, lloption, llcall, llprofile, llbook, llsetting, llchat, llview;
        ImageView imgprofile, imgdelete;
        TextView t1, time2, time3,time;
        RelativeLayout crdmain;

        public ViewHolder(final View v) {
            super(v);
            deptimg = (ImageView) v.findViewById(R.id.deptimg);
            status = (ImageView) v.findViewById(R.id.status);
            deptname = (TextView) v.findViewById(R.id.deptname);
            category = (TextView) v.findViewById(R.id.category);
            time = (TextView)v.findViewById(R.id.time);
            time2 = (TextView)v.findViewById(R.id.time2);
            time3 = (TextView)v.findViewById(R.id.time3);
            t1 = (TextView)v.findViewById(R.id.t1);
            crdmain = (RelativeLayout)v.findViewById(R.id.crdmain);
            lledit = (LinearLayout)v.findViewById(R.id.lledit);
            lldelete = (LinearLayout)v.findViewById(R.id.lldelete);
            lloption = (LinearLayout)v.findViewById(R.id.lloption);
            llcall = (LinearLayout)v.findViewById(R.id.llcall);
            llprofile = (LinearLayout)v.findViewById(R.id.llprofile);
            llbook = (LinearLayout)v.findViewById(R.id.llbook);
            llsetting = (LinearLayout)v.findViewById(R.id.llsetting);
            llchat = (LinearLayout)v.findViewById(R.id.llchat);
            imgdelete = (ImageView)v.findViewById(R.id.imgdelete);
            imgprofile = (ImageView)v.findViewById(R.id.imgprofile);
            // Receptionists get edit and delete only when AppGlobals allows them to manage
            // doctors. The profile button is hidden only in that case.
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")){
                if (AppGlobals.SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR.equalsIgnoreCase("YES")){
                    lledit.setVisibility(View.VISIBLE);
                    lldelete.setVisibility(View.VISIBLE);
                    llprofile.setVisibility(View.GONE);
                }
                else{
                    lledit.setVisibility(View.GONE);
                    lldelete.setVisibility(View.GONE);
                }
            }
            else if(AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                // Admins start with booking shown and the profile button hidden. onBindViewHolder
                // may hide booking again per row.
                llbook.setVisibility(View.VISIBLE);
                llprofile.setVisibility(View.GONE);
                imgdelete.setColorFilter(context.getResources().getColor(R.color.yellow));
            }
            else if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")){
                // Users get a read-only row: no edit, delete, call or settings, though bind may
                // show call again per row.
                lledit.setVisibility(View.GONE);
                lldelete.setVisibility(View.GONE);
                llcall.setVisibility(View.GONE);
                llsetting.setVisibility(View.GONE);
                imgprofile.setColorFilter(context.getResources().getColor(R.color.green_color));
            }


            // These listeners are set once per holder, so they read getAdapterPosition() at click
            // time rather than a bind-time position.
            llprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    profileDialog(data.get(getAdapterPosition()));
                }
            });
            llbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With advance booking on, the doctor's number and id go into AppGlobals and
                    // the quick appointment screen opens. Otherwise the plain appointment screen
                    // gets the id through the "hospital" extra. Both paths reset appoint_hide_tab
                    // and pass appointment id "0".
                    if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                        AppGlobals.appoint_hide_tab = 0;
                        AppGlobals.hospital_doctor_number = data.get(getAdapterPosition()).getMobile();
                        AppGlobals.doctor_id = data.get(getAdapterPosition()).getDoctor_id();
                        Intent intent = new Intent(context, New_Quick_Appointment_Activity.class);
                        intent.putExtra("appointment_id", "0");
                        intent.putExtra("update_notification", "Dashboard");
                        context.startActivity(intent);
                    }
                    else
                    {
                        AppGlobals.appoint_hide_tab = 0;
                        AppGlobals.hospital_doctor_number = data.get(getAdapterPosition()).getMobile();
                        Intent intent = new Intent(context, Appointment_activity.class);
                        intent.putExtra("appointment_id", "0");
                        intent.putExtra("hospital", data.get(getAdapterPosition()).getDoctor_id());
                        intent.putExtra("update_notification", "Dashboard");
                        context.startActivity(intent);
                    }
                }
            });

            llsetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With advance booking on, the ids are stored in AppGlobals, staff_id as a
                    // parsed int, before the quick settings screen opens. Otherwise the parsed id
                    // goes to AppointmentAddStaff as an extra. Either way the doctor id must be
                    // numeric.
                    if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
                        AppGlobals.appoint_hide_tab = 0;
                        AppGlobals.hospital_doctor_number = data.get(getAdapterPosition()).getMobile();
                        AppGlobals.doctor_id = data.get(getAdapterPosition()).getDoctor_id();
                        AppGlobals.staff_id = Integer.parseInt(data.get(getAdapterPosition()).getDoctor_id());
                        Intent intent = new Intent(context, New_Quick_Appointment_Setting.class);
                        context.startActivity(intent);
                    }
                    else {
                        Intent intent2 = new Intent(context, AppointmentAddStaff.class);
                        intent2.putExtra("ID", Integer.parseInt(data.get(getAdapterPosition()).getDoctor_id()));
                        context.startActivity(intent2);
                    }
                }
            });
        }


        /**
         * Builds the profile dialog and points the adapter's field references at its views, then
         * starts the profile request. It does not show the dialog itself.
         */
        private void  profileDialog(HospitalDoctorListModel model) {
            modelmain = model;
            dialog3 = new Dialog(context);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.hospital_profile);
            dialog3.setCancelable(true);
            ImageView close = (ImageView) dialog3.findViewById(R.id.close);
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
            // The dialog is shown once the profile response arrives
            get_doctor_profile(model.getDoctor_id());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // profile_photo is set by the response that shows the dialog, so by the time
                    // the image can be tapped it holds that doctor's URL. An empty URL opens
                    // nothing.
                    if (!profile_photo.equalsIgnoreCase("")) {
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
            // Transparent background and full-screen size, so the layout draws its own frame.
            dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog3.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
    }
}
