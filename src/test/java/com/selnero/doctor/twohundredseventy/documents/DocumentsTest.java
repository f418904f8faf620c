package com.selnero.doctor.twohundredseventy.documents;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DocumentFileDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.NewDocumentMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medical records: folders, received files and their download through S3. */
public class DocumentsTest extends AppTest {

    /** Opens the records home as the appointment screens' "medical report" item does. */
    private static NewDocumentMain openRecords(DrawerActivity home) {
        Intent intent = new Intent(home, NewDocumentMain.class).putExtra("MOBILE", "");
        return Robolectric.buildActivity(NewDocumentMain.class, intent).setup().get();
    }

    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aFolderIsCreatedAndListed() throws Exception {
        DrawerActivity home = signIn("Asha", "9876501001");
        NewDocumentMain records = openRecords(home);
        View page = records.findViewById(R.id.add_folder);
        waitFor(() -> records.findViewById(R.id.txtNomypersonalspace).getVisibility() == View.VISIBLE);

        page.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_send_message).performClick();
        assertEquals("Please Enter Folder Name", ShadowToast.getTextOfLatestToast());
        type(dialog.getWindow().getDecorView(), R.id.message, "  Blood tests ");
        type(dialog.getWindow().getDecorView(), R.id.description, "Yearly");
        dialog.findViewById(R.id.iv_send_message).performClick();
        waitFor(() -> !dialog.isShowing());

        JsonObject folder = backend.state().find("folders", "folder_name", "Blood tests");
        assertEquals("+919876501001", folder.get("owner").getAsString());
        assertEquals("Yearly", folder.get("description").getAsString());
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recyclerview1);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("Blood tests", ((TextView) list.getChildAt(0).findViewById(R.id.foldername)).getText().toString());
    }

    @Test
    public void aReceivedFileIsDownloadedThroughS3() throws Exception {
        DrawerActivity home = signIn("Meera", "9876501003");
        JsonObject sharer = new JsonObject();
        sharer.addProperty("mobile", "+919876501002");
        sharer.addProperty("username", "Ravi");
        backend.state().insert("users", sharer, "user_id");
        JsonObject folder = new JsonObject();
        folder.addProperty("owner", "+919876501002");
        folder.addProperty("folder_name", "Scans");
        int folderId = backend.state().insert("folders", folder, "folder_id");
        JsonObject file = new JsonObject();
        file.addProperty("folder_id", folderId);
        file.addProperty("download_key", "scan-" + System.nanoTime() + ".png");
        file.addProperty("file_name", "Chest scan");
        file.addProperty("file_size", "4 B");
        file.addProperty("file_type", "IMAGE");
        int fileId = backend.state().insert("files", file);
        backend.objects().put("/selnero/" + file.get("download_key").getAsString(), "scan".getBytes(StandardCharsets.UTF_8));
        JsonObject share = new JsonObject();
        share.addProperty("drive_folder_id", 0);
        share.addProperty("drive_file_id", fileId);
        share.addProperty("shared_object", "FILE");
        share.addProperty("share_from_mobile", "+919876501002");
        share.addProperty("share_with_mobile", "+919876501003");
        backend.state().insert("shares", share);

        NewDocumentMain records = openRecords(home);
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) records.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) records.findViewById(R.id.viewpager);
        waitFor(() -> {
            View page = pager.getChildAt(1);
            RecyclerView files = page == null ? null : (RecyclerView) page.findViewById(R.id.recyclerview1);
            return files != null && files.getAdapter() != null && files.getAdapter().getItemCount() == 1;
        });
        RecyclerView files = layout((RecyclerView) pager.getChildAt(1).findViewById(R.id.recyclerview1));
        assertEquals("Chest scan", ((TextView) files.getChildAt(0).findViewById(R.id.foldername)).getText().toString());
        files.getChildAt(0).findViewById(R.id.img1).performClick();

        Intent open = shadowOf(records).getNextStartedActivityForResult().intent;
        assertEquals(fileId, open.getIntExtra("FILE_ID", 0));
        DocumentFileDetailActivity detail = Robolectric.buildActivity(DocumentFileDetailActivity.class, open).setup().get();
        assertEquals("Chest scan", ((TextView) detail.findViewById(R.id.foldername)).getText().toString());
        detail.findViewById(R.id.download).performClick();
        Intent transfer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(TransferService.class, transfer).create().startCommand(0, 1);
        File local = new File(Environment.getExternalStorageDirectory(), "mBroadcast/" + detail.getString(R.string.app_name) + "/" + file.get("download_key").getAsString());
        waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("scan", new String(java.nio.file.Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
    }
}
