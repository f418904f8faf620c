/*
 * Builds the home screen from a five-page banner pager and a grid of tiles, each of which opens
 * its own screen. onCreateView fills two parallel lists, gridItems for what a tile shows and
 * gridScreens for the Intent it starts, and then asks the server for the dashboard. The reply goes
 * through saveAppSetting into MyPrefs and AppGlobals, and its first five banners are stored under
 * prefixed keys before the pager is rebuilt. Changing a banner runs selectImage, onActivityResult
 * and uploadBanner in turn. The update_banner reply then starts a fresh load so the new image
 * shows.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.twohundredseventy.activities.Appointment_tracker_activity;
import com.selnero.doctor.twohundredseventy.activities.Appointment_activity;
import com.selnero.doctor.twohundredseventy.activities.AppSetting;
import com.selnero.doctor.twohundredseventy.activities.DoctorCircle;
import com.selnero.doctor.twohundredseventy.activities.InstructionActivity;
import com.selnero.doctor.twohundredseventy.activities.CreateChannelActivity;
import com.selnero.doctor.twohundredseventy.activities.AddFeatureActivity;
import com.selnero.doctor.twohundredseventy.activities.MyFacebook;
import com.selnero.doctor.twohundredseventy.activities.NewDocumentMain;
import com.selnero.doctor.twohundredseventy.activities.PollActivity;
import com.selnero.doctor.twohundredseventy.activities.UserCollaborator;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.ActiveUserActivity;
import com.selnero.doctor.twohundredseventy.activities.ConfrencesList;
import com.selnero.doctor.twohundredseventy.activities.NotificationDashboard;
import com.selnero.doctor.twohundredseventy.activities.PostVisitChat;
import com.selnero.doctor.twohundredseventy.activities.SupportHistory;
import com.selnero.doctor.twohundredseventy.activities.FirebaseChat;
import com.selnero.doctor.twohundredseventy.activities.PatientList;
import com.selnero.doctor.twohundredseventy.activities.PaymentAdminDashboard;
import com.selnero.doctor.twohundredseventy.activities.RefferAndEarn;
import com.selnero.doctor.twohundredseventy.activities.DoctorPaymentActivity;
import com.selnero.doctor.twohundredseventy.activities.WalletVoucherActivity;
import com.selnero.doctor.twohundredseventy.activities.GrowthActivity;
import com.selnero.doctor.twohundredseventy.activities.HospitalStaffAddressListActivity;
import com.selnero.doctor.twohundredseventy.activities.StaffManagement;
import com.selnero.doctor.twohundredseventy.activities.ReminderActivity;
import com.selnero.doctor.twohundredseventy.activities.LabPrescriptionList;
import com.selnero.doctor.twohundredseventy.activities.TestDrag;
import com.selnero.doctor.twohundredseventy.activities.Tags_Activity;
import com.selnero.doctor.twohundredseventy.tabmodule.TabActivity;
import com.selnero.doctor.twohundredseventy.activities.TimelineActivity;
import com.selnero.doctor.twohundredseventy.activities.VaccinationActivity;
import com.selnero.doctor.twohundredseventy.activities.SubscribeChannelActivity;
import com.selnero.doctor.twohundredseventy.adapters.ViewPagerAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.Appointment_tracker_model;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDAddBannerStats;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetDashboard;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDUpdateBanner;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The home's content: the practice's banners and a grid of the app's sections. Each load also
 * brings the user's settings from the server.
 */
public class Dashboard extends Fragment implements WSEventListener {

    /**
     * The request code that matches the chooser's result in onActivityResult.
     */
    private static final int SELECT_BANNER = 301;
    /**
     * Key prefixes for banner slots 0 to 4. A slot's image and link are stored as the prefix plus
     * "Image" and "ImageUrl", so index 2 uses "ThirdImage" and "ThirdImageUrl".
     */
    private static final String[] BANNER_KEYS = {"First", "Second", "Third", "Fourth", "Fifth"};

    private View view;
    private ViewPager viewPager;
    /**
     * addEntry fills gridItems and gridScreens together, so index n in one always matches index n
     * in the other.
     */
    private ArrayList<DasboardGridModel> gridItems = new ArrayList<>();
    private ArrayList<Intent> gridScreens = new ArrayList<>();
    /**
     * The slot chosen in selectImage. It is read when the upload completes, so it must last
     * through the trip to the chooser and back.
     */
    private int bannerPosition;

    /**
     * Keeps the settings that the server sends for this user: every value in MyPrefs under its
     * own key, and the ones that screens read from AppGlobals there too.
     */
    public static void saveAppSetting(JSONObject setting) {
        // A null setting leaves the stored values and the globals as they were.
        if (setting == null) {
            return;
        }
        SharedPreferences.Editor editor = AppGlobals.appContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        Iterator<String> keys = setting.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString writes each value as text: the number 5 becomes "5", and a nested object
            // becomes its JSON text.
            editor.putString(key, setting.optString(key));
        }
        // commit writes synchronously, so the values are stored before this method returns.
        editor.commit();
        // optString yields "" for an absent key, so a setting the server leaves out clears its
        // global instead of keeping the old value.
        AppGlobals.App_category = setting.optString("APP_CATEGORY");
        AppGlobals.appointment_user_role = setting.optString("appointment_user_role");
        AppGlobals.doctor_id = setting.optString("doctor_id");
        AppGlobals.quick_appointment = setting.optString("quick_appointment");
        AppGlobals.advance_quick_appointment = setting.optString("advance_quick_appointment");
        AppGlobals.SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR = setting.optString("SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR");
        AppGlobals.SHOW_RECEPTIONIST_TO_MANAGE_ADDRESS = setting.optString("SHOW_RECEPTIONIST_TO_MANAGE_ADDRESS");
        AppGlobals.SHOW_RECEPTIONIST_TO_MANAGE_DEPARTMENT = setting.optString("SHOW_RECEPTIONIST_TO_MANAGE_DEPARTMENT");
        AppGlobals.lab_role = setting.optString("lab_user_role");
        AppGlobals.lab_user_id = setting.optString("lab_user_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dashboard, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Starts with the bundled drawables; the pager is rebuilt after each dashboard reply.
        showBanners();
        GridView grid = (GridView) view.findViewById(R.id.dashboard_grid);
        // Cleared because these fields outlive the view. Without this, a recreated view would
        // append every tile a second time.
        gridItems.clear();
        gridScreens.clear();
        addEntries();
        grid.setAdapter(new GridAdapter());
        // The clicked position indexes gridScreens directly, which stays valid because both lists
        // are filled in step.
        grid.setOnItemClickListener((parent, item, position, id) -> startActivity(gridScreens.get(position)));
        // This request opens no dialog, and its reply updates the screen without one.
        load();
        return view;
    }

    /**
     * The sections of the app that no other screen opens, each with the title of its screen.
     */
    private void addEntries() {
        addEntry(R.drawable.ic_channels, getString(R.string.Subscribe_Channels), new Intent(getActivity(), SubscribeChannelActivity.class));
        addEntry(R.drawable.ic_create_channel, getString(R.string.create_channel), new Intent(getActivity(), CreateChannelActivity.class));
        addEntry(R.drawable.refer_earn, getString(R.string.reffer_and_earn_title), new Intent(getActivity(), RefferAndEarn.class));
        // The label is chosen from App_category as it stands when the view is built, that is, from
        // the settings saved by the last dashboard reply.
        addEntry(R.drawable.rupee, getString("HOSPITAL".equalsIgnoreCase(AppGlobals.App_category) ? R.string.pay_to_hospital : R.string.pay_to_doctor), new Intent(getActivity(), DoctorPaymentActivity.class));
        addEntry(R.drawable.money, getString(R.string.wallet_title), new Intent(getActivity(), WalletVoucherActivity.class));
        addEntry(R.drawable.chat_icon, getString(R.string.chat), new Intent(getActivity(), FirebaseChat.class));
        addEntry(R.drawable.channel_conference_banner, getString(R.string.conferences), new Intent(getActivity(), ConfrencesList.class));
        addEntry(R.drawable.ic_logged_in_devices, getString(R.string.active_user_title), new Intent(getActivity(), ActiveUserActivity.class));
        addEntry(R.drawable.chat_icon, getString(R.string.post_visit_chat), new Intent(getActivity(), PostVisitChat.class));
        addEntry(R.drawable.message_notify, getString(R.string.title_notifications), new Intent(getActivity(), NotificationDashboard.class));
        addEntry(R.drawable.history, getString(R.string.title_support_history), new Intent(getActivity(), SupportHistory.class));
        // Role id 5 gets three extra tiles, which moves every later tile down by three places.
        // Both lists move together.
        if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
            addEntry(R.drawable.orders, getString(R.string.order_dashboard_title), new Intent(getActivity(), PaymentAdminDashboard.class));
            addEntry(R.drawable.sms_setting, getString(R.string.app_setting_title), new Intent(getActivity(), AppSetting.class));
            addEntry(R.drawable.chat_icon, getString(R.string.patintlist), new Intent(getActivity(), PatientList.class));
        }
        addEntry(R.drawable.channel_poll_banner, getString(R.string.title_poll), new Intent(getActivity(), PollActivity.class));
        addEntry(R.drawable.facebook_drawer, getString(R.string.title_social_page), new Intent(getActivity(), MyFacebook.class).putExtra("FROM", "FACEBOOK"));
        addEntry(R.drawable.collaborations, getString(R.string.title_user_collaborator), new Intent(getActivity(), UserCollaborator.class));
        addEntry(R.drawable.add_features, getString(R.string.title_add_feature), new Intent(getActivity(), AddFeatureActivity.class));
        addEntry(R.drawable.ic_vaccination, getString(R.string.vaccination), new Intent(getActivity(), VaccinationActivity.class));
        addEntry(R.drawable.ic_milestones, getString(R.string.milestones), new Intent(getActivity(), GrowthActivity.class));
        addEntry(R.drawable.hospital, getString(R.string.hospital_staff), new Intent(getActivity(), StaffManagement.class));
        addEntry(R.drawable.hospital, getString(R.string.hospital_addresses), new Intent(getActivity(), HospitalStaffAddressListActivity.class));
        addEntry(R.drawable.ic_medicine_reminder, getString(R.string.doctor_reminder), new Intent(getActivity(), ReminderActivity.class));
        addEntry(R.drawable.doctor_circle_icon, getString(R.string.doctor_circle), new Intent(getActivity(), DoctorCircle.class));
        addEntry(R.drawable.instruction_icon, getString(R.string.title_instructions), new Intent(getActivity(), InstructionActivity.class));
        // The appointment hub of the generation the practice uses.
        addEntry(R.drawable.my_appointment_dashboard1, getString(R.string.other_quick_appointment),
                new Intent(getActivity(), AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES") ? New_Quick_Appointment_Activity.class : Appointment_activity.class)
                        .putExtra("update_notification", "Dashboard").putExtra("appointment_id", "0"));
        // The token tracker lists the token update the last tracker push brought.
        ArrayList<Appointment_tracker_model> tokens = new ArrayList<>();
        // Built once per view, so the tracker receives a list of zero or one item.
        if (AppGlobals.current_token_message != null) {
            tokens.add(new Appointment_tracker_model(AppGlobals.current_token_message));
        }
        addEntry(R.drawable.ic_token_tracker, getString(R.string.token_tracker_title), new Intent(getActivity(), Appointment_tracker_activity.class).putExtra("list", tokens));
        addEntry(R.drawable.ic_lab_uploads, getString(R.string.lab_uploads), new Intent(getActivity(), LabPrescriptionList.class));
        addEntry(R.drawable.ic_illness_tags, getString(R.string.tag_management), new Intent(getActivity(), Tags_Activity.class));
        addEntry(R.drawable.ic_overlay_layout, getString(R.string.overlay_layout), new Intent(getActivity(), TestDrag.class));
        addEntry(R.drawable.ic_tab_prescription, getString(R.string.tab_prescription), new Intent(getActivity(), TabActivity.class));
        addEntry(R.drawable.ic_child_timeline, getString(R.string.child_timeline), new Intent(getActivity(), TimelineActivity.class));
        addEntry(R.drawable.ic_selnero_channel, getString(R.string.selnero_channel_title),
                new Intent(getActivity(), com.selnero.doctor.twohundredseventy.activities.SelneroChannelActivity.class).putExtra("TITLE", "SELNERO_CHANNEL"));
        // The same feed for its other categories: health tips, and emergency posts for any other title.
        addEntry(R.drawable.ic_health_tip, getString(R.string.health_tip_title),
                new Intent(getActivity(), com.selnero.doctor.twohundredseventy.activities.SelneroChannelActivity.class).putExtra("TITLE", "HEALTH_TIP"));
        addEntry(R.drawable.ic_emergency, getString(R.string.emergency_title),
                new Intent(getActivity(), com.selnero.doctor.twohundredseventy.activities.SelneroChannelActivity.class).putExtra("TITLE", "EMERGENCY"));
        addEntry(R.drawable.ic_medical_records, getString(R.string.medical_records), new Intent(getActivity(), NewDocumentMain.class).putExtra("MOBILE", ""));
    }

    private void addEntry(int icon, String title, Intent screen) {
        gridItems.add(new DasboardGridModel(icon, title));
        gridScreens.add(screen);
    }

    private void load() {
        Cmd cmd = new CMDGetDashboard();
        // Posts get_dashboard; onWSResultEvent handles the reply.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    private void showBanners() {
        // Also runs after a dashboard reply has stored new banner keys, and each run gives the
        // pager a new adapter.
        viewPager.setAdapter(new ViewPagerAdapter(getActivity(), new int[]{R.drawable.banner1, R.drawable.banner2,
                R.drawable.banner3, R.drawable.banner4, R.drawable.banner5}, this));
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        if (nResponse.action.equals("get_dashboard") && nResponse.isSuccess()) {
            JSONObject data = nResponse.getJsonObject().optJSONObject("data");
            // Settings are saved first because the hospital check below reads App_category, which
            // saveAppSetting has just set.
            saveAppSetting(data.optJSONObject("app_setting"));
            // A hospital user with no branch_id saved in hospital_branch_id is asked to pick a
            // location, but only when the host is a DrawerActivity.
            if ("HOSPITAL".equalsIgnoreCase(AppGlobals.App_category) && getActivity() instanceof DrawerActivity
                    && !AppGlobals.appContext.getSharedPreferences("hospital_branch_id", Context.MODE_PRIVATE).contains("branch_id")) {
                ((DrawerActivity) getActivity()).show_location_dialog();
            }
            JSONArray banners = data.optJSONArray("banners");
            SharedPreferences.Editor editor = AppGlobals.appContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
            // At most five slots are written. With seven banners, indexes 0 to 4 are stored and
            // the rest are dropped. A missing array writes nothing, so older values stay.
            for (int i = 0; banners != null && i < banners.length() && i < BANNER_KEYS.length; i++) {
                JSONObject banner = banners.optJSONObject(i);
                editor.putString(BANNER_KEYS[i] + "Image", banner.optString("image"));
                editor.putString(BANNER_KEYS[i] + "ImageUrl", banner.optString("url"));
            }
            editor.commit();
            // The reply can arrive after the fragment has left its activity. The keys are still
            // saved, but the pager is left alone.
            if (isAdded()) {
                showBanners();
            }
        } else if (nResponse.action.equals("update_banner")) {
            // Closes the dialog that uploadBanner opened, whether or not the update succeeded.
            Util.dimissProDialog();
            if (nResponse.isSuccess()) {
                // Reloading fetches the new banner list from the server and redraws the pager.
                load();
            } else if (isAdded()) {
                Util.showCenteredToast(getActivity(), nResponse.getMessage());
            }
        }
    }

    /**
     * The admin's edit on a banner: pick an image for the banner at position.
     */
    public void selectImage(int position) {
        // Stored in a field because the result comes back through onActivityResult, which receives
        // no position.
        bannerPosition = position;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select banner"), SELECT_BANNER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result does nothing.
        if (requestCode == SELECT_BANNER && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            uploadBanner(data);
        }
    }

    /**
     * Uploads the picked image, then makes it the banner at the chosen position.
     */
    private void uploadBanner(Intent data) {
        // The time-based name gives each upload its own object key, so it does not replace an
        // earlier banner file.
        final String fileName = "banner/" + System.currentTimeMillis() + ".png";
        try {
            // The picked content is first copied to a local file because the S3 upload takes a
            // File. A failure here ends in the catch below.
            File file = Util.copyPicked(getActivity(), data.getData(), new File(Util.getAppDirectory("banner", getActivity()), "banner.png"));
            // The dialog stays open through the upload and the update_banner request. It is closed
            // on a failed transfer, on an error, or by the update reply.
            Util.showProDialog(getActivity());
            Util.getTransferUtility(getActivity()).upload("selnero", fileName, file).setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // The server is told to use the new image only once the upload has completed,
                    // for the slot saved in bannerPosition.
                    if (state == TransferState.COMPLETED) {
                        Cmd cmd = new CMDUpdateBanner();
                        cmd.addData("position", bannerPosition);
                        cmd.addData("image", "https://uploads.example/" + fileName);
                        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, Dashboard.this).execute();
                    } else if (state == TransferState.FAILED) {
                        Util.dimissProDialog();
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                }

                @Override
                public void onError(int id, Exception ex) {
                    Util.dimissProDialog();
                }
            });
        } catch (Exception e) {
            Util.showCenteredToast(getActivity(), "Could not read the selected image");
        }
    }

    /**
     * Counts a tap on the banner showing image.
     */
    public void add_banner_stats(String image) {
        // onWSResultEvent handles only get_dashboard and update_banner, so the reply to this
        // request changes nothing on screen.
        Cmd cmd = new CMDAddBannerStats();
        cmd.addData("image", image);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Draws each tile from gridItems. Clicks are handled by the grid's listener, which reads
     * gridScreens.
     */
    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gridItems.size();
        }

        @Override
        public Object getItem(int position) {
            return gridItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused, and only its icon and text are rewritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.dashboard_grid_item, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.grid_image)).setImageResource(gridItems.get(position).getResId());
            ((TextView) convertView.findViewById(R.id.grid_text)).setText(gridItems.get(position).getText());
            return convertView;
        }
    }
}
