/*
 * Lists the folders shared with the user, one card per ShareFolderList, showing the folder name,
 * the combined file and memo count and an unread badge read from ChatDao. Each card can open the
 * folder, copy its link, show who shared it, unshare it, or open a share dialog that sends the
 * folder to a typed number, to picked phone contacts or to a subscriber picked from a server list
 * loaded in pages. Every request goes through WSInteraction with this adapter as listener, so
 * onWSResultEvent handles all replies by their action name. The share dialog's views, the picked
 * subscriber and the paging counters live in adapter fields, so only the most recently opened
 * dialog is updated by replies.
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
import com.selnero.doctor.twohundredseventy.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseSubscriberListForDropdown;
import com.selnero.doctor.twohundredseventy.datamodels.ShareFolderList;
import com.selnero.doctor.twohundredseventy.datamodels.Subscriber;
import com.selnero.doctor.twohundredseventy.datamodels.SubscriberModelDropdown;
import com.selnero.doctor.twohundredseventy.fragments.DocumentSharedFolderFrag;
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

import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class SharedDocumentListAdapter extends RecyclerView.Adapter<SharedDocumentListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {
    /**
     * Static, so it is shared by every instance of this adapter. The constructor clears it and
     * getSelectedList hands it out.
     */
    static ArrayList<ShareFolderList> selectedList = new ArrayList<ShareFolderList>();
    private final int flag;
    /**
     * The fields from here through rlPreview hold views and state of the share dialog.
     * sharefolderDialog reassigns them each time it runs, so onWSResultEvent, setSubList and
     * setContactPreview always act on the latest dialog.
     */
    RecyclerView spinnerSub;
    ImageView clearEdtPreview;
    EditText edtPreview;
    SpinnerAdapterSubscriber albumdataAdaptersub;
    /**
     * The subscriber last tapped in the subscriber list. Opening the share dialog resets it to
     * null, and submitsub refuses to share until a tap sets it again.
     */
    SubscriberModelDropdown modelsub;
    LinearLayout llgroupSub;
    RelativeLayout rlPreview;
    LinearLayoutManager mLayoutManager1;
    /**
     * Private groups passed in by the caller. In group mode, submit requires this list to be
     * non-empty.
     */
    ArrayList<DocumentPrivateGroupModel> myList;
    int flagSearch=0;
    /**
     * page is the last subscriber page requested by scrolling. offset is the page of the request
     * most recently sent, and onWSResultEvent reads it to decide whether a reply replaces the list
     * or extends it.
     */
    int page,offset,ltype;
    /**
     * subscriberList is the same list object the subscriber adapter displays, so adding to it and
     * then notifying the adapter updates the rows. tempdetaillist holds only the rows of the
     * latest reply.
     */
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
    ArrayList<SubscriberModelDropdown> tempdetaillist = new ArrayList<>();
    int lastitemcount = 0;
    int initailCount = 20;
    /**
     * Multiples of ten that have already triggered a page request, so each one triggers only once
     * until resetData clears the list for a new search.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    /**
     * Supplies selectedContacts, selectContact and getDocumentList, which the share and refresh
     * paths below depend on.
     */
    DocumentSharedFolderFrag fragment;

    /**
     * Returning false leaves every touch to the RecyclerView's normal handling. The other two
     * listener methods do nothing.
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
     * Each click handler reads getAdapterPosition when the click happens, not when the holder is
     * built, so it acts on the row the holder is showing at that moment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public CardView mCardView;
        public TextView mTextView;
        public TextView unreadcount;
        public ImageView share, link, openmenu, checked,delete;
        LinearLayout Group;
        /**
         * Records the share mode last chosen in this row's dialog: 1 is a typed number, 2 is
         * picked contacts and 3 is the subscriber list. The inputnumber, pickcontact and Group
         * handlers set it, and clearEdtPreview reads it.
         */
        int selectionFlag=1;
        public TextView filescount;
        LinearLayout llgroup;
        Dialog dialog1,info,deleteDialog;
        public ImageView edit;
        public ViewHolder(View v) {
            super(v);
            mView = v;
            mCardView = (CardView) v.findViewById(R.id.card_view);
            mTextView = (TextView) v.findViewById(R.id.foldername);
            delete = (ImageView) v.findViewById(R.id.delete);
            unreadcount = (TextView) v.findViewById(R.id.unreadcount);
            share = (ImageView) v.findViewById(R.id.share);
            link = (ImageView) v.findViewById(R.id.link);
            openmenu = (ImageView) v.findViewById(R.id.openMenu);
            checked = (ImageView) v.findViewById(R.id.checked);
            filescount = (TextView) v.findViewById(R.id.filescount);
            // The delete icon only opens a confirmation dialog. The unshare request is sent from
            // that dialog's submit button.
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
                    // Opens the share dialog for this row's folder id.
                    sharefolderDialog(mDataSet.get(pos).getId(),pos);
                }
            });
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    copyLink(pos);
                }
            });
            // The menu icon and a long press on the image open the same popup menu.
            openmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopupWindow(view);

                }
            });
            ImageView img1 = (ImageView) v.findViewById(R.id.img1);
            // Tapping the image opens DocumentDetailActivity for this folder. The extras passed
            // are the folder name as title, FLAG set to UNSHARE, WHERE set to DOCUMENT, and the
            // folder id.
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    System.out.println("On Click Item interface");
                    Intent i = new Intent(mContext, DocumentDetailActivity.class);
                    String getrec = mDataSet.get(pos).getFolder_name();
                    i.putExtra("title", getrec);
                    i.putExtra("FLAG", "UNSHARE");
                    i.putExtra("WHERE", "DOCUMENT");
                    i.putExtra("ID", mDataSet.get(pos).getId());
                    mContext.startActivity(i);
                }

            });
            img1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showPopupWindow(view);
                    // Consumes the long press, so the release does not also open the folder.
                    return true;
                }
            });
        }
        /**
         * The card is tinted green while the popup is open, and the dismiss listener sets it back
         * to lightGray3.
         */
        void showPopupWindow(View view) {
            PopupMenu popup = new PopupMenu(mContext, view);
            mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.green_color));
            // Force the popup menu to show the item icons
            try {
                // Uses reflection to find the popup's declared field named mPopup and call
                // setForceShowIcon(true) on the object it holds. Any exception along the way is
                // only printed, and the menu is then shown without icons.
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
            popup.getMenuInflater().inflate(R.menu.shared_folder_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Each menu item calls the same method as the matching row button, using the
                    // position at the time of the tap.
                    int id = item.getItemId();
                    if (id == R.id.info3) {
                        int pos = getAdapterPosition();
                        infoDialog(pos);
                    } else if (id == R.id.delete3) {
                        int pos = getAdapterPosition();
                        deletDialog(pos);
                    } else if (id == R.id.share3) {
                        int pos = getAdapterPosition();
                        sharefolderDialog(mDataSet.get(pos).getId(),pos);
                    } else if (id == R.id.link3) {
                        int pos = getAdapterPosition();
                        copyLink(pos);
                    }
                    return true;
                }
            });
            popup.show();
            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightGray3));
                }
            });
        }
        /**
         * Builds an unshare confirmation dialog that can be cancelled with back or by tapping
         * outside. Submit sends delete_share with the row's drive_share_id and immediately marks
         * the folder's records read in ChatDao with status 1 and type DOCUMENT, without waiting
         * for the server reply.
         */
        private void deletDialog(int pos) {
            deleteDialog = new Dialog(mContext);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.unsharedialog);
            deleteDialog.setCancelable(true);
            final TextView submit = (TextView) deleteDialog.findViewById(R.id.submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unshaerfolder(mDataSet.get(pos).getDrive_share_id());
                    ChatDao.getInstance(mContext).updateDocumentReadStatus(1,mDataSet.get(pos).getId(),"DOCUMENT");
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.show();
            deleteDialog.getWindow();
            // The transparent window background lets the layout's own shape show through, and the
            // window is stretched to full width with height wrapping the content.
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            deleteDialog.getWindow().setLayout(MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        /**
         * The country picker is shared by all rows. When a country is chosen, its dial code and
         * flag go into the share dialog. dialog1 is shown again because codebtn dismissed it to
         * make room for the picker, and that dismiss set shareDialogVisible to 0, so the flag is
         * set back to 1 here.
         */
        private void setListener() {
            mCountryPicker.setListener(new CountryPickerListener() {
                @Override
                public void onSelectCountry(String name, String code, String dialCode,
                                            int flagDrawableResID) {
                    countrycode.setText(dialCode);
                    codebtn.setImageResource(flagDrawableResID);
                    mCountryPicker.dismiss();
                    dialog1.show();
                    AppGlobals.shareDialogVisible =1;
                }
            });
        }
        /**
         * Shows who shared the folder, from which mobile number and at what time. The only button
         * just closes the dialog.
         */
        private void infoDialog(int pos) {
            info = new Dialog(mContext);
            info.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info.setContentView(R.layout.document_info_dialog);
            TextView name = (TextView) info.findViewById(R.id.created_name);
            TextView submit = (TextView) info.findViewById(R.id.submit);
            TextView number = (TextView) info.findViewById(R.id.created_number);
            TextView date = (TextView) info.findViewById(R.id.created_date);
            name.setText(mDataSet.get(pos).getUsername());
            number.setText(mDataSet.get(pos).getShare_from_mobile());
            date.setText(mDataSet.get(pos).getShare_time());

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.dismiss();
                }
            });
            info.show();
            info.getWindow();
            info.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            info.getWindow().setLayout(MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        /**
         * Builds the share dialog for folder id. Contacts picked earlier and the last tapped
         * subscriber are cleared first so they do not leak into this share. The dialog's views are
         * stored in adapter fields because the network reply and the contact picker update them
         * later.
         */
        public void sharefolderDialog(final int id, final int pos) {
            fragment.selectedContacts.clear();
            modelsub = null;

                dialog1 = new Dialog(mContext);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.document_share_popup);
                // codebtn and countrycode are adapter fields because sharefolder reads the dial
                // code from countrycode to build the full number.
                codebtn = dialog1.findViewById(R.id.codebtn);
                countrycode = dialog1.findViewById(R.id.countrycode);
                LinearLayout pickcontact = dialog1.findViewById(R.id.pickcontact);
                LinearLayout llgroup = dialog1.findViewById(R.id.llgroup);
                llgroupSub = dialog1.findViewById(R.id.llgroupSub);
                LinearLayout Group = dialog1.findViewById(R.id.Group);
                LinearLayout inputnumber = dialog1.findViewById(R.id.inputnumber);
                final LinearLayout lleditnumber = dialog1.findViewById(R.id.lleditnumber);
                final EditText edtName = (EditText) dialog1.findViewById(R.id.edtName);
                final EditText edtsearch = (EditText) dialog1.findViewById(R.id.edtsearch);
                edtPreview = (EditText) dialog1.findViewById(R.id.edtPreview);
                rlPreview = dialog1.findViewById(R.id.rlPreview);
                clearEdtPreview = dialog1.findViewById(R.id.clearEdtPreview);
                final TextView submit = (TextView) dialog1.findViewById(R.id.submit);
                TextView submitsub = (TextView) dialog1.findViewById(R.id.submitsub);
                TextView view3 = (TextView) dialog1.findViewById(R.id.txtNomypersonalspace);
                 ImageView img_search = (ImageView) dialog1.findViewById(R.id.img_search);
                setListener();
                // Kept at 1 while the dialog is open. The dismiss and cancel listeners below reset
                // it to 0.
                AppGlobals.shareDialogVisible =1;
                // The subscriber-list option is shown, compared case-insensitively, in the
                // Hospital category only to ADMIN or STAFF roles. In every other category it is
                // shown only when the stored role id is 5.
                if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                    if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                        Group.setVisibility(VISIBLE);
                    } else {
                        Group.setVisibility(View.GONE);
                    }
                } else {
                    if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                        Group.setVisibility(VISIBLE);
                    } else {
                        Group.setVisibility(View.GONE);
                    }
                }
                edtName.setSelected(true);
                edtName.requestFocus();


                codebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Casting mContext to NewDocumentMain means the adapter must be created
                        // with that activity as its context, or this tap throws
                        // ClassCastException.
                        mCountryPicker.show(((NewDocumentMain) mContext).getSupportFragmentManager(), "COUNTRY_PICKER");
                        // The share dialog is hidden while the picker is open. setListener shows
                        // it again after a country is chosen.
                        dialog1.dismiss();
                    }
                });
            img_search.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {

                    // A search always asks for page 0, which resets paging in getsubscriberList.
                    // An exception from the non-empty search is caught and ignored.
                    if(edtsearch.getText().length() >0){
                        try{
                            getsubscriberList(0, edtsearch.getText().toString());
                        }catch (Exception e){
                        }
                    }else{
                        getsubscriberList(0, "");
                    }
                }
            });

                clearEdtPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only when the preview holds more than one character. It restores
                        // the panels of the current mode and then empties the preview. Mode 2
                        // reopens the contact picker, and mode 3 shows the subscriber list again,
                        // which tapping a subscriber had hidden.
                        if (selectionFlag == 1 && edtPreview.getText().length() > 1) {
                            lleditnumber.setVisibility(VISIBLE);
                            llgroup.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.GONE);
                            submit.setVisibility(VISIBLE);
                            submitsub.setVisibility(View.GONE);
                            rlPreview.setVisibility(View.GONE);
                        } else if (selectionFlag == 2 && edtPreview.getText().length() > 1) {
                            fragment.selectContact();
                            llgroup.setVisibility(View.GONE);
                            lleditnumber.setVisibility(View.GONE);
                            llgroupSub.setVisibility(View.GONE);
                            submit.setVisibility(VISIBLE);
                            submitsub.setVisibility(View.GONE);
                            rlPreview.setVisibility(VISIBLE);
                        } else if (selectionFlag == 3 && edtPreview.getText().length() > 1) {
                            llgroup.setVisibility(View.GONE);
                            lleditnumber.setVisibility(View.GONE);
                            llgroupSub.setVisibility(VISIBLE);
                            submit.setVisibility(View.GONE);
                            edtsearch.requestFocus();
                            rlPreview.setVisibility(VISIBLE);
                            edtPreview.setText("");
                            submitsub.setVisibility(VISIBLE);
                        }
                        edtPreview.setText("");
                    }


                });
                // The layout manager is attached in setSubList once the first page arrives. The
                // scroll listener below reads it.
                spinnerSub = dialog1.findViewById(R.id.spinnerSub);
                mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                // Load the next page of subscribers when scrolling down past every tenth item
                spinnerSub.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int lastVisibleItemPosition = 1;
                        int totalItemCount = mLayoutManager1.getItemCount();
                        if (mLayoutManager1 instanceof LinearLayoutManager) {
                            if (lastVisibleItemPosition != 0)
                                lastVisibleItemPosition = mLayoutManager1.findLastVisibleItemPosition();
                            // A next page is requested only while scrolling down once the last
                            // visible position reaches a new multiple of ten (10, 20, 30 and so
                            // on), even if a fast scroll skips the exact position.
                            // lastitemcount records that multiple so onWSResultEvent knows to
                            // append the results rather than replace them.
                            int pagePosition = lastVisibleItemPosition - lastVisibleItemPosition % 10;
                            if ((pagePosition >= 10) && (dy > 0)) {
                                lastitemcount = pagePosition;
                                if (!calledPages.contains(pagePosition)) {
                                    page = page + 1;
                                    calledPages.add(pagePosition);
                                    getsubscriberList(page, edtsearch.getText().toString());
                                }

                            }
                        }
                    }
                });
                // Switches to subscriber mode, shows the list and search panel, and loads page 0
                // with no search text.
                Group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectionFlag = 3;
                        edtsearch.requestFocus();
                        llgroup.setVisibility(View.GONE);
                        lleditnumber.setVisibility(View.GONE);
                        llgroupSub.setVisibility(VISIBLE);
                        submit.setVisibility(View.GONE);
                        rlPreview.setVisibility(VISIBLE);
                        edtPreview.setText("");
                        submitsub.setVisibility(VISIBLE);
                        getsubscriberList(0, "");
                    }
                });
                // Switches to contact mode and asks the fragment to pick contacts.
                // setContactPreview writes a summary of the picked contacts into the same preview
                // field.
                pickcontact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectionFlag = 2;
                        fragment.selectContact();
                        llgroup.setVisibility(View.GONE);
                        lleditnumber.setVisibility(View.GONE);
                        llgroupSub.setVisibility(View.GONE);
                        submit.setVisibility(VISIBLE);
                        submitsub.setVisibility(View.GONE);
                        rlPreview.setVisibility(VISIBLE);
                        edtPreview.setText("");

                    }
                });
                // Switches to typed-number mode: shows the number field and hides the preview and
                // the subscriber list.
                inputnumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        selectionFlag = 1;
                        lleditnumber.setVisibility(VISIBLE);
                        llgroup.setVisibility(View.GONE);
                        llgroupSub.setVisibility(View.GONE);
                        submit.setVisibility(VISIBLE);
                        submitsub.setVisibility(View.GONE);
                        rlPreview.setVisibility(View.GONE);

                        edtPreview.setText("");

                    }

                });
            // Submit button for subscriber mode. It is shown only by the Group option or by
            // clearing the preview in mode 3, while the plain submit button is hidden.
            submitsub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A subscriber must have been tapped in this dialog and the preview must hold
                    // more than 5 characters. The share itself uses modelsub's mobile, not the preview text.
                    if(modelsub != null && edtPreview.getText().toString().length() >5 ){
                        sharefolder(id,edtName,true,"subscriber");
                        dialog1.dismiss();
                    }else{
                        Toast.makeText(mContext, "Please enter valid number", Toast.LENGTH_SHORT).show();
                    }

                }
            });
                // The panel that is visible decides the check. Groups are tested first, then the
                // subscriber list, then the typed number, and otherwise the contact preview. A
                // typed number must be exactly 10 characters. selectedContacts is then cleared so
                // sharefolder builds a single number from the dial code plus the typed digits. For
                // example, "+44" and "7123456789" give "+447123456789". In contact mode the
                // preview must hold more than 5 characters, and the picked contacts are sent.
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (llgroup.getVisibility() == View.VISIBLE) {
                            if(myList.size() >0){
                                sharefolder(id,edtName,true,"");
                                dialog1.dismiss();
                            }else{
                                Toast.makeText(mContext, "No Gropup Available", Toast.LENGTH_SHORT).show();
                            }

                        } else if (llgroupSub.getVisibility() == View.VISIBLE) {
                            if(subscriberList.size() >0){
                                sharefolder(id,edtName,true,"");
                                dialog1.dismiss();
                            }else{
                                Toast.makeText(mContext, "No Subscribers Available", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if (lleditnumber.getVisibility() == View.VISIBLE) {
                            if(edtName.getText().toString().length()==10){
                                fragment.selectedContacts.clear();
                                sharefolder(id,edtName,false,"");
                                dialog1.dismiss();
                            }else{
                                Toast.makeText(mContext, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                            }

                        } else{
                            if(edtPreview.getText().toString().length() >5){
                                sharefolder(id,edtName,false,"");
                                dialog1.dismiss();
                            }else{
                                Toast.makeText(mContext, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                            }


                        }
                    }
                });
                // Dismiss and cancel both clear shareDialogVisible, so the global flag reports the
                // dialog as closed however it goes away.
                dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        AppGlobals.shareDialogVisible =0;
                    }
                });
                dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        AppGlobals.shareDialogVisible =0;
                    }
                });
                dialog1.show();
                dialog1.getWindow();
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.getWindow().setLayout(MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }



    }
    /**
     * The rows shown. The adapter keeps the caller's list, not a copy, so getItemCount and every
     * click read whatever that list holds at the time.
     */
    private ArrayList<ShareFolderList> mDataSet;
    private Context mContext;
    private CountryPicker mCountryPicker;
    private ImageView codebtn;
    private TextView countrycode;
    private Dialog dialog;
    private String name;

    /**
     * Creates one country picker titled "Select Country" for all rows and empties the static
     * selectedList each time an adapter is built.
     */
    public SharedDocumentListAdapter(Context context, ArrayList<ShareFolderList> dataSet, int flag, ArrayList<DocumentPrivateGroupModel> myList, DocumentSharedFolderFrag fragment) {
        mContext = context;
        mDataSet = dataSet;
        this.flag = flag;
        mCountryPicker = CountryPicker.newInstance("Select Country");
        this.myList=myList;
        selectedList.clear();
        this.fragment=fragment;

    }
    /**
     * Shows the progress dialog and posts delete_share with the given drive_share_id. No response
     * class is passed. onWSResultEvent closes the progress dialog and refreshes the list on
     * success.
     */
    public void unshaerfolder(int id){
        Util.showProDialog(mContext);
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }
    /**
     * Posts a FOLDER share of folder id with drive_file_id 0, channel_id 0 and the sender's stored
     * mobile. share_with_mobile is a JSON array of Subscriber objects. With action false it sends
     * either the picked contacts or a single number built from the dial code and edtname. With
     * action true and subscriber equal to "subscriber", ignoring case, it sends the tapped
     * subscriber's mobile.
     */
    public void sharefolder(int id, EditText edtname, boolean action, String subscriber){
        if(action==false){
            // When contacts have been picked, all of them are sent and edtname is not read.
            if (fragment.selectedContacts.size() > 0) {

                Util.showProDialog(mContext);
                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id", id);
                cmd.addData("drive_file_id", 0);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                cmd.addData("share_with_mobile", getMultipleSelectSubscribers(fragment.selectedContacts));
                cmd.addData("shared_object", "FOLDER");
                cmd.addData("channel_id", 0);
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
            } else {
                Util.showProDialog(mContext);
                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id", id);
                cmd.addData("drive_file_id", 0);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                Subscriber sub = new Subscriber();
                cmd.addData("channel_id", 0);
                // The dial code is joined directly in front of the typed digits, and this one
                // number replaces whatever selectedContacts held.
                sub.setMobile(this.countrycode.getText().toString()+edtname.getText().toString());
                fragment.selectedContacts.clear();
                fragment.selectedContacts.add(sub);
                cmd.addData("share_with_mobile", getMultipleSelectSubscribers(fragment.selectedContacts));
                cmd.addData("shared_object", "FOLDER");
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
            }
        }else{
            if(subscriber.equalsIgnoreCase("subscriber")){

                Util.showProDialog(mContext);
                ArrayList<Subscriber> selectedContact = new ArrayList<>();
                Subscriber sub = new Subscriber();

                // modelsub is set only by tapping a row in the subscriber list. submitsub checks
                // that it is set before it is read here.
                sub.setMobile(this.modelsub.getMobile());
                selectedContact.add(sub);

                Cmd cmd = new CMDShareFolder();
                cmd.addData("drive_folder_id", id);
                cmd.addData("drive_file_id", 0);
                cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
                cmd.addData("share_with_mobile", getMultipleSelectSubscribers(selectedContact));
                cmd.addData("shared_object", "FOLDER");
                cmd.addData("channel_id", 0);
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

            }
        }

    }

    /**
     * Converts each Subscriber to JSON with Util and collects them in order. Because the try wraps
     * the whole loop, an exception stops the loop and returns only the entries already added. An
     * empty list gives an empty array.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> MulSubsList) {
        JSONArray subscribers = new JSONArray();
        try{
            for(Subscriber subscriber:MulSubsList){
                subscribers.put(Util.getClassObjectToJson(subscriber));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return subscribers;
    }

    /**
     * Copies the folder_path to the clipboard under the label "Message". It also passes
     * Util.shareDocumaent a sentence made of the user's name, "has shared folder", the folder
     * name, "link" and the path.
     */
    public void copyLink(int pos){
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Message", mDataSet.get(pos).getFolder_path());
        clipboard.setPrimaryClip(clip);
        Util.shareDocumaent(mContext,AppPreferences.getInstance(mContext).getUserName()+" has shared folder "+mDataSet.get(pos).getFolder_name() +" link "+mDataSet.get(pos).getFolder_path());
    }
    /**
     * The parameter page hides the field of the same name. offset records which page this request
     * is for, and page 0 also resets all paging state. Any open progress dialog is closed before a
     * new one is shown, so repeated requests do not stack them. In the HOSPITAL category,
     * doctor_id and user_role are added to the request.
     */
    public void getsubscriberList(int page, String search ){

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
     * Resets paging so a new search starts from page 0 and every multiple of ten can trigger a
     * request again. subscriberList is not cleared here. The page-0 reply clears it in
     * onWSResultEvent.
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
     * Every reply closes the progress dialog first, whether it succeeded or failed.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            // A successful share shows a toast, sets documenttabcount to 2 and reloads the
            // document list from the start with an empty search.
            if (nResponse.action.equals("add_share")) {
                Toast.makeText(mContext, "Folder Shared Successfully", Toast.LENGTH_SHORT).show();
                AppGlobals.documenttabcount = 2;
                fragment.getDocumentList("",0);
            } else if (nResponse.action.equals("delete_share")) {

                AppGlobals.documenttabcount=2;
                fragment.getDocumentList("",0);

            }
            else if (nResponse.action.equals("get_subscriber_list_for_dropdown")) {

                // A page-0 reply starts the list over. setSubList then attaches a new adapter over
                // subscriberList.
                if (offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }
                // Cleared on every reply so tempdetaillist holds only this page's rows before they
                // are copied into subscriberList.
                tempdetaillist.clear();
                ResponseSubscriberListForDropdown subslist = (ResponseSubscriberListForDropdown) nResponse.data;
                for (SubscriberModelDropdown staff : subslist.getSubscriber_list()) {
                    tempdetaillist.add(staff);
                }
                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                    initailCount = tempdetaillist.size();
                    setSubList();

                }
                // Later pages are appended only after a scroll trigger has set lastitemcount to 10
                // or more. subtemp is 20 minus the page size: a full page of 20 gives 0 and a
                // short page of 7 gives 13, and both are appended. An empty page gives 20 and a
                // page over 20 gives a negative value, so neither is appended. initailCount always
                // grows by 20, whatever the page size. For example, a first page of 20 followed by
                // one more page gives initailCount 40, and the appended rows are notified as inserted.
                if (lastitemcount >= 10) {
                    ArrayList<SubscriberModelDropdown> newItems = new ArrayList<>();
                    newItems = tempdetaillist;
                    int subtemp = 20 - tempdetaillist.size();
                    if (subtemp == 0) {
                        int size = subscriberList.size();
                        subscriberList.addAll(newItems);
                        initailCount = initailCount + 20;
                        spinnerSub.getAdapter().notifyItemRangeInserted(size, newItems.size());
                    } else if (subtemp > 0 && subtemp < 20) {
                        int size = subscriberList.size();
                        subscriberList.addAll(newItems);
                        initailCount = initailCount + 20;
                        spinnerSub.getAdapter().notifyItemRangeInserted(size, newItems.size());
                    }
                }
            }
        } else {
            // When a subscriber page fails and the last request was page 0, the list is emptied
            // and the adapter, if one is attached, is refreshed. Failures of later pages leave the
            // list as it is. Failures of any other action show the server's message.
            if (nResponse.action.equals("get_subscriber_list_for_dropdown")) {
                if (offset == 0) {
                    subscriberList.clear();
                    if (spinnerSub.getAdapter() != null) {
                        spinnerSub.getAdapter().notifyDataSetChanged();
                    }
                }
            } else
                Util.showCenteredToast(mContext, nResponse.getMessage());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because the RecyclerView adds them itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.shared_document_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Both counts arrive as strings and are parsed, so a null or non-numeric value throws
        // NumberFormatException. For example, 3 files and 2 memos show 5.
        int countfile = Integer.parseInt(mDataSet.get(position).getTotal_file_count());
        int countmemo = Integer.parseInt(mDataSet.get(position).getTotal_memo_count());
        int counttotal = countfile + countmemo;
        holder.filescount.setText("" + counttotal);
        holder.mTextView.setText(mDataSet.get(position).getFolder_name());
        // The unread count is read from ChatDao by folder id on every bind. The badge is hidden
        // when the count is below 1, but its text is still set.
        int count = ChatDao.getInstance(mContext).getDocumentUnReadCount(mDataSet.get(position).getId());
        if (count < 1) {
            holder.unreadcount.setVisibility(View.GONE);
        } else {
            holder.unreadcount.setVisibility(View.VISIBLE);
        }
        holder.unreadcount.setText(count + "");


    }
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Static accessor for the shared selectedList, readable without an adapter instance.
     */
    public static ArrayList<ShareFolderList> getSelectedList() {
        return selectedList;
    }


    /**
     * Shows subscribers in the share dialog. data and mArrayList both refer to the list passed in,
     * which is subscriberList, so rows appended to it appear after notifyItemRangeInserted.
     */
    public class SpinnerAdapterSubscriber extends RecyclerView.Adapter<SpinnerAdapterSubscriber.ViewHolder> {
        Context context;
        ArrayList<SubscriberModelDropdown> data, mArrayList;
        LayoutInflater inflter;

        public SpinnerAdapterSubscriber(Context applicationContext, ArrayList<SubscriberModelDropdown> channels) {
            this.context = applicationContext;
            this.data = channels;
            mArrayList = channels;
            inflter = LayoutInflater.from(applicationContext);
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
                        // Tapping a subscriber stores it in modelsub, writes its name and mobile
                        // (or the mobile alone) into the preview, and hides the list. The
                        // preview's length is then checked by submitsub, which requires more than
                        // 5 characters.
                        modelsub = data.get(getAdapterPosition());
                        // A username counts as missing when it is null, the literal string "null",
                        // or empty.
                        if (data.get(getAdapterPosition()).getUsername() != null && !data.get(getAdapterPosition()).getUsername().equals("null") && !data.get(getAdapterPosition()).getUsername().equals("")) {
                            edtPreview.setText(data.get(getAdapterPosition()).getUsername() + " " + data.get(getAdapterPosition()).getMobile());
                        }else{
                            edtPreview.setText(data.get(getAdapterPosition()).getMobile());
                        }

                        llgroupSub.setVisibility(View.GONE);

                    }
                });


            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {

            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.subscriber_item, parent, false);

            ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder,
                                     int position) {

            // Uses the same rule for a missing username as the click handler, so the row text
            // matches what a tap puts into the preview.
            if (data.get(position).getUsername() != null && !data.get(position).getUsername().equals("null") && !data.get(position).getUsername().equals("")) {
                holder.textView.setText(data.get(position).getUsername() + " " + data.get(position).getMobile());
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
     * Called only for a page-0 reply. It attaches mLayoutManager1, which the scroll listener
     * reads, and a new subscriber adapter. Later pages notify this adapter instead of replacing
     * it.
     */
    public void setSubList() {
        spinnerSub.setLayoutManager(mLayoutManager1);
        albumdataAdaptersub = new SpinnerAdapterSubscriber(mContext, subscriberList);
        spinnerSub.setAdapter(albumdataAdaptersub);

    }
    /**
     * Summarises picked contacts in the preview as name-mobile, or the mobile alone when the name
     * is null. With more than one contact it adds a count of the rest. For example, three contacts
     * whose first is named "A" with mobile "555" give "A-555 And 2 more..". An empty list throws
     * from get(0).
     */
    public void setContactPreview(ArrayList<Subscriber> contacts) {

        if (contacts.size() > 1) {
            if (contacts.get(0).getName() != null) {
                edtPreview.setText(contacts.get(0).getName() + "-" + contacts.get(0).getMobile() + " " + "And " + (contacts.size() - 1) + " more..");
            } else {
                edtPreview.setText(contacts.get(0).getMobile() + " " + "And " + (contacts.size() - 1) + " more..");
            }
        } else {
            if (contacts.get(0).getName() != null) {
                edtPreview.setText(contacts.get(0).getName() + "-" + contacts.get(0).getMobile());
            } else {
                edtPreview.setText(""+contacts.get(0).getMobile());
            }
        }
    }

}
