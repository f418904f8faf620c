/*
 * Lists services with name, slot duration and a radio button that is checked when the entry's
 * is_associated is "YES". setSelected makes one entry the only associated one and rebinds all
 * rows. Binding a "YES" row records its id in service_id, which getDefaultServiceId returns.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.AppoinmentStaffServiceModel;

import java.util.ArrayList;

public class CustomStaffServiceAdapter extends RecyclerView.Adapter<com.selnero.doctor.twohundredseventy.adapters.CustomStaffServiceAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener {

    private Context mContext;
    ArrayList<AppoinmentStaffServiceModel> serviceList = new ArrayList<>();
    ArrayList<Integer> selectedStrings = new ArrayList<>();
    int count=1;
    /**
     * Id of the last bound "YES" row. It stays 0 until such a row is bound, and it changes only
     * during binding, not inside setSelected itself.
     */
    int service_id=0;

    public CustomStaffServiceAdapter(Context context,ArrayList<AppoinmentStaffServiceModel> serviceList) {
        mContext = context;
        this.serviceList=serviceList;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Never intercepts a touch, leaving clicks to the row views; the other two touch callbacks
        // are empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


    @Override
    public com.selnero.doctor.twohundredseventy.adapters.CustomStaffServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.ppointmentstafservicelistrow, parent, false);
        com.selnero.doctor.twohundredseventy.adapters.CustomStaffServiceAdapter.ViewHolder vh = new com.selnero.doctor.twohundredseventy.adapters.CustomStaffServiceAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(com.selnero.doctor.twohundredseventy.adapters.CustomStaffServiceAdapter.ViewHolder holder, int position) {
        holder.txtServiceName.setText(serviceList.get(position).getService_name());
        holder.txtServiceDuration.setText(serviceList.get(position).getService_slot_duration());
        // Both branches set the radio button, because holders are recycled and would otherwise
        // keep the previous row's state.
        if(serviceList.get(position).getIs_associated().equalsIgnoreCase("YES")){
            holder.selected.setChecked(true);
            service_id=serviceList.get(position).getService_id();
        }else{
            holder.selected.setChecked(false);
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public ImageView img1;
        public TextView txtServiceName;
        public TextView serviceAmount;
        public TextView txtServiceDuration;
        public RelativeLayout rlmain;
        RadioButton selected;
        public ViewHolder(View v) {
            super(v);
            mView = v;
            rlmain =(RelativeLayout) v.findViewById(R.id.rlmain);
            txtServiceName = (TextView) v.findViewById(R.id.txtServiceName);
            serviceAmount = (TextView) v.findViewById(R.id.serviceAmount);
            txtServiceDuration = (TextView) v.findViewById(R.id.txtServiceDuration);
            img1 = (ImageView) v.findViewById(R.id.img1);
            selected=(RadioButton)v.findViewById(R.id.select);
            getAdapterPosition();

        }


    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }
    // Marks only the service at pos as associated
    public void setSelected(int pos){
        // Every entry is cleared before pos is set, so at most one stays "YES". An out-of-range
        // pos throws after the clearing; the exception is printed and no rebind happens.
        try{
        for(int i=0;i<serviceList.size();i++){
            serviceList.get(i).setIs_associated("NO");
        }
        serviceList.get(pos).setIs_associated("YES");
        // Rebinding all rows refreshes the radio buttons and lets binding update service_id.
        notifyDataSetChanged();}
        catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Reflects only rows bound so far, so it returns 0 when no "YES" row has been bound.
     */
    public int getDefaultServiceId() {
        return service_id;
    }
}
