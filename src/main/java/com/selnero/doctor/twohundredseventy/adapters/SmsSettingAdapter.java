/*
 * Lists app permission settings as rows with a label and an on/off image. A permission of "YES"
 * (any case) shows the on image; any other value shows off. Tapping a row's card flips that entry
 * between "YES" and "NO", swaps the image and asks the hosting AppSetting activity to show its
 * save icon. The edited list is also held in a static field, so getChangedList can return it
 * without a reference to the adapter. The context must be an AppSetting, because the click handler
 * casts it.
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

public class SmsSettingAdapter extends RecyclerView.Adapter<SmsSettingAdapter.ViewHolder> {

    int toggle = 0;
    private ArrayList<AppPermissionModel> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Static, so all instances share it. It points at the list given to the most recently built
     * adapter, the same object as data, so edits show through it at once.
     */
    private static ArrayList<AppPermissionModel> changedPermission;

//constructor

    public SmsSettingAdapter(Context context, ArrayList<AppPermissionModel> data) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        changedPermission = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(
                R.layout.settings_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        holder.settingName.setText(data.get(position).getLabel());
        // Decided on every bind, so a recycled row shows this entry's state rather than the last
        // one it displayed.
        if (data.get(position).getPermission().equalsIgnoreCase("YES")) {
            holder.settingRadio.setImageResource(R.drawable.on);
        } else {
            holder.settingRadio.setImageResource(R.drawable.off);
        }

    }

    public static ArrayList<AppPermissionModel> getChangedList() {
        return changedPermission;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView settingName, date;
        ImageView settingRadio;
        CardView crdradio;


        public ViewHolder(View itemView) {
            super(itemView);
            settingName = (TextView) itemView.findViewById(R.id.settingName);
            settingRadio = (ImageView) itemView.findViewById(R.id.settingRadio);
            crdradio = (CardView) itemView.findViewById(R.id.crdradio);

            // The listener is set once per holder and reads the position at click time, so it
            // stays right after the holder is rebound to another row.
            crdradio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ViewHolder.this.getAdapterPosition();
                    if (data.get(position).getPermission().equalsIgnoreCase("YES")) {
                        settingRadio.setImageResource(R.drawable.off);
                        // Points the shared list at this adapter's data. The permission change is
                        // then made on the model object itself, so data and the static list both
                        // see it.
                        changedPermission = data;
                        changedPermission.get(position).setPermission("NO");
                        ((AppSetting) context).showSaveIcon(1);
                    } else {
                        settingRadio.setImageResource(R.drawable.on);
                        changedPermission = data;
                        changedPermission.get(position).setPermission("YES");
                        ((AppSetting) context).showSaveIcon(1);
                    }
                }
            });
        }
    }
}
