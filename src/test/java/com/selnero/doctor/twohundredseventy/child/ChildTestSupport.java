package com.selnero.doctor.twohundredseventy.child;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Opening the area's screens from the home, and reading lists, for the child-health tests. */
abstract class ChildTestSupport extends AppTest {

    /** Taps the home entry with this title and starts the screen it asks for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openEntry(DrawerActivity home, String title) throws Exception {
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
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
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A child of the signed-in user, as the practice registered it. */
    static JsonObject addChild(String mobile, String name, String dob, String gender) {
        JsonObject child = new JsonObject();
        child.addProperty("user_id", user(mobile).get("user_id").getAsString());
        child.addProperty("name", name);
        child.addProperty("dob", dob);
        child.addProperty("gender", gender);
        child.addProperty("image", "");
        backend.state().insert("children", child);
        return child;
    }
}
