/*
 * Shares a poll's result chart as a picture. The test seeds one public single-choice poll and
 * three responses straight into the backend state, then opens the poll factory through the
 * navigation drawer. It clicks the first row's result button and builds the Pollchart activity
 * from the intent that the click started. Once the pie chart has data, it clicks share. The
 * assertions check that the started intent is a chooser wrapping ACTION_SEND with an image type,
 * and that the stream Uri opens to a bitmap that decodes.
 */
package com.selnero.doctor.twohundredseventy.support;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.Pollchart;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a poll's result chart as a picture. */
public class PollShareTest extends AppTest {

    @Test
    public void aPollsResultIsSharedAsAPictureOfTheChart() throws Exception {
        // Emptying the polls table makes the seeded poll the only row, so getChildAt(0) is its
        // row.
        backend.state().table("polls").clear();
        JsonObject poll = new JsonObject();
        poll.addProperty("question_text", "Was the doctor on time?");
        poll.addProperty("action_type", "SINGLE CHOICE");
        poll.addProperty("poll_publish", "PUBLIC");
        poll.addProperty("share_on", "POLLFACTORY");
        poll.addProperty("poll_duration", "1 Week");
        poll.addProperty("created", System.currentTimeMillis());
        JsonArray options = new JsonArray();
        options.add("Yes");
        options.add("No");
        poll.add("options", options);
        // insert returns the new row's id, which each response uses as its question_id. The three
        // responses are two "Yes" and one "No".
        int id = backend.state().insert("polls", poll);
        for (String answer : new String[]{"Yes", "No", "Yes"}) {
            JsonObject response = new JsonObject();
            response.addProperty("question_id", id);
            response.addProperty("answer", answer);
            backend.state().insert("poll_responses", response);
        }

        DrawerActivity home = signIn("Om", "9876502207");
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        // Calls the drawer's selection handler directly with the menu item, so no drawer has to be
        // opened or clicked.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_poll_factory));
        waitFor(() -> home.findViewById(R.id.lvPollfactory) != null
                && ((ListView) home.findViewById(R.id.lvPollfactory)).getAdapter() != null);
        ListView list = (ListView) home.findViewById(R.id.lvPollfactory);
        // Measures and lays out the list so that its first child view exists to be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        list.getChildAt(0).findViewById(R.id.result).performClick();
        // The result click can start other activities first, so the started intents are skipped
        // until one targets Pollchart.
        Intent result = shadowOf(home).getNextStartedActivity();
        while (!result.getComponent().getClassName().equals(Pollchart.class.getName())) {
            result = shadowOf(home).getNextStartedActivity();
        }
        Pollchart chart = Robolectric.buildActivity(Pollchart.class, result).setup().get();
        com.github.mikephil.charting.charts.PieChart pie = (com.github.mikephil.charting.charts.PieChart) chart.findViewById(R.id.chart);
        // The chart data arrives asynchronously, and share is only clicked once the pie chart has
        // data.
        waitFor(() -> pie.getData() != null);

        chart.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(chart).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // decodeStream returns null when the bytes are not an image, so assertNotNull shows that
        // the Uri holds a real picture. Try-with-resources closes the stream.
        try (InputStream in = chart.getContentResolver().openInputStream(picture)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }
}
