/*
 * Tests ChannelService's jobs by calling its static entry points. Each request the app started is
 * then run through the ChannelScreens helpers, and the effect is checked in the local database or
 * in the next service started.
 */
package com.selnero.doctor.twohundredseventy.channels;

import android.content.Intent;
import android.database.Cursor;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.ChannelDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.chatheader.AppointmentTrackerService;
import com.selnero.doctor.twohundredseventy.database.DatabaseMgr;
import com.selnero.doctor.twohundredseventy.services.ChannelService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** ChannelService's own jobs: copying a channel's subscribers to the device, the appointment tracker. */
public class ChannelServiceTest extends ChannelScreens {

    @Test
    public void aChannelsSubscribersAreCopiedToTheDeviceAndTheDetailRedraws() throws Exception {
        DrawerActivity home = signInAsPractice("Dr. Verma", "9876510021");
        ChannelDetailActivity detail = createChannel(home, "Kidney care");
        JsonObject channel = channelNamed("Kidney care");
        // Two rows with different statuses are invited, to show that the copy takes both.
        SubscribeChannelTest.invite(channel, "9811300001", "SUBSCRIBED");
        SubscribeChannelTest.invite(channel, "9811300002", "INVITED");
        // This only queues the request. Nothing is fetched until runStartedChannelService runs it.
        ChannelService.getSubscriberList(detail, channel.get("channel_id").getAsLong());
        runStartedChannelService();
        waitForChannelService();
        // Both the SUBSCRIBED and the INVITED rows reach the device table, so the count is 2.
        assertEquals(2, count(channel.get("channel_id").getAsString()));
        // The detail redraws the list it already holds.
        assertEquals("0", text(detail, R.id.txtSubsCount));
    }

    @Test
    public void theAppointmentTrackerPushShowsTheTracker() throws Exception {
        signIn("Nisha", "9811300003");
        // What the push's appointment_tracker broadcast does.
        ChannelService.appointment_tracker(RuntimeEnvironment.getApplication());
        Intent started = runStartedChannelService();
        // The action extra carries the job code. The -1 default makes a missing extra fail the
        // assertion.
        assertEquals(ChannelService.APPOINTMENT_TRACKER, started.getIntExtra("action", -1));
        // The tracker service is only peeked and never run, since the test checks just that it was
        // started.
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
            return next != null && AppointmentTrackerService.class.getName().equals(next.getComponent().getClassName());
        });
    }

    private static int count(String channelId) {
        Cursor cursor = DatabaseMgr.getInstance(RuntimeEnvironment.getApplication())
                .rawQuery("select * from subscriber where channel_id = ?", new String[]{channelId});
        // A null cursor counts as zero rows, and a non-null cursor is closed after counting.
        int n = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        return n;
    }
}
