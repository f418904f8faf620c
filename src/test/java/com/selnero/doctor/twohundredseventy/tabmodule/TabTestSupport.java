package com.selnero.doctor.twohundredseventy.tabmodule;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Opening this area's screens from the home, and reading their lists. */
abstract class TabTestSupport extends AppTest {

    /** Taps the home entry with this title and starts the screen it asks for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openFromHome(DrawerActivity home, String title) throws Exception {
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (title.equals(((TextView) item.findViewById(R.id.grid_text)).getText().toString())) {
                grid.performItemClick(item, i, i);
                Intent intent = shadowOf(home).getNextStartedActivity();
                Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
                return Robolectric.buildActivity(screen, intent).setup().get();
            }
        }
        fail("no home entry " + title);
        return null;
    }

    /** Lays a list out so that its rows exist. */
    static RecyclerView rows(RecyclerView list) {
        // forced, or a list the window laid out smaller keeps that layout
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
