/*
 * Shows prescription template thumbnails in a RecyclerView, and the mode string passed to the
 * constructor decides what each row does. In "SETTING" mode, a tap hands the item to AppSetting
 * for editing and moves the single green highlight to that row by rewriting every item's selected
 * flag. In "LIVE" mode, a tap saves the item as the current model in LiveModeActivity or
 * CanvasClipboardActivity, chosen by AppGlobals.CanvasClipflag, and a long press opens the full
 * image. In every mode, delete asks for confirmation and then tells the owning activity to delete
 * the id. The Context must be the activity type that matches the mode and flag, because the
 * listeners cast it directly.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AppSetting;
import com.selnero.doctor.twohundredseventy.clipboard.CanvasClipboardActivity;
import com.selnero.doctor.twohundredseventy.clipboard.LiveModeActivity;
import com.selnero.doctor.twohundredseventy.datamodels.MultiPresModel;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.List;

public class MultiPrescriptionAdapter extends RecyclerView.Adapter<MultiPrescriptionAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * Shared with the host activity's list; selection flags are written straight into these
     * models, and the highlight is read back from them in onBindViewHolder.
     */
    private List<MultiPresModel> data;
    private Context context;
    /**
     * Mode string, compared case-insensitively against "SETTING" and "LIVE"; the ViewHolder
     * constructor reads it, so it must be set before any holder is created, which the adapter
     * constructor ensures.
     */
    String from;

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView, delete;
        CardView crdHighlight,crdname;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            delete = itemView.findViewById(R.id.delete);
            crdHighlight = itemView.findViewById(R.id.crdHighlight);
            crdname = itemView.findViewById(R.id.crdname);
            name = itemView.findViewById(R.id.name);

            // The settings screen shows only the thumbnail and hides the template name card.
            if(from.equalsIgnoreCase("SETTING")){
                crdname.setVisibility(View.GONE);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition() is read when the click happens, not when the holder is
                    // built, so a recycled holder acts on the row it currently shows.
                    if(from.equalsIgnoreCase("SETTING")){
                        try {
                            ((AppSetting) context).setPrescription(data.get(getAdapterPosition()),"EDIT");
                        } catch (Exception e){}

                        // Keeps exactly one item selected: with three items and a tap on position
                        // 1, the flags become NO, YES, NO, and the full refresh recolours every
                        // visible card.
                        for (int i=0;i < data.size();i++){
                            if (i ==getAdapterPosition()){
                                data.get(i).setSelected("YES");
                            }else {
                                data.get(i).setSelected("NO");
                            }
                        }

                        notifyDataSetChanged();

                    }else if(from.equalsIgnoreCase("LIVE")){
                        try {
                            // 0 routes to the live mode screen; any other value routes to the
                            // canvas clipboard screen.
                            if(AppGlobals.CanvasClipflag==0){
                                ((LiveModeActivity) context).saveCurrentModel(data.get(getAdapterPosition()));
                            }else{
                                ((CanvasClipboardActivity) context).saveCurrentModel(data.get(getAdapterPosition()));
                            }
                        } catch (Exception e){}
                    }
                }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if(from.equalsIgnoreCase("LIVE")){
                        // Prefers the top image and falls back to the preview only when top is
                        // empty, which is the reverse of the order used for the thumbnail in
                        // onBindViewHolder.
                        if (data.get(getAdapterPosition()).getTop().equalsIgnoreCase("")){
                            Util.showFullImage(data.get(getAdapterPosition()).getPreview(),imageView, context, "clipboard", null);
                        }else {
                            Util.showFullImage(data.get(getAdapterPosition()).getTop(),imageView, context, "clipboard", null);
                        }
                    }

                    // Returning false leaves the long press unconsumed, so the framework can still
                    // deliver the ordinary click when the finger lifts.
                    return false;
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder;
                    // The Material alert theme exists only from API 21; older devices use the
                    // builder's default theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle(context.getString(R.string.delete_pres))
                            .setMessage(context.getString(R.string.sure_delete_pres))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // The activity is chosen by the same mode and flag as the tap
                                    // handler; any mode other than LIVE is treated as the settings
                                    // screen. The id string is parsed with Integer.parseInt, so
                                    // "12" becomes 12, while a non-numeric id throws
                                    // NumberFormatException.
                                    if(from.equalsIgnoreCase("LIVE") && AppGlobals.CanvasClipflag==0){
                                        ((LiveModeActivity) context).update_prescription_layout("DELETE", Integer.parseInt(data.get(getAdapterPosition()).getId()));
                                    }else if(from.equalsIgnoreCase("LIVE")){
                                        ((CanvasClipboardActivity) context).update_prescription_layout("DELETE", Integer.parseInt(data.get(getAdapterPosition()).getId()));
                                    }else{
                                        ((AppSetting) context).update_prescription_layout("DELETE", Integer.parseInt(data.get(getAdapterPosition()).getId()));
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
        }
    }


    public MultiPrescriptionAdapter(Context context, List<MultiPresModel> data, String from) {
        this.data = data;
        this.from = from;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MultiPrescriptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        View view = LayoutInflater.from(context).inflate(R.layout.multi_preview_item, parent, false);
        MultiPrescriptionAdapter.ViewHolder viewHolder = new MultiPrescriptionAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MultiPrescriptionAdapter.ViewHolder holder, final int position) {
        // set the data in to your recycler view items.

        if (data.get(position).getPreview().equalsIgnoreCase("")){
            Util.loadImage(holder.imageView, data.get(position).getTop(), R.drawable.file_placeholder);
        }else {
            Util.loadImage(holder.imageView, data.get(position).getPreview(), R.drawable.file_placeholder);
        }

        holder.name.setText(data.get(position).getTemplate_name());


        // Only "YES", in any case, is drawn green; every other value, including "NO", gets a white
        // card.
        if(data.get(position).getSelected().equalsIgnoreCase("YES")){
            holder.crdHighlight.setCardBackgroundColor(context.getResources().getColor(R.color.green_color));
        }else {
            holder.crdHighlight.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
