/*
 * Holds one record of screen data as plain mutable fields, each with a getter and a setter and no
 * logic beyond assignment and return. There is no validation or conversion, so a getter hands back
 * exactly what was last set: null for any String or list never set, and 0 for step_position. Two
 * fields are lists of this same type, so records can nest. TabGeneralVitalsAdapter reads only the
 * vital icon, name, value and unit, and TabHealthTagAdapter reads only the tag title and id, so a
 * record built for one of them can leave the other fields unset.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import com.selnero.doctor.twohundredseventy.datamodels.VaccineSubList;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * No constructor is declared, so the implicit no-argument one yields an empty record that is
 * filled through the setters.
 */
public class TabDataModal {
   /**
    * None of these Strings is initialised, so each reads back as null until its setter runs.
    * TabGeneralVitalsAdapter calls equalsIgnoreCase on vital_name, vital_value and vital_unit, so
    * those three must be set, even to an empty string, before the record reaches that adapter.
    */
   private String user_type,patient_id,label,parent_mobile,keyword_title,array_string,vital_unit,vital_name,vital_value,
            vital_graph_url,description,vital_id,patient_vital_id,vital_icon,catg_icon,catg_name,
            pres_catg_name,pres_catg_icon,pres_catg_id,has_subcategory,pres_sub_catg_name,pres_sub_catg_icon,
            pres_sub_catg_id,folder_id;
    /**
     * Holds records of this same class, so a record can own child records. The setter keeps the
     * caller's list object, so anything the caller later adds to that list also shows up in
     * getHealth_array_list.
     */
    private ArrayList<TabDataModal>health_array_list;
   /**
    * These are kept as org.json arrays rather than parsed into records. The getters return the
    * stored array object itself, so a put on it changes this record as well.
    */
   private JSONArray template_list,tags_list;
    private String template,steps_selected,step_id,tag_id,step_status,vital_value_empty;
    private String appointment_status;
    private String step_title,tag_title;
    private String tag_selected,item_selected;
    /**
     * is_payed and is_skip are Strings, not booleans, so callers have to compare their text.
     * Nothing here checks or normalises what is stored.
     */
    private String is_payed,is_skip,template_id_string;

    private String is_bookmark;
    /**
     * Each element is a whole JSONArray. Like the other lists, it starts as null rather than
     * empty, so a caller must check for null before iterating.
     */
    private ArrayList<JSONArray> arrayList;
    /**
     * As an int this starts at 0, which is also the first valid list index. A record whose
     * position was never set therefore cannot be told apart from one at position 0.
     */
    private int step_position;
    /**
     * Two fields share this line. template_array is plain text, separate from the JSONArray
     * template_list and the record list template_array_list, and nothing keeps the three in step.
     */
    private String template_array;private String sub_category_is_delete;
    private String dob;
    private String appointment_id;
    /**
     * Stored by reference and null until setVaccine_list is called.
     */
    private ArrayList<VaccineSubList> vaccine_list;
    private String patient_image;

   // <editor-fold defaultstate="collapsed" desc=" template details ">
    private ArrayList<TabDataModal> template_array_list;
    /**
     * template_id is separate from template_id_string declared above. Each has its own setter, so
     * setting one leaves the other unchanged.
     */
    private String template_id;
    private String template_name;
    private String template_alias_name;

    // </editor-fold>

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getParent_mobile() {
        return parent_mobile;
    }

    public void setParent_mobile(String parent_mobile) {
        this.parent_mobile = parent_mobile;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getPatient_image() {
        return patient_image;
    }

    public void setPatient_image(String patient_image) {
        this.patient_image = patient_image;
    }

    /**
     * Reads patient_name, which is declared just below rather than with the other fields. Java
     * allows an instance field to be declared anywhere in the class body, and it still starts as
     * null.
     */
    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

   private String patient_name;


    public String getCatg_icon() {
        return catg_icon;
    }

    public void setCatg_icon(String catg_icon) {
        this.catg_icon = catg_icon;
    }

    public String getCatg_name() {
        return catg_name;
    }

    public void setCatg_name(String catg_name) {
        this.catg_name = catg_name;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getVital_name() {
        return vital_name;
    }

    public void setVital_name(String vital_name) {
        this.vital_name = vital_name;
    }

    public String getVital_value() {
        return vital_value;
    }

    public void setVital_value(String vital_value) {
        this.vital_value = vital_value;
    }

    public String getVital_unit() {
        return vital_unit;
    }

    public void setVital_unit(String vital_unit) {
        this.vital_unit = vital_unit;
    }
    // <editor-fold defaultstate="collapsed" desc=" Reminder List ">
    private String reminder_id,reminder_date,reminder_message;

    public String getReminder_id() {
        return reminder_id;
    }

    public void setReminder_id(String reminder_id) {
        this.reminder_id = reminder_id;
    }

    public String getReminder_date() {
        return reminder_date;
    }

    public void setReminder_date(String reminder_date) {
        this.reminder_date = reminder_date;
    }

    public String getReminder_message() {
        return reminder_message;
    }

    public void setReminder_message(String reminder_message) {
        this.reminder_message = reminder_message;
    }

    // </editor-fold>

    public String getVital_id() {
        return vital_id;
    }

    public void setVital_id(String vital_id) {
        this.vital_id = vital_id;
    }

    public String getPatient_vital_id() {
        return patient_vital_id;
    }

    public void setPatient_vital_id(String patient_vital_id) {
        this.patient_vital_id = patient_vital_id;
    }

    public String getPres_catg_id() {
        return pres_catg_id;
    }

    public void setPres_catg_id(String pres_catg_id) {
        this.pres_catg_id = pres_catg_id;
    }

    public String getPres_catg_name() {
        return pres_catg_name;
    }

    public void setPres_catg_name(String pres_catg_name) {
        this.pres_catg_name = pres_catg_name;
    }

    public String getPres_catg_icon() {
        return pres_catg_icon;
    }

    public void setPres_catg_icon(String pres_catg_icon) {
        this.pres_catg_icon = pres_catg_icon;
    }

    public String getHas_subcategory() {
        return has_subcategory;
    }

    public void setHas_subcategory(String has_subcategory) {
        this.has_subcategory = has_subcategory;
    }

    public String getPres_sub_catg_id() {
        return pres_sub_catg_id;
    }

    public void setPres_sub_catg_id(String pres_sub_catg_id) {
        this.pres_sub_catg_id = pres_sub_catg_id;
    }

    public String getPres_sub_catg_name() {
        return pres_sub_catg_name;
    }

    public void setPres_sub_catg_name(String pres_sub_catg_name) {
        this.pres_sub_catg_name = pres_sub_catg_name;
    }

    public String getPres_sub_catg_icon() {
        return pres_sub_catg_icon;
    }

    public void setPres_sub_catg_icon(String pres_sub_catg_icon) {
        this.pres_sub_catg_icon = pres_sub_catg_icon;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getStep_title() {
        return step_title;
    }

    public void setStep_title(String step_title) {
        this.step_title = step_title;
    }

    public String getStep_id() {
        return step_id;
    }

    public void setStep_id(String step_id) {
        this.step_id = step_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_title() {
        return tag_title;
    }

    public void setTag_title(String tag_title) {
        this.tag_title = tag_title;
    }

    /**
     * Returns the stored JSONArray itself, not a copy, so changes made through the returned array
     * are seen by every holder of this record.
     */
    public JSONArray getTags_list() {
        return tags_list;
    }

    public void setTags_list(JSONArray tags_list) {
        this.tags_list = tags_list;
    }

    public String getSteps_selected() {
        return steps_selected;
    }

    public void setSteps_selected(String steps_selected) {
        this.steps_selected = steps_selected;
    }

    public String getTag_selected() {
        return tag_selected;
    }

    public void setTag_selected(String tag_selected) {
        this.tag_selected = tag_selected;
    }

    public int getStep_position() {
        return step_position;
    }

    public void setStep_position(int step_position) {
        this.step_position = step_position;
    }

    public String getKeyword_title() {
        return keyword_title;
    }

    public void setKeyword_title(String keyword_title) {
        this.keyword_title = keyword_title;
    }

    /**
     * Returns the text form only; it is never derived from template_list or template_array_list.
     */
    public String getTemplate_array() {
        return template_array;
    }

    public void setTemplate_array(String template_array) {
        this.template_array = template_array;
    }

    public String getSub_category_is_delete() {
        return sub_category_is_delete;
    }

    public void setSub_category_is_delete(String sub_category_is_delete) {
        this.sub_category_is_delete = sub_category_is_delete;
    }

    public JSONArray getTemplate_list() {
        return template_list;
    }

    public void setTemplate_list(JSONArray template_list) {
        this.template_list = template_list;
    }

    public ArrayList<JSONArray> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<JSONArray> arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * This is a second list of this same class, kept apart from health_array_list, so one record
     * can carry both sets of child records at once.
     */
    public ArrayList<TabDataModal> getTemplate_array_list() {
        return template_array_list;
    }

    public void setTemplate_array_list(ArrayList<TabDataModal> template_array_list) {
        this.template_array_list = template_array_list;
    }

    public String getIs_bookmark() {
        return is_bookmark;
    }

    public void setIs_bookmark(String is_bookmark) {
        this.is_bookmark = is_bookmark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getItem_selected() {
        return item_selected;
    }

    public void setItem_selected(String item_selected) {
        this.item_selected = item_selected;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getVital_icon() {
        return vital_icon;
    }

    public void setVital_icon(String vital_icon) {
        this.vital_icon = vital_icon;
    }

    public ArrayList<VaccineSubList> getVaccine_list() {
        return vaccine_list;
    }

    public void setVaccine_list(ArrayList<VaccineSubList> vaccine_list) {
        this.vaccine_list = vaccine_list;
    }

    public String getVital_graph_url() {
        return vital_graph_url;
    }

    public void setVital_graph_url(String vital_graph_url) {
        this.vital_graph_url = vital_graph_url;
    }

    public String getTemplate_id_string() {
        return template_id_string;
    }

    public void setTemplate_id_string(String template_id_string) {
        this.template_id_string = template_id_string;
    }

    public String getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    /**
     * This is declared between methods like several later fields. Its position has no effect on
     * initialisation, so it is null until set.
     */
    private ArrayList<String>prescription_file;

    public ArrayList<String> getPrescription_file() {
        return prescription_file;
    }

    public void setPrescription_file(ArrayList<String> prescription_file) {
        this.prescription_file = prescription_file;
    }

    private String file_path;

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public ArrayList<String> getPrescription_data() {
        return prescription_data;
    }

    public void setPrescription_data(ArrayList<String> prescription_data) {
        this.prescription_data = prescription_data;
    }

    /**
     * prescription_data and prescription_id are both declared here. prescription_data is a list
     * separate from prescription_file and prescription_print_file, each with its own setter.
     */
    private ArrayList<String> prescription_data;private String prescription_id;

    public String getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(String prescription_id) {
        this.prescription_id = prescription_id;
    }

    public String getTemplate_alias_name() {
        return template_alias_name;
    }

    public void setTemplate_alias_name(String template_alias_name) {
        this.template_alias_name = template_alias_name;
    }

    public String getArray_string() {
        return array_string;
    }

    public void setArray_string(String array_string) {
        this.array_string = array_string;
    }

    public ArrayList<TabDataModal> getHealth_array_list() {
        return health_array_list;
    }

    public void setHealth_array_list(ArrayList<TabDataModal> health_array_list) {
        this.health_array_list = health_array_list;
    }

    private ArrayList<String> prescription_print_file;

    public ArrayList<String> getPrescription_print_file() {
        return prescription_print_file;
    }

    public void setPrescription_print_file(ArrayList<String> prescription_print_file) {
        this.prescription_print_file = prescription_print_file;
    }

    public String getStep_status() {
        return step_status;
    }

    public void setStep_status(String step_status) {
        this.step_status = step_status;
    }

    public String getVital_value_empty() {
        return vital_value_empty;
    }

    public void setVital_value_empty(String vital_value_empty) {
        this.vital_value_empty = vital_value_empty;
    }

    public String getIs_skip() {
        return is_skip;
    }

    public void setIs_skip(String is_skip) {
        this.is_skip = is_skip;
    }

    /**
     * Returns the text as stored; no conversion to a boolean happens here.
     */
    public String getIs_payed() {
        return is_payed;
    }

    public void setIs_payed(String is_payed) {
        this.is_payed = is_payed;
    }

    public String getAppointment_status() {
        return appointment_status;
    }

    public void setAppointment_status(String appointment_status) {
        this.appointment_status = appointment_status;
    }
}
