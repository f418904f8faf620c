package com.selnero.doctor.twohundredseventy.child;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppTest;

/** Opening the area's screens from the home, and reading lists, for the child-health tests. */
public abstract class ChildTestSupport extends AppTest {

    /** Lays a list out so that its rows exist. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A child of the signed-in user, as the practice registered it. */
    protected static JsonObject addChild(String mobile, String name, String dob, String gender) {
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
