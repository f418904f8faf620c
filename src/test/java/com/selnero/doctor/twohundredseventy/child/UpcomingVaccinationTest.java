/*
 * Robolectric tests for the vaccination children list. The list is reached from the appointment
 * hub's popup menu and shows each child's next dose, with controls to reschedule it, alert the
 * parent, open the dose, open the folder or call. patientWithChild seeds a parent and a week-old
 * child. openAsPractice adds the signing-in mobile to the backend's admin_mobiles before sign-in,
 * and row returns a child's row once the list has items. The tests click row controls and check
 * dialogs, toasts, started intents and the rows written to backend tables.
 */
package com.selnero.doctor.twohundredseventy.child;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Appointment_activity;
import com.selnero.doctor.twohundredseventy.activities.DocumentDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.VaccinationDetail;
import com.selnero.doctor.twohundredseventy.activities.VaccineChildrenList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The children list for vaccination: each child's next dose, to reschedule, alert the parent or open. */
public class UpcomingVaccinationTest extends ChildTestSupport {

    /**
     * Day and month have no leading zeros, so day 7 of month 3 prints as "7-3-" followed by the
     * year. It matches the date in the reschedule toast, not the stored date.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d-M-yyyy");

    /** A patient of the practice with one child born a week ago. */
    private static JsonObject patientWithChild(String mobile, String parent, String child) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("username", parent);
        user.addProperty("role_id", 1);
        user.addProperty("isVerified", 1);
        backend.state().insert("users", user, "user_id");
        // The child is born one week before today; at that age the tests expect BCG as the next
        // dose, still pending.
        return addChild(mobile, child, LocalDate.now().minusWeeks(1).toString(), "FEMALE");
    }

    /** The practice opens the children list from its appointment hub's menu. */
    private static VaccineChildrenList openAsPractice(String name, String mobile) throws Exception {
        // The number is stored with the "+91" prefix, while signIn takes the bare ten digits. It
        // must be added before signIn is called.
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+91" + mobile));
        return open(signIn(name, mobile));
    }

    private static VaccineChildrenList open(DrawerActivity home) throws Exception {
        Appointment_activity hub = openEntry(home, home.getString(R.string.other_quick_appointment));
        hub.findViewById(R.id.menu_icon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The patient item must be visible to the signed-in user before its listener is called
        // directly.
        assertTrue(menu.getMenu().findItem(R.id.action_patient).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_patient));
        Intent intent = shadowOf(hub).getNextStartedActivity();
        // The hub starts the list with an empty MOBILE extra, and that same intent builds the list
        // screen.
        assertEquals("", intent.getStringExtra("MOBILE"));
        return Robolectric.buildActivity(VaccineChildrenList.class, intent).setup().get();
    }

    /** The row of this child, once the list has loaded. */
    private static View row(VaccineChildrenList screen, String child) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.vaccineList);
        // Waits for at least one item, then scans only the laid-out rows by the name shown in
        // dr_name.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (child.equals(text(list.getChildAt(i), R.id.dr_name))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + child);
    }

    /**
     * Clicks "yes" on whichever dialog is latest, so it must be called while the confirmation is
     * on top.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
    }

    @Test
    public void thePracticeReschedulesAChildsNextDose() throws Exception {
        JsonObject child = patientWithChild("+919876731311", "Anita", "Pihu");
        VaccineChildrenList screen = openAsPractice("Dr Menon", "9876731310");
        View row = row(screen, "Pihu");
        assertEquals("BCG", text(row, R.id.vaccineName));
        assertEquals("PENDING", text(row, R.id.status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.reschedule).getVisibility());

        // the framework's clock (which the picker's calendar reads) set to the app's, as on a device
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 60000);
        row.findViewById(R.id.reschedule).performClick();
        LocalDate day = LocalDate.now().plusDays(3);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, hence the minus one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker is replaced by the confirmation dialog before its message is read.
        waitFor(() -> ShadowDialog.getLatestDialog() != picker);
        assertEquals("Are you sure you want to reschedule ?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.msg));
        confirm();
        waitFor(() -> ("BCG rescheduled to " + day.format(DAY)).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject dose = backend.state().find("child_vaccinations", "dose_name", "BCG");
        assertEquals(child.get("id").getAsInt(), dose.get("child_id").getAsInt());
        // The backend stores the date in LocalDate's ISO form, not in the toast's format.
        assertEquals(day.toString(), dose.get("vac_date").getAsString());
    }

    @Test
    public void thePracticeAlertsTheParentOfADueDose() throws Exception {
        JsonObject child = patientWithChild("+919876731313", "Bela", "Rohan");
        VaccineChildrenList screen = openAsPractice("Dr Pillai", "9876731312");
        View row = row(screen, "Rohan");
        // For the practice, the alert icon is visible; in a parent's list it is INVISIBLE.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img).getVisibility());
        row.findViewById(R.id.img).performClick();
        assertEquals("Send Alert", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
        confirm();
        waitFor(() -> "Vaccination alert sent to the parent of Rohan".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject alert = backend.state().find("vaccination_alerts", "child_id", child.get("id").getAsString());
        // The alert is stored as "UPCOMING" and addressed to the child's parent by user_id.
        assertEquals("UPCOMING", alert.get("day_type").getAsString());
        assertEquals(user("+919876731313").get("user_id").getAsString(), alert.get("parent_user_id").getAsString());
    }

    @Test
    public void aRowOpensTheDoseAndThePhoneCallsTheParent() throws Exception {
        JsonObject child = patientWithChild("+919876731315", "Chitra", "Kavya");
        VaccineChildrenList screen = openAsPractice("Dr Rao", "9876731314");
        View row = row(screen, "Kavya");
        row.findViewById(R.id.llmain).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(VaccinationDetail.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the child id and the vaccine's full name; the detail screen
        // then shows the short dose name.
        assertEquals(child.get("id").getAsInt(), detail.getIntExtra("CHILD_ID", 0));
        assertEquals("Bacillus Calmette-Guerin", detail.getStringExtra("NAME"));
        VaccinationDetail dose = Robolectric.buildActivity(VaccinationDetail.class, detail).setup().get();
        waitFor(() -> "BCG".equals(((TextView) dose.findViewById(R.id.vac_dose)).getText().toString()));

        // the child's vaccination folder
        row.findViewById(R.id.more).performClick();
        Intent folder = shadowOf(screen).getNextStartedActivity();
        assertEquals(DocumentDetailActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("Kavya Vaccination", folder.getStringExtra("title"));
        // The folder id must match the backend folder made for this child, and the folder opens
        // with FLAG "DELETE".
        assertEquals(backend.state().find("folders", "child_id", child.get("id").getAsString()).get("id").getAsInt(), folder.getIntExtra("ID", 0));
        assertEquals("DELETE", folder.getStringExtra("FLAG"));

        row.findViewById(R.id.call).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The call only opens the dialer, with the parent's mobile as a tel: URI.
        assertEquals("tel:+919876731315", call.getDataString());
    }

    @Test
    public void aParentSeesOnlyTheirOwnChildAndNoAlert() throws Exception {
        patientWithChild("+919876731317", "Deepa", "Ishaan");
        DrawerActivity home = signIn("Farida", "9876731316");
        addChild("+919876731316", "Zoya", LocalDate.now().minusWeeks(1).toString(), "FEMALE");
        VaccineChildrenList screen = open(home);
        View row = row(screen, "Zoya");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.vaccineList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.img).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.reschedule).getVisibility());
    }
}
