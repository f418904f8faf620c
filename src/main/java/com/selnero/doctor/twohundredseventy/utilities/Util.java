package com.selnero.doctor.twohundredseventy.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.Appointment.NewQuickAppointmentModel;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.chatheader.FloatingWidgetService;
import com.selnero.doctor.twohundredseventy.clipboard.ClipboardActivity;
import com.selnero.doctor.twohundredseventy.clipboard.LiveModeActivity;
import com.selnero.doctor.twohundredseventy.database.DatabaseMgr;
import com.selnero.doctor.twohundredseventy.database.TableType;
import com.selnero.doctor.twohundredseventy.datamodels.ClipboardPatientModel;
import com.selnero.doctor.twohundredseventy.datamodels.Contact;
import com.selnero.doctor.twohundredseventy.datamodels.Subscriber;
import com.selnero.doctor.twohundredseventy.firebase.Message;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.twohundredseventy.network.NetworkMgr;
import com.selnero.doctor.twohundredseventy.tabmodule.TabDataModal;
import com.selnero.doctor.twohundredseventy.views.PBarDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers shared by every screen: progress dialogs, toasts, image loading, JSON
 * conversion, fragments, sharing, screenshots, notifications and small date and text helpers.
 */
public class Util {

    private static final String TAG = "Util";

    /** Date format of the modified and added_on columns; it sorts as text in time order. */
    private static final String SQLITE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String TAB_PRESCRIPTION_PREFS = "tab_prescription_prefs";
    private static final String TAB_PRESCRIPTION_KEY = "tab_save_prescription_offline_data";
    private static final String OVERLAY_PREFS = "demo_preferences";
    private static final String OVERLAY_KEY = "overlay_notification_data";
    private static final String OFFLINE_MESSAGE_TABLE_UNIQUE_ID = "unique_msg_id";

    private static final int DEVICE_STATUS_NOTIFICATION_ID = 2701;

    private static final int[] TEXT_COLORS = {
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65,
            0xffd4e157, 0xffffd54f, 0xffffb74d, 0xffa1887f, 0xff90a4ae
    };

    /**
     * Gson used by every JSON helper here. org.json values inside models (TabDataModal keeps
     * JSONArray fields) are written as plain JSON and read back as JSONArray / JSONObject.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(JSONArray.class, new OrgJsonAdapter<JSONArray>(true))
            .registerTypeAdapter(JSONObject.class, new OrgJsonAdapter<JSONObject>(false))
            .create();

    private static PBarDialog pDialog;
    private static PBarDialog pDialog2;
    private static Toast centeredToast;
    private static long lastClickTime = 0;

    // <editor-fold desc="progress dialogs">

    /**
     * Shows the main progress dialog. A dialog still showing from an earlier call is closed
     * first, so only one of them is ever on screen. Nothing is shown for a finishing activity.
     */
    public static void showProDialog(Context context) {
        dimissProDialog();
        pDialog = createProgressDialog(context);
    }

    public static void dimissProDialog() {
        dismissQuietly(pDialog);
        pDialog = null;
    }

    /**
     * Shows the second progress dialog, used by requests that may overlap with the main one.
     * dimissProDialog1 and dimissProDialog2 both close it.
     */
    public static void showProDialog2(Context context) {
        dimissProDialog2();
        pDialog2 = createProgressDialog(context);
    }

    public static void dimissProDialog1() {
        dimissProDialog2();
    }

    public static void dimissProDialog2() {
        dismissQuietly(pDialog2);
        pDialog2 = null;
    }

    private static PBarDialog createProgressDialog(Context context) {
        if (context == null) {
            return null;
        }
        Activity activity = getActivity(context);
        if (activity != null && activity.isFinishing()) {
            return null;
        }
        try {
            PBarDialog dialog = new PBarDialog(context);
            dialog.show();
            return dialog;
        } catch (Exception e) {
            // A non-activity context has no window to attach the dialog to.
            Log.w(TAG, "Progress dialog not shown: " + e);
            return null;
        }
    }

    private static void dismissQuietly(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // The window may already be gone with its activity.
            Log.w(TAG, "Progress dialog not dismissed: " + e);
        }
    }

    // </editor-fold>

    // <editor-fold desc="toasts, snack bars and dialogs">

    /**
     * Shows a short toast in the middle of the screen. A centred toast still showing is replaced.
     */
    public static void showCenteredToast(Context context, String message) {
        if (context == null) {
            return;
        }
        cancelCenteredToast();
        centeredToast = Toast.makeText(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, message, Toast.LENGTH_SHORT);
        centeredToast.setGravity(Gravity.CENTER, 0, 0);
        centeredToast.show();
    }

    public static void cancelCenteredToast() {
        if (centeredToast != null) {
            centeredToast.cancel();
            centeredToast = null;
        }
    }

    public static void showSnackBar(View view, String message) {
        if (view == null) {
            return;
        }
        try {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            // No suitable parent for the snack bar: fall back to a toast.
            Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a dialog with the title and one line per entry of info.
     */
    public static void ShowToolTip(Context context, String title, ArrayList<String> info) {
        StringBuilder message = new StringBuilder();
        if (info != null) {
            for (String line : info) {
                if (message.length() > 0) {
                    message.append("\n");
                }
                message.append(line == null ? "" : line);
            }
        }
        try {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message.toString())
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the image of url full screen; a tap closes it. When url is empty the bitmap is shown,
     * or failing that whatever the thumbnail view currently shows.
     */
    public static void showFullImage(String url, ImageView thumbnail, Context context, String from, Bitmap bitmap) {
        if (context == null) {
            return;
        }
        try {
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            Drawable current = thumbnail != null ? thumbnail.getDrawable() : null;
            if (!hasText(url)) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else if (current != null) {
                    imageView.setImageDrawable(current.getConstantState() != null
                            ? current.getConstantState().newDrawable() : current);
                }
            } else {
                DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true);
                if (current != null) {
                    options.showImageOnLoading(current).showImageOnFail(current);
                }
                AppGlobals.getImageLoader().displayImage(url, imageView, options.build());
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(imageView);
            // In the clipboard the image is only a quick look, so a touch outside also closes it.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside("clipboard".equalsIgnoreCase(from));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // </editor-fold>

    // <editor-fold desc="text and validation">

    /** True when s holds text: not null, and not empty once trimmed. */
    public static boolean hasText(String s) {
        return s != null && s.trim().length() > 0;
    }

    /**
     * True when the field is invalid, that is empty once trimmed. The message is shown as the
     * field's error and as a toast.
     */
    public static boolean eTextValidation(Context context, TextView field, String message) {
        if (field == null || !hasText(field.getText().toString())) {
            if (field != null) {
                field.setError(message);
                field.requestFocus();
            }
            showCenteredToast(context, message);
            return true;
        }
        field.setError(null);
        return false;
    }

    /**
     * Validation for a value picked from a drop-down: true (invalid) when nothing was picked, so
     * the id is empty or "0", or when the field's text is empty. The message is then shown as the
     * field's error and as a toast.
     */
    public static boolean TextValidation(Context context, String id, TextView field, String message) {
        boolean invalid = !hasText(id) || id.trim().equals("0")
                || field == null || !hasText(field.getText().toString());
        if (invalid) {
            if (field != null) {
                field.setError(message);
            }
            showCenteredToast(context, message);
            return true;
        }
        field.setError(null);
        return false;
    }

    /**
     * Looks up a string resource by its name; the name itself comes back when there is no such
     * string.
     */
    public static String getStringResourceByName(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (resId == 0) {
            return name;
        }
        return context.getString(resId);
    }

    /**
     * A colour for a letter avatar, always the same one for the same text.
     */
    public static int getTextColorCode(String text) {
        if (text == null) {
            return TEXT_COLORS[0];
        }
        return TEXT_COLORS[(text.hashCode() & 0x7fffffff) % TEXT_COLORS.length];
    }

    /**
     * The part of an S3 URL after the last "/", without any query string. For example
     * "https://selnero.s3.amazonaws.com/a/b.jpg?x=1" gives "b.jpg". Empty for null or empty input.
     */
    public static String getFileNameFromAwsUrl(String url) {
        if (!hasText(url)) {
            return "";
        }
        String name = url.trim();
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        return name;
    }

    /**
     * Static map image URL for a shared location.
     */
    public static String local(String latitude, String longitude) {
        return "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude
                + "&zoom=18&size=280x280&markers=color:red|" + latitude + "," + longitude;
    }

    /**
     * Firebase chat node name for the pair of numbers. Both numbers are reduced to their last 10
     * digits and the smaller comes first, so either side of the chat gets the same name, for
     * example ("+919876543210", "9123456789", 260) and ("9123456789", "9876543210", 260) both give
     * "9123456789_9876543210_260".
     */
    public static String create_firebase_reference(String firstMobile, String secondMobile, int appId) {
        String first = lastTenDigits(firstMobile);
        String second = lastTenDigits(secondMobile);
        boolean firstIsSmaller = first.length() != second.length()
                ? first.length() < second.length() : first.compareTo(second) <= 0;
        String low = firstIsSmaller ? first : second;
        String high = firstIsSmaller ? second : first;
        return low + "_" + high + "_" + appId;
    }

    public static String lastTenDigits(String mobile) {
        if (mobile == null) {
            return "";
        }
        String digits = mobile.replaceAll("[^0-9]", "");
        if (digits.length() > 10) {
            digits = digits.substring(digits.length() - 10);
        }
        return digits;
    }

    // </editor-fold>

    // <editor-fold desc="dates">

    public static String currentDateForSqlite() {
        return new SimpleDateFormat(SQLITE_DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Converts a server date to the sortable "yyyy-MM-dd HH:mm:ss" form of the modified column.
     * Null gives the current time; text in no known format is stored unchanged.
     */
    public static String timeInModifiedFormat(String date) {
        if (!hasText(date)) {
            return currentDateForSqlite();
        }
        String[] formats = {SQLITE_DATE_FORMAT, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm",
                "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm", "yyyy-MM-dd", "dd-MM-yyyy"};
        for (String format : formats) {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            parser.setLenient(false);
            try {
                Date parsed = parser.parse(date.trim());
                return new SimpleDateFormat(SQLITE_DATE_FORMAT, Locale.US).format(parsed);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return date;
    }

    /**
     * Appointment day in the "date-month-year" form the appointment requests send, for example
     * "14##Thu##Mar##2019" from the day list gives "14-Mar-2019". A "yyyy-MM-dd..." date gives
     * "14-Mar-2019" too; text already in that form, or in no known form, is returned unchanged.
     */
    public static String set_appointment_date(String date) {
        if (!hasText(date)) {
            return date;
        }
        if (date.contains("##")) {
            String[] parts = date.split("##");
            if (parts.length >= 4) {
                return parts[0] + "-" + parts[2] + "-" + parts[3];
            }
            return date;
        }
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        parser.setLenient(false);
        try {
            String day = date.trim();
            if (day.length() >= 10 && day.charAt(4) == '-') {
                Date parsed = parser.parse(day.substring(0, 10));
                return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(parsed);
            }
        } catch (ParseException e) {
            // not a server date
        }
        return date;
    }

    /**
     * True when called again within the given number of milliseconds of the previous call, so a
     * double tap can be ignored.
     */
    public static boolean isClickedLately(long millis) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < millis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    // </editor-fold>

    // <editor-fold desc="JSON">

    /**
     * Serialises obj with Gson into a JSONObject. Throws an unchecked exception when obj does not
     * serialise to a JSON object.
     */
    public static JSONObject getClassObjectToJson(Object obj) {
        try {
            return new JSONObject(gson.toJson(obj));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a JSON object: " + obj, e);
        }
    }

    /**
     * Parses json into an instance of cls. With a null cls the parsed JsonElement is returned, or
     * null when json is not valid JSON. A JSON syntax error with a class throws JsonSyntaxException.
     */
    public static Object getJsonToClassObject(String json, Class<?> cls) {
        if (cls == null) {
            if (json == null) {
                return null;
            }
            try {
                return new JsonParser().parse(json);
            } catch (Exception e) {
                return null;
            }
        }
        return gson.fromJson(json, cls);
    }

    /**
     * Keeps the tab prescription list on the device so an edit survives until it is sent.
     */
    public static void tab_save_prescription_offline_data(ArrayList<TabDataModal> list, Context context) {
        context.getSharedPreferences(TAB_PRESCRIPTION_PREFS, Context.MODE_PRIVATE).edit()
                .putString(TAB_PRESCRIPTION_KEY, gson.toJson(list == null ? new ArrayList<TabDataModal>() : list))
                .commit();
    }

    /**
     * The list last saved by tab_save_prescription_offline_data, or an empty list.
     */
    public static ArrayList<TabDataModal> get_tab_save_prescription_offline_data(Context context) {
        String json = context.getSharedPreferences(TAB_PRESCRIPTION_PREFS, Context.MODE_PRIVATE)
                .getString(TAB_PRESCRIPTION_KEY, "");
        return convert_string_to_list(json, context);
    }

    /**
     * Parses a JSON array of prescription rows; null, empty or invalid text gives an empty list.
     */
    public static ArrayList<TabDataModal> convert_string_to_list(String json, Context context) {
        return fromJsonList(json, new TypeToken<ArrayList<TabDataModal>>() {
        });
    }

    public static ArrayList<Message> convert_string_to_list_notification(String json, Context context) {
        return fromJsonList(json, new TypeToken<ArrayList<Message>>() {
        });
    }

    public static ArrayList<Map<String, String>> convert_string_to_list_contacts(String json, Context context) {
        return fromJsonList(json, new TypeToken<ArrayList<Map<String, String>>>() {
        });
    }

    public static String convert_list_to_string_contacts(ArrayList<Map<String, String>> list, Context context) {
        return gson.toJson(list == null ? new ArrayList<Map<String, String>>() : list);
    }

    public static String convert_list_to_string_appointment(ArrayList<NewQuickAppointmentModel> list, Context context) {
        return gson.toJson(list == null ? new ArrayList<NewQuickAppointmentModel>() : list);
    }

    private static <T> ArrayList<T> fromJsonList(String json, TypeToken<ArrayList<T>> type) {
        if (hasText(json)) {
            try {
                ArrayList<T> list = gson.fromJson(json, type.getType());
                if (list != null) {
                    return list;
                }
            } catch (Exception e) {
                Log.w(TAG, "Could not parse list: " + e);
            }
        }
        return new ArrayList<T>();
    }

    /**
     * Reads and writes org.json values as the JSON they hold, instead of their private fields.
     */
    private static class OrgJsonAdapter<T> extends TypeAdapter<T> {

        private final boolean array;

        OrgJsonAdapter(boolean array) {
            this.array = array;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                // Written as a tree rather than raw text, so toJsonTree works as well.
                new Gson().toJson(new JsonParser().parse(value.toString()), out);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public T read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            JsonElement element = new JsonParser().parse(in);
            try {
                return (T) (array ? new JSONArray(element.toString()) : new JSONObject(element.toString()));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
    }

    // </editor-fold>

    // <editor-fold desc="images">

    /**
     * Loads url into the view through the app's image loader. The placeholder shows while
     * loading, for an empty url and when loading fails.
     */
    public static void loadImage(ImageView imageView, String url, int placeholder) {
        if (imageView == null) {
            return;
        }
        if (!hasText(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(placeholder)
                    .showImageForEmptyUri(placeholder)
                    .showImageOnFail(placeholder)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            AppGlobals.getImageLoader().displayImage(NetworkMgr.resolveUrl(url.trim()), imageView, options);
        } catch (Exception e) {
            Log.w(TAG, "Image not loaded: " + e);
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * Tints the three timeline icons with the month's colour.
     */
    public static void ColorCode2(ImageView title, ImageView like, ImageView share, int color) {
        for (ImageView icon : new ImageView[]{title, like, share}) {
            if (icon != null) {
                icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Adds a touch ripple over the view's current background (Android 5.0 and later) and makes it
     * clickable. Calling it again on the same view changes nothing.
     */
    public static void applyRippleEffect(View view) {
        if (view == null) {
            return;
        }
        view.setClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable background = view.getBackground();
            if (background instanceof RippleDrawable) {
                return;
            }
            Drawable mask = background == null ? new ColorDrawable(Color.WHITE) : null;
            view.setBackground(new RippleDrawable(ColorStateList.valueOf(0x33000000), background, mask));
        }
    }

    public static Bitmap decodeFile(File file) {
        final int requiredSize = 512;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = new FileInputStream(file);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();

            int scale = 1;
            while (bounds.outWidth / scale / 2 >= requiredSize && bounds.outHeight / scale / 2 >= requiredSize) {
                scale *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            in = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap to the media store and returns its content Uri. When the media store
     * refuses it, the bitmap is written to the app's IMAGE folder and a file Uri is returned.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap, ContentResolver resolver) {
        if (bitmap == null) {
            return null;
        }
        try {
            String path = MediaStore.Images.Media.insertImage(resolver, bitmap,
                    "IMG_" + System.currentTimeMillis(), null);
            if (path != null) {
                return Uri.parse(path);
            }
        } catch (Exception e) {
            Log.w(TAG, "Media store insert failed: " + e);
        }
        File file = new File(getAppDirectory("IMAGE", context), "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * File path behind a media store Uri; for any other Uri its path part.
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    /**
     * True when path, a plain path or a "file://" Uri, names an existing file.
     */
    public static boolean isFileExists(String path) {
        if (!hasText(path)) {
            return false;
        }
        String filePath = path.startsWith("file:") ? Uri.parse(path).getPath() : path;
        return filePath != null && new File(filePath).exists();
    }

    // </editor-fold>

    // <editor-fold desc="screenshots">

    /**
     * Draws the view into a bitmap. A view not yet laid out is measured at its wrap size first.
     * Views without a background get a white one, so shared images are not transparent.
     */
    public static Bitmap getScreenShot(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (view.getBackground() == null) {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The current page of a view pager, given as the page's root layout.
     */
    public static Bitmap getViewPgerScreenShot(View page) {
        return getScreenShot(page);
    }

    /**
     * The row at position. A row on screen is drawn as it is; otherwise a fresh row is created,
     * bound and drawn at the list's width.
     */
    @SuppressWarnings("unchecked")
    public static Bitmap getRecyclerViewScreenshot(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            return getScreenShot(holder.itemView);
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return getScreenShot(recyclerView);
        }
        RecyclerView.ViewHolder fresh = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
        adapter.bindViewHolder(fresh, position);
        return drawDetached(fresh.itemView, listWidth(recyclerView));
    }

    /**
     * Every row of the list, on screen or not, stacked into one bitmap.
     */
    public static Bitmap getWholeListViewItemsToBitmap(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return getScreenShot(listView);
        }
        int width = listWidth(listView);
        List<Bitmap> rows = new ArrayList<>();
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            Bitmap row = drawDetached(adapter.getView(i, null, listView), width);
            rows.add(row);
            totalHeight += row.getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(totalHeight, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (Bitmap row : rows) {
            canvas.drawBitmap(row, 0, top, null);
            top += row.getHeight();
            row.recycle();
        }
        return bitmap;
    }

    private static int listWidth(View list) {
        int width = list.getWidth();
        if (width <= 0) {
            width = list.getResources().getDisplayMetrics().widthPixels;
        }
        return Math.max(width, 1);
    }

    private static Bitmap drawDetached(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(view.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    // </editor-fold>

    // <editor-fold desc="sharing, calls and contacts">

    /**
     * Shares the bitmap as an image. packageName picks the target app when it is another installed
     * app; with the app's own package the usual chooser is shown.
     */
    public static void onClickApp(String packageName, Bitmap bitmap, Context context) {
        if (bitmap == null || context == null) {
            return;
        }
        Uri imageUri = getImageUri(context, bitmap, context.getContentResolver());
        if (imageUri == null) {
            showCenteredToast(context, "Unable to share image");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent toStart;
        if (packageName != null && !packageName.equals(context.getPackageName())
                && context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            intent.setPackage(packageName);
            toStart = intent;
        } else {
            toStart = Intent.createChooser(intent, "Share Via");
        }
        startActivitySafely(context, toStart);
    }

    /**
     * Shares text through the system chooser.
     */
    public static void shareDocumaent(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivitySafely(context, Intent.createChooser(intent, "Share Via"));
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void call(Context context, String mobile) {
        if (!hasText(mobile)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile.trim()));
        startActivitySafely(context, intent);
    }

    private static void startActivitySafely(Context context, Intent intent) {
        if (getActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "No activity for " + intent + ": " + e);
        }
    }

    /**
     * The contact picked from the phone book (an ACTION_PICK result on the phone content Uri).
     * The mobile keeps only its last 10 digits and is null when the entry has no number.
     */
    public static Subscriber getSelectedContact(Context context, Uri contactUri) {
        Subscriber subscriber = new Subscriber();
        if (contactUri == null) {
            return subscriber;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contactUri, new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                subscriber.setName(name);
                if (hasText(number) && lastTenDigits(number).length() > 0) {
                    subscriber.setMobile(lastTenDigits(number));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return subscriber;
    }

    /**
     * All phone numbers in the phone book, one Contact per number, sorted by name. A non-null
     * filter keeps only names containing it.
     */
    public static ArrayList<Contact> getAllContacts(ContentResolver resolver, String filter) {
        ArrayList<Contact> contacts = new ArrayList<>();
        String selection = null;
        String[] selectionArgs = null;
        if (hasText(filter)) {
            selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?";
            selectionArgs = new String[]{"%" + filter.trim() + "%"};
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    selection, selectionArgs,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Contact contact = new Contact();
                    contact.setName(cursor.getString(0));
                    contact.setContact(cursor.getString(1));
                    contacts.add(contact);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * Readable address for the coordinates, "" when none is found. It may block, so call it off
     * the main thread.
     */
    public static String getLocationCityName(double latitude, double longitude) {
        if (AppGlobals.appContext == null) {
            return "";
        }
        return AppPreferences.getCompleteAddressString(AppGlobals.appContext, latitude, longitude).trim();
    }

    // </editor-fold>

    // <editor-fold desc="keyboard, status bar and fragments">

    /**
     * Hides the soft keyboard and keeps it hidden when the screen starts.
     */
    public static void hideKeyBordOnStartup(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = window.getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * True when the soft keyboard seems to be up: the visible part of the window is more than a
     * quarter shorter than the screen.
     */
    public static boolean isKeyboardVisible(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getRootView().getHeight();
        if (screenHeight <= 0) {
            return false;
        }
        return screenHeight - visible.bottom > screenHeight / 4;
    }

    public static void statusBarColorChange(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    /**
     * Replaces the container's fragment, with a fade. With addToBackStack, back returns to the
     * previous fragment.
     */
    public static void loadFragment(FragmentActivity activity, int containerId, Fragment fragment, boolean addToBackStack) {
        replaceFragment(activity, containerId, fragment, addToBackStack, true);
    }

    /**
     * Same as loadFragment without the animation; used for the first fragment of a screen.
     */
    public static void loadFragment2(FragmentActivity activity, int containerId, Fragment fragment, boolean addToBackStack) {
        replaceFragment(activity, containerId, fragment, addToBackStack, false);
    }

    private static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment,
                                        boolean addToBackStack, boolean animate) {
        if (activity == null || fragment == null) {
            return;
        }
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes the fragment; when it came from the back stack, the previous one comes back.
     */
    public static void unloadFragment(FragmentActivity activity, Fragment fragment) {
        if (activity == null || fragment == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // </editor-fold>

    // <editor-fold desc="device, storage and network">

    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The app's folder for a kind of file, created when missing: "root" is the base folder, any
     * other type a sub-folder of it. The base is the app's external files folder, or its internal
     * files folder when there is no external storage.
     */
    public static File getAppDirectory(String type, Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = (type == null || type.equalsIgnoreCase("root")) ? base : new File(base, type);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "Could not create " + dir);
        }
        return dir;
    }

    /**
     * Copies the content a picker returned into file, for an upload.
     */
    public static File copyPicked(Context context, Uri uri, File file) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
        return file;
    }

    /**
     * S3 transfers for the app's buckets. When the "doctor.server" system property is set, the
     * client talks to that server with path-style bucket URLs.
     */
    public static TransferUtility getTransferUtility(Context context) {
        AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials("local", "local"));
        String server = System.getProperty("doctor.server");
        if (server != null && server.trim().length() > 0) {
            s3.setEndpoint(server.trim());
            s3.setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new TransferUtility(s3, appContext);
    }

    /**
     * Opens the pen clipboard for the folder's patient. The folder and patient become the current
     * clipboard patient; a connected device goes straight to the live page, otherwise the pairing
     * screen opens.
     */
    public static void deviceReconnection(String folderId, String folderName, String patientName,
                                          String patientMobile, Context context) {
        ClipboardPatientModel model = new ClipboardPatientModel();
        model.setFolder_id(folderId);
        model.setFolder_name(folderName);
        model.setName(patientName);
        model.setPatient_mobile(patientMobile);
        AppGlobals.setClipGlobalmodel(model);

        Intent intent = new Intent(context, AppGlobals.is_Device_Connected
                ? LiveModeActivity.class : ClipboardActivity.class);
        startActivitySafely(context, intent);
    }

    public static void callGoogleAnalytics(Activity activity, String screenName) {
        try {
            Tracker tracker = AppGlobals.getInstance().getTracker(AppGlobals.TrackerName.APP_TRACKER);
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.w(TAG, "Analytics not sent: " + e);
        }
    }

    /**
     * Keeps a chat message received from Firebase in the offline message table, so the chat
     * screen can show it. A row with the same unique id is overwritten.
     */
    public static void add_message_to_db(Context context, long dateTime, ChatModel model, String chatReference,
                                         String uniqueMsgId, String msgFromStatus, String msgToStatus,
                                         String messageStatus, String firebaseKey, String isOpen,
                                         String doctorId, String patientId) {
        ContentValues values = new ContentValues();
        values.put("message_string", gson.toJson(model));
        values.put("message_status", messageStatus);
        values.put(OFFLINE_MESSAGE_TABLE_UNIQUE_ID, uniqueMsgId);
        values.put("firebase_key", firebaseKey);
        values.put("isOpen", isOpen);
        values.put("msg_from_status", msgFromStatus);
        values.put("msgToStatus", msgToStatus);
        values.put("doctor_id", doctorId);
        values.put("patient_id", patientId);
        values.put("date_time", dateTime);
        values.put("chat_reference", chatReference);

        String table = TableType.OFFLINEMESSAGETABLE.getTableName();
        DatabaseMgr databaseMgr = DatabaseMgr.getInstance(context);
        int updated = 0;
        if (uniqueMsgId != null) {
            updated = databaseMgr.updateTable(table, values, OFFLINE_MESSAGE_TABLE_UNIQUE_ID + "=?",
                    new String[]{uniqueMsgId});
        }
        if (updated < 1) {
            databaseMgr.insertInDB(table, values);
        }
    }

    // </editor-fold>

    // <editor-fold desc="notifications">

    /**
     * Shows the push message as a notification; with several pending messages they are listed in
     * an inbox-style notification. The pending list is also kept for the floating chat head
     * (FloatingWidgetService reads it back with convert_string_to_list_notification).
     */
    public static void generateNotification(Context context, Message message, ArrayList<Message> pending) {
        if (context == null || message == null) {
            return;
        }
        JsonObject fields = gson.toJsonTree(message).getAsJsonObject();
        String title = jsonString(fields, "title");
        String text = jsonString(fields, "message");
        if (!hasText(title)) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            launch = new Intent();
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(notificationIcon(context))
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(contentIntent);

        if (pending != null && pending.size() > 1) {
            NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
            for (Message item : pending) {
                JsonObject itemFields = gson.toJsonTree(item).getAsJsonObject();
                inbox.addLine(jsonString(itemFields, "title") + ": " + jsonString(itemFields, "message"));
            }
            inbox.setSummaryText(pending.size() + " new messages");
            builder.setStyle(inbox).setNumber(pending.size());
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            String flag = message.getFlag() == null ? "" : message.getFlag();
            manager.notify(flag.hashCode(), builder.build());
        }

        SharedPreferences prefs = context.getSharedPreferences(OVERLAY_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(OVERLAY_KEY, gson.toJson(pending == null ? new ArrayList<Message>() : pending)).commit();
        // The chat head reads the list when it is created, so it is restarted to show this one.
        Intent chatHead = new Intent(context, FloatingWidgetService.class);
        context.stopService(chatHead);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            context.startService(chatHead);
        }
    }

    /**
     * Ongoing status line of the pen clipboard, for example its battery level. Each call replaces
     * the previous one.
     */
    public static void CreateDeviceStatusNotification(String title, String text) {
        Context context = AppGlobals.appContext;
        if (context == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(notificationIcon(context))
                .setContentTitle(title)
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(DEVICE_STATUS_NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * Sends the unread count to launchers that show a badge on the app icon.
     */
    public static void setBadge(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        if (component == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }

    private static int notificationIcon(Context context) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.stat_notify_chat;
    }

    private static String jsonString(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    // </editor-fold>
}
