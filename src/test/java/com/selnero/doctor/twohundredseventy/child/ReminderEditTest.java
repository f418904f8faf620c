/*
 * Checks that a reminder stored for the signed-in user can be edited from its morning section
 * list. The test inserts the row, opens the reminders screen, opens the morning list, taps the
 * row's edit button, and checks that the add form opens filled with the stored values. It then
 * renames the reminder and adds a night slot. Saving must update the same stored id, keep the
 * morning slot, and return to the list fragment.
 */
package com.selnero.doctor.twohundredseventy.child;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.ReminderActivity;
import com.selnero.doctor.twohundredseventy.fragments.AddReminderFragment;
import com.selnero.doctor.twohundredseventy.fragments.ReminderListFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a medicine reminder from its section. */
public class ReminderEditTest extends ChildTestSupport {

    /** A section's edit button opens the filled form, and saving changes the same reminder. */
    @Test
    public void aReminderIsEditedFromItsSection() throws Exception {
        DrawerActivity home = signIn("Pooja", "9876861611");
        JsonObject row = new JsonObject();
        row.addProperty("user_id", user("+919876861611").get("user_id").getAsString());
        row.addProperty("medicine_name", "Iron syrup");
        row.addProperty("start_date", "1-1-2024");
        row.addProperty("end_date", "");
        row.addProperty("duration", "");
        row.addProperty("is_forever", "YES");
        row.addProperty("remind_at_morning", "YES");
        row.addProperty("remind_at_afternoon", "NO");
        row.addProperty("remind_at_evening", "NO");
        row.addProperty("remind_at_night", "NO");
        row.addProperty("status", "ACTIVE");
        // insert returns the new row's id, which is used below to read that same row after saving.
        int id = backend.state().insert("medicine_reminders", row);
        final ReminderActivity screen = openEntry(home, "Doctor reminders");
        // An empty current date means the screen has not finished loading.
        waitFor(() -> !text(screen.getWindow().getDecorView(), R.id.currentdate).isEmpty());
        screen.findViewById(R.id.mclick).performClick();
        // Idling the main looper commits the fragment transaction before the list is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only after layout does the list have row views for getChildAt(0).
        RecyclerView list = laidOut((RecyclerView) screen.findViewById(R.id.morninglistview));

        list.getChildAt(0).findViewById(R.id.rledit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tag is spelled as the screen registers it, so a corrected spelling would not be
        // found.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("add_fragement") instanceof AddReminderFragment);
        EditText name = (EditText) screen.findViewById(R.id.medicine_name);
        assertEquals("Iron syrup", name.getText().toString());
        assertTrue(((CheckBox) screen.findViewById(R.id.remind_morning)).isChecked());
        name.setText("Iron drops");
        ((CheckBox) screen.findViewById(R.id.remind_night)).setChecked(true);
        screen.findViewById(R.id.save_reminder).performClick();

        // Saving runs asynchronously, so the test polls the stored row until the new name appears
        // under the same id.
        waitFor(() -> "Iron drops".equals(backend.state().table("medicine_reminders").get(id).get("medicine_name").getAsString()));
        JsonObject saved = backend.state().table("medicine_reminders").get(id);
        assertEquals("YES", saved.get("remind_at_night").getAsString());
        // Checking night alone would not show that untouched slots survive the edit.
        assertEquals("YES", saved.get("remind_at_morning").getAsString());
        // After a save, the container swaps back to the list fragment.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.signupFragContainer) instanceof ReminderListFragment);
    }
}
