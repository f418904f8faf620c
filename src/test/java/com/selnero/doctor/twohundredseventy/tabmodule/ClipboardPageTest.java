/*
 * Robolectric tests of LiveModeActivity. Each test seeds the backend's in-memory tables or writes
 * small files under the app's external files directory, opens the page through the page helper,
 * and drives its lists by clicking rows. Lists fill asynchronously, so each test waits with
 * waitFor until a list's count is right before it touches its rows. Each test then checks both the
 * screen and the rows held in backend.state(). Confirmations are answered through ShadowDialog's
 * latest dialog, so a confirm must come straight after the click that raised it.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.clipboard.LiveModeActivity;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pen clipboard's live page and its lists. The licence stand-in refuses every
 * pairing, so the page is started as a paired device opens it, for a folder's patient set as
 * Util.deviceReconnection sets it.
 */
public class ClipboardPageTest extends TabTestSupport {

    /**
     * Adds "+91" plus the bare number to the config's admin_mobiles array, then signs in with the
     * bare number, for example "9876500101" next to "+919876500101". The folder's fields go to
     * Util.deviceReconnection before the activity is built, so the page opens on that folder's
     * patient. The folder must already be inserted, because its folder_id is read here.
     */
    private static LiveModeActivity page(String mobile, JsonObject folder) throws Exception {
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+91" + mobile));
        Util.deviceReconnection(folder.get("folder_id").getAsString(), folder.get("folder_name").getAsString(),
                folder.get("patient_name").getAsString(), folder.get("patient_mobile").getAsString(), signIn("Dr Mehta", mobile));
        return Robolectric.buildActivity(LiveModeActivity.class).setup().get();
    }

    /**
     * Inserts into "folders" with "folder_id" as the key name. Later code reads folder_id in page
     * and id in file from this same returned object, so the insert must set both on it.
     */
    private static JsonObject folder(String name, String mobile) {
        JsonObject folder = new JsonObject();
        folder.addProperty("folder_name", name + "'s reports");
        folder.addProperty("patient_name", name);
        folder.addProperty("patient_mobile", mobile);
        backend.state().insert("folders", folder, "folder_id");
        return folder;
    }

    /**
     * The folder's id links the file to the folder, and file_type picks the list it lands in:
     * IMAGE files give a last-prescription thumbnail, and AUDIO files give an online recording.
     * The fixed created date is read back from a recording row's date view.
     */
    private static void file(JsonObject folder, String type, String name) {
        JsonObject file = new JsonObject();
        file.addProperty("folder_id", folder.get("id").getAsInt());
        file.addProperty("download_key", name);
        file.addProperty("file_type", type);
        file.addProperty("created", "01-03-2018");
        backend.state().insert("files", file);
    }

    /**
     * The booking date is today, so the row is counted among the page's appointments for today.
     * Tests read status back from this returned object after a close or cancel, so the backend's
     * updates must land on it.
     */
    private static JsonObject appointment(String name, String mobile) {
        JsonObject row = new JsonObject();
        row.addProperty("customer_name", name);
        row.addProperty("customer_mobile", mobile);
        row.addProperty("booking_date", LocalDate.now().toString());
        row.addProperty("queue_number", "1");
        row.addProperty("status", "BOOKED");
        backend.state().insert("appointments", row, "appointment_id");
        return row;
    }

    /**
     * Only the file's existence matters, so three bytes are enough. The file is returned so a test
     * can check that a delete removed it from disk.
     */
    private static File deviceFile(String dir, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(dir), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /**
     * Presses the positive button of the most recent dialog. The cast fails if that dialog is not
     * a support AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the child at the given index among the laid-out rows of the RecyclerView with the
     * given id.
     */
    private static View row(LiveModeActivity page, int list, int row) {
        return rows((RecyclerView) page.findViewById(list)).getChildAt(row);
    }

    @Test
    public void theFoldersChildrenAndTodaysAppointmentsAreSearchedAndPicked() throws Exception {
        // Empties these tables first, so the expected counts (two folders, one child, one
        // appointment) are exact.
        for (String table : new String[]{"folders", "children", "appointments"}) {
            backend.state().table(table).clear();
        }
        JsonObject asha = folder("Asha", "+919812340001");
        file(asha, "IMAGE", "scan.png");
        folder("Ravi", "+919812340002");
        // The parent's mobile equals Meena's customer_mobile, and the child row points at the
        // parent's user_id. Tara is reached from the appointment through this link.
        JsonObject parent = new JsonObject();
        parent.addProperty("mobile", "+919812340003");
        parent.addProperty("role_id", 1);
        backend.state().insert("users", parent, "user_id");
        JsonObject child = new JsonObject();
        child.addProperty("user_id", parent.get("user_id").getAsString());
        child.addProperty("name", "Tara");
        backend.state().insert("children", child);
        appointment("Meena", "+919812340003");
        LiveModeActivity page = page("9876500101", asha);
        assertEquals("Asha", page.getTitle().toString());
        RecyclerView folders = (RecyclerView) page.findViewById(R.id.folder_list);
        // Both folders, Asha and Ravi, must load before the search narrows them.
        waitFor(() -> count(folders) == 2);
        assertEquals("Tara", text(row(page, R.id.child_patients, 0), R.id.vpatient_name));

        // the appointment opens the child booked under its mobile
        View meena = row(page, R.id.appointment_list, 0);
        // Opening the appointment shows the children under its mobile. Picking Tara then switches
        // the page title from Asha to Tara.
        meena.findViewById(R.id.appointment_layout).performClick();
        View tara = rows((RecyclerView) meena.findViewById(R.id.child_list)).getChildAt(0);
        assertEquals("Tara", text(tara, R.id.child_name));
        tara.performClick();
        assertEquals("Tara", page.getTitle().toString());

        // "Ravi" matches one of the two folders. Clearing the search later brings the count back
        // to 2.
        type(page.getWindow().getDecorView(), R.id.edt_search, "Ravi");
        waitFor(() -> count(folders) == 1);
        row(page, R.id.folder_list, 0).findViewById(R.id.folder_layout).performClick();
        assertEquals("Ravi", page.getTitle().toString());

        // Asha's last prescription is the one to write over
        type(page.getWindow().getDecorView(), R.id.edt_search, "");
        waitFor(() -> count(folders) == 2);
        View row = row(page, R.id.folder_list, 0);
        // Expanding the row shows the folder's last prescription, built from the IMAGE file added
        // to Asha's folder.
        row.findViewById(R.id.drop_image_folder).performClick();
        ((ViewGroup) row.findViewById(R.id.llLastPrescription)).getChildAt(0).performClick();
        assertEquals("Asha", page.getTitle().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.prescription_image).getVisibility());
    }

    @Test
    public void aLastPrescriptionHeldDownOpensItsPictureFullScreen() throws Exception {
        backend.state().table("folders").clear();
        JsonObject asha = folder("Asha", "+919812340001");
        file(asha, "IMAGE", "rash.png");
        // A 40 by 30 PNG is stored under the key the page fetches for rash.png, so a width of 40
        // proves the real picture arrived.
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        backend.objects().put("/selnero/rash.png", picture.toByteArray());
        LiveModeActivity page = page("9876500107", asha);
        waitFor(() -> count((RecyclerView) page.findViewById(R.id.folder_list)) == 1);
        View row = row(page, R.id.folder_list, 0);
        row.findViewById(R.id.drop_image_folder).performClick();
        ImageView thumbnail = (ImageView) ((ViewGroup) row.findViewById(R.id.llLastPrescription)).getChildAt(0);

        // held down before the thumbnail has loaded: the full view loads the picture itself
        thumbnail.performLongClick();
        // The full-screen view is the first child of the latest dialog's content frame.
        ImageView full = (ImageView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> width(thumbnail.getDrawable()) == 40);
        waitFor(() -> width(full.getDrawable()) == 40);
    }

    /**
     * Returns -1 for null or any drawable that is not a bitmap, so the waits keep polling until a
     * 40-pixel-wide bitmap is set.
     */
    private static int width(Drawable drawable) {
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    @Test
    public void anAppointmentIsClosedAndAnotherCancelled() throws Exception {
        backend.state().table("appointments").clear();
        JsonObject meena = appointment("Meena", "+919812340011");
        JsonObject kiran = appointment("Kiran", "+919812340012");
        LiveModeActivity page = page("9876500102", folder("Asha", "+919812340001"));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.appointment_list);
        waitFor(() -> count(list) == 2);
        // Closing keeps Meena's row in the list and relabels its button, while cancelling Kiran's
        // row removes it. The count drops from 2 to 1 only after the cancel.
        row(page, R.id.appointment_list, 0).findViewById(R.id.close_appointment).performClick();
        confirm();
        waitFor(() -> text(row(page, R.id.appointment_list, 0), R.id.close_appointment).equals(page.getString(R.string.closed)));
        assertEquals("CLOSED", meena.get("status").getAsString());

        row(page, R.id.appointment_list, 1).findViewById(R.id.cancel_appointment).performClick();
        confirm();
        waitFor(() -> count(list) == 1);
        assertEquals("CANCELED", kiran.get("status").getAsString());
    }

    @Test
    public void theDevicesPrescriptionImagesArePickedWrittenOverAndDeleted() throws Exception {
        // Two images are written, and the test expects row 0 of both lists to be a.png, since
        // deleting that row removes this file.
        File first = deviceFile("prescriptions", "a.png");
        deviceFile("prescriptions", "b.png");
        LiveModeActivity page = page("9876500103", folder("Asha", "+919812340001"));
        row(page, R.id.prescription_files, 0).findViewById(R.id.img).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.prescription_image).getVisibility());

        row(page, R.id.saved_prescriptions, 0).findViewById(R.id.delete).performClick();
        // The delete confirmation is a custom dialog, so its yes card is clicked by id instead of
        // calling confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.crdyes).performClick();
        assertFalse(first.exists());
        assertEquals(1, count((RecyclerView) page.findViewById(R.id.saved_prescriptions)));
        // The one remaining row's checkbox is ticked by a click.
        row(page, R.id.saved_prescriptions, 0).findViewById(R.id.checkbox).performClick();
        assertTrue(((CheckBox) row(page, R.id.saved_prescriptions, 0).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void aRecordingIsPlayedStoppedAndDeleted() throws Exception {
        File voice = deviceFile("recordings/audio", "visit.3gp");
        // Registers a 1000 ms clip for this path with ShadowMediaPlayer, so the shadow player can
        // prepare the file when play is clicked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        JsonObject asha = folder("Asha", "+919812340001");
        // The AUDIO row fills online_recordings, while the device file fills the local recordings
        // list.
        file(asha, "AUDIO", "note.3gp");
        LiveModeActivity page = page("9876500104", asha);
        waitFor(() -> count((RecyclerView) page.findViewById(R.id.online_recordings)) == 1);
        assertEquals("01-03-2018", text(row(page, R.id.online_recordings, 0), R.id.date));

        // The first click plays and shows the pause icon, and the second click stops and shows
        // play again.
        row(page, R.id.recordings, 0).findViewById(R.id.img).performClick();
        assertEquals(R.drawable.pause, icon(page));
        row(page, R.id.recordings, 0).findViewById(R.id.img).performClick();
        assertEquals(R.drawable.play, icon(page));
        row(page, R.id.recordings, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.crdyes).performClick();
        assertFalse(voice.exists());
        assertEquals(0, count((RecyclerView) page.findViewById(R.id.recordings)));
    }

    /**
     * Returns the drawable resource id the row's image was created from, which lets tests compare
     * it with R.drawable constants.
     */
    private static int icon(LiveModeActivity page) {
        return shadowOf(((ImageView) row(page, R.id.recordings, 0).findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aLayoutIsChosenForThePageAndAnotherDeleted() throws Exception {
        // Three layouts are created, and only Plain is stored as selected.
        JsonObject plain = PrescriptionLayoutTest.layout("Plain", "YES");
        JsonObject old = PrescriptionLayoutTest.layout("Old clinic", "NO");
        PrescriptionLayoutTest.layout("Letterhead", "NO");
        LiveModeActivity page = page("9876500105", folder("Asha", "+919812340001"));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.prescription_layouts);
        waitFor(() -> count(list) == 3);
        row(page, R.id.prescription_layouts, 2).findViewById(R.id.image).performClick();
        int green = page.getResources().getColor(R.color.green_color);
        // After clicking row 2, that row is green and row 0 is white.
        assertEquals(green, PrescriptionLayoutTest.highlight(rows(list), 2));
        assertEquals(page.getResources().getColor(R.color.white), PrescriptionLayoutTest.highlight(list, 0));

        // Deleting row 1 (Old clinic) removes its stored row. The highlighted layout moves up from
        // index 2 to index 1.
        row(page, R.id.prescription_layouts, 1).findViewById(R.id.delete).performClick();
        confirm();
        waitFor(() -> count(list) == 2);
        assertNull(backend.state().find("prescription_layouts", "id", old.get("id").getAsString()));
        assertEquals(green, PrescriptionLayoutTest.highlight(rows(list), 1));
        // Picking a layout on this page leaves the stored selection with Plain.
        assertEquals("YES", plain.get("selected").getAsString());
    }

    @Test
    public void aTagIsPickedAndAnotherDeleted() throws Exception {
        // These tags carry no user_id, yet both are expected in the page's list.
        for (String name : new String[]{"Asthma", "Diabetes"}) {
            JsonObject tag = new JsonObject();
            tag.addProperty("tag_name", name);
            tag.addProperty("is_selected", "NO");
            backend.state().insert("illness_tags", tag);
        }
        LiveModeActivity page = page("9876500106", folder("Asha", "+919812340001"));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.tags_list);
        waitFor(() -> count(list) == 2);
        String asthma = backend.state().find("illness_tags", "tag_name", "Asthma").get("id").getAsString();
        // The first click adds Asthma's id to AppGlobals.selected_list, and the second click
        // removes it again.
        row(page, R.id.tags_list, 0).findViewById(R.id.rlbg).performClick();
        rows(list);
        assertTrue(AppGlobals.selected_list.contains(asthma));
        row(page, R.id.tags_list, 0).findViewById(R.id.rlbg).performClick();
        rows(list);
        assertFalse(AppGlobals.selected_list.contains(asthma));

        // A long press opens the menu, and its delete entry removes Diabetes from the list and the
        // table.
        row(page, R.id.tags_list, 1).findViewById(R.id.rlbg).performLongClick();
        choose(R.id.action_tag_delete);
        waitFor(() -> count(list) == 1);
        assertNull(backend.state().find("illness_tags", "tag_name", "Diabetes"));
    }
}
