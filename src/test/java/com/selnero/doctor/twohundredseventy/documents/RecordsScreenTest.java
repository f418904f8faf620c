package com.selnero.doctor.twohundredseventy.documents;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DocumentDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.NewDocumentMain;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;
import com.selnero.doctor.twohundredseventy.firebase.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opening one of my folders, and a document push reloading the open records. */
public class RecordsScreenTest extends AppTest {

    @Before
    public void freshRecords() {
        AppGlobals.selected_list.clear();
        AppGlobals.documentmobileintent = "";
    }

    private static int folder(String owner, String name) {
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
        return backend.state().insert("folders", folder, "folder_id");
    }

    /** Taps the home's "Medical Records" entry and opens the screen it starts. */
    private static NewDocumentMain openRecords(DrawerActivity home) throws Exception {
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        int entry = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals("Medical Records")) {
                entry = i;
            }
        }
        grid.performItemClick(null, entry, entry);
        return Robolectric.buildActivity(NewDocumentMain.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** My Folders' list once it shows this many rows, laid out. */
    private static RecyclerView myFolders(NewDocumentMain records, int count) throws Exception {
        waitFor(() -> {
            Fragment page = records.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
            RecyclerView list = page == null || page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.recyclerview1);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        RecyclerView list = (RecyclerView) records.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView().findViewById(R.id.recyclerview1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** D5: tapping one of my folders opens its files, owned ("DELETE"). */
    @Test
    public void tappingMyFolderOpensItsFiles() throws Exception {
        DrawerActivity home = signIn("Rekha", "9876861601");
        int id = folder("+919876861601", "Thyroid");
        JsonObject file = new JsonObject();
        file.addProperty("folder_id", id);
        file.addProperty("download_key", "tsh-" + System.nanoTime() + ".png");
        file.addProperty("file_name", "TSH report");
        file.addProperty("file_size", "4 B");
        file.addProperty("file_type", "IMAGE");
        backend.state().insert("files", file);
        NewDocumentMain records = openRecords(home);
        RecyclerView list = myFolders(records, 1);

        list.getChildAt(0).findViewById(R.id.img1).performClick();
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals(DocumentDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getIntExtra("ID", 0));
        assertEquals("DELETE", open.getStringExtra("FLAG"));
        assertEquals("DOCUMENT", open.getStringExtra("WHERE"));
        DocumentDetailActivity files = Robolectric.buildActivity(DocumentDetailActivity.class, open).setup().get();
        assertEquals("Thyroid", ((TextView) files.findViewById(R.id.foldername)).getText().toString());
        RecyclerView fileList = (RecyclerView) files.findViewById(R.id.fileList);
        waitFor(() -> fileList.getAdapter() != null && fileList.getAdapter().getItemCount() == 1);
    }

    /** D1: a document push while the records are open reloads the page shown. */
    @Test
    public void aDocumentPushReloadsTheOpenRecords() throws Exception {
        DrawerActivity home = signIn("Anil", "9876861602");
        NewDocumentMain records = openRecords(home);
        waitFor(() -> records.findViewById(R.id.txtNomypersonalspace).getVisibility() == View.VISIBLE);

        int id = folder("+919876861602", "Discharge summary");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("260@gcm.googleapis.com").addData("thinapp_id", "260")
                        .addData("module_type_id", String.valueOf(id)).addData("flag", "ADD_FOLDER")
                        .addData("module_type", "DOCUMENT").addData("message", "A folder was added")
                        .addData("description", "A folder was added.").addData("title", "Clinic")
                        .addData("notification_date", "2026-12-17").addData("APP_CATEGORY", "DOCTOR")
                        .addData("channel_id", "0").build());

        RecyclerView list = myFolders(records, 1);
        assertEquals("Discharge summary", ((TextView) list.getChildAt(0).findViewById(R.id.foldername)).getText().toString());
    }
}
