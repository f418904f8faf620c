/*
 * Robolectric tests of the illness-tag form on Tags_Activity, opened from the drawer after
 * sign-in. Tests fill the form's EditTexts directly, then press the add or update card. Each test
 * then checks the toast, the rows stored in backend.state(), and the list. Saving turns the cycle
 * and duration numbers into "N Minutes" text. Tapping a row loads the tag back into the form and
 * swaps the add card for the update card. Deleting the tag being edited makes the list reload and
 * puts the form back into adding mode. Adds happen asynchronously, so tests wait for the list's
 * item count. Stored rows are found by user_id, which is looked up from the "+91" form of the
 * sign-in mobile.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Tags_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Illness tags: listed, added with a reminder, edited, and the checks on the form. */
public class IllnessTagsTest extends TabTestSupport {

    /**
     * Sets the field's text directly, without key events. This is enough for the form to read the
     * value on save.
     */
    private static void type(Tags_Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aTagIsAddedWithItsReminderThenEdited() throws Exception {
        Tags_Activity screen = openEntry(signIn("Dr Kavita", "9876540001"), "Illness tags");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.tags_list);
        // a new user has no tags yet: the no-data text shows
        waitFor(() -> list.getAdapter() != null && screen.findViewById(R.id.txtNomypersonalspace).getVisibility() == View.VISIBLE);
        String userId = user("+919876540001").get("user_id").getAsString();

        // A cycle given without a duration is refused with a toast, and nothing is added.
        type(screen, R.id.edt_tag_name, "Asthma");
        type(screen, R.id.edt_cycle, "8");
        screen.findViewById(R.id.crdadd).performClick();
        assertEquals("Please enter duration time", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edt_duration, "5");
        type(screen, R.id.edt_message, "Use the inhaler");
        screen.findViewById(R.id.crdadd).performClick();
        // Once a duration is given, the tag is stored with both times as number plus " Minutes": 8
        // becomes "8 Minutes" and 5 becomes "5 Minutes".
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        JsonObject tag = backend.state().find("illness_tags", "user_id", userId);
        assertEquals("Asthma", tag.get("tag_name").getAsString());
        assertEquals("8 Minutes", tag.get("cycle_time").getAsString());
        assertEquals("5 Minutes", tag.get("course_time").getAsString());
        View row = rows(list).getChildAt(0);
        assertEquals("Asthma", text(row, R.id.txttags));
        assertEquals("8 Minutes", text(row, R.id.txtcycle));

        // Tapping the row fills the form back in. The cycle field gets the bare number "8" without
        // the unit, and the update card shows.
        row.findViewById(R.id.rlbg).performClick();
        assertEquals("Asthma", text(screen.getWindow().getDecorView(), R.id.edt_tag_name));
        assertEquals("8", text(screen.getWindow().getDecorView(), R.id.edt_cycle));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.crdupdate).getVisibility());
        type(screen, R.id.edt_tag_name, "Asthma (child)");
        screen.findViewById(R.id.crdupdate).performClick();
        // The stored object and then the list row must both show the new name, and the form is
        // cleared after the update.
        waitFor(() -> "Asthma (child)".equals(tag.get("tag_name").getAsString()));
        waitFor(() -> "Asthma (child)".equals(text(rows(list).getChildAt(0), R.id.txttags)));
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.edt_tag_name));

        // Deletes through the activity's own method by id, without using the list's menu.
        screen.delete_tag(tag.get("id").getAsString());
        waitFor(() -> backend.state().find("illness_tags", "user_id", userId) == null);
    }

    @Test
    public void aReloadWhileEditingPutsTheFormBackToAdding() throws Exception {
        Tags_Activity screen = openEntry(signIn("Dr Kavita", "9876540003"), "Illness tags");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.tags_list);
        // Only the adapter is needed here. The form is then filled and added, and the row is
        // tapped, which switches the form into editing.
        waitFor(() -> list.getAdapter() != null);
        type(screen, R.id.edt_tag_name, "Asthma");
        screen.findViewById(R.id.crdadd).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        rows(list).getChildAt(0).findViewById(R.id.rlbg).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.crdupdate).getVisibility());

        // the edited tag is deleted: the list reloads and the form is empty again
        screen.delete_tag(backend.state().find("illness_tags", "tag_name", "Asthma").get("id").getAsString());
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // After the reload the update card is gone and add is back. A new tag, Migraine, can then
        // be added.
        assertEquals(View.GONE, screen.findViewById(R.id.crdupdate).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.crdadd).getVisibility());
        type(screen, R.id.edt_tag_name, "Migraine");
        screen.findViewById(R.id.crdadd).performClick();
        waitFor(() -> backend.state().find("illness_tags", "tag_name", "Migraine") != null);
    }

    @Test
    public void aTagNeedsAName() throws Exception {
        Tags_Activity screen = openEntry(signIn("Dr Kavita", "9876540002"), "Illness tags");
        // With the name empty, add is refused with a toast, and no tag is stored for this user.
        screen.findViewById(R.id.crdadd).performClick();
        assertEquals("Please enter tag name", ShadowToast.getTextOfLatestToast());
        assertNull(backend.state().find("illness_tags", "user_id", user("+919876540002").get("user_id").getAsString()));
    }
}
