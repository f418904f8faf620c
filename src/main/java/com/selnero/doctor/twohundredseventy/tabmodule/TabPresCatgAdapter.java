/*
 * Shows prescription categories as cards with an icon, a name and a background card colour taken
 * from the timeline_rainbow colour array. data is the shown list and mArrayList the full list, and
 * both are the constructor's list at first. The filter matches category names and publishes its
 * result into both data and the fragment's pres_catg_list. Rows whose item_selected is YES are
 * highlighted, and all other rows are reset to white, because holders are reused.
 */
package com.selnero.doctor.twohundredseventy.tabmodule;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TabPresCatgAdapter  extends RecyclerView.Adapter<TabPresCatgAdapter.ViewHolder> implements Filterable
{
    private ArrayList<TabDataModal> data;
    private ArrayList<TabDataModal> mArrayList;
    private Context context;
    private LayoutInflater layoutInflater;
    TabPrescriptionFragment tabPrescriptionFragment;
    /**
     * Uses the caller's list as both the full list and the shown list until the first filter
     * publishes.
     */
    public TabPresCatgAdapter(Context context, ArrayList<TabDataModal> data,TabPrescriptionFragment tabPrescriptionFragment) {
        this.data = data;
        this.mArrayList = data;
        this.tabPrescriptionFragment = tabPrescriptionFragment;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public TabPresCatgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_presc_catg_layout, parent, false);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TabPresCatgAdapter.ViewHolder vh = new TabPresCatgAdapter.ViewHolder(v);
        return vh;

    }

    @Override
    public void onBindViewHolder(final TabPresCatgAdapter.ViewHolder holder, final int position) {



        if(data.get(position).getItem_selected().equalsIgnoreCase("YES"))
        {
            holder.item_view_card.setCardBackgroundColor(context.getResources().getColor(R.color.selected_item));
        }
        else {
            holder.item_view_card.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }


        // fixed colour per position while the palette lasts, random colour afterwards
        int[] androidColors = context.getResources().getIntArray(R.array.timeline_rainbow);
        // With a 7-colour palette and 5 rows, row n gets colour n. With 10 rows, rows 0 to 6 get
        // colours 0 to 6, and rows 7 to 9 each get a random palette entry. That entry is drawn
        // again on every bind, so their colour can change when the rows are rebound.
        if(data.size() <= androidColors.length)
        {
            holder.card_background.setCardBackgroundColor(androidColors[position]);
        }
        else
        {
            if(position <= androidColors.length-1)
            {
                holder.card_background.setCardBackgroundColor(androidColors[position]);
            }
            else
            {
                int[] androidColors2 = context.getResources().getIntArray(R.array.timeline_rainbow);
                int randomAndroidColor = androidColors2[new Random().nextInt(androidColors.length)];
                holder.card_background.setCardBackgroundColor(randomAndroidColor);
            }
        }

        // Loads the category icon, passing user_placeholder as the placeholder resource.
        Util.loadImage(holder.catg_icon, data.get(position).getPres_catg_icon(), R.drawable.user_placeholder);
        holder.catg_name.setText(data.get(position).getPres_catg_name());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's four views once per holder, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView catg_name;
        ImageView catg_icon;
        CardView card_background;
        CardView item_view_card;

        public ViewHolder(View v) {
            super(v);
            catg_name = (TextView) v.findViewById(R.id.catg_name);
            catg_icon = (ImageView) v.findViewById(R.id.catg_icon);
            card_background = (CardView) v.findViewById(R.id.card_background);
            item_view_card = (CardView) v.findViewById(R.id.item_view_card);
        }

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                ArrayList<TabDataModal> result;
                // An empty query restores mArrayList itself, so the full list is shown again.
                if (charString.isEmpty()) {
                    result = mArrayList;
                } else {
                    ArrayList<TabDataModal> filteredList = new ArrayList<>();
                    for (TabDataModal patientModel : mArrayList) {

                        // Matches the shown name (getPres_catg_name) against the whole query as one substring, ignoring
                        // case. The query is not split into words.
                        if (patientModel.getPres_catg_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(patientModel);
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
                // The fragment's pres_catg_list is set to the same list object, keeping it in step
                // with what the adapter shows.
                data = (ArrayList<TabDataModal>) filterResults.values;
                tabPrescriptionFragment.pres_catg_list = (ArrayList<TabDataModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Returns the shown, possibly filtered list, not the full one.
     */
    public List<TabDataModal> list(){
        return this.data;
    }
}
