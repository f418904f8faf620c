/*
 * Drives the instructions screen the way a user reaches it, against the test backend. Each test
 * seeds rows in the folders table, opens the screen through the dashboard cell labelled
 * Instructions, and asserts on the rendered list, dialogs, toasts and stored rows. The folder
 * helper writes rows and open reaches the screen. The grid helper waits for an exact row count and
 * lays the list out so child rows exist, and name and choose then read or act on those children. A
 * mobile added to admin_mobiles before sign-in makes the user the practice, and the tests expect
 * that user to see the add button and row menus, which stay hidden for a patient.
 */
package com.selnero.doctor.twohundredseventy.support;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DocumentDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.InstructionActivity;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Instruction folders from the home entry: list and search, add, rename, delete, open. */
public class InstructionTest extends AppTest {

    @Before
    public void noFolders() {
        // Every test starts with an empty folders table, so the row counts it waits for include
        // only the rows it inserted itself.
        backend.state().table("folders").clear();
    }

    /**
     * Inserts a folder owned by a fixed mobile and returns the id the backend assigns under
     * folder_id. The first test expects only rows whose bucket flag is YES to be listed on this
     * screen.
     */
    private static int folder(String name, String description, String bucket) {
        JsonObject row = new JsonObject();
        row.addProperty("owner", "+919800000301");
        row.addProperty("folder_name", name);
        row.addProperty("description", description);
        row.addProperty("is_instruction_bucket", bucket);
        row.add("tags", new com.google.gson.JsonArray());
        return backend.state().insert("folders", row, "folder_id");
    }

    /**
     * Signs in, waits for the dashboard grid and clicks the cell whose text is Instructions.
     * Robolectric only records the start, so the activity is then built and set up from the
     * recorded intent.
     */
    private static InstructionActivity open(String name, String mobile, boolean practice) throws Exception {
        if (practice) {
            // The +91 prefix makes the admin entry match the stored mobile form: 9876502202
            // becomes +919876502202, which the add test later reads back as the folder's owner.
            backend.state().config.getAsJsonArray("admin_mobiles").add("+91" + mobile);
        }
        DrawerActivity home = signIn(name, mobile);
        waitFor(() -> home.findViewById(R.id.dashboard_grid) != null);
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals("Instructions")) {
                grid.performItemClick(null, i, i);
                Intent next = shadowOf(home).getNextStartedActivity();
                return Robolectric.buildActivity(InstructionActivity.class, next).setup().get();
            }
        }
        // Reached only when no dashboard cell is labelled Instructions, so a missing entry fails
        // here rather than later with a null screen.
        throw new AssertionError("no instructions entry");
    }

    /**
     * Waits until the list is visible, has an adapter and holds exactly count rows. It then
     * measures and lays the list out at 480 by 3000 pixels, because a RecyclerView creates child
     * views only during layout; without this, getChildAt returns null.
     */
    private static RecyclerView grid(InstructionActivity screen, int count) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview1);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    /**
     * pos indexes attached children. These match adapter positions here because the list is laid
     * out from the top and every row fits in the 3000 pixel height.
     */
    private static String name(RecyclerView list, int pos) {
        return ((TextView) list.getChildAt(pos).findViewById(R.id.foldername)).getText().toString();
    }

    /** Opens a row's menu and picks an item from the popup list the support PopupMenu shows. */
    private static void choose(RecyclerView list, int pos, int item) throws Exception {
        list.getChildAt(pos).findViewById(R.id.openMenu).performClick();
        choose(item);
    }

    @Test
    public void aPatientListsAndSearchesTheInstructionFolders() throws Exception {
        // Two instruction buckets and one ordinary folder. Only the two marked YES are expected,
        // in the order they were inserted.
        folder("After surgery", "Wound care", "YES");
        folder("Diet plans", "", "YES");
        folder("My reports", "", "NO");
        InstructionActivity screen = open("Ira", "9876502201", false);
        RecyclerView list = grid(screen, 2);
        assertEquals("After surgery", name(list, 0));
        assertEquals("Diet plans", name(list, 1));
        // A patient gets neither the row menu nor the add button.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.openMenu).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.add_folder).getVisibility());

        ((TextView) screen.findViewById(R.id.edtsearch)).setText("diet");
        screen.findViewById(R.id.searchBtn).performClick();
        assertEquals("Diet plans", name(grid(screen, 1), 0));

        ((TextView) screen.findViewById(R.id.edtsearch)).setText("nothing like it");
        screen.findViewById(R.id.searchBtn).performClick();
        // A search with no match is expected to hide the list and show the empty-state text,
        // rather than show an empty list.
        waitFor(() -> screen.findViewById(R.id.txtNomypersonalspace).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerview1).getVisibility());

        // Refresh drops the filter, and both instruction folders are expected back.
        screen.findViewById(R.id.refresh).performClick();
        grid(screen, 2);
    }

    @Test
    public void thePracticeAddsAnInstructionFolder() throws Exception {
        InstructionActivity screen = open("Jai", "9876502202", true);
        // With no folders the empty-state text shows, yet the add button is visible because this
        // user is admin.
        waitFor(() -> screen.findViewById(R.id.txtNomypersonalspace).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_folder).getVisibility());
        screen.findViewById(R.id.add_folder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Add Instruction Folder", ((TextView) dialog.findViewById(R.id.txthead)).getText().toString());

        // Submitting with no name only raises a toast and writes nothing to the backend.
        dialog.findViewById(R.id.iv_send_message).performClick();
        assertEquals("Please Enter Folder Name", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.state().table("folders").isEmpty());

        ((TextView) dialog.findViewById(R.id.message)).setText("  Before the scan ");
        ((TextView) dialog.findViewById(R.id.description)).setText("Fast for 6 hours");
        // The name is typed with surrounding spaces. The listed and stored name is expected
        // trimmed: "  Before the scan " becomes "Before the scan".
        dialog.findViewById(R.id.iv_send_message).performClick();
        RecyclerView list = grid(screen, 1);
        assertEquals("Before the scan", name(list, 0));
        assertTrue(!dialog.isShowing());
        // The dialog asks only for a name and description. The stored row is also expected to
        // carry the signed-in mobile as owner, YES as the bucket flag and Public as folder_type.
        JsonObject stored = backend.state().find("folders", "folder_name", "Before the scan");
        assertEquals("+919876502202", stored.get("owner").getAsString());
        assertEquals("Fast for 6 hours", stored.get("description").getAsString());
        assertEquals("YES", stored.get("is_instruction_bucket").getAsString());
        assertEquals("Public", stored.get("folder_type").getAsString());
    }

    @Test
    public void thePracticeRenamesAnInstructionFolder() throws Exception {
        int id = folder("Physio", "Exercises", "YES");
        InstructionActivity screen = open("Kiran", "9876502203", true);
        // Picks the edit entry from the only row's menu. The dialog is expected to be prefilled
        // with the current name and description.
        choose(grid(screen, 1), 0, R.id.edit2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView edtName = (TextView) dialog.findViewById(R.id.edtName);
        assertEquals("Physio", edtName.getText().toString());
        assertEquals("Exercises", ((TextView) dialog.findViewById(R.id.edtDescription)).getText().toString());

        // Clearing the name and submitting is rejected with the same toast as on add, and the
        // stored name stays Physio.
        edtName.setText("");
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Folder Name", ShadowToast.getTextOfLatestToast());
        assertEquals("Physio", backend.state().table("folders").get(id).get("folder_name").getAsString());

        edtName.setText("Physiotherapy");
        ((TextView) dialog.findViewById(R.id.edtDescription)).setText("Daily exercises");
        dialog.findViewById(R.id.submit).performClick();
        // The grid is fetched again inside the wait because the row count stays at one after the
        // rename, so only the first row's text shows that the update arrived.
        waitFor(() -> name(grid(screen, 1), 0).equals("Physiotherapy"));
        assertEquals("Daily exercises", backend.state().table("folders").get(id).get("description").getAsString());
    }

    @Test
    public void thePracticeDeletesAnInstructionFolderAfterConfirming() throws Exception {
        int id = folder("Old advice", "", "YES");
        folder("Current advice", "", "YES");
        InstructionActivity screen = open("Lalit", "9876502204", true);
        // Opens the menu on the first row, Old advice, and picks delete. Nothing is removed until
        // the confirmation dialog is accepted.
        choose(grid(screen, 2), 0, R.id.delete2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You Sure You Want To Delete this Instruction Folder?",
                ((TextView) dialog.findViewById(R.id.txthead)).getText().toString());
        dialog.findViewById(R.id.submit).performClick();
        RecyclerView list = grid(screen, 1);
        assertEquals("Current advice", name(list, 0));
        // After confirming, the row is gone from the table, so get returns null for its id.
        assertNull(backend.state().table("folders").get(id));
    }

    @Test
    public void deletingAFolderAnotherUserRemovedShowsTheServersMessage() throws Exception {
        int id = folder("Gone soon", "", "YES");
        InstructionActivity screen = open("Mala", "9876502205", true);
        RecyclerView list = grid(screen, 1);
        // The row is removed on the backend after the list has loaded. The screen still shows it,
        // the delete targets a missing id, and the server's Folder not found message is expected
        // as a toast.
        backend.state().table("folders").remove(id);
        choose(list, 0, R.id.delete2);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor(() -> "Folder not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openingAFolderShowsItsFilesAndMarksItsNotificationsRead() throws Exception {
        int id = folder("Pregnancy care", "", "YES");
        InstructionActivity screen = open("Nisha", "9876502206", false);
        // A DOCUMENT notification whose module_type_id is this folder's id is stored unread, so
        // the unread DOCUMENT count starts at one.
        ChatModel push = new ChatModel();
        push.setModule_type("DOCUMENT");
        push.setModule_type_id(id);
        push.setModule_title("New instruction");
        push.setIs_read("0");
        ChatDao.getInstance(screen).addNotification(push);
        assertEquals(1, ChatDao.getInstance(screen).getUnreadModuleTypeCount("DOCUMENT"));

        // Tapping the folder image starts the document detail screen with the title, the folder id
        // as ID, FLAG other and WHERE INSTRUCTION.
        grid(screen, 1).getChildAt(0).findViewById(R.id.img1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DocumentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Pregnancy care", detail.getStringExtra("title"));
        assertEquals(id, detail.getIntExtra("ID", 0));
        assertEquals("other", detail.getStringExtra("FLAG"));
        assertEquals("INSTRUCTION", detail.getStringExtra("WHERE"));
        // Opening the folder marks its notification read, so the unread DOCUMENT count drops from
        // one to zero.
        assertEquals(0, ChatDao.getInstance(screen).getUnreadModuleTypeCount("DOCUMENT"));
    }
}
