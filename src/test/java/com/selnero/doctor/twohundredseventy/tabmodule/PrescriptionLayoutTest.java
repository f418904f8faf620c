/*
 * Drives the SMS settings screen against the test backend. Three layout rows are seeded with the
 * second one already selected. The test then selects the first row and deletes the third, checking
 * each step on the list's highlight colours and on the stored row objects. The helpers below seed
 * one row and read the highlight colour of a laid-out row.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.content.DialogInterface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AppSetting;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The practice's prescription layouts in its SMS settings: chosen and deleted. */
public class PrescriptionLayoutTest extends TabTestSupport {

    @Test
    public void thePracticeChoosesALayoutAndDeletesAnother() throws Exception {
        JsonObject plain = layout("Plain", "NO");
        JsonObject letterhead = layout("Letterhead", "YES");
        JsonObject old = layout("Old clinic", "NO");
        // The signed-in doctor's number, with a +91 prefix, goes into the config's admin_mobiles
        // before the settings screen is opened.
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876741401"));
        AppSetting settings = openEntry(signIn("Dr. Rao", "9876741401"), "SMS settings");
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.prescription_layouts);
        waitFor(() -> count(list) == 3);
        int green = settings.getResources().getColor(R.color.green_color);
        // Row 1 is the one seeded with selected "YES", so the green highlight follows the stored
        // flag.
        assertEquals(green, highlight(rows(list), 1));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.crdname).getVisibility());

        // choosing the plain layout; the list is reloaded from the server after
        RecyclerView.Adapter shown = list.getAdapter();
        // The image in row 0 belongs to the layout seeded first, the plain one.
        list.getChildAt(0).findViewById(R.id.image).performClick();
        waitFor(() -> "Layout selected".equals(ShadowToast.getTextOfLatestToast()));
        // The assertions read the same JsonObject that was inserted, so the server's change to
        // "selected" shows on it directly.
        assertEquals("YES", plain.get("selected").getAsString());
        assertEquals("NO", letterhead.get("selected").getAsString());
        // The reload is detected by the adapter being replaced; the instance saved before the
        // click is the reference.
        waitFor(() -> list.getAdapter() != shown);
        assertEquals(green, highlight(rows(list), 0));
        // No rows() call is needed here, because the previous line has just laid the list out.
        assertEquals(settings.getResources().getColor(R.color.white), highlight(list, 1));

        // deleting the old one, after the confirm
        rows(list).getChildAt(2).findViewById(R.id.delete).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(list) == 2);
        // The "id" is read from the seeded object, so insert must have written it there.
        assertNull(backend.state().find("prescription_layouts", "id", old.get("id").getAsString()));
        // Deleting another row leaves the selection unchanged.
        assertEquals("YES", plain.get("selected").getAsString());
    }

    static JsonObject layout(String name, String selected) {
        JsonObject row = new JsonObject();
        row.addProperty("template_name", name);
        // The preview URL is built from the name's length, so "Plain" gives /layouts/5_preview.png
        // and "Old clinic" gives /layouts/10_preview.png.
        row.addProperty("preview", backend.url() + "/layouts/" + name.length() + "_preview.png");
        row.addProperty("top", "");
        row.addProperty("selected", selected);
        backend.state().insert("prescription_layouts", row);
        return row;
    }

    static int highlight(RecyclerView list, int row) {
        // Returns the default colour of the card's background state list, and needs the row to be
        // laid out first.
        return ((CardView) list.getChildAt(row).findViewById(R.id.crdHighlight)).getCardBackgroundColor().getDefaultColor();
    }
}
