/*
 * Opens the practice's patient list from the dashboard grid and checks its second tab, which lists
 * every user the fake backend holds. openSubscribers seeds one unverified user, makes the
 * signed-in mobile an admin, clicks the patient list tile and starts PatientList with the intent
 * that click produced. It then waits for the subscribers fragment and its full list. guestRow lays
 * the list out and picks that user's row. The tests take the invite dialog through to the chat
 * screen and an SMS record, and check that one tap on call starts exactly one dial intent.
 */
package com.selnero.doctor.twohundredseventy.documents;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.PatientList;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.fragments.TopDownloadFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The patient list's second tab: every subscriber of the app, to chat with, invite or call. */
public class PatientSubscribersTest extends AppTest {

    /** The practice's subscribers tab, with the one user who has not the app yet. */
    private static PatientList openSubscribers(String mobile) throws Exception {
        // Inserts the guest only when it is missing, so calling the helper again on the same
        // backend state adds no second copy, which would change the row count the final wait
        // compares against.
        if (user("+919876731301") == null) {
            JsonObject guest = new JsonObject();
            guest.addProperty("mobile", "+919876731301");
            guest.addProperty("username", "Meera");
            guest.addProperty("role_id", 1);
            // isVerified 0 marks the user without the app; that row is expected to offer Invite.
            guest.addProperty("isVerified", 0);
            backend.state().insert("users", guest, "user_id");
        }
        // Each test passes its own mobile, and adding it to admin_mobiles before signIn makes that
        // account the practice.
        backend.state().config.getAsJsonArray("admin_mobiles").add("+91" + mobile);
        DrawerActivity home = signIn("Dr Iyer", mobile);

        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        Intent open = null;
        // The loop does not stop at a match. getNextStartedActivity pops the intent each matching
        // click started, so with duplicate labels the last match's intent would win.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals(home.getString(R.string.patintlist))) {
                grid.performItemClick(null, i, i);
                open = shadowOf(home).getNextStartedActivity();
            }
        }
        final PatientList screen = Robolectric.buildActivity(PatientList.class, open).setup().get();
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
        // Tab index 1 must be the subscribers tab; the label check fails early if the tab order
        // changes.
        assertEquals(screen.getString(R.string.subscribers), tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Selecting the tab swaps TopDownloadFragment into the container asynchronously, so
        // chatList is read only after the fragment is there.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TopDownloadFragment);
        final RecyclerView users = (RecyclerView) screen.findViewById(R.id.chatList);
        // everyone who uses the app, the practice too
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == backend.state().table("users").size());
        return screen;
    }

    private static View guestRow(PatientList screen) {
        RecyclerView users = (RecyclerView) screen.findViewById(R.id.chatList);
        // AT_MOST 3000 gives the list room to lay out every seeded user as a child, because rows
        // outside the laid-out area would be missing from getChildAt.
        users.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        users.layout(0, 0, 1000, 3000);
        View row = null;
        // Rows are matched by their number text, not by position, because the test does not fix
        // the list order.
        for (int i = 0; i < users.getChildCount(); i++) {
            if ("+919876731301".equals(((TextView) users.getChildAt(i).findViewById(R.id.number)).getText().toString())) {
                row = users.getChildAt(i);
            }
        }
        assertNotNull(row);
        return row;
    }

    @Test
    public void theSubscribersTabInvitesAUserWithoutTheAppToChat() throws Exception {
        PatientList screen = openSubscribers("9876731300");
        // tabcount shows a space and the user count in brackets; with three users it reads " (3)".
        assertEquals(" (" + backend.state().table("users").size() + ")", screen.tabcount.getText().toString());
        assertEquals(View.VISIBLE, screen.tabcount.getVisibility());
        View row = guestRow(screen);
        assertEquals("Invite", ((TextView) row.findViewById(R.id.chattitle)).getText().toString());
        // the practice may call its subscribers
        assertEquals(View.VISIBLE, row.findViewById(R.id.call).getVisibility());
        // On a guest row, the sms button opens the invite dialog.
        row.findViewById(R.id.sms).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to invite Meera for live chat ?", ((TextView) invite.findViewById(R.id.msg)).getText().toString());
        invite.findViewById(R.id.yes).performClick();
        // Confirming the dialog starts MainActivity with the guest's mobile under To. The backend
        // then records an SMS link to that mobile, which arrives later and so is awaited.
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("+919876731301", chat.getStringExtra("To"));
        waitFor(() -> backend.state().find("chat_link_sms", "to_mobile", "+919876731301") != null);
    }

    @Test
    public void oneTapOnTheCallButtonDialsOnce() throws Exception {
        PatientList screen = openSubscribers("9876731302");
        View call = guestRow(screen).findViewById(R.id.call);
        long now = SystemClock.uptimeMillis();
        // Sends a real down and up pair 50 ms apart instead of performClick, so both the touch
        // handling and the click it leads to run. A double dial would show up as two intents.
        call.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        call.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling the main looper runs the click that View posts on ACTION_UP.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:+919876731301", shadowOf(screen).getNextStartedActivity().getDataString());
        // A second queued intent would mean the one tap dialed twice.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
