/*
 * Drives the vaccination screen after signing in and adding one child, then checks both what the
 * screen shows and what reached the test backend. The helper rows counts a table's rows by the
 * child's id, so each test asserts only against its own child. The schedule test waits for the
 * expandable list to fill before reading its first group. The two growth tests pick the last tab,
 * wait for its add button, then either submit values or submit an empty form.
 */
package com.selnero.doctor.twohundredseventy.child;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.VaccinationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The vaccination screen's tabs: the vaccine-wise schedule and the growth form. */
public class VaccinationTest extends ChildTestSupport {

    /**
     * Compares each row's child_id with the child's id as integers; it returns 0 when the table
     * holds no rows for the child, which the empty-form test relies on.
     */
    private static int rows(String table, JsonObject child) {
        int count = 0;
        for (JsonObject row : backend.state().table(table).values()) {
            if (row.get("child_id").getAsInt() == child.get("id").getAsInt()) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theVaccineWiseTabShowsTheChildsSchedule() throws Exception {
        DrawerActivity home = signIn("Usha", "9876530001");
        JsonObject child = addChild("+919876530001", "Ved", "2024-01-15", "MALE");
        final VaccinationActivity screen = openEntry(home, "Vaccination");
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.lvExp);
        // The adapter is set and filled asynchronously, so reading group 0 earlier could meet a
        // missing or empty adapter.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View bcg = adapter.getGroupView(0, true, null, list);
        assertEquals("BCG", text(bcg, R.id.lblListHeader));
        assertTrue(list.isGroupExpanded(0));
        // Opening the screen is expected to leave exactly 13 rows under this child's id in
        // child_vaccinations.
        assertEquals(13, rows("child_vaccinations", child));
    }

    @Test
    public void theGrowthTabAddsAMeasurement() throws Exception {
        DrawerActivity home = signIn("Radha", "9876530002");
        JsonObject child = addChild("+919876530002", "Neel", "2024-01-15", "MALE");
        final VaccinationActivity screen = openEntry(home, "Vaccination");
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
        // The growth form sits on the last tab, so the index comes from the tab count rather than
        // a fixed number.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        waitFor(() -> screen.findViewById(R.id.addchild) != null);
        type(screen.getWindow().getDecorView(), R.id.weight, "7.5");
        type(screen.getWindow().getDecorView(), R.id.height, "68");
        screen.findViewById(R.id.addchild).performClick();
        waitFor(() -> "Growth added successfully".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, rows("growth", child));
        // A successful save is expected to clear the weight field back to an empty string.
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.weight));
    }

    @Test
    public void theGrowthTabNeedsOneValue() throws Exception {
        DrawerActivity home = signIn("Kamla", "9876530003");
        JsonObject child = addChild("+919876530003", "Tia", "2024-01-15", "FEMALE");
        final VaccinationActivity screen = openEntry(home, "Vaccination");
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        waitFor(() -> screen.findViewById(R.id.addchild) != null);
        screen.findViewById(R.id.addchild).performClick();
        // With both fields empty the toast appears at once, with no wait, and nothing is written
        // to growth.
        assertEquals("Please Fill Atleast One Field", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows("growth", child));
    }
}
