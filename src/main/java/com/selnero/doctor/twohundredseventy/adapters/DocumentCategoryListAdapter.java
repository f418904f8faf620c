/*
 * Shows one row per document category in a RecyclerView, with the category's name and its file and
 * memo counts. The list is held by reference, so the row count and contents follow whatever the
 * passed ArrayList holds. Tapping a row passes that category to the hosting
 * DocumentDetailActivity, which loads the category's documents, sets the header and runs its
 * move-down animation, in that order.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DocumentDetailActivity;
import com.selnero.doctor.twohundredseventy.datamodels.DocumentFileCategoryModel;

import java.util.ArrayList;

public class DocumentCategoryListAdapter extends RecyclerView.Adapter<DocumentCategoryListAdapter.ViewHolder> {

    private ArrayList<DocumentFileCategoryModel> data;
    private Context context;

    /**
     * The context must be a DocumentDetailActivity, because row clicks cast it to that type; any
     * other Context throws ClassCastException on the first tap.
     */
    public DocumentCategoryListAdapter(Context context, ArrayList<DocumentFileCategoryModel> data) {

        this.data = data;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_file_category_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.category_name.setText(data.get(position).getCategory_name());
        holder.fileCount.setText(data.get(position).getTotal_files());
        holder.memoCount.setText(data.get(position).getTotal_memos());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView category_name,fileCount,memoCount;
        ImageView category_icon;
        RelativeLayout rlMain;

        public ViewHolder(View itemView) {
            super(itemView);
            category_name = (TextView) itemView.findViewById(R.id.category_name);
            fileCount = (TextView) itemView.findViewById(R.id.fileCount);
            memoCount = (TextView) itemView.findViewById(R.id.memoCount);
            category_icon=(ImageView) itemView.findViewById(R.id.category_icon);
            rlMain = (RelativeLayout)itemView.findViewById(R.id.rlMain);
            // The listener is set once per holder and reads getAdapterPosition at click time, so a
            // recycled holder acts on the row it currently shows, not the row it was created for.
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((DocumentDetailActivity)context).getDocumentList(data.get(getAdapterPosition()).getId(),0);
                    ((DocumentDetailActivity)context).setCategoryHead(data.get(getAdapterPosition()).getCategory_name());
                    ((DocumentDetailActivity)context).animMoveDown();

                }
            });

        }

    }
}
