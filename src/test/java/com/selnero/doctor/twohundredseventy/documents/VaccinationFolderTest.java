/*
 * Checks the medical records tab of VaccinationActivity for a signed-in parent who has one child
 * added through ChildTestSupport. vaccination clicks the dashboard's vaccination tile, starts the
 * activity with the resulting intent and returns its controller, so tests can later pause, resume
 * or destroy it. openVaccination hands back just the activity. Each test first waits for the
 * static FOLDER_NAME to become the child's name followed by Vaccination, and only then selects the
 * third tab. The tests cover listing categories with file counts and opening one, reloading after
 * the categories vanish, and leaving while the category request is still open.
 */
package com.selnero.doctor.twohundredseventy.documents;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DocumentDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.VaccinationActivity;
import com.selnero.doctor.twohundredseventy.child.ChildTestSupport;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The file categories of a child's vaccination folder, a tab of the vaccination screen. */
public class VaccinationFolderTest extends ChildTestSupport {

    private static VaccinationActivity openVaccination(DrawerActivity home) {
        return vaccination(home).get();
    }

    /**
     * The started intent is read once, after the loop, so exactly one tile must carry the
     * vaccination label. setup drives the activity to resumed, and the controller is returned so
     * that lifecycle steps can follow.
     */
    private static ActivityController<VaccinationActivity> vaccination(DrawerActivity home) {
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals(home.getString(R.string.vaccination))) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent open = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(VaccinationActivity.class, open).setup();
    }

    @Test
    public void theChildsFolderListsItsCategoriesAndOpensOne() throws Exception {
        DrawerActivity home = signIn("Nisha", "9876731320");
        JsonObject child = addChild("+919876731320", "Aarav", "2024-01-15", "MALE");

        final VaccinationActivity screen = openVaccination(home);
        // The wait ensures the child's folder row exists before the folders lookup below runs.
        waitFor(() -> "Aarav Vaccination".equals(VaccinationActivity.FOLDER_NAME));
        // The folder is found by the child's id, and its owner is the parent's mobile.
        JsonObject folder = backend.state().find("folders", "child_id", child.get("id").getAsString());
        assertEquals("+919876731320", folder.get("owner").getAsString());
        JsonObject card = backend.state().find("file_categories", "category_name", "Vaccination card");
        // The file goes in after the screen opened but before the tab is selected, so the count of
        // 1 seen below must come from a request made after this point.
        JsonObject file = new JsonObject();
        file.addProperty("folder_id", folder.get("id").getAsInt());
        file.addProperty("category_id", card.get("id").getAsInt());
        file.addProperty("owner", "+919876731320");
        file.addProperty("download_key", "card.png");
        file.addProperty("file_name", "card.png");
        file.addProperty("file_size", "1 KB");
        file.addProperty("file_type", "IMAGE");
        file.addProperty("caption", "");
        file.addProperty("created", "2026-01-02 10:00:00");
        backend.state().insert("files", file);

        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
        // Index 2 must be the medical records tab; its label is checked before it is selected.
        assertEquals(screen.getString(R.string.medical_records), tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        waitFor(() -> screen.findViewById(R.id.categoryList) != null
                && ((RecyclerView) screen.findViewById(R.id.categoryList)).getAdapter() != null);
        RecyclerView categories = (RecyclerView) screen.findViewById(R.id.categoryList);
        // The list is laid out before getChildAt is used, because an unlaid list has no child
        // rows.
        laidOut(categories);
        // Three categories are expected, with Vaccination card first and holding the one file just
        // added.
        assertEquals(3, categories.getAdapter().getItemCount());
        View row = categories.getChildAt(0);
        assertEquals("Vaccination card", text(row, R.id.category_name));
        assertEquals("1", text(row, R.id.fileCount));

        // The row's intent carries the folder name as title, the folder id as ID, VACCINE as CASE
        // and the category id as CID. DocumentDetailActivity uses these to list the one file.
        row.findViewById(R.id.rlMain).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DocumentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Aarav Vaccination", detail.getStringExtra("title"));
        assertEquals(folder.get("id").getAsInt(), detail.getIntExtra("ID", 0));
        assertEquals("VACCINE", detail.getStringExtra("CASE"));
        assertEquals(card.get("id").getAsInt(), detail.getIntExtra("CID", 0));
        final DocumentDetailActivity files = Robolectric.buildActivity(DocumentDetailActivity.class, detail).setup().get();
        final RecyclerView fileList = (RecyclerView) files.findViewById(R.id.fileList);
        waitFor(() -> fileList.getAdapter() != null && fileList.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aReloadWithNoCategoriesLeavesNoRows() throws Exception {
        DrawerActivity home = signIn("Meera", "9876731321");
        addChild("+919876731321", "Ira", "2024-01-15", "MALE");
        // Keeps the controller so the screen can be paused and resumed later.
        ActivityController<VaccinationActivity> controller = vaccination(home);
        final VaccinationActivity screen = controller.get();
        waitFor(() -> "Ira Vaccination".equals(VaccinationActivity.FOLDER_NAME));
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(2).select();
        waitFor(() -> screen.findViewById(R.id.categoryList) != null
                && ((RecyclerView) screen.findViewById(R.id.categoryList)).getAdapter() != null);
        RecyclerView categories = (RecyclerView) screen.findViewById(R.id.categoryList);
        laidOut(categories);
        // Three rows exist before the categories are cleared.
        assertEquals(3, categories.getChildCount());

        backend.state().table("file_categories").clear();
        // Pausing and then resuming makes the screen fetch its categories again. The empty answer
        // shows the toast, and the old rows must be dropped, not left on screen.
        controller.pause().resume();
        waitFor(() -> "No category available please".equals(ShadowToast.getTextOfLatestToast()));
        laidOut(categories);
        assertEquals(0, categories.getChildCount());
    }

    @Test
    public void leavingBeforeTheCategoriesArriveIsQuiet() throws Exception {
        DrawerActivity home = signIn("Kavya", "9876731322");
        addChild("+919876731322", "Dev", "2024-01-15", "MALE");
        ActivityController<VaccinationActivity> controller = vaccination(home);
        waitFor(() -> "Dev Vaccination".equals(VaccinationActivity.FOLDER_NAME));
        // Categories are cleared before the tab is selected, so the request that the tab starts
        // gets nothing back.
        backend.state().table("file_categories").clear();
        ((TabLayout) controller.get().findViewById(R.id.tabs)).getTabAt(2).select();
        // The latest dialog right after selection is the progress dialog shown for that request.
        final Dialog progress = ShadowDialog.getLatestDialog();
        // Destroys the activity while the request is still open. The wait passes once that
        // progress dialog has been dismissed, even though the activity is gone.
        controller.pause().stop().destroy();
        waitFor(() -> !progress.isShowing());
    }
}
