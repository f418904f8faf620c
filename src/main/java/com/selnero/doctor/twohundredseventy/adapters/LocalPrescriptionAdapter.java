/*
 * Shows locally stored prescription images in one of two modes chosen by flag. With flag 1 the
 * compact layout is used, the checkbox is hidden, and tapping an image hands its path to the host
 * clipboard screen. Otherwise each row has a checkbox for multi-selection, an image tap opens a
 * full-screen preview, and the delete control asks for confirmation before removing the file.
 * Every call back to the host goes to LiveModeActivity when AppGlobals.CanvasClipflag is 0 and to
 * CanvasClipboardActivity otherwise, so the context must be the one that flag names.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.clipboard.CanvasClipboardActivity;
import com.selnero.doctor.twohundredseventy.clipboard.LiveModeActivity;
import com.selnero.doctor.twohundredseventy.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.twohundredseventy.views.PhotoViewAttacherNew;

import java.io.File;
import java.util.ArrayList;

public class LocalPrescriptionAdapter extends RecyclerView.Adapter<LocalPrescriptionAdapter.ViewHolder> {
    /**
     * 1 selects picker mode; any other value selects manage mode with checkboxes, preview and
     * delete.
     */
    int flag;
    boolean playing = false;
    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<LocalPrescriptionModel> data;

    public LocalPrescriptionAdapter(Context context, ArrayList<LocalPrescriptionModel> data, int flag) {
        this.data = data;
        this.context = context;
        this.flag = flag;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // The layout is chosen per adapter, not per row, since flag is fixed at construction and
        // viewType is ignored.
        if (flag == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.local_pres_item2, parent, false);

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.local_pres_item, parent, false);

        }

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each row's image is loaded straight from the stored file path parsed as a URI.
        holder.img.setImageURI(Uri.parse(data.get(position).getPath()));

        if (flag==1){
            holder.checkbox.setVisibility(View.GONE);
        }else {
            holder.checkbox.setVisibility(View.VISIBLE);
        }
        // The checked state is set both ways on every bind so a recycled checkbox never shows a
        // previous row's state.
        if (data.get(position).isSelected()) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        Dialog description_dialog2;
        TextView date;
        ImageView img;
        RelativeLayout delete;


        CardView crdimg;
        CheckBox checkbox;


        public ViewHolder(View itemView) {
            super(itemView);

            date = (TextView) itemView.findViewById(R.id.date);
            img = (ImageView) itemView.findViewById(R.id.img);
            delete = (RelativeLayout) itemView.findViewById(R.id.delete);
            crdimg = (CardView) itemView.findViewById(R.id.crdimg);

            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);


            // Toggling flips the model's selected flag, passes the whole list rather than just the
            // changed item to the host's selectedlist, and then rebinds only this row.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.get(getAdapterPosition()).isSelected()) {
                        data.get(getAdapterPosition()).setSelected(false);

                    } else {
                        data.get(getAdapterPosition()).setSelected(true);

                    }

                    if (AppGlobals.CanvasClipflag == 0) {
                        ((LiveModeActivity) context).selectedlist(data);
                    } else {
                        ((CanvasClipboardActivity) context).selectedlist(data);

                    }
                    notifyItemChanged(getAdapterPosition());


                }
            });



            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // In picker mode the tap only reports the path to the host; in manage mode it
                    // opens the preview dialog.
                    if (flag==1){
                        if (AppGlobals.CanvasClipflag == 0) {
                            ((LiveModeActivity) context).setprescriptionuri(data.get(getAdapterPosition()).getPath());
                        } else {
                            ((CanvasClipboardActivity) context).setprescriptionuri(data.get(getAdapterPosition()).getPath());

                        }
                    }else {
                        preview_alert(data.get(getAdapterPosition()).getPath());
                    }




                }
            });


            // The delete view is looked up and wired in both modes, so both layouts must contain
            // it.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Taps on delete are ignored in picker mode.
                    if (flag!=1){
                        delete_alert(data.get(getAdapterPosition()).getPath());
                    }


                }
            });


        }


        /**
         * Each call builds a new dialog and stores it in description_dialog2 so the back button's
         * listener can dismiss it.
         */
        public void preview_alert(String path) {
            description_dialog2 = new Dialog(context);
            description_dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            description_dialog2.setContentView(R.layout.showimagelayout);
            description_dialog2.setCancelable(true);


            final ImageView fullscreenimage = (ImageView) description_dialog2.findViewById(R.id.fullscreenimage);
            ImageView backuser2 = (ImageView) description_dialog2.findViewById(R.id.backuser2);
            RecyclerView recyclerView = (RecyclerView) description_dialog2.findViewById(R.id.recyclerview);
            backuser2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    description_dialog2.dismiss();
                }
            });
            fullscreenimage.setImageURI(Uri.parse(path));
            // PhotoViewAttacherNew is attached to the full-screen image view before the dialog is
            // shown.
            PhotoViewAttacherNew photoAttacher = new PhotoViewAttacherNew(fullscreenimage);
            description_dialog2.show();

            description_dialog2.getWindow();
            // Window background and size are applied after show(), making the dialog transparent
            // behind its content, screen-wide, and as tall as its content.
            description_dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            description_dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }


        public void delete_alert(final String path) {
            final Dialog close_dialog = new Dialog(context);
            close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            close_dialog.setContentView(R.layout.close_clipboard_dialog);
            // Not cancelable, so back presses and outside taps leave it open; only the yes and no
            // cards dismiss it.
            close_dialog.setCancelable(false);
            CardView crdyes = (CardView) close_dialog.findViewById(R.id.crdyes);
            CardView crdno = (CardView) close_dialog.findViewById(R.id.crdNo);
            TextView head = (TextView) close_dialog.findViewById(R.id.head);
            TextView subhead = (TextView) close_dialog.findViewById(R.id.subhead);
            head.setText(context.getString(R.string.delete_pres));
            subhead.setText(context.getString(R.string.sure_delete_pres));

            crdno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close_dialog.dismiss();
                }
            });
            crdyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The file at the path is removed before the host's setdialoglist is called;
                    // this adapter's own list is not changed here.
                    File file = new File(path);
                    file.delete();

                    if (AppGlobals.CanvasClipflag == 0) {
                        ((LiveModeActivity) context).setdialoglist();
                    } else {
                        ((CanvasClipboardActivity) context).setdialoglist();

                    }

                    close_dialog.dismiss();
                }
            });

            close_dialog.show();
            close_dialog.getWindow();
            // As in preview_alert, the window is made transparent and screen-wide only after
            // show().
            close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            close_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }


    }


}
