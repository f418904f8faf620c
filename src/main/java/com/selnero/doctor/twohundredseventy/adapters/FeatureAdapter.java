/*
 * Lists app features as cards in a RecyclerView, in one of two modes chosen by flag. With flag 1
 * the cards use the add_feature_item layout and act as toggles: a tap flips the model's selected
 * state, reports it to the AddFeatureActivity through setprice and redraws the list, so selected
 * cards turn light blue. With any other flag the cards use feature_addon_item, hide their image
 * and open a description dialog when tapped. In both modes the details area opens the same dialog,
 * which shows the feature's name, price and description.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AddFeatureActivity;
import com.selnero.doctor.twohundredseventy.datamodels.AppFeatureModel;

import java.util.ArrayList;

public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<AppFeatureModel> data;
    /**
     * Only the value 1 is ever tested; every other value selects the add-on mode.
     */
    int flag;

    /**
     * With flag 1 the context must be an AddFeatureActivity, because card taps cast it in order to
     * call setprice.
     */
    public FeatureAdapter(Context context, ArrayList<AppFeatureModel> data,int flag) {

        this.data = data;
        this.context = context;
        this.flag=flag;
        this.layoutInflater = LayoutInflater.from(context);

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        FeatureAdapter.ViewHolder viewHolder;
        // Both branches build the same ViewHolder type, so each layout must contain the name,
        // price, img, crd and rldetails ids that the holder looks up and binding uses.
        if(flag==1)
        {
            View itemView = LayoutInflater.from(context).inflate(R.layout.add_feature_item, parent, false);
            viewHolder = new FeatureAdapter.ViewHolder(itemView);

        }else
        {
            View itemView = LayoutInflater.from(context).inflate(R.layout.feature_addon_item, parent, false);
            viewHolder = new FeatureAdapter.ViewHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The listener captures position as it was at bind time; notifyDataSetChanged after each
        // toggle rebinds every row, which refreshes these captured positions.
        holder.crd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               if(flag==1){

                   // Example: tapping an unselected card sets selected to true and calls setprice
                   // with 1, and the rebind paints the card lightblue; a second tap sets it to
                   // false, calls setprice with 0 and paints it white.
                   if(data.get(position).isSelected()) {
                       data.get(position).setSelected(false);
                       ((AddFeatureActivity)context).setprice(data.get(position),0);
                       notifyDataSetChanged();

                   }else{
                       data.get(position).setSelected(true);
                       ((AddFeatureActivity)context).setprice(data.get(position),1);
                       notifyDataSetChanged();

                   }
               }else
               {
                   holder.description_dialog(data.get(position));

               }

            }
        });

        // The details area opens the description dialog in both modes, while the card itself does
        // so only outside mode 1.
        holder.rldetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.description_dialog(data.get(position));



            }
        });

        holder.name.setText(data.get(position).getName());
        holder.price.setText(data.get(position).getPrice());

        // The background colour is set for both selection states, because a recycled card keeps
        // the colour of the row it last showed.
        if(flag==1){
            if(data.get(position).isSelected()){
                holder.crd.setCardBackgroundColor(context.getResources().getColor(R.color.lightblue));
            }else
                holder.crd.setCardBackgroundColor(context.getResources().getColor(R.color.white));

        }else{
            // Add-on rows hide the image on every bind, while mode 1 leaves its visibility
            // unchanged.
            holder.img.setVisibility(View.GONE);
        }



    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name, price;
        ImageView img;
        CardView crd;
        RelativeLayout rldetails;
        Dialog description_dialog;


        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            img = (ImageView) itemView.findViewById(R.id.img);
            crd = (CardView) itemView.findViewById(R.id.crd);
            rldetails = (RelativeLayout) itemView.findViewById(R.id.rldetails);

        }
        /**
         * Creates a new Dialog on each call and keeps it in the holder's field, so the close
         * button dismisses the dialog from the most recent call.
         */
        private void description_dialog(AppFeatureModel model) {
            description_dialog = new Dialog(context);
            description_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            description_dialog.setContentView(R.layout.description_dialog1);
            description_dialog.setCancelable(true);

            TextView description_detail = (TextView) description_dialog.findViewById(R.id.description);
            TextView name = (TextView) description_dialog.findViewById(R.id.name);
            TextView price = (TextView) description_dialog.findViewById(R.id.price);
            ImageView close = (ImageView) description_dialog.findViewById(R.id.close);
            ImageView image = (ImageView) description_dialog.findViewById(R.id.img);

            description_detail.setText(model.getDescription());
            name.setText(model.getName());
            price.setText(model.getPrice());
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    description_dialog.dismiss();

                }
            });

            description_dialog.show();
            Window dialogWindow = description_dialog.getWindow();
            // These window changes come after show(); the transparent background replaces the
            // default dialog frame, and the layout call makes the dialog full width and only as
            // tall as its content.
            description_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            description_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

    }

}
