/*
 * Exercises the checks the home screen runs after sign-in. Most tests change a value in the fake
 * backend's config, sign in, and then call getAppVersionAfterPermission again when they need the
 * same checks re-run against new config. The checks covered are the minimum-version and
 * maintenance dialogs, the support-chat menu entry, the once-per-resume user log, the banner pager
 * with its tap count and admin-only image replacement, and the hospital branch picker. Dialogs are
 * found through ShadowDialog.getLatestDialog, so a test must wait until the dialog it wants is the
 * latest one. restoreBackend resets the shared config keys after each test.
 */
package com.selnero.doctor.twohundredseventy.start;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home, and what every screen does on resume: version, maintenance, support, user log. */
public class HomeTest extends AppTest {

    /**
     * Puts back every config key a test in this class overrides, so the order tests run in does
     * not matter.
     */
    @After
    public void restoreBackend() {
        backend.state().config.addProperty("min_version", "1.0");
        backend.state().config.addProperty("is_maintenance", "NO");
        backend.state().config.addProperty("APP_CATEGORY", "DOCTOR");
    }

    @Test
    public void anOlderVersionIsAskedToUpdateAndMaintenanceShowsItsMessage() throws Exception {
        // Raised before sign-in so the first version check already demands an update.
        backend.state().config.addProperty("min_version", "2.0");
        final DrawerActivity home = signIn("Kiran", "9876500011");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        // The update dialog shows its txtCCNext button; the maintenance dialog below hides it,
        // which is how the two are told apart.
        assertEquals(View.VISIBLE, update.findViewById(R.id.txtCCNext).getVisibility());
        assertTrue(AppGlobals.isUpdateDialogOpen || update.isShowing());

        backend.state().config.addProperty("is_maintenance", "YES");
        backend.state().config.addProperty("maintenance_message", "Closed for upkeep until noon");
        // Re-runs the version check against the changed config without building a new activity.
        home.getAppVersionAfterPermission();
        // Waits until a dialog other than the update dialog is the latest one, because the
        // maintenance dialog is a separate Dialog instance.
        waitFor(() -> ShadowDialog.getLatestDialog() != update);
        Dialog maintenance = ShadowDialog.getLatestDialog();
        assertEquals("Closed for upkeep until noon", ((TextView) maintenance.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, maintenance.findViewById(R.id.txtCCNext).getVisibility());

        backend.state().config.addProperty("is_maintenance", "NO");
        backend.state().config.addProperty("min_version", "1.0");
        // With maintenance off and min_version back at "1.0", the re-run check closes the
        // maintenance dialog.
        home.getAppVersionAfterPermission();
        waitFor(() -> !maintenance.isShowing());
    }

    @Test
    public void aSupportUserGetsChatSupportInTheDrawer() throws Exception {
        DrawerActivity home = signIn("Meena", "9876500012");
        View menu = home.findViewById(R.id.nav_view);
        // Before the backend flags the user, the chat support item is hidden; setting
        // is_support_user to "YES" and re-running the check makes it visible and copies the flag
        // into AppGlobals.
        assertFalse(((android.support.design.widget.NavigationView) menu).getMenu().findItem(R.id.nav_chat_support).isVisible());
        user("+919876500012").addProperty("is_support_user", "YES");
        home.getAppVersionAfterPermission();
        waitFor(() -> ((android.support.design.widget.NavigationView) menu).getMenu().findItem(R.id.nav_chat_support).isVisible());
        assertEquals("YES", AppGlobals.is_support_user);
    }

    @Test
    public void theUserLogIsPostedOnceOnResume() throws Exception {
        signIn("Arun", "9876500013");
        final String userId = user("+919876500013").get("user_id").getAsString();
        // Set before building a fresh DrawerActivity, so that its first resume posts exactly one
        // user log and then clears the flag.
        AppGlobals.add_user_log = true;
        ActivityController<DrawerActivity> restarted = org.robolectric.Robolectric.buildActivity(DrawerActivity.class).setup();
        waitFor(() -> !AppGlobals.add_user_log);
        assertEquals(1, count(userId));
        // A second resume with the flag already cleared must not post again, so the count stays at
        // 1.
        restarted.pause().resume();
        waitFor(() -> true);
        assertEquals(1, count(userId));
    }

    /**
     * Counts the rows of the backend's user_logs table whose user_id matches, across all rows.
     */
    private static int count(String userId) {
        int n = 0;
        for (JsonObject log : backend.state().table("user_logs").values()) {
            if (log.get("user_id").getAsString().equals(userId)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theHomeShowsThePracticesBannersAndCountsTaps() throws Exception {
        // Edits the position-0 banner row before sign-in, so the home loads the new image URL and
        // stores it in the FirstImage preference.
        JsonObject banner = backend.state().find("banners", "position", "0");
        banner.addProperty("image", "https://uploads.example/banner/spring.png");
        final DrawerActivity home = signIn("Lata", "9876500014");
        waitFor(() -> "https://uploads.example/banner/spring.png".equals(myPrefs().getString("FirstImage", null)));
        assertEquals("DOCTOR", AppGlobals.App_category);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        waitFor(() -> pager.findViewById(R.id.img_pager_item) != null);
        // Tapping the first page's image raises that banner's clicks in the backend, from none to
        // 1.
        pager.getChildAt(0).findViewById(R.id.img_pager_item).performClick();
        waitFor(() -> banner.get("clicks").getAsInt() == 1);
        // A plain user sees no edit button on the banner.
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.edit).getVisibility());
    }

    @Test
    public void onlyThePracticeMayEditBanners() throws Exception {
        JsonArray admins = backend.state().config.getAsJsonArray("admin_mobiles");
        // Adding the number to admin_mobiles before sign-in gives this user the ADMIN role, which
        // shows the edit button.
        admins.add(new JsonPrimitive("+919876500015"));
        final DrawerActivity home = signIn("Dr. Rao", "9876500015");
        assertEquals("ADMIN", AppGlobals.appointment_user_role);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        waitFor(() -> pager.getChildCount() > 0);
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.edit).getVisibility());

        // The edit button starts an activity for a result; the test answers it with a URI of a
        // file it writes itself.
        pager.getChildAt(0).findViewById(R.id.edit).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        File image = new File(home.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(image);
        // Four bytes are written, so the uploaded object checked below must be 4 bytes long.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        runTransfer();
        waitFor(() -> !backend.state().find("banners", "position", "0").get("image").getAsString().isEmpty());
        // The stored object's key is "/selnero/" followed by the URL path after the upload host,
        // for example ".../banner/x.png" gives "/selnero/banner/x.png".
        String url = backend.state().find("banners", "position", "0").get("image").getAsString();
        assertTrue(url.startsWith("https://uploads.example/banner/"));
        assertEquals(4, backend.objects().get("/selnero/" + url.substring("https://uploads.example/".length())).length);
        // The new URL also ends up in the FirstImage preference.
        waitFor(() -> url.equals(myPrefs().getString("FirstImage", null)));
    }

    @Test
    public void aHospitalUserPicksTheBranchOnTheHome() throws Exception {
        // With the HOSPITAL category the home opens a branch picker listing the rows of the
        // branches table.
        backend.state().config.addProperty("APP_CATEGORY", "HOSPITAL");
        for (String branch : new String[]{"North wing", "City centre"}) {
            JsonObject row = new JsonObject();
            row.addProperty("name", branch);
            row.addProperty("branch", branch + " branch");
            backend.state().insert("branches", row);
        }
        final DrawerActivity home = signIn("Nisha", "9876500017");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.location_list) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) dialog.findViewById(R.id.location_list);
        // A spec of 0 is UNSPECIFIED, so the list measures freely; the layout then gives it 600 by
        // 600 so its rows exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        // The second child is "City centre" because the rows are expected in the order they were
        // inserted.
        View second = list.getChildAt(1);
        assertEquals("City centre branch", ((TextView) second.findViewById(R.id.address)).getText().toString());
        // Picking a row closes the dialog and saves the branch name and the id the backend gave
        // that row in the hospital_branch_id preferences.
        second.performClick();
        assertFalse(dialog.isShowing());
        android.content.SharedPreferences branch = home.getSharedPreferences("hospital_branch_id", android.content.Context.MODE_PRIVATE);
        assertEquals("City centre", branch.getString("name", null));
        assertEquals(backend.state().find("branches", "name", "City centre").get("id").getAsString(), branch.getString("branch_id", null));
    }
}
