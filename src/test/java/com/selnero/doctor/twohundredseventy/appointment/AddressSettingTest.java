/*
 * Drives the add-address dialog on the fourth tab of the settings screen, end to end, against the
 * backend's appointment_addresses table. The test reaches the settings screen through the hub's
 * popup menu and waits for the one seeded address to be listed. It then walks the dialog's checks
 * in order: a typed country, a missing map point, a missing zip code, and finally a full save. The
 * country, state and city boxes load in a cascade, so each pick is followed by a wait for the next
 * box's list. The map point comes back from LocationActivity as an activity result that the test
 * delivers itself.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Appointment_setting_activity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.LocationActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static com.selnero.doctor.twohundredseventy.appointment.SettingScreens.row;
import static com.selnero.doctor.twohundredseventy.appointment.SettingScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The addresses tab of the settings hub: add an address with its country, state, city and map point. */
public class AddressSettingTest extends AppTest {

    @After
    public void clear() {
        // Empties the table that the test seeds and that the save writes to.
        backend.state().table("appointment_addresses").clear();
    }

    /** Picks an entry of an autocomplete box's list, as a tap on the drop-down does. */
    private static void pick(AutoCompleteTextView box, int position) {
        // The text is set first, then the box's item listener is called with null parent and view
        // and the position passed as both position and id. The listener therefore has to work from
        // the position alone.
        box.setText((CharSequence) box.getAdapter().getItem(position));
        box.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    @Test
    public void theAdminAddsAnAddress() throws Exception {
        // One seeded row makes the list count 1 before the dialog opens, so the later count of 2
        // shows that the new address reached the list.
        backend.state().insert("appointment_addresses", row("place", "City Clinic", "address", "12 Park Road", "from_time", "10:00", "to_time", "11:00"));
        // The mobile used at sign-in is registered in the config's admin_mobiles before the
        // sign-in happens.
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876690931"));
        DrawerActivity home = signIn("Dr. Bose", "9876690931");
        Activity hub = openEntry(home, home.getString(R.string.other_quick_appointment));
        hub.findViewById(R.id.menu_icon).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.appointment_setting));
        final Appointment_setting_activity settings = (Appointment_setting_activity) start(hub);
        final ViewPager pager = (ViewPager) settings.findViewById(R.id.viewpager);
        ((TabLayout) settings.findViewById(R.id.tabs)).getTabAt(3).select();
        waitFor(() -> pager.getCurrentItem() == 3);
        final android.view.View page = settings.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3").getView();
        final ListView list = (ListView) page.findViewById(R.id.lvcategorylist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        page.findViewById(R.id.add_address_button).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final AutoCompleteTextView country = (AutoCompleteTextView) dialog.findViewById(R.id.country_name);
        final AutoCompleteTextView state = (AutoCompleteTextView) dialog.findViewById(R.id.state_name);
        final AutoCompleteTextView city = (AutoCompleteTextView) dialog.findViewById(R.id.city_name);
        TextView zip = (TextView) dialog.findViewById(R.id.zipcode);
        TextView line = (TextView) dialog.findViewById(R.id.addressName);
        // The country list must hold both entries before picking, since the picks below use
        // position 0.
        waitFor(() -> country.getAdapter() != null && country.getAdapter().getCount() == 2);

        // a country typed by hand is not one picked from the list
        country.setText("India");
        dialog.findViewById(R.id.save).performClick();
        assertEquals(settings.getString(R.string.please_select_country), String.valueOf(country.getError()));

        // Position 0 is picked in each list. The state list's entry 0 is Rajasthan, as asserted,
        // and picking a city enables the address line field.
        pick(country, 0);
        waitFor(() -> state.getAdapter() != null && state.getAdapter().getCount() == 2);
        pick(state, 0);
        assertEquals("Rajasthan", state.getText().toString());
        waitFor(() -> city.getAdapter() != null && city.getAdapter().getCount() == 2);
        pick(city, 0);
        assertTrue(line.isEnabled());
        dialog.findViewById(R.id.save).performClick();
        // With country, state and city chosen, the next refusal is the missing map point, shown as
        // a toast rather than a field error.
        assertEquals(settings.getString(R.string.pick_address), ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.map).performClick();
        // The started intent is only peeked, not consumed, so start(settings) can still build
        // LocationActivity from it. It is kept so the result can be paired with its request.
        Intent asked = shadowOf(settings).peekNextStartedActivityForResult().intent;
        LocationActivity map = (LocationActivity) start(settings);
        type(map.getWindow().getDecorView(), R.id.latitude, "26.91");
        type(map.getWindow().getDecorView(), R.id.longitude, "75.78");
        map.findViewById(R.id.pick_location).performClick();
        assertTrue(map.isFinishing());
        // Hands LocationActivity's result code and intent back to the settings activity as the
        // answer to the peeked request, which is how the coordinates reach the dialog.
        shadowOf(settings).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // The counter lets the condition pass only on its eleventh check, so waitFor runs ten
        // rounds before the test goes on.
        final int[] turns = {0};
        waitFor(() -> ++turns[0] > 10);

        dialog.findViewById(R.id.save).performClick();
        // With the map point set, the zip code is now the first missing field.
        assertEquals(settings.getString(R.string.enter_zip_code), String.valueOf(zip.getError()));
        zip.setText("302001");
        line.setText("5 MI Road");
        dialog.findViewById(R.id.save).performClick();
        waitFor(() -> backend.state().find("appointment_addresses", "place", "Jaipur") != null);
        JsonObject added = backend.state().find("appointment_addresses", "place", "Jaipur");
        // The saved address joins the line, city, state and country with commas and appends the
        // zip after a hyphen; the row's place is the picked city, Jaipur.
        assertEquals("5 MI Road,Jaipur,Rajasthan,India-302001", added.get("address").getAsString());
        assertEquals(26.91, added.get("latitude").getAsDouble(), 0.0001);
        // The picked state's id is stored as the string 1.
        assertEquals("1", added.get("state_id").getAsString());
        // After a successful save the list reloads with the seeded and the new row, and the dialog
        // is closed.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(!dialog.isShowing());
    }
}
