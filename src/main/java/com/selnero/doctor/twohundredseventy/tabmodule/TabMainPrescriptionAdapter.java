/*
 * Builds the pages of a prescription print preview inside a RecyclerView. Each page is filled from
 * three shared sources: the doctor profile held in AppGlobals.prescription_doctor_data, the
 * patient details passed in the Bundle, and the current date. The prescribed items go to a nested
 * list driven by GeneratePrescriptionAdapter over main_gen_pres_temp_list. Two SharedPreferences
 * decide whether the signature image shows, and each bind also pushes that choice onto the
 * fragment's signatureState control. The ViewHolder caches a page's views, and its constructor
 * also writes several of them into this adapter's own fields.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class TabMainPrescriptionAdapter extends RecyclerView.Adapter<TabMainPrescriptionAdapter.ViewHolder> {
    /**
     * Only the size of this list is read, in getItemCount; no page content comes from its
     * elements.
     */
    private ArrayList<TabDataModal> data;
    private Context context;
    /**
     * Every page hands this same list object to its nested GeneratePrescriptionAdapter.
     */
    private ArrayList<TabDataModal> main_gen_pres_temp_list;
    TabPrescriptionFragment tabPrescriptionFragment;
    private LayoutInflater layoutInflater;
    /**
     * These view fields are assigned from the ViewHolder constructor, so each new holder
     * overwrites them and they refer to the most recently created page; onBindViewHolder looks up
     * its own views again instead of using them.
     */
    RelativeLayout prescription_header,presc_bottom,side_space,health_tag_layout,milestone_tag_layout,clear_health,clear_milestone;
    LinearLayout height_web2_layout,weight_web2_layout,circumference_web2_layout;
    WebView height_web2,weight_web2,circumference_web2,health_tag_web,milestone_tag_web;
    Bundle bundle;
    RelativeLayout graph_layout2;
    /**
     * mSharedPrefs supplies signatureState and mSharedPrefs2 supplies SIGNATURE, and both are read
     * afresh on every bind.
     */
    SharedPreferences mSharedPrefs,mSharedPrefs2;
    ImageView signature_image;


    /**
     * Stores references to the lists, fragment, bundle and preferences as given, so changes made
     * to them later show up on the next bind.
     */
    public TabMainPrescriptionAdapter(Context context, ArrayList<TabDataModal> data, ArrayList<TabDataModal> main_gen_pres_temp_list, TabPrescriptionFragment tabPrescriptionFragment, Bundle bundle, SharedPreferences mSharedPrefs, SharedPreferences mSharedPrefs2) {
        this.data = data;
        this.tabPrescriptionFragment = tabPrescriptionFragment;
        this.main_gen_pres_temp_list = main_gen_pres_temp_list;
        this.context = context;
        this.bundle = bundle;
        this.mSharedPrefs = mSharedPrefs;
        this.mSharedPrefs2 = mSharedPrefs2;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The page is inflated without attaching it, then given MATCH_PARENT in both directions so
        // that it takes the full size of the RecyclerView.
        View root = LayoutInflater.from(context).inflate(R.layout.tab_prescription_print_layout, parent, false);
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    /**
     * Position is not used, so every page is bound with the same doctor, patient, date and item
     * list.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String is_signature;
        // A missing key yields an empty string, which falls into the hidden-signature branch
        // below.
        is_signature = mSharedPrefs.getString("signatureState","");
        String doctor_signature;
        doctor_signature = mSharedPrefs2.getString("SIGNATURE", "");
        // This view is looked up locally rather than through the holder, and the local variable
        // hides the adapter field of the same name.
        ImageView signature_image = (ImageView) holder.itemView.findViewById(R.id.signature_image);
        // Only a case-insensitive ON shows the signature. Any other value hides it and unchecks
        // the fragment's control, so the control follows the stored preference each time a page
        // binds.
        if(is_signature.equalsIgnoreCase("ON")) {
            signature_image.setVisibility(View.VISIBLE);
            // The image source is the SIGNATURE value from the second preferences file.
            Util.loadImage(signature_image, doctor_signature, R.drawable.tab_default_signature_icon);
            tabPrescriptionFragment.signatureState.setChecked(true);
        } else {
            signature_image.setVisibility(View.GONE);
            tabPrescriptionFragment.signatureState.setChecked(false);
        }

            // optString returns an empty string for a missing key, so absent doctor details leave
            // blank text instead of throwing.
            JSONObject doctor_data = AppGlobals.prescription_doctor_data;
            String doctor_name = doctor_data.optString("name");
            String profile_image = doctor_data.optString("profile_image");
            String doctor_category = doctor_data.optString("category");
            String doctor_education = doctor_data.optString("education");
            String doctor_reg_number = doctor_data.optString("registration_number");
            String doctor_address = doctor_data.optString("address");
            String doctor_working_mobile = doctor_data.optString("mobile");
            String doctor_working = doctor_data.optString("working");
            String doctor_fees = doctor_data.optString("fees");

            Util.loadImage(holder.prescription_profile, profile_image, R.drawable.user_placeholder);
            holder.tab_doctor_name.setText(doctor_name);
            holder.doctor_type.setText(doctor_category);
            holder.tab_doc_degree.setText(doctor_education);
            holder.tab_doc_reg_no.setText(doctor_reg_number);
            holder.tab_doc_mobile_no.setText(doctor_working_mobile);
            holder.tab_doc_hosp.setText(doctor_working);
            holder.tab_doc_address.setText(doctor_address);

            // The patient fields are read from the Bundle under these keys. Note that mobile and
            // token_no carry no patient_ prefix, unlike the others.
            String get_patient_id = bundle.getString("patient_id");
            String get_patient_image = bundle.getString("patient_image");
            String get_patient_gender = bundle.getString("patient_gender");
            String get_patient_date = bundle.getString("patient_date");
            String get_patient_name = bundle.getString("patient_name");
            String get_patient_age = bundle.getString("patient_age");
            String get_patient_mobile = bundle.getString("mobile");
            String get_patient_token = bundle.getString("token_no");

            Util.loadImage(holder.pres_patient_profile, get_patient_image, R.drawable.user_placeholder);
            holder.p_reg_no.setText(get_patient_id);
            holder.patientName.setText(get_patient_name);
            holder.gender_age.setText(get_patient_gender);
            holder.p_age.setText(get_patient_age);
            holder.mobile.setText(get_patient_mobile);
            holder.token.setText(get_patient_token);
            holder.p_address.setText(bundle.getString("patient_address"));

            // A non-empty fee gets the suffix, so 500 becomes 500 /-. An empty fee is shown
            // unchanged, with no suffix.
            if (!doctor_fees.equalsIgnoreCase("")) {
                holder.consult.setText(doctor_fees + " /-");
            } else {
                holder.consult.setText(doctor_fees);
            }

            // Calendar.MONTH counts from zero, hence the +1 applied below.
            Calendar now=Calendar.getInstance();
            String month = String.valueOf(now.get(Calendar.MONTH)+1);
            String dayofmonth = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
            String months,dayofmonths;

            // One-digit values are padded with a leading zero. Month index 2 becomes 3 and then
            // 03, day 7 becomes 07, and the result is 07-03- followed by the four-digit year.
            if(month.length()==1){
                months = "0"+month;
            } else {
                months = month;
            }

            if(dayofmonth.length()==1){
                dayofmonths = "0"+dayofmonth;
            } else {
                dayofmonths = dayofmonth;
            }

            String date = dayofmonths+"-"+months+"-"+now.get(Calendar.YEAR);
            holder.date.setText(date);

            // A fresh layout manager and GeneratePrescriptionAdapter are built on every bind,
            // replacing whatever a recycled page held before.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.gen_pres_list.setLayoutManager(mLayoutManager);
            GeneratePrescriptionAdapter generatePrescriptionAdapter = new GeneratePrescriptionAdapter(context, main_gen_pres_temp_list, tabPrescriptionFragment, null, holder.gen_pres_list,"small");
            holder.gen_pres_list.setAdapter(generatePrescriptionAdapter);

            // The listeners act on the views of this holder's page.
            final RelativeLayout milestone_tag_layout = (RelativeLayout) holder.itemView.findViewById(R.id.milestone_tag_layout);
            final RelativeLayout health_tag_layout = (RelativeLayout) holder.itemView.findViewById(R.id.health_tag_layout);
            RelativeLayout clear_milestone = (RelativeLayout) holder.itemView.findViewById(R.id.clear_milestone);
            RelativeLayout clear_health = (RelativeLayout) holder.itemView.findViewById(R.id.clear_health);
            // Nothing in this adapter sets these tag layouts back to visible, and binding does not
            // reset them. A section hidden here therefore stays hidden when its page is recycled.
            clear_milestone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    milestone_tag_layout.setVisibility(View.GONE);
                }
            });

            clear_health.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    health_tag_layout.setVisibility(View.GONE);
                }
            });

    }

    @Override
    public int getItemCount() {
        // There is always one more page than data holds, so two entries give three pages and an
        // empty list still gives one.
        return data.size() + 1;
    }

    /**
     * Finds each view of one page once, when the page is created, so that binding can reach the
     * views directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView p_reg_no, patientName, gender_age, p_address, date, mobile, token, consult, p_name, p_age, p_date, p_gender,
                tab_doctor_name, tab_doc_degree, tab_doc_reg_no,tab_doc_mobile_no,tab_doc_hosp, doctor_type,tab_doc_address;
        CircleImageView pres_patient_profile,prescription_profile;
        RecyclerView gen_pres_list;

        public ViewHolder(View convertView) {
            super(convertView);
            p_reg_no = (TextView) convertView.findViewById(R.id.p_reg_no);
            patientName = (TextView) convertView.findViewById(R.id.patientName);
            gender_age = (TextView) convertView.findViewById(R.id.gender_age);
            p_address = (TextView) convertView.findViewById(R.id.p_address);
            date = (TextView) convertView.findViewById(R.id.date);
            mobile = (TextView) convertView.findViewById(R.id.mobile);
            token = (TextView) convertView.findViewById(R.id.token);
            consult = (TextView) convertView.findViewById(R.id.consult);
            p_name = (TextView) convertView.findViewById(R.id.p_name);
            p_age = (TextView) convertView.findViewById(R.id.p_age);
            p_date = (TextView) convertView.findViewById(R.id.p_date);
            p_gender = (TextView) convertView.findViewById(R.id.p_gender);
            // These WebViews, and the layouts assigned below, are written to the adapter's fields
            // rather than to this holder.
            height_web2 = (WebView) convertView.findViewById(R.id.height_web2);
            weight_web2 = (WebView) convertView.findViewById(R.id.weight_web2);
            circumference_web2 = (WebView) convertView.findViewById(R.id.circumference_web2);
            tab_doc_degree = (TextView) convertView.findViewById(R.id.tab_doc_degree);
            tab_doc_reg_no = (TextView) convertView.findViewById(R.id.tab_doc_reg_no);
            tab_doctor_name = (TextView) convertView.findViewById(R.id.tab_doctor_name);
            doctor_type = (TextView) convertView.findViewById(R.id.doctor_type);

            gen_pres_list = (RecyclerView) convertView.findViewById(R.id.gen_pres_list);
            tab_doc_mobile_no = (TextView) convertView.findViewById(R.id.tab_doc_mobile_no);
            tab_doc_hosp = (TextView) convertView.findViewById(R.id.tab_doc_hosp);
            health_tag_layout = (RelativeLayout) convertView.findViewById(R.id.health_tag_layout);
            milestone_tag_layout = (RelativeLayout) convertView.findViewById(R.id.milestone_tag_layout);
            clear_health = (RelativeLayout) convertView.findViewById(R.id.clear_health);
            clear_milestone = (RelativeLayout) convertView.findViewById(R.id.clear_milestone);
            tab_doc_address = (TextView) convertView.findViewById(R.id.tab_doc_address);
            height_web2_layout = (LinearLayout) convertView.findViewById(R.id.height_web2_layout);
            weight_web2_layout = (LinearLayout) convertView.findViewById(R.id.weight_web2_layout);
            signature_image = (ImageView) convertView.findViewById(R.id.signature_image);
            circumference_web2_layout = (LinearLayout) convertView.findViewById(R.id.circumference_web2_layout);
            pres_patient_profile = (CircleImageView) convertView.findViewById(R.id.pres_patient_profile);
            prescription_profile = (CircleImageView) convertView.findViewById(R.id.prescription_profile);
            health_tag_web = (WebView) convertView.findViewById(R.id.health_tag_web);
            milestone_tag_web = (WebView) convertView.findViewById(R.id.milestone_tag_web);
            graph_layout2 = (RelativeLayout) convertView.findViewById(R.id.graph_layout2);
            prescription_header = (RelativeLayout) convertView.findViewById(R.id.prescription_header);
            presc_bottom = (RelativeLayout) convertView.findViewById(R.id.presc_bottom);
            side_space = (RelativeLayout) convertView.findViewById(R.id.side_space);
        }
    }
}
