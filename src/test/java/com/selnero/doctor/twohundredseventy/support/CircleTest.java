/*
 * Checks the doctor circle screen reached from the home grid: listing, search, reload on a local
 * broadcast, favourites, profile views, chat invite, dialing, newsletter and photo zoom. Before
 * each test, doctors() empties the circle tables and inserts three known doctors, so list counts
 * and row order are exact. openCircle signs in, optionally as an admin through admin_mobiles, taps
 * the "Doctor circle" entry and builds DoctorCircle from the started intent. doctorList waits for
 * the adapter to hold the expected count, then lays the list out so getChildAt returns rows. What
 * a row shows and does depends on the role and on the APP_CATEGORY config, which the @After step
 * resets to "DOCTOR".
 */
package com.selnero.doctor.twohundredseventy.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.EditProfileActivity;
import com.selnero.doctor.twohundredseventy.activities.ZoomActivity;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The doctor circle: browse, search, reload on push, favourites, profiles, invite, call, newsletter, photo. */
public class CircleTest extends AppTest {

    /**
     * Clearing both tables first keeps earlier tests' doctors and favourites out of the counts,
     * which start at exactly 3.
     */
    @Before
    public void doctors() {
        backend.state().table("circle_doctors").clear();
        backend.state().table("circles").clear();
        // Only Dr Anil is recent and has an apk URL; the other two have neither, which the recent
        // list and newsletter tests rely on.
        doctor("Dr Anil", "Cardiology", "Pune", "101", "+919800000101", "YES", "https://apps.example/anil.apk");
        doctor("Dr Bina", "Dermatology", "Nashik", "102", "+919800000102", "NO", "");
        doctor("Dr Chetan", "Orthopaedics", "Pune", "103", "+919800000103", "NO", "");
    }

    @After
    public void doctorCategory() {
        // Undoes the HOSPITAL category that the profile test sets.
        backend.state().config.addProperty("APP_CATEGORY", "DOCTOR");
    }

    /**
     * Every doctor gets the same education, experience "5.3", 40 users and show_mobile "NO". The
     * thin_app_id, for example "101", also forms the doctor_id "d101", the image URL and the token
     * "token101". The int that insert returns is passed on to the caller.
     */
    private static int doctor(String name, String category, String city, String appId, String mobile, String recent, String apk) {
        JsonObject row = new JsonObject();
        for (String[] kv : new String[][]{{"username", name}, {"education", "MBBS"}, {"experience", "5.3"}, {"tot_users", "40"},
                {"city", city}, {"state", "Maharashtra"}, {"category", category}, {"image", "https://uploads.example/" + appId + ".png"},
                {"apk_url", apk}, {"doctor_id", "d" + appId}, {"thin_app_id", appId}, {"mobile", mobile},
                {"firebase_token", "token" + appId}, {"is_recent", recent}, {"description", "Clinic in " + city},
                {"show_mobile", "NO"}}) {
            row.addProperty(kv[0], kv[1]);
        }
        return backend.state().insert("circle_doctors", row);
    }

    private static Activity openCircle(String name, String mobile, boolean practice) throws Exception {
        if (practice) {
            // Admin status comes from the number being listed with its "+91" prefix before
            // sign-in, the same way HomeTest makes an ADMIN.
            backend.state().config.getAsJsonArray("admin_mobiles").add("+91" + mobile);
        }
        DrawerActivity home = signIn(name, mobile);
        waitFor(() -> home.findViewById(R.id.dashboard_grid) != null);
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals("Doctor circle")) {
                grid.performItemClick(null, i, i);
                Intent next = shadowOf(home).getNextStartedActivity();
                // Builds DoctorCircle directly from the started intent, so its extras reach the
                // screen.
                return Robolectric.buildActivity(com.selnero.doctor.twohundredseventy.activities.DoctorCircle.class, next).setup().get();
            }
        }
        throw new AssertionError("no doctor circle entry");
    }

    private static RecyclerView doctorList(Activity circle, int count) throws Exception {
        RecyclerView list = (RecyclerView) circle.findViewById(R.id.recycler_doctor_circle);
        // Waiting on the count and the visibility together makes sure a reload or search result
        // has been shown, not just queued.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getVisibility() == View.VISIBLE);
        layout(list);
        return list;
    }

    private static void layout(View list) {
        // A RecyclerView has no child rows until it is measured and laid out; a fixed 480 by 4000
        // gives it room for the rows these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aUserBrowsesAndSearchesTheCircle() throws Exception {
        Activity circle = openCircle("Lata", "9876502001", false);
        RecyclerView list = doctorList(circle, 3);
        assertEquals("Dr Anil", text(list.getChildAt(0), R.id.dr_name));
        // tot_users "40" is shown as "40 Users".
        assertEquals("40 Users", text(list.getChildAt(0), R.id.totaluser));
        assertEquals(View.VISIBLE, circle.findViewById(R.id.recent).getVisibility());
        // The recent list holds 1 row, since only Dr Anil has is_recent "YES".
        assertEquals(1, ((RecyclerView) circle.findViewById(R.id.recycler_recent_doctor_circle)).getAdapter().getItemCount());

        circle.findViewById(R.id.search_doctor).performClick();
        waitFor(() -> circle.findViewById(R.id.edtsearch).getVisibility() == View.VISIBLE);
        ((TextView) circle.findViewById(R.id.edtsearch)).setText("derma");
        circle.findViewById(R.id.search_doctor).performClick();
        RecyclerView found = doctorList(circle, 1);
        // "derma" matches only the Dermatology doctor, so the list shrinks to Dr Bina and the
        // recent section hides.
        assertEquals("Dr Bina", text(found.getChildAt(0), R.id.dr_name));
        assertEquals(View.GONE, circle.findViewById(R.id.recent).getVisibility());

        circle.findViewById(R.id.showall).performClick();
        // Show all brings back all 3 rows.
        doctorList(circle, 3);
    }

    @Test
    public void aPushReloadsTheCircleAndMarksItsNotificationsRead() throws Exception {
        Activity circle = openCircle("Mohan", "9876502002", false);
        doctorList(circle, 3);
        ChatModel push = new ChatModel();
        push.setModule_type("DOCTOR_CIRCLE");
        push.setIs_read("0");
        ChatDao.getInstance(circle).addNotification(push);
        // The fourth doctor is added to the backend only; the screen shows it after the broadcast
        // makes it reload.
        doctor("Dr Divya", "Paediatrics", "Pune", "104", "+919800000104", "NO", "");

        // The doctor_circle broadcast with NEW_APP_LOGIN reloads the list to 4 rows and marks the
        // stored DOCTOR_CIRCLE notifications read.
        LocalBroadcastManager.getInstance(circle).sendBroadcast(new Intent("doctor_circle").putExtra("message", "NEW_APP_LOGIN"));
        RecyclerView list = doctorList(circle, 4);
        assertEquals("Dr Divya", text(list.getChildAt(3), R.id.dr_name));
        assertEquals(0, ChatDao.getInstance(circle).getUnreadModuleTypeCount("DOCTOR_CIRCLE"));
    }

    @Test
    public void thePracticeAddsADoctorToItsFavouritesAndTakesItOut() throws Exception {
        Activity circle = openCircle("Dr Rao", "9876502003", true);
        RecyclerView list = doctorList(circle, 3);
        View row = list.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.favourite).getVisibility());
        row.findViewById(R.id.favourite).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming adds a circles row whose add_with_id is Dr Bina's thin_app_id "102", with her
        // mobile and token.
        assertEquals("Do you want to show Dr Bina in your favourite doctor circle ?", text(confirm.getWindow().getDecorView(), R.id.msg));
        confirm.findViewById(R.id.yes).performClick();
        waitFor(() -> backend.state().find("circles", "add_with_id", "102") != null);
        JsonObject added = backend.state().find("circles", "add_with_id", "102");
        assertEquals("+919800000102", added.get("add_with_mobile").getAsString());
        assertEquals("token102", added.get("add_with_token").getAsString());

        // The adapter change can replace the row views, so the list is laid out again each time
        // until position 1 has a holder.
        waitFor(() -> {
            layout(list);
            return list.findViewHolderForAdapterPosition(1) != null;
        });
        View changed = list.findViewHolderForAdapterPosition(1).itemView;
        changed.findViewById(R.id.favourite).performClick();
        // The second click on the same row's heart removes the circles row.
        waitFor(() -> backend.state().find("circles", "add_with_id", "102") == null);
    }

    @Test
    public void aHospitalUserSeesADoctorsProfileWithTheNumberHidden() throws Exception {
        backend.state().config.addProperty("APP_CATEGORY", "HOSPITAL");
        Activity circle = openCircle("Nisha", "9876502004", false);
        RecyclerView list = doctorList(circle, 3);
        // In the HOSPITAL category the row's bottom action bar is hidden, and a row tap opens a
        // profile dialog instead of another screen.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.llbottom).getVisibility());
        list.getChildAt(2).findViewById(R.id.llmain).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edtName) != null
                && "Dr Chetan".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.edtName)));
        View profile = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // show_mobile "NO" shows the number as ten stars.
        assertEquals("**********", text(profile, R.id.txtNumber));
        // Experience "5.3" is split at the dot into 5 years and 3 months.
        assertEquals("5", text(profile, R.id.txtExpYear));
        assertEquals("3", text(profile, R.id.txtExpMonth));
        assertEquals("Orthopaedics", text(profile, R.id.txtCategory));
    }

    @Test
    public void elsewhereARowOpensTheDoctorsAppProfile() throws Exception {
        Activity circle = openCircle("Omkar", "9876502005", false);
        RecyclerView list = doctorList(circle, 3);
        // In the DOCTOR category a row tap starts EditProfileActivity with the doctor's
        // thin_app_id, "101" for Dr Anil, as the ID extra.
        list.getChildAt(0).findViewById(R.id.llmain).performClick();
        Intent next = shadowOf(circle).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("ID"));
    }

    @Test
    public void aUserInvitesADoctorToLiveChat() throws Exception {
        Activity circle = openCircle("Pooja", "9876502006", false);
        RecyclerView list = doctorList(circle, 3);
        list.getChildAt(0).findViewById(R.id.llChat).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to invite Dr Anil for live chat ?", text(confirm.getWindow().getDecorView(), R.id.msg));
        // Confirming starts the chat screen with both numbers, the doctor's token and name, and
        // also makes the backend record a chat_link_sms row from this user to the doctor.
        confirm.findViewById(R.id.yes).performClick();
        Intent chat = shadowOf(circle).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("+919800000101", chat.getStringExtra("To"));
        assertEquals("+919876502006", chat.getStringExtra("From"));
        assertEquals("token101", chat.getStringExtra("Token"));
        assertEquals("Dr Anil", chat.getStringExtra("to_username"));
        waitFor(() -> backend.state().find("chat_link_sms", "from_mobile", "+919876502006") != null);
        assertEquals("+919800000101", backend.state().find("chat_link_sms", "from_mobile", "+919876502006").get("to_mobile").getAsString());
    }

    @Test
    public void thePracticeCallsOpensTheNewsletterAndZoomsThePhoto() throws Exception {
        Activity circle = openCircle("Dr Sen", "9876502007", true);
        RecyclerView list = doctorList(circle, 3);
        View anil = list.getChildAt(0);
        anil.findViewById(R.id.llCall).performClick();
        Intent dial = shadowOf(circle).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI has the "+" percent-encoded as %2B.
        assertEquals("tel:%2B919800000101", dial.getData().toString());

        // Dr Anil has an apk URL, so his newsletter button opens it with ACTION_VIEW.
        anil.findViewById(R.id.llNewsletter).performClick();
        Intent view = shadowOf(circle).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://apps.example/anil.apk", view.getData().toString());
        // Dr Bina's apk URL is empty; the loop drains every intent started afterwards and checks
        // that none of them carries an action.
        list.getChildAt(1).findViewById(R.id.llNewsletter).performClick();
        for (Intent started = shadowOf(circle).getNextStartedActivity(); started != null; started = shadowOf(circle).getNextStartedActivity()) {
            assertNull(started.getAction());
        }

        // Tapping the photo starts ZoomActivity with TYPE "IMAGE" and the row's image URL.
        anil.findViewById(R.id.imgProfile).performClick();
        Intent zoom = shadowOf(circle).getNextStartedActivity();
        assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("IMAGE", zoom.getStringExtra("TYPE"));
        assertEquals("https://uploads.example/101.png", zoom.getStringExtra("IMAGE"));
    }
}
