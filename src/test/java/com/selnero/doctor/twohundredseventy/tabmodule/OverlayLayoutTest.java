/*
 * Robolectric test of the overlay screen. It drags the box by touch, widens it by holding a
 * control, changes its alpha and saves, then checks the values written to the "layout" preferences
 * and that a fresh activity restores them. The preferences are cleared first, so the saved numbers
 * come only from this run. Touch events are built and dispatched by hand, and the main looper is
 * idled for set times so that work scheduled while the control is held can run.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.TestDrag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The overlay box: dragged, resized and faded, saved, and found again on the next visit. */
public class OverlayLayoutTest extends TabTestSupport {

    /**
     * Builds one MotionEvent at the current uptime, sends it through the view's dispatchTouchEvent
     * and then recycles it, since obtained events come from a shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Returns the same private "layout" preferences the screen writes to; reading them after a
     * save shows what was stored.
     */
    private static SharedPreferences layout() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("layout", Context.MODE_PRIVATE);
    }

    @Test
    public void theBoxIsPlacedSizedFadedAndSaved() throws Exception {
        layout().edit().clear().commit();
        DrawerActivity home = signIn("Nisha", "9876520101");
        TestDrag screen = openEntry(home, "Overlay layout");
        View box = screen.findViewById(R.id.imageView);

        // A drag from (100, 100) to (160, 140) moves the box 60 across and 40 down, which shows up
        // below as left_margin 60 and top_margin 40.
        touch(box, MotionEvent.ACTION_DOWN, 100, 100);
        touch(box, MotionEvent.ACTION_MOVE, 160, 140);
        touch(box, MotionEvent.ACTION_UP, 160, 140);

        screen.findViewById(R.id.modescale).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlscale).getVisibility());
        View wider = screen.findViewById(R.id.right);
        touch(wider, MotionEvent.ACTION_DOWN, 1, 1);
        // The press on the right control is held for 250 ms of looper time before release, and the
        // next 500 ms lets pending work finish. The width asserted after this is 280.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        touch(wider, MotionEvent.ACTION_UP, 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(280, ((RelativeLayout.LayoutParams) box.getLayoutParams()).width);

        // One step down and two steps up leave alpha at the value 1 that is saved below.
        screen.findViewById(R.id.alphaminus).performClick();
        screen.findViewById(R.id.alphaplus).performClick();
        screen.findViewById(R.id.alphaplus).performClick();
        screen.findViewById(R.id.crdsave).performClick();

        assertEquals(60, layout().getInt("left_margin", 0));
        assertEquals(40, layout().getInt("top_margin", 0));
        assertEquals(280, layout().getInt("width", 0));
        assertEquals(250, layout().getInt("height", 0));
        assertEquals(1f, layout().getFloat("alpha", 0), 0.01f);
        // ratio is width divided by height: 280 / 250 = 1.12.
        assertEquals(280f / 250, layout().getFloat("ratio", 0), 0.001f);

        // The next visit shows the box where it was left, and saving again keeps that place.
        TestDrag again = Robolectric.buildActivity(TestDrag.class).setup().get();
        // The margins and width are read from the new activity's layout params, so they can only
        // have come from the saved preferences.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) again.findViewById(R.id.imageView).getLayoutParams();
        assertEquals(60, params.leftMargin);
        assertEquals(280, params.width);
        again.findViewById(R.id.crdsave).performClick();
        assertEquals(60, layout().getInt("left_margin", 0));
        assertEquals(40, layout().getInt("top_margin", 0));
    }
}
