/*
 * Robolectric tests of the service and category tabs in the settings hub. Before each test, ids
 * from the backend state are kept for two services, one staff member and one category, and one
 * address is stored. After each test those tables and the two link tables are emptied. openTab
 * makes the user an admin, reaches the settings hub through the appointment hub's popup menu and
 * selects a tab. page finds a tab's view by its pager fragment tag. Each test drives the list, add
 * and edit screens that SettingScreens.start returns, then checks the rows and links in the
 * backend with linked.
 */
package com.selnero.doctor.twohundredseventy.appointment;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AddCategory;
import com.selnero.doctor.twohundredseventy.activities.AddService;
import com.selnero.doctor.twohundredseventy.activities.AppointmentServiceDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.Appointment_setting_activity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.selnero.doctor.twohundredseventy.appointment.SettingScreens.row;
import static com.selnero.doctor.twohundredseventy.appointment.SettingScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Services and categories in the settings hub: services, staff of a service, categories and their services. */
public class ServiceSettingTest extends AppTest {

    /**
     * Ids that insert returned for the seeded rows. The tests compare them with the ids found in
     * the link tables.
     */
    private int consultation, dressing, staff, cardiology;

    @Before
    public void practice() {
        consultation = backend.state().insert("appointment_services", row("name", "Consultation", "service_amount", "300", "service_duration", "30"));
        dressing = backend.state().insert("appointment_services", row("name", "Dressing", "service_amount", "150", "service_duration", "15"));
        backend.state().insert("appointment_addresses", row("place", "City Clinic", "address", "12 Park Road", "from_time", "10:00", "to_time", "11:00"));
        staff = backend.state().insert("appointment_staff", row("name", "Dr. Sen", "staff_mobile", "9876690970"));
        cardiology = backend.state().insert("appointment_categories", row("name", "Cardiology", "image", ""));
    }

    @After
    public void clear() {
        // The list includes the link tables service_staff and category_services, which the tests
        // fill with their own links.
        for (String table : new String[]{"appointment_services", "appointment_addresses", "appointment_staff", "appointment_categories",
                "service_staff", "category_services"}) {
            backend.state().table(table).clear();
        }
    }

    /** Signs the admin in and opens a tab of the settings hub from the appointment hub's menu. */
    private Appointment_setting_activity openTab(String mobile, int tab) throws Exception {
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+91" + mobile));
        DrawerActivity home = signIn("Dr. Bose", mobile);
        // The hub is the home entry labelled other_quick_appointment. Its menu icon shows a popup,
        // and choosing appointment_setting starts the settings screen that start(hub) returns.
        Activity hub = openEntry(home, home.getString(R.string.other_quick_appointment));
        hub.findViewById(R.id.menu_icon).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.appointment_setting));
        final Appointment_setting_activity settings = (Appointment_setting_activity) start(hub);
        final ViewPager pager = (ViewPager) settings.findViewById(R.id.viewpager);
        ((TabLayout) settings.findViewById(R.id.tabs)).getTabAt(tab).select();
        waitFor(() -> pager.getCurrentItem() == tab);
        return settings;
    }

    private static View page(AppCompatActivity screen, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds a tab's fragment and returns its view.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /**
     * Scans every row of a table and collects the other column of each row whose key column equals
     * value. For example, linked("service_staff", "service_id", dressing, "staff_id") gives the
     * staff ids linked to Dressing. Every row must hold the key column, since get returns null for
     * a missing one.
     */
    private List<Integer> linked(String table, String key, int value, String other) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject row : backend.state().table(table).values()) {
            if (row.get(key).getAsInt() == value) {
                ids.add(row.get(other).getAsInt());
            }
        }
        return ids;
    }

    @Test
    public void theAdminOpensAServiceAndAddsOne() throws Exception {
        // Links Consultation to Dr. Sen beforehand, so the detail screen has a staff name to show.
        JsonObject link = new JsonObject();
        link.addProperty("service_id", consultation);
        link.addProperty("staff_id", staff);
        backend.state().insert("service_staff", link);
        Appointment_setting_activity settings = openTab("9876690921", 1);
        final ListView list = (ListView) page(settings, 1).findViewById(R.id.list);
        // Both seeded services must be listed before the rows are read, with Consultation at
        // position 0.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Consultation", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // The second line shows the duration in minutes, then the amount: 30 and 300 give "30 min,
        // 300".
        assertEquals("30 min, 300", ((TextView) first.findViewById(R.id.designation)).getText().toString());
        list.performItemClick(first, 0, 0);
        // The item click starts the detail screen, and start(settings) returns that started
        // activity.
        final Activity detail = start(settings);
        assertTrue(detail instanceof AppointmentServiceDetailActivity);
        waitFor(() -> "Dr. Sen".equals(((TextView) detail.findViewById(R.id.service_staff)).getText().toString()));
        assertEquals("Consultation", ((TextView) detail.findViewById(R.id.service_name)).getText().toString());

        page(settings, 1).findViewById(R.id.add_service_button).performClick();
        final AddService add = (AddService) start(settings);
        add.findViewById(R.id.save_service).performClick();
        // Saving with an empty name sets the add_service string as the name field's error and
        // stores nothing.
        assertEquals(add.getString(R.string.add_service), String.valueOf(((TextView) add.findViewById(R.id.service_name)).getError()));
        type(add.getWindow().getDecorView(), R.id.service_name, "Vaccination");
        type(add.getWindow().getDecorView(), R.id.service_duration, "10");
        type(add.getWindow().getDecorView(), R.id.service_amount, "500");
        add.findViewById(R.id.save_service).performClick();
        // The save reaches the backend, so the test waits until a service named Vaccination
        // exists.
        waitFor(() -> backend.state().find("appointment_services", "name", "Vaccination") != null);
        JsonObject added = backend.state().find("appointment_services", "name", "Vaccination");
        assertEquals("10", added.get("service_duration").getAsString());
        assertEquals("500", added.get("service_amount").getAsString());
        // the new service goes on to its staff
        waitFor(() -> add.findViewById(R.id.lvstafflist) != null);
        // Once saved, the form is hidden and the staff list takes its place.
        assertEquals(View.GONE, add.findViewById(R.id.service_form).getVisibility());
    }

    @Test
    public void theAdminAssignsStaffToANewServiceAndItsCategory() throws Exception {
        Appointment_setting_activity settings = openTab("9876690922", 1);
        final ListView list = (ListView) page(settings, 1).findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        page(settings, 1).findViewById(R.id.add_service_button).performClick();
        final AddService add = (AddService) start(settings);
        type(add.getWindow().getDecorView(), R.id.service_name, "Vaccination");
        add.findViewById(R.id.save_service).performClick();
        // Dr. Sen is the only staff row, so the list is ready once it holds one item.
        waitFor(() -> add.findViewById(R.id.lvstafflist) != null
                && ((RecyclerView) add.findViewById(R.id.lvstafflist)).getAdapter() != null
                && ((RecyclerView) add.findViewById(R.id.lvstafflist)).getAdapter().getItemCount() == 1);
        int service = backend.state().find("appointment_services", "name", "Vaccination").get("id").getAsInt();

        // Pressing next with no staff ticked only shows the wrongstafflist toast.
        add.findViewById(R.id.next).performClick();
        assertEquals(add.getString(R.string.wrongstafflist), ShadowToast.getTextOfLatestToast());
        RecyclerView staffList = (RecyclerView) add.findViewById(R.id.lvstafflist);
        assertEquals("Dr. Sen", ((TextView) row(staffList, 0).findViewById(R.id.name)).getText().toString());
        ((CheckBox) row(staffList, 0).findViewById(R.id.chkbox)).setChecked(true);
        add.findViewById(R.id.next).performClick();
        // After the tick, next stores a link between the new service and Dr. Sen's id.
        waitFor(() -> linked("service_staff", "service_id", service, "staff_id").contains(staff));

        // then its categories
        waitFor(() -> add.findViewById(R.id.lvcategorylist) != null && ((ListView) add.findViewById(R.id.lvcategorylist)).getAdapter() != null);
        ListView categories = (ListView) add.findViewById(R.id.lvcategorylist);
        // Cardiology is the only seeded category, so it is the list's only row.
        assertEquals(1, categories.getAdapter().getCount());
        // Categories are ticked through the ListView's checked state, not through a CheckBox in
        // the row.
        categories.setItemChecked(0, true);
        add.findViewById(R.id.save).performClick();
        // Saving the categories finishes the add screen, after which exactly one link to the new
        // service must exist.
        waitFor(() -> add.isFinishing());
        assertEquals(1, linked("category_services", "category_id", cardiology, "service_id").size());
        assertEquals(service, (int) linked("category_services", "category_id", cardiology, "service_id").get(0));
    }

    @Test
    public void theAdminAddsStaffFromAServicesPage() throws Exception {
        Appointment_setting_activity settings = openTab("9876690923", 1);
        final ListView list = (ListView) page(settings, 1).findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Position 1 is Dressing, which has no staff linked, so its detail screen starts with an
        // empty staff field.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        final Activity detail = start(settings);
        waitFor(() -> "Dressing".equals(((TextView) detail.findViewById(R.id.service_name)).getText().toString()));
        assertEquals("", ((TextView) detail.findViewById(R.id.service_staff)).getText().toString());
        detail.findViewById(R.id.add_staff).performClick();
        // add_staff opens AddService for the existing service, with the staff list already shown.
        final AddService edit = (AddService) start(detail);
        waitFor(() -> edit.findViewById(R.id.lvstafflist) != null
                && ((RecyclerView) edit.findViewById(R.id.lvstafflist)).getAdapter() != null
                && ((RecyclerView) edit.findViewById(R.id.lvstafflist)).getAdapter().getItemCount() == 1);
        edit.findViewById(R.id.save).performClick();
        // Saving with no staff ticked only shows the wrongstafflist toast.
        assertEquals(edit.getString(R.string.wrongstafflist), ShadowToast.getTextOfLatestToast());
        ((CheckBox) row((RecyclerView) edit.findViewById(R.id.lvstafflist), 0).findViewById(R.id.chkbox)).setChecked(true);
        edit.findViewById(R.id.save).performClick();
        // The screen finishes after a save with one ticked staff member, leaving Dressing with
        // exactly one link.
        waitFor(() -> edit.isFinishing());
        assertEquals(1, linked("service_staff", "service_id", dressing, "staff_id").size());
        // The next started activity after the edit screen finishes is a detail screen, and it
        // shows Dr. Sen once it has loaded.
        final Activity back = start(edit);
        assertTrue(back instanceof AppointmentServiceDetailActivity);
        waitFor(() -> "Dr. Sen".equals(((TextView) back.findViewById(R.id.service_staff)).getText().toString()));
    }

    @Test
    public void theAdminAddsACategoryWithItsServices() throws Exception {
        // Tab 2 lists the categories, with Cardiology as the only row.
        Appointment_setting_activity settings = openTab("9876690924", 2);
        final ListView list = (ListView) page(settings, 2).findViewById(R.id.lvcategorylist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        page(settings, 2).findViewById(R.id.add_category_button).performClick();
        final AddCategory add = (AddCategory) start(settings);
        add.findViewById(R.id.save_category).performClick();
        // Saving with an empty name sets the add_category string as the name field's error.
        assertEquals(add.getString(R.string.add_category), String.valueOf(((TextView) add.findViewById(R.id.category_name)).getError()));
        type(add.getWindow().getDecorView(), R.id.category_name, "Skin");
        add.findViewById(R.id.save_category).performClick();
        waitFor(() -> backend.state().find("appointment_categories", "name", "Skin") != null);
        int skin = backend.state().find("appointment_categories", "name", "Skin").get("id").getAsInt();

        // After the category is saved, the list with the same id holds the two seeded services
        // instead of categories.
        waitFor(() -> add.findViewById(R.id.lvcategorylist) != null && ((ListView) add.findViewById(R.id.lvcategorylist)).getAdapter() != null
                && ((ListView) add.findViewById(R.id.lvcategorylist)).getAdapter().getCount() == 2);
        add.findViewById(R.id.save).performClick();
        // Saving with no service ticked only shows the wrongservicelist toast.
        assertEquals(add.getString(R.string.wrongservicelist), ShadowToast.getTextOfLatestToast());
        ListView services = (ListView) add.findViewById(R.id.lvcategorylist);
        View dressingRow = services.getAdapter().getView(1, null, services);
        assertEquals("Dressing", ((TextView) dressingRow.findViewById(R.id.name)).getText().toString());
        ((CheckBox) dressingRow.findViewById(R.id.chkbox)).setChecked(true);
        add.findViewById(R.id.save).performClick();
        // Only Dressing, ticked at position 1, is linked to the new category.
        waitFor(() -> linked("category_services", "category_id", skin, "service_id").contains(dressing));
        assertEquals(1, linked("category_services", "category_id", skin, "service_id").size());
    }

    @Test
    public void theAdminDeletesACategory() throws Exception {
        Appointment_setting_activity settings = openTab("9876690925", 2);
        final ListView list = (ListView) page(settings, 2).findViewById(R.id.lvcategorylist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Cardiology", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The delete icon asks for confirmation first, and only the positive button removes
        // Cardiology's row.
        row.findViewById(R.id.delete_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !backend.state().table("appointment_categories").containsKey(cardiology));
    }

    @Test
    public void theAdminChangesACategorysServices() throws Exception {
        // Links Cardiology to Consultation beforehand, so the edit screen starts with Consultation
        // ticked.
        JsonObject link = new JsonObject();
        link.addProperty("category_id", cardiology);
        link.addProperty("service_id", consultation);
        backend.state().insert("category_services", link);
        Appointment_setting_activity settings = openTab("9876690926", 2);
        final ListView list = (ListView) page(settings, 2).findViewById(R.id.lvcategorylist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Clicking the category opens AddCategory for it, and the screen lists both services with
        // the linked one ticked.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final AddCategory edit = (AddCategory) start(settings);
        final ListView services = (ListView) edit.findViewById(R.id.lvcategorylist);
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() == 2);
        View first = services.getAdapter().getView(0, null, services);
        assertTrue(((CheckBox) first.findViewById(R.id.chkbox)).isChecked());
        // unticking the only service leaves none: the check stops the save
        ((CheckBox) first.findViewById(R.id.chkbox)).setChecked(false);
        edit.findViewById(R.id.save).performClick();
        assertEquals(edit.getString(R.string.wrongservicelist), ShadowToast.getTextOfLatestToast());
        // a rebound row keeps the untick; the other service is ticked instead
        assertTrue(!((CheckBox) services.getAdapter().getView(0, first, services).findViewById(R.id.chkbox)).isChecked());
        ((CheckBox) services.getAdapter().getView(1, null, services).findViewById(R.id.chkbox)).setChecked(true);
        edit.findViewById(R.id.save).performClick();
        waitFor(() -> linked("category_services", "category_id", cardiology, "service_id").contains(dressing));
        assertEquals(1, linked("category_services", "category_id", cardiology, "service_id").size());
        // Changing the services leaves the category's stored name as it was.
        assertEquals("Cardiology", backend.state().table("appointment_categories").get(cardiology).get("name").getAsString());
    }
}
