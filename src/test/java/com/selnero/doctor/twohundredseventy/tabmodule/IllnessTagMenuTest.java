/*
 * Robolectric test of the illness-tag screen reached from the drawer. It stores three tags for the
 * signed-in doctor, then types a search that leaves one row. It then deletes that tag through its
 * long-press menu and checks the stored rows and the list afterwards. The user's id is looked up
 * by the "+91" form of the mobile used to sign in.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.Tags_Activity;

import org.junit.Test;


import static org.junit.Assert.assertEquals;

/** Searching the illness tags and deleting one from its long-press menu. */
public class IllnessTagMenuTest extends TabTestSupport {

    @Test
    public void theSearchNarrowsTheTagsAndALongPressDeletesOne() throws Exception {
        DrawerActivity home = signIn("Dr Rao", "9876881811");
        String userId = user("+919876881811").get("user_id").getAsString();
        // Each tag carries this user's id, so all three load for this doctor.
        for (String name : new String[]{"Asthma", "Diabetes", "Migraine"}) {
            JsonObject tag = new JsonObject();
            tag.addProperty("user_id", userId);
            tag.addProperty("tag_name", name);
            tag.addProperty("is_selected", "NO");
            backend.state().insert("illness_tags", tag);
        }
        Tags_Activity screen = openEntry(home, "Illness tags");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.tags_list);
        waitFor(() -> count(list) == 3);
        ((EditText) screen.findViewById(R.id.edt_search)).setText("BET");
        waitFor(() -> count(list) == 1);
        View row = rows(list).getChildAt(0);
        assertEquals("Diabetes", text(row, R.id.txttags));

        row.findViewById(R.id.rlbg).performLongClick();
        // only the delete entry shows
        assertEquals(1, choose(R.id.action_tag_delete).getAdapter().getCount());
        // The row leaves the table first, and then the list reloads to the two remaining tags.
        // Asthma is the first of them still stored for this user.
        waitFor(() -> backend.state().find("illness_tags", "tag_name", "Diabetes") == null);
        waitFor(() -> count(list) == 2);
        assertEquals("Asthma", backend.state().find("illness_tags", "user_id", userId).get("tag_name").getAsString());
    }
}
