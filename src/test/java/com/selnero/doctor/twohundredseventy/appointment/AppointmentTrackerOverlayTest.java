/*
 * Follows the APPOINTMENT_TRACKER push to the on-screen token card and to the token tracker list.
 * The overlay tests set AppGlobals.current_token_message as the card's text, and forgetMessage
 * clears it after each test. ChannelService.appointment_tracker queues a service start; the test
 * builds that service, which in turn queues AppointmentTrackerService, whose card is read from the
 * window manager and dismissed. The tracker test hands a RemoteMessage straight to
 * MyFirebaseMessagingService and reads the token tracker's list. next pulls started-service
 * intents until one for the wanted class appears.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.chatheader.AppointmentTrackerService;
import com.selnero.doctor.twohundredseventy.firebase.MyFirebaseMessagingService;
import com.selnero.doctor.twohundredseventy.services.ChannelService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The token alarm overlay the APPOINTMENT_TRACKER push ends in, and the token tracker list. */
public class AppointmentTrackerOverlayTest extends AppTest {

    @After
    public void forgetMessage() {
        // The field is static and outlives a test, so it is reset to keep one test's message out
        // of the next.
        AppGlobals.current_token_message = null;
    }

    @Test
    public void theOverlayShowsTheTokenAndGoesOnDismiss() throws Exception {
        signIn("Asha", "9876512101");
        Context app = RuntimeEnvironment.getApplication();
        // Registers the default alarm sound with the shadow media player, with a 1000 ms duration
        // and no preparation delay, so a player created for it can be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        AppGlobals.current_token_message = "Token 12 is now with the doctor";

        // The push's broadcast starts ChannelService, which starts the overlay.
        ChannelService.appointment_tracker(app);
        // Started services are only recorded, not run, so each queued intent is built and started
        // here by hand.
        Intent intent = next(ChannelService.class);
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(ChannelService.class, intent).create().startCommand(0, 1);
        Intent overlay = next(AppointmentTrackerService.class);
        AppointmentTrackerService service = Robolectric.buildService(AppointmentTrackerService.class, overlay).create().startCommand(0, 1).get();

        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        // The card is taken as the last view added to the window manager.
        View card = views.get(views.size() - 1);
        assertEquals("Token 12 is now with the doctor", ((TextView) card.findViewById(R.id.message)).getText().toString());
        // The card is added as a TYPE_PHONE window, an overlay type, rather than inside an
        // activity.
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, ((WindowManager.LayoutParams) card.getLayoutParams()).type);

        card.findViewById(R.id.rldismiss).performClick();
        assertTrue(!windows.getViews().contains(card));
        // The dismiss tap must both remove the card and stop the service.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** A phone without an alarm sound gets no player; dismissing the overlay must not crash. */
    @Test
    public void theOverlayGoesOnDismissWithoutAnAlarmSound() throws Exception {
        signIn("Chitra", "9876512103");
        AppGlobals.current_token_message = "Token 3 is now with the doctor";
        // Built without an intent and without the ChannelService step, and with no media info
        // registered for the alarm sound.
        AppointmentTrackerService service = Robolectric.buildService(AppointmentTrackerService.class).create().startCommand(0, 1).get();

        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        View card = windows.getViews().get(windows.getViews().size() - 1);
        card.findViewById(R.id.rldismiss).performClick();
        assertTrue(!windows.getViews().contains(card));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theTrackerListsTheTokenTheLastPushBrought() throws Exception {
        signIn("Bina", "9876512102");
        // The assertions below rely on the flag APPOINTMENT_TRACKER and on the message Token 7 is
        // next.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("260@gcm.googleapis.com")
                .addData("thinapp_id", "260").addData("module_type_id", "7").addData("flag", "APPOINTMENT_TRACKER")
                .addData("module_type", "APPOINTMENT").addData("message", "Token 7 is next").addData("description", "")
                .addData("title", "Clinic").addData("notification_date", "2024-07-01").addData("APP_CATEGORY", "DOCTOR")
                .addData("channel_id", "3").build());
        // A new DrawerActivity is built because the one signIn returned was not kept.
        DrawerActivity home = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        Activity tracker = openEntry(home, home.getString(R.string.token_tracker_title));
        RecyclerView list = (RecyclerView) tracker.findViewById(R.id.live_tracker_status);
        // Measuring and laying out the list makes it bind its first child before getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Token 7 is next", ((TextView) list.getChildAt(0).findViewById(R.id.tracker_message)).getText().toString());
        tracker.findViewById(R.id.tracker_back).performClick();
        assertTrue(tracker.isFinishing());
    }

    /**
     * Drains the application's started-service queue inside waitFor. Intents for other classes are
     * taken off the queue and dropped, so a later call cannot find them. Each queued intent must
     * name a component, since its class name is read. The one-element array carries the match out
     * of the lambda.
     */
    private Intent next(final Class<?> service) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
