/*
 * Shows a list of document folders and runs every per-folder action from its rows. Each row shows
 * the folder's name, its file count, a share-count badge, an unread badge read from ChatDao and a
 * sharable icon. Rename, delete, unshare, sharable toggle and share are each sent as a Cmd through
 * WSInteraction with this adapter as the listener, and onWSResultEvent closes the progress dialog
 * and usually asks the fragment to reload page 0 of the list. The share dialog is built inside a
 * ViewHolder but stores its views and subscriber-paging counters in outer fields, which the
 * country picker, the subscriber list adapter, setContactPreview and the response handler all
 * read. Those shared fields hold the views of whichever share dialog was opened last.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DocumentDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.NewDocumentMain;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.twohundredseventy.datamodels.NewFolderModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseSubscriberListForDropdown;
import com.selnero.doctor.twohundredseventy.datamodels.Subscriber;
import com.selnero.doctor.twohundredseventy.datamodels.SubscriberModelDropdown;
import com.selnero.doctor.twohundredseventy.fragments.DocumentMyFolderFrag;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDDeleteDolder;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDRenameFolder;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDShareFolder;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_subscriber_list_for_dropdown;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDadd_file_to_folder_permission;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDdelete_share;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Rows come from mDataSet, and positions are read at click time through getAdapterPosition. The
 * fragment owns the selected contacts and the list reload, so row actions reach back into it.
 */
public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener,WSEventListener {

    private int flag;
    private ArrayList<NewFolderModel> mDataSet;
    private CountryPicker mCountryPicker;
    private Context mContext;
    /**
     * Static, so every adapter instance shares one list, and each constructor empties it.
     */
    static ArrayList<NewFolderModel> selectedList = new ArrayList<>();
    ImageView codebtn;
    TextView countrycode;
    /**
     * The open share dialog. The country picker listener shows it again after a pick, so it must
     * still be the dialog whose codebtn and countrycode were stored.
     */
    Dialog dialog1;
    private Dialog dialog;
    /**
     * Set to 1 once a sharable-permission request succeeds.
     */
    int sharableChecked = 0;
    private String name;
    LinearLayout llgroupSub;
    DocumentMyFolderFrag fragment;
    EditText edtPreview;
    RelativeLayout rlPreview;
    ImageView clearEdtPreview;
    Handler mhandler = new Handler();
    Runnable runnable;
    int flagSearch=0;
    /**
     * The subscriber tapped last in the dropdown list. sharefolderDialog resets it to null, so a
     * share in subscriber mode needs a fresh tap in each dialog.
     */
    SubscriberModelDropdown modelsub;
    /**
     * Holds every subscriber row loaded so far. The same list object backs
     * SpinnerAdapterSubscriber, so rows appended here appear once the insert is notified.
     */
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
    /**
     * Holds only the page from the most recent response before it is merged into subscriberList.
     */
    ArrayList<SubscriberModelDropdown> tempdetaillist = new ArrayList<>();
    String searchname;
    SpinnerAdapterSubscriber albumdataAdaptersub;
    RecyclerView spinnerSub;
    DocumentPrivateGroupModel model;
    LinearLayoutManager mLayoutManager1 ;
    /**
     * Counts the pages requested by scrolling: resetData sets it to 0 and the scroll listener
     * raises it by one before each request.
     */
    int page;
    ArrayList<DocumentPrivateGroupModel> myList;
    /**
     * The multiple of 10 that triggered the latest page request. The response handler appends rows
     * only when it is at least 10, which keeps a page-0 response from being appended twice.
     */
    int lastitemcount =0;
    int initailCount =20;
    /**
     * The page number of the request in flight, which the response handler uses to choose between
     * replacing and appending.
     */
    int offset;
    /**
     * A value of 1 selects the detail row layout and the img2 thumbnail; any other value uses the
     * plain layout and img1.
     */
    int ltype;
    /**
     * Page-start multiples already requested in the current list session, so each one triggers a
     * single request.
     */
    ArrayList<Integer> calledPages=new ArrayList<>();
    Handler handler;


    /**
     * Stores the data and collaborators, makes a country picker, and clears the shared static
     * selection.
     */
    public DocumentListAdapter(Context context, ArrayList<NewFolderModel>  myDataset, int flag,String searchname,ArrayList<DocumentPrivateGroupModel> myList,DocumentMyFolderFrag fragment,int ltype) {
        mContext = context;
        mDataSet = myDataset;
        this.flag = flag;
        this.searchname=searchname;
        mCountryPicker = CountryPicker.newInstance("Select Country");
        this.myList= myList;
        this.ltype=ltype;
        this.fragment = fragment;
        selectedList.clear();

    }

    /**
     * Returning false never takes touches from the rows, so their own click and long-click
     * listeners still receive them.
     */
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
     * countrycode, codebtn and dialog1 are set by sharefolderDialog, so the callback only works
     * after a share dialog has been opened. The codebtn click dismisses dialog1 before showing the
     * picker. This listener therefore shows the same dialog again, with its typed text kept, and
     * sets the visibility flag back to 1 because the dismiss cleared it.
     */
    private void setListener() {
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                countrycode.setText(dialCode);
                codebtn.setImageResource(flagDrawableResID);
                mCountryPicker.dismiss();
                dialog1.show();
                AppGlobals.shareDialogVisible = 1;
            }
        });
    }

    /**
     * Finds the row views and wires their listeners once, when the holder is created. Every
     * listener reads getAdapterPosition at click time, so it acts on the row's current position
     * even after rows above it are inserted or removed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public CardView mCardView;
        public final View mView;
        public TextView mTextView;
        public TextView unreadcount;
        public TextView shareCount;
        public ImageView delete,edit,share,link;
        public LinearLayout lldelete,lledit,llshare,lllink;
        ImageView img1,img2,clipboard;
        public ImageView openmenu,imgsharable,cross,folderShared;
        public LinearLayout llsharable;
        ImageView checked;
        Dialog dialog3,description_dialog,sharable,unshare_Dialog;
        int toggle = 0;
        ArrayList<Channel> channelList = new ArrayList<>();
        private EditText edtname;
        LinearLayout llvertical;
        RelativeLayout rlmenu;
        TextView filescount;
        Dialog info;
        LinearLayout Group,llgroup;
        int selectionFlag = 1;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            // Each new holder replaces the adapter's picker with a fresh instance and registers
            // the listener again, so the share dialog shows the picker made by the newest holder.
            mCountryPicker = CountryPicker.newInstance("Select Country");
            setListener();
            mCardView = (CardView)v.findViewById(R.id.card_view);
            clipboard=v.findViewById(R.id.clipboard);
            llvertical = (LinearLayout)v.findViewById(R.id.llvertical);
            rlmenu = (RelativeLayout)v.findViewById(R.id.rlmenu);
            mTextView = (TextView) v.findViewById(R.id.foldername);
            unreadcount = (TextView) v.findViewById(R.id.unreadcount);
            shareCount = (TextView) v.findViewById(R.id.shareCount);
            delete = (ImageView) v.findViewById(R.id.delete);
            edit = (ImageView)v.findViewById(R.id.edit);
            share = (ImageView)v.findViewById(R.id.share);
            link = (ImageView)v.findViewById(R.id.link);
            lldelete = (LinearLayout)v.findViewById(R.id.lldelete);
            lledit = (LinearLayout)v.findViewById(R.id.lledit);
            llshare = (LinearLayout) v.findViewById(R.id.llshare);
            lllink = (LinearLayout) v.findViewById(R.id.lllink);
            img1=(ImageView)v.findViewById(R.id.img1);
            img2=(ImageView)v.findViewById(R.id.img2);
            openmenu=(ImageView)v.findViewById(R.id.openMenu);
            imgsharable=(ImageView)v.findViewById(R.id.sharable);
            cross=(ImageView)v.findViewById(R.id.cross);
            folderShared=(ImageView)v.findViewById(R.id.folderShared);
            checked=(ImageView)v.findViewById(R.id.checked);
            llsharable=(LinearLayout)v.findViewById(R.id.llsharable);
            filescount=(TextView)v.findViewById(R.id.filescount);

            llsharable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    sharableDialog(pos);
                }
            });

            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlmenu.setVisibility(View.GONE);
                }
            });

            rlmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlmenu.setVisibility(View.GONE);
                }
            });


            lldelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    deletDialog(pos);
                }
            });

            llshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();

                    // The folder id is stored as a string and parsed here, so a value that is not
                    // numeric throws NumberFormatException before the dialog opens.
                    sharefolderDialog(Integer.parseInt(mDataSet.get(pos).getFolder_id()), pos);
                }
            });

            lllink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    copyLink(pos);
                }
            });

            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    System.out.println("On Click Item interface");
                    // The detail screen receives the folder's name, its numeric id and the fixed
                    // markers "DELETE" and "DOCUMENT".
                    Intent i = new Intent(mContext, DocumentDetailActivity.class);
                    String getrec = mDataSet.get(pos).getFolder_name();
                    i.putExtra("title", getrec);
                    i.putExtra("ID", Integer.parseInt(mDataSet.get(pos).getFolder_id()));
                    i.putExtra("FLAG", "DELETE");
                    i.putExtra("WHERE", "DOCUMENT");
                    mContext.startActivity(i);
                }
            });
            img1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showPopupWindow(view, getAdapterPosition());
                    // Returning true consumes the long press, so the click listener above does
                    // not fire on release.
                    return  true;
                }
            });

            lledit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    renamefolderDialog(Integer.parseInt(mDataSet.get(pos).getFolder_id()), pos);
                }
            });

            clipboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // Passes the row's folder id, folder name, patient name and patient mobile
                    // straight to Util.deviceReconnection.
                    Util.deviceReconnection(mDataSet.get(pos).getFolder_id(), mDataSet.get(pos).getFolder_name(),mDataSet.get(pos).getPatient_name(),mDataSet.get(pos).getPatient_mobile(), mContext);
                }
            });
        }

        /**
         * Tints the card green while the menu is open; the dismiss listener restores lightGray3.
         * The menu file and the actions taken are chosen from the row's share, add-file and
         * instruction-bucket flags.
         */
        void showPopupWindow(View view,int pos) {
            PopupMenu popup = new PopupMenu(mContext, view);
            mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.green_color));
            // Force the popup menu to show item icons
            try {
                // Reflection finds the PopupMenu's private mPopup helper and calls
                // setForceShowIcon(true) on it. Any failure is only printed, and the menu then
                // shows without icons.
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

            // Checked in order: a received folder uses the shared menu; otherwise a
            // non-instruction folder uses the sharable-checked menu or the plain menu depending on
            // allow_add_file; an instruction bucket uses its own menu. If no branch matches,
            // nothing is inflated and the popup is empty.
            if (mDataSet.get(getAdapterPosition()).getShare_folder().equalsIgnoreCase("yes")) {
                popup.getMenuInflater().inflate(R.menu.shared_folder_menu, popup.getMenu());
            } else if (mDataSet.get(getAdapterPosition()).getAllow_add_file().equalsIgnoreCase("YES") && mDataSet.get(getAdapterPosition()).getIs_instruction_bucket().equalsIgnoreCase("NO")) {
                popup.getMenuInflater().inflate(R.menu.folder_menu_sharable_checked, popup.getMenu());
            } else if (mDataSet.get(getAdapterPosition()).getAllow_add_file().equalsIgnoreCase("NO") && mDataSet.get(getAdapterPosition()).getIs_instruction_bucket().equalsIgnoreCase("NO")) {
                popup.getMenuInflater().inflate(R.menu.folder_menu, popup.getMenu());
            } else if (mDataSet.get(getAdapterPosition()).getIs_instruction_bucket().equalsIgnoreCase("YES")) {
                popup.getMenuInflater().inflate(R.menu.instruction_menu, popup.getMenu());
            }



            // In the HOSPITAL category, delete, sharable, edit and shares are shown only when
            // is_owner is "YES". A null is_owner leaves the menu's default visibility. If the
            // inflated menu lacks one of these ids, findItem returns null, the catch swallows the
            // error and later items keep their defaults.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                try {
                    Menu menu = popup.getMenu();
                    MenuItem delete = menu.findItem(R.id.delete2);
                    MenuItem sharable = menu.findItem(R.id.sharable2);
                    MenuItem edit = menu.findItem(R.id.edit2);
                    MenuItem shares = menu.findItem(R.id.shares);

                    if (mDataSet.get(getAdapterPosition()).getIs_owner() != null) {
                        if (mDataSet.get(getAdapterPosition()).getIs_owner().equalsIgnoreCase("YES")) {
                            delete.setVisible(true);
                            sharable.setVisible(true);
                            edit.setVisible(true);
                            shares.setVisible(true);
                        } else {
                            delete.setVisible(false);
                            sharable.setVisible(false);
                            edit.setVisible(false);
                            shares.setVisible(false);
                        }

                    }
                } catch (Exception e) {

                }
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();
                    // The same share flag chooses which id set applies. Received folders use the
                    // "3" ids, where delete removes the share and not the folder; own folders use
                    // the "2" ids plus info3, shares and desc.
                    if (mDataSet.get(getAdapterPosition()).getShare_folder().equalsIgnoreCase("yes")) {
                        if (id == R.id.info3) {
                            int pos = getAdapterPosition();
                            infoDialog(pos);

                        } else if (id == R.id.delete3) {

                            int pos = getAdapterPosition();
                            unshareDialog(pos);
                        } else if (id == R.id.share3) {

                            int pos = getAdapterPosition();
                            sharefolderDialog(Integer.parseInt(mDataSet.get(pos).getFolder_id()), pos);

                        } else if (id == R.id.link3) {
                            int pos = getAdapterPosition();
                            copyLink(pos);
                        }
                    } else {
                        if (id == R.id.info3) {
                            int pos = getAdapterPosition();
                            infoDialog(pos);

                        } else if (id == R.id.delete2) {
                            int pos = getAdapterPosition();
                            deletDialog(pos);

                        } else if (id == R.id.sharable2) {
                            int pos = getAdapterPosition();
                            sharableDialog(pos);

                        } else if (id == R.id.share2) {
                            int pos = getAdapterPosition();
                            sharefolderDialog(Integer.parseInt(mDataSet.get(pos).getFolder_id()), pos);

                        } else if (id == R.id.link2) {
                            int pos = getAdapterPosition();
                            copyLink(pos);

                        } else if (id == R.id.shares) {
                            int pos = getAdapterPosition();
                            // The fragment is asked to fetch the mobiles this folder is shared
                            // with, keyed by the numeric folder id.
                            fragment.get_folder_share_mobile(Integer.parseInt(mDataSet.get(pos).getFolder_id()));
                        } else if (id == R.id.desc) {
                            int pos = getAdapterPosition();
                            // The dialog opens only for a non-null, non-empty description; both
                            // other cases show the same toast.
                            if(mDataSet.get(pos).getDescription()!=null){
                                if(mDataSet.get(pos).getDescription().length()>0)
                                description_dialog();
                                else
                                    Toast.makeText(mContext,  "No description available", Toast.LENGTH_SHORT).show();

                            }else{
                                Toast.makeText(mContext,  "No description available", Toast.LENGTH_SHORT).show();

                            }
                        }else if (id == R.id.edit2) {
                            int pos = getAdapterPosition();
                            renamefolderDialog(Integer.parseInt(mDataSet.get(pos).getFolder_id()), pos);
                        }
                    }
                    return true;
                }
            });
            popup.show();
            // Registered after show, but it still fires because the popup is dismissed later, when
            // the user closes it or picks an item.
            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightGray3));
                }
            });

        }
        /**
         * Kept in a field so dismiss_desc_dialog can close it; that method must run only after
         * this one has created the dialog.
         */
        private void description_dialog() {
            description_dialog = new Dialog(mContext);
            description_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            description_dialog.setContentView(R.layout.description_dialog);
            description_dialog.setCancelable(true);

            TextView description_detail = (TextView) description_dialog.findViewById(R.id.description);
            description_detail.setText(mDataSet.get(getAdapterPosition()).getDescription());

            description_dialog.show();
            description_dialog.getWindow();
            description_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            description_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);


        }
        public void dismiss_desc_dialog(){
            description_dialog.dismiss();
        }


        /**
         * Prefills the name and description, using "" for a null description. pos is captured when
         * the dialog opens, so submit renames the folder at that position. Only the name must be
         * non-empty; an empty description is sent as "".
         */
        private void renamefolderDialog(int id, int pos) {
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.document_rename_popup);
            dialog.setCancelable(true);
            EditText edtName = (EditText) dialog.findViewById(R.id.edtName);
            EditText edtDescription = (EditText) dialog.findViewById(R.id.edtDescription);
            LinearLayout llEditDescription = (LinearLayout) dialog.findViewById(R.id.llEditDescription);
            llEditDescription.setVisibility(View.VISIBLE);
            edtName.setText(mDataSet.get(pos).getFolder_name());
            if(mDataSet.get(pos).getDescription()!=null){
                edtDescription.setText(mDataSet.get(pos).getDescription());
            }else{
                edtDescription.setText("");
            }

            TextView submit = (TextView) dialog.findViewById(R.id.submit);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtName.getText().toString().length() > 0) {
                        // renamefolder reads the EditTexts when it is called, so the text is taken
                        // at submit time.
                        renamefolder(Integer.parseInt(mDataSet.get(pos).getFolder_id()), edtName,edtDescription);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "" + mContext.getString(R.string.enter_folder_name), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            dialog.show();
            dialog.getWindow();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        /**
         * Shows the row's patient name, patient mobile and created value; the patient-id row is
         * always hidden.
         */
        private void infoDialog(int pos) {
            info = new Dialog(mContext);
            info.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info.setContentView(R.layout.document_info_dialog);


            TextView name = (TextView) info.findViewById(R.id.created_name);
            TextView number = (TextView) info.findViewById(R.id.created_number);
            TextView submit1 = (TextView) info.findViewById(R.id.submit);
            TextView date = (TextView) info.findViewById(R.id.created_date);
            TextView view = (TextView) info.findViewById(R.id.txthead);
            TextView view1 = (TextView) info.findViewById(R.id.pId);
            LinearLayout llPId = (LinearLayout) info.findViewById(R.id.llPId);

            name.setText(mDataSet.get(pos).getPatient_name());
            number.setText(mDataSet.get(pos).getPatient_mobile());
            date.setText(mDataSet.get(pos).getCreated());
            llPId.setVisibility(View.GONE);

            submit1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.dismiss();
                }
            });

            info.show();
            info.getWindow();
            info.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            info.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * On confirm, the share id goes to the server while ChatDao marks the folder's document
         * status read with 1 at once, without waiting for the reply.
         */
        private void unshareDialog(int pos) {
            unshare_Dialog = new Dialog(mContext);
            unshare_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            unshare_Dialog.setContentView(R.layout.unsharedialog);
            unshare_Dialog.setCancelable(true);
            TextView submit = (TextView) unshare_Dialog.findViewById(R.id.submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses drive_share_id and not the folder id, because it is the share record
                    // that is removed.
                    unshaerfolder(Integer.parseInt(mDataSet.get(pos).getDrive_share_id()));
                    ChatDao.getInstance(mContext).updateDocumentReadStatus(1, Integer.parseInt(mDataSet.get(pos).getFolder_id()), "DOCUMENT");
                    unshare_Dialog.dismiss();
                }
            });

            unshare_Dialog.show();
            unshare_Dialog.getWindow();
            unshare_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            unshare_Dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * The heading is replaced for an instruction bucket or a child folder, checked in that
         * order, so a folder that is both gets the bucket text.
         */
        private void deletDialog(int pos) {
            dialog3 = new Dialog(mContext);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.documentdeltedialog);
            dialog3.setCancelable(true);
            TextView submit = (TextView) dialog3.findViewById(R.id.submit);
            TextView txthead = (TextView) dialog3.findViewById(R.id.txthead);
            if (mDataSet.get(pos).getIs_instruction_bucket().equalsIgnoreCase("YES")) {
                txthead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                txthead.setText("" + mContext.getString(R.string.delete_folder1));
            } else if (mDataSet.get(pos).getIs_child().equalsIgnoreCase("YES")) {
                txthead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                txthead.setText("" + mContext.getString(R.string.delete_child_folder));
            }

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed from the fragment right after the request is sent. Both
                    // the success and the failure responses for delete_folder reload the list, so
                    // a failed delete brings the row back.
                    deletefolder(Integer.parseInt(mDataSet.get(pos).getFolder_id()));
                    fragment.remove(pos, 1);


                    dialog3.dismiss();
                }
            });

            dialog3.show();
            dialog3.getWindow();
            dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Both buttons send a permission request, "YES" from submit and "NO" from no; closing the
         * dialog any other way sends nothing.
         */
        private void sharableDialog(int pos) {
            sharable = new Dialog(mContext);
            sharable.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sharable.setContentView(R.layout.sharabledialog);
            sharable.setCancelable(true);
            TextView submit = (TextView) sharable.findViewById(R.id.submit);
            TextView no = (TextView) sharable.findViewById(R.id.no);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareFolderToOthers(Integer.parseInt(mDataSet.get(pos).getFolder_id()),"YES");
                    sharable.dismiss();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareFolderToOthers(Integer.parseInt(mDataSet.get(pos).getFolder_id()),"NO");
                    sharable.dismiss();
                }
            });

            sharable.show();
            sharable.getWindow();
            sharable.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sharable.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Builds the share dialog in three modes kept in selectionFlag: 1 for a typed number, 2
         * for contacts picked through the fragment, and 3 for the subscriber group list. It clears
         * the previous choices first. Its views are stored in adapter fields that the picker, the
         * subscriber adapter, setContactPreview and onWSResultEvent use later.
         */
        public void sharefolderDialog(int id, int pos) {
            fragment.selectedContacts.clear();
            modelsub = null;
            dialog1 = new Dialog(mContext);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.document_share_popup);
            codebtn = (ImageView) dialog1.findViewById(R.id.codebtn);
            countrycode = (TextView) dialog1.findViewById(R.id.countrycode);
            final LinearLayout pickcontact = (LinearLayout) dialog1.findViewById(R.id.pickcontact);
            final LinearLayout llgroup = (LinearLayout) dialog1.findViewById(R.id.llgroup);
            llgroupSub = (LinearLayout) dialog1.findViewById(R.id.llgroupSub);
            LinearLayout Group = (LinearLayout) dialog1.findViewById(R.id.Group);

            LinearLayout inputnumber = (LinearLayout) dialog1.findViewById(R.id.inputnumber);
            LinearLayout lleditnumber = (LinearLayout) dialog1.findViewById(R.id.lleditnumber);
            EditText edtName = (EditText) dialog1.findViewById(R.id.edtName);
            EditText edtsearch = (EditText) dialog1.findViewById(R.id.edtsearch);
            ImageView img_search = (ImageView) dialog1.findViewById(R.id.img_search);
            edtPreview = (EditText) dialog1.findViewById(R.id.edtPreview);
            rlPreview = (RelativeLayout) dialog1.findViewById(R.id.rlPreview);
            clearEdtPreview = (ImageView) dialog1.findViewById(R.id.clearEdtPreview);
            TextView submit = (TextView) dialog1.findViewById(R.id.submit);
            TextView submitsub = (TextView) dialog1.findViewById(R.id.submitsub);
            TextView txtNomypersonalspace=(TextView)dialog1.findViewById(R.id.txtNomypersonalspace);
            setListener();

            // Set to 1 while the dialog is open and back to 0 by both the dismiss and the cancel
            // listener below.
            AppGlobals.shareDialogVisible = 1;
            // The subscriber Group option is offered in the HOSPITAL category only to ADMIN or
            // STAFF roles; in other categories it is offered only when the stored role id is 5.
            if(AppGlobals.App_category.equalsIgnoreCase("Hospital")){
                if(AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")|| AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")){
                    Group.setVisibility(View.VISIBLE);
                }else{
                    Group.setVisibility(View.GONE);
                }
            }
            else{
                if(AppPreferences.getInstance(mContext).getRoleId()==5){
                    Group.setVisibility(View.VISIBLE);
                }else{
                    Group.setVisibility(View.GONE);
                }
            }


            edtName.setSelected(true);
            edtName.requestFocus();

            codebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casting the context to NewDocumentMain means this adapter must be created
                    // with that activity as its context, or the click throws ClassCastException.
                    mCountryPicker.show(((NewDocumentMain) mContext).getSupportFragmentManager(), "COUNTRY_PICKER");
                    dialog1.dismiss();
                }
            });

            // Acts only when the preview holds more than one character. It returns the dialog to
            // the starting layout of the current mode, and mode 2 also opens the contact picker
            // again. The preview is cleared in every case.
            clearEdtPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionFlag==1&&edtPreview.getText().length()>1) {
                        lleditnumber.setVisibility(View.VISIBLE);
                        llgroup.setVisibility(View.GONE);
                        llgroupSub.setVisibility(View.GONE);
                        submit.setVisibility(View.VISIBLE);
                        submitsub.setVisibility(View.GONE);
                        rlPreview.setVisibility(View.GONE);
                    }
                    else if (selectionFlag==2&&edtPreview.getText().length()>1) {
                        fragment.selectContact();
                        llgroup.setVisibility(View.GONE);
                        lleditnumber.setVisibility(View.GONE);
                        llgroupSub.setVisibility(View.GONE);
                        submit.setVisibility(View.VISIBLE);
                        submitsub.setVisibility(View.GONE);
                        rlPreview.setVisibility(View.VISIBLE);
                    }
                    else if (selectionFlag==3&&edtPreview.getText().length()>1) {
                        llgroup.setVisibility(View.GONE);
                        lleditnumber.setVisibility(View.GONE);
                        llgroupSub.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.GONE);
                        edtsearch.requestFocus();
                        rlPreview.setVisibility(View.VISIBLE);
                        edtPreview.setText("");
                        submitsub.setVisibility(View.VISIBLE);
                    }
                    edtPreview.setText("");

                }
            });

            // A non-empty term restarts the list at page 0 filtered by that term; an empty box
            // restarts it unfiltered. Page 0 goes through resetData.
            img_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (edtsearch.getText().length() > 0) {
                        try {
                            getsubscriberList(0,edtsearch.getText().toString());
                        } catch (Exception e) {

                        }
                    }
                    else{
                        getsubscriberList(0,"");
                    }
                }
            });

            spinnerSub = (RecyclerView) dialog1.findViewById(R.id.spinnerSub);
            // Clears the remembered page starts for each new dialog, so scrolling in a fresh list
            // can request page 1 again.
            calledPages.clear();
            mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            // Load the next page of subscribers each time scrolling down reaches a multiple of 10
            spinnerSub.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    RecyclerView.LayoutManager layoutManager = mLayoutManager1;
                    int totalItemCount = layoutManager.getItemCount();
                    // Starts at 1 so the guard below passes; the real position is read from
                    // mLayoutManager1 inside it.
                    int lastVisibleItemPosition = 1;
                    if (layoutManager instanceof LinearLayoutManager && lastVisibleItemPosition != 0) {
                        lastVisibleItemPosition = mLayoutManager1.findLastVisibleItemPosition();
                        // A page is requested when scrolling down brings the last visible row to a
                        // new multiple of 10, even if a fast scroll skips the exact row.
                        // calledPages remembers each multiple, so 10, 20 and 30 each fire once per
                        // dialog, and page goes 1, 2, 3.
                        int pagePosition = lastVisibleItemPosition - lastVisibleItemPosition % 10;
                        if (pagePosition >= 10) {
                            // Only scrolling down requests a page. Later pages send the current
                            // search box text, so they keep the same filter unless the box was
                            // edited.
                            if (dy > 0) {
                                lastitemcount = pagePosition;
                                if(!calledPages.contains(lastitemcount) ){
                                    page++;
                                    calledPages.add(lastitemcount);
                                    getsubscriberList(page,edtsearch.getText().toString());
                                }



                            }
                        }
                    }


                }
            });


            // Switches to mode 3 and loads the first unfiltered page of subscribers; the normal
            // submit button is hidden in favour of submitsub.
            Group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectionFlag=3;
                    edtsearch.requestFocus();
                    llgroup.setVisibility(View.GONE);
                    lleditnumber.setVisibility(View.GONE);
                    llgroupSub.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                    rlPreview.setVisibility(View.VISIBLE);
                    edtPreview.setText("");
                    submitsub.setVisibility(View.VISIBLE);
                    getsubscriberList(0,"");
                }
            });
            // Switches to mode 2. The fragment picks the contacts, and setContactPreview later
            // writes them into edtPreview.
            pickcontact.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectionFlag=2;
                    fragment.selectContact();
                    llgroup.setVisibility(View.GONE);
                    lleditnumber.setVisibility(View.GONE);
                    llgroupSub.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    submitsub.setVisibility(View.GONE);
                    rlPreview.setVisibility(View.VISIBLE);
                    edtPreview.setText("");

                }
            });
            // Switches to mode 1 and clears the fragment's selected contacts, so sharefolder takes
            // its single typed-number branch.
            inputnumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  selectionFlag=1;
                    fragment.selectedContacts.clear();
                    lleditnumber.setVisibility(View.VISIBLE);
                    llgroup.setVisibility(View.GONE);
                    llgroupSub.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    submitsub.setVisibility(View.GONE);
                    rlPreview.setVisibility(View.GONE);
                    edtPreview.setText("");

                }
            });


            submitsub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A subscriber must have been tapped in this dialog and the preview must hold
                    // more than 5 characters. The share goes to modelsub, the subscriber tapped last.
                    if (modelsub != null && edtPreview.getText().toString().length() > 5) {
                        // Passing true with "subscriber" makes sharefolder build the recipient
                        // from modelsub.
                        sharefolder(id, edtName, true,"subscriber");
                        dialog1.dismiss();
                    } else {
                        Toast.makeText(mContext, "" + mContext.getString(R.string.enter_valid_num), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The branch follows whichever panel is visible, not selectionFlag directly.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        if (llgroup.getVisibility() == View.VISIBLE) {

                        } else if (llgroupSub.getVisibility() == View.VISIBLE) {
                            if(subscriberList.size()>0) {
                                sharefolder(id, edtName, true,"");
                                dialog1.dismiss();
                            }else{
                                Toast.makeText(mContext, "No Subscribers Available", Toast.LENGTH_SHORT).show();
                            }

                        } else if (lleditnumber.getVisibility() == View.VISIBLE) {
                            // The typed number must be exactly 10 characters. sharefolder then
                            // puts the country code text in front of it with nothing between them.
                            if (edtName.getText().toString().length() == 10) {
                                sharefolder(id, edtName, false,"");
                                dialog1.dismiss();
                            } else {
                                Toast.makeText(mContext, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The contact branch is gated on the preview text, which
                            // setContactPreview fills, being longer than 5 characters; the
                            // recipients themselves come from the fragment's selectedContacts.
                            if (edtPreview.getText().toString().length() > 5) {
                                sharefolder(id, edtName, false,"");
                                dialog1.dismiss();
                            } else {
                                Toast.makeText(mContext, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                            }
                        }

                }
            });

            dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    AppGlobals.shareDialogVisible = 0;
                }
            });
            dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    AppGlobals.shareDialogVisible = 0;
                }
            });
            dialog1.show();
            dialog1.getWindow();
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * Sends the folder id, new name and description. The progress dialog stays up until
     * onWSResultEvent, which reloads the list on "rename_folder".
     */
    public void renamefolder(int id, EditText edtname,EditText edtdesc){
        Util.showProDialog(mContext);
        Cmd cmd= new CMDRenameFolder();
        cmd.addData("drive_folder_id",id);
        cmd.addData("folder_name",edtname.getText().toString());
        cmd.addData("description",edtdesc.getText().toString());
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null,this);
        wsInteraction.execute();

    }
    /**
     * Sends the share id whose record is removed; the reply arrives as "delete_share".
     */
    public void unshaerfolder(int id){
        Util.showProDialog(mContext);
        Cmd cmd= new CMDdelete_share();
        cmd.addData("drive_share_id",id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null,this);
        wsInteraction.execute();

    }

    /**
     * Sends the folder id; the reply arrives as "delete_folder".
     */
    public void deletefolder(int id){
        Util.showProDialog(mContext);
        Cmd cmd= new CMDDeleteDolder();
        cmd.addData("drive_folder_id",id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null,this);
        wsInteraction.execute();

    }
    /**
     * Sends the folder id with status "YES" or "NO"; the reply arrives as
     * "add_file_to_folder_permission".
     */
    public void shareFolderToOthers(int id,String status){
        Util.showProDialog(mContext);
        Cmd cmd= new CMDadd_file_to_folder_permission();
        cmd.addData("drive_folder_id",id);
        cmd.addData("status",status);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null,this);
        wsInteraction.execute();

    }

    /**
     * Every request shares the whole folder, with file id 0, channel 0 and object "FOLDER", from
     * the user's stored mobile. With action false, the fragment's selected contacts are used when
     * there are any; otherwise a single Subscriber is built from the country code and the typed
     * number. With action true and "subscriber", the recipient is modelsub.
     */
    public   void  sharefolder(int id, EditText edtname,boolean action,String subscriber){
        if(action==false) {
            if (fragment.selectedContacts.size() > 0) {
                Util.showProDialog(mContext);
                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id", id);
                cmd.addData("drive_file_id", 0);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                cmd.addData("share_with_mobile", getMultipleSelectSubscribers(fragment.selectedContacts));
                cmd.addData("shared_object", "FOLDER");
                cmd.addData("channel_id", 0);
                WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                wsInteraction.execute();
            } else {
                Util.showProDialog(mContext);
                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id", id);
                cmd.addData("drive_file_id", 0);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                // The typed number replaces anything left in selectedContacts. For example, a
                // dial-code text D and number 5551234567 become the single mobile D5551234567.
                Subscriber sub = new Subscriber();
                cmd.addData("channel_id", 0);
                sub.setMobile(countrycode.getText().toString() + edtname.getText().toString());
                fragment.selectedContacts.clear();
                fragment.selectedContacts.add(sub);
                cmd.addData("share_with_mobile", getMultipleSelectSubscribers(fragment.selectedContacts));
                cmd.addData("shared_object", "FOLDER");
                WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                wsInteraction.execute();
            }
        }
        else{
            if(subscriber.equalsIgnoreCase("subscriber")){
                Util.showProDialog(mContext);
                ArrayList<Subscriber> selectedContact = new ArrayList<>();
                Subscriber sub=new Subscriber();
                sub.setMobile(modelsub.getMobile());
                selectedContact.add(sub);

                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id", id);
                cmd.addData("drive_file_id", 0);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                cmd.addData("share_with_mobile", getMultipleSelectSubscribers(selectedContact));
                cmd.addData("shared_object", "FOLDER");
                cmd.addData("channel_id", 0);

                WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                wsInteraction.execute();

            }
        }
    }


    /**
     * Converts each Subscriber with Util.getClassObjectToJson. An exception stops the loop, and
     * only the entries converted before it are returned. An empty list gives an empty array.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> MulSubsList) {
        JSONArray subscribers = new JSONArray();
        try {
            for (Subscriber subscriber : MulSubsList) {

                subscribers.put(Util.getClassObjectToJson(subscriber));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscribers;
    }



    /**
     * offset records the requested page, so the response handler knows whether to replace or
     * append. Page 0 first resets all paging state. Any open progress dialog is dismissed before a
     * new one is shown. In the HOSPITAL category the doctor id and user role are added to the
     * request.
     */
    public void getsubscriberList(int page,String search) {
        offset = page;
        if(page==0) {
            resetData();
        }
        Util.dimissProDialog();
        Util.showProDialog(mContext);
        Cmd cmd= new CMD_get_subscriber_list_for_dropdown();
        cmd.addData("offset",page);
        cmd.addData("search",search);
        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("doctor_id",AppGlobals.doctor_id);
            cmd.addData("user_role",AppGlobals.appointment_user_role);
        }
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSubscriberListForDropdown.class,this);
        wsInteraction.execute();

    }
    /**
     * Returns paging to its start: no remembered page starts, page and offset at 0, and
     * lastitemcount at 0 so the next page-0 response is not appended as well.
     */
    private void resetData() {
        tempdetaillist.clear();
        calledPages.clear();
        initailCount=20;
        page=0;
        offset=0;
        lastitemcount=0;

    }
    /**
     * Every reply closes the progress dialog, then its action string picks the handling.
     * Successful folder actions set documenttabcount to 1 and reload page 0 through the fragment.
     * Subscriber pages are merged into the dropdown list.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("rename_folder"))
            {
                AppGlobals.documenttabcount=1;
                fragment.getDocumentList("", 0);

            }
            else if (nResponse.action.equals("add_share"))
            {
                // Only a successful share shows a confirmation toast; the other folder actions
                // just reload.
                Toast.makeText(mContext, ""+ mContext.getString(R.string.folder_shared), Toast.LENGTH_SHORT).show();

                AppGlobals.documenttabcount=1;
                fragment.getDocumentList("", 0);

            }
            else if (nResponse.action.equals("delete_share"))
            {
                AppGlobals.documenttabcount=1;
                fragment.getDocumentList("", 0);

            }
            else if (nResponse.action.equals("delete_folder"))
            {
                AppGlobals.documenttabcount=1;
                fragment.getDocumentList("", 0);

            }else if (nResponse.action.equals("add_file_to_folder_permission"))
            {
                sharableChecked = 1;
                AppGlobals.documenttabcount=1;
                fragment.getDocumentList("", 0);

            }else if (nResponse.action.equals("get_subscriber_list_for_dropdown")) {
                // A page-0 reply drops all earlier rows; later pages keep them and add to the end.
                if(offset==0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }
                tempdetaillist.clear();
                ResponseSubscriberListForDropdown subslist = (ResponseSubscriberListForDropdown) nResponse.data;
                for (SubscriberModelDropdown staff : subslist.getSubscriber_list()) {
                    tempdetaillist.add(staff);
                }
             // Page 0 builds a new list adapter through setSubList, and its row count becomes
             // initailCount.
             if(offset==0) {
                 subscriberList.addAll(tempdetaillist);
                 initailCount = tempdetaillist.size();
                 setSubList();
             }
                        // Appends only rows fetched by scrolling, and only when the page holds 1
                        // to 20 rows. For example, 7 rows give subtemp 13; with 20 rows already
                        // shown, they are inserted at position 20 with a count of 7. An empty
                        // page, or one over 20, is not appended.
                        if(lastitemcount>=10) {
                            ArrayList<SubscriberModelDropdown> newItems = new ArrayList<>();
                            newItems = tempdetaillist;
                            int subtemp = 20 - tempdetaillist.size();
                            if (subtemp >= 0 && subtemp < 20) {
                                int position = subscriberList.size();
                                subscriberList.addAll(newItems);
                                // initailCount grows by 20 for each appended page, whatever its
                                // real size. The appended rows are reported as inserted after the
                                // rows already shown.
                                initailCount = initailCount + 20;
                                spinnerSub.getAdapter().notifyItemRangeInserted(position, newItems.size());
                            }
                        }


            }
        }else{
            // A failed first page empties the dropdown; a failed later page leaves the loaded rows
            // alone and shows nothing.
            if (nResponse.action.equals("get_subscriber_list_for_dropdown")) {
                if(offset==0) {
                    subscriberList.clear();
                    if (spinnerSub.getAdapter() != null) {
                        spinnerSub.getAdapter().notifyDataSetChanged();
                    }
                }
            }else{
                // The failed delete reloads the list so the row removed before the reply comes
                // back, and then the server message is shown like any other failure.
                if (nResponse.action.equals("delete_folder")) {
                    AppGlobals.documenttabcount=1;
                    fragment.getDocumentList("", 0);
                }
                Util.showCenteredToast(mContext, nResponse.getMessage());
                return;
            }
        }
    }

    /**
     * Puts the folder path on the clipboard under the label "Message", then hands
     * Util.shareDocumaent a text naming the user, the folder and the path.
     */
    public void copyLink(int pos) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Message", mDataSet.get(pos).getFolder_path());
        clipboard.setPrimaryClip(clip);
        Util.shareDocumaent(mContext, AppPreferences.getInstance(mContext).getUserName() + " has shared folder " + mDataSet.get(pos).getFolder_name() + " click here " + mDataSet.get(pos).getFolder_path());
    }

    /**
     * Shows a short snackbar with an "Action" button that has no click handler.
     */
    public void showSnackBar(View view, String text) {
        Snackbar.make(view, "" + text, Snackbar.LENGTH_SHORT).setAction("Action", null).show();
    }

    @Override
    public DocumentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Both layouts must contain every id the ViewHolder looks up and wires, or its
        // setOnClickListener calls throw NullPointerException.
        if(ltype==1) {
            v= LayoutInflater.from(mContext).inflate(R.layout.document_list_item_detail, parent, false);
        } else
            v = LayoutInflater.from(mContext).inflate(R.layout.document_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Fills a row from its model. The file count, share count and folder id are parsed from
     * strings, so a value that is not numeric throws here.
     */
    @Override
    public void onBindViewHolder(final DocumentListAdapter.ViewHolder holder, final int position) {
        int countmemo =0;
        // countmemo is 0, so the shown total equals the server's total_file_count.
        int counttotal =  Integer.parseInt(mDataSet.get(position).getTotal_file_count())+countmemo;
        holder.filescount.setText(""+counttotal);

        holder.openmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set again on every bind, so the menu button always acts on the
                // model the holder currently shows.
                holder.showPopupWindow(view, position);
            }
        });
        // The thumbnail goes into img2 for the detail layout and img1 otherwise. Received folders
        // get the received icon with a transparent filter; own folders get the folder icon tinted
        // colorFAB2.
        if(ltype==1){
            if (mDataSet.get(position).getShare_folder().equalsIgnoreCase("yes")) {
                holder.img2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.received_folder_thumb));
                holder.img2.setColorFilter(mContext.getResources().getColor(R.color.transparent));
            } else {
                holder.img2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.folder_thumb));
                holder.img2.setColorFilter(mContext.getResources().getColor(R.color.colorFAB2));
            }
        }else {
            if (mDataSet.get(position).getShare_folder().equalsIgnoreCase("yes")) {
                holder.img1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.received_folder_thumb));
                holder.img1.setColorFilter(mContext.getResources().getColor(R.color.transparent));
            } else {
                holder.img1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.folder_thumb));
                holder.img1.setColorFilter(mContext.getResources().getColor(R.color.colorFAB2));
            }
        }

        String name = mDataSet.get(position).getFolder_name();
        holder.mTextView.setText(name);
        // The share badge appears only on the user's own folders that are shared with at least one
        // mobile; received folders never show it.
        if (Integer.parseInt(mDataSet.get(position).getShare_count()) > 0 && mDataSet.get(position).getShare_folder().equalsIgnoreCase("NO")) {
            holder.folderShared.setVisibility(View.VISIBLE);
            holder.shareCount.setText(mDataSet.get(position).getShare_count());
        } else {
            holder.folderShared.setVisibility(View.GONE);
            holder.shareCount.setText("");
        }

        // The unread count is read from ChatDao on every bind. The badge is hidden at 0 but its
        // text is still set.
        int count = ChatDao.getInstance(mContext).getDocumentUnReadCount(Integer.parseInt(mDataSet.get(position).getFolder_id()));
        if (count >= 1)
            holder.unreadcount.setVisibility(View.VISIBLE);
        else
            holder.unreadcount.setVisibility(View.GONE);
        holder.unreadcount.setText("" + count);
        if (mDataSet.get(position).getAllow_add_file().equalsIgnoreCase("YES")) {
            holder.imgsharable.setImageResource(R.drawable.sharable_checked);
        } else {
            holder.imgsharable.setImageResource(R.drawable.sharable3);
        }
    }

    /**
     * Returns the shared static list itself, not a copy.
     */
    public static ArrayList<NewFolderModel> getSelectedList() {
        return selectedList;
    }


    @Override
    public int getItemCount() {
        return mDataSet.size();
    }


    /**
     * Wraps subscriberList itself in a new adapter, so later pages added to that list show once
     * notifyItemRangeInserted is called. Called only for a page-0 response.
     */
    public void setSubList() {
        spinnerSub.setLayoutManager(mLayoutManager1);
        albumdataAdaptersub = new SpinnerAdapterSubscriber(mContext, subscriberList);
        spinnerSub.setAdapter(albumdataAdaptersub);
    }


    /**
     * data and mArrayList both refer to the outer subscriberList, so appends made by the response
     * handler are seen directly.
     */
    public class SpinnerAdapterSubscriber extends RecyclerView.Adapter<SpinnerAdapterSubscriber.ViewHolder> {

        Context context;
        ArrayList<SubscriberModelDropdown> data;
        ArrayList<SubscriberModelDropdown> mArrayList;
        LayoutInflater inflter;

        public SpinnerAdapterSubscriber(Context applicationContext, ArrayList<SubscriberModelDropdown> channels) {
            this.context = applicationContext;
            this.data = channels;
            this.mArrayList = channels;

            inflter = LayoutInflater.from(applicationContext);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView textView;
            private CardView card_view;
            public ViewHolder(View v) {
                super(v);
                textView = (TextView) v.findViewById(R.id.textView);
                card_view = (CardView)v.findViewById(R.id.card_view);

                card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped subscriber becomes modelsub and its label goes into the
                        // preview. The list then hides, leaving submitsub to send the share.
                        modelsub = data.get(getAdapterPosition());
                        // A username is shown before the mobile unless it is null, the text "null"
                        // or empty; onBindViewHolder applies the same rule.
                        if (data.get(getAdapterPosition()).getUsername()!= null&&!data.get(getAdapterPosition()).getUsername().equals("null")&&!data.get(getAdapterPosition()).getUsername().equals("") ) {
                            edtPreview.setText(data.get(getAdapterPosition()).getUsername() + " " + data.get(getAdapterPosition()).getMobile());
                        }
                        else{
                            edtPreview.setText(data.get(getAdapterPosition()).getMobile());
                        }
                        llgroupSub.setVisibility(View.GONE);




                    }
                });
            }
        }


        @Override
        public SpinnerAdapterSubscriber.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v= LayoutInflater.from(context).inflate(R.layout.subscriber_item, parent, false);
            SpinnerAdapterSubscriber.ViewHolder vh = new SpinnerAdapterSubscriber.ViewHolder(v);
            return vh;


        }

        @Override
        public void onBindViewHolder(final SpinnerAdapterSubscriber.ViewHolder holder, final int position) {


            if (data.get(position).getUsername()!=null&&!data.get(position).getUsername().equals("null")&&!data.get(position).getUsername().equals("")) {
                holder.textView.setText(data.get(position).getUsername()+" "+data.get(position).getMobile());
            }
            else{
                holder.textView.setText(data.get(position).getMobile());
            }

        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Writes the picked contacts into the share dialog's preview, so a share dialog must already
     * have been opened. The list must hold at least one contact, or get(0) throws. For example,
     * three contacts whose first has name N and mobile M give "N-M And 2 more..".
     */
    public void setContactPreview(ArrayList<Subscriber> contacts){

        if(contacts.size()>1) {
            if (contacts.get(0).getName()!=null) {
                edtPreview.setText(contacts.get(0).getName()+"-"+ contacts.get(0).getMobile() + " And " + (contacts.size() - 1) + " more..");
            } else {
                edtPreview.setText(contacts.get(0).getMobile() + " And " + (contacts.size() - 1) + " more..");
            }
        }else{
            if (contacts.get(0).getName()!=null) {
                edtPreview.setText(contacts.get(0).getName()+"-"+contacts.get(0).getMobile());
            } else {
                edtPreview.setText("" + contacts.get(0).getMobile());
            }

        }
    }

    /**
     * Drop-down adapter over DocumentPrivateGroupModel items that shows each item's channel name.
     * getView inflates a new row on every call, and item ids are just positions.
     */
    public class SpinnerAdapter extends BaseAdapter {

        Context context;
        ArrayList<DocumentPrivateGroupModel> data;
        LayoutInflater inflter;

        public SpinnerAdapter(Context applicationContext, ArrayList<DocumentPrivateGroupModel> channels) {
            this.context = applicationContext;
            this.data = channels;
            inflter = LayoutInflater.from(applicationContext);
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
            View view1 = inflter.inflate(R.layout.drop_downon_xml, null);
            TextView names =  view1.findViewById(R.id.textView);
            names.setText(data.get(i).getChannel_name());

            return view1;
        }
    }
}
