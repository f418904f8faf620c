/*
 * Shows a RecyclerView list of patient rows in one of four modes chosen by request_for: CHILDREN,
 * APPOINTMENT, MEDICAL_RECORD or CUSTOMER. The mode decides which row widgets are visible, which
 * fields fill them and which fields the search filter matches. Two list references are kept:
 * mArrayList is the full list given to the constructor, and data is the list currently shown; both
 * start as the same list, and only the filter replaces data. In APPOINTMENT mode a long press
 * opens a menu whose actions call back into TabActivity to close an appointment or, after a Yes/No
 * dialog, skip it. Filter results go both into data and into the activity's patient_list_filter,
 * so the adapter and the activity share the filtered list.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.List;

public class TabPatientListAdapter extends RecyclerView.Adapter<TabPatientListAdapter.ViewHolder> implements Filterable {

    /**
     * The rows currently shown; getItemCount and onBindViewHolder read it, and publishResults
     * replaces it with each filter result.
     */
    public List<TabDataModal> data;
    /**
     * Full unfiltered list from the constructor; every search runs over it, and an empty query
     * returns it unchanged.
     */
    private List<TabDataModal> mArrayList;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Mode string compared case-insensitively with CHILDREN, APPOINTMENT, MEDICAL_RECORD and
     * CUSTOMER; any other value leaves row contents unset, and every non-empty search then returns
     * no rows.
     */
    String request_for;
    TabActivity tabActivity;
    /**
     * Position of the row last confirmed for skipping in the dialog's Yes handler; stays 0 until
     * then.
     */
    public int item_position=0;

    /**
     * Stores the same list reference as both data and mArrayList, so until a filter publishes,
     * changes to the caller's list show up in both.
     */
    public TabPatientListAdapter(Context context, List<TabDataModal> data, String request_for,TabActivity tabActivity) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.request_for = request_for;
        this.tabActivity = tabActivity;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public TabPatientListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_patient_list, parent, false);
        // Replaces the inflated root's layout params so each row fills the parent's width and
        // wraps its height.
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TabPatientListAdapter.ViewHolder vh = new TabPatientListAdapter.ViewHolder(v);
        return vh;

    }

    @Override
    public void onBindViewHolder(final TabPatientListAdapter.ViewHolder holder, final int position) {

        // Rows whose item_selected is YES, in any case, get the highlight colour; every other row
        // is reset to white, which matters because holders are reused between rows.
        if(data.get(position).getItem_selected().equalsIgnoreCase("YES"))
        {
            holder.item_view_card.setCardBackgroundColor(context.getResources().getColor(R.color.selected_item));
        }
        else {
            holder.item_view_card.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Each mode sets profile_img, token_count_layout, folder_icon and paid_icon explicitly, so
        // a reused holder never keeps visibility left over from another row.
        if (request_for.equalsIgnoreCase("CHILDREN")) {

            holder.profile_img.setVisibility(View.VISIBLE);
            holder.token_count_layout.setVisibility(View.GONE);
            holder.folder_icon.setVisibility(View.GONE);
            holder.paid_icon.setVisibility(View.VISIBLE);

            // An empty label hides the label card; otherwise the card is shown with the label
            // text.
            if (data.get(position).getLabel().equalsIgnoreCase("")) {
                holder.rlbg.setVisibility(View.GONE);
            }
            else{
                holder.rlbg.setVisibility(View.VISIBLE);
                holder.tab_child_label.setText(data.get(position).getLabel());
            }

            holder.name.setText(data.get(position).getPatient_name());
            holder.mobile.setText(data.get(position).getParent_mobile());
            holder.tab_patient_dob.setText(data.get(position).getDob());
            // Loads the patient image into profile_img, passing user_placeholder as the
            // placeholder resource.
            Util.loadImage(holder.profile_img, data.get(position).getPatient_image(), R.drawable.user_placeholder);

        }
       else if (request_for.equalsIgnoreCase("APPOINTMENT")) {

            holder.profile_img.setVisibility(View.GONE);
            holder.token_count_layout.setVisibility(View.VISIBLE);
            holder.folder_icon.setVisibility(View.GONE);
            holder.paid_icon.setVisibility(View.VISIBLE);

            // Visibility of the label card follows whether the raw label is empty, but the card
            // text below shows only the time part of it.
            if (data.get(position).getLabel().equalsIgnoreCase("")) {
                holder.rlbg.setVisibility(View.GONE);
            } else {
                holder.rlbg.setVisibility(View.VISIBLE);
            }
            // label holds "token##time"
            String token = "";
            String time = "";
            // With a label of "12##10:30" the token is "12" and the time is "10:30"; with "12"
            // alone the split yields one element, so time stays empty; an empty label gives token
            // "" and time "".
            String get_date[] = data.get(position).getLabel().split("##");
            token = get_date[0];
            if (get_date.length > 1) {
                time = get_date[1];
            }

            holder.tab_child_label.setText(time);
            holder.name.setText(data.get(position).getPatient_name());
            holder.mobile.setText(data.get(position).getParent_mobile());
            holder.token_count.setText(token);

            // The DOB text "null", in any case, is shown as NA; this check is made here and in
            // MEDICAL_RECORD and CUSTOMER but not in CHILDREN mode.
            if(data.get(position).getDob().equalsIgnoreCase("null"))
            {
                holder.tab_patient_dob.setText("NA");
            }
            else {
                holder.tab_patient_dob.setText(data.get(position).getDob());
            }

            // Paid state picks the background drawable of paid_icon: YES in any case counts as
            // paid, and anything else shows the pending icon.
            if (data.get(position).getIs_payed().equalsIgnoreCase("YES")) {
                holder.paid_icon.setBackground(context.getResources().getDrawable(R.drawable.paid_icon1));
            }
            else
                {
                holder.paid_icon.setBackground(context.getResources().getDrawable(R.drawable.pending_icon1));
            }
           // The listener captures this bind's position and reads data at that index when the menu
           // is used, so it refers to whatever list data holds at click time.
           holder.item_view_card.setOnLongClickListener(new View.OnLongClickListener() {
               @Override
               public boolean onLongClick(View view) {
                   PopupMenu popup = new PopupMenu(context, holder.item_view_card);
                   MenuInflater inflater = popup.getMenuInflater();
                   inflater.inflate(R.menu.tab_appointment_menu, popup.getMenu());
                   MenuItem skip_appointment = popup.getMenu().findItem(R.id.skip_appointment);

                   // An appointment already skipped hides the skip item; otherwise the item is
                   // shown with a black title. Both branches rebuild the title span.
                   if(data.get(position).getIs_skip().equalsIgnoreCase("YES"))
                   {
                       SpannableString s = new SpannableString("Skip Appointment");
                       s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), 0);
                       skip_appointment.setTitle(s);
                       skip_appointment.setVisible(false);
                   }
                   else {
                       SpannableString s = new SpannableString("Skip Appointment");
                       s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
                       skip_appointment.setTitle(s);
                       skip_appointment.setVisible(true);
                   }

                   popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                       public boolean onMenuItemClick(MenuItem item) {
                           int itemId = item.getItemId();
                           if (itemId == R.id.action_close) {
                               // Passes the appointment id and row position to the activity's
                               // close handler with no confirmation step.
                               tabActivity.closed_book_appointment(data.get(position).getAppointment_id(),position);
                           }

                           else if(itemId == R.id.skip_appointment)
                           {
                               AlertDialog.Builder builder = new AlertDialog.Builder(tabActivity);
                               builder.setTitle(context.getString(R.string.skip_appointment_title));
                               // The dialog cannot be dismissed by the back key or an outside
                               // touch, so the user must pick Yes or No.
                               builder.setCancelable(false)
                                       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                           public void onClick(DialogInterface dialog, int id) {
                                               // Stores the row position before the activity call,
                                               // so item_position already holds it when
                                               // appointment_skip runs.
                                               item_position = position;
                                               tabActivity.appointment_skip(data.get(position).getAppointment_id());
                                           }
                                       })
                                       .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                           public void onClick(DialogInterface dialog, int id) {
                                               //  Action for 'NO' Button
                                               dialog.cancel();
                                           }
                                       });

                               //Creating dialog box
                               AlertDialog alert = builder.create();
                               alert.show();
                           }
                           // Returning true marks every menu click as handled, including clicks on
                           // items with neither id.
                           return true;
                       }
                   });
                   popup.show();
                   // Returning false reports the long press as not consumed, even though the popup
                   // has already been shown.
                   return false;
               }
           });

        }
        else if (request_for.equalsIgnoreCase("MEDICAL_RECORD")) {

            holder.profile_img.setVisibility(View.GONE);
            holder.token_count_layout.setVisibility(View.GONE);
            holder.folder_icon.setVisibility(View.VISIBLE);
            holder.paid_icon.setVisibility(View.GONE);

            if (data.get(position).getLabel().equalsIgnoreCase("")) {
                holder.rlbg.setVisibility(View.GONE);
            }
            else {
                holder.rlbg.setVisibility(View.VISIBLE);
                holder.tab_child_label.setText(data.get(position).getLabel());
            }

            holder.name.setText(data.get(position).getPatient_name());
            holder.mobile.setText(data.get(position).getParent_mobile());
            if(data.get(position).getDob().equalsIgnoreCase("null"))
            {
                holder.tab_patient_dob.setText("NA");
            }
            else {
                holder.tab_patient_dob.setText(data.get(position).getDob());
            }
        }

        // Uses a separate if rather than else-if; because request_for holds one value, at most one
        // of the mode branches runs.
        if (request_for.equalsIgnoreCase("CUSTOMER")) {

            holder.paid_icon.setVisibility(View.VISIBLE);
            holder.profile_img.setVisibility(View.VISIBLE);
            holder.token_count_layout.setVisibility(View.GONE);
            holder.folder_icon.setVisibility(View.GONE);

            if (data.get(position).getLabel().equalsIgnoreCase("")) {
                holder.rlbg.setVisibility(View.GONE);
            }
            else {
                holder.rlbg.setVisibility(View.VISIBLE);
                holder.tab_child_label.setText(data.get(position).getLabel());
            }

            holder.name.setText(data.get(position).getPatient_name());
            holder.mobile.setText(data.get(position).getParent_mobile());
            if(data.get(position).getDob().equalsIgnoreCase("null"))
            {
                holder.tab_patient_dob.setText("NA");
            }
            else {
                holder.tab_patient_dob.setText(data.get(position).getDob());
            }
            Util.loadImage(holder.profile_img, data.get(position).getPatient_image(), R.drawable.user_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after filtering the count is the size of the filtered list.
        return data.size();
    }

    /**
     * Looks up every row widget once, when the holder is created, so binding only sets values on
     * cached views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMain;
        TextView mobile;
        TextView name;
        TextView token_count;
        TextView tab_patient_dob;
        TextView tab_child_label;
        ImageView profile_img;
        ImageView folder_icon;
        ImageView paid_icon;
        RelativeLayout token_count_layout;
        CardView rlbg;
        CardView item_view_card;
        public ViewHolder(View v) {
            super(v);
            mobile = (TextView) v.findViewById(R.id.tab_patient_mobile);
            name = (TextView) v.findViewById(R.id.tab_patient_name);
            tab_patient_dob = (TextView) v.findViewById(R.id.tab_patient_dob);
            tab_child_label = (TextView) v.findViewById(R.id.tab_child_label);
            token_count = (TextView) v.findViewById(R.id.token_count);
            profile_img = (ImageView) v.findViewById(R.id.profile_img);
            folder_icon = (ImageView) v.findViewById(R.id.folder_icon);
            paid_icon = (ImageView) v.findViewById(R.id.paid_icon);
            token_count_layout = (RelativeLayout) v.findViewById(R.id.token_count_layout);
            rlbg = (CardView) v.findViewById(R.id.rlbg);
            item_view_card= (CardView) v.findViewById(R.id.item_view_card);
        }


    }


    @Override
    public Filter getFilter() {
        // A new Filter is built on every call. performFiltering builds the result on the filter's
        // worker thread. publishResults assigns data and the activity's patient_list_filter on
        // the main thread before notifying.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<TabDataModal> result;
                // An empty query returns mArrayList itself, not a copy, so the full list is shown
                // again.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    // each whitespace-separated word is matched; a row is added only once
                    String arr[] = charString.trim().split("\\s+");
                    // A query of only spaces trims to "", which splits into one empty word; every
                    // field contains the empty string, so every row matches.
                    ArrayList<TabDataModal> filteredList = new ArrayList<>();
                    // Reset for each matching row before the check against rows already collected.
                    boolean is_find = false;
                    // Words are OR-ed, so a row matching any word can be included. For word 0
                    // every matching row is added. For a later word, a matching row is added only
                    // if no row already collected matches that same word. Example: rows A (name
                    // Ann, mobile 555) and B (name Bob, mobile 981) with the query "ann 98": the
                    // word ann adds A; the word 98 matches B, and A does not contain 98, so B is
                    // added, giving [A, B]. Had A's mobile contained 98, B would be left out.
                    for (int i = 0; i < arr.length; i++) {
                        for (TabDataModal patientModel : mArrayList) {


                            // CHILDREN mode matches on name, parent mobile, label and DOB.
                            if (request_for.equalsIgnoreCase("CHILDREN")) {
                                if (patientModel.getPatient_name().toLowerCase().contains(arr[i].toLowerCase()) ||
                                        patientModel.getParent_mobile().toLowerCase().contains(arr[i].toLowerCase()) || patientModel.getLabel().toLowerCase().contains(arr[i].toLowerCase())
                                        || patientModel.getDob().toLowerCase().contains(arr[i].toLowerCase())) {
                                    is_find = false;
                                    if (i > 0) {
                                        for (TabDataModal patientModel2 : filteredList) {
                                            if (patientModel2.getPatient_name().toLowerCase().contains(arr[i].toLowerCase()) ||
                                                    patientModel2.getParent_mobile().toLowerCase().contains(arr[i].toLowerCase()) ||
                                                    patientModel2.getLabel().toLowerCase().contains(arr[i].toLowerCase())||
                                                    patientModel2.getDob().toLowerCase().contains(arr[i].toLowerCase())) {
                                                is_find = true;
                                                break;
                                            }
                                        }
                                    }

                                    if (!is_find) {
                                        filteredList.add(patientModel);
                                    }
                                }
                            }
                            else if (request_for.equalsIgnoreCase("APPOINTMENT") || request_for.equalsIgnoreCase("MEDICAL_RECORD")) {

                                    // APPOINTMENT and MEDICAL_RECORD modes match on name, parent
                                    // mobile and label; for appointments the label is the raw
                                    // token##time text, so both the token and the time are
                                    // searchable.
                                    if (patientModel.getPatient_name().toLowerCase().contains(arr[i].toLowerCase()) ||
                                            patientModel.getParent_mobile().toLowerCase().contains(arr[i].toLowerCase()) ||
                                            patientModel.getLabel().toLowerCase().contains(arr[i].toLowerCase()))
                                    {
                                        is_find = false;
                                        if (i > 0) {
                                            for (TabDataModal patientModel2 : filteredList) {
                                                if (patientModel2.getPatient_name().toLowerCase().contains(arr[i].toLowerCase()) ||
                                                        patientModel2.getParent_mobile().toLowerCase().contains(arr[i].toLowerCase()) ||
                                                        patientModel2.getLabel().toLowerCase().contains(arr[i].toLowerCase())) {
                                                    is_find = true;
                                                    break;
                                                }
                                            }
                                        }

                                        if (!is_find) {
                                            filteredList.add(patientModel);
                                        }
                                    }

                            }
                            else if (request_for.equalsIgnoreCase("CUSTOMER")) {
                                // CUSTOMER mode matches only on name and parent mobile.
                                if (patientModel.getPatient_name().toLowerCase().contains(arr[i].toLowerCase()) ||
                                        patientModel.getParent_mobile().toLowerCase().contains(arr[i].toLowerCase())) {
                                    is_find = false;
                                    if (i > 0) {
                                        for (TabDataModal patientModel2 : filteredList) {
                                            if (patientModel2.getPatient_name().toLowerCase().contains(arr[i].toLowerCase()) ||
                                                    patientModel2.getParent_mobile().toLowerCase().contains(arr[i].toLowerCase())) {
                                                is_find = true;
                                                break;
                                            }
                                        }
                                    }

                                    if (!is_find) {
                                        filteredList.add(patientModel);
                                    }
                                }
                            }
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The adapter and the activity receive the same list object, and
                // notifyDataSetChanged rebinds the visible rows from it.
                data = (ArrayList<TabDataModal>) filterResults.values;
                tabActivity.patient_list_filter = (ArrayList<TabDataModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Returns the full unfiltered list.
     */
    public List<TabDataModal> list(){
        return  this.mArrayList;
    }
    /**
     * Returns the list currently shown, which is either the last filter result or the full list.
     */
    public List<TabDataModal> list2(){
        return  this.data;
    }

}
