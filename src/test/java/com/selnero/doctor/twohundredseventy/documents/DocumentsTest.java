/*
 * Exercises the medical-records screen end to end. Each test seeds folders, files, users, shares
 * or tags straight into the test backend, signs in, opens the screen from the home grid and acts
 * on it through views, menus and dialogs. Results are checked both in the backend's tables and in
 * the rows each pager page shows. Pages are found by the tag the fragment pager gives them, and
 * their lists are measured and laid out by hand so rows can be read and clicked. The static
 * selected-tag list and mobile intent in AppGlobals are reset before every test.
 */
package com.selnero.doctor.twohundredseventy.documents;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DocumentDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.DocumentFileDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.NewDocumentMain;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;
import com.selnero.doctor.twohundredseventy.firebase.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medical records: folders, their menu, tags, received files and folders, downloads through S3. */
public class DocumentsTest extends AppTest {

    /**
     * Positions of the three pager tabs; each one is used both to select a tab and to build the
     * fragment tag used to look up that page.
     */
    private static final int MY_FOLDERS = 0, RECEIVED_FOLDERS = 1, RECEIVED_FILES = 2;

    @Before
    public void freshRecords() {
        // These globals are static, so a tag chosen or a mobile stored in one test would otherwise
        // carry into the next test in the same process.
        AppGlobals.selected_list.clear();
        AppGlobals.documentmobileintent = "";
    }

    /** Taps the home's "Medical Records" entry and opens the screen it starts. */
    private static NewDocumentMain openRecords(DrawerActivity home) throws Exception {
        final android.widget.GridView grid = (android.widget.GridView) home.findViewById(R.id.dashboard_grid);
        // The grid's adapter fills after sign-in, so the test waits for at least one entry before
        // scanning the labels.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals("Medical Records")) {
                // The click is expected to start NewDocumentMain; the test reads that intent from
                // the shadow and builds the activity from it, since Robolectric does not launch it
                // by itself.
                grid.performItemClick(null, i, i);
                Intent intent = shadowOf(home).getNextStartedActivity();
                assertEquals(NewDocumentMain.class.getName(), intent.getComponent().getClassName());
                return Robolectric.buildActivity(NewDocumentMain.class, intent).setup().get();
            }
        }
        // Reached only when no grid entry has the text "Medical Records".
        throw new AssertionError("no Medical Records entry");
    }

    private static View page(NewDocumentMain records, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager's view id and the
        // position, so position 1 gives the received-folders page; the result is null while no
        // fragment has that tag.
        Fragment page = records.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return page == null ? null : page.getView();
    }

    /** The page's list once it shows this many rows, laid out. */
    private static RecyclerView rows(NewDocumentMain records, int position, int count) throws Exception {
        // Polls until the page exists, has its list, and that list's adapter holds exactly count
        // items; a page not yet created counts as not ready rather than as a failure.
        waitFor(() -> {
            View page = page(records, position);
            RecyclerView list = page == null ? null : (RecyclerView) page.findViewById(R.id.recyclerview1);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        // The list is laid out only after the count matches, so the rows read next belong to that
        // data.
        return layout((RecyclerView) page(records, position).findViewById(R.id.recyclerview1));
    }

    private static RecyclerView layout(RecyclerView list) {
        // 1080 by 1920 pixels stands in for a phone screen; without measure and layout the list
        // has no child views and getChildAt returns null.
        return layout(list, 1920);
    }

    private static RecyclerView layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list;
    }

    /** The showing dialog that holds this view. */
    private static Dialog dialogWith(int id) {
        // getShownDialogs also keeps dialogs that were shown and later dismissed, so each one is
        // checked for still showing and for holding the view; the first match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        throw new AssertionError("no dialog");
    }

    private static String name(RecyclerView list, int row) {
        // Reads a laid-out child row, so row must fall within the rows on screen, not just within
        // the adapter's count.
        return ((TextView) list.getChildAt(row).findViewById(R.id.foldername)).getText().toString();
    }

    private static int folder(String owner, String name) {
        // Empty or "NO" values give a plain personal folder: not open for others to add files, not
        // an instruction bucket, not a child's, and untagged.
        JsonObject folder = new JsonObject();
        folder.addProperty("owner", owner);
        folder.addProperty("folder_name", name);
        folder.addProperty("description", "");
        folder.addProperty("patient_mobile", owner);
        folder.addProperty("patient_name", "");
        folder.addProperty("allow_add_file", "NO");
        folder.addProperty("is_instruction_bucket", "NO");
        folder.addProperty("is_child", "NO");
        folder.add("tags", new JsonArray());
        int id = backend.state().insert("folders", folder, "folder_id");
        // The link needs the id the insert returns, so it is set afterwards; the rename test
        // expects this same link on the clipboard.
        folder.addProperty("folder_path", backend.url() + "/drive/folder/" + id);
        return id;
    }

    private static int user(String mobile, String name) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("username", name);
        // Every user row here gets role 1; only the mobile and name are read back, in the
        // shared-with list and in a new folder's patient_name.
        user.addProperty("role_id", 1);
        return backend.state().insert("users", user, "user_id");
    }

    /**
     * object is "FOLDER" or "FILE"; the tests pass 0 for whichever of the folder and file ids does
     * not apply.
     */
    private static int share(String object, int folderId, int fileId, String from, String with) {
        JsonObject share = new JsonObject();
        share.addProperty("drive_folder_id", folderId);
        share.addProperty("drive_file_id", fileId);
        share.addProperty("shared_object", object);
        share.addProperty("share_from_mobile", from);
        share.addProperty("share_with_mobile", with);
        return backend.state().insert("shares", share);
    }

    private static JsonObject file(int folderId, String name) {
        JsonObject file = new JsonObject();
        file.addProperty("folder_id", folderId);
        // nanoTime makes each download key distinct, so stored objects and downloaded copies never
        // share a name.
        file.addProperty("download_key", "scan-" + System.nanoTime() + ".png");
        file.addProperty("file_name", name);
        // Matches the four bytes of "scan" that the download test stores for the file.
        file.addProperty("file_size", "4 B");
        file.addProperty("file_type", "IMAGE");
        backend.state().insert("files", file);
        return file;
    }

    /**
     * Counts share rows by recipient only, whatever was shared; the result is 0 on an empty table.
     */
    private static int sharesWith(String mobile) {
        int n = 0;
        for (JsonObject s : backend.state().table("shares").values()) {
            if (mobile.equals(s.get("share_with_mobile").getAsString())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aFolderIsCreatedAndListed() throws Exception {
        DrawerActivity home = signIn("Asha", "9876501001");
        NewDocumentMain records = openRecords(home);
        View page = records.findViewById(R.id.add_folder);
        // The empty-state text shows once the first load ends with no folders, so the click below
        // comes after that load.
        waitFor(() -> records.findViewById(R.id.txtNomypersonalspace).getVisibility() == View.VISIBLE);

        page.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_send_message).performClick();
        // An empty name is rejected before any request is made, and the dialog stays open for the
        // retry.
        assertEquals("Please Enter Folder Name", ShadowToast.getTextOfLatestToast());
        // The spaces around the name are deliberate: the folder is later found as "Blood tests",
        // so the name is expected to be trimmed before saving.
        type(dialog.getWindow().getDecorView(), R.id.message, "  Blood tests ");
        type(dialog.getWindow().getDecorView(), R.id.description, "Yearly");
        dialog.findViewById(R.id.iv_send_message).performClick();
        waitFor(() -> !dialog.isShowing());

        JsonObject folder = backend.state().find("folders", "folder_name", "Blood tests");
        // Sign-in takes ten digits, and the owner is stored with "+91" in front, e.g. 9876501001
        // becomes +919876501001.
        assertEquals("+919876501001", folder.get("owner").getAsString());
        assertEquals("Yearly", folder.get("description").getAsString());
        RecyclerView list = rows(records, MY_FOLDERS, 1);
        assertEquals("Blood tests", name(list, 0));
    }

    @Test
    public void aFolderForAnotherPatientNeedsATenDigitNumber() throws Exception {
        DrawerActivity home = signIn("Dr Sen", "9876600012");
        user("+919876600013", "Pooja");
        NewDocumentMain records = openRecords(home);
        // Waits for this page's own empty-state text, since the add button used next is looked up
        // within the same page.
        waitFor(() -> page(records, MY_FOLDERS) != null
                && page(records, MY_FOLDERS).findViewById(R.id.txtNomypersonalspace).getVisibility() == View.VISIBLE);
        page(records, MY_FOLDERS).findViewById(R.id.add_folder).performClick();
        Dialog dialog = dialogWith(R.id.iv_send_message);
        View form = dialog.getWindow().getDecorView();
        type(form, R.id.message, "Pooja's reports");
        // Ticking this box makes the folder for another patient, whose number then goes in
        // number_other.
        dialog.findViewById(R.id.chkother).performClick();
        // Eight digits fail the check and nothing is written, as the next assertion confirms.
        type(form, R.id.number_other, "98766000");
        dialog.findViewById(R.id.iv_send_message).performClick();
        assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        assertNull(backend.state().find("folders", "folder_name", "Pooja's reports"));

        // With ten digits the folder is saved for +919876600013, and patient_name comes from the
        // user row seeded for that number at the start.
        type(form, R.id.number_other, "9876600013");
        dialog.findViewById(R.id.iv_send_message).performClick();
        waitFor(() -> !dialog.isShowing());
        JsonObject folder = backend.state().find("folders", "folder_name", "Pooja's reports");
        assertEquals("+919876600013", folder.get("patient_mobile").getAsString());
        assertEquals("Pooja", folder.get("patient_name").getAsString());
    }

    @Test
    public void myFoldersAreSearchedAndPaged() throws Exception {
        DrawerActivity home = signIn("Kavya", "9876600001");
        for (int i = 1; i <= 25; i++) {
            // %02d pads to two digits, so i = 7 gives "Report 07", the name searched for later.
            folder("+919876600001", String.format("Report %02d", i));
        }
        NewDocumentMain records = openRecords(home);
        // 25 folders exist but only 20 are expected at first, so the other 5 must come from a
        // later page.
        RecyclerView list = rows(records, MY_FOLDERS, 20);
        assertEquals("Report 01", name(list, 0));

        // Shrinking the list to 300 pixels leaves rows below the fold, so scrolling can reach the
        // end and load more.
        layout(list, 300);
        // Each pass scrolls 20 pixels, lays the list out again, runs pending main-thread work and
        // sleeps 5 ms; it stops at 25 items or after 400 passes, and the wait below fails if the
        // count never got there.
        for (int i = 0; i < 400 && list.getAdapter().getItemCount() < 25; i++) {
            list.scrollBy(0, 20);
            layout(list, 300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        waitFor(() -> list.getAdapter().getItemCount() == 25);

        View myFolders = page(records, MY_FOLDERS);
        type(myFolders, R.id.edtsearch, "Report 07");
        // The search replaces the list with its single match, so rows now waits for a count of
        // exactly 1.
        myFolders.findViewById(R.id.searchBtn).performClick();
        RecyclerView found = rows(records, MY_FOLDERS, 1);
        assertEquals("Report 07", name(found, 0));
    }

    @Test
    public void foldersAreFilteredByAnIllnessTag() throws Exception {
        // The signer's mobile joins the backend's admin_mobiles before sign-in; with it, the
        // filter button is expected to be visible.
        backend.state().config.getAsJsonArray("admin_mobiles").add("+919876600002");
        DrawerActivity home = signIn("Dr Rao", "9876600002");
        JsonObject tag = new JsonObject();
        tag.addProperty("tag_name", "Diabetes");
        tag.addProperty("cycle_time", "");
        tag.addProperty("course_time", "");
        tag.addProperty("is_selected", "NO");
        int tagId = backend.state().insert("illness_tags", tag);
        int tagged = folder("+919876600002", "Sugar charts");
        // Tag ids go into a folder's tags array as strings, so this folder carries the new tag and
        // "Eye tests" carries none.
        backend.state().table("folders").get(tagged).getAsJsonArray("tags").add(String.valueOf(tagId));
        folder("+919876600002", "Eye tests");
        NewDocumentMain records = openRecords(home);
        rows(records, MY_FOLDERS, 2);

        View filter = records.findViewById(R.id.rlimgfilter);
        assertEquals(View.VISIBLE, filter.getVisibility());
        filter.performClick();
        Dialog dialog = dialogWith(R.id.crd_select_tag);
        // Pressed before any tag is picked, it only shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.crd_select_tag).performClick();
        assertEquals("Select a tag first", ShadowToast.getTextOfLatestToast());
        RecyclerView tags = (RecyclerView) dialog.findViewById(R.id.tags_list2);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() > 0);
        layout(tags);
        View row = null;
        // Scans only the laid-out rows for the one labelled "Diabetes"; if several match, the last
        // one is kept.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("Diabetes".equals(((TextView) tags.getChildAt(i).findViewById(R.id.txttags)).getText().toString())) {
                row = tags.getChildAt(i);
            }
        }
        row.findViewById(R.id.rlbg).performClick();
        layout(tags);
        dialog.findViewById(R.id.crd_select_tag).performClick();

        // Applying a tag closes the dialog at once; the list then reloads with only the tagged
        // folder, and the chosen tags are expected to be cleared from AppGlobals.
        assertFalse(dialog.isShowing());
        RecyclerView list = rows(records, MY_FOLDERS, 1);
        assertEquals("Sugar charts", name(list, 0));
        assertTrue(AppGlobals.selected_list.isEmpty());
    }

    @Test
    public void theLastTagDeletedInTheFilterLeavesItsNoTagsText() throws Exception {
        backend.state().config.getAsJsonArray("admin_mobiles").add("+919876600014");
        // Emptying the tag table first leaves "Asthma" as the only tag, so deleting it must bring
        // the count to zero.
        backend.state().table("illness_tags").clear();
        JsonObject tag = new JsonObject();
        tag.addProperty("tag_name", "Asthma");
        backend.state().insert("illness_tags", tag);
        NewDocumentMain records = openRecords(signIn("Dr Sen", "9876600014"));
        records.findViewById(R.id.rlimgfilter).performClick();
        Dialog dialog = dialogWith(R.id.crd_select_tag);
        RecyclerView tags = (RecyclerView) dialog.findViewById(R.id.tags_list2);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 1);
        // A long press on the row opens its menu, and the delete item is chosen from it.
        layout(tags).getChildAt(0).findViewById(R.id.rlbg).performLongClick();
        choose(R.id.action_tag_delete);
        waitFor(() -> tags.getAdapter().getItemCount() == 0);
        // Once the last tag is gone, the dialog's own no-tags text is expected to show.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtNomypersonalspace2).getVisibility());
    }

    @Test
    public void theFolderMenuRenamesAndLetsOthersAddFiles() throws Exception {
        DrawerActivity home = signIn("Nisha", "9876600003");
        int id = folder("+919876600003", "Xrays");
        NewDocumentMain records = openRecords(home);
        RecyclerView list = rows(records, MY_FOLDERS, 1);

        // The long press on the image opens the folder's menu; choose then picks an item by its
        // id.
        list.getChildAt(0).findViewById(R.id.img1).performLongClick();
        choose(R.id.edit2);
        Dialog rename = ShadowDialog.getLatestDialog();
        // Clearing the name and submitting gets the same empty-name toast as creating a folder.
        type(rename.getWindow().getDecorView(), R.id.edtName, "");
        rename.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Folder Name", ShadowToast.getTextOfLatestToast());
        type(rename.getWindow().getDecorView(), R.id.edtName, "Chest xrays");
        type(rename.getWindow().getDecorView(), R.id.edtDescription, "2017");
        rename.findViewById(R.id.submit).performClick();
        // The rename reaches the backend in the background, so the test polls the stored row
        // rather than asserting at once.
        waitFor(() -> "Chest xrays".equals(backend.state().table("folders").get(id).get("folder_name").getAsString()));
        assertEquals("2017", backend.state().table("folders").get(id).get("description").getAsString());
        // Each poll looks up the page's list anew and lays it out, until its first row shows the
        // new name.
        waitFor(() -> "Chest xrays".equals(name(layout((RecyclerView) page(records, MY_FOLDERS).findViewById(R.id.recyclerview1)), 0)));

        list.getChildAt(0).findViewById(R.id.img1).performLongClick();
        choose(R.id.sharable2);
        // Submitting the confirm dialog is expected to change allow_add_file from "NO" to "YES".
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor(() -> "YES".equals(backend.state().table("folders").get(id).get("allow_add_file").getAsString()));
        // The row's icon is checked by the drawable resource it was made from, sharable_checked,
        // after a fresh layout.
        waitFor(() -> R.drawable.sharable_checked == shadowOf(((ImageView) layout(list).getChildAt(0).findViewById(R.id.sharable)).getDrawable()).getCreatedFromResId());

        list.getChildAt(0).findViewById(R.id.img1).performLongClick();
        choose(R.id.link2);
        // The link item copies the folder's path to the clipboard and also starts a chooser to
        // share it.
        ClipboardManager clipboard = (ClipboardManager) records.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(backend.url() + "/drive/folder/" + id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent chooser = shadowOf(records).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void theFolderMenuDeletesAFolder() throws Exception {
        DrawerActivity home = signIn("Imran", "9876600004");
        int id = folder("+919876600004", "Old bills");
        NewDocumentMain records = openRecords(home);
        RecyclerView list = rows(records, MY_FOLDERS, 1);

        list.getChildAt(0).findViewById(R.id.img1).performLongClick();
        choose(R.id.delete2);
        // Confirms the delete; the row is then expected gone from the backend and the page's
        // empty-state text shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();

        waitFor(() -> !backend.state().table("folders").containsKey(id));
        waitFor(() -> page(records, MY_FOLDERS).findViewById(R.id.txtNomypersonalspace).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFolderIsSharedAndItsShareRemoved() throws Exception {
        DrawerActivity home = signIn("Farah", "9876600005");
        user("+919876600006", "Sunil");
        int id = folder("+919876600005", "Allergy");
        NewDocumentMain records = openRecords(home);
        RecyclerView list = rows(records, MY_FOLDERS, 1);

        list.getChildAt(0).findViewById(R.id.img1).performLongClick();
        choose(R.id.shares);
        // With no shares yet, the shares item shows only a toast instead of a list.
        waitFor(() -> "This folder is not shared with anyone".equals(ShadowToast.getTextOfLatestToast()));

        list.getChildAt(0).findViewById(R.id.img1).performLongClick();
        choose(R.id.share2);
        Dialog share = ShadowDialog.getLatestDialog();
        // Switches the share dialog to a typed number, entered in edtName.
        share.findViewById(R.id.inputnumber).performClick();
        // Five digits fail validation with a toast; the ten digits typed next go through and make
        // one share row for +919876600006.
        type(share.getWindow().getDecorView(), R.id.edtName, "98766");
        share.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());
        type(share.getWindow().getDecorView(), R.id.edtName, "9876600006");
        share.findViewById(R.id.submit).performClick();
        waitFor(() -> "Folder Shared Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, sharesWith("+919876600006"));

        RecyclerView shown = rows(records, MY_FOLDERS, 1);
        shown.getChildAt(0).findViewById(R.id.img1).performLongClick();
        choose(R.id.shares);
        // The shares list loads before its dialog appears, so the test waits for a showing dialog
        // that holds recsharedwith.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.recsharedwith) != null);
        Dialog people = ShadowDialog.getLatestDialog();
        RecyclerView with = layout((RecyclerView) people.findViewById(R.id.recsharedwith));
        // The name shown comes from the user row seeded for the recipient's number.
        assertEquals("Sunil", ((TextView) with.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Deleting a share needs confirming; afterwards the share row is gone, the dialog's list
        // is empty and the folder itself remains.
        with.getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor(() -> sharesWith("+919876600006") == 0);
        assertEquals(0, with.getAdapter().getItemCount());
        assertNotNull(backend.state().table("folders").get(id));
    }

    @Test
    public void aReceivedFolderIsListedAndUnshared() throws Exception {
        DrawerActivity home = signIn("Geeta", "9876600007");
        user("+919876600008", "Mohan");
        int folderId = folder("+919876600008", "Family history");
        file(folderId, "Tree");
        // A folder share carries file id 0; the seeded user owns the folder and the signed-in user
        // is the recipient.
        int shareId = share("FOLDER", folderId, 0, "+919876600008", "+919876600007");
        NewDocumentMain records = openRecords(home);

        ((TabLayout) records.findViewById(R.id.tabs)).getTabAt(RECEIVED_FOLDERS).select();
        RecyclerView list = rows(records, RECEIVED_FOLDERS, 1);
        assertEquals("Family history", name(list, 0));

        // A tap opens the folder with FLAG "UNSHARE", while an own folder opens with "DELETE", as
        // the tapping test shows.
        list.getChildAt(0).findViewById(R.id.img1).performClick();
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals(folderId, open.getIntExtra("ID", 0));
        assertEquals("UNSHARE", open.getStringExtra("FLAG"));

        list.getChildAt(0).findViewById(R.id.img1).performLongClick();
        // This menu item removes only the share row; with no received folders left, the page shows
        // its empty-state text.
        choose(R.id.delete3);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor(() -> !backend.state().table("shares").containsKey(shareId));
        waitFor(() -> page(records, RECEIVED_FOLDERS).findViewById(R.id.txtNomypersonalspace).getVisibility() == View.VISIBLE);
    }

    /** The practice shares a received folder with a subscriber: only a tapped subscriber goes out. */
    @Test
    public void aReceivedFolderIsSharedWithATappedSubscriber() throws Exception {
        // As in the tag test, the signer is listed among the admin mobiles before signing in.
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876600017"));
        DrawerActivity home = signIn("Dr Iyer", "9876600017");
        user("+919876600018", "Nisha");
        int folderId = folder("+919876600018", "Reports");
        share("FOLDER", folderId, 0, "+919876600018", "+919876600017");
        NewDocumentMain records = openRecords(home);
        ((TabLayout) records.findViewById(R.id.tabs)).getTabAt(RECEIVED_FOLDERS).select();
        // The share button on the received folder's row opens the subscriber-share dialog.
        rows(records, RECEIVED_FOLDERS, 1).getChildAt(0).findViewById(R.id.share).performClick();

        Dialog share = ShadowDialog.getLatestDialog();
        // Choosing Group and typing only in edtPreview still fails with a toast, since no
        // subscriber has been tapped.
        share.findViewById(R.id.Group).performClick();
        type(share.getWindow().getDecorView(), R.id.edtPreview, "Someone typed");
        share.findViewById(R.id.submitsub).performClick();
        assertEquals("Please enter valid number", ShadowToast.getTextOfLatestToast());

        type(share.getWindow().getDecorView(), R.id.edtsearch, "9876600019");
        // The user row is added after the number is typed but before the search, so the search is
        // the first point that can find it.
        user("+919876600019", "Arun");
        share.findViewById(R.id.img_search).performClick();
        RecyclerView subscribers = (RecyclerView) share.findViewById(R.id.spinnerSub);
        waitFor(() -> subscribers.getAdapter() != null && subscribers.getAdapter().getItemCount() == 1);
        layout(subscribers).getChildAt(0).findViewById(R.id.card_view).performClick();
        share.findViewById(R.id.submitsub).performClick();
        waitFor(() -> sharesWith("+919876600019") == 1);
        // The new share points at the same folder id that was received.
        assertEquals(folderId, backend.state().find("shares", "share_with_mobile", "+919876600019").get("drive_folder_id").getAsInt());
    }

    /** Shares a received file with someone else, then unshares it from its own screen. */
    @Test
    public void aReceivedFileIsSharedOnAndUnshared() throws Exception {
        DrawerActivity home = signIn("Lata", "9876600009");
        user("+919876600010", "Vikram");
        int folderId = folder("+919876600010", "Scans");
        JsonObject file = file(folderId, "Knee scan");
        // The id the file got on insert is read back from the object that file returned.
        int fileId = file.get("id").getAsInt();
        // A file share carries folder id 0; its id is kept to check that unsharing removes this
        // exact row.
        int shareId = share("FILE", 0, fileId, "+919876600010", "+919876600009");
        NewDocumentMain records = openRecords(home);

        ((TabLayout) records.findViewById(R.id.tabs)).getTabAt(RECEIVED_FILES).select();
        RecyclerView files = rows(records, RECEIVED_FILES, 1);
        files.getChildAt(0).findViewById(R.id.img1).performClick();
        // The file detail is started for a result, so its intent is read from the for-result
        // record.
        Intent open = shadowOf(records).getNextStartedActivityForResult().intent;
        DocumentFileDetailActivity detail = Robolectric.buildActivity(DocumentFileDetailActivity.class, open).setup().get();

        detail.findViewById(R.id.share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.inputnumber).performClick();
        type(share.getWindow().getDecorView(), R.id.edtName, "9876600011");
        share.findViewById(R.id.submit).performClick();
        // Sharing onward adds a FILE share for the new number with the same file id.
        waitFor(() -> sharesWith("+919876600011") == 1);
        JsonObject onward = backend.state().find("shares", "share_with_mobile", "+919876600011");
        assertEquals(fileId, onward.get("drive_file_id").getAsInt());
        assertEquals("FILE", onward.get("shared_object").getAsString());

        // Unsharing asks for confirmation, then removes the share the file was received by and
        // finishes the detail screen.
        detail.findViewById(R.id.unshare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor(() -> !backend.state().table("shares").containsKey(shareId));
        waitFor(detail::isFinishing);
    }

    @Test
    public void aReceivedFileIsDownloadedThroughS3() throws Exception {
        DrawerActivity home = signIn("Meera", "9876501003");
        user("+919876501002", "Ravi");
        int folderId = folder("+919876501002", "Scans");
        JsonObject file = file(folderId, "Chest scan");
        int fileId = file.get("id").getAsInt();
        // Puts the four bytes of "scan" into the object store under the file's download key, so
        // the download has content to fetch.
        backend.objects().put("/selnero/" + file.get("download_key").getAsString(), "scan".getBytes(StandardCharsets.UTF_8));
        share("FILE", 0, fileId, "+919876501002", "+919876501003");

        NewDocumentMain records = openRecords(home);
        ((TabLayout) records.findViewById(R.id.tabs)).getTabAt(RECEIVED_FILES).select();
        RecyclerView files = rows(records, RECEIVED_FILES, 1);
        assertEquals("Chest scan", name(files, 0));
        files.getChildAt(0).findViewById(R.id.img1).performClick();

        Intent open = shadowOf(records).getNextStartedActivityForResult().intent;
        assertEquals(fileId, open.getIntExtra("FILE_ID", 0));
        DocumentFileDetailActivity detail = Robolectric.buildActivity(DocumentFileDetailActivity.class, open).setup().get();
        assertEquals("Chest scan", ((TextView) detail.findViewById(R.id.foldername)).getText().toString());
        detail.findViewById(R.id.download).performClick();
        // The click starts the download; runTransfer is called next, before the test waits for the
        // completion toast.
        runTransfer();
        // The local copy is expected under external storage at mBroadcast, then the app name, then
        // the download key.
        File local = new File(Environment.getExternalStorageDirectory(), "mBroadcast/" + detail.getString(R.string.app_name) + "/" + file.get("download_key").getAsString());
        waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        // The bytes on disk must equal the four bytes stored under the key.
        assertEquals("scan", new String(java.nio.file.Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
    }

    /** Tapping one of my folders opens its files, owned ("DELETE"). */
    @Test
    public void tappingMyFolderOpensItsFiles() throws Exception {
        DrawerActivity home = signIn("Rekha", "9876861601");
        int id = folder("+919876861601", "Thyroid");
        file(id, "TSH report");
        NewDocumentMain records = openRecords(home);
        RecyclerView list = rows(records, MY_FOLDERS, 1);

        list.getChildAt(0).findViewById(R.id.img1).performClick();
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals(DocumentDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getIntExtra("ID", 0));
        // FLAG "DELETE" marks the folder as the user's own, and WHERE names the documents screen;
        // the received-folder test sees "UNSHARE" instead.
        assertEquals("DELETE", open.getStringExtra("FLAG"));
        assertEquals("DOCUMENT", open.getStringExtra("WHERE"));
        DocumentDetailActivity files = Robolectric.buildActivity(DocumentDetailActivity.class, open).setup().get();
        assertEquals("Thyroid", ((TextView) files.findViewById(R.id.foldername)).getText().toString());
        RecyclerView fileList = (RecyclerView) files.findViewById(R.id.fileList);
        waitFor(() -> fileList.getAdapter() != null && fileList.getAdapter().getItemCount() == 1);
    }

    /** A document push while the records are open reloads the page shown. */
    @Test
    public void aDocumentPushReloadsTheOpenRecords() throws Exception {
        DrawerActivity home = signIn("Anil", "9876861602");
        NewDocumentMain records = openRecords(home);
        // The page is first seen empty, so the folder inserted next can only appear through a
        // reload.
        waitFor(() -> records.findViewById(R.id.txtNomypersonalspace).getVisibility() == View.VISIBLE);

        // The folder goes into the backend directly, with no screen action that would refresh the
        // list.
        int id = folder("+919876861602", "Discharge summary");
        // The push is handed straight to a created messaging service; its data names the DOCUMENT
        // module and the ADD_FOLDER flag, and carries the new folder's id as module_type_id.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("260@gcm.googleapis.com").addData("thinapp_id", "260")
                        .addData("module_type_id", String.valueOf(id)).addData("flag", "ADD_FOLDER")
                        .addData("module_type", "DOCUMENT").addData("message", "A folder was added")
                        .addData("description", "A folder was added.").addData("title", "Clinic")
                        .addData("notification_date", "2026-12-17").addData("APP_CATEGORY", "DOCTOR")
                        .addData("channel_id", "0").build());

        // The reload is expected to show exactly the one new folder.
        RecyclerView list = rows(records, MY_FOLDERS, 1);
        assertEquals("Discharge summary", ((TextView) list.getChildAt(0).findViewById(R.id.foldername)).getText().toString());
    }
}
