/*
 * Shows one folder's files in a three-column grid and opens a file's detail screen when its image
 * is tapped. The "VACCINE" case also requests the folder's categories and shows them in a
 * two-column grid, whose adapter gets this activity. getDocumentList, setCategoryHead and
 * animMoveDown are public so other code can reload the files for a category, set the heading and
 * hide the categories. Both replies reach one onWSResultEvent and are told apart by their action.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.DocumentCategoryListAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseDocumentCategoryList;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseDocumentMyFolderList;
import com.selnero.doctor.twohundredseventy.datamodels.ShareFileList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_GET_DOCUMENT_LIST;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_file_categories;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * The files of one folder. In: title, ID (folder id), FLAG ("DELETE" own, "UNSHARE" received),
 * WHERE ("DOCUMENT"/"INSTRUCTION"), CASE ("VACCINE" lists the folder's categories first), CID.
 */
public class DocumentDetailActivity extends BaseActivity implements WSEventListener {

    /**
     * categoryId starts from "CID" (0 when absent) and is replaced by each getDocumentList call.
     */
    int folderId, categoryId;
    String flag, where;
    TextView txtCategoryHead, txtNoFiles;
    RecyclerView fileList, categoryList;
    ArrayList<ShareFileList> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_detail_activity);
        folderId = getIntent().getIntExtra("ID", 0);
        categoryId = getIntent().getIntExtra("CID", 0);
        flag = getIntent().getStringExtra("FLAG");
        where = getIntent().getStringExtra("WHERE");
        ((TextView) findViewById(R.id.foldername)).setText(getIntent().getStringExtra("title"));
        txtCategoryHead = (TextView) findViewById(R.id.txtCategoryHead);
        txtNoFiles = (TextView) findViewById(R.id.txtNoFiles);
        fileList = (RecyclerView) findViewById(R.id.fileList);
        categoryList = (RecyclerView) findViewById(R.id.categoryList);
        fileList.setLayoutManager(new GridLayoutManager(this, 3));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The category request shows no dialog of its own. The file request made right after it
        // does.
        if ("VACCINE".equalsIgnoreCase(getIntent().getStringExtra("CASE"))) {
            categoryList.setVisibility(View.VISIBLE);
            Cmd cmd = new CMD_get_file_categories();
            cmd.addData("drive_folder_id", folderId);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentCategoryList.class, this).execute();
        }
        // Files are requested at once with the starting category, whether or not categories are
        // shown.
        getDocumentList(categoryId, 0);
    }

    /** Loads the folder's files, of one category when catId is not 0. */
    public void getDocumentList(int catId, int offset) {
        // Records the category whose files were last requested.
        categoryId = catId;
        Util.showProDialog(this);
        Cmd cmd = new CMD_GET_DOCUMENT_LIST();
        // Fixed empty search text and request_for "FOLDER_FILE". list_for passes the "WHERE" extra
        // through, null when it was not given.
        cmd.addData("search_text", "");
        cmd.addData("list_for", where);
        // Each reply replaces the shown list rather than adding to it, so a nonzero offset shows
        // only that page.
        cmd.addData("offset", offset);
        cmd.addData("request_for", "FOLDER_FILE");
        cmd.addData("drive_folder_id", folderId);
        cmd.addData("category_id", catId);
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentMyFolderList.class, this).execute();
    }

    public void setCategoryHead(String name) {
        txtCategoryHead.setText(name);
    }

    /** Slides the category list away, leaving the files of the picked category. */
    public void animMoveDown() {
        categoryList.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_to_bottom));
        categoryList.setVisibility(View.GONE);
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // A failed reply to either request shows its message and changes neither grid.
        if (!nResponse.isSuccess()) {
            Toast.makeText(this, nResponse.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Category replies come as "get_file_categories" and file replies as "get_my_drive_data".
        // Any other action is ignored.
        if (nResponse.action.equals("get_file_categories")) {
            ResponseDocumentCategoryList response = (ResponseDocumentCategoryList) nResponse.data;
            // The category grid's layout manager is set only here, when categories arrive.
            categoryList.setLayoutManager(new GridLayoutManager(this, 2));
            categoryList.setAdapter(new DocumentCategoryListAdapter(this, response.getCat_list()));
        } else if (nResponse.action.equals("get_my_drive_data")) {
            // Clearing before adding makes each reply replace the shown files. A new adapter is
            // then set over the same list.
            files.clear();
            files.addAll(((ResponseDocumentMyFolderList) nResponse.data).getData_list().getShareFileList());
            txtNoFiles.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            fileList.setAdapter(new FileAdapter());
        }
    }

    class FileAdapter extends RecyclerView.Adapter<FileAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            return new Holder(getLayoutInflater().inflate(R.layout.ducument_file_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ShareFileList file = files.get(position);
            holder.name.setText(file.getFile_name());
            Util.loadImage(holder.image, file.getFile_path(), R.drawable.file_placeholder);
            // The video badge shows only for file type "VIDEO", in any case.
            holder.video.setVisibility("VIDEO".equalsIgnoreCase(file.getFile_type()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView name;
            ImageView image, video;

            Holder(View v) {
                super(v);
                name = (TextView) v.findViewById(R.id.foldername);
                image = (ImageView) v.findViewById(R.id.img1);
                video = (ImageView) v.findViewById(R.id.video);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition gives the holder's position at click time rather than
                        // the one it was bound at.
                        ShareFileList file = files.get(getAdapterPosition());
                        Intent i = new Intent(DocumentDetailActivity.this, DocumentFileDetailActivity.class);
                        i.putExtra("title", file.getDownload_key());
                        i.putExtra("KEY", file.getFile_name());
                        i.putExtra("SIZE", file.getFile_size());
                        // For received files ("UNSHARE"), ID carries the share record's id;
                        // otherwise it carries the file's own id. FILE_ID always carries the file
                        // id.
                        i.putExtra("ID", "UNSHARE".equals(flag) ? file.getDrive_share_id() : file.getId());
                        i.putExtra("FILE_ID", file.getId());
                        i.putExtra("FLAG", flag);
                        i.putExtra("CAPTION", file.getCaption());
                        i.putExtra("TYPE", file.getFile_type());
                        // POS is the file's index in this activity's list.
                        i.putExtra("POS", getAdapterPosition());
                        i.putExtra("IMAGE_URL", file.getFile_path());
                        i.putExtra("DATE", file.getCreated());
                        startActivity(i);
                    }
                });
            }
        }
    }
}
