/*
 * Binds ClipboardPatientModel rows to RecyclerView items, showing one of three sections picked by
 * the click_flag string: folder (FOLDER or exist), child (CHILD) or appointment (APPOINTMENT). The
 * item layout is picked by topflag. Binding, filtering and every click handler read rows by
 * adapter position from data, which the filter swaps for a sublist built from the full list
 * mArrayList. Taps hand the row to the hosting activity, cast to LiveModeActivity when
 * AppGlobals.CanvasClipflag is 0 and to CanvasClipboardActivity otherwise, so the context must be
 * that activity. Whether a row's thumbnail strip is open is kept on the model as is_open, so it
 * survives holder recycling and is reapplied on each bind.
 */
package com.selnero.doctor.twohundredseventy.clipboard;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.ClipboardPatientModel;
import com.selnero.doctor.twohundredseventy.datamodels.PreviousFileModel;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * Implements Filterable so a search query can narrow the list shown, while the full list stays in
 * mArrayList for later queries.
 */
public class Clipboardadapter extends RecyclerView.Adapter<Clipboardadapter.ViewHolder> implements Filterable {

    private Context context;
    /**
     * List currently shown; getItemCount, binding and the click handlers all index into it, and
     * publishResults replaces it.
     */
    private ArrayList<ClipboardPatientModel> data;
    /**
     * Full list that every filter pass scans; it is never reassigned, so an empty query can bring
     * every row back.
     */
    private ArrayList<ClipboardPatientModel> mArrayList;
    /**
     * Mode string, compared ignoring case. In binding, a value other than FOLDER, exist, CHILD or
     * APPOINTMENT sets no section texts. In filtering, any value but CHILD or FOLDER uses the
     * mobile, name and queue number rule.
     */
    String click_flag;
    private LayoutInflater layoutInflater;

    /**
     * Nested adapter from the latest appointment expansion; one field shared by all holders and
     * replaced on each expand.
     */
    ClipboardParentChildAdapter adapter;

    /**
     * 0 selects the clipboard_patient_item layout and any other value the top appointment layout;
     * only 1 turns on the close status styling in onBindViewHolder.
     */
    int topflag=0;

    /**
     * Both data and mArrayList are set to the caller's list object itself, so until a filter runs
     * they are the same list.
     */
    public Clipboardadapter(Context c, ArrayList<ClipboardPatientModel> clipmodellist, String s, int top)
    {
        this.data=clipmodellist;
        this.mArrayList=clipmodellist;
        this.context=c;
        this.topflag=top;
        click_flag=s;
        layoutInflater= LayoutInflater.from(context);
    }

    @Override
    public Clipboardadapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row of one adapter gets the same layout, fixed by topflag
        // at construction.
        ViewHolder v=null;
        if(topflag==0)
        {
            View v1 = LayoutInflater.from(context)
                    .inflate(R.layout.clipboard_patient_item, parent, false);
            v=new ViewHolder(v1);
        }
        else
        {
            View v1 = LayoutInflater.from(context)
                    .inflate(R.layout.clipboard_top_appointment_item, parent, false);
            v=new ViewHolder(v1);
        }

        return v;

    }

    @Override
    public void onBindViewHolder(final Clipboardadapter.ViewHolder holder, final int position) {
        // Expand state is reapplied on every bind because holders are recycled; without
        // removeAllViews a reused holder would still show the last row's thumbnails. is_open must
        // be non-null, since this check sits outside the try blocks.
        if (data.get(position).getIs_open().equalsIgnoreCase("open")) {
            holder.hScroll.setVisibility(View.VISIBLE);
            holder.showLastPrescriptions(position);
        } else {
            holder.hScroll.setVisibility(View.GONE);
            holder.llLastPrescription.removeAllViews();
        }
          try{
              // A closed status shows the closed label in red, any other status the close label in
              // green, with the card color set to match. Exceptions here are swallowed and binding
              // carries on with the sections below.
              if(topflag==1) {
                  if (data.get(position).getStatus().equalsIgnoreCase("closed")) {
                      holder.close_appointment.setText(context.getString(R.string.closed));
                      holder.close_appointment.setTextColor(context.getResources().getColor(R.color.red));
                      holder.crdclose.setCardBackgroundColor(context.getResources().getColor(R.color.red));
                  } else {
                      holder.close_appointment.setText(context.getString(R.string.close));
                      holder.close_appointment.setTextColor(context.getResources().getColor(R.color.green_color));
                      holder.crdclose.setCardBackgroundColor(context.getResources().getColor(R.color.green_color));
                  }
              }
          } catch (Exception ex){

          }
        try {

            // FOLDER and exist share the folder section, but only FOLDER sets the drop arrow,
            // which is shown only when the row has at least one last prescription.
            if (click_flag.equalsIgnoreCase("FOLDER") || click_flag.equalsIgnoreCase("exist"))
            {
                if(click_flag.equalsIgnoreCase("FOLDER"))
                {
                    if (data.get(position).getLast_prescription().size()==0) {
                        holder.drop_image_folder.setVisibility(View.GONE);
                    } else {
                        holder.drop_image_folder.setVisibility(View.VISIBLE);

                    }
                }

                // Hiding the other two sections matters because a holder may last have shown a row
                // bound in another mode.
                holder.folder_main.setVisibility(View.VISIBLE);
                holder.clip_child_layout.setVisibility(View.GONE);
                holder.appointment_layout.setVisibility(View.GONE);

                holder.folder_name.setText(data.get(position).getFolder_name());
                holder.patient_name.setText(data.get(position).getName());
                holder.patient_mobile.setText(data.get(position).getPatient_mobile());
                // The id label falls back to the folder id when the patient id is null or empty;
                // for example patient id "" and folder id "42" shows "42".
                if(data.get(position).getPatient_id()!=null) {
                    if (data.get(position).getPatient_id().equalsIgnoreCase("")) {
                        holder.patient_id.setText(data.get(position).getFolder_id());
                    } else {
                        holder.patient_id.setText(data.get(position).getPatient_id());
                    }
                }
                else
                {
                    holder.patient_id.setText(data.get(position).getFolder_id());
                }
            }
            else if(click_flag.equalsIgnoreCase("CHILD"))
            {
                // Runs after the is_open check above, so child rows never show the thumbnail
                // strip, even when is_open is "open".
                holder.hScroll.setVisibility(View.GONE);
                holder.clip_child_layout.setVisibility(View.VISIBLE);
                holder.appointment_layout.setVisibility(View.GONE);
                holder.folder_main.setVisibility(View.GONE);
                holder.vpatient_name.setText(data.get(position).getName());
                holder.vpatient_mobile.setText(data.get(position).getPatient_mobile());
                holder.vpatient_id.setText(data.get(position).getPatient_id());
                holder.dob.setText(data.get(position).getDob());

            }
            else if(click_flag.equalsIgnoreCase("APPOINTMENT"))
            {
                // The nested number list is hidden on every bind so a recycled holder does not
                // show another row's expanded list; the arrow appears only when number_list is not
                // empty. The id label here shows the folder id.
                holder.hScroll.setVisibility(View.GONE);
                holder.child_list.setVisibility(View.GONE);
                if (data.get(position).getNumber_list().size()==0) {
                    holder.drop_image.setVisibility(View.GONE);
                } else {
                    holder.drop_image.setVisibility(View.VISIBLE);
                }
                holder.appointment_layout.setVisibility(View.VISIBLE);
                holder.folder_main.setVisibility(View.GONE);
                holder.clip_child_layout.setVisibility(View.GONE);
                holder.apatient_name.setText(data.get(position).getName());
                holder.apatient_mobile.setText(data.get(position).getPatient_mobile());
                holder.apatient_id.setText(data.get(position).getFolder_id());
                holder.date_time.setText(data.get(position).getAppointment_datetime());
                holder.token_count.setText(data.get(position).getQueue_number());
                holder.txtappoint_time.setText(data.get(position).getAppointment_time());
            }
        } catch (Exception e) {
            // Any exception appears as its text in a short toast, and the rest of that row's
            // fields stay as they were.
            Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
        }




    }

    @Override
    public  int getItemCount()
    {

        // Follows data, so after a filter this is the count of matching rows.
        return data.size();
    }


    @Override
    public Filter getFilter() {
        // A new Filter on each call; Android runs performFiltering on a worker thread and
        // publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<ClipboardPatientModel> result = data;
                try {
                    // Matching is a substring test on lowercased fields against the lowercased
                    // query. A null field in any row throws and is caught below. In that case data
                    // keeps its previous value and that value is published.
                    String charString = charSequence.toString().toLowerCase();

                    // An empty query restores the full list.
                    if (charString.isEmpty()) {
                            result = mArrayList;
                    }
                    else
                        {

                            ArrayList<ClipboardPatientModel> filteredList=new ArrayList<ClipboardPatientModel>();
                            // Scans mArrayList, not data, so queries do not build on each other:
                            // typing "98" and then deleting back to "9" searches the full list
                            // again.
                            for(ClipboardPatientModel row: mArrayList)
                            {
                                // Fields matched by mode: CHILD uses mobile, folder name and
                                // patient id; FOLDER uses mobile, name, folder name and folder id;
                                // any other flag uses mobile, name and queue number. A row is
                                // added once even when several fields match, because || stops at
                                // the first match.
                                if(click_flag.equalsIgnoreCase("CHILD"))
                                {
                                    if(row.getPatient_mobile().toLowerCase().contains(charString) ||
                                            row.getFolder_name().toLowerCase().contains(charString) ||
                                            row.getPatient_id().toLowerCase().contains(charString))
                                    {
                                        filteredList.add(row);
                                    }
                                }
                                else if(click_flag.equalsIgnoreCase("FOLDER"))
                                {
                                    if(row.getPatient_mobile().toLowerCase().contains(charString) ||
                                            row.getName().toLowerCase().contains(charString) ||
                                            row.getFolder_name().toLowerCase().contains(charString) ||
                                            row.getFolder_id().toLowerCase().contains(charString))
                                    {
                                        filteredList.add(row);
                                    }
                                }
                                else {
                                    if (row.getPatient_mobile().toLowerCase().contains(charString) ||
                                            row.getName().toLowerCase().contains(charString) ||
                                            row.getQueue_number().toLowerCase().contains(charString))
                                    {
                                        filteredList.add(row);
                                    }
                                }
                            }
                        result=filteredList;
                    }
                }
                catch (Exception e)
                {
                    Toast.makeText(context, ""+e, Toast.LENGTH_SHORT).show();
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values=result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only data changes; mArrayList keeps every row for the next query.
                data=(ArrayList<ClipboardPatientModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Inner, not static, so its handlers read the adapter's current data, context, topflag and
     * adapter fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtappoint_time;

        private TextView folder_name;

        HorizontalScrollView hScroll;
        LinearLayout llLastPrescription;
        RecyclerView child_list;
        CardView crdclose;
        ImageView drop_image;
        private TextView patient_name,patient_mobile,patient_id,cancel_appointment,close_appointment;
        private TextView vpatient_name,vpatient_mobile,vpatient_id,dob;
        ImageView drop_image_folder;
        private TextView apatient_name,apatient_mobile,apatient_id,token_count,date_time;

        RelativeLayout folder_layout, folder_main,clip_child_layout, appointment_layout, rlmain;

        /**
         * Whichever layout is inflated must contain child_list, the three clickable layouts,
         * drop_image_folder and both appointment buttons, because methods are called on them below
         * without null checks.
         */
        public ViewHolder(View v)
        {
            super(v);
            folder_name=(TextView)v.findViewById(R.id.folder_name);

            hScroll = (HorizontalScrollView) v.findViewById(R.id.hScroll);
            llLastPrescription = (LinearLayout) v.findViewById(R.id.llLastPrescription);
            child_list = (RecyclerView) v.findViewById(R.id.child_list);

            crdclose=(CardView) v.findViewById(R.id.crdclose);
            drop_image=(ImageView) v.findViewById(R.id.drop_image);
            patient_name=(TextView) v.findViewById(R.id.patient_name);
            patient_mobile=(TextView) v.findViewById(R.id.patient_mobile);
            patient_id=(TextView) v.findViewById(R.id.patient_id);
            close_appointment=(TextView) v.findViewById(R.id.close_appointment);
            cancel_appointment=(TextView) v.findViewById(R.id.cancel_appointment);
            txtappoint_time=(TextView) v.findViewById(R.id.txtappoint_time);
            vpatient_name=(TextView) v.findViewById(R.id.vpatient_name);
            vpatient_mobile=(TextView) v.findViewById(R.id.vpatient_mobile);
            vpatient_id=(TextView) v.findViewById(R.id.vpatient_id);
            dob=(TextView) v.findViewById(R.id.dob);
            drop_image_folder=(ImageView) v.findViewById(R.id.drop_image_folder);
            apatient_name=(TextView) v.findViewById(R.id.apatient_name);
            apatient_mobile=(TextView) v.findViewById(R.id.apatient_mobile);
            apatient_id=(TextView) v.findViewById(R.id.apatient_id);
            token_count=(TextView) v.findViewById(R.id.token_count);
            date_time=(TextView) v.findViewById(R.id.appointment_datetime);

            folder_layout=(RelativeLayout) v.findViewById(R.id.folder_layout);
            folder_main=(RelativeLayout) v.findViewById(R.id.folder_main);
            clip_child_layout=(RelativeLayout) v.findViewById(R.id.clip_child_layout);
            appointment_layout=(RelativeLayout) v.findViewById(R.id.appointment_layout);
            rlmain = (RelativeLayout) v.findViewById(R.id.rlmain);

            // Layout manager is set once per holder; a nested adapter is attached only when an
            // appointment row is expanded.
            LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            child_list.setLayoutManager(mLayoutManager1);


            Util.applyRippleEffect(folder_layout);
            Util.applyRippleEffect(clip_child_layout);
            Util.applyRippleEffect(appointment_layout);
            // Forwards the tapped row with an empty tag; the row is read with getAdapterPosition
            // at tap time, so it follows the current filtered data.
            folder_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   if(AppGlobals.CanvasClipflag == 0)
                   {
                       ((LiveModeActivity) context).setInfo(data.get(getAdapterPosition()), "");
                   } else {
                       ((CanvasClipboardActivity) context).setInfo(data.get(getAdapterPosition()), "");
                   }
                }
            });
            // Same routing as the folder tap, but with the tag "child".
            clip_child_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   if(AppGlobals.CanvasClipflag == 0)
                   {
                       ((LiveModeActivity) context).setInfo(data.get(getAdapterPosition()), "child");
                   } else {
                       ((CanvasClipboardActivity) context).setInfo(data.get(getAdapterPosition()), "child");
                   }
                }
            });


            // Toggles the strip based on its current visibility and writes the new state to the
            // model, so onBindViewHolder restores it after scrolling.
            drop_image_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hScroll.getVisibility() == View.GONE) {
                        hScroll.setVisibility(View.VISIBLE);
                        data.get(getAdapterPosition()).setIs_open("open");
                        showLastPrescriptions(getAdapterPosition());
                        // Set to position + 1 on both open and close; for example, tapping the
                        // arrow of the first row stores 1.
                        AppGlobals.visibleopenpresc = getAdapterPosition() + 1;
                    } else {
                        hScroll.setVisibility(View.GONE);
                        data.get(getAdapterPosition()).setIs_open("");
                        AppGlobals.visibleopenpresc = getAdapterPosition() + 1;
                        llLastPrescription.removeAllViews();
                    }
                }
            });

            // Asks for confirmation first; API 21 and above get the Material alert dialog theme,
            // older devices the default builder theme.
            close_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle(context.getString(R.string.close_appoint))
                            .setMessage(context.getString(R.string.sure_close_appoint))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The row is read when Yes is tapped, not when the dialog
                                    // opened. Its appointment id must be a decimal integer string,
                                    // or Integer.parseInt throws.
                                    if (AppGlobals.CanvasClipflag == 0) {
                                        ((LiveModeActivity) context).closed_book_appointment(Integer.parseInt(data.get(getAdapterPosition()).getAppointment_id()));
                                    } else {
                                        ((CanvasClipboardActivity) context).closed_book_appointment(Integer.parseInt(data.get(getAdapterPosition()).getAppointment_id()));
                                    }
                                    // Closes the dialog after the request is handed to the
                                    // activity.
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });

            // Same dialog flow as closing, with the cancel strings and cancel_book_appointment.
            cancel_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle(context.getString(R.string.cancel_appoint))
                            .setMessage(context.getString(R.string.sure_cancel_appoint))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (AppGlobals.CanvasClipflag == 0) {
                                        ((LiveModeActivity) context).cancel_book_appointment(Integer.parseInt(data.get(getAdapterPosition()).getAppointment_id()));
                                    } else {
                                        ((CanvasClipboardActivity) context).cancel_book_appointment(Integer.parseInt(data.get(getAdapterPosition()).getAppointment_id()));
                                    }
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });

            // A row with no numbers is handed to the activity like a folder tap. Otherwise the tap
            // toggles the nested list of that row's numbers.
            appointment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.get(getAdapterPosition()).getNumber_list().size()==0) {

                        if (AppGlobals.CanvasClipflag == 0) {
                            ((LiveModeActivity) context).setInfo(data.get(getAdapterPosition()), "");
                        } else {
                            ((CanvasClipboardActivity) context).setInfo(data.get(getAdapterPosition()), "");
                        }
                    }
                    else {
                        if (child_list.getVisibility() == View.GONE) {
                            child_list.setVisibility(View.VISIBLE);
                            // A new nested adapter is built on every expansion from the row's
                            // current number list, appointment id and status; collapsing only
                            // hides the list and keeps the adapter.
                            adapter = new ClipboardParentChildAdapter(context, data.get(getAdapterPosition()).getNumber_list(), topflag, child_list, 999, null,data.get(getAdapterPosition()).getAppointment_id(),data.get(getAdapterPosition()).getStatus());
                            child_list.setAdapter(adapter);
                        } else if (child_list.getVisibility() == View.VISIBLE) {
                            child_list.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        // Replaces the strip's thumbnails with those of the row at pos.
        private void showLastPrescriptions(int pos) {
            // Clearing first keeps repeated opens and rebinds from stacking duplicate thumbnails.
            llLastPrescription.removeAllViews();
            for (int i = 0; i < data.get(pos).getLast_prescription().size(); i++) {
                // Each thumbnail is 135 pixels wide and as tall as the strip; the 8 pixel right
                // padding spaces them apart.
                RelativeLayout.LayoutParams llLP2 = new RelativeLayout.LayoutParams(
                        135, RelativeLayout.LayoutParams.MATCH_PARENT);
                final ImageView imageView = new ImageView(context);
                // the view id holds the prescription index + 1
                imageView.setId(i + 1);
                imageView.setLayoutParams(llLP2);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(0, 0, 8, 0);
                // Loads the file path into the thumbnail, with file_placeholder2 as the
                // placeholder drawable.
                Util.loadImage(imageView, data.get(pos).getLast_prescription().get(i).getFile_path(), R.drawable.file_placeholder2);
                llLastPrescription.addView(imageView);
                // The prescription is found from the view id, not from i; for example the third
                // thumbnail has id 3 and reads index 2. The row is passed to setInfo before
                // setprescription gets that file's path and id.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppGlobals.CanvasClipflag == 0) {
                            ((LiveModeActivity) context).setInfo(data.get(getAdapterPosition()), "");
                            ((LiveModeActivity) context).setprescription(data.get(getAdapterPosition()).getLast_prescription().get(imageView.getId() - 1).getFile_path(), data.get(getAdapterPosition()).getLast_prescription().get(imageView.getId() - 1).getFile_id());
                        } else {
                            ((CanvasClipboardActivity) context).setInfo(data.get(getAdapterPosition()), "");
                            ((CanvasClipboardActivity) context).setprescription(data.get(getAdapterPosition()).getLast_prescription().get(imageView.getId() - 1).getFile_path(), data.get(getAdapterPosition()).getLast_prescription().get(imageView.getId() - 1).getFile_id());
                        }
                    }
                });
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Opens the thumbnail's file path in the full image view with the
                        // "clipboard" tag, again reading the row at the current adapter position.
                        Util.showFullImage(data.get(getAdapterPosition()).getLast_prescription().get(imageView.getId() - 1).getFile_path(), imageView, context, "clipboard", null);
                        // Consumes the long press, so the tap listener does not also
                        // fire when the finger lifts.
                        return true;
                    }
                });
            }
        }
    }
}
