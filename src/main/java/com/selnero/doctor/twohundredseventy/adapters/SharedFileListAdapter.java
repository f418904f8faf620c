/*
 * Lists shared files as cards and lets the user act on each one: unshare it, share it again, copy
 * its link, view who shared it, or open it in a detail screen. The share dialog takes the
 * recipient in one of three ways: a typed number with a country dial code, contacts picked through
 * the owning fragment, or one subscriber from a paged list fetched from the server. Every request
 * goes out through WSInteraction with this adapter as listener, and onWSResultEvent handles each
 * reply by its action name. The share dialog's views are stored in adapter fields so that the
 * country picker callback, setContactPreview and the dropdown rows can reach them, which means
 * sharefolderDialog must have run first.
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
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DocumentFileDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.NewDocumentMain;
import com.selnero.doctor.twohundredseventy.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseSubscriberListForDropdown;
import com.selnero.doctor.twohundredseventy.datamodels.ShareFileList;
import com.selnero.doctor.twohundredseventy.datamodels.Subscriber;
import com.selnero.doctor.twohundredseventy.datamodels.SubscriberModelDropdown;
import com.selnero.doctor.twohundredseventy.fragments.DocumentSharedFileFrag;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDShareFolder;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_subscriber_list_for_dropdown;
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
 * The three item-touch callbacks do nothing and never intercept, so touches reach the rows; the
 * WSEventListener side receives the reply to every request this adapter sends.
 */
public class SharedFileListAdapter extends RecyclerView.Adapter<SharedFileListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {

    /**
     * Static, so one list is shared by every instance; each constructor call clears it, and
     * getSelectedList hands out this same list object.
     */
    static ArrayList<ShareFileList> selectedList = new ArrayList<>();
    /**
     * A new manager is created for each share dialog, and setSubList attaches it to spinnerSub;
     * the scroll listener reads row counts and positions from it.
     */
    LinearLayoutManager mLayoutManager1;
    /**
     * Rebuilt by setSubList each time a first page of subscribers arrives.
     */
    SpinnerAdapterSubscriber albumdataAdaptersub;
    /**
     * This field and the dialog views below it are assigned only in sharefolderDialog, so they
     * point at the share dialog opened most recently by any card.
     */
    ImageView clearEdtPreview;
    EditText edtPreview;
    LinearLayout llgroupSub;
    private ImageView codebtn;
    private TextView countrycode;
    private Dialog dialog;
    int flagSearch = 0;
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
    ArrayList<SubscriberModelDropdown> tempdetaillist = new ArrayList<>();
    /**
     * The page boundary last reached while scrolling; later dropdown pages are appended in
     * onWSResultEvent only while it is at least 10.
     */
    int lastitemcount = 0;
    /**
     * Set to the size of the first page, raised by 20 for each appended page, and put back to 20
     * by resetData.
     */
    int initailCount = 20;
    /**
     * Counts the pages requested by scrolling; only resetData sets it back to 0.
     */
    int page;
    /**
     * The page number of the most recent dropdown request; the reply handler uses 0 here to mean
     * "replace the list" rather than "append".
     */
    int offset;
    /**
     * The page boundaries (10, 20, ...) that have already triggered a request in the current list.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    RelativeLayout rlPreview;
    private Context mContext;
    private ArrayList<ShareFileList> mDataSet;
    /**
     * Chooses the row layout in onCreateViewHolder: 1, 2, or any other value.
     */
    private int flag;
    /**
     * One picker per adapter; setListener rebinds its callback each time a share dialog is built.
     */
    private CountryPicker mCountryPicker;
    ArrayList<DocumentPrivateGroupModel> myList;

    RecyclerView spinnerSub;
    /**
     * The dropdown row tapped last; sharefolderDialog sets it to null, and the subscriber share
     * button refuses to send until a row sets it again.
     */
    SubscriberModelDropdown modelsub;
    /**
     * Owns selectedContacts, contact picking, row removal and list reloading, all of which this
     * adapter calls.
     */
    DocumentSharedFileFrag fragment;
    private String name;

    /**
     * Each listener reads getAdapterPosition when it fires, so an action uses the row's position
     * at tap time rather than its position when it was bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView mTextView;
        public ImageView delete;
        public ImageView share;
        public ImageView link;
        public ImageView img1;
        public ImageView video;
        public ImageView fileinfo;
        public CardView mCardView;
        public ImageView openMenu;
        public ImageView checked;
        /**
         * Recipient mode of this card's share dialog: 1 typed number (the starting mode), 2 picked
         * contacts, 3 subscriber list; clearEdtPreview uses it to restore that mode's layout.
         */
        int selectionFlag = 1;
        public ImageView edit;
        Dialog deleteDialog;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            mCardView = (CardView) v.findViewById(R.id.card_view);
            mTextView = (TextView) v.findViewById(R.id.foldername);
            delete = (ImageView) v.findViewById(R.id.delete);
            share = (ImageView) v.findViewById(R.id.share);
            link = (ImageView) v.findViewById(R.id.link);
            img1 = (ImageView) v.findViewById(R.id.img1);
            video = (ImageView) v.findViewById(R.id.video);
            fileinfo = (ImageView) v.findViewById(R.id.info);
            openMenu = (ImageView) v.findViewById(R.id.openMenu);
            checked = (ImageView) v.findViewById(R.id.checked);
            //popup open
            openMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopupWindow(view);
                }
            });

            //delete
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    deletDialog(pos);
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    sharefolderDialog(mDataSet.get(pos).getId(), pos);
                }
            });
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    copyLink(pos);
                }
            });

            fileinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    infoDialog(pos);
                }
            });

            // Finds the same view as the img1 field; inside this constructor the local variable
            // shadows the field.
            ImageView img1 = (ImageView) v.findViewById(R.id.img1);
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // Launched with request code 200 through NewDocumentMain, so mContext must be
                    // a NewDocumentMain or the cast throws ClassCastException.
                    Intent i = new Intent(mContext, DocumentFileDetailActivity.class);
                    String getrec = mDataSet.get(pos).getDownload_key();
                    i.putExtra("title", getrec);
                    i.putExtra("KEY", mDataSet.get(pos).getFile_name());
                    i.putExtra("SIZE", mDataSet.get(pos).getFile_size());
                    i.putExtra("ID", mDataSet.get(pos).getDrive_share_id());
                    i.putExtra("FILE_ID", mDataSet.get(pos).getId());
                    i.putExtra("FLAG", "UNSHARE");
                    i.putExtra("CAPTION", mDataSet.get(pos).getCaption());
                    i.putExtra("TYPE", mDataSet.get(pos).getFile_type());
                    i.putExtra("POS", pos);
                    i.putExtra("IMAGE_URL", mDataSet.get(pos).getFile_path());
                    i.putExtra("DATE", mDataSet.get(pos).getCreated());
                    ((NewDocumentMain) mContext).startActivityForResult(i, 200);
                }
            });
            img1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showPopupWindow(view);
                    // Returning true consumes the long press, so the release does not also reach
                    // the click listener on img1.
                    return true;
                }
            });
        }

        /**
         * Turns the card green while its menu is open; the dismiss listener set after show() turns
         * it back to lightGray3.
         */
        void showPopupWindow(View view) {
            PopupMenu popup = new PopupMenu(mContext, view);
            mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.green_color));
            //(optional) show items with icon (hidden option)
            try {
                // Finds the PopupMenu field named mPopup by reflection and calls
                // setForceShowIcon(true) on the object it holds, so the menu draws its icons; any
                // failure is caught and printed, and the menu then shows without icons.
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

            //inflating menu from xml resource
            popup.getMenuInflater().inflate(R.menu.shared_folder_menu, popup.getMenu());
            // Each item runs the same action as the matching card button, with the position read
            // when the item is chosen; true is returned for every item, including ids not listed
            // here.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.info3:
                            int pos = getAdapterPosition();
                            infoDialog(pos);
                            break;
                        case R.id.delete3:
                            pos = getAdapterPosition();
                            deletDialog(pos);
                            break;
                        case R.id.share3:
                            pos = getAdapterPosition();
                            sharefolderDialog(mDataSet.get(pos).getId(), pos);
                            break;
                        case R.id.link3:
                            pos = getAdapterPosition();
                            copyLink(pos);
                            break;
                    }
                    return true;
                }
            });

            //displaying the popup
            popup.show();

            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightGray3));
                }
            });

        }

        //open dialog box
        private void deletDialog(final int pos) {
            // Asks for confirmation; submitting closes the dialog, sends a delete_share request
            // and tells the fragment to drop the row right away, without waiting for the reply,
            // which then reloads the list in onWSResultEvent.
            deleteDialog = new Dialog(mContext);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.unsharedialog);
            deleteDialog.setCancelable(true);
            final TextView txthead = (TextView) deleteDialog.findViewById(R.id.txthead);
            txthead.setText(mContext.getString(R.string.sure_unshare_file));
            TextView submit = (TextView) deleteDialog.findViewById(R.id.submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    // The share id is read from row pos before the fragment is told to remove that
                    // position.
                    unshaerfolder(mDataSet.get(pos).getDrive_share_id());
                    fragment.remove(pos, 3);
                }
            });
            deleteDialog.show();
            deleteDialog.getWindow();
            // The transparent background lets the layout's own shape show; the window is as wide
            // as the screen and as tall as its content.
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            deleteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Puts the file path on the clipboard under the label "Message", then passes a sentence
         * with the user name, file name and path to Util.shareDocumaent.
         */
        public void copyLink(int pos) {
            ClipboardManager clipboard = (ClipboardManager)
                    mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Message", mDataSet.get(pos).getFile_path());
            clipboard.setPrimaryClip(clip);
            Util.shareDocumaent(mContext, AppPreferences.getInstance(mContext).getUserName() + " has shared file " + mDataSet.get(pos).getFile_name() + " link " + mDataSet.get(pos).getFile_path());
        }

        /**
         * The share and info dialogs this card opened last.
         */
        Dialog dialog1, info;

        /**
         * Shows who shared the row's file, from which mobile and when; the one button only closes
         * the dialog.
         */
        private void infoDialog(final int pos) {
            info = new Dialog(mContext);
            info.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info.setContentView(R.layout.document_info_dialog);
            final TextView name = (TextView) info.findViewById(R.id.created_name);
            final TextView number = (TextView) info.findViewById(R.id.created_number);
            final TextView submit1 = (TextView) info.findViewById(R.id.submit);
            final TextView date = (TextView) info.findViewById(R.id.created_date);
            name.setText(mDataSet.get(pos).getUsername());
            number.setText(mDataSet.get(pos).getShare_from_mobile());
            date.setText(mDataSet.get(pos).getShare_time());
            submit1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.dismiss();
                }
            });
            info.show();
            info.getWindow();
            info.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            info.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        /**
         * id is the file id sent as drive_file_id. The fragment's selected contacts and modelsub
         * are cleared first, so a pick made in an earlier dialog is not sent from this one.
         */
        private void sharefolderDialog(final int id, final int pos) {
            fragment.selectedContacts.clear();
            modelsub = null;
            dialog1 = new Dialog(mContext);
            // reopened by the country picker after a country is chosen
            dialog = dialog1;
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.document_share_popup);

            codebtn = (ImageView) dialog1.findViewById(R.id.codebtn);
            countrycode = (TextView) dialog1.findViewById(R.id.countrycode);
            LinearLayout pickcontact = (LinearLayout) dialog1.findViewById(R.id.pickcontact);
            final LinearLayout llgroup = (LinearLayout) dialog1.findViewById(R.id.llgroup);
            llgroupSub = (LinearLayout) dialog1.findViewById(R.id.llgroupSub);
            LinearLayout Group = (LinearLayout) dialog1.findViewById(R.id.Group);
            LinearLayout inputnumber = (LinearLayout) dialog1.findViewById(R.id.inputnumber);
            final LinearLayout lleditnumber = (LinearLayout) dialog1.findViewById(R.id.lleditnumber);

            final EditText edtName = (EditText) dialog1.findViewById(R.id.edtName);
            final EditText edtsearch = (EditText) dialog1.findViewById(R.id.edtsearch);
            edtPreview = (EditText) dialog1.findViewById(R.id.edtPreview);
            rlPreview = (RelativeLayout) dialog1.findViewById(R.id.rlPreview);
            clearEdtPreview = (ImageView) dialog1.findViewById(R.id.clearEdtPreview);
            TextView submit = (TextView) dialog1.findViewById(R.id.submit);
            final TextView txthead = (TextView) dialog1.findViewById(R.id.txthead);
            TextView submitsub = (TextView) dialog1.findViewById(R.id.submitsub);
            ImageView img_search = (ImageView) dialog1.findViewById(R.id.img_search);
            TextView view3 = (TextView) dialog1.findViewById(R.id.txtNomypersonalspace);
            edtPreview = (EditText) dialog1.findViewById(R.id.edtPreview);

            // An empty search box sends an empty search string; either way page 0 is asked for,
            // which resets all paging state in getsubscriberList.
            img_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (edtsearch.getText().length() > 0) {
                        try {
                            getsubscriberList(0, edtsearch.getText().toString());
                        } catch (Exception e) {

                        }
                    } else {
                        getsubscriberList(0, "");
                    }
                }
            });

            // Binds the picker callback to this dialog; it has to come after codebtn and
            // countrycode are assigned, because the callback writes to those fields.
            setListener();

            // Set to 1 while a share dialog is up; the dismiss and cancel listeners set it to 0,
            // and the picker callback sets it back to 1 when it reopens the dialog.
            AppGlobals.shareDialogVisible = 1;
            // The subscriber option is shown for ADMIN or STAFF in the Hospital category, and for
            // role id 5 in any other category.
            if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") ||
                        AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                    Group.setVisibility(View.VISIBLE);
                } else {
                    Group.setVisibility(View.GONE);
                }
            } else {
                if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                    Group.setVisibility(View.VISIBLE);
                } else {
                    Group.setVisibility(View.GONE);
                }
            }
            txthead.setText("File Share");

            edtName.setSelected(true);
            edtName.requestFocus();

            // The share dialog is dismissed while the picker is shown, so its dismiss listener
            // sets shareDialogVisible to 0; the picker callback shows it again.
            codebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // calling picker
                    mCountryPicker.show(((NewDocumentMain) mContext).getSupportFragmentManager(), "COUNTRY_PICKER");
                    dialog1.dismiss();


                }
            });

            spinnerSub = (RecyclerView) dialog1.findViewById(R.id.spinnerSub);
            // A new dialog starts with no used page boundaries; page itself is zeroed later, when
            // getsubscriberList(0, ...) calls resetData.
            calledPages.clear();

            mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            spinnerSub.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastVisibleItemPosition = 1;
                    int totalItemCount = mLayoutManager1.getItemCount();
                    if (mLayoutManager1 instanceof LinearLayoutManager) {
                        if (lastVisibleItemPosition != 0) {
                            lastVisibleItemPosition = mLayoutManager1.findLastVisibleItemPosition();
                        }
                        // The next page is requested when the last visible row reaches a new
                        // multiple of 10 while scrolling down, even if a fast scroll skips the
                        // exact row. calledPages holds the multiples already used, so reaching
                        // row 10 twice sends only one request. Rows 10 and 20 send pages 1 and 2,
                        // and page is what goes out as "offset".
                        int pagePosition = lastVisibleItemPosition - lastVisibleItemPosition % 10;
                        // For example, a last visible row of 27 gives 27 - 7 = 20. When no row is
                        // visible the position is -1, giving -1 - (-1) = 0, which fails this test.
                        if (pagePosition >= 10 && dy > 0) {
                            // Recorded even when this boundary was already requested, because the
                            // reply handler appends a page only while lastitemcount is at least
                            // 10.
                            lastitemcount = pagePosition;
                            if (!calledPages.contains(pagePosition)) {
                                page++;
                                calledPages.add(pagePosition);
                                getsubscriberList(page, edtsearch.getText().toString());
                            }
                        }
                    }
                }
            });
            // Always empties the preview. If it held more than one character, the layout of the
            // current mode is restored first, and mode 2 also starts contact picking again.
            clearEdtPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionFlag == 1) {
                        if (edtPreview.getText().length() > 1) {
                            lleditnumber.setVisibility(View.VISIBLE);
                            llgroup.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.GONE);
                            submit.setVisibility(View.VISIBLE);
                            submitsub.setVisibility(View.GONE);
                            rlPreview.setVisibility(View.GONE);
                        }
                    } else if (selectionFlag == 2) {
                        if (edtPreview.getText().length() > 1) {
                            fragment.selectContact();
                            llgroup.setVisibility(View.GONE);
                            lleditnumber.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.GONE);
                            submit.setVisibility(View.VISIBLE);
                            submitsub.setVisibility(View.GONE);
                            rlPreview.setVisibility(View.VISIBLE);
                        }
                    } else if (selectionFlag == 3) {
                        if (edtPreview.getText().length() > 1) {
                            llgroup.setVisibility(View.GONE);
                            lleditnumber.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.VISIBLE);
                            submit.setVisibility(View.GONE);
                            edtsearch.requestFocus();
                            rlPreview.setVisibility(View.VISIBLE);
                            edtPreview.setText("");
                            submitsub.setVisibility(View.VISIBLE);
                        }
                    }
                    edtPreview.setText("");
                }
            });


            // Mode 3: shows the subscriber search list and submitsub instead of submit, then loads
            // the first page with no search text.
            Group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectionFlag = 3;
                    edtsearch.requestFocus();
                    llgroup.setVisibility(View.GONE);
                    lleditnumber.setVisibility(View.GONE);
                    llgroupSub.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                    rlPreview.setVisibility(View.VISIBLE);
                    edtPreview.setText("");
                    submitsub.setVisibility(View.VISIBLE);
                    getsubscriberList(0, "");

                }
            });
            // Mode 2: fragment.selectContact starts contact picking, and setContactPreview writes
            // the chosen contacts into edtPreview.
            pickcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectionFlag = 2;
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

            // Mode 1: shows the number entry with country code and hides the preview.
            inputnumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectionFlag = 1;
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
                public void onClick(View view) {
                    // A dropdown row must have been tapped in this dialog, which sets modelsub, the
                    // mobile that gets sent; the preview text is only checked for length.
                    if (modelsub != null && edtPreview.getText().toString().length() > 5) {
                        // Passing true with "subscriber" is the only way into sharefile's
                        // subscriber branch, which sends modelsub's mobile alone.
                        sharefile(id, edtName, true, "subscriber");
                        dialog1.dismiss();
                    } else {
                        Toast.makeText(mContext, "Please enter valid number", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // In number mode the typed text must be exactly 10 characters, so a 9-character entry
            // is refused. selectedContacts is cleared so that sharefile builds the recipient from
            // the dial code and the typed text. In contact mode the preview needs more than 5
            // characters; if the fragment then holds no contacts, sharefile also falls back to the
            // dial code plus edtName.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lleditnumber.getVisibility() == View.VISIBLE) {
                        if (edtName.getText().toString().length() == 10) {
                            fragment.selectedContacts.clear();
                            sharefile(id, edtName, false, "");
                            dialog1.dismiss();
                        } else {
                            Toast.makeText(mContext, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (edtPreview.getText().toString().length() > 5) {
                            sharefile(id, edtName, false, "");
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
            dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Returning false means the RecyclerView never takes over a touch stream here, so onTouchEvent
     * is never called for one.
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
     * Creates one country picker titled "Select Country" and empties the shared static selection
     * list.
     */
    public SharedFileListAdapter(Context context, ArrayList<ShareFileList> list, int flag, ArrayList<DocumentPrivateGroupModel> myList, DocumentSharedFileFrag fragment) {
        mContext = context;
        mDataSet = list;
        this.flag = flag;
        mCountryPicker = CountryPicker.newInstance("Select Country");
        this.myList = myList;
        this.fragment = fragment;
        selectedList.clear();
    }

    /**
     * When a country is chosen, its dial code goes into countrycode and its flag into codebtn, the
     * picker closes, and the share dialog held in the dialog field is shown again.
     */
    private void setListener() {
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                countrycode.setText(dialCode);
                codebtn.setImageResource(flagDrawableResID);
                mCountryPicker.dismiss();
                dialog.show();
                AppGlobals.shareDialogVisible = 1;
            }
        });
    }

    /**
     * Every request is CMDShareFolder with folder id 0, the given file id, the user's own mobile
     * and shared_object FILE. With action false it sends the fragment's selected contacts, or,
     * when there are none, one Subscriber whose mobile is the dial code text followed directly by
     * edtname's text. With action true and "subscriber" it sends only modelsub's mobile plus
     * channel_id 0; with action true and any other string nothing is sent. The progress dialog
     * opened here is closed in onWSResultEvent.
     */
    public void sharefile(int id, EditText edtname, boolean action, String subscriber) {
        if (!action) {
            if (fragment.selectedContacts.size() > 0) {
                Util.showProDialog(mContext);
                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id", 0);
                cmd.addData("drive_file_id", id);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                cmd.addData("share_with_mobile", getMultipleSelectSubscribers(fragment.selectedContacts));
                cmd.addData("shared_object", "FILE");
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
            } else {
                Util.showProDialog(mContext);
                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id", 0);
                cmd.addData("drive_file_id", id);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                Subscriber sub = new Subscriber();
                sub.setMobile(countrycode.getText().toString() + edtname.getText().toString());
                // The single built contact replaces the fragment's selection and stays there until
                // the next clear.
                fragment.selectedContacts.clear();
                fragment.selectedContacts.add(sub);
                cmd.addData("share_with_mobile", getMultipleSelectSubscribers(fragment.selectedContacts));
                cmd.addData("shared_object", "FILE");
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
            }
        } else {
            if (subscriber.equalsIgnoreCase("subscriber")) {
                Util.showProDialog(mContext);
                ArrayList<Subscriber> selectedContact = new ArrayList<>();
                Subscriber sub = new Subscriber();
                sub.setMobile(modelsub.getMobile());
                selectedContact.add(sub);
                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id", 0);
                cmd.addData("drive_file_id", id);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                cmd.addData("share_with_mobile", getMultipleSelectSubscribers(selectedContact));
                cmd.addData("shared_object", "FILE");
                cmd.addData("channel_id", 0);
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

            }
        }
    }

    /**
     * Converts each subscriber with Util.getClassObjectToJson, in list order; an empty list gives
     * an empty array, and an exception ends the loop, returning only the entries added before it.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> MulSubsList) {
        JSONArray Array = new JSONArray();
        try {
            for (Subscriber re : MulSubsList) {
                Array.put(Util.getClassObjectToJson(re));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Array;
    }

    /**
     * Sends a delete_share request for the given share id; the reply reloads the list.
     */
    public void unshaerfolder(int id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * offset is recorded before sending, and there is only one offset, so a reply is read with the
     * offset of the most recent request. Page 0 first resets paging through resetData. Any open
     * progress dialog is closed before a new one opens. The Hospital category also sends doctor_id
     * and user_role, and the reply is parsed as ResponseSubscriberListForDropdown.
     */
    public void getsubscriberList(int page, String search) {
        offset = page;
        if (page == 0) {
            resetData();
        }
        Util.dimissProDialog();
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_get_subscriber_list_for_dropdown();
        cmd.addData("offset", page);
        cmd.addData("search", search);
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("doctor_id", AppGlobals.doctor_id);
            cmd.addData("user_role", AppGlobals.appointment_user_role);
        }
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSubscriberListForDropdown.class, this).execute();

    }

    /**
     * Also zeroes lastitemcount, so a first page is never appended a second time by the paging
     * branch of onWSResultEvent.
     */
    private void resetData() {
        tempdetaillist.clear();
        calledPages.clear();
        initailCount = 20;
        page = 0;
        offset = 0;
        lastitemcount = 0;
    }

    /**
     * Every reply first closes the progress dialog. Successful share and unshare replies set
     * documenttabcount and make the fragment reload its list from offset 0; a successful dropdown
     * reply fills or extends subscriberList. Failed replies show the server message, except
     * dropdown failures, which only empty the list when the request was for the first page.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("add_share")) {
                Toast.makeText(mContext, "Folder Shared Successfully", Toast.LENGTH_SHORT).show();
                AppGlobals.documenttabcount = 3;
                fragment.getDocumentList("", 0);
            } else {
                if (nResponse.action.equals("delete_file")) {
                    AppGlobals.documenttabcount = 2;
                    fragment.getDocumentList("", 0);
                }else {
                    if (nResponse.action.equals("delete_share")) {
                        AppGlobals.documenttabcount = 3;
                        fragment.getDocumentList("", 0);
                    } else {
                        // A reply for offset 0 replaces subscriberList and rebuilds the row
                        // adapter through setSubList; later pages go through the append branch
                        // below.
                        if (nResponse.action.equals("get_subscriber_list_for_dropdown")) {
                            if (offset == 0) {
                                tempdetaillist.clear();
                                subscriberList.clear();
                            }
                            tempdetaillist.clear();
                            // The data has already been parsed as the response class named in
                            // getsubscriberList.
                            ResponseSubscriberListForDropdown subslist = (ResponseSubscriberListForDropdown) nResponse.data;

                            for (SubscriberModelDropdown staff : subslist.getSubscriber_list()) {
                                tempdetaillist.add(staff);
                            }

                            if (offset == 0) {
                                subscriberList.addAll(tempdetaillist);
                                initailCount = tempdetaillist.size();
                                setSubList();
                            }

                            if (lastitemcount >= 10) {
                                ArrayList<SubscriberModelDropdown> newItems = new ArrayList<>();
                                newItems = tempdetaillist;
                                // subtemp is 20 minus the page size: 20 rows give 0 and 7 rows
                                // give 13, and both are appended; 0 rows give 20 and more than 20
                                // rows give a negative value, and neither is appended.
                                int subtemp = 20 - tempdetaillist.size();
                                if (subtemp == 0) {
                                    int lastPosition = subscriberList.size();
                                    subscriberList.addAll(newItems);
                                    initailCount = initailCount + 20;
                                    // initailCount grows by 20 per appended page whatever the real
                                    // page size. The appended rows are reported as inserted from
                                    // the old end of the list.
                                    spinnerSub.getAdapter().notifyItemRangeInserted(lastPosition, newItems.size());
                                } else {
                                    if (subtemp > 0 && subtemp < 20) {
                                        int lastPosition = subscriberList.size();
                                        subscriberList.addAll(newItems);
                                        initailCount = initailCount + 20;
                                        spinnerSub.getAdapter().notifyItemRangeInserted(lastPosition, newItems.size());
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } else {
            // Before any first page has arrived, spinnerSub has no adapter, so the change is
            // reported only when one is attached.
            if (nResponse.action.equals("get_subscriber_list_for_dropdown")) {
                if (offset == 0) {
                    subscriberList.clear();
                    if (spinnerSub.getAdapter() != null) {
                        spinnerSub.getAdapter().notifyDataSetChanged();
                    }
                }
            } else {
                Util.showCenteredToast(mContext, nResponse.getMessage());
            }
        }
    }

    /**
     * All three layouts use the same holder, so each must contain the openMenu, delete, share,
     * link, info and img1 views, or setting a listener on a missing view throws
     * NullPointerException.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        if (flag == 1) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.document_list_item, parent, false);
            viewHolder = new ViewHolder(v);
        } else {
            if (flag == 2) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.shared_document_item, parent, false);
                viewHolder = new ViewHolder(v);
            } else {
                View v = LayoutInflater.from(mContext).inflate(R.layout.ducument_file_item, parent, false);
                viewHolder = new ViewHolder(v);
            }
        }
        return viewHolder;
    }

    /**
     * The thumbnail is always loaded from file_path; "Video", in any case, uses the trans
     * placeholder and shows the video badge, while IMAGE and every other type use file_placeholder
     * and hide it. A null file type throws NullPointerException.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTextView.setText(mDataSet.get(position).getFile_name());
        if (mDataSet.get(position).getFile_type().equalsIgnoreCase("IMAGE")) {
            Util.loadImage(holder.img1, mDataSet.get(position).getFile_path(), R.drawable.file_placeholder);
            holder.video.setVisibility(View.GONE);
        } else {
            if (mDataSet.get(position).getFile_type().equalsIgnoreCase("Video")) {
                Util.loadImage(holder.img1, mDataSet.get(position).getFile_path(), R.drawable.trans);
                holder.video.setVisibility(View.VISIBLE);
            } else {
                Util.loadImage(holder.img1, mDataSet.get(position).getFile_path(), R.drawable.file_placeholder);
                holder.video.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Returns the shared static list itself, so callers see the constructor's clear and any later
     * changes.
     */
    public static ArrayList<ShareFileList> getSelectedList(){
        return selectedList;
    }

    /**
     * Needs spinnerSub and mLayoutManager1 from an open share dialog; the new row adapter is given
     * subscriberList itself, so later appends show up after a notify call.
     */
    public void setSubList() {
        spinnerSub.setLayoutManager(mLayoutManager1);
        albumdataAdaptersub = new SpinnerAdapterSubscriber(mContext, subscriberList);
        spinnerSub.setAdapter(albumdataAdaptersub);
    }

    /**
     * With more than one contact, only the first is shown by name and mobile, followed by the
     * count of the others: three contacts end in "And 2 more..". A null name leaves just the
     * mobile. An empty list throws IndexOutOfBoundsException, and edtPreview must belong to an
     * open share dialog.
     */
    public void setContactPreview(ArrayList<Subscriber> contacts) {
        if (contacts.size() > 1) {
            if (contacts.get(0).getName() != null) {
                edtPreview.setText(contacts.get(0).getName() + "-" + contacts.get(0).getMobile() + " And " + (contacts.size() - 1) + " more..");
            } else {
                edtPreview.setText((contacts.get(0).getMobile()) + " And " + (contacts.size() - 1) + " more..");
            }
        } else {
            if (contacts.get(0).getName() != null) {
                edtPreview.setText(contacts.get(0).getName() + "-" + contacts.get(0).getMobile());
            } else {
                edtPreview.setText("" + contacts.get(0).getMobile());
            }

        }
    }

    /**
     * Both data and mArrayList refer to the list passed in, which setSubList makes subscriberList,
     * so changes to that list are seen here directly.
     */
    public class SpinnerAdapterSubscriber extends RecyclerView.Adapter<SpinnerAdapterSubscriber.ViewHolder> {
        Context context;
        ArrayList<SubscriberModelDropdown> data;
        LayoutInflater inflter;
        ArrayList<SubscriberModelDropdown> mArrayList;

        public SpinnerAdapterSubscriber(Context applicationContext, ArrayList<SubscriberModelDropdown> channels) {
            this.context = applicationContext;
            data = channels;
            mArrayList = channels;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder v = null;
            View v1 = LayoutInflater.from(context).inflate(R.layout.subscriber_item, parent, false);
            v = new ViewHolder(v1);
            return v;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The username is shown before the mobile unless it is null, the text "null", or
            // empty, in which case only the mobile appears.
            if (data.get(position).getUsername() != null && !data.get(position).getUsername().equals("null") && !data.get(position).getUsername().equals("")) {
                holder.textView.setText(data.get(position).getUsername() + " " + data.get(position).getMobile());
            } else {
                holder.textView.setText(data.get(position).getMobile());
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;
            private CardView card_view;

            public ViewHolder(View v) {
                super(v);

                textView = (TextView) v.findViewById(R.id.textView);
                card_view = (CardView) v.findViewById(R.id.card_view);

                card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Remembers the tapped subscriber for submitsub, writes the same label as
                        // the row into the preview and hides the list; submitsub's length check
                        // applies to that label.
                        modelsub = data.get(getAdapterPosition());
                        if (data.get(getAdapterPosition()).getUsername() != null && !data.get(getAdapterPosition()).getUsername().equals("null") && !data.get(getAdapterPosition()).getUsername().equals("")) {
                            edtPreview.setText(data.get(getAdapterPosition()).getUsername() + " " + data.get(getAdapterPosition()).getMobile());
                        } else {
                            edtPreview.setText(data.get(getAdapterPosition()).getMobile());
                        }
                        llgroupSub.setVisibility(View.GONE);
                    }
                });
            }
        }

    }
}
