package com.selnero.doctor.twohundredseventy.payments;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;
import com.selnero.doctor.twohundredseventy.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps the payment tests share: opening a home entry, reading rows and texts on screen. */
final class Screens {

    private Screens() {
    }

    /** Taps the home entry with this title and builds the screen it starts. */
    static ActivityController<? extends Activity> openEntry(DrawerActivity home, String title) throws Exception {
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals(title)) {
                grid.performItemClick(null, i, i);
                return start(lastStarted(home));
            }
        }
        throw new AssertionError("no home entry " + title);
    }

    /** The screen started last; earlier starts (the splash's start of the home, say) are dropped. */
    static Intent lastStarted(Activity from) {
        Intent last = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        return last;
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> start(Intent next) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a shown view of the window (a snackbar, say) reads this text. */
    static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts of one view in each laid-out row of the list. */
    static List<String> column(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 8000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static JsonObject row(String... keyThenValue) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < keyThenValue.length; i += 2) {
            row.addProperty(keyThenValue[i], keyThenValue[i + 1]);
        }
        return row;
    }
}
