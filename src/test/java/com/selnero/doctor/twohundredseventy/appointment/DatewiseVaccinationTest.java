/*
 * Drives the vaccination screen's date-wise tab end to end under Robolectric against an in-memory
 * backend. Each test signs a user in, inserts one child, taps the vaccination tile on the home
 * grid, builds the screen from the recorded Intent and selects the second tab, then works on the
 * expandable dose list. Taps, long presses and the top bar's combine, cancel and pending actions
 * are checked against the child_vaccinations rows that dose reads back. openDatewise sets childId
 * and dose reads it, so every test must call openDatewise first; admin rights come from adding the
 * user's +91 number to the config's admin_mobiles.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.VaccinationActivity;
import com.selnero.doctor.twohundredseventy.activities.VaccinationDetail;
import com.selnero.doctor.twohundredseventy.fragments.DatewiseScheduleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The date-wise vaccination tab opens a dose, gives doses combined, cancels doses. */
public class DatewiseVaccinationTest extends AppTest {

    /**
     * Id the backend gave the inserted child; dose filters vaccination rows by it, so it only
     * holds a value once openDatewise has run.
     */
    private int childId;

    /** Signs in, gives the user a child and opens the vaccination screen's date-wise tab. */
    private VaccinationActivity openDatewise(String name, String mobile, boolean admin) throws Exception {
        // The number is added before signIn, so the user is already on the admin list when the
        // session starts.
        if (admin) {
            backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+91" + mobile));
        }
        DrawerActivity home = signIn(name, mobile);
        JsonObject child = new JsonObject();
        // Ties the child to the signed-in user by reading the user_id the backend already holds
        // for that +91 number.
        child.addProperty("user_id", user("+91" + mobile).get("user_id").getAsString());
        child.addProperty("name", "Baby " + name);
        child.addProperty("dob", "2024-01-15");
        child.addProperty("gender", "MALE");
        child.addProperty("image", "");
        backend.state().insert("children", child);
        // insert puts the new row's id into the same object, which is why it can be read back
        // here.
        childId = child.get("id").getAsInt();

        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        // Gives the grid a size before its item views are built and clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        // The tile is found by its label text rather than by position, so the order of dashboard
        // entries does not matter.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (home.getString(R.string.vaccination).equals(((TextView) item.findViewById(R.id.grid_text)).getText().toString())) {
                grid.performItemClick(item, i, i);
                // Robolectric only records the Intent of the started activity; the test builds and
                // sets up VaccinationActivity from it.
                Intent intent = shadowOf(home).getNextStartedActivity();
                VaccinationActivity screen = Robolectric.buildActivity(VaccinationActivity.class, intent).setup().get();
                TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
                // Index 1 is the second tab; its title is checked before it is selected.
                assertEquals(screen.getString(R.string.date_wise), tabs.getTabAt(1).getText().toString());
                tabs.getTabAt(1).select();
                return screen;
            }
        }
        fail("no vaccination entry");
        // fail always throws, so this return only satisfies the compiler.
        return null;
    }

    /**
     * Polls until a DatewiseScheduleFragment has a view whose list adapter holds at least one
     * group; the one-slot array lets the lambda hand back the view it found.
     */
    private ExpandableListView datewiseList(final VaccinationActivity screen) throws Exception {
        final ExpandableListView[] list = new ExpandableListView[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof DatewiseScheduleFragment && f.getView() != null) {
                    list[0] = (ExpandableListView) f.getView().findViewById(R.id.lvExp);
                }
            }
            return list[0] != null && list[0].getExpandableListAdapter() != null
                    && list[0].getExpandableListAdapter().getGroupCount() > 0;
        });
        return list[0];
    }

    private static View row(ExpandableListView list, int group, int child) {
        // Builds the child view straight from the adapter with no view to reuse, rather than
        // taking it from the on-screen list.
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        // a row in a parent, as in the list, so that an unhandled long press can ask for a context menu
        new FrameLayout(list.getContext()).addView(row);
        return row;
    }

    /**
     * Linear scan of child_vaccinations for this child's row with the given dose name; returns
     * null when there is none.
     */
    private JsonObject dose(String doseName) {
        for (JsonObject row : backend.state().table("child_vaccinations").values()) {
            if (row.get("child_id").getAsInt() == childId && doseName.equals(row.get("dose_name").getAsString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aTapOpensTheDose() throws Exception {
        // A non-admin user, so a tap opens the dose rather than selecting it.
        VaccinationActivity screen = openDatewise("Leela", "9876512001", false);
        ExpandableListView list = datewiseList(screen);
        View bcg = row(list, 0, 0);
        assertEquals("BCG", ((TextView) bcg.findViewById(R.id.lblListItem)).getText().toString());
        bcg.findViewById(R.id.rlLayout).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(VaccinationDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("BCG", intent.getStringExtra("NAME"));
        // Both sides are compared as strings; a missing ID extra reads as the default 0.
        assertEquals(String.valueOf(dose("BCG").get("id").getAsInt()), String.valueOf(intent.getIntExtra("ID", 0)));
    }

    @Test
    public void theDoctorGivesTwoDosesCombined() throws Exception {
        // Admin user, so long presses start selection.
        final VaccinationActivity screen = openDatewise("Dr. Sen", "9876512002", true);
        ExpandableListView list = datewiseList(screen);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int hepB = -1;
        // Finds the group whose header reads "Hepatitis B"; group views without the header label
        // are skipped, and the last match wins.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (adapter.getGroupView(g, true, null, list).findViewById(R.id.lblListHeader) != null
                    && "Hepatitis B".equals(((TextView) adapter.getGroupView(g, true, null, list).findViewById(R.id.lblListHeader)).getText().toString())) {
                hepB = g;
            }
        }
        // A long press on the first dose enters selection mode and a tap on the second adds it;
        // the top bar lltop shows while a selection exists.
        row(list, hepB, 0).findViewById(R.id.rlLayout).performLongClick();
        row(list, hepB, 1).findViewById(R.id.rlLayout).performClick();
        waitFor(() -> screen.findViewById(R.id.lltop).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.combine).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView submit = (TextView) dialog.findViewById(R.id.addchild);
        assertEquals("Combine Done", submit.getText().toString());
        submit.performClick();
        // Waits on the second dose, since the save finishes asynchronously, then checks the first.
        waitFor(() -> "GIVEN".equals(dose("Hep B 2").get("status").getAsString()));
        // Same pattern as the stored given_date: day and month without leading zeros, then the
        // four-digit year.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("d-M-yyyy"));
        assertEquals("GIVEN", dose("Hep B 1").get("status").getAsString());
        assertEquals(today, dose("Hep B 1").get("given_date").getAsString());
        assertEquals("COMBINE", dose("Hep B 1").get("update_type").getAsString());
        // The third dose was never selected, so it stays pending.
        assertEquals("PENDING", dose("Hep B 3").get("status").getAsString());
        // After a save the selection bar hides and the dialog is dismissed.
        waitFor(() -> screen.findViewById(R.id.lltop).getVisibility() == View.GONE && !dialog.isShowing());
    }

    @Test
    public void theDoctorCancelsADose() throws Exception {
        final VaccinationActivity screen = openDatewise("Dr. Bose", "9876512003", true);
        ExpandableListView list = datewiseList(screen);
        row(list, 0, 0).findViewById(R.id.rlLayout).performLongClick();
        waitFor(() -> screen.findViewById(R.id.lltop).getVisibility() == View.VISIBLE);
        // With a pending dose selected the done button is hidden, while cancel stays available.
        assertEquals(View.GONE, screen.findViewById(R.id.done).getVisibility());
        screen.findViewById(R.id.cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.remark)).setText("Out of stock");
        dialog.findViewById(R.id.addchild).performClick();
        waitFor(() -> "CANCEL".equals(dose("BCG").get("status").getAsString()));
        assertEquals("Out of stock", dose("BCG").get("remark").getAsString());
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void theDoctorReturnsAGivenDoseToPending() throws Exception {
        final VaccinationActivity screen = openDatewise("Dr. Roy", "9876512005", true);
        final ExpandableListView list = datewiseList(screen);
        // Marks BCG given through the combine dialog with a single selection.
        row(list, 0, 0).findViewById(R.id.rlLayout).performLongClick();
        screen.findViewById(R.id.combine).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.addchild).performClick();
        final ExpandableListAdapter before = list.getExpandableListAdapter();
        // Waits for the list to get a new adapter, meaning the reload after the save, so the rows
        // read next show the new status.
        waitFor(() -> list.getExpandableListAdapter() != before);
        row(list, 0, 0).findViewById(R.id.rlLayout).performLongClick();
        // BCG is now given; adding a row from the second group to the selection is refused with a
        // toast.
        row(list, 1, 0).findViewById(R.id.rlLayout).performClick();
        assertEquals("Please select Done (Green) vaccines only", ShadowToast.getTextOfLatestToast());
        // Pending asks for confirmation; yes returns the given dose to PENDING.
        screen.findViewById(R.id.pending).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> "PENDING".equals(dose("BCG").get("status").getAsString()));
    }

    @Test
    public void aParentsLongPressSelectsNothing() throws Exception {
        VaccinationActivity screen = openDatewise("Gita", "9876512004", false);
        ExpandableListView list = datewiseList(screen);
        row(list, 0, 0).findViewById(R.id.rlLayout).performLongClick();
        // For a parent the long press selects nothing: the bar stays hidden and the dose stays
        // pending.
        assertEquals(View.GONE, screen.findViewById(R.id.lltop).getVisibility());
        assertEquals("PENDING", dose("BCG").get("status").getAsString());
    }
}
