/*
 * Serves as the Android Application subclass and as a process-wide store of static state that
 * screens read and write directly. onCreate runs once per process. It records the application
 * context and Instance, enables Firebase offline persistence before taking the database root
 * reference, registers a connectivity receiver, seeds isOnline, loads the stored push registration
 * id, sets up the image loader and crash reporting, and posts a user-log request. It also owns the
 * InkDevice client. createInkDeviceClient must run before subscribeForAlerts or
 * subscribeForEvents, which use inkDevice directly. The device callbacks drive the shared
 * alertDialog and the static ClipboardActivity and LiveModeActivity instances. Localised strings
 * come from a Resources object that updateLocale builds and change_to_hindi reads.
 */
package com.selnero.doctor.twohundredseventy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selnero.doctor.twohundredseventy.activities.VaccinationActivity;
import com.selnero.doctor.twohundredseventy.chatheader.SubActionButton;
import com.selnero.doctor.twohundredseventy.clipboard.ClipboardActivity;
import com.selnero.doctor.twohundredseventy.clipboard.InkDeviceSerializer;
import com.selnero.doctor.twohundredseventy.clipboard.LiveModeActivity;
import com.selnero.doctor.twohundredseventy.datamodels.AppFeatureModel;
import com.selnero.doctor.twohundredseventy.datamodels.ClipboardPatientModel;
import com.selnero.doctor.twohundredseventy.datamodels.SubscriberModelDropdown;
import com.selnero.doctor.twohundredseventy.firebase.Message;
import com.selnero.doctor.twohundredseventy.network.NCChangeReceiver;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.AddUserLog;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.printer.ObservableSingleton;
import com.selnero.doctor.twohundredseventy.tabmodule.TabActivity;
import com.selnero.doctor.twohundredseventy.tabmodule.TabDataModal;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.FontTypeface;
import com.selnero.doctor.twohundredseventy.utilities.TextDrawable;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wacom.bootstrap.lib.InvalidLicenseException;
import com.wacom.cdl.InkDevice;
import com.wacom.cdl.InkDeviceFactory;
import com.wacom.cdl.InkDeviceInfo;
import com.wacom.cdl.callbacks.AlertsCallback;
import com.wacom.cdl.callbacks.EventCallback;
import com.wacom.cdl.deviceservices.DeviceServiceType;
import com.wacom.cdl.deviceservices.EventDeviceService;
import com.wacom.cdl.enums.InkDeviceAlert;
import com.wacom.cdl.enums.InkDeviceEvent;
import com.wacom.cdl.enums.UserAction;
import com.wacom.ink.path.PathChunk;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements WSEventListener so that sendUserLog can pass this object as the request listener;
 * onWSResultEvent ignores every response.
 */
public class AppGlobals extends Application implements WSEventListener {

    /**
     * Set in onCreate. The static helpers getImageLoader, change_to_hindi and getVersionName read
     * it, so they depend on onCreate having run first.
     */
    public static Context appContext = null;

    /**
     * Assigned in onCreate and returned by getInstance; it stays null until the application object
     * has been created.
     */
    public static AppGlobals Instance;

    public static String gcmRegId = null;

    /**
     * Battery percentages that have already raised a status notification; only the event callback
     * in subscribeForEvents adds to it.
     */
    ArrayList<Integer> notifiedBatteryLevels = new ArrayList<>();

    /**
     * Seeded from Util.isDeviceOnline in onCreate, at the same time the connectivity receiver is
     * registered.
     */
    public static boolean isOnline = false;

    public static volatile Handler applicationHandler = null;

    /**
     * Property id passed to newTracker only for APP_TRACKER; the other tracker names load their
     * settings from XML resources instead.
     */
    private static final String PROPERTY_ID = "UA-00000000-0";
    /**
     * Round TextDrawable builder, created on the first getRoundedTextDrawable call and reused for
     * every later call.
     */
    private static TextDrawable.IBuilder mDrawableBuilder;

    public static boolean isUpdateDialogOpen = false;
    public static String is_user_active;

    public static int vaccinationtabcount = 0;
    public static int documenttabcount = 0;
    public static int documentapicount = 0;
    public static int childrenTabCount = 0;
    public static int questTabCount = 0;
    public static int stafftabCount = 0;
    public static int stafftabCount2 = 0;
    public static int stafftabCount3 = 0;
    public static int stafftabCount4 = 0;
    public static int stafftabCount5 = 0;
    public static int stafftabCount6 = 0;
    public static int stafftabCount7 = 0;
    public static int stafftabCount8 = 0;
    public static int stafftabCount9 = 0;
    public static int dashboardCount = 0;
    public static int dashboardBackCount = 0;
    public static int contestCount = 0;
    public static String documentmobileintent = "";
    public static String drawer_linkedin = "";
    public static String drawer_facebook = "";
    public static String drawer_website = "";
    public static String drawer_instagram = "";
    public static String drawer_twitter = "";
    public static String drawer_youtube = "";
    public static String drawer_pinterest = "";
    public static String twitter_usename = "";
    public static String is_support_user = "";
    public static String chat_reference = "";
    public static int Patient_list_tab = 0;
    public static int razerpaySmsBack = 0;
    public static int conferenceOnline = 0;
    /**
     * Locale-specific Resources built by updateLocale; once it is non-null, change_to_hindi reads
     * strings from it instead of from the application resources.
     */
    public static Resources resources;

    public static String device_mobile;
    public static int device_count;
    public static int shareDialogVisible = 0;

    public static String appointment_id;
    public static String chatText;
    public static int child_id;
    public static String current_token_message;
    public static String email_id;
    public static int folder_id;
    public static String fragment_from;
    public static boolean isOnApp;
    public static int GENERAL_TRACKER = 0;

    public static String wallet_balance = "0";
    public static boolean forgetDialogueDisplayed = false;
    public static boolean is_Device_Connected = false;

    public static List<RelativeLayout> preview_clipboard_list = new ArrayList<>();
    public static List<Bitmap> preview_clipboard_bitmap = new ArrayList<>();
    public static String graphChildId = "";

    public static String pre_header_path = "";
    public static String pre_footer_path = "";
    public static String pre_sideimg_path = "";
    public static Boolean enableGraph = false;
    public static int visiblegraphs = 0;
    public static int visibleopenpresc = 0;

    public static int pres_edit_mode = 0;
    public static int live_flag = 0;
    public static int close_flag = 0;
    public static boolean setMatrix = true;

    public static ArrayList<PathChunk> path_start = new ArrayList<PathChunk>();
    public static ArrayList<PathChunk> path_move = new ArrayList<PathChunk>();
    public static ArrayList<PathChunk> path_end = new ArrayList<PathChunk>();

    public static ArrayList<AppFeatureModel> feature_id_list = new ArrayList<>();

    public static int clip_backpressed = 0;
    public static int CanvasClipflag = 0;
    public static int filtercategory = 0;
    public static boolean clipboard_gps_flag = false;
    public static boolean pre_saving = false;
    public static float resolution_width = 1;
    public static float resolution_height = 1;
    public static String clipboard_permission = "";

    public static String pname = "";

    public static String child_open = "";
    public static int scrollposition = 0;
    public static int child_openposition = 0;

    public static String hospital_doctor_id = "";
    public static String hospital_doctor_number = "";
    public static String App_category = "";
    public static String lab_role = "";
    public static String lab_user_id = "";
    public static String appointment_user_role = "";
    public static String doctor_id = "";
    public static String SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR = "";
    public static String SHOW_RECEPTIONIST_TO_MANAGE_ADDRESS = "";
    public static String SHOW_RECEPTIONIST_TO_MANAGE_DEPARTMENT = "";
    public static int appoint_hide_tab = 0;
    public static boolean for_hospital = false;

    public static String printer_network_type = "Global Network";

    public static int close_presription_screen = 0;
    public static int notify_data = 0;
    public static int notify_add_data = -1;
    public static int notify_delete_data = -1;
    public static int close_data_dialog = 0;
    public static boolean show_patient_dialog = false;

    public static String template_name = "";
    public static boolean call_api = false;
    public static ArrayList<Message> msg_list = new ArrayList<>();
    public static ArrayList<Message> overlay_msg_list = new ArrayList<>();
    public static ArrayList<SubActionButton> overlay_subActionButton = new ArrayList<>();
    public static boolean isMaintenanceDialogOpen = false;
    public static String chat_ref = "DEFAULT";

    /**
     * Root database reference, taken in onCreate only after setupFirebase has enabled persistence.
     */
    public static DatabaseReference mFirebaseDatabaseReference;
    public static boolean clipboard_written = false;
    public static String setting_id = "0";
    public static boolean is_service_stop = false;

    public static String advance_quick_appointment = "";
    public static String quick_appointment = "";

    public static int staff_id = 0;
    public static ArrayList<String> copied_files = new ArrayList<>();
    public static boolean copy_flag = false;
    public static int cut_from = 0;
    public static String is_parent = "";
    public static int d_width = 0;
    public static boolean is_contest = false;
    public static String edt_token = "";
    public static boolean add_user_log = true;
    public static String appointment_setting_for = "OLD";
    public static ArrayList<String> selected_list = new ArrayList<>();
    /**
     * Set up in onCreate, and again lazily by getImageLoader if it is still null when first asked
     * for.
     */
    private static ImageLoader imageLoader;

    /**
     * Shared progress dialog. switchActivityContext and subscribeForEvents replace it, and the
     * device event callbacks and the pairing alert's negative button change its message, show it
     * or dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Receiver for CONNECTIVITY_ACTION broadcasts, registered in onCreate.
     */
    private NCChangeReceiver ncChangeReceiver;
    /**
     * Caches one Tracker per TrackerName; only getTracker fills it.
     */
    public HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    public static int totalNotificationCount;
    public static int totalPostVisitCount;
    public static int totalSupportNotificationCount;
    public static int totalChatNotificationCount;
    public static int dashBoardQuestTabCount;
    public static int dashBoardNotificationTabCount;
    public static int firbasechattabcount;
    public static Long total_unreadcount;

    public static ArrayList<AppFeatureModel> getFeature_id_list() {
        return feature_id_list;
    }

    public static void setFeature_id_list(ArrayList<AppFeatureModel> feature_id_list) {
        AppGlobals.feature_id_list = feature_id_list;
    }

    public static List<RelativeLayout> getPreview_clipboard_list() {
        return preview_clipboard_list;
    }

    public static void setPreview_clipboard_list(List<RelativeLayout> preview_clipboard_list) {
        AppGlobals.preview_clipboard_list = preview_clipboard_list;
    }

    public static ClipboardPatientModel getClipGlobalmodel() {
        return clipGlobalmodel;
    }

    public static void setClipGlobalmodel(ClipboardPatientModel clipGlobalmodel) {
        AppGlobals.clipGlobalmodel = clipGlobalmodel;
    }

    public static ArrayList<SubscriberModelDropdown> getSubscriberListGlobal() {
        return subscriberListGlobal;
    }

    public static void setSubscriberListGlobal(ArrayList<SubscriberModelDropdown> subscriberList) {
        subscriberListGlobal = subscriberList;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Captured first, so that the later steps and any static helper that reads appContext have
        // a context.
        appContext = this
                .getApplicationContext();

        Instance = this;

        // Persistence has to be switched on before getReference, because Firebase rejects
        // setPersistenceEnabled once the database instance has been used.
        setupFirebase();
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();

        // setup app directory
        Util.getAppDirectory("root", appContext);
        FontTypeface.loadAppFonts(getApplicationContext());

        ncChangeReceiver = new NCChangeReceiver();
        // Registered on the application itself, so broadcasts arrive no matter which screen is
        // showing.
        registerReceiver(ncChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Sets only the initial flag; the if/else stores the result of the online check.
        if (Util.isDeviceOnline(getApplicationContext())) {
            isOnline = true;
        } else {
            isOnline = false;
        }

        // Loads the push registration id saved earlier in AppPreferences.
        gcmRegId = AppPreferences.getInstance(appContext).getGcmRegisteredId();

        imageLoader = ImageLoader.getInstance();
        // Uses the library's default configuration built from the application context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(appContext));

        // Starts crash reporting through Fabric with the Crashlytics kit.
        Fabric.with(this, new Crashlytics());
        initSingleton();
        // Posts a user-log request on every process start.
        sendUserLog();
    }

    /**
     * Sets the requested locale on the configuration from getResources, reads the metrics of the
     * activity's default display, and builds a new Resources over the app assets. Only the static
     * resources field receives it, which is where change_to_hindi looks. The activity must have a
     * window, because its WindowManager supplies the metrics.
     */
    public void updateLocale(String locale, Activity activity) {

        Configuration conf = getResources().getConfiguration();
        conf.locale = new Locale(locale);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        resources = new Resources(getAssets(), metrics, conf);
    }

    /**
     * Sets up the ObservableSingleton instance once, from onCreate.
     */
    private void initSingleton() {
        ObservableSingleton.initInstance();
    }

    /**
     * Turns on disk persistence for the Realtime Database; onCreate calls it before the first
     * getReference.
     */
    private void setupFirebase() {
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }

    public static AppGlobals getInstance() {
        return Instance;
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can load on
     * platforms without native multidex support.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns the loader set up in onCreate. The null branch covers an earlier call and builds the
     * configuration from appContext, which must already be set.
     */
    public static ImageLoader getImageLoader() {

        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(appContext));
        }
        return imageLoader;
    }

    /**
     * Builds an AddUserLog command and posts its JSON and command name through WSInteraction, with
     * this object as the result listener; execute starts the request.
     */
    public void sendUserLog() {
        Cmd cmd = new AddUserLog();
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }

    /**
     * Returns a round avatar showing one letter. For input starting with a letter, it is the
     * uppercased first character, coloured by Util.getTextColorCode(message). Otherwise it is M,
     * coloured by the code for "Mbroadcast". Example: "apple" gives A coloured from "apple";
     * "9pm", "" or null give M.
     */
    public static TextDrawable getRoundedTextDrawable(String message) {

        if (mDrawableBuilder == null) {
            mDrawableBuilder = TextDrawable.builder().round();
        }

        TextDrawable drawable;

        // Null and empty are checked before charAt(0), so neither can throw here.
        if (message != null && !message.equals("") && Character.isLetter(message.toUpperCase().charAt(0))) {
            drawable = mDrawableBuilder.build(String.valueOf(message.toUpperCase().charAt(0)), Util.getTextColorCode(message));
        } else {
            // The fallback letter is fixed, so every non-letter input gets the same colour.
            message = "M";
            drawable = mDrawableBuilder.build(String.valueOf(message), Util.getTextColorCode(message + "broadcast"));
        }

        return drawable;
    }

    /**
     * Looks up string resource id in the selected language. If resources is already built, it
     * reads from that. Otherwise it reads LANGUAGE from the MyPrefs preferences, calls
     * updateLocale, and then reads the id from the application resources, not from the object just
     * built. Later calls use the built object. Any exception is printed, and the empty string is
     * returned.
     */
    public static String change_to_hindi(int id, Activity activity) {

        String value_to_return = "";

        try {

            if (resources != null) {
                value_to_return = resources.getString(id);
            } else {

                SharedPreferences langsharedPref = appContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                String selected_lang = langsharedPref.getString("LANGUAGE", "");

                // A stored value other than HINDI or ENGLISH matches neither branch, so resources
                // stays null and the next call repeats this lookup.
                if (Util.hasText(selected_lang)) {

                    if (selected_lang.equalsIgnoreCase("HINDI")) {
                        getInstance().updateLocale("hi", activity);
                    } else if (selected_lang.equalsIgnoreCase("ENGLISH")) {
                        getInstance().updateLocale("en", activity);
                    }

                } else {
                    // With no stored language, English is used and an empty LANGUAGE is written
                    // back with commit, which writes synchronously.
                    getInstance().updateLocale("en", activity);

                    SharedPreferences.Editor lang_editor = langsharedPref.edit();
                    lang_editor.putString("LANGUAGE", "");
                    lang_editor.commit();
                }
                value_to_return = appContext.getResources().getString(id);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return value_to_return;
    }

    /**
     * Keys for mTrackers. APP_TRACKER uses PROPERTY_ID, GLOBAL_TRACKER uses the global_tracker
     * XML, and any other value uses the ecommerce_tracker XML.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    public static boolean offline_files_selected = false;

    public static Bitmap backup_bitmap;

    /**
     * Receives the response to sendUserLog's request and does nothing with it.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {

    }

    /**
     * Gets the {@link Tracker} for the given tracker name, creating it on first use.
     *
     * @return tracker
     */

    synchronized public Tracker getTracker(TrackerName appTracker) {
        // The method is synchronized so that two threads cannot both miss the cache and create
        // duplicate trackers for the same name.
        if (!mTrackers.containsKey(appTracker)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker = null;
            if (appTracker == TrackerName.APP_TRACKER) {

                tracker = analytics.newTracker(PROPERTY_ID);
            } else if (appTracker == TrackerName.GLOBAL_TRACKER) {

                tracker = analytics.newTracker(R.xml.global_tracker);
            } else {

                tracker = analytics.newTracker(R.xml.ecommerce_tracker);
            }

            mTrackers.put(appTracker, tracker);
        }

        return mTrackers.get(appTracker);
    }

    /**
     * Created by createInkDeviceClient and null until then; getInkDevice returns it as is.
     */
    private com.wacom.cdl.InkDevice inkDevice;
    public static File tab_pres_file;
    public static String tab_presc_header;
    public static String tab_presc_action;
    public static String tab_presc_editable;
    public static String tab_user_type;
    public static TabActivity tabActivity;
    public static int tabnumber = 0;
    public static View tabVaccination;
    public static VaccinationActivity vaccinationActivity;
    public static JSONObject prescription_doctor_data;
    public static ArrayList<TabDataModal> standard_prescription_data;
    public static ClipboardPatientModel clipGlobalmodel;
    /**
     * Context used by the pairing alert to build its dialog and to start ClipboardActivity;
     * switchActivityContext and subscribeForAlerts update it.
     */
    public static Context currentActivityContext;
    public static ArrayList<SubscriberModelDropdown> subscriberListGlobal;

    public com.wacom.cdl.InkDevice getInkDevice() {
        return inkDevice;
    }

    /**
     * Replaces any earlier client with a new one from InkDeviceFactory for the given device info.
     * If an InvalidLicenseException is thrown, it reaches the caller and the old inkDevice stays
     * in place, because the assignment never happens.
     */
    public InkDevice createInkDeviceClient(InkDeviceInfo inkDeviceInfo) throws InvalidLicenseException {
        inkDevice = InkDeviceFactory.createClient(AppGlobals.this, inkDeviceInfo);
        return inkDevice;
    }

    /**
     * Points later dialogs and launches at the new context and replaces alertDialog with a fresh
     * dialog bound to it. The replacement has no title and keeps the builder's default cancelable
     * setting.
     */
    public void switchActivityContext(Context nContext) {
        currentActivityContext = nContext;
        alertDialog = new AlertDialog.Builder(currentActivityContext).create();
    }

    /**
     * Registers an alerts callback on inkDevice that reacts only to
     * DEVICE_TRYING_TO_CONNECT_TO_ANOTHER_APPLICATION, by asking the user whether to let the
     * device pair with the other application.
     */
    public void subscribeForAlerts(Context nContext) {
        currentActivityContext = nContext;
        inkDevice.subscribe(new AlertsCallback() {
            @Override
            public void onAlert(InkDeviceAlert alert) {

                if (alert == InkDeviceAlert.DEVICE_TRYING_TO_CONNECT_TO_ANOTHER_APPLICATION) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(currentActivityContext)
                            .setTitle("Pairing Requested")
                            .setMessage("Your device is trying to pair with another application. Do you want to allow it?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                // Allowing the pairing disposes the client, forgets the saved
                                // device through InkDeviceSerializer in the app data directory,
                                // clears the flag and opens ClipboardActivity. NEW_TASK is added
                                // because currentActivityContext may be a context that is not an
                                // activity.
                                public void onClick(DialogInterface dialog, int which) {
                                    inkDevice.dispose();
                                    InkDeviceSerializer serializer = new InkDeviceSerializer(getApplicationInfo().dataDir);
                                    serializer.forgetInkDevice();
                                    forgetDialogueDisplayed = false;
                                    Intent launchIntent = new Intent(currentActivityContext, ClipboardActivity.class);
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    currentActivityContext.startActivity(launchIntent);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                // Declining clears the flag so device prompts resume, and sets the
                                // shared dialog's message to ask for a confirming tap.
                                public void onClick(DialogInterface dialog, int which) {
                                    forgetDialogueDisplayed = false;
                                    alertDialog.setMessage("Please tap the button to confirm the connection.");
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert);
                    alertBuilder.show();
                    // Set after show, so onUserActionExpected stays silent while this question is
                    // open.
                    forgetDialogueDisplayed = true;
                }
            }

        });
    }

    /**
     * Prepares a non-cancelable Please Wait dialog on pContext. It then subscribes an event
     * callback only if the device offers EVENT_DEVICE_SERVICE. It returns true when that
     * subscription was made, and false with no callback registered otherwise.
     */
    public boolean subscribeForEvents(Context pContext) {
        alertDialog = new AlertDialog.Builder(pContext).create();
        alertDialog.setTitle("Please Wait...");
        alertDialog.setCancelable(false);

        DeviceServiceType<EventDeviceService> dst = DeviceServiceType.EVENT_DEVICE_SERVICE;
        boolean operationResult = false;
        if (inkDevice.getAvailableDeviceServices().contains(dst)) {
            EventDeviceService deviceService = inkDevice.getDeviceService(dst);
            deviceService.subscribe(new EventCallback() {
                @Override
                public void onEvent(InkDeviceEvent event, Object value) {
                    String logStr = "Event: " + event;
                    if (event == InkDeviceEvent.BATTERY_LEVEL_EVENT) {
                        // The value arrives as an Object and is cast to Integer, so this branch
                        // relies on battery events carrying an Integer.
                        logStr += " = " + (Integer) value;

                        // notify once per 5% battery step
                        if (((Integer) value) % 5 == 0 && !notifiedBatteryLevels.contains(((Integer) value))) {
                            // Nothing in this class clears notifiedBatteryLevels, so each level is reported
                            // once per process. For example, 45 notifies, 47 is skipped, and a
                            // later 45 is skipped.
                            notifiedBatteryLevels.add(((Integer) value));
                            // The notification text is the raw value followed by a percent sign;
                            // for example, 45 gives "45%".
                            Util.CreateDeviceStatusNotification("SelneRo Clipboard (PHU-111)", value + "%");
                        }

                    } else if (event == InkDeviceEvent.IS_CHARGING_EVENT) {
                        logStr += " = " + (Boolean) value;
                    } else if (event == InkDeviceEvent.CONNECTION_CONFIRMATION_TIMEOUT) {
                        // The confirmation window has expired, so the waiting dialog is closed.
                        alertDialog.dismiss();
                    } else if (event == InkDeviceEvent.BUTTON_PRESSED_EVENT) {
                        // With no LiveModeActivity instance, the button press is dropped.
                        if (LiveModeActivity.instance != null) {
                            LiveModeActivity.instance.setImage();
                        }
                    }
                }

                @Override
                public void onUserActionExpected(UserAction userAction) {
                    // All prompts are suppressed while the pairing question from
                    // subscribeForAlerts is on screen.
                    if (!forgetDialogueDisplayed) {
                        switch (userAction) {
                            case HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE:
                                try {
                                    // Any exception from setting or showing the prompt is
                                    // swallowed, and the prompt simply does not appear.
                                    alertDialog.setMessage("Please hold the button for 6 seconds.");
                                    alertDialog.show();
                                } catch (Exception e) {

                                }
                                break;
                            case TAP_BUTTON_TO_CONFIRM_CONNECTION:
                                if (ClipboardActivity.instance != null) {
                                    // ClipboardActivity completes the connection itself when it is
                                    // open; otherwise nothing happens.
                                    ClipboardActivity.instance.ConnectDevice();
                                }
                                break;
                            case TAP_BUTTON_TO_RESTORE_CONNECTION:
                                try {
                                    alertDialog.setMessage("Please make sure clipboard device is turned on.");
                                    alertDialog.show();
                                } catch (Exception e) {

                                }
                                break;
                            default:
                                // Unlike the other prompts, this show is not guarded, so an
                                // exception here reaches the device library.
                                alertDialog.setMessage("Unknown.");
                                alertDialog.show();
                                break;
                        }
                    }
                }

                @Override
                public void onUserActionCompleted(UserAction userAction, boolean b) {
                    // Whichever branch runs, the dismiss after the switch closes the dialog, so
                    // the Unknown message in the default branch is shown and closed straight away.
                    switch (userAction) {
                        case TAP_BUTTON_TO_CONFIRM_CONNECTION:
                            if (ClipboardActivity.instance != null) {
                                // After a confirmed tap, ClipboardActivity moves to live mode if
                                // it is open.
                                ClipboardActivity.instance.MoveToLiveMode();
                            }
                            break;
                        default:
                            alertDialog.setMessage("Unknown.");
                            alertDialog.show();
                            break;
                    }
                    alertDialog.dismiss();
                }
            });
            // Set only inside the service check, so a device without the event service returns
            // false.
            operationResult = true;
        }
        return operationResult;
    }

    /**
     * Reads versionName from this package's own PackageInfo; a NameNotFoundException is only
     * printed.
     */
    public static String getVersionName() {

        PackageInfo pInfo = null;
        try {
            pInfo = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pInfo.versionName;
    }

    /**
     * Unlike updateLocale, this changes the given context's Resources in place through
     * updateConfiguration, so later lookups through that context use lang.
     */
    public static void setLocale(String lang, Context context)
    {
        Locale myLocale = new Locale(lang);//Set Selected Locale
        Resources res = context.getResources();//Get the res
        DisplayMetrics dm = res.getDisplayMetrics();//Get displayMetrics
        Configuration conf = res.getConfiguration();//Get the Configuration
        conf.locale = myLocale;//Update the config with selected locale
        res.updateConfiguration(conf, dm);//Update the configuration
    }
}
