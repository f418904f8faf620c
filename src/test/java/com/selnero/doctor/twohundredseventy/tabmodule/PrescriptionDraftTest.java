/*
 * Robolectric tests of the tablet prescription pane, run with a wide tablet screen configuration.
 * Each test opens the pane for a new patient and doctor through openFor, drives it with the
 * helpers below, and then checks up to three places. These are the pane's lists, the backend rows
 * in tables such as tab_health_tags, tab_templates and tab_prescriptions, and the draft kept on
 * the device, read with Util.get_tab_save_prescription_offline_data. The helpers depend on order:
 * a category must be loaded with category before its steps or templates are used. Each wait
 * compares against state captured before the tap, such as the steps adapter, so it ends only once
 * the new list has arrived.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The draft prescription of the tablet pane: health tags, templates, saved prescriptions, the
 * printable page and sending it.
 */
// The module is laid out for a tablet.
@Config(qualifiers = "w1280dp-h800dp")
public class PrescriptionDraftTest extends TabTestSupport {

    /** Registers the patient, signs the doctor in, lists the patients and taps this one. */
    private static TabPrescriptionFragment openFor(String name, String patientMobile, String doctorMobile) throws Exception {
        // The patient is inserted with role_id 1 before the pane opens, so the user exists when
        // the doctor's patient list loads.
        JsonObject user = new JsonObject();
        user.addProperty("mobile", patientMobile);
        user.addProperty("username", name);
        user.addProperty("role_id", 1);
        backend.state().insert("users", user, "user_id");
        TabPrescriptionFragment pane = TabPrescriptionTest.openFor(patientMobile, doctorMobile);
        // The pane is returned only once the health tag list is bound, which the helpers that
        // count tags rely on.
        waitFor(() -> pane.health_tag_list.getAdapter() != null);
        return pane;
    }

    /**
     * Taps the category whose catg_name text equals name, then waits until steps_list holds a
     * different adapter object. Comparing by identity with the adapter held before the tap works
     * even when the new list has the same length. If no visible category has that name, the test
     * fails.
     */
    private static void category(TabPrescriptionFragment pane, String name) throws Exception {
        RecyclerView categories = rows(pane.catg_list);
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (name.equals(text(categories.getChildAt(i), R.id.catg_name))) {
                RecyclerView.Adapter before = pane.steps_list.getAdapter();
                TabPrescriptionTest.tap(categories, i);
                waitFor(() -> pane.steps_list.getAdapter() != before);
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** Adds a health tag with the pane's + button and puts it into the draft with a tap. */
    private static void healthTagIntoDraft(TabPrescriptionFragment pane, String title, String description) throws Exception {
        pane.getView().findViewById(R.id.add_health_tag).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.edt_tag_title)).setText(title);
        ((EditText) form.findViewById(R.id.edt_tag_description)).setText(description);
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Requires the pane to have no tags beforehand, since the wait checks for exactly one tag
        // after saving.
        waitFor(() -> "Tag added".equals(ShadowToast.getTextOfLatestToast()) && count(pane.health_tag_list) == 1);
        // Tapping the new tag row is what places it in the draft.
        TabPrescriptionTest.tap(rows(pane.health_tag_list), 0);
    }

    /** Picks the first tag of the first two medicine steps and adds the medicine; returns it. */
    private static String medicineIntoDraft(TabPrescriptionFragment pane) throws Exception {
        // The Medicine category has four steps. A medicine is added only when a step 0 tag is
        // picked, as aMedicineNeedsItsFirstStep shows.
        category(pane, "Medicine");
        waitFor(() -> count(pane.steps_list) == 4);
        String name = "";
        for (int s = 0; s < 2; s++) {
            View tag = rows((RecyclerView) rows(pane.steps_list).getChildAt(s).findViewById(R.id.step_tags)).getChildAt(0);
            tag.findViewById(R.id.rlbg).performClick();
            // Only step 0's tag text is kept, because that is the medicine name the draft shows.
            name = s == 0 ? text(tag, R.id.txttags) : name;
        }
        pane.getView().findViewById(R.id.add_medicine).performClick();
        return name;
    }

    /** Adds two medicines, the second once the steps are fresh again; returns the first's name. */
    private static String twoMedicinesIntoDraft(TabPrescriptionFragment pane) throws Exception {
        String name = medicineIntoDraft(pane);
        // Adding the first medicine installs a new steps adapter. Waiting for it stops the second
        // pass from tapping the old rows.
        RecyclerView.Adapter steps = pane.steps_list.getAdapter();
        waitFor(() -> pane.steps_list.getAdapter() != steps);
        medicineIntoDraft(pane);
        return name;
    }

    /**
     * Fires the latest popup menu's click listener with the item of the given id, the same call a
     * user's choice would produce.
     */
    private static void menuItem(int id) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
    }

    /**
     * Depth-first search that returns the first EditText under root in child order, or null if
     * there is none. It is used where a dialog's field is reached without an id.
     */
    private static EditText firstEditText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Users are stored with a +91 prefix, so the sign-in mobile 9876701002 is looked up as
     * +919876701002.
     */
    private static String doctorId(String mobile) {
        return backend.state().find("users", "mobile", "+91" + mobile).get("user_id").getAsString();
    }

    @Test
    public void healthTagsAreAddedEditedAndDeleted() throws Exception {
        TabPrescriptionFragment pane = openFor("Asha Iyer", "+919876701001", "9876701002");
        // Saving with an empty title keeps the form open and sets an error on the title field
        // instead of storing anything.
        pane.getView().findViewById(R.id.add_health_tag).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(form.isShowing());
        assertEquals("Please enter tag name", ((EditText) form.findViewById(R.id.edt_tag_title)).getError().toString());
        ((EditText) form.findViewById(R.id.edt_tag_title)).setText("Fever care");
        ((EditText) form.findViewById(R.id.edt_tag_description)).setText("Plenty of fluids");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(pane.health_tag_list) == 1);
        // The stored tag belongs to the signed-in doctor, not the patient.
        JsonObject stored = backend.state().find("tab_health_tags", "tag_title", "Fever care");
        assertEquals(doctorId("9876701002"), stored.get("user_id").getAsString());
        assertEquals("Plenty of fluids", stored.get("description").getAsString());
        assertEquals("Fever care", text(rows(pane.health_tag_list).getChildAt(0), R.id.txttags));

        // A long press opens the tag's popup menu.
        rows(pane.health_tag_list).getChildAt(0).findViewById(R.id.rlbg).performLongClick();
        menuItem(R.id.action_tag_edit);
        form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fever care", ((EditText) form.findViewById(R.id.edt_tag_title)).getText().toString());
        ((EditText) form.findViewById(R.id.edt_tag_title)).setText("Fever at night");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait also checks the pane's model list, so the assertions run against the refreshed
        // data rather than the old row.
        waitFor(() -> "Tag updated".equals(ShadowToast.getTextOfLatestToast()) && count(pane.health_tag_list) == 1
                && "Fever at night".equals(pane.tab_health_tag_array_list.get(0).getTag_title()));
        // stored is the object the backend holds, so it shows the new title only because the
        // update changes that same row.
        assertEquals("Fever at night", stored.get("tag_title").getAsString());
        assertEquals("Fever at night", text(rows(pane.health_tag_list).getChildAt(0), R.id.txttags));

        rows(pane.health_tag_list).getChildAt(0).findViewById(R.id.rlbg).performLongClick();
        menuItem(R.id.action_tag_delete);
        waitFor(() -> count(pane.health_tag_list) == 0);
        // After the delete, the backend has no row under the new title.
        assertNull(backend.state().find("tab_health_tags", "tag_title", "Fever at night"));
    }

    @Test
    public void templatesAreAddedRenamedEditedBookmarkedAndDeleted() throws Exception {
        TabPrescriptionFragment pane = openFor("Bela Iyer", "+919876701011", "9876701012");
        // Opening Advice loads its templates and sets the section title to the category's name.
        category(pane, "Advice");
        waitFor(() -> pane.template_list.getAdapter() != null);
        assertEquals("Advice", pane.txt_template_title.getText().toString());
        pane.edt_template_name.setText("Rest");
        // The typed name becomes a template of the open category, as the category_id check shows.
        pane.getView().findViewById(R.id.add_template).performClick();
        waitFor(() -> count(pane.template_list) == 1);
        JsonObject stored = backend.state().find("tab_templates", "template_name", "Rest");
        assertEquals(backend.state().find("tab_pres_categories", "pres_catg_name", "Advice").get("id").getAsString(),
                stored.get("category_id").getAsString());
        View row = rows(pane.template_list).getChildAt(0);
        // Rows are numbered from 1, and a new template starts without a bookmark.
        assertEquals("1. Rest", text(row, R.id.template));
        assertEquals(View.GONE, row.findViewById(R.id.bookmark_icon).getVisibility());

        // Rename has no input check of its own; the row takes the new name.
        row.findViewById(R.id.open_template_menu).performClick();
        // The row menu is opened first, and the tap makes it visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.template_menu).getVisibility());
        row.findViewById(R.id.template_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.add_step_tags)).setText("Bed rest");
        rename.findViewById(R.id.save_tags).performClick();
        waitFor(() -> "Template renamed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rename.isShowing());
        // Rename writes template_name.
        assertEquals("Bed rest", stored.get("template_name").getAsString());
        assertEquals("1. Bed rest", text(rows(pane.template_list).getChildAt(0), R.id.template));

        // Edit changes the printed text.
        rows(pane.template_list).getChildAt(0).findViewById(R.id.template_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit dialog still shows "Rest" after the rename to "Bed rest". Edit therefore works
        // on a separate field, template_alias_name, which the rename left alone.
        assertEquals("Rest", ((EditText) edit.findViewById(R.id.add_step_tags)).getText().toString());
        ((EditText) edit.findViewById(R.id.add_step_tags)).setText("Rest for three days");
        edit.findViewById(R.id.save_tags).performClick();
        waitFor(() -> "Template updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Rest for three days", stored.get("template_alias_name").getAsString());

        // Waits until the list holds its single row again before the bookmark tap.
        waitFor(() -> count(pane.template_list) == 1);
        rows(pane.template_list).getChildAt(0).findViewById(R.id.template_bookmark).performClick();
        // Bookmarking sets is_bookmark to YES in the row and shows the bookmark icon.
        waitFor(() -> "Template bookmarked".equals(ShadowToast.getTextOfLatestToast()) && count(pane.template_list) == 1
                && "YES".equals(pane.pres_temp_list.get(0).getIs_bookmark()));
        assertEquals("YES", stored.get("is_bookmark").getAsString());
        assertEquals(View.VISIBLE, rows(pane.template_list).getChildAt(0).findViewById(R.id.bookmark_icon).getVisibility());

        rows(pane.template_list).getChildAt(0).findViewById(R.id.template_delete).performClick();
        // Delete removes the template from the list and from tab_templates.
        waitFor(() -> "Template deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(pane.template_list));
        assertNull(backend.state().find("tab_templates", "template_name", "Bed rest"));
    }

    @Test
    public void theDraftTakesTemplatesMedicinesAndHealthTagsAndKeepsEdits() throws Exception {
        TabPrescriptionFragment pane = openFor("Chetan Iyer", "+919876701021", "9876701022");
        // The template is inserted straight into tab_templates for this doctor and the Advice
        // category, with a name that differs from its printed alias.
        JsonObject template = new JsonObject();
        template.addProperty("user_id", doctorId("9876701022"));
        template.addProperty("category_id", backend.state().find("tab_pres_categories", "pres_catg_name", "Advice").get("id").getAsString());
        template.addProperty("template_name", "Quiet rest");
        template.addProperty("template_alias_name", "Rest for 3 days");
        template.addProperty("is_bookmark", "NO");
        backend.state().insert("tab_templates", template);
        category(pane, "Advice");
        waitFor(() -> count(pane.template_list) == 1);
        // Tapping the template text puts it in the draft. A medicine and a health tag follow,
        // giving three draft categories in the order they were added.
        rows(pane.template_list).getChildAt(0).findViewById(R.id.template).performClick();

        String medicine = medicineIntoDraft(pane);
        healthTagIntoDraft(pane, "Cough care", "Warm water");

        RecyclerView draft = rows(pane.draft_list);
        assertEquals(3, count(draft));
        assertEquals("Advice", text(draft.getChildAt(0), R.id.category_title_large));
        RecyclerView advice = (RecyclerView) draft.getChildAt(0).findViewById(R.id.pres_sub_gen_list);
        // The draft shows the alias rather than the name, indented by three spaces.
        assertEquals("   Rest for 3 days", text(advice.getChildAt(0), R.id.template_large));
        assertEquals("Medicine", text(draft.getChildAt(1), R.id.category_title_large));
        RecyclerView steps = (RecyclerView) ((RecyclerView) draft.getChildAt(1).findViewById(R.id.pres_sub_gen_list))
                .getChildAt(0).findViewById(R.id.gen_pres_sub_list);
        // All four medicine steps appear. Step 0 shows the picked medicine, and step 2, which was
        // left unpicked, shows "-".
        assertEquals(4, count(steps));
        ViewGroup firstColumn = (ViewGroup) steps.getChildAt(0).findViewById(R.id.tag_layout);
        assertEquals(medicine, ((TextView) firstColumn.getChildAt(0)).getText().toString());
        assertEquals("-", ((TextView) ((ViewGroup) steps.getChildAt(2).findViewById(R.id.tag_layout)).getChildAt(0)).getText().toString());
        assertEquals("Health", text(draft.getChildAt(2), R.id.category_title_large));

        // The device copy mirrors the draft: it has three entries, and the medicine's tag sits in
        // selected_tag of entry 1's first row.
        ArrayList<TabDataModal> kept = Util.get_tab_save_prescription_offline_data(pane.getActivity());
        assertEquals(3, kept.size());
        assertEquals(medicine, kept.get(1).getArrayList().get(0).getJSONObject(0).getJSONArray("selected_tag")
                .getJSONObject(0).getString("tag_title"));

        // The template's printed text is changed in the draft only.
        advice.getChildAt(0).findViewById(R.id.template_large).performClick();
        menuItem(R.id.action_template_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        // The draft's edit dialog opens with the template name "Quiet rest", yet saving sets the
        // draft's alias to "Rest for 5 days"; the inserted row object keeps "Rest for 3 days".
        assertEquals("Quiet rest", ((EditText) edit.findViewById(R.id.add_step_tags)).getText().toString());
        ((EditText) edit.findViewById(R.id.add_step_tags)).setText("Rest for 5 days");
        edit.findViewById(R.id.save_tags).performClick();
        assertEquals("Rest for 5 days", Util.get_tab_save_prescription_offline_data(pane.getActivity())
                .get(0).getTemplate_array_list().get(0).getTemplate_alias_name());
        assertEquals("Rest for 3 days", template.get("template_alias_name").getAsString());

        // Deleting the only health tag drops the Health category.
        View health = ((RecyclerView) rows(pane.draft_list).getChildAt(2).findViewById(R.id.pres_sub_gen_list)).getChildAt(0);
        // Tapping the health row opens its menu.
        health.findViewById(R.id.health_layout_large).performClick();
        menuItem(R.id.action_tag_delete);
        waitFor(() -> count(pane.draft_list) == 2);
        // The device copy still has an entry at index 2, now with an empty health list, while the
        // pane shows only two categories.
        assertTrue(Util.get_tab_save_prescription_offline_data(pane.getActivity()).get(2).getHealth_array_list().isEmpty());
    }

    @Test
    public void aMedicineIsDeletedFromADraftOfTwo() throws Exception {
        TabPrescriptionFragment pane = openFor("Hema Iyer", "+919876701071", "9876701072");
        twoMedicinesIntoDraft(pane);
        // Both medicines sit in one Medicine category, which is the draft's only row, at index 0.
        RecyclerView medicines = (RecyclerView) rows(pane.draft_list).getChildAt(0).findViewById(R.id.pres_sub_gen_list);
        assertEquals(2, count(medicines));
        // The first medicine's first step text is tapped to open its menu.
        RecyclerView first = (RecyclerView) medicines.getChildAt(0).findViewById(R.id.gen_pres_sub_list);
        ((ViewGroup) first.getChildAt(0).findViewById(R.id.tag_layout)).getChildAt(0).performClick();
        menuItem(R.id.action_template_delete);
        waitFor(() -> count((RecyclerView) rows(pane.draft_list).getChildAt(0).findViewById(R.id.pres_sub_gen_list)) == 1);
        // One medicine is left, both in the pane's draft model and in the device copy.
        assertEquals(1, pane.main_gen_pres_temp_list.get(0).getArrayList().size());
        assertEquals(1, Util.get_tab_save_prescription_offline_data(pane.getActivity()).get(0).getArrayList().size());
    }

    @Test
    public void deletingTheOnlyHealthTagAboveAMedicineKeepsTheMedicine() throws Exception {
        TabPrescriptionFragment pane = openFor("Gita Iyer", "+919876701081", "9876701082");
        healthTagIntoDraft(pane, "Cold care", "Steam twice a day");
        String medicine = medicineIntoDraft(pane);
        // Health was added first, so it is at index 0 and Medicine at index 1.
        waitFor(() -> count(pane.draft_list) == 2);
        View health = ((RecyclerView) rows(pane.draft_list).getChildAt(0).findViewById(R.id.pres_sub_gen_list)).getChildAt(0);
        health.findViewById(R.id.health_layout_large).performClick();
        menuItem(R.id.action_tag_delete);
        // Removing the health category leaves Medicine at index 0 with its medicine name intact.
        waitFor(() -> count(pane.draft_list) == 1);
        RecyclerView draft = rows(pane.draft_list);
        assertEquals("Medicine", text(draft.getChildAt(0), R.id.category_title_large));
        RecyclerView steps = (RecyclerView) ((RecyclerView) draft.getChildAt(0).findViewById(R.id.pres_sub_gen_list))
                .getChildAt(0).findViewById(R.id.gen_pres_sub_list);
        assertEquals(medicine, ((TextView) ((ViewGroup) steps.getChildAt(0).findViewById(R.id.tag_layout)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aMedicineNeedsItsFirstStep() throws Exception {
        TabPrescriptionFragment pane = openFor("Divya Iyer", "+919876701031", "9876701032");
        category(pane, "Medicine");
        waitFor(() -> count(pane.steps_list) == 4);
        // Only a step 1 tag is picked. Without a step 0 pick, the add is refused with a toast and
        // nothing reaches the draft or the device copy.
        View dose = rows((RecyclerView) rows(pane.steps_list).getChildAt(1).findViewById(R.id.step_tags)).getChildAt(0);
        dose.findViewById(R.id.rlbg).performClick();
        pane.getView().findViewById(R.id.add_medicine).performClick();
        assertEquals("Please select a medicine", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(pane.draft_list));
        assertTrue(Util.get_tab_save_prescription_offline_data(pane.getActivity()).isEmpty());
    }

    @Test
    public void thePrintablePageShowsDoctorPatientDateAndSignature() throws Exception {
        // The config value is set before the pane opens, and it appears on the page as the
        // doctor's degree.
        backend.state().config.addProperty("doctor_education", "MBBS, MD");
        TabPrescriptionFragment pane = openFor("Esha Iyer", "+919876701041", "9876701042");
        healthTagIntoDraft(pane, "Rash care", "Calamine lotion");
        // The signature toggle is turned on before the preview; it is saved as ON and the page
        // shows the signature image.
        pane.signatureState.performClick();
        pane.getView().findViewById(R.id.btn_preview).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        RecyclerView pages = rows((RecyclerView) zoom.findViewById(R.id.prescription_pages));
        assertEquals(1, count(pages));
        View page = pages.getChildAt(0);
        assertEquals("Dr Anand", text(page, R.id.tab_doctor_name));
        assertEquals("MBBS, MD", text(page, R.id.tab_doc_degree));
        assertEquals("Esha Iyer", text(page, R.id.patientName));
        // The registration number printed on the page is the patient's user_id.
        assertEquals(user("+919876701041").get("user_id").getAsString(), text(page, R.id.p_reg_no));
        assertEquals("+919876701041", text(page, R.id.mobile));
        // Today's date in dd-MM-yyyy form, the format the page uses.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(page, R.id.date));
        assertEquals(View.VISIBLE, page.findViewById(R.id.signature_image).getVisibility());
        assertEquals("ON", pane.getActivity().getSharedPreferences("tab_prescription_settings", Context.MODE_PRIVATE).getString("signatureState", ""));
        RecyclerView categories = (RecyclerView) page.findViewById(R.id.gen_pres_list);
        assertEquals("Health", text(categories.getChildAt(0), R.id.category_title));
        View tag = ((RecyclerView) categories.getChildAt(0).findViewById(R.id.pres_sub_gen_list)).getChildAt(0);
        assertEquals("Rash care", text(tag, R.id.health_title));
        assertEquals("Calamine lotion", text(tag, R.id.health_description));

        // Removing the page's last category closes the page and empties the draft.
        categories.getChildAt(0).findViewById(R.id.category_title).performLongClick();
        waitFor(() -> !zoom.isShowing());
        assertTrue(Util.get_tab_save_prescription_offline_data(pane.getActivity()).isEmpty());
        assertEquals(0, count(pane.draft_list));
    }

    @Test
    public void theDraftIsSentForThePatient() throws Exception {
        TabPrescriptionFragment pane = openFor("Farah Iyer", "+919876701051", "9876701052");
        // An empty draft is refused with a toast, and nothing is written to tab_prescriptions.
        pane.getView().findViewById(R.id.btn_save_prescription).performClick();
        assertEquals("Prescription is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.state().table("tab_prescriptions").size());

        healthTagIntoDraft(pane, "Cold care", "Steam");
        pane.getView().findViewById(R.id.btn_save_prescription).performClick();
        waitFor(() -> "Prescription saved".equals(ShadowToast.getTextOfLatestToast()));
        // The sent row is found by patient_id and carries the doctor as user_id. Its
        // prescription_data holds the draft categories, here a single Health entry.
        JsonObject sent = backend.state().find("tab_prescriptions", "patient_id", user("+919876701051").get("user_id").getAsString());
        assertEquals(doctorId("9876701052"), sent.get("user_id").getAsString());
        JsonObject row = sent.getAsJsonArray("prescription_data").get(0).getAsJsonObject();
        assertEquals("Health", row.get("pres_catg_name").getAsString());
        assertEquals("Cold care", row.getAsJsonArray("health_array_list").get(0).getAsJsonObject().get("tag_title").getAsString());
        // A successful send clears the draft both in the pane and on the device.
        assertEquals(0, count(pane.draft_list));
        assertTrue(Util.get_tab_save_prescription_offline_data(pane.getActivity()).isEmpty());
    }

    @Test
    public void aDraftIsSavedAsAPrescriptionAndOpenedAgain() throws Exception {
        TabPrescriptionFragment pane = openFor("Gita Iyer", "+919876701061", "9876701062");
        String medicine = twoMedicinesIntoDraft(pane);
        // Save template stores the whole draft under the name typed into the form.
        pane.getView().findViewById(R.id.btn_save_template).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        firstEditText(form.getWindow().getDecorView()).setText("Checkup");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Template added".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = backend.state().find("tab_templates", "template_name", "Checkup");
        // The saved draft gets category_id "0", unlike category templates. Its template_array is a
        // JSON string with one row, the category holding both medicines.
        assertEquals("0", stored.get("category_id").getAsString());
        JsonArray rowsSaved = new JsonParser().parse(stored.get("template_array").getAsString()).getAsJsonArray();
        assertEquals(1, rowsSaved.size());
        assertTrue(rowsSaved.get(0).toString().contains(medicine));

        // The saved prescriptions list has its own title and hides the edit control on its rows.
        pane.getView().findViewById(R.id.saved_prescriptions).performClick();
        waitFor(() -> count(pane.template_list) == 1);
        assertEquals("Saved prescriptions", pane.txt_template_title.getText().toString());
        View row = rows(pane.template_list).getChildAt(0);
        assertEquals("1. Checkup", text(row, R.id.template));
        assertEquals(View.GONE, row.findViewById(R.id.template_edit).getVisibility());
        row.findViewById(R.id.template_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals("Checkup", ((EditText) rename.findViewById(R.id.add_step_tags)).getText().toString());
        ((EditText) rename.findViewById(R.id.add_step_tags)).setText("Fever checkup");
        rename.findViewById(R.id.save_tags).performClick();
        // Renaming a saved prescription shows its own toast text and writes template_name.
        waitFor(() -> "Prescription renamed".equals(ShadowToast.getTextOfLatestToast()) && count(pane.template_list) == 1
                && "Fever checkup".equals(pane.pres_temp_list.get(0).getTemplate_name()));
        assertFalse(rename.isShowing());
        assertEquals("Fever checkup", stored.get("template_name").getAsString());

        // Selecting it makes it the draft and shows the page.
        rows(pane.template_list).getChildAt(0).findViewById(R.id.template_selecte).performClick();
        // Selecting the saved prescription replaced the draft: one category with two medicines,
        // and the first medicine's tag is also in the device copy.
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertEquals(1, pane.main_gen_pres_temp_list.size());
        assertEquals(2, pane.main_gen_pres_temp_list.get(0).getArrayList().size());
        RecyclerView categories = (RecyclerView) rows((RecyclerView) zoom.findViewById(R.id.prescription_pages))
                .getChildAt(0).findViewById(R.id.gen_pres_list);
        assertEquals("Medicine", text(categories.getChildAt(0), R.id.category_title));
        assertEquals(medicine, Util.get_tab_save_prescription_offline_data(pane.getActivity()).get(0).getArrayList().get(0)
                .getJSONObject(0).getJSONArray("selected_tag").getJSONObject(0).getString("tag_title"));
        // The page dialog is dismissed before the pane's list is used again.
        zoom.dismiss();

        // Delete removes the saved prescription from the list and from tab_templates.
        rows(pane.template_list).getChildAt(0).findViewById(R.id.template_delete).performClick();
        waitFor(() -> "Prescription deleted".equals(ShadowToast.getTextOfLatestToast()) && count(pane.template_list) == 0);
        assertNull(backend.state().find("tab_templates", "template_name", "Fever checkup"));
    }
}
