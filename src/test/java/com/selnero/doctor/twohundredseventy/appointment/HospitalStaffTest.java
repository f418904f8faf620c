/*
 * Tests the screen opened from the home's Hospital Staff entry: search, department and letter
 * filters for everyone, plus profile, edit, delete, call, chat, booking and settings for an admin.
 * @Before seeds three doctors in two categories and those two categories; @After empties both
 * tables and sets AppGlobals.filtercategory back to 0, so each test starts from the same static
 * value. open signs in, optionally as admin, opens the entry and waits for all three doctors. Rows
 * come from SettingScreens.row, and options opens a row's action panel before an action is tapped.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AppointmentAddStaff;
import com.selnero.doctor.twohundredseventy.activities.Appointment_activity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.StaffManagement;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.selnero.doctor.twohundredseventy.appointment.SettingScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hospital's doctors from the home's "Hospital Staff": filter, edit, delete, call, chat, book, configure. */
public class HospitalStaffTest extends AppTest {

    /**
     * Ids returned by insert, used to look up stored rows and to check Intent extras.
     */
    private int arun, bela;

    @Before
    public void doctors() {
        // Only the first doctor has a firebase token, which the chat test relies on.
        arun = backend.state().insert("appointment_staff", row("name", "Arun Rao", "staff_mobile", "9876690950", "category", "Cardiology", "firebase_token", "token-arun"));
        bela = backend.state().insert("appointment_staff", row("name", "Bela Das", "staff_mobile", "9876690951", "category", "Dermatology"));
        backend.state().insert("appointment_staff", row("name", "Meena Iyer", "staff_mobile", "9876690952", "category", "Cardiology"));
        backend.state().insert("appointment_categories", row("name", "Cardiology", "image", ""));
        backend.state().insert("appointment_categories", row("name", "Dermatology", "image", ""));
    }

    @After
    public void clear() {
        backend.state().table("appointment_staff").clear();
        backend.state().table("appointment_categories").clear();
        AppGlobals.filtercategory = 0;
    }

    private StaffManagement open(String name, String mobile, boolean admin) throws Exception {
        if (admin) {
            backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+91" + mobile));
        }
        DrawerActivity home = signIn(name, mobile);
        // openEntry opens the home entry with this label and returns the screen it started.
        Activity screen = openEntry(home, home.getString(R.string.hospital_staff));
        assertTrue(screen instanceof StaffManagement);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.doctor_list);
        // Waits for all three seeded doctors before any test acts.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return (StaffManagement) screen;
    }

    private static RecyclerView doctors(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.doctor_list);
    }

    private static String name(Activity screen, int position) {
        // The doctor's name is read from the deptname label.
        return ((TextView) row(doctors(screen), position).findViewById(R.id.deptname)).getText().toString();
    }

    /** Opens a row's options, as a tap on the row does. */
    private static View options(Activity screen, int position) {
        // Taps only when the options panel is hidden, so a second call on an open row does not tap
        // again.
        if (row(doctors(screen), position).findViewById(R.id.lloption).getVisibility() != View.VISIBLE) {
            row(doctors(screen), position).findViewById(R.id.crdmain).performClick();
        }
        // The row is fetched again after the tap, so the check runs on the view now at that
        // position.
        View row = row(doctors(screen), position);
        assertEquals(View.VISIBLE, row.findViewById(R.id.lloption).getVisibility());
        return row;
    }

    @Test
    public void aPatientFiltersTheDoctorsByNameDepartmentAndLetter() throws Exception {
        final StaffManagement screen = open("Kiran", "9876690901", false);
        final RecyclerView list = doctors(screen);
        ((TextView) screen.findViewById(R.id.edtsearch)).setText("bela");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Bela Das", name(screen, 0));
        ((TextView) screen.findViewById(R.id.edtsearch)).setText("");
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        RecyclerView departments = (RecyclerView) screen.findViewById(R.id.department_list);
        // One department per seeded category.
        assertEquals(2, departments.getAdapter().getItemCount());
        // The first department is Cardiology, which has two of the three doctors.
        row(departments, 0).findViewById(R.id.crdmain).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Arun Rao", name(screen, 0));
        assertEquals("Meena Iyer", name(screen, 1));

        RecyclerView letters = (RecyclerView) screen.findViewById(R.id.alphabet_list);
        // "#" comes first; tapping it later brings all three doctors back.
        assertEquals("#", ((TextView) row(letters, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("M", ((TextView) row(letters, 3).findViewById(R.id.name)).getText().toString());
        // The letter at index 3 is M, which leaves only the one doctor whose name starts with M.
        row(letters, 3).findViewById(R.id.llmain).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Meena Iyer", name(screen, 0));
        row(letters, 0).findViewById(R.id.llmain).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aPatientSeesADoctorsProfileWithTheNumberHiddenIfAsked() throws Exception {
        JsonObject doctor = backend.state().table("appointment_staff").get(arun);
        // Set on the stored row before the screen opens, so the profile shows them.
        doctor.addProperty("education", "MD");
        doctor.addProperty("exp_year", "12");
        doctor.addProperty("exp_month", "4");
        doctor.addProperty("show_mobile", "NO");
        final StaffManagement screen = open("Lalit", "9876690906", false);
        options(screen, 0).findViewById(R.id.llprofile).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edtName) != null);
        Dialog profile = ShadowDialog.getLatestDialog();
        waitFor(() -> "Arun Rao".equals(((TextView) profile.findViewById(R.id.edtName)).getText().toString()));
        assertEquals("MD", ((TextView) profile.findViewById(R.id.edtEducation)).getText().toString());
        assertEquals("12", ((TextView) profile.findViewById(R.id.txtExpYear)).getText().toString());
        assertEquals("4", ((TextView) profile.findViewById(R.id.txtExpMonth)).getText().toString());
        assertEquals("Cardiology", ((TextView) profile.findViewById(R.id.txtCategory)).getText().toString());
        // With show_mobile set to NO the number shows as asterisks.
        assertEquals("**********", ((TextView) profile.findViewById(R.id.txtNumber)).getText().toString());
        // a doctor with no experience on file
        profile.findViewById(R.id.close).performClick();
        options(screen, 1).findViewById(R.id.llprofile).performClick();
        // Waits for a new dialog rather than the closed one, filled with the second doctor's name.
        waitFor(() -> ShadowDialog.getLatestDialog() != profile && ShadowDialog.getLatestDialog().findViewById(R.id.edtName) != null
                && "Bela Das".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edtName)).getText().toString()));
    }

    @Test
    public void theAdminEditsADoctorsDetails() throws Exception {
        final StaffManagement screen = open("Dr. Bose", "9876690902", true);
        // Position 1 is the second seeded doctor.
        options(screen, 1).findViewById(R.id.lledit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.detail_name) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Bela Das", ((TextView) dialog.findViewById(R.id.detail_name)).getText().toString());
        assertEquals("9876690951", ((TextView) dialog.findViewById(R.id.detail_mobile)).getText().toString());
        ((TextView) dialog.findViewById(R.id.detail_name)).setText("Bela Das Gupta");
        ((TextView) dialog.findViewById(R.id.detail_category)).setText("Skin");
        dialog.findViewById(R.id.detail_save).performClick();
        // The toast marks the save as done; the stored row and then the list row must show the new
        // values.
        waitFor(() -> "Doctor updated".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject doctor = backend.state().table("appointment_staff").get(bela);
        assertEquals("Bela Das Gupta", doctor.get("name").getAsString());
        assertEquals("Skin", doctor.get("category").getAsString());
        waitFor(() -> "Bela Das Gupta".equals(name(screen, 1)));
    }

    @Test
    public void theAdminDeletesADoctor() throws Exception {
        final StaffManagement screen = open("Dr. Bose", "9876690903", true);
        options(screen, 1).findViewById(R.id.lldelete).performClick();
        // crdyes confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.crdyes).performClick();
        waitFor(() -> !backend.state().table("appointment_staff").containsKey(bela));
        assertEquals(2, doctors(screen).getAdapter().getItemCount());
        // With the second doctor gone, the third moves up to position 1.
        assertEquals("Meena Iyer", name(screen, 1));
        assertEquals(2, backend.state().table("appointment_staff").size());
    }

    @Test
    public void theAdminCallsAndChatsWithADoctor() throws Exception {
        // CALL_PHONE is granted first, so the tap starts a direct ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        final StaffManagement screen = open("Dr. Bose", "9876690904", true);
        options(screen, 0).findViewById(R.id.llcall).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call uses the stored number as is, while the chat's To extra adds +91.
        assertEquals("tel:9876690950", call.getData().toString());

        options(screen, 0).findViewById(R.id.llchat).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("+919876690950", chat.getStringExtra("To"));
        assertEquals("token-arun", chat.getStringExtra("Token"));
        assertEquals("Arun Rao", chat.getStringExtra("to_username"));

        // a doctor who has no chat token cannot be chatted with
        options(screen, 1).findViewById(R.id.llchat).performClick();
        assertEquals("Doctor is not available on chat", ShadowToast.getTextOfLatestToast());
        // No chat screen is started for that doctor.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theAdminBooksWithAndConfiguresADoctor() throws Exception {
        final StaffManagement screen = open("Dr. Bose", "9876690905", true);
        View row = options(screen, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.llbook).getVisibility());
        row.findViewById(R.id.llbook).performClick();
        Intent book = shadowOf(screen).getNextStartedActivity();
        assertEquals(Appointment_activity.class.getName(), book.getComponent().getClassName());
        // The staff id is passed as a string in the hospital extra.
        assertEquals(String.valueOf(arun), book.getStringExtra("hospital"));
        assertEquals("Dashboard", book.getStringExtra("update_notification"));

        row.findViewById(R.id.llsetting).performClick();
        // The settings tap is checked through the activity SettingScreens.start returns.
        Activity staff = SettingScreens.start(screen);
        assertTrue(staff instanceof AppointmentAddStaff);
        // The static staffid holds the configured doctor's id.
        assertEquals(arun, AppointmentAddStaff.staffid);
        waitFor(() -> "Arun Rao".equals(((TextView) staff.findViewById(R.id.staff_name)).getText().toString()));
        assertFalse(staff.isFinishing());
    }
}
