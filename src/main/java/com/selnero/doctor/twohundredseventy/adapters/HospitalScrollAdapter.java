/*
 * Shows a column of letters and filters the host StaffManagement screen's doctors by the letter
 * tapped, highlighting that letter. selectedPosition is the only selection state: each tap stores
 * the row's adapter position, and binding colors that row while painting every other row black.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.StaffManagement;
import com.selnero.doctor.twohundredseventy.datamodels.AlphaBetList;

import java.util.ArrayList;

public class HospitalScrollAdapter extends RecyclerView.Adapter<HospitalScrollAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<AlphaBetList> data;

    /**
     * -1 means no letter is selected, so every row binds black until the first tap.
     */
    private int selectedPosition= -1;

    public HospitalScrollAdapter(Context context, ArrayList<AlphaBetList> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.alphalistitem, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {

        // Both colors are set explicitly because recycled holders would otherwise keep an old
        // highlight.
        if (selectedPosition == position) {
            holder.names.setTextColor(Color.parseColor("#ff5726"));
        } else {
            holder.names.setTextColor(Color.parseColor("#000000"));


        }
        holder.names.setText(data.get(position).getCharactor());
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView names;
        TextView deptname;
       private RelativeLayout llmain;

        public ViewHolder(View itemView) {
            super(itemView);
            names = (TextView) itemView.findViewById(R.id.name);


            llmain =(RelativeLayout) itemView.findViewById(R.id.llmain);

            // The listener is attached once per holder and reads getAdapterPosition at tap time,
            // so it follows the row's current position rather than the one it was created at.
            llmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        selectedPosition = getAdapterPosition();
                        // Category 2 is stored before filterDoctor is called, so it is in effect
                        // during that call.
                        AppGlobals.filtercategory=2;
                        ((StaffManagement)context).filterDoctor(data.get(getAdapterPosition()).getCharactor());
                    }catch (Exception e){

                    }
                    // Runs outside the try, so the highlight moves to the tapped letter even when
                    // filtering throws.
                    notifyDataSetChanged();
                }
            });





        }
    }
}
