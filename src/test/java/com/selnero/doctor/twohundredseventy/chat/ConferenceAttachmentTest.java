/*
 * Checks the conference message rows under Robolectric. The test stores a conference in the fake
 * backend and puts a picture in the backend's object store. It writes one text message and one
 * image message straight into the conference's Firebase node, then opens the conference screen and
 * lays out its list. The text row must hide its download button, and clicking the image row's
 * button must hide it, run the transfer, show the completion toast and save the same bytes under
 * the app's folder in external storage.
 */
package com.selnero.doctor.twohundredseventy.chat;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.TextConference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A conference's rows: a text has no download button, a picture is downloaded from the store. */
public class ConferenceAttachmentTest extends ChatTest {

    /**
     * push() adds each message under a new unique child key, so the two calls keep both messages.
     */
    private static void say(String ref, String text, String type, String url, String time) {
        Map<String, Object> message = new HashMap<>();
        message.put("text", text);
        message.put("name", "Dr Rao");
        message.put("mobile", "+919876851512");
        message.put("photoUrl", "");
        message.put("imageUrl", url);
        message.put("msgType", type);
        message.put("timeStamp", time);
        message.put("isSupportAdmin", "NO");
        AppGlobals.mFirebaseDatabaseReference.child(ref).push().setValue(message);
    }

    /**
     * A row counts as the text row when its message field shows "Agenda", so asking for any other
     * type returns the first row that does not, including rows with no message field.
     */
    private static View rowOf(RecyclerView list, String type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.txtMessage);
            boolean isText = text != null && "Agenda".equals(text.getText().toString());
            if (isText == "TEXT".equals(type)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aTextRowHasNoDownloadAndAPictureIsDownloaded() throws Exception {
        JsonObject row = new JsonObject();
        row.addProperty("conference_name", "Chart review");
        int id = backend.state().insert("conferences", row, "conference_id");
        signIn("Sana", "9876851511");
        byte[] picture = "a chart".getBytes(StandardCharsets.UTF_8);
        // The object key holds the bucket and file name that the image URL below uses.
        backend.objects().put("/example-bucket/chart.jpg", picture);
        File saved = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/chart.jpg");
        // Deleting first means the byte check can only pass with a file written during this test.
        saved.delete();
        // The text message's timestamp is one second before the image's, which fixes their order.
        say("conference_" + id, "Agenda", "TEXT", "", "1500000003000");
        say("conference_" + id, "", "IMAGE", "https://example-bucket.s3.example/chart.jpg", "1500000004000");

        TextConference conference = Robolectric.buildActivity(TextConference.class,
                new Intent().putExtra("ID", id)).setup().get();
        final RecyclerView list = (RecyclerView) conference.findViewById(R.id.rvConference);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out make the RecyclerView create child views, which it does not do
        // without a layout pass.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(View.GONE, rowOf(list, "TEXT").findViewById(R.id.download).getVisibility());
        View image = rowOf(list, "IMAGE");
        assertEquals(View.VISIBLE, image.findViewById(R.id.download).getVisibility());

        image.findViewById(R.id.download).performClick();
        // The button hides as soon as the download starts, before the transfer completes.
        assertEquals(View.GONE, image.findViewById(R.id.download).getVisibility());
        runTransfer();
        waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Arrays.equals(picture, Files.readAllBytes(saved.toPath())));
    }
}
