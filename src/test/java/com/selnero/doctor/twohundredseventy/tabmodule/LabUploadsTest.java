/*
 * Robolectric tests for the lab uploads screen reached from the signed-in home screen. Each test
 * seeds the labs and lab_uploads tables through the lab and upload helpers, opens the screen with
 * open, and then checks the list, the status and doctor filters, the date range, the search, the
 * file slider or the offline toast. Seeding has to come before open, because the screen reads the
 * tables while it loads and open only waits for the list or the empty message. Dates are stored as
 * day-month-year without zero padding, such as 3-2-2024. A lab's is_inhouse string of YES or NO
 * decides which heading and controls the screen shows.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.LabPrescriptionList;
import com.selnero.doctor.twohundredseventy.datamodels.DoctorListModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A lab's patient uploads: the list, its filters, the search and an upload's files. */
public class LabUploadsTest extends TabTestSupport {

    /**
     * Both tables are emptied before each test because the backend is static and shared between
     * tests; leftover rows would change every count asserted below.
     */
    @Before
    public void noLabs() {
        backend.state().table("labs").clear();
        backend.state().table("lab_uploads").clear();
    }

    /**
     * Inserts a lab row and returns the id the backend assigns to it. inhouse is passed as the
     * string YES or NO.
     */
    private static int lab(String name, String inhouse) {
        JsonObject lab = new JsonObject();
        lab.addProperty("lab_name", name);
        lab.addProperty("is_inhouse", inhouse);
        return backend.state().insert("labs", lab);
    }

    /**
     * Seeds one upload with a fixed time and an empty top-level file_path. Each file URL becomes
     * one entry of file_list, and queue_number is set to the number of files, so an upload with
     * one file has queue_number 1. A doctor of 0 is passed where no doctor matters, and the row is
     * returned as inserted.
     */
    private static JsonObject upload(int lab, String patient, String mobile, String date, String status, int doctor, String... files) {
        JsonObject row = new JsonObject();
        row.addProperty("lab_id", lab);
        row.addProperty("patient_name", patient);
        row.addProperty("patient_mobile", mobile);
        row.addProperty("date", date);
        row.addProperty("time", "10:30 AM");
        row.addProperty("doctor_id", doctor);
        row.addProperty("status", status);
        row.addProperty("file_path", "");
        row.addProperty("queue_number", files.length);
        JsonArray list = new JsonArray();
        for (String file : files) {
            JsonObject item = new JsonObject();
            item.addProperty("file_path", file);
            list.add(item);
        }
        row.add("file_list", list);
        backend.state().insert("lab_uploads", row);
        return row;
    }

    /**
     * Inserts a user with role_id 5, keyed by user_id, and returns that id; the doctor spinner
     * entries are matched against this id.
     */
    private static int doctor(String name, String mobile) {
        JsonObject doctor = new JsonObject();
        doctor.addProperty("mobile", mobile);
        doctor.addProperty("username", name);
        doctor.addProperty("role_id", 5);
        return backend.state().insert("users", doctor, "user_id");
    }

    /**
     * Signs in, opens the "Lab uploads" entry and waits until loading ends either way: a bound
     * adapter means rows came back, and a visible nodata view means none did.
     */
    private static LabPrescriptionList open(String name, String mobile) throws Exception {
        LabPrescriptionList screen = openEntry(signIn(name, mobile), "Lab uploads");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recgrid);
        waitFor(() -> list.getAdapter() != null || screen.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        // The return value is ignored; the call is made for its effect on the list, because the
        // tests read rows with getChildAt right after open returns.
        rows(list);
        return screen;
    }

    @Test
    public void theLabsUploadsAreListed() throws Exception {
        int lab = lab("City Lab", "NO");
        upload(lab, "Ravi", "+919800000001", "3-2-2024", "NEW", 0);
        upload(lab, "Meena", "+919800000002", "5-2-2024", "CLOSED", 0, "https://uploads.example/a.png");
        LabPrescriptionList screen = open("Kiran", "9876520001");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recgrid);
        // Two uploads are seeded and two rows are shown; a NO lab gets the Prescriptions heading
        // and its spinner bar stays hidden.
        assertEquals(2, count(list));
        assertEquals("Prescriptions", text(screen.getWindow().getDecorView(), R.id.head));
        assertEquals(View.GONE, screen.findViewById(R.id.llspnr).getVisibility());
        View first = list.getChildAt(0);
        assertEquals("Ravi", text(first, R.id.name));
        // On this screen the labname view holds the patient's mobile number.
        assertEquals("+919800000001", text(first, R.id.labname));
        assertEquals("NEW", text(first, R.id.status));
        // Ravi's upload has no files, so his badge is hidden. Meena's has one file, which gives
        // queue_number 1 and a one-entry file list, and her badge reads 1.
        assertEquals(View.GONE, first.findViewById(R.id.view_count).getVisibility());
        assertEquals("1", text(list.getChildAt(1), R.id.view_count));
    }

    @Test
    public void anInhouseLabFiltersByStatusAndDoctorAndResets() throws Exception {
        int lab = lab("Practice Lab", "YES");
        int mehta = doctor("Dr Mehta", "+919811111111");
        int rao = doctor("Dr Rao", "+919822222222");
        upload(lab, "Ravi", "+919800000001", "3-2-2024", "NEW", mehta);
        upload(lab, "Meena", "+919800000002", "5-2-2024", "NEW", rao);
        upload(lab, "Anil", "+919800000003", "6-2-2024", "CLOSED", mehta);
        LabPrescriptionList screen = open("Kiran", "9876520002");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recgrid);
        Spinner doctors = (Spinner) screen.findViewById(R.id.spndoctor);
        // The spinner fills asynchronously, so the test waits until it holds more than two entries
        // before the loop below matches their ids.
        waitFor(() -> doctors.getAdapter() != null && doctors.getAdapter().getCount() > 2);
        // A YES lab shows the Patient uploads heading, the status bar and a doctor name on each
        // row.
        assertEquals("Patient uploads", text(screen.getWindow().getDecorView(), R.id.head));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llstatus).getVisibility());
        assertEquals("Dr Mehta", text(rows(list).getChildAt(0), R.id.dr_name));

        // The seeded rows are Ravi (NEW, Mehta), Meena (NEW, Rao) and Anil (CLOSED, Mehta). After
        // this status tap and choosing Mehta, only Ravi is left, so the combined filter drops both
        // Rao's upload and the CLOSED one.
        screen.findViewById(R.id.llreceive).performClick();
        for (int i = 0; i < doctors.getAdapter().getCount(); i++) {
            if (((DoctorListModel) doctors.getAdapter().getItem(i)).getId() == mehta) {
                doctors.setSelection(i);
                // The listener is called directly, so the filter picks up Mehta without depending
                // on setSelection to dispatch the event.
                doctors.getOnItemSelectedListener().onItemSelected(doctors, null, i, i);
            }
        }
        screen.findViewById(R.id.llapply).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("Ravi", text(rows(list).getChildAt(0), R.id.name));

        // Reset clears both filters and reloads all three uploads.
        screen.findViewById(R.id.llreset).performClick();
        waitFor(() -> count(list) == 3);
    }

    @Test
    public void aDateRangeBeforeEveryUploadShowsNoData() throws Exception {
        int lab = lab("City Lab", "NO");
        // Today's date in the same unpadded day-month-year form, for example 5-3-2024. This places
        // the upload after any end date set to yesterday.
        upload(lab, "Ravi", "+919800000001", LocalDate.now().getDayOfMonth() + "-" + LocalDate.now().getMonthValue() + "-" + LocalDate.now().getYear(), "NEW", 0);
        LabPrescriptionList screen = open("Kiran", "9876520003");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recgrid);
        assertEquals(1, count(list));
        screen.findViewById(R.id.llenddate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // DatePickerDialog months are zero-based, which is why getMonthValue is reduced by one.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date callback update txt_end_date before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(yesterday.getDayOfMonth() + "-" + yesterday.getMonthValue() + "-" + yesterday.getYear(),
                text(screen.getWindow().getDecorView(), R.id.txt_end_date));
        // With yesterday as the end date no upload qualifies, so applying the filter hides the
        // list and shows the nodata text.
        screen.findViewById(R.id.llapply).performClick();
        waitFor(() -> screen.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals("No data found", text(screen.getWindow().getDecorView(), R.id.nodata));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void theSearchKeepsMatchingRows() throws Exception {
        int lab = lab("City Lab", "NO");
        upload(lab, "Ravi", "+919800000001", "3-2-2024", "NEW", 0);
        upload(lab, "Meena", "+919800000002", "5-2-2024", "NEW", 0);
        LabPrescriptionList screen = open("Kiran", "9876520004");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recgrid);
        ((EditText) screen.findViewById(R.id.edtsearch)).setText("meen");
        // The lowercase query "meen" still matches "Meena", so matching ignores case. The cancel
        // button appears once the field has text.
        waitFor(() -> count(list) == 1);
        assertEquals("Meena", text(rows(list).getChildAt(0), R.id.name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cancel).getVisibility());
        ((EditText) screen.findViewById(R.id.edtsearch)).setText("nobody");
        // A query that matches no one empties the list and shows the nodata view.
        waitFor(() -> count(list) == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void anUploadsFilesOpenInTheSlider() throws Exception {
        // Two file URLs produce one row with a visible file layout. Tapping it opens a dialog
        // whose pager holds one page per file.
        int lab = lab("Practice Lab", "YES");
        upload(lab, "Ravi", "+919800000001", "3-2-2024", "IN_PROGRESS", 0,
                "https://uploads.example/report1.png", "https://uploads.example/report2.png");
        LabPrescriptionList screen = open("Kiran", "9876520005");
        View row = rows((RecyclerView) screen.findViewById(R.id.recgrid)).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.file_layout).getVisibility());
        row.findViewById(R.id.file_layout).performClick();
        Dialog slider = ShadowDialog.getLatestDialog();
        assertTrue(slider.isShowing());
        assertEquals(2, ((ViewPager) slider.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void offlineNothingIsAsked() throws Exception {
        int lab = lab("City Lab", "NO");
        upload(lab, "Ravi", "+919800000001", "3-2-2024", "NEW", 0);
        LabPrescriptionList screen = open("Kiran", "9876520006");
        // isOnline is a static flag, so it is restored in finally; without that, every later test
        // would run offline.
        AppGlobals.isOnline = false;
        try {
            // Offline, tapping reset only shows the no-connection toast.
            screen.findViewById(R.id.llreset).performClick();
            assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
        } finally {
            AppGlobals.isOnline = true;
        }
    }
}
