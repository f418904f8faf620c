/*
 * Shows the document categories of the folder held in AppGlobals.folder_id as a vertical
 * RecyclerView list. Each onResume posts a get_file_categories request through WSInteraction, with
 * this fragment as the listener. onWSResultEvent copies the returned categories into
 * categoryArrayList. setCategorylist then hands that same list to a new
 * DocumentCategoryListAdapter, or shows a toast when the list is empty. The progress dialog opened
 * when the request starts is dismissed when any result arrives, and tapping a row opens
 * DocumentDetailActivity for the folder and the tapped category's id.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DocumentDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.VaccinationActivity;
import com.selnero.doctor.twohundredseventy.datamodels.DocumentFileCategoryModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseDocumentCategoryList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_file_categories;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentCategoryFragment extends Fragment implements  WSEventListener
{
    private RecyclerView categoryList;
    View view;
    LinearLayoutManager categoryLayoutManager;
    DocumentCategoryListAdapter categoryListAdapter;
    /**
     * Every adapter built by setCategorylist keeps a reference to this list, since its constructor
     * assigns it directly. Clearing or refilling the list therefore changes what the shown adapter
     * reports.
     */
    ArrayList<DocumentFileCategoryModel> categoryArrayList = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.document_category_list,container,false);
        categoryList = (RecyclerView)view.findViewById(R.id.categoryList);
        // Vertical and not reversed, so rows run top to bottom in list order.
        categoryLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        categoryList.setLayoutManager(categoryLayoutManager);
        return view;
    }
    public void getCategoryList() {
        // The dialog shown here is closed at the start of onWSResultEvent, whatever the reply
        // turns out to be.
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_get_file_categories();
        // The request body carries only the current folder id, so the categories returned belong
        // to AppGlobals.folder_id at the moment of the call.
        cmd.addData("drive_folder_id", AppGlobals.folder_id);
        // The reply is parsed into ResponseDocumentCategoryList and delivered back to this
        // fragment's onWSResultEvent.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentCategoryList.class, this).execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse nResponse)
    {
        // This runs before the checks below, so a failed reply, another action, or a reply
        // arriving after the fragment is detached still closes the dialog.
        Util.dimissProDialog();
        // Only a successful get_file_categories reply changes the list, and only while the
        // fragment is attached. Any other reply leaves the current rows as they are.
        if (isAdded() && nResponse.isSuccess() && nResponse.action.equals("get_file_categories"))
        {
            // Clearing first means each fetch from onResume replaces the rows instead of appending
            // duplicates. The current adapter shares this list, so it sees the change too.
            categoryArrayList.clear();
            ResponseDocumentCategoryList categoryList = (ResponseDocumentCategoryList) nResponse.data;
            // Categories keep the server's order; for example, three categories in the reply
            // become three rows in that same order.
            for (DocumentFileCategoryModel categoryModel : categoryList.getCat_list()) {
                categoryArrayList.add(categoryModel);
            }
            try {
                // The raw response string is parsed again to read data.folder_name. A missing key
                // or bad JSON is caught and printed, and the list is still shown afterward.
                JSONObject jObj = new JSONObject(nResponse.respStr);
                JSONObject dataObj = jObj.getJSONObject("data");
                dataObj.getString("folder_name");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            setCategorylist();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        getCategoryList();
    }
    private void setCategorylist(){
        // An empty result shows a toast and empties the shown adapter.
        if(categoryArrayList.size()>0) {
            // A fresh adapter is built for each non-empty result, always bound to the shared
            // categoryArrayList.
            categoryListAdapter = new DocumentCategoryListAdapter(getActivity(), categoryArrayList);
            categoryList.setAdapter(categoryListAdapter);
        }else{
            // Before the first non-empty result no adapter exists yet, so there is nothing to
            // notify.
            if (categoryListAdapter != null) categoryListAdapter.notifyDataSetChanged();
            Toast.makeText(getActivity(),"No category available please",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds one row per category, showing its name, total files and total memos, and opens the
     * detail screen when a row is tapped.
     */
    public class DocumentCategoryListAdapter extends RecyclerView.Adapter<DocumentCategoryListAdapter.ViewHolder> {
        private ArrayList<DocumentFileCategoryModel> data;
        private Context context;

        // Provide a suitable constructor (depends on the kind of dataset)
        public DocumentCategoryListAdapter(Context context, ArrayList<DocumentFileCategoryModel> data) {
            this.data = data;
            this.context = context;
        }

        // Create new views (invoked by the layout manager)

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            // create a new view

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.document_file_category_list_item, parent,false);
            ViewHolder v1 = new ViewHolder(v);
            return v1;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.category_name.setText(data.get(position).getCategory_name());
             holder.fileCount.setText(data.get(position).getTotal_files());
            holder.memoCount.setText(data.get(position).getTotal_memos());

        }



        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return data.size();
        }


        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder

        public class ViewHolder extends RecyclerView.ViewHolder {
            private   TextView category_name;
            private   TextView fileCount;
            private   TextView memoCount;
            ImageView category_icon;
            RelativeLayout rlMain;
            public ViewHolder(View v) {
                super(v);
                category_name = (TextView)v.findViewById(R.id.category_name);
                fileCount = (TextView)v.findViewById(R.id.fileCount);
                memoCount = (TextView)v.findViewById(R.id.memoCount);
                category_icon = (ImageView)v.findViewById(R.id.category_icon);
                rlMain = (RelativeLayout) v.findViewById(R.id.rlMain);
                // The listener is attached once per holder, and holders are reused for different
                // rows. The tapped category is therefore looked up at click time through
                // getAdapterPosition rather than captured when the row is bound.
                rlMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("On Click Item interface");
                        Intent i = new Intent(getActivity(),DocumentDetailActivity.class);
                        // The title comes from the static VaccinationActivity.FOLDER_NAME and ID
                        // from AppGlobals.folder_id, so both are the same for every row. FLAG,
                        // WHERE and CASE are fixed strings; only CID differs per row.
                        String getrec = VaccinationActivity.FOLDER_NAME;
                        i.putExtra("title", getrec);
                        i.putExtra("ID", AppGlobals.folder_id);
                        i.putExtra("FLAG", "DELETE");
                        i.putExtra("WHERE" , "DOCUMENT");
                        i.putExtra("CASE" , "VACCINE");
                        i.putExtra("CID" ,data.get(getAdapterPosition()).getId());
                        startActivity(i);
                    }
                });

            }

        }
    }
}
