/*
 * Shows app permission entries in a RecyclerView, one row per entry, with its label and an on or
 * off image chosen by whether the permission is "YES" (ignoring case). Tapping a row's card flips
 * that entry between "YES" and "NO" in place, swaps the image and calls showSaveIcon(1) on the
 * hosting AppSetting activity, so the context must be that activity. The static changedPermission
 * holds the same list reference as data, set in the constructor and again on each tap.
 * getChangedList therefore returns the live list with every edit applied, taken from whichever
 * adapter was constructed or tapped last.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AppSetting;
import com.selnero.doctor.twohundredseventy.datamodels.AppPermissionModel;

import java.util.ArrayList;

public class UserPermissionAdapter extends RecyclerView.Adapter<UserPermissionAdapter.ViewHolder> {
   /**
    * Static, so it is shared by all instances. It refers to the same list object as data; it is
    * not a copy.
    */
   private static  ArrayList<AppPermissionModel> changedPermission;
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<AppPermissionModel> data;
    int toggle=0;

    public UserPermissionAdapter(Context context, ArrayList<AppPermissionModel> data) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        changedPermission =data;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(context)
                .inflate(R.layout.settings_list_item, parent, false);

        ViewHolder v = new ViewHolder(v1);

        return v;
    }

    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.settingName.setText(data.get(position).getLabel());
        // Any value other than "YES" (ignoring case), such as "NO", shows the off image.
        if(data.get(position).getPermission().equalsIgnoreCase("YES"))
            holder.settingRadio.setImageResource(R.drawable.on);
       else
            holder.settingRadio.setImageResource(R.drawable.off);


    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView settingRadio;
        private TextView date, settingName;
        CardView crdradio ;

        public ViewHolder(View v) {
            super(v);

            settingName = (TextView) v.findViewById(R.id.settingName);
            settingRadio = (ImageView) v.findViewById(R.id.settingRadio);
            crdradio = (CardView) v.findViewById(R.id.crdradio);
            // One listener is made per holder. getAdapterPosition() is read at click time, so the
            // listener acts on whichever row the holder currently shows.
            crdradio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     if(data.get(getAdapterPosition()).getPermission().equalsIgnoreCase("YES"))
                     {
                         settingRadio.setImageResource(R.drawable.off);
                         changedPermission = data;
                         // Writing through changedPermission also changes data, because both refer
                         // to the same list. A "YES" row tapped once becomes "NO", and a later
                         // rebind shows the off image for it.
                         changedPermission.get(getAdapterPosition()).setPermission("NO");
                         ((AppSetting)context).showSaveIcon(1);

                     }
                     else {
                         settingRadio.setImageResource(R.drawable.on);
                         changedPermission = data;
                         changedPermission.get(getAdapterPosition()).setPermission("YES");
                         ((AppSetting)context).showSaveIcon(1);
                     }
                }
            });



        }

    }

    /**
     * Returns null if no adapter has been constructed yet.
     */
    public static ArrayList<AppPermissionModel> getChangedList(){
        return  changedPermission;
    }

}
