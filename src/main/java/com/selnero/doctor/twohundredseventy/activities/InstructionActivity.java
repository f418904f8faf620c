/*
 * Shows a three-column grid of instruction folders fetched from the server, and lets permitted
 * users add, rename and delete them. onCreate wires the toolbar buttons, uses saved preferences to
 * decide whether the add button appears, and requests the list. Every request goes through
 * WSInteraction with a listener whose onWSResultEvent receives the NetworkResponse. The activity
 * handles list and add-folder replies by rebuilding the grid in setRecycle1 or by requesting the
 * list again. The inner adapter sends rename and delete requests and, on success, calls the
 * activity's getDocumentList to refresh. The activity's dialog field is shared by the add-folder
 * dialog and the adapter's rename dialog.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.AddFolder;
import com.selnero.doctor.twohundredseventy.datamodels.DocumentModel;
import com.selnero.doctor.twohundredseventy.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.twohundredseventy.datamodels.MyFolderList;
import com.selnero.doctor.twohundredseventy.datamodels.MyFolderListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseDocumentMyFolderList;
import com.selnero.doctor.twohundredseventy.datamodels.ShareFileList;
import com.selnero.doctor.twohundredseventy.datamodels.ShareFolderList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDDeleteDolder;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDRenameFolder;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_ADD_FOLDER;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_GET_DOCUMENT_LIST;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Listens for its own list and add-folder replies; the adapter below listens separately for rename
 * and delete replies.
 */
public class InstructionActivity extends BaseActivity implements WSEventListener{
    RecyclerView recyclerView;
    Context mContext;
    InstructionAdapter mAdapter;
    /**
     * Each list response replaces these lists rather than filling them in place; the current
     * adapter keeps a reference to whichever instance was passed to it.
     */
    ArrayList<MyFolderList> myfolderlist = new ArrayList<>();
    ArrayList<ShareFolderList> sharefolderlist = new ArrayList<>();
    ArrayList<ShareFileList> sharefilelist = new ArrayList<>();
    ArrayList<DocumentPrivateGroupModel> mygrouplist = new ArrayList<>();

    DocumentModel all_list;
    MyFolderList model;
    FloatingActionButton fab_add_folder;

    private LinearLayout searchBtn;
    private ImageView back, refresh;
    String APP_CATEGORY, appointment_user_role;
    private FloatingActionMenu menu;
    private TextView txtNosharedfiles, txtNosharedfolder, txtNomypersonalspace;

    String _finalUrl;
    EditText fmessage, description;
    LinearLayout llmsg, llspinner;
    RecyclerView mRecyclerView2, mRecyclerView3;
    GridLayoutManager mLayoutManager1;
    CheckBox chkbucket;
    /**
     * Holds whichever dialog opened last: the add-folder dialog from sendMessageDialog or the
     * adapter's rename dialog, because the adapter's nested code assigns this same field. A
     * successful add_folder reply dismisses whatever it holds.
     */
    Dialog dialog;
    /**
     * Both are set by sendMessageDialog; addfolder only sends a request when driveType is
     * "FOLDER", ignoring case.
     */
    String driveType, type;
    EditText edtsearch;
    LinearLayout mainlayout;
    /**
     * Reset to 1 in setRecycle1 each time before it is passed to a new adapter.
     */
    int flag = 1;
    public File file = null;
    public String fileName = null;
    ArrayList<MyFolderListModel> channelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instruction);

        fab_add_folder = (FloatingActionButton) findViewById(R.id.add_folder);
        txtNosharedfiles = (TextView) findViewById(R.id.txtNosharedfiles);
        txtNosharedfolder = (TextView) findViewById(R.id.txtNosharedfolder);
        txtNomypersonalspace = (TextView) findViewById(R.id.txtNomypersonalspace);
        searchBtn = (LinearLayout) findViewById(R.id.searchBtn);
        edtsearch = (EditText) findViewById(R.id.edtsearch);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview1);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refresh = (ImageView) findViewById(R.id.refresh);
        Util.applyRippleEffect(refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty search text requests the full list; whatever is in the search box is
                // ignored here.
                getDocumentList("");
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the search box's raw text, untrimmed, as the filter.
                getDocumentList(edtsearch.getText().toString());
            }
        });

        fab_add_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessageDialog("FOLDER");
            }
        });

        // Both values are read with a null default; the checks below compare them ignoring case.
        SharedPreferences pref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        APP_CATEGORY = pref.getString("APP_CATEGORY", null);
        appointment_user_role = pref.getString("appointment_user_role", null);

        // Hospital apps allow folder creation only for the STAFF or ADMIN roles; other categories
        // allow it when the stored role id equals 5. onBindViewHolder applies the same rule to
        // each item's menu button.
        if (APP_CATEGORY.equalsIgnoreCase("HOSPITAL")) {
            if (appointment_user_role.equalsIgnoreCase("STAFF") ||
                    appointment_user_role.equalsIgnoreCase("ADMIN")) {
                fab_add_folder.setVisibility(View.VISIBLE);
            } else
                fab_add_folder.setVisibility(View.GONE);
        } else {
            if (AppPreferences.getInstance(this).getRoleId() == 5) {
                fab_add_folder.setVisibility(View.VISIBLE);
            } else
                fab_add_folder.setVisibility(View.GONE);
        }

        // Initial load; the reply arrives in onWSResultEvent, which also hides the progress dialog
        // shown by getDocumentList.
        getDocumentList("");
    }

    /**
     * Shows the progress dialog, builds a list command scoped to "INSTRUCTION" for the stored
     * mobile number, and posts it. The reply is parsed as ResponseDocumentMyFolderList and
     * delivered to this activity's onWSResultEvent.
     */
    public void getDocumentList(String search_text) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_GET_DOCUMENT_LIST();
        cmd.addData("search_text", search_text);
        cmd.addData("list_for", "INSTRUCTION");
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());

        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentMyFolderList.class, this);
        ws.execute();

    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {

        // Both progress dialogs are dismissed whatever the outcome, so a failed request does not
        // leave a spinner on screen.
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (nResponse.isSuccess()) {
            // The list command's reply reports its action as "get_my_drive_data"; any other
            // successful action apart from "add_folder" is ignored.
            if (nResponse.action.equals("get_my_drive_data")) {
                // Clearing empties the old lists, which the current adapter still holds, before
                // the fields are pointed at the response's lists. Only my folders and the channel
                // list reach the grid.
                myfolderlist.clear();
                sharefolderlist.clear();
                sharefilelist.clear();

                ResponseDocumentMyFolderList response = (ResponseDocumentMyFolderList) nResponse.data;
                all_list = response.getData_list();
                myfolderlist = all_list.getMyFolderList();
                sharefolderlist = all_list.getShareFolderList();
                sharefilelist = all_list.getShareFileList();
                mygrouplist = all_list.getChannelList();

                setRecycle1(myfolderlist, mygrouplist);
            } else if (nResponse.action.equals("add_folder")) {
                getDocumentList("");
                dialog.dismiss();
            }
        } else {
            // A failed list or add request shows the server's message as a short toast.
            Toast.makeText(InstructionActivity.this, nResponse.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * A non-empty folder list gets a fresh adapter on a vertical three-column grid; for example,
     * seven folders fill rows of 3, 3 and 1. An empty list hides the grid and shows the
     * placeholder text instead.
     */
    private void setRecycle1(ArrayList<MyFolderList> my_folder_list, ArrayList<DocumentPrivateGroupModel> mygroup) {
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (my_folder_list.size() > 0) {
            txtNomypersonalspace.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mLayoutManager1 = new GridLayoutManager(InstructionActivity.this, 3, LinearLayoutManager.VERTICAL, false);
            flag = 1;
            recyclerView.setLayoutManager(mLayoutManager1);
            // A new adapter is built on every reload, so any adapter state from the previous list
            // is dropped.
            mAdapter = new InstructionAdapter(InstructionActivity.this, my_folder_list, flag, "", mygroup);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(mLayoutManager1);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNomypersonalspace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds folder names to grid cells, shows or hides each cell's menu button by role, and sends
     * rename and delete requests itself. Its touch-listener methods do nothing, and
     * onInterceptTouchEvent returns false, so touches pass through.
     */
    public class InstructionAdapter extends RecyclerView.Adapter<InstructionAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {
        private ArrayList<MyFolderList> mDataSet;
        ArrayList<DocumentPrivateGroupModel> myList;
        DocumentPrivateGroupModel model;
        String searchname;
        private Context mContext;

        /**
         * Keeps the given lists by reference, so clearing them from outside also empties this
         * adapter's data until a new adapter replaces it.
         */
        public InstructionAdapter(Context context, ArrayList<MyFolderList> myDataSet, int flag, String searchname, ArrayList<DocumentPrivateGroupModel> mygroup) {
            mContext = context;
            mDataSet = myDataSet;
            this.searchname = searchname;
            myList = mygroup;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        /**
         * Posts a delete for the given folder id with no response class; on success
         * onWSResultEvent reloads the activity's list.
         */
        public void deletefolder(int id) {
            Util.showProDialog(mContext);
            Cmd cmd = new CMDDeleteDolder();
            cmd.addData("drive_folder_id", id);
            WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            ws.execute();
        }

        /**
         * Reads both fields when called, so the dialog can be dismissed right afterwards without
         * losing the values.
         */
        public void renamefolder(int id, EditText edtname, EditText edtdesc) {
            Util.showProDialog(mContext);
            Cmd cmd = new CMDRenameFolder();
            cmd.addData("drive_folder_id", id);
            cmd.addData("folder_name", edtname.getText().toString());
            cmd.addData("description", edtdesc.getText().toString());
            WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            ws.execute();
        }

        /**
         * Casts its context to InstructionActivity, which holds because setRecycle1 builds the
         * adapter with that activity. A successful rename or delete triggers a full, unfiltered
         * reload.
         */
        @Override
        public void onWSResultEvent(NetworkResponse nResponse) {
            Util.dimissProDialog();
            Util.dimissProDialog2();
            if (nResponse.isSuccess()) {
                if (nResponse.action.equals("rename_folder")) {
                    ((InstructionActivity) mContext).getDocumentList("");
                } else if (nResponse.action.equals("delete_folder")) {
                    ((InstructionActivity) mContext).getDocumentList("");
                }
            } else {
                Util.showCenteredToast(mContext, nResponse.getMessage());
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CardView mCardView;
            public TextView mTextView;
            private ImageView openmenu;
            public final View mView;
            Dialog dialog3;
            ImageView img1;

            public ViewHolder(View v) {
                super(v);
                mView = v;
                mCardView = (CardView) v.findViewById(R.id.card_view);
                mTextView = (TextView) v.findViewById(R.id.foldername);
                openmenu = v.findViewById(R.id.openMenu);
                img1 = v.findViewById(R.id.img1);

                // Opens the folder's detail screen, passing its name, its id and the fixed FLAG
                // and WHERE values. Before that, it marks the folder as read in the local database
                // with status 1 under the "DOCUMENT" type.
                img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the position when clicked rather than at bind time, so it follows
                        // moves in the list.
                        int pos = getAdapterPosition();
                        Intent i = new Intent(mContext, DocumentDetailActivity.class);
                        String getrec = mDataSet.get(pos).getFolder_name();
                        i.putExtra("title", getrec);
                        i.putExtra("ID", mDataSet.get(pos).getId());
                        i.putExtra("FLAG", "other");
                        i.putExtra("WHERE", "INSTRUCTION");
                        ChatDao.getInstance(mContext).updateDocumentReadStatus(1, mDataSet.get(pos).getId(), "DOCUMENT");
                        mContext.startActivity(i);
                    }
                });

                openmenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopupWindow(view, getAdapterPosition());
                    }
                });
            }

            /**
             * Tints the card green while the menu is open; the dismiss listener registered below
             * restores the lightGray3 background.
             */
            void showPopupWindow(final View view, final int pos) {
                PopupMenu popup = new PopupMenu(mContext, view);
                mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.green_color));
                // Force the popup menu to show item icons via its internal helper
                try {
                    // Looks up the PopupMenu's private mPopup helper and calls its
                    // setForceShowIcon(true) by reflection. If the field or method is missing, the
                    // exception is printed and the menu still shows, only without icons.
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MenuInflater inflater2 = popup.getMenuInflater();
                inflater2.inflate(R.menu.instruction_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.delete2:
                                // Reads the adapter position again when an item is picked, instead
                                // of using the pos argument.
                                int pos = getAdapterPosition();
                                deletDialog(pos);
                                break;

                            case R.id.edit2:
                                pos = getAdapterPosition();
                                renamefolderDialog(mDataSet.get(pos).getId(), pos);
                                break;

                            default:
                                break;
                        }
                        return true;
                    }
                });
                popup.show();

                // Registered after show(); it still fires because dismissal only happens later, on
                // user action.
                popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightGray3));
                    }
                });
            }

            /**
             * Builds a delete confirmation dialog. Instruction-bucket folders
             * (is_instruction_bucket "YES", ignoring case) get a larger 18dp heading with an
             * instruction-specific question. Cancelling, which setCancelable allows, sends
             * nothing.
             */
            private void deletDialog(final int pos) {
                dialog3 = new Dialog(mContext);
                dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog3.setContentView(R.layout.documentdeltedialog);
                dialog3.setCancelable(true);
                TextView submit = (TextView) dialog3.findViewById(R.id.submit);
                TextView txthead = dialog3.findViewById(R.id.txthead);
                if (mDataSet.get(pos).getIs_instruction_bucket().equalsIgnoreCase("YES")) {
                    txthead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    txthead.setText("You Sure You Want To Delete this Instruction Folder?");
                }
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes by the id of the folder at the pos captured when the dialog
                        // opened.
                        deletefolder(mDataSet.get(pos).getId());
                        dialog3.dismiss();
                    }
                });

                dialog3.show();
                dialog3.getWindow();
                // A transparent window background lets the layout's own background show; the
                // window then stretches to the full screen width.
                dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            /**
             * Assigns the activity's shared dialog field, not dialog3. It prefills the name and
             * description, showing a null description as empty.
             */
            private void renamefolderDialog(final int id, final int pos) {
                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.document_rename_popup);
                dialog.setCancelable(true);

                final EditText edtName = (EditText) dialog.findViewById(R.id.edtName);
                final EditText edtDescription = (EditText) dialog.findViewById(R.id.edtDescription);
                LinearLayout llEditDescription = (LinearLayout) dialog.findViewById(R.id.llEditDescription);
                llEditDescription.setVisibility(View.VISIBLE);

                edtName.setText(mDataSet.get(pos).getFolder_name());

                if (mDataSet.get(pos).getDescription() != null) {
                    edtDescription.setText(mDataSet.get(pos).getDescription());
                } else {
                    edtDescription.setText("");
                }

                TextView submit = (TextView) dialog.findViewById(R.id.submit);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty name shows a toast and keeps the dialog open; a non-empty name
                        // sends the rename with the id of the item at pos and closes the dialog.
                        if (edtName.getText().toString().length() > 0) {
                            renamefolder(mDataSet.get(pos).getId(), edtName, edtDescription);
                            dialog.dismiss();
                        } else
                            Toast.makeText(mContext, "Please Enter Folder Name", Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.show();
                dialog.getWindow();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        @Override
        public InstructionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the layout for item
            View v = LayoutInflater.from(mContext)
                    .inflate(R.layout.instruction_list_item, parent, false);
            InstructionAdapter.ViewHolder vh = new InstructionAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final InstructionAdapter.ViewHolder holder, final int position) {
            String name = mDataSet.get(position).getFolder_name();
            holder.mTextView.setText(name);

            // Uses the same rule as the add button in onCreate: hospital STAFF or ADMIN users, or
            // role id 5 elsewhere, see the menu button. Every branch sets visibility explicitly,
            // so a recycled holder never keeps the previous item's state.
            if (APP_CATEGORY.equalsIgnoreCase("HOSPITAL")) {
                if (!appointment_user_role.equalsIgnoreCase("STAFF") &&
                        !appointment_user_role.equalsIgnoreCase("ADMIN")) {
                    holder.openmenu.setVisibility(View.GONE);
                } else {
                    holder.openmenu.setVisibility(View.VISIBLE);
                }
            } else {
                if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                    holder.openmenu.setVisibility(View.VISIBLE);
                } else
                    holder.openmenu.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * Lists channel models: it inflates a fresh row for every position, ignoring the recycled
         * view, and shows each channel's name. Item ids are simply the positions.
         */
        public class SpinnerAdapter extends BaseAdapter {
            Context context;
            ArrayList<DocumentPrivateGroupModel> data;
            LayoutInflater inflter;

            public SpinnerAdapter(Context applicationContext, ArrayList<DocumentPrivateGroupModel> channels) {
                this.context = applicationContext;
                this.data = channels;
                inflter = (LayoutInflater.from(applicationContext));
            }

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int i) {
                return data.get(i);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                view = inflter.inflate(R.layout.drop_downon_xml, null);
                TextView names = (TextView) view.findViewById(R.id.textView);
                names.setText(data.get(i).getChannel_name());
                return view;
            }
        }
    }

    /**
     * Builds the add-folder dialog. The type argument is stored in both type and driveType, which
     * the send button and addfolder check. The bucket checkbox is hidden and the heading text is
     * fixed.
     */
    private void sendMessageDialog(String type) {
        this.type = type;
        driveType = type;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_folder_dialog);
        dialog.setCancelable(true);

        description = (EditText) dialog.findViewById(R.id.description);

        TextView txthead = (TextView) dialog.findViewById(R.id.txthead);

        chkbucket = dialog.findViewById(R.id.chkbucket);

        fmessage =dialog.findViewById(R.id.message);

        ImageView cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txthead.setText("Add Instruction Folder");

        chkbucket.setVisibility(View.GONE);
        llmsg = (LinearLayout) dialog.findViewById(R.id.llmsg);
        ImageView iv_send_message = dialog.findViewById(R.id.iv_send_message);
        iv_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFolder model = new AddFolder();
                // Only the "FOLDER" type reacts. The length check runs on untrimmed text, so a
                // name made only of spaces passes here and becomes an empty name after trimming in
                // createTextMessage.
                if (type.equalsIgnoreCase("FOLDER")) {
                    if (fmessage.getText().toString().length() > 0) {
                        model.setFolder_name(fmessage.getText().toString());
                        createTextMessage(model);
                    } else
                        Toast.makeText(InstructionActivity.this, "Please Enter Folder Name", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
        dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels * 0.8);
        // The window fills the screen in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Overwrites the model's name with the trimmed text of the same field and hands the model to
     * addfolder.
     */
    private void createTextMessage(final AddFolder model) {

        model.setFolder_name(fmessage.getText().toString().trim());
        addfolder(model);

    }

    /**
     * Posts a public folder flagged as an instruction bucket with listing type OTHER. The file
     * name, size, memo and label fields are blank, the description comes from the dialog, and the
     * file type and path come from the model. The reply reaches onWSResultEvent with the action
     * "add_folder".
     */
    public void addfolder(AddFolder message) {
        if (driveType.equalsIgnoreCase("FOLDER")) {
            Util.showProDialog(this);
            Cmd cmd = new CMD_ADD_FOLDER();
            cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
            cmd.addData("folder_name", message.getFolder_name());
            cmd.addData("folder_type", "Public");
            cmd.addData("file_type", message.getFile_type());
            cmd.addData("file_path", message.getFile_path());
            cmd.addData("file_name", "");
            cmd.addData("file_size", "");
            cmd.addData("description", description.getText().toString());
            cmd.addData("memo_text", "");
            cmd.addData("is_instruction_bucket", "YES");
            cmd.addData("listing_type", "OTHER");
            cmd.addData("memo_label", "");
            WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            ws.execute();

        }
    }
}
