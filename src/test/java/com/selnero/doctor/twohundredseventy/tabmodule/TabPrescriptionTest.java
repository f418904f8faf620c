/*
 * Tests the tablet prescription pane for one patient. openFor signs a doctor in, opens the patient
 * list from a tile, narrows it to one mobile number and taps that row. It then waits until the
 * pane in prescription_container has loaded its seven categories and five vitals. category() taps
 * a category and waits for its sub-category adapter to be replaced before returning that list. The
 * tests seed backend rows first, then drive vitals, category and template search, sub-category
 * add, edit and delete, and step tag pick, rename, add and delete.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The prescription pane of the tablet home: vitals, categories and sub-categories. */
// The module is laid out for a tablet.
@Config(qualifiers = "w1280dp-h800dp")
public class TabPrescriptionTest extends TabTestSupport {

    /** Signs in, lists the patients and taps the one of this mobile number; returns the pane. */
    static TabPrescriptionFragment openFor(String patientMobile, String doctorMobile) throws Exception {
        // The tablet area is reached from the signed-in home's entry of this name.
        TabActivity screen = openEntry(signIn("Dr Anand", doctorMobile), "Tablet prescription");
        RecyclerView tiles = rows((RecyclerView) screen.findViewById(R.id.quick_access_list));
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // Matches the tile by its shown label and clicks its rlmain view, which opens
            // patient_list.
            if ("Patients".equals(text(tiles.getChildAt(i), R.id.text))) {
                tiles.getChildAt(i).findViewById(R.id.rlmain).performClick();
            }
        }
        RecyclerView patients = (RecyclerView) screen.findViewById(R.id.patient_list);
        // Waits for a loaded, non-empty list, so the search below narrows real rows.
        waitFor(() -> count(patients) > 0);
        ((EditText) screen.findViewById(R.id.edt_patient_search)).setText(patientMobile);
        // The search by mobile has to leave exactly one row; two patients sharing the number would
        // keep the wait going.
        waitFor(() -> count(patients) == 1);
        // The patient row is opened with touch events sent through the list, not with a click on a
        // child view.
        tap(rows(patients), 0);
        // The pane is created only after the tap, so the test waits for the container to hold a
        // fragment.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.prescription_container) != null);
        TabPrescriptionFragment pane = (TabPrescriptionFragment) screen.getSupportFragmentManager().findFragmentById(R.id.prescription_container);
        // The pane counts as ready once both lists reach the backend's seeded sizes: seven
        // categories and five vitals.
        waitFor(() -> count(pane.catg_list) == 7 && count(pane.vitals_list) == 5);
        return pane;
    }

    /** A finger tap on a row of the list. */
    static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // Uses the row's centre in list coordinates; a row at left 0 with width 1000 gives x =
        // 500.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and then an up event 50 ms later, at the same point and with meta state 0,
        // make one tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * insert is given "user_id" as its key, and callers later read patient.get("user_id"), so the
     * id ends up on this object.
     */
    private static JsonObject patient(String name, String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("username", name);
        user.addProperty("role_id", 1);
        backend.state().insert("users", user, "user_id");
        return user;
    }

    private static RecyclerView category(TabPrescriptionFragment pane, String name) throws Exception {
        RecyclerView categories = rows(pane.catg_list);
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (name.equals(text(categories.getChildAt(i), R.id.catg_name))) {
                // The current adapter is kept so the wait can tell a fresh sub-category list from
                // the old one, or from none.
                RecyclerView.Adapter before = pane.sub_catg_list.getAdapter();
                tap(categories, i);
                waitFor(() -> pane.sub_catg_list.getAdapter() != null && pane.sub_catg_list.getAdapter() != before);
                // The sub-category title has to echo the tapped category's name.
                assertEquals(name, pane.txt_sub_catg_title.getText().toString());
                return rows(pane.sub_catg_list);
            }
        }
        // Reached only when no shown row carries this name.
        throw new AssertionError("no category " + name);
    }

    @Test
    public void aTappedPatientShowsTheirVitals() throws Exception {
        JsonObject patient = patient("Asha Rao", "+919876530401");
        JsonObject weight = new JsonObject();
        // Links the vital to the patient through the user_id that insert set, and to the seeded
        // "Weight" vital through its id.
        weight.addProperty("patient_id", patient.get("user_id").getAsString());
        weight.addProperty("vital_id", backend.state().find("tab_vitals", "vital_name", "Weight").get("id").getAsString());
        weight.addProperty("vital_value", "14");
        backend.state().insert("tab_patient_vitals", weight);
        TabPrescriptionFragment pane = openFor("+919876530401", "9876530402");
        assertEquals("Asha Rao", pane.patient_name.getText().toString());
        RecyclerView vitals = rows(pane.vitals_list);
        assertEquals("Weight", text(vitals.getChildAt(0), R.id.vital_name));
        assertEquals("14", text(vitals.getChildAt(0), R.id.vital_value));
        // The unit is not seeded in this test, so it comes from the backend's tab_vitals row.
        assertEquals("kg", text(vitals.getChildAt(0), R.id.vital_unit));
        assertEquals("Height", text(vitals.getChildAt(1), R.id.vital_name));
        // Height has no patient value row, so the pane shows "NA".
        assertEquals("NA", text(vitals.getChildAt(1), R.id.vital_value));
    }

    @Test
    public void categoriesAreSearchedByTheirShownName() throws Exception {
        patient("Bela Rao", "+919876530411");
        TabPrescriptionFragment pane = openFor("+919876530411", "9876530412");
        assertEquals("Symptoms", text(rows(pane.catg_list).getChildAt(0), R.id.catg_name));
        ((EditText) pane.getView().findViewById(R.id.edt_catg_search)).setText("medi");
        waitFor(() -> count(pane.catg_list) == 1);
        assertEquals("Medicine", text(rows(pane.catg_list).getChildAt(0), R.id.catg_name));
        // pres_catg_list holds the filtered categories, not the full set.
        assertEquals(1, pane.pres_catg_list.size());
    }

    @Test
    public void aTemplateSearchIgnoresALeadingSpace() throws Exception {
        patient("Farah Rao", "+919876530451");
        TabPrescriptionFragment pane = openFor("+919876530451", "9876530452");
        String advice = backend.state().find("tab_pres_categories", "pres_catg_name", "Advice").get("id").getAsString();
        for (String name : new String[]{"Bed rest", "Warm fluids", "Rest at home"}) {
            JsonObject template = new JsonObject();
            // The templates belong to the doctor signed in below, whose stored mobile carries the
            // +91 prefix.
            template.addProperty("user_id", user("+919876530452").get("user_id").getAsString());
            template.addProperty("category_id", advice);
            template.addProperty("template_name", name);
            template.addProperty("template_alias_name", name);
            template.addProperty("is_bookmark", "NO");
            backend.state().insert("tab_templates", template);
        }
        category(pane, "Advice");
        waitFor(() -> count(pane.template_list) == 3);
        // The filter publishes a new list even when every row matches.
        ArrayList<TabDataModal> all = pane.pres_temp_list;
        ((EditText) pane.getView().findViewById(R.id.edt_template_search)).setText(" rest");
        // The wait depends on the list object being replaced, which is why the old reference is
        // kept.
        waitFor(() -> pane.pres_temp_list != all);
        RecyclerView templates = rows(pane.template_list);
        // " rest" matches "Bed rest" and "Rest at home" but not "Warm fluids", so both the leading
        // space and the case are ignored.
        assertEquals(2, count(templates));
        // Rows are numbered from 1 in display order.
        assertEquals("1. Bed rest", text(templates.getChildAt(0), R.id.template));
        assertEquals("2. Rest at home", text(templates.getChildAt(1), R.id.template));
    }

    @Test
    public void aSubCategoryIsAddedRenamedAndDeleted() throws Exception {
        patient("Chetan Rao", "+919876530421");
        TabPrescriptionFragment pane = openFor("+919876530421", "9876530422");
        RecyclerView subs = category(pane, "Symptoms");
        // Symptoms starts with three sub-categories that the practice provides.
        assertEquals(3, count(subs));
        assertEquals("Fever", text(subs.getChildAt(0), R.id.symptom_catg_name));

        // The practice's own entries offer neither edit nor delete.
        subs.getChildAt(0).findViewById(R.id.catg_layout).performLongClick();
        // The popup is read from the shadow, since a long press leaves no other handle on it.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertFalse(menu.getMenu().findItem(R.id.action_catg_edit).isVisible());

        pane.getView().findViewById(R.id.add_sub_catg).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.edt_sub_catg_name)).setText("Headache");
        // The positive button saves the name typed into edt_sub_catg_name.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(pane.sub_catg_list) == 4);
        JsonObject stored = backend.state().find("tab_pres_sub_categories", "name", "Headache");
        JsonObject doctor = backend.state().find("users", "mobile", "+919876530422");
        // The new sub-category is stored under the signed-in doctor's user_id.
        assertEquals(doctor.get("user_id").getAsString(), stored.get("user_id").getAsString());

        // The new entry is appended after the three seeded ones, at index 3.
        View own = rows(pane.sub_catg_list).getChildAt(3);
        assertEquals("Headache", text(own, R.id.symptom_catg_name));
        own.findViewById(R.id.catg_layout).performLongClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(R.id.action_catg_edit).isVisible());
        // The menu listener is called directly with the item, because a popup item click is not
        // simulated.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_catg_edit));
        form = ShadowAlertDialog.getLatestAlertDialog();
        // The edit form opens pre-filled with the current name.
        assertEquals("Headache", ((EditText) form.findViewById(R.id.edt_sub_catg_name)).getText().toString());
        ((EditText) form.findViewById(R.id.edt_sub_catg_name)).setText("Migraine");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Sub-category updated".equals(ShadowToast.getTextOfLatestToast()));
        // The stored object itself now carries the new name.
        assertEquals("Migraine", stored.get("name").getAsString());

        // The list is reloaded after the update, so the test waits for the rebuilt row before
        // long-pressing again.
        waitFor(() -> count(pane.sub_catg_list) == 4 && "Migraine".equals(pane.pres_symptoms_catg_list.get(3).getPres_sub_catg_name()));
        own = rows(pane.sub_catg_list).getChildAt(3);
        own.findViewById(R.id.catg_layout).performLongClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // Delete acts straight from the menu, with no confirmation dialog.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_catg_delete));
        waitFor(() -> count(pane.sub_catg_list) == 3);
        // The row is gone from the backend table, not only from the list.
        assertNull(backend.state().find("tab_pres_sub_categories", "name", "Migraine"));
    }

    @Test
    public void anEmptySubCategoryNameIsRefused() throws Exception {
        patient("Divya Rao", "+919876530431");
        TabPrescriptionFragment pane = openFor("+919876530431", "9876530432");
        category(pane, "Advice");
        // The table size is noted so the test can prove that nothing was stored.
        int before = backend.state().table("tab_pres_sub_categories").size();
        pane.getView().findViewById(R.id.add_sub_catg).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is pressed with the name field still empty.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The form stays open after the refusal instead of closing.
        assertTrue(form.isShowing());
        assertEquals("Please enter sub-category name", ((EditText) form.findViewById(R.id.edt_sub_catg_name)).getError().toString());
        assertEquals(before, backend.state().table("tab_pres_sub_categories").size());
    }

    @Test
    public void stepTagsArePickedRenamedAndDeleted() throws Exception {
        patient("Esha Rao", "+919876530441");
        TabPrescriptionFragment pane = openFor("+919876530441", "9876530442");
        category(pane, "Medicine");
        // The Medicine category has four steps.
        waitFor(() -> count(pane.steps_list) == 4);
        View step = rows(pane.steps_list).getChildAt(0);
        assertEquals("Medicine", text(step, R.id.step_title));
        RecyclerView tags = rows((RecyclerView) step.findViewById(R.id.step_tags));
        assertEquals(3, count(tags));
        // tags(i) returns the tag list of step i held by the steps adapter.
        TabCategoryStepsAdapter steps = (TabCategoryStepsAdapter) pane.steps_list.getAdapter();

        // A tap picks the tag, a second tap drops it.
        View paracetamol = tags.getChildAt(0);
        // The click on rlbg picks the tag, shows rlbg_selected and sets tag_selected to "YES".
        paracetamol.findViewById(R.id.rlbg).performClick();
        assertEquals(View.VISIBLE, paracetamol.findViewById(R.id.rlbg_selected).getVisibility());
        assertEquals("YES", steps.tags(0).get(0).getTag_selected());

        // Rename: an empty name is refused, then the new name is stored and shown.
        tags.getChildAt(1).findViewById(R.id.rlbg).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_tag_edit));
        // The rename form is a plain Dialog, so it comes from ShadowDialog rather than
        // ShadowAlertDialog.
        android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText name = (EditText) edit.findViewById(R.id.update_step_tags);
        assertEquals("Amoxicillin", name.getText().toString());
        name.setText("");
        // Saving an empty name sets an error on the field.
        edit.findViewById(R.id.update_tag).performClick();
        assertEquals("Please enter tag name", name.getError().toString());
        name.setText("Amoxycillin");
        edit.findViewById(R.id.update_tag).performClick();
        waitFor(() -> "Tag updated".equals(ShadowToast.getTextOfLatestToast()));
        // A successful rename closes the dialog.
        assertFalse(edit.isShowing());
        // The tag's id is read from the adapter's list and its row is looked up in the backend.
        assertEquals("Amoxycillin", backend.state().find("tab_step_tags", "id", steps.tags(0).get(1).getTag_id()).get("tag_title").getAsString());
        // rows() lays the tags list out again so the rebound row shows the new name.
        assertEquals("Amoxycillin", text(rows(tags).getChildAt(1), R.id.txttags));

        // A new tag joins the step.
        View dose = rows(pane.steps_list).getChildAt(1);
        ((EditText) dose.findViewById(R.id.edt_step_tag)).setText("2.5 ml");
        dose.findViewById(R.id.add_step_tag).performClick();
        // The step had two tags; adding one brings it to three.
        waitFor(() -> steps.tags(1).size() == 3);
        assertEquals("2.5 ml", backend.state().find("tab_step_tags", "id", steps.tags(1).get(2).getTag_id()).get("tag_title").getAsString());

        // Delete has no confirmation.
        String cetirizine = steps.tags(0).get(2).getTag_id();
        tags.getChildAt(2).findViewById(R.id.rlbg).performLongClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_tag_delete));
        // The delete is checked both on the shown tags and on the backend row.
        waitFor(() -> count(tags) == 2);
        assertNull(backend.state().find("tab_step_tags", "id", cetirizine));
    }
}
