/*
 * Covers the poll creation path in which the poll is shared on the poll factory. The test signs
 * in, clicks the Create Poll tile, fills the dialog of the first template and submits it. It then
 * checks the poll stored in the backend state and the static AppGlobals.tabnumber. Finally it
 * checks that the DrawerActivity started afterwards lists the question in lvPollfactory. Because
 * tabnumber is static and outlives the test, an @After method puts it back.
 */
package com.selnero.doctor.twohundredseventy.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A poll shared on the poll factory (the share branch no other test takes). */
public class PollFactoryTest extends AppTest {

    /**
     * AppGlobals.tabnumber is static, so the value set by the share branch would carry into later
     * tests in the same process. This method resets it to 0 after each test.
     */
    @After
    public void homeAgain() {
        AppGlobals.tabnumber = 0;
    }

    @Test
    public void aPollSharedOnThePollFactoryOpensTheHomeOnThatList() throws Exception {
        DrawerActivity home = signIn("Dr. Rao", "9876871711");
        waitFor(() -> home.findViewById(R.id.dashboard_grid) != null);
        GridView entries = (GridView) home.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // The loop does not stop at the first match, so it clicks every tile labelled Create
            // Poll. The started activity class is then read from the intent instead of being named
            // in the test.
            if (((DasboardGridModel) entries.getAdapter().getItem(i)).getText().equals("Create Poll")) {
                entries.performItemClick(null, i, i);
            }
        }
        Intent create = shadowOf(home).getNextStartedActivity();
        // Class.forName resolves the component's class name, and asSubclass narrows it to Activity
        // so that buildActivity accepts it.
        Activity polls = Robolectric.buildActivity(Class.forName(create.getComponent().getClassName()).asSubclass(Activity.class), create).setup().get();
        GridView grid = (GridView) polls.findViewById(R.id.grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Picks the first template, at position 0 of the grid.
        grid.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edtquestion)).setText("Should we add an evening clinic?");
        ((TextView) dialog.findViewById(R.id.answer)).setText("Yes\nNo");
        ((RadioButton) dialog.findViewById(R.id.radiopublic)).setChecked(true);
        ((RadioButton) dialog.findViewById(R.id.shareonpollfactory)).setChecked(true);
        dialog.findViewById(R.id.submit).performClick();
        // The poll is looked up by its question only after the dialog has closed, once the submit
        // has completed.
        waitFor(() -> !dialog.isShowing());
        JsonObject poll = backend.state().find("polls", "question_text", "Should we add an evening clinic?");
        assertEquals("POLLFACTORY", poll.get("share_on").getAsString());
        // Pins the tab number that the poll factory share leaves in AppGlobals.
        assertEquals(4, AppGlobals.tabnumber);

        // The next activity that the poll screen started must be DrawerActivity, and it is built
        // from that same intent.
        Intent back = shadowOf(polls).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), back.getComponent().getClassName());
        DrawerActivity factory = Robolectric.buildActivity(DrawerActivity.class, back).setup().get();
        waitFor(() -> factory.findViewById(R.id.lvPollfactory) != null
                && ((ListView) factory.findViewById(R.id.lvPollfactory)).getAdapter() != null);
        ListView list = (ListView) factory.findViewById(R.id.lvPollfactory);
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Calling getView with a null convertView inflates a new row for every adapter
            // position. This checks all rows, not only the ones laid out, and listed becomes true
            // if any of them shows the question.
            View row = list.getAdapter().getView(i, null, list);
            listed |= "Should we add an evening clinic?".equals(((TextView) row.findViewById(R.id.question_text)).getText().toString());
        }
        assertEquals(true, listed);
    }
}
