/*
 * Tests the growth screens reached from the vaccination screen and the milestones screen, running
 * each flow through the real activities against the fake backend. Helpers seed a child and one
 * growth row, make a mobile a doctor by listing it as an admin mobile, and open the graph screen
 * by walking home, the Vaccination entry, its last tab and the view-growth button. Graphs are
 * checked through their series and tables through their expandable adapters. Sharing is checked
 * through the chooser intent. Doctor-only adding is checked through the dialog and the stored
 * growth rows.
 */
package com.selnero.doctor.twohundredseventy.child;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.Series;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.GraphActivity;
import com.selnero.doctor.twohundredseventy.activities.GrowthActivity;
import com.selnero.doctor.twohundredseventy.activities.VaccinationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The growth graphs and tables opened from the vaccination screen's growth tab, and the milestones. */
public class GrowthTest extends ChildTestSupport {

    /**
     * Day and month are not zero-padded, so dates compare equal to the screen's text only in this
     * exact pattern.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d-M-yyyy");

    /** A child born five months ago, measured at three months. */
    private static JsonObject measuredChild(String mobile, String name) {
        // With birth five months back and a measurement at birth plus three months, the measured
        // point falls at month 3 on every graph.
        LocalDate dob = LocalDate.now().minusMonths(5);
        JsonObject child = addChild("+91" + mobile, name, dob.toString(), "MALE");
        JsonObject row = new JsonObject();
        // The child's id is read from the same object after insert, so insert gives the row its
        // id.
        row.addProperty("child_id", child.get("id").getAsInt());
        row.addProperty("date", dob.plusMonths(3).toString());
        row.addProperty("weight", 6.2);
        row.addProperty("height", 61.5);
        row.addProperty("head_circumference", 40.1);
        backend.state().insert("growth", row);
        return child;
    }

    /**
     * Returns the first growth row for the child in table order, or null when none was stored; the
     * refusal test relies on that null.
     */
    private static JsonObject growthOf(JsonObject child) {
        for (JsonObject row : backend.state().table("growth").values()) {
            if (row.get("child_id").getAsInt() == child.get("id").getAsInt()) {
                return row;
            }
        }
        return null;
    }

    /** A member of the practice (role 5), as the start makes one of an admin mobile. */
    private static void doctor(String mobile) {
        // This must run before signIn, because the start turns admin mobiles into practice members
        // only when it runs.
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+91" + mobile));
    }

    /** Home, the Vaccination entry, its growth tab, then "view growth"; waits for the graphs. */
    private static GraphActivity openGraph(DrawerActivity home) throws Exception {
        final VaccinationActivity vaccination = openEntry(home, "Vaccination");
        TabLayout tabs = (TabLayout) vaccination.findViewById(R.id.tabs);
        // The growth tab is the last tab, so the index is derived from the tab count rather than
        // fixed.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        waitFor(() -> vaccination.findViewById(R.id.view_growth) != null);
        vaccination.findViewById(R.id.view_growth).performClick();
        // The button only starts an intent; Robolectric does not launch it, so the graph activity
        // is built from that intent by hand.
        Intent intent = shadowOf(vaccination).getNextStartedActivity();
        assertEquals(GraphActivity.class.getName(), intent.getComponent().getClassName());
        final GraphActivity graph = Robolectric.buildActivity(GraphActivity.class, intent).setup().get();
        final GraphView height = (GraphView) graph.findViewById(R.id.heightgraph);
        // Six series means the five reference curves plus the measured one have all been added, so
        // index 5 is the measurement.
        waitFor(() -> height.getSeries().size() == 6);
        return graph;
    }

    private static Series measured(GraphActivity graph, int id) {
        GraphView view = (GraphView) graph.findViewById(id);
        return view.getSeries().get(5);
    }

    private static ExpandableListView table(final GraphActivity graph, int id) throws Exception {
        final ExpandableListView list = (ExpandableListView) graph.findViewById(id);
        // The table adapter is filled asynchronously; at least one group means the data has
        // arrived.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        return list;
    }

    @Test
    public void theGraphsShowTheReferenceCurvesAndTheMeasurements() throws Exception {
        DrawerActivity home = signIn("Geeta", "9876531001");
        measuredChild("9876531001", "Arjun");
        GraphActivity graph = openGraph(home);

        Series height = measured(graph, R.id.heightgraph);
        // The x axis counts months since birth, so the one point measured at three months gives a
        // lowest x of 3.0.
        assertEquals(3.0, height.getLowestValueX(), 0.001);
        assertEquals(61.5, height.getHighestValueY(), 0.001);
        assertEquals(6.2, measured(graph, R.id.weightgraph).getHighestValueY(), 0.001);
        assertEquals(40.1, measured(graph, R.id.CIRCUMFERENCE).getHighestValueY(), 0.001);
        // The five reference curves run over the first year, one point a month.
        Series median = ((GraphView) graph.findViewById(R.id.heightgraph)).getSeries().get(2);
        // Twelve monthly points, months 0 to 11, make the highest x 11.
        assertEquals(11.0, median.getHighestValueX(), 0.001);
        // The signed-in user is not listed as an admin mobile, so the add button stays hidden.
        assertEquals(View.GONE, graph.findViewById(R.id.addgrowth).getVisibility());
    }

    @Test
    public void theTableListsEachMonthWithTheMeasuredValue() throws Exception {
        DrawerActivity home = signIn("Lata", "9876531002");
        JsonObject child = measuredChild("9876531002", "Kabir");
        GraphActivity graph = openGraph(home);
        graph.findViewById(R.id.tablechart).performClick();

        ExpandableListView heights = table(graph, R.id.heightlist);
        ExpandableListAdapter adapter = heights.getExpandableListAdapter();
        // Group 0 is the first year, with one child row per month, 0 to 11.
        assertEquals("Year 1", text(adapter.getGroupView(0, true, null, heights), R.id.lblListHeader));
        assertEquals(12, adapter.getChildrenCount(0));
        View month3 = adapter.getChildView(0, 3, false, null, heights);
        LocalDate dob = LocalDate.parse(child.get("dob").getAsString());
        // Row 3 is birth plus three months, the measured month, so it shows that date and the
        // measured 61.5.
        assertEquals(dob.plusMonths(3).format(DAY), text(month3, R.id.dob));
        assertEquals("61.5", text(month3, R.id.min));
        // A month with no measurement shows a dash in place of a value.
        assertEquals("-", text(adapter.getChildView(0, 4, false, null, heights), R.id.min));
        assertEquals(View.VISIBLE, graph.findViewById(R.id.llheight).getVisibility());

        // Tapping the weight card swaps the visible table from height to weight.
        graph.findViewById(R.id.weightCrd).performClick();
        assertEquals(View.VISIBLE, graph.findViewById(R.id.llweight).getVisibility());
        assertEquals(View.GONE, graph.findViewById(R.id.llheight).getVisibility());
        ExpandableListView weights = table(graph, R.id.weightlist);
        assertEquals("6.2", text(weights.getExpandableListAdapter().getChildView(0, 3, false, null, weights), R.id.min));
    }

    @Test
    public void theHeightTableIsSharedAsAnImage() throws Exception {
        DrawerActivity home = signIn("Sarla", "9876531003");
        measuredChild("9876531003", "Ishan");
        GraphActivity graph = openGraph(home);
        graph.findViewById(R.id.tablechart).performClick();
        table(graph, R.id.heightlist);
        // The table is loaded first, so the share builds its image from filled rows.
        assertSharesPicture(graph, R.id.share_height);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHeightGraphIsSharedAsAnImage() throws Exception {
        DrawerActivity home = signIn("Vimla", "9876531007");
        measuredChild("9876531007", "Dev");
        Uri picture = assertSharesPicture(openGraph(home), R.id.shareHeight);
        // Beside the first title, the picture shows the page's light background.
        Bitmap shared = BitmapFactory.decodeStream(new FileInputStream(picture.getPath()));
        // A red channel above 200 at the top-right corner means a light pixel there.
        assertTrue(Color.red(shared.getPixel(shared.getWidth() - 1, 1)) > 200);
    }

    /** Taps the share button; the chooser that follows offers the picture, which is returned. */
    private static Uri assertSharesPicture(GraphActivity graph, int share) {
        graph.findViewById(share).performClick();
        // Idling 500 ms lets the share's delayed or posted work run before the started intents are
        // read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        Intent chooser = shadowOf(graph).getNextStartedActivity();
        // Other activities may have been started first, so they are skipped until the chooser is
        // found; none found leaves null and fails below.
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(graph).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void theDoctorAddsAMeasurementFromTheGraph() throws Exception {
        // Listed before signIn so that this user starts as a practice member and sees the add
        // button.
        doctor("9876531004");
        DrawerActivity home = signIn("Dr Pillai", "9876531004");
        final JsonObject child = addChild("+919876531004", "Meera", LocalDate.now().minusMonths(2).toString(), "FEMALE");
        final GraphActivity graph = openGraph(home);
        TextView add = (TextView) graph.findViewById(R.id.addgrowth);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The add dialog's date defaults to today, in the screen's d-M-yyyy form.
        assertEquals(LocalDate.now().format(DAY), text(dialog.getWindow().getDecorView(), R.id.date));
        type(dialog.getWindow().getDecorView(), R.id.height, "57");
        // The lladdchild view acts as the dialog's save action.
        dialog.findViewById(R.id.lladdchild).performClick();

        waitFor(() -> !dialog.isShowing());
        JsonObject row = growthOf(child);
        assertEquals(57.0, row.get("height").getAsDouble(), 0.001);
        assertEquals(LocalDate.now().toString(), row.get("date").getAsString());
        // The graph was shown, so it is the graph that reloads, now with the new point.
        assertEquals(View.VISIBLE, graph.findViewById(R.id.llgraph).getVisibility());
        // The child had no earlier measurement, so a highest height of 57.0 can only come from the
        // reloaded series.
        waitFor(() -> measured(graph, R.id.heightgraph).getHighestValueY() == 57.0);
    }

    @Test
    public void aMeasurementBeforeBirthIsRefusedAndTheDialogStays() throws Exception {
        doctor("9876531005");
        DrawerActivity home = signIn("Dr Bose", "9876531005");
        JsonObject child = addChild("+919876531005", "Zoya", LocalDate.now().minusMonths(2).toString(), "FEMALE");
        GraphActivity graph = openGraph(home);
        graph.findViewById(R.id.addgrowth).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.weight, "4.1");
        dialog.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate before = LocalDate.now().minusMonths(3);
        // DatePicker months run from 0, so the ISO month value is reduced by one.
        picker.updateDate(before.getYear(), before.getMonthValue() - 1, before.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date-set callback that writes the chosen date into the dialog.
        ShadowLooper.idleMainLooper();
        // Three months back lies before the birth two months back, so the save below must be
        // refused.
        assertEquals(before.format(DAY), text(dialog.getWindow().getDecorView(), R.id.date));

        dialog.findViewById(R.id.lladdchild).performClick();
        // Saving first shows a separate progress dialog; the test waits for that one to close, not
        // the form.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != dialog);
        waitFor(() -> !progress.isShowing());
        // After the refusal the form stays open and no growth row exists for the child.
        assertTrue(dialog.isShowing());
        assertEquals(null, growthOf(child));
    }

    @Test
    public void theMilestonesShowEachAgeBand() throws Exception {
        DrawerActivity home = signIn("Nirmala", "9876531006");
        final GrowthActivity screen = openEntry(home, "Milestones");
        final View root = screen.getWindow().getDecorView();
        // The band's entries load asynchronously; the title changes only once they are shown.
        waitFor(() -> "Baby (0-1 year)".equals(text(root, R.id.toptitle)));
        assertEquals("Moving", text(root, R.id.subtitle));
        assertEquals("Learning", text(root, R.id.category2));

        screen.findViewById(R.id.next1).performClick();
        assertEquals("Learning", text(root, R.id.subtitle));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.back1).getVisibility());

        screen.findViewById(R.id.lltoddler).performClick();
        waitFor(() -> "Toddler (1-3 years)".equals(text(root, R.id.toptitle)));
        JsonObject first = null;
        for (JsonObject row : backend.state().table("milestones").values()) {
            // This finds the first growth-kind row for age_id 3 in table order, the entry the
            // toddler band opens on.
            if (first == null && "3".equals(row.get("age_id").getAsString()) && "growth".equals(row.get("kind").getAsString())) {
                first = row;
            }
        }
        assertEquals(first.get("title").getAsString(), text(root, R.id.subtitle));
        assertEquals("Walks alone, climbs stairs with help and kicks a ball.", text(root, R.id.subhead).trim());
        // A new band starts again on its first entry.
        assertEquals(View.GONE, screen.findViewById(R.id.back1).getVisibility());
        assertFalse(text(root, R.id.subhead).isEmpty());
    }

    @Test
    public void aBandWithTwoEntriesPagesBackAndForthAndItsThirdLabelIsInert() throws Exception {
        // Removing this row before sign-in leaves only Moving and Learning in the band checked
        // below.
        backend.state().table("milestones").values().removeIf(row -> "2".equals(row.get("age_id").getAsString())
                && "Talking and feeling".equals(row.get("title").getAsString()));
        DrawerActivity home = signIn("Usha", "9876531009");
        final GrowthActivity screen = openEntry(home, "Milestones");
        final View root = screen.getWindow().getDecorView();
        waitFor(() -> "Baby (0-1 year)".equals(text(root, R.id.toptitle)));

        // With two entries, the second tap on next has no further entry, so one tap back returns
        // to Moving, where back is hidden again.
        screen.findViewById(R.id.next1).performClick();
        screen.findViewById(R.id.next1).performClick();
        screen.findViewById(R.id.back1).performClick();
        assertEquals("Moving", text(root, R.id.subtitle));
        assertEquals(View.GONE, screen.findViewById(R.id.back1).getVisibility());
        // The third category label has no entry behind it, so tapping it leaves Moving's text in
        // place.
        screen.findViewById(R.id.category3).performClick();
        assertEquals("Lifts the head, rolls over, sits without support and begins to crawl.", text(root, R.id.subhead).trim());
    }
}
