/*
 * Tests a picture received in a chat, from download to the zoomed view. The test puts the
 * picture's bytes in the object store and pushes an IMAGE message from the other party into the
 * Firebase reference built for the two numbers. It then removes any earlier saved copy and opens
 * the chat screen. It checks that a tap before downloading opens nothing, drives the download
 * through the progress dialog with runTransfer(), compares the saved bytes, and checks that a tap
 * then starts ZoomActivity with the file's URI.
 */
package com.selnero.doctor.twohundredseventy.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.ZoomActivity;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A picture received in a chat: downloaded from the store, then opened zoomed. */
public class AttachmentTest extends ChatTest {

    @Test
    public void aReceivedPictureIsDownloadedThenOpensZoomed() throws Exception {
        signIn("Kavya", "9876851501");
        String ref = Util.create_firebase_reference("+919876851501", "+919876851502", 260);
        byte[] picture = "a picture of a rash".getBytes(StandardCharsets.UTF_8);
        // The key pairs the bucket named in the URL's host with the file name. The byte comparison
        // below relies on the download reading from this key.
        backend.objects().put("/example-bucket/rash.jpg", picture);
        Map<String, Object> user = new HashMap<>();
        user.put("name", "Other");
        // The message comes from the other number to the signed-in one, so the chat shows it as
        // received.
        user.put("mobile_from", "+919876851502");
        user.put("mobile_to", "+919876851501");
        Map<String, Object> file = new HashMap<>();
        file.put("type", "IMAGE");
        file.put("url_file", "https://example-bucket.s3.example/rash.jpg");
        file.put("name_file", "rash.jpg");
        Map<String, Object> message = new HashMap<>();
        message.put("userModel", user);
        message.put("message", "");
        message.put("timeStamp", "1500000002000");
        message.put("unique_msg_id", "1500000002000");
        message.put("msgToStatus", "NO");
        message.put("msg_from_status", "TRUE");
        message.put("message_status", "SERVER");
        message.put("isOpen", "NO");
        message.put("file", file);
        // The message is in the database before the chat screen opens, so it arrives with the
        // first load.
        FirebaseDatabase.getInstance().getReference(ref).push().setValue(message);
        File saved = new File(Environment.getExternalStorageDirectory(),
                "mBroadcast/" + RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/rash.jpg");
        // Deleting any saved copy first makes the picture start out not downloaded, even if an
        // earlier run left the file behind.
        saved.delete();

        // "From" is the signed-in number, which matches the order of numbers used to build the
        // reference above.
        Intent intent = new Intent().putExtra("From", "+919876851501").putExtra("To", "+919876851502")
                .putExtra("to_username", "Other").putExtra("Type", "Other").putExtra("message", "hi").putExtra("Token", "");
        final MainActivity chat = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        final RecyclerView list = chat.rvListMessage;
        waitFor(() -> list.getChildCount() == 1);
        // Not downloaded yet: a tap opens nothing, the download icon shows.
        list.getChildAt(0).findViewById(R.id.rlmain).performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.download).getVisibility());

        list.getChildAt(0).findViewById(R.id.download).performClick();
        // The download shows a progress dialog carrying the percentage view. The dialog closes
        // once the transfer finishes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing() && progress.findViewById(R.id.percentdd) != null);
        runTransfer();
        waitFor(() -> !progress.isShowing());
        assertTrue(Arrays.equals(picture, Files.readAllBytes(saved.toPath())));
        // The row is rebuilt after the download, and its download icon is now gone.
        waitFor(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.download).getVisibility() == View.GONE);

        list.getChildAt(0).findViewById(R.id.rlmain).performClick();
        Intent zoom = shadowOf(chat).getNextStartedActivity();
        assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("file://" + saved.getAbsolutePath(), zoom.getStringExtra("IMAGE"));
        assertEquals("IMAGE", zoom.getStringExtra("TYPE"));
    }
}
