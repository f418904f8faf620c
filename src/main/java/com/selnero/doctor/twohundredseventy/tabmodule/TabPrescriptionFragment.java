/*
 * Requests a patient's vitals, the prescription categories and the health tags as soon as the view
 * is built; tapping a category then requests its sub-categories, steps and templates. Every server
 * call goes through send(), which shows a progress dialog and posts the command with this fragment
 * as the listener. onWSResultEvent dispatches on the response action, rebuilds the matching list
 * and adapter, and after a successful change asks for the affected list again. Taps on health
 * tags, templates and the add-medicine button put copies into main_gen_pres_temp_list through
 * draftRow(), and saveDraft() stores that list on the device and redraws it. The draft can be
 * previewed as a page, saved as a template, or sent with the signature setting, after which it is
 * emptied.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Prescription pane of the tablet home for one patient (arguments: patient_id, patient_name,
 * patient_image, patient_gender, patient_date, patient_age, mobile, token_no): the patient's
 * vitals, the prescription categories with their sub-categories, steps and templates, the health
 * tags, and the draft prescription built from them (kept on the device until it is saved).
 */
public class TabPrescriptionFragment extends Fragment implements WSEventListener {

    /**
     * These lists are replaced by new ones when their responses arrive. The tap listeners read the
     * field at tap time, so a tap always indexes the list most recently loaded.
     */
    public ArrayList<TabDataModal> pres_catg_list = new ArrayList<>();
    public ArrayList<TabDataModal> pres_symptoms_catg_list = new ArrayList<>();
    public ArrayList<TabDataModal> tab_health_tag_array_list = new ArrayList<>();
    public ArrayList<TabDataModal> pres_temp_list = new ArrayList<>();
    /** The draft prescription: one row per category, with its medicines, vaccines, tags, templates. */
    public ArrayList<TabDataModal> main_gen_pres_temp_list = new ArrayList<>();
    /**
     * Its checked state is stored as "ON" or "OFF" in signaturePrefs and is sent as the signature
     * value when the prescription is saved.
     */
    public CompoundButton signatureState;

    /**
     * Cleared and refilled in place rather than replaced, because the vitals adapter is created
     * only once, around this very list.
     */
    ArrayList<TabDataModal> vitals = new ArrayList<>();
    RecyclerView vitals_list, catg_list, sub_catg_list, steps_list, health_tag_list, template_list, draft_list;
    EditText edt_catg_search, edt_sub_catg_search, edt_template_name;
    TextView patient_name, txt_sub_catg_title, txt_template_title;
    TabPresCatgAdapter catgAdapter;
    TabSymptomCatgAdapter subCatgAdapter;
    TabHealthTagAdapter healthTagAdapter;
    TabTemplateAdapter templateAdapter;
    TabCategoryStepsAdapter stepsAdapter;
    /**
     * Replaced, together with a new stepsAdapter, on each tab_get_category_step response;
     * addMedicine relies on stepsAdapter having been built from this same list.
     */
    ArrayList<TabDataModal> steps = new ArrayList<>();
    Dialog zoom_dialog;
    SharedPreferences signaturePrefs;
    /**
     * Empty until a category is tapped; the add-sub-category button does nothing while
     * pres_catg_id is empty.
     */
    String patient_id = "";
    String pres_catg_id = "";
    String pres_catg_name = "";
    // The template list on show: a category's templates ("Template") or saved prescriptions
    // ("Prescription_Template", category "0").
    String template_from = "Template", template_category_id = "", template_sub_category_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_prescription_fragment, container, false);
        // The fragment requires its arguments Bundle: getArguments() is used without a null check
        // here and again when the preview is built.
        patient_id = getArguments().getString("patient_id", "");
        patient_name = (TextView) view.findViewById(R.id.patient_name);
        patient_name.setText(getArguments().getString("patient_name", ""));
        txt_sub_catg_title = (TextView) view.findViewById(R.id.txt_sub_catg_title);
        vitals_list = (RecyclerView) view.findViewById(R.id.vitals_list);
        vitals_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        vitals_list.setAdapter(new TabGeneralVitalsAdapter(getActivity(), vitals));

        catg_list = (RecyclerView) view.findViewById(R.id.catg_list);
        catg_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // RowTapListener reports only a position, which is looked up in the pres_catg_list field
        // at the moment of the tap.
        catg_list.addOnItemTouchListener(new RowTapListener(getActivity(), new RowTapListener.OnRowTap() {
            @Override
            public void onRowTap(int position) {
                selectCategory(pres_catg_list.get(position));
            }
        }));
        sub_catg_list = (RecyclerView) view.findViewById(R.id.sub_catg_list);
        sub_catg_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        steps_list = (RecyclerView) view.findViewById(R.id.steps_list);
        steps_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        edt_catg_search = (EditText) view.findViewById(R.id.edt_catg_search);
        // Text typed before the category list has arrived filters nothing, because catgAdapter is
        // still null.
        edt_catg_search.addTextChangedListener(new Search() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (catgAdapter != null) {
                    catgAdapter.getFilter().filter(s.toString());
                }
            }
        });
        edt_sub_catg_search = (EditText) view.findViewById(R.id.edt_sub_catg_search);
        edt_sub_catg_search.addTextChangedListener(new Search() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (subCatgAdapter != null) {
                    subCatgAdapter.getFilter().filter(s.toString());
                }
            }
        });
        view.findViewById(R.id.add_sub_catg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pres_catg_id.isEmpty()) {
                    sub_catg_layout_Dialog("", "");
                }
            }
        });

        // The draft views, lists and buttons are wired before any request is sent, so every
        // response finds its views in place.
        setupDraft(view);

        // Each of the three requests shows its own progress dialog. Their responses are told apart
        // by action in onWSResultEvent, in whatever order they arrive.
        send(new CMD_tab_get_general_info(), "patient_id", patient_id);
        send(new CMD_tab_get_prescription_category_list());
        send(new CMD_tab_get_tag_list());
        return view;
    }

    private void setupDraft(View view) {
        health_tag_list = (RecyclerView) view.findViewById(R.id.health_tag_list);
        health_tag_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A tapped health tag goes into the draft; its long-press menu edits or deletes it.
        health_tag_list.addOnItemTouchListener(new RowTapListener(getActivity(), new RowTapListener.OnRowTap() {
            @Override
            public void onRowTap(int position) {
                // Taps only add a copy to the draft; editing and deleting health tags goes through
                // add_health_tag_dialog and tab_mange_tag.
                addHealthTag(tab_health_tag_array_list.get(position));
            }
        }));
        ((EditText) view.findViewById(R.id.edt_health_tag_search)).addTextChangedListener(new Search() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (healthTagAdapter != null) {
                    healthTagAdapter.getFilter().filter(s.toString());
                }
            }
        });
        view.findViewById(R.id.add_health_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For ADD the position is not read, and with no sub_adapter the tag is created on
                // the server rather than in the draft.
                add_health_tag_dialog("ADD", 0, tab_health_tag_array_list, null);
            }
        });

        txt_template_title = (TextView) view.findViewById(R.id.txt_template_title);
        template_list = (RecyclerView) view.findViewById(R.id.template_list);
        template_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((EditText) view.findViewById(R.id.edt_template_search)).addTextChangedListener(new Search() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (templateAdapter != null) {
                    templateAdapter.getFilter().filter(s.toString());
                }
            }
        });
        edt_template_name = (EditText) view.findViewById(R.id.edt_template_name);
        view.findViewById(R.id.add_template).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edt_template_name.getText().toString().trim();
                if (name.isEmpty()) {
                    edt_template_name.setError(getString(R.string.enter_template_name));
                    return;
                }
                edt_template_name.setText("");
                // A new template has an empty template_id and takes the category and sub-category
                // of the list on show; the typed name is used both as its name and as its alias.
                send(new CMD_tab_add_template(), "template_id", "", "category_id", template_category_id,
                        "sub_category_id", template_sub_category_id, "template_name", name, "template_alias_name", name);
            }
        });
        view.findViewById(R.id.saved_prescriptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is switched before fetching, so the add-template row is hidden, the
                // list is titled as saved prescriptions, and TabTemplateAdapter receives that
                // mode.
                template_from = "Prescription_Template";
                tab_get_prescription_template_list("0", 0, "");
            }
        });
        view.findViewById(R.id.add_medicine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMedicine();
            }
        });

        draft_list = (RecyclerView) view.findViewById(R.id.draft_list);
        draft_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Restores the draft kept on the device, so an unsent prescription is shown again when the
        // pane is rebuilt.
        main_gen_pres_temp_list = Util.get_tab_save_prescription_offline_data(getActivity());
        showDraft();

        signaturePrefs = getActivity().getSharedPreferences("tab_prescription_settings", Context.MODE_PRIVATE);
        signatureState = (CompoundButton) view.findViewById(R.id.signature_state);
        // A missing preference reads as "", so the switch starts off; "ON" matches in any letter
        // case.
        signatureState.setChecked(signaturePrefs.getString("signatureState", "").equalsIgnoreCase("ON"));
        signatureState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // commit() writes the preference at once, before the listener returns.
                signaturePrefs.edit().putString("signatureState", checked ? "ON" : "OFF").commit();
            }
        });
        view.findViewById(R.id.btn_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenerateMainPrescription();
            }
        });
        view.findViewById(R.id.btn_save_template).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAsTemplate();
            }
        });
        view.findViewById(R.id.btn_save_prescription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty draft is never sent; the user gets a toast instead.
                if (main_gen_pres_temp_list.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.tab_prescription_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The whole draft goes as one JSON string, each category row converted by
                // draftJson.
                send(new CMD_tab_save_prescription(), "patient_id", patient_id,
                        "prescription_data", draftJson(main_gen_pres_temp_list).toString(),
                        "signature", signatureState.isChecked() ? "ON" : "OFF");
            }
        });
    }

    private void selectCategory(TabDataModal category) {
        // Compares by identity, so exactly the tapped object is marked YES and all others NO.
        for (TabDataModal each : pres_catg_list) {
            each.setItem_selected(each == category ? "YES" : "NO");
        }
        catgAdapter.notifyDataSetChanged();
        pres_catg_id = category.getPres_catg_id();
        txt_sub_catg_title.setText(category.getPres_catg_name());
        // Clears the sub-category search text left over from the previous category.
        edt_sub_catg_search.setText("");
        pres_catg_name = category.getPres_catg_name();
        // The two requests together replace the sub-category list and the step list for the new
        // category.
        send(new CMD_tab_get_prescription_sub_category_list(), "category_id", pres_catg_id);
        send(new CMD_tab_get_category_step(), "category_id", pres_catg_id);
        // Medicines, vaccines and health tags have their own lists; the others are templates.
        if (pres_catg_id.equals("3") || pres_catg_id.equals("5") || pres_catg_id.equals("7")) {
            // For these three categories, the template list is emptied and the add-template row is
            // hidden; template_category_id and template_from keep their earlier values.
            template_list.setAdapter(null);
            getView().findViewById(R.id.add_template_layout).setVisibility(View.GONE);
        } else {
            // Resets the mode, because the saved-prescription list may have been on show before
            // this tap.
            template_from = "Template";
            tab_get_prescription_template_list(pres_catg_id, 0, "");
        }
    }

    // <editor-fold desc="Health tags">

    /**
     * Form of a health tag. With a draft sub-list (sub_adapter) only the draft's copy changes;
     * otherwise the tag is added (ADD) or changed (UPDATE) on the server.
     */
    public void add_health_tag_dialog(final String action_type, final int position, final ArrayList<TabDataModal> list,
                                      final GeneratePrescriptionSubAdapter sub_adapter) {
        View form = LayoutInflater.from(getActivity()).inflate(R.layout.tab_health_tag_dialog, null);
        final EditText edt_title = (EditText) form.findViewById(R.id.edt_tag_title);
        final EditText edt_description = (EditText) form.findViewById(R.id.edt_tag_description);
        // UPDATE fills the form from list[position]; ADD leaves it blank.
        if (action_type.equals("UPDATE")) {
            edt_title.setText(list.get(position).getTag_title());
            edt_description.setText(list.get(position).getDescription());
        }
        formDialog(R.string.tab_health_tag, form, edt_title, R.string.tab_enter_tag_name, new Runnable() {
            @Override
            public void run() {
                String title = edt_title.getText().toString().trim();
                String description = edt_description.getText().toString().trim();
                if (sub_adapter != null) {
                    sub_adapter.update_heath_tag(position, title, description);
                } else {
                    // UPDATE sends the existing tag id and ADD sends an empty one. The response is
                    // handled under tab_manage_tag, which reloads the health tag list after a
                    // success.
                    tab_mange_tag(title, action_type.equals("UPDATE") ? list.get(position).getTag_id() : "", description, action_type);
                }
            }
        });
    }

    /**
     * A form under a title with Save and Cancel; Save keeps the dialog open with an error while the
     * required field is empty, else runs onSave and closes it.
     */
    private void formDialog(int title, View form, final EditText required, final int error, final Runnable onSave) {
        // The Save button is given a null listener and then replaced after show(): AlertDialog's
        // own button handler would close the dialog on every click, and getButton() returns null
        // before the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(form)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (required.getText().toString().trim().isEmpty()) {
                    required.setError(getString(error));
                    return;
                }
                onSave.run();
                dialog.dismiss();
            }
        });
    }

    /**
     * The response shows the server message; after a success the whole health tag list is
     * requested again.
     */
    public void tab_mange_tag(String tag_title, String tag_id, String description, String action_type) {
        send(new CMD_tab_manage_tag(), "tag_title", tag_title, "tag_id", tag_id, "description", description,
                "action_type", action_type);
    }

    private void addHealthTag(TabDataModal tag) {
        // A copy is stored, so later edits to the draft's entry leave the loaded health tag list
        // untouched.
        TabDataModal entry = new TabDataModal();
        entry.setTag_id(tag.getTag_id());
        entry.setTag_title(tag.getTag_title());
        entry.setDescription(tag.getDescription());
        // Health tags always land in the draft row of category "7", whichever category is
        // selected.
        draftRow("7").getHealth_array_list().add(entry);
        saveDraft();
    }

    // </editor-fold>

    // <editor-fold desc="Templates">

    public void tab_get_prescription_template_list(String category_id, int offset, String sub_category_id) {
        // Stored before the request, so the response's TabTemplateAdapter and any later refresh
        // after an add or rename use the same ids.
        template_category_id = category_id;
        template_sub_category_id = sub_category_id;
        getView().findViewById(R.id.add_template_layout).setVisibility(
                template_from.equals("Template") ? View.VISIBLE : View.GONE);
        txt_template_title.setText(template_from.equals("Template") ? pres_catg_name : getString(R.string.tab_saved_prescriptions));
        Cmd cmd = new CMD_tab_get_prescription_template_list();
        // The offset is added directly, because send() takes only string pairs.
        cmd.addData("offset", offset);
        send(cmd, "category_id", category_id, "sub_category_id", sub_category_id);
    }

    public void scrollTemplate(int position) {
        template_list.scrollToPosition(position);
    }

    /** Shows the template list again after a row left it. */
    public void setupTemplateList() {
        // Redraws the existing adapter without a new request.
        if (templateAdapter != null) {
            templateAdapter.notifyDataSetChanged();
        }
    }

    /** Puts the category's template into the draft. */
    public void select_template(int position) {
        // The position indexes pres_temp_list, the list most recently fetched, whichever mode it
        // was loaded in.
        TabDataModal template = pres_temp_list.get(position);
        TabDataModal entry = new TabDataModal();
        entry.setTemplate_id(template.getTemplate_id());
        entry.setTemplate_name(template.getTemplate_name());
        entry.setTemplate_alias_name(template.getTemplate_alias_name());
        // The entry goes into the row of pres_catg_id, the category last tapped. With no category
        // tapped that id is "", and draftRow makes a row for "".
        draftRow(pres_catg_id).getTemplate_array_list().add(entry);
        saveDraft();
    }

    /**
     * Edits the text a template prints: from the draft ("Prescription") only the draft's copy
     * changes; from the template list ("Template") the template itself.
     */
    public void edit_template(final String template_id, final int position, final String from,
                              final GeneratePrescriptionSubAdapter sub_adapter, final String category_id, final String sub_category_id) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the tag dialog's layout and hides three of its sections, leaving the text field
        // with its Save and close buttons.
        dialog.setContentView(R.layout.tab_add_tag_dialog);
        ((TextView) dialog.findViewById(R.id.tab_add_tag_title)).setText(R.string.tab_edit_template);
        dialog.findViewById(R.id.taglayout).setVisibility(View.GONE);
        dialog.findViewById(R.id.layout).setVisibility(View.GONE);
        dialog.findViewById(R.id.upload_tags).setVisibility(View.GONE);
        final AutoCompleteTextView edt_text = (AutoCompleteTextView) dialog.findViewById(R.id.add_step_tags);
        // In Template mode the field shows the listed template's alias; otherwise it shows
        // AppGlobals.template_name, which this method does not set.
        edt_text.setText(from.equals("Template") ? pres_temp_list.get(position).getTemplate_alias_name() : AppGlobals.template_name);
        edt_text.setSelection(edt_text.getText().length());
        dialog.findViewById(R.id.save_tags).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edt_text.getText().toString().trim();
                if (text.isEmpty()) {
                    edt_text.setError(getString(R.string.enter_template_name));
                    return;
                }
                // Both branches keep AppGlobals.template_name as the name and store the edited
                // text as the alias: in the draft only, or on the server under the existing
                // template_id.
                if (sub_adapter != null) {
                    sub_adapter.update_template(position, AppGlobals.template_name, text);
                } else {
                    send(new CMD_tab_add_template(), "template_id", template_id, "category_id", category_id,
                            "sub_category_id", sub_category_id, "template_name", AppGlobals.template_name, "template_alias_name", text);
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
        // The transparent background and full-screen size are applied once the dialog has been
        // shown.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /** Renames (UPDATE) or deletes (DELETE) a saved prescription. */
    public void tab_manage_prescription_type(String name, String description, String action_type, String template_id) {
        // The response is handled together with tab_add_template: a toast, then on success the
        // rename dialog closes and the template list reloads.
        send(new CMD_tab_manage_prescription_type(), "name", name, "action_type", action_type, "template_id", template_id);
    }

    /**
     * Saves the draft as a prescription of its own, its rows as the draft holds them (all medicines
     * in the one Medicine row); the saved list reads them back as they are.
     */
    private void saveAsTemplate() {
        if (main_gen_pres_temp_list.isEmpty()) {
            Toast.makeText(getActivity(), R.string.tab_prescription_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // A bare EditText serves as both the whole form and its required field.
        final EditText edt_name = new EditText(getActivity());
        edt_name.setHint(R.string.tab_template_name);
        formDialog(R.string.tab_save_as_template, edt_name, edt_name, R.string.enter_template_name, new Runnable() {
            @Override
            public void run() {
                String name = edt_name.getText().toString().trim();
                // Category "0" is the id the saved_prescriptions button fetches, so the new
                // template appears in that list; template_array carries the draft as JSON.
                send(new CMD_tab_add_template(), "template_id", "", "category_id", "0", "sub_category_id", "",
                        "template_name", name, "template_alias_name", name, "template_array", draftJson(main_gen_pres_temp_list).toString());
            }
        });
    }

    // </editor-fold>

    // <editor-fold desc="Draft">

    /** Adds the step tags picked for the medicine category to the draft as one medicine. */
    private void addMedicine() {
        // One medicine is a JSONArray holding one object per step: its title, its id and the tags
        // picked for it.
        JSONArray medicine = new JSONArray();
        try {
            for (int s = 0; s < steps.size(); s++) {
                JSONArray selected = new JSONArray();
                for (TabDataModal tag : stepsAdapter.tags(s)) {
                    if ("YES".equals(tag.getTag_selected())) {
                        // A picked tag's id is stored under the key template_id, next to its
                        // title.
                        selected.put(new JSONObject().put("tag_title", tag.getTag_title()).put("template_id", tag.getTag_id()));
                    }
                }
                medicine.put(new JSONObject().put("step_title", steps.get(s).getStep_title())
                        .put("step_id", steps.get(s).getStep_id()).put("selected_tag", selected));
            }
        } catch (Exception e) {
            // A JSON error while building drops the whole medicine, with no message shown.
            return;
        }
        // Requires at least one step, and at least one picked tag in the first step. For example,
        // with steps for medicine and dose where only a dose tag is picked, the first selected_tag
        // is empty, so a toast shows and nothing is added.
        if (medicine.length() == 0 || medicine.optJSONObject(0).optJSONArray("selected_tag").length() == 0) {
            Toast.makeText(getActivity(), R.string.tab_select_medicine, Toast.LENGTH_SHORT).show();
            return;
        }
        // The medicine is appended as one JSONArray to the arrayList of the selected category's
        // draft row.
        draftRow(pres_catg_id).getArrayList().add(medicine);
        saveDraft();
        // Fetching the steps again builds a new TabCategoryStepsAdapter, which starts every tag at
        // "NO" and so clears the picks for the next medicine.
        send(new CMD_tab_get_category_step(), "category_id", pres_catg_id);
    }

    /** The draft's row of this category, added when missing. */
    private TabDataModal draftRow(String category_id) {
        // Returns the first row with this id. Since rows are made only here, each category has at
        // most one row in the draft.
        for (TabDataModal row : main_gen_pres_temp_list) {
            if (category_id.equals(row.getPres_catg_id())) {
                return row;
            }
        }
        String name = "";
        // The name comes from the loaded categories; it stays "" if they have not arrived, and the
        // loop does not stop early, so the last match wins.
        for (TabDataModal category : pres_catg_list) {
            if (category_id.equals(category.getPres_catg_id())) {
                name = category.getPres_catg_name();
            }
        }
        TabDataModal row = newRow(category_id, name);
        main_gen_pres_temp_list.add(row);
        return row;
    }

    /**
     * Every list starts empty rather than null, so callers can add to a fresh row directly.
     */
    private static TabDataModal newRow(String category_id, String name) {
        TabDataModal row = new TabDataModal();
        row.setPres_catg_id(category_id);
        row.setPres_catg_name(name);
        row.setPres_sub_catg_id("");
        row.setArrayList(new ArrayList<JSONArray>());
        row.setVaccine_list(new ArrayList<com.selnero.doctor.twohundredseventy.datamodels.VaccineSubList>());
        row.setHealth_array_list(new ArrayList<TabDataModal>());
        row.setTemplate_array_list(new ArrayList<TabDataModal>());
        return row;
    }

    /**
     * Keeps the draft's row order; each row is converted whole by Util.getClassObjectToJson.
     */
    private static JSONArray draftJson(ArrayList<TabDataModal> rows) {
        JSONArray json = new JSONArray();
        for (TabDataModal row : rows) {
            json.put(Util.getClassObjectToJson(row));
        }
        return json;
    }

    private void saveDraft() {
        // Stored before redrawing, so what is on screen matches what is kept on the device.
        Util.tab_save_prescription_offline_data(main_gen_pres_temp_list, getActivity());
        showDraft();
    }

    private void showDraft() {
        // A new adapter is built on each call, around the live draft list in its "large" style.
        draft_list.setAdapter(new GeneratePrescriptionAdapter(getActivity(), main_gen_pres_temp_list, this, null, draft_list, "large"));
    }

    /** Keeps the draft and shows it as the printable page. */
    public void GenerateMainPrescription() {
        // Saves and redraws before the empty check, so even an empty draft is stored.
        saveDraft();
        if (main_gen_pres_temp_list.isEmpty()) {
            Toast.makeText(getActivity(), R.string.tab_prescription_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The page adapter reads the doctor data; an empty object stands in when
        // tab_get_general_info has not filled it.
        if (AppGlobals.prescription_doctor_data == null) {
            AppGlobals.prescription_doctor_data = new JSONObject();
        }
        AppGlobals.close_data_dialog = 0;
        zoom_dialog = new Dialog(getActivity());
        zoom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        zoom_dialog.setContentView(R.layout.tab_prescription_zoom_dialog);
        zoom_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogThemeZoom;
        RecyclerView pages = (RecyclerView) zoom_dialog.findViewById(R.id.prescription_pages);
        pages.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The page gets the draft list itself rather than a copy, along with the fragment's
        // arguments, the signature setting and the "signature" preferences.
        pages.setAdapter(new TabMainPrescriptionAdapter(getActivity(), new ArrayList<TabDataModal>(), main_gen_pres_temp_list,
                this, getArguments(), signaturePrefs, getActivity().getSharedPreferences("signature", Context.MODE_PRIVATE)));
        // Removals on the page edit the draft itself; the pane's copy is redrawn when it closes.
        zoom_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dialog can close after the fragment has left its activity; showDraft needs
                // both the activity and the view.
                if (isAdded()) {
                    showDraft();
                }
            }
        });
        zoom_dialog.show();
        zoom_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /** Closes the printable page; the page closes itself when its last category is removed. */
    public void close_zoom_dialog() {
        // zoom_dialog is null until the first preview, so a call made before then does nothing.
        if (zoom_dialog != null && zoom_dialog.isShowing()) {
            zoom_dialog.dismiss();
        }
    }

    // </editor-fold>

    /**
     * Name dialog for a sub-category of the chosen category: an empty id adds one, else renames it.
     */
    public void sub_catg_layout_Dialog(final String sub_category_id, String name) {
        View form = LayoutInflater.from(getActivity()).inflate(R.layout.tab_sub_catg_dialog, null);
        final EditText edt_name = (EditText) form.findViewById(R.id.edt_sub_catg_name);
        edt_name.setText(name);
        formDialog(R.string.tab_sub_category, form, edt_name, R.string.tab_enter_sub_category, new Runnable() {
            @Override
            public void run() {
                // The sub-category belongs to pres_catg_id as it is when Save is pressed; an empty
                // id sends ADD and any other id sends UPDATE.
                tab_manage_sub_category(pres_catg_id, edt_name.getText().toString().trim(), sub_category_id.isEmpty() ? "ADD" : "UPDATE", sub_category_id);
            }
        });
    }

    public void tab_manage_sub_category(String category_id, String name, String action_type, String sub_category_id) {
        // After a success, the response handler requests the sub-category list of pres_catg_id
        // again.
        send(new CMD_tab_manage_sub_category(), "category_id", category_id, "sub_category_name", name,
                "action_type", action_type, "sub_category_id", sub_category_id);
    }

    private void send(Cmd cmd, String... keyValues) {
        // keyValues are read as key/value pairs, and a trailing key with no value is dropped:
        // ("category_id", "a", "x") adds only category_id=a.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            cmd.addData(keyValues[i], keyValues[i + 1]);
        }
        // One progress dialog is shown per request; onWSResultEvent dismisses it on each response.
        Util.showProDialog(getActivity());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The dialog is dismissed before the isAdded check, so it closes even when the fragment is
        // gone and the response is ignored.
        Util.dimissProDialog();
        if (!isAdded()) {
            return;
        }
        JSONArray list = null;
        try {
            // The list comes from data.list. A body that does not parse, or has no data or list,
            // yields an empty array, so each loading branch replaces its list with an empty one.
            list = new JSONObject(nResponse.respStr).getJSONObject("data").optJSONArray("list");
        } catch (Exception e) {
            // no data: an empty list
        }
        if (list == null) {
            list = new JSONArray();
        }
        String action = nResponse.action;
        if (action.equals("tab_get_general_info")) {
            try {
                // The doctor block is kept for the printable page; if it is missing, an empty
                // object is stored instead of null.
                AppGlobals.prescription_doctor_data = new JSONObject(nResponse.respStr).getJSONObject("data").getJSONObject("doctor");
            } catch (Exception e) {
                AppGlobals.prescription_doctor_data = new JSONObject();
            }
            vitals.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.optJSONObject(i);
                TabDataModal vital = new TabDataModal();
                vital.setVital_id(row.optString("vital_id"));
                vital.setVital_name(row.optString("vital_name"));
                vital.setVital_value(row.optString("vital_value"));
                vital.setVital_unit(row.optString("vital_unit"));
                vital.setVital_icon(row.optString("vital_icon"));
                vital.setVital_graph_url(row.optString("vital_graph_url"));
                vitals.add(vital);
            }
            // Notifies the adapter created in onCreateView, which still holds the refilled vitals
            // list.
            vitals_list.getAdapter().notifyDataSetChanged();
        } else if (action.equals("tab_get_prescription_category_list")) {
            pres_catg_list = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.optJSONObject(i);
                TabDataModal category = new TabDataModal();
                category.setPres_catg_id(row.optString("pres_catg_id"));
                category.setPres_catg_name(row.optString("pres_catg_name"));
                category.setPres_catg_icon(row.optString("pres_catg_icon"));
                category.setItem_selected("NO");
                pres_catg_list.add(category);
            }
            // Each response gets a new adapter; the category search reaches it through the
            // catgAdapter field.
            catgAdapter = new TabPresCatgAdapter(getActivity(), pres_catg_list, this);
            catg_list.setAdapter(catgAdapter);
        } else if (action.equals("tab_get_prescription_sub_category_list")) {
            pres_symptoms_catg_list = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.optJSONObject(i);
                TabDataModal sub = new TabDataModal();
                sub.setPres_sub_catg_id(row.optString("pres_sub_catg_id"));
                sub.setPres_sub_catg_name(row.optString("pres_sub_catg_name"));
                sub.setPres_sub_catg_icon(row.optString("pres_sub_catg_icon"));
                sub.setSub_category_is_delete(row.optString("sub_category_is_delete"));
                pres_symptoms_catg_list.add(sub);
            }
            // The adapter receives pres_catg_id as it is when the response arrives.
            subCatgAdapter = new TabSymptomCatgAdapter(getActivity(), pres_symptoms_catg_list, this, pres_catg_id);
            sub_catg_list.setAdapter(subCatgAdapter);
        } else if (action.equals("tab_get_category_step")) {
            steps = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.optJSONObject(i);
                TabDataModal step = new TabDataModal();
                step.setStep_id(row.optString("step_id"));
                step.setStep_title(row.optString("step_title"));
                step.setSteps_selected(row.optString("steps_selected"));
                // step_position records the step's index in this response's list.
                step.setStep_position(i);
                step.setTags_list(row.optJSONArray("tags_list"));
                steps.add(step);
            }
            stepsAdapter = new TabCategoryStepsAdapter(getActivity(), steps);
            steps_list.setAdapter(stepsAdapter);
            // The add-medicine button is shown only for category "3", and only when that category
            // has steps.
            getView().findViewById(R.id.add_medicine).setVisibility(
                    pres_catg_id.equals("3") && !steps.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (action.equals("tab_get_tag_list")) {
            tab_health_tag_array_list = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.optJSONObject(i);
                TabDataModal tag = new TabDataModal();
                tag.setTag_id(row.optString("tag_id"));
                tag.setTag_title(row.optString("tag_title"));
                tag.setDescription(row.optString("description"));
                tab_health_tag_array_list.add(tag);
            }
            healthTagAdapter = new TabHealthTagAdapter(getActivity(), tab_health_tag_array_list, this);
            health_tag_list.setAdapter(healthTagAdapter);
        } else if (action.equals("tab_manage_tag")) {
            // The server message is shown whether the request succeeded or failed.
            Toast.makeText(getActivity(), "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            if (nResponse.isSuccess()) {
                send(new CMD_tab_get_tag_list());
            }
        } else if (action.equals("tab_get_prescription_template_list")) {
            pres_temp_list = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.optJSONObject(i);
                TabDataModal template = new TabDataModal();
                template.setTemplate_id(row.optString("template_id"));
                template.setTemplate_name(row.optString("template_name"));
                template.setTemplate_alias_name(row.optString("template_alias_name"));
                template.setIs_bookmark(row.optString("is_bookmark"));
                template.setTemplate_array(row.optString("template_array"));
                pres_temp_list.add(template);
            }
            templateAdapter = new TabTemplateAdapter(getActivity(), pres_temp_list, this, template_from,
                    template_category_id, template_sub_category_id);
            template_list.setAdapter(templateAdapter);
        } else if (action.equals("tab_add_template") || action.equals("tab_manage_prescription_type")) {
            Toast.makeText(getActivity(), "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            if (nResponse.isSuccess()) {
                // The rename dialog is closed only after a success, so after a failure it stays
                // open with its text.
                if (templateAdapter != null && templateAdapter.template_rename_dialog != null) {
                    templateAdapter.template_rename_dialog.cancel();
                }
                if (templateAdapter != null) {
                    // The list is reloaded only if one has already been shown, using the stored
                    // ids and the current template_from.
                    tab_get_prescription_template_list(template_category_id, 0, template_sub_category_id);
                }
            }
        } else if (action.equals("tab_save_prescription")) {
            Toast.makeText(getActivity(), "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            if (nResponse.isSuccess()) {
                // Sent: the draft starts again empty.
                main_gen_pres_temp_list = new ArrayList<>();
                saveDraft();
            }
        } else if (action.equals("tab_manage_sub_category")) {
            Toast.makeText(getActivity(), "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            if (nResponse.isSuccess()) {
                send(new CMD_tab_get_prescription_sub_category_list(), "category_id", pres_catg_id);
            }
        }
    }

    /**
     * Empty before- and after-text methods, so each search field overrides only onTextChanged.
     */
    private abstract static class Search implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
