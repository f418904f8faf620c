/*
 * Shows one shared file from the extras of the starting Intent. It previews the file by type and
 * lets the user copy its link, unshare it, download it to external storage with a progress ring,
 * or share it with other mobile numbers. Server commands go out through WSInteraction with this
 * activity as listener, and onWSResultEvent branches on the returned action name: "add_share",
 * "delete_share" or "get_subscriber_list_for_dropdown". The share dialog has three recipient
 * modes, tracked in selectionFlag: a typed number, contacts picked in another activity, and a
 * paged subscriber list. The dialog callbacks share state through fields: the tapped subscriber in
 * model, the picked contacts in selectedContacts, and the paging counters page, offset,
 * calledPages and lastitemcount.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.FileListAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.DocumentDetailListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseSubscriberListForDropdown;
import com.selnero.doctor.twohundredseventy.datamodels.Subscriber;
import com.selnero.doctor.twohundredseventy.datamodels.SubscriberModelDropdown;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements WSEventListener because every command sent from here passes this activity as
 * listener. Each success or failure therefore arrives in onWSResultEvent, which tells the requests
 * apart only by nResponse.action.
 */
public class DocumentFileDetailActivity extends BaseActivity implements WSEventListener {
    private TextView date, caption;
    VideoView videoViewMsg;
    RecyclerView folderlisting;
    int flag = 0;
    ArrayList<DocumentDetailListModel> documentdetaillist=new ArrayList<>();
    FileListAdapter mAdapter3;

    LinearLayoutManager mLayoutManager1;
    private TextView delete, edit,filecount,sharecount,tvtype,foldername2,txtNosharedfiles,txtfilesize;
    public DonutProgress dProgress;
    private String image_url,typeFlag,staticPath,strcaption,strDate;
    /**
     * drive_id comes from the "ID" extra and defaults to 0. The unshare button sends it as the
     * share id, and the share button uses it as the file id when no "FILE_ID" extra exists.
     */
    private int drive_id, pos,filecnt,sharecnt,download_count;
    Dialog deleteDialog;
    private String title,type,pin,is_locked,filesize;
    ImageView back, unshare, download, copy, share,image,menu,oldpin,tree;
    private CountryPicker mCountryPicker;
    Dialog dialog;
    TextView countrycode;
    ImageView codebtn;
    EditText edtPreview;
    ImageView clearEdtPreview;
    private Handler mHandler = new Handler();
    /**
     * Holds the subscriber row last tapped in the list. sharefolderDialog resets it to null on
     * every opening, and the subscriber-mode submit refuses to share while it is null.
     */
    SubscriberModelDropdown model;
    private  ImageView imgtype,video_tag;
    RecyclerView spinnerSub;
    int flagSearch = 0;
    LinearLayout cardview;
    /**
     * progress is the last download percentage. offset copies the page number of the latest
     * subscriber request so the response handler knows whether to replace the list (0) or possibly
     * append to it. page is the next-page counter raised by the scroll listener.
     */
    int progress,offset,page;
    /**
     * subscriberList is the list the subscriber adapter displays by reference. tempdetaillist
     * holds only the rows of the response being handled.
     */
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
    ArrayList<SubscriberModelDropdown> tempdetaillist = new ArrayList<>();
    SpinnerAdapterSubscriber albumdataAdaptersub;
    /**
     * The multiple-of-ten row position last reached while scrolling down. A value of 10 or more
     * tells onWSResultEvent to append the next page instead of ignoring it.
     */
    int lastitemcount =0;
    int initailCount = 20;
    /**
     * Row thresholds (10, 20, 30...) that have already requested a page, so each one loads at most
     * once until resetData or a new dialog clears the list.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    LinearLayout llgroupSub,pickcontact;
    LinearLayout lldocx,llmain,inputnumber,lleditnumber;
    private Dialog dialog3;
    RelativeLayout rlPreview;
    TransferUtility transferUtility ;
    /**
     * Kept in a field so onDestroy can detach the listener from the transfer started by
     * beginDownload.
     */
    TransferObserver downloadObserver;
    /**
     * Filled from the "KEY" extra and shown in both name labels. The download path and bucket key
     * use title instead.
     */
    String key;
    /**
     * Recipients for a share. They are replaced by the picker result, cleared before the picker
     * opens, and replaced by the single typed number in sharefile's last branch.
     */
    public ArrayList<Subscriber> selectedContacts = new ArrayList<>();
    /**
     * Share mode: 1 = typed number, 2 = picked contacts, 3 = subscriber list. It starts at 1 and
     * is changed only by the three mode buttons; the clear-preview button reads it.
     */
    int selectionFlag = 1;

    /**
     * Builds the screen from the extras. "TYPE" must be present: equalsIgnoreCase on a null type
     * throws a NullPointerException before any view is set.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // IMAGE and VIDEO get the media layout. Every other type gets the document layout, whose
        // divider and delete icon are hidden and whose container is stretched to full height on a
        // gray background.
        type = getIntent().getStringExtra("TYPE");
        if (type.equalsIgnoreCase("IMAGE")||type.equalsIgnoreCase("VIDEO")) {
            setContentView(R.layout.document_file_detail);
        } else  {
            setContentView(R.layout.document_detail_docx);
            lldocx = (LinearLayout) findViewById(R.id.lldocx);
            View v1 = findViewById(R.id.v1);
            v1.setVisibility(View.GONE);
            lldocx.setBackgroundResource(R.color.lightGray);
            ViewGroup.LayoutParams params = lldocx.getLayoutParams();
            params.height =LinearLayout.LayoutParams.MATCH_PARENT;
            lldocx.setLayoutParams(params);
            ImageView delete=(ImageView) findViewById(R.id.delete);
            delete.setVisibility(View.GONE);
        }
        videoViewMsg = (VideoView) findViewById(R.id.videoViewMsg);
        image = (ImageView) findViewById(R.id.image);
        video_tag = (ImageView) findViewById(R.id.video_tag);
        txtfilesize = (TextView) findViewById(R.id.filesize);
        typeFlag = getIntent().getStringExtra("FLAG");
        filesize = getIntent().getStringExtra("SIZE");
        // String concatenation turns a missing "SIZE" extra into the text "null" rather than
        // failing.
        txtfilesize.setText(""+filesize);
        // Only VIDEO takes the middle branch, which hides the image and shows the video view and
        // its play tag. Every other type, IMAGE included, reaches the last branch, which shows the
        // image and hides both video views.
        if(type.equalsIgnoreCase("IAMGE")){
            image.setVisibility(View.VISIBLE);
            videoViewMsg.setVisibility(View.GONE);
        }else if(type.equalsIgnoreCase("VIDEO")){
            image.setVisibility(View.GONE);
            videoViewMsg.setVisibility(View.VISIBLE);
            video_tag.setVisibility(View.VISIBLE);
        }else{
            image.setVisibility(View.VISIBLE);
            videoViewMsg.setVisibility(View.GONE);
            video_tag.setVisibility(View.GONE);
        }
        llmain = (LinearLayout) findViewById(R.id.llmain);
        llmain.setVisibility(View.VISIBLE);
        pin = getIntent().getStringExtra("PIN");
        is_locked = getIntent().getStringExtra("IS_LOCKED");
        // image_url is the remote address used for the preview, the copied link and opening the
        // file elsewhere. title is the file name under the local download folder. Both feed the
        // existence checks below.
        staticPath = getIntent().getStringExtra("URL");
        image_url = getIntent().getStringExtra("IMAGE_URL");
        // Both ints default to 0 when the extras are absent. pos is only forwarded to
        // ZoomActivity.
        pos = getIntent().getIntExtra("POS",0);
        drive_id = getIntent().getIntExtra("ID",0);
        title =  getIntent().getStringExtra("title");
        strcaption = getIntent().getStringExtra("CAPTION");
        strDate = getIntent().getStringExtra("DATE");
        key = getIntent().getStringExtra("KEY");
        final TextView foldername = (TextView)findViewById(R.id.foldername);
        caption = (TextView) findViewById(R.id.txtMessage);
        date = (TextView) findViewById(R.id.date);
        // The caption row is shown only for a non-null, non-empty caption. Otherwise it is removed
        // from the layout.
        if(strcaption!=null && strcaption.length()>0){
            caption.setVisibility(View.VISIBLE);
            caption.setText(strcaption);
        }else{
            caption.setVisibility(View.GONE);
        }

        // Like the size, a missing "DATE" extra shows as "null".
        date.setText(""+strDate);
        cardview=(LinearLayout)findViewById(R.id.card_view);
        imgtype=(ImageView)findViewById(R.id.imgtype);
        back=(ImageView)findViewById(R.id.back);
        tree=(ImageView)findViewById(R.id.tree);

        txtNosharedfiles =(TextView)findViewById(R.id.txtNosharedfiles);
        sharecount =(TextView)findViewById(R.id.sharecount);
        foldername2 =(TextView)findViewById(R.id.foldername2);
        filecount =(TextView)findViewById(R.id.downloadcount);
        tvtype =(TextView)findViewById(R.id.type);
        unshare = (ImageView)findViewById(R.id.unshare);
        unshare.setVisibility(View.VISIBLE);
        dProgress = (DonutProgress) findViewById(R.id.dProgress);
        copy = (ImageView)findViewById(R.id.link);
        share = (ImageView)findViewById(R.id.share);
        download = (ImageView)findViewById(R.id.download);
        transferUtility = Util.getTransferUtility(this);
        // One picker serves every share dialog opened on this screen. setListener re-binds its
        // callback each time so it writes into the current dialog's views.
        mCountryPicker = CountryPicker.newInstance("Select Country");

        // Each non-video type loads image_url into the image view with its own fallback drawable.
        // Unknown types and OTHER use R.drawable.other.
        if(type.equalsIgnoreCase("IMAGE")){
            Util.loadImage(image, image_url, R.drawable.file_placeholder);
        }else if(type.equalsIgnoreCase("AUDIO")){
            Util.loadImage(image, image_url, R.drawable.mp3);
        }
        else  if(type.equalsIgnoreCase("VIDEO")){
            videoViewMsg.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            // Starts playback, jumps to 2000 ms and pauses at once, so the view holds a still
            // frame instead of playing on entry.
            videoViewMsg.setVideoPath(image_url);
            videoViewMsg.start();
            videoViewMsg.seekTo(2000);
            videoViewMsg.pause();
            videoViewMsg.canPause();
            videoViewMsg.canSeekBackward();
            // The controller anchored to the video view supplies the play, pause and seek bar when
            // the user touches the video.
            MediaController mediaController = new MediaController(DocumentFileDetailActivity.this);
            mediaController.setAnchorView(videoViewMsg);
            mediaController.setFitsSystemWindows(true);
            videoViewMsg.setMediaController(mediaController);
        } else  if(type.equalsIgnoreCase("DOCUMENT")){
            Util.loadImage(image, image_url, R.drawable.doc);
        }else if(type.equalsIgnoreCase("PDF")){
            Util.loadImage(image, image_url, R.drawable.pdf);
        } else  if(type.equalsIgnoreCase("APK")){
            Util.loadImage(image, image_url, R.drawable.apk);
        }else{
            Util.loadImage(image, image_url, R.drawable.other);
        }
        filecount.setText(""+download_count);
        sharecount.setText(""+sharecnt);
        // The "KEY" extra labels both name fields; the type text is replaced by an icon below for
        // non-media types.
        foldername.setText(key);
        foldername2.setText(key);
        tvtype.setText(type);

        // The download button appears only when there is a remote URL and no local copy yet. For
        // example, title "a.pdf" is looked up as <external storage>/mBroadcast/<app_name>/a.pdf. A
        // null image_url throws here, because equals is called on it.
        if(!(image_url.equals(""))){
            File file = new File(Environment.getExternalStorageDirectory().toString()+ File.separator+ "mBroadcast/" +getResources().getString(R.string.app_name)+ "/"+title);
            if(file.exists()){
                download.setVisibility(View.GONE);
            }else {
                download.setVisibility(View.VISIBLE);

            }
        }else{
            download.setVisibility(View.GONE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        unshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a confirmation first. Only the dialog's submit sends the unshare request
                // for drive_id.
                deletDialog(drive_id);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the "FILE_ID" extra if the Intent carries it, otherwise drive_id.
                sharefolderDialog(getIntent().getIntExtra("FILE_ID", drive_id));
            }
        });

        // Non-media types get a compact card with a type icon in place of the type text. AUDIO and
        // OTHER both fall to the last branch and get R.drawable.other.
        if (type.equalsIgnoreCase("DOCUMENT") || type.equalsIgnoreCase("PDF") ||type.equalsIgnoreCase("AUDIO")||type.equalsIgnoreCase("OTHER")||type.equalsIgnoreCase("APK")) {
            // Converts 120 dp to pixels for this screen's density. For example, a density of 2.0
            // gives 240 px, which becomes the card height.
            int newHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = cardview.getLayoutParams();
            params.height = newHeight;
            cardview.setLayoutParams(params);
            tvtype.setVisibility(View.GONE);
            imgtype.setVisibility(View.VISIBLE);

            if (type.equalsIgnoreCase("DOCUMENT")) {
                imgtype.setBackgroundResource(R.drawable.doc);
            }  else if (type.equalsIgnoreCase("PDF")){
                imgtype.setBackgroundResource(R.drawable.pdf);
            }   else if (type.equalsIgnoreCase("APK")){
                imgtype.setBackgroundResource(R.drawable.apk);
            }
            else {
                imgtype.setBackgroundResource(R.drawable.other);
            }
        }
  copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // drive_id is passed, but copyLink builds its text from image_url and title only.
                copyLink(drive_id);
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Works only while online; offline taps do nothing and show no message. The
                    // progress ring replaces the button only if beginDownload returns without
                    // throwing, so a failure leaves the button in place.
                    if(Util.isDeviceOnline(DocumentFileDetailActivity.this)) {
                        try {
                            beginDownload(title);
                            dProgress.setVisibility(View.VISIBLE);
                            download.setVisibility(View.GONE);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
            }
        });
    // All taps are ignored offline. IMAGE opens the downloaded copy in ZoomActivity when it
    // exists, otherwise a full-size view of the remote URL. DOCUMENT, PDF and OTHER open the URL
    // in BrowserActivity. The remaining types hand the URL to any app that handles ACTION_VIEW.
    image.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(Util.isDeviceOnline(DocumentFileDetailActivity.this)) {
                if (type.equalsIgnoreCase("IMAGE")) {
                    File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/" + title);
                    if (file.exists()) {
                        Intent intent = new Intent();
                        intent.setClass(DocumentFileDetailActivity.this, ZoomActivity.class);
                        intent.putExtra("TYPE", "IMAGE");
                        String local_url = "file://" + file.getAbsolutePath();
                        intent.putExtra("Pos", pos);
                        intent.putExtra("IMAGE", local_url);
                        startActivity(intent);
                    } else {
                        Util.showFullImage(image_url, image, DocumentFileDetailActivity.this, "clipboard", null);
                    }
                }else if(type.equalsIgnoreCase("DOCUMENT") || type.equalsIgnoreCase("PDF")||type.equalsIgnoreCase("OTHER")) {
                        Intent intent = new Intent(DocumentFileDetailActivity.this, BrowserActivity.class);
                        intent.putExtra("URL",image_url);
                        startActivity(intent);

                }else{
                    String url = image_url;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            }
        }
    });

    video_tag.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (type.equalsIgnoreCase("VIDEO")) {
                File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/" + title);
                if (file.exists()) {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "VIDEO");
                    intent.putExtra("Pos", 0);
                    intent.setClass(DocumentFileDetailActivity.this, ZoomActivity.class);
                    intent.putExtra("IMAGE", Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/" + title);
                    startActivity(intent);
                } else {
                    String url = image_url ;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            }
        }
    });

    // Same routing as the play tag, run on touch events on the video surface. Returning false
    // leaves the event unconsumed, so the view's own touch handling still runs.
    videoViewMsg.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (type.equalsIgnoreCase("VIDEO")) {
                File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/" + title);
                if (file.exists()) {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "VIDEO");
                    intent.putExtra("Pos", 0);
                    intent.setClass(DocumentFileDetailActivity.this, ZoomActivity.class);
                    intent.putExtra("IMAGE", Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/" + title);
                    startActivity(intent);
                } else {
                    String url = image_url ;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            }
            return false;
        }
    });
 }
    /**
     * Confirmation for unsharing. The dialog is cancelable, so back or an outside tap closes it
     * without a request. Submit dismisses it before the request, so the progress dialog from
     * unshaerfolder shows alone.
     */
    private void deletDialog(final int drive_id){
        deleteDialog=new Dialog(DocumentFileDetailActivity.this);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.unsharedialog);
        deleteDialog.setCancelable(true);
        TextView submit=(TextView)deleteDialog.findViewById(R.id.submit);
        TextView txthead=(TextView)deleteDialog.findViewById(R.id.txthead);
        txthead.setText(getString(R.string.sure_unshare_file));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                unshaerfolder(drive_id);
            }
        });
        deleteDialog.show();
        deleteDialog.getWindow();
        // The background and full-width layout are applied to the window after show(), letting the
        // layout's own background show through across the screen width.
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        deleteDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Removes one row from documentdetaillist and refreshes mAdapter3. position must be within the
     * list or ArrayList.remove throws. rcv is not read.
     */
    public void remove(int position,int rcv) {
        documentdetaillist.remove(position);
        mAdapter3.notifyDataSetChanged();
    }
    /**
     * Forgets earlier picks and opens the multi-select picker with request code 1245. The chosen
     * list comes back in onActivityResult, so a cancelled pick leaves selectedContacts empty.
     */
    public void selectContact() {

                                selectedContacts.clear();
                                Intent intent = new Intent(DocumentFileDetailActivity.this, AddMultipleSubscriberActivity.class);
                                startActivityForResult(intent, 1245);



    }

    /**
     * Re-binds the picker callback on every share dialog opening. The chosen dial code and flag go
     * into that dialog's views. The dialog, which codebtn dismissed, is shown again, and
     * shareDialogVisible goes back to 1 because the dismiss listener had set it to 0.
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
     * Builds a fresh share dialog for file id. The fields codebtn, countrycode, llgroupSub,
     * edtPreview, rlPreview and clearEdtPreview are overwritten on each call so the row, picker
     * and result callbacks write into the dialog now on screen. The earlier recipients and tapped
     * subscriber are cleared first.
     */
    private void sharefolderDialog(final int id){
        selectedContacts.clear();
        model = null;
        dialog = new Dialog(DocumentFileDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.document_share_popup);
        codebtn= (ImageView) dialog.findViewById(R.id.codebtn);
        countrycode= (TextView) dialog.findViewById(R.id.countrycode);
        final LinearLayout pickcontact= (LinearLayout) dialog.findViewById(R.id.pickcontact);
        final LinearLayout llgroup= (LinearLayout)dialog.findViewById(R.id.llgroup);
        llgroupSub= (LinearLayout)dialog.findViewById(R.id.llgroupSub);
        LinearLayout Group= (LinearLayout)dialog.findViewById(R.id.Group);
        final LinearLayout inputnumber= (LinearLayout)dialog.findViewById(R.id.inputnumber);
        final LinearLayout lleditnumber= (LinearLayout)dialog.findViewById(R.id.lleditnumber);
        final EditText edtName = (EditText)dialog.findViewById(R.id.edtName);
        final EditText edtsearch =(EditText)dialog.findViewById(R.id.edtsearch);
        edtPreview = (EditText)dialog.findViewById(R.id.edtPreview);
        rlPreview = (RelativeLayout)dialog.findViewById(R.id.rlPreview);
        clearEdtPreview = (ImageView) dialog.findViewById(R.id.clearEdtPreview);
        final TextView submit=(TextView)dialog.findViewById(R.id.submit);
        TextView txthead=(TextView)dialog.findViewById(R.id.txthead);
        final TextView submitsub=(TextView)dialog.findViewById(R.id.submitsub);
        ImageView img_search = (ImageView)dialog.findViewById(R.id.img_search);
        TextView view1=(TextView)dialog.findViewById(R.id.txtNomypersonalspace);
        edtPreview = (EditText)dialog.findViewById(R.id.edtPreview);
        // Search always restarts from page 0, which resets the paging state, using the typed text
        // or an empty string. Exceptions from the non-empty branch are swallowed.
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edtsearch.getText().length() > 0) {
                    try {
                        getsubscriberList(0, edtsearch.getText().toString());
                    } catch (Exception e) {
                    }
                }else{
                    getsubscriberList(0, "");
                }
            }
        });
        setListener();
        // Global flag set to 1 while this dialog is up. The dismiss and cancel listeners below set
        // it back to 0.
        AppGlobals.shareDialogVisible = 1;
        // The subscriber-list option is offered to ADMIN or STAFF in the "Hospital" category, and
        // to role id 5 in any other category; everyone else sees only the number and contact
        // options.
        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")||AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                Group.setVisibility(View.VISIBLE);
            } else {
                Group.setVisibility(View.GONE);
            }
        }else{
            if(AppPreferences.getInstance(DocumentFileDetailActivity.this).getRoleId() == 5){
                Group.setVisibility(View.VISIBLE);
            }else{
                Group.setVisibility(View.GONE);
            }
        }
        txthead.setText(getString(R.string.file_share));
        edtName.setSelected(true);
        edtName.requestFocus();
        codebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is a separate fragment, so the dialog is dismissed while it shows.
                // The callback from setListener re-shows the same dialog with the chosen code.
                mCountryPicker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
                dialog.dismiss();
            }
        });
        spinnerSub= (RecyclerView)dialog.findViewById(R.id.spinnerSub);
        // Each dialog starts with no loaded thresholds. A new layout manager is created here but
        // is attached to the list only in setSubList, when page 0 arrives.
        calledPages.clear();
        mLayoutManager1 = new LinearLayoutManager(DocumentFileDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        spinnerSub.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Counts come from the dialog's layout manager. Before setSubList attaches it,
                // both values describe no rows, so no page is requested.
                int totalItemCount = mLayoutManager1.getItemCount();
                int lastVisibleItemPosition = mLayoutManager1.findLastVisibleItemPosition();

                // load the next page each time a new multiple of ten is reached while scrolling
                // down, even if a fast scroll skips the exact row
                int pagePosition = lastVisibleItemPosition - lastVisibleItemPosition % 10;
                // Rows 0 to 9 give 0 and never trigger a load, and upward scrolls (dy <= 0) are
                // ignored. Example: last visible row 23 gives 20; if 20 is not yet in calledPages,
                // page goes from 0 to 1, 20 is recorded, and page 1 is requested with the current
                // search text.
                if ((pagePosition >= 10) && (dy > 0)) {
                    // Set even when the threshold was already loaded, so any later response with
                    // this value of 10 or more is appended rather than dropped.
                    lastitemcount = pagePosition;
                    if (!calledPages.contains(pagePosition)) {
                        page++;
                        calledPages.add(pagePosition);
                        getsubscriberList(page, edtsearch.getText().toString());

                    }
                }

            }
        });

        // When the preview holds more than one character, reopens the input for the current mode:
        // the number field in mode 1, the contact picker again in mode 2, the subscriber list in
        // mode 3. The preview is cleared in every case.
        clearEdtPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(selectionFlag == 1 && edtPreview.getText().length()> 1) {
                    lleditnumber.setVisibility(View.VISIBLE);
                    llgroup.setVisibility(View.GONE);
                    llgroupSub.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    submitsub.setVisibility(View.GONE);
                    rlPreview.setVisibility(View.GONE);

                }
                else if(selectionFlag == 2 && edtPreview.getText().length()> 1) {
                    selectContact();
                    llgroup.setVisibility(View.GONE);
                    lleditnumber.setVisibility(View.GONE);
                    llgroupSub.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    submitsub.setVisibility(View.GONE);
                    rlPreview.setVisibility(View.VISIBLE);

                }
                else if(selectionFlag == 3 && edtPreview.getText().length()> 1) {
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
    // Switches to subscriber mode: the list replaces the other inputs, its own submit button
    // appears, and page 0 is loaded with no search text.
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
    // Switches to contact mode and launches the picker. The preview stays empty until
    // onActivityResult fills it.
    pickcontact.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectionFlag = 2;
            selectContact();
            llgroup.setVisibility(View.GONE);
            lleditnumber.setVisibility(View.GONE);
            llgroupSub.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            submitsub.setVisibility(View.GONE);
            rlPreview.setVisibility(View.VISIBLE);
            edtPreview.setText("");
        }
            });
    // Switches to typed-number mode, showing the number field and the main submit while hiding the
    // preview row.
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
            // A subscriber row must have been tapped in this dialog, which sets model, read by
            // sharefile in subscriber mode, and the preview must hold more than five characters.
            if (model != null && edtPreview.getText().toString().length()>5) {
                sharefile(id, edtName,"subscriber");
                dialog.dismiss();
            }else {
                // Reached when no row was tapped since the dialog opened or the preview text is
                // five characters or fewer.
                Toast.makeText(DocumentFileDetailActivity.this, "Please enter valid number", Toast.LENGTH_SHORT).show();
            }
        }
            });

    submit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In number mode the typed number must be exactly 10 characters: "9876543210" passes,
            // "987654321" shows the toast. selectedContacts is cleared so sharefile takes its
            // typed-number branch and prefixes the dial code.
            if(lleditnumber.getVisibility() == View.VISIBLE ) {
                if (edtName.getText().toString().length() == 10) {
                    selectedContacts.clear();
                    sharefile(id, edtName, "");
                    dialog.dismiss();
                } else {
                    Toast.makeText(DocumentFileDetailActivity.this, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                }
            }
            else if (edtPreview.getText().toString().length() > 5){
                sharefile(id,edtName,"");
                dialog.dismiss();
            }
            else {
                Toast.makeText(DocumentFileDetailActivity.this, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
            }

        }
            });

        // Dismissal and cancellation both clear the global visibility flag, including the dismiss
        // caused by opening the country picker.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppGlobals.shareDialogVisible = 0 ;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AppGlobals.shareDialogVisible = 0 ;
            }
        });

        dialog.show();
        dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Puts image_url on the clipboard under the label "Message", then passes Util.shareDocumaent a
     * sentence of the form "<user name> has shared file <title> link <url>". The pos argument is
     * not read.
     */
    public void copyLink(int pos){
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = ClipData.newPlainText("Message", image_url);
        clipboard.setPrimaryClip(clip);
        Util.shareDocumaent(this,AppPreferences.getInstance(this).getUserName()+" has shared file "+title+" link "+image_url);
    }
    /**
     * Chooses recipients in order: in "subscriber" mode, the tapped model's mobile, so model must
     * be non-null; otherwise the picked selectedContacts if any; otherwise dial code plus the
     * typed number. Each branch sends a FILE share with folder id 0 from the user's stored mobile,
     * and only the subscriber branch adds channel_id 0. The reply arrives as "add_share".
     */
    public void sharefile(int id,EditText edtname, String subscriber){
        ArrayList<Subscriber> selectedContact;
        if(subscriber.equalsIgnoreCase("subscriber")){
            selectedContact = new ArrayList<>();
            Util.showProDialog(DocumentFileDetailActivity.this);
            Subscriber sub = new Subscriber();
            sub.setMobile(model.getMobile());
            selectedContact.add(sub);
            Cmd cmd = new CMDShareFolder();
            cmd.addData("drive_folder_id", 0);
            cmd.addData("drive_file_id", id);
            cmd.addData("share_from_mobile", AppPreferences.getInstance(DocumentFileDetailActivity.this).getMobileNo());
            cmd.addData("share_with_mobile", getMultipleSelectSubscribers(selectedContact));
            cmd.addData("shared_object", "FILE");
            cmd.addData("channel_id", 0);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        } else if (selectedContacts.size() > 0) {
            Util.showProDialog(DocumentFileDetailActivity.this);
            Cmd cmd = new CMDShareFolder();
            cmd.addData("drive_folder_id",0);
            cmd.addData("drive_file_id",id);
            cmd.addData("share_from_mobile",AppPreferences.getInstance(DocumentFileDetailActivity.this).getMobileNo());
            cmd.addData("share_with_mobile",getMultipleSelectSubscribers(selectedContacts));
            cmd.addData("shared_object","FILE");
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }else {
            Util.showProDialog(DocumentFileDetailActivity.this);
            Cmd cmd = new CMDShareFolder();
            cmd.addData("drive_folder_id", 0);
            cmd.addData("drive_file_id", id);
            cmd.addData("share_from_mobile", AppPreferences.getInstance(DocumentFileDetailActivity.this).getMobileNo());
            Subscriber sub = new Subscriber();
            // The recipient is the raw text of both fields joined. For example, "+91" and
            // "9876543210" give "+919876543210". It replaces any earlier recipients.
            sub.setMobile(countrycode.getText().toString() + edtname.getText().toString());
            selectedContacts.clear();
            selectedContacts.add(sub);
            cmd.addData("share_with_mobile", getMultipleSelectSubscribers(selectedContacts));
            cmd.addData("shared_object", "FILE");
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }

    }
    /**
     * key is used both as the object name in the "selnero" bucket and as the local file name under
     * mBroadcast/<app_name>. This is the same path onCreate checks to hide the download button.
     * The folder is created first if it does not exist.
     */
    public void beginDownload(String key) {

        // Location to download files
        File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name));
        // mkdirs creates mBroadcast/<app_name> and any missing parents. Its boolean result is not
        // checked.
        if (!imageStorageFolder.exists()) {
            imageStorageFolder.mkdirs();
        }
        File file = new File(imageStorageFolder + "/" + key);

        // Starts the transfer of object key from the "selnero" bucket into the same local file
        // that onCreate and the tap handlers check for.
        downloadObserver = transferUtility.download("selnero",  key,   file );
        // Progress, completion and failure reach the views through DownloadListener.
        downloadObserver.setTransferListener(new DownloadListener());
    }

    @Override
    protected void onDestroy() {
        // Detaches the listeners from the observer before the activity goes away, so callbacks no
        // longer reach this activity's views. Nothing happens if no download was started.
        if (downloadObserver != null) {
            downloadObserver.cleanTransferListener();
        }
        super.onDestroy();
    }

    /**
     * Puts the download button back and deletes whatever partial file was written. Otherwise the
     * existence checks would treat the partial file as downloaded and hide the button on the next
     * visit.
     */
    private void resetDownload() {
        dProgress.setVisibility(View.GONE);
        download.setVisibility(View.VISIBLE);
        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + getResources().getString(R.string.app_name) + "/" + title);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Converts each Subscriber with Util.getClassObjectToJson into one JSONArray element. An
     * exception stops the loop and returns the elements added so far; an empty list, or a null one
     * whose NullPointerException is caught, yields an empty array.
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
     * Sends "delete_share" for id behind a progress dialog. On success onWSResultEvent closes this
     * screen.
     */
    public void unshaerfolder(int id){
        Util.showProDialog(DocumentFileDetailActivity.this);
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id",id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, DocumentFileDetailActivity.this).execute();
    }
    /**
     * Only the picker's request code 1245 with RESULT_OK is handled. The "list" extra replaces
     * selectedContacts and is summarized in the preview. Exceptions, including a failed cast, are
     * printed and leave the list as it stood.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1245) {
            if (resultCode == RESULT_OK) {
                try {
                     selectedContacts.clear();
                    if (data != null) {
                          selectedContacts = (ArrayList<Subscriber>) data.getSerializableExtra("list");
                        setContactPreview(selectedContacts);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Summarizes picks in the preview. Example: three contacts whose first has name N and mobile M
     * give "N-M And 2 more..". Without a name only the mobile is shown. An empty list throws
     * IndexOutOfBoundsException at get(0).
     */
    public void setContactPreview(ArrayList<Subscriber> contacts){
        if(contacts.size() > 1){
            if(contacts.get(0).getName()!=null){
                edtPreview.setText(contacts.get(0).getName() +"-"+contacts.get(0).getMobile() + " And "+ (contacts.size()-1) + " more..");
            }else {
                edtPreview.setText(contacts.get(0).getMobile() +  " And "+ (contacts.size()-1) + " more..");

            }
        }else {
            if(contacts.get(0).getName()!=null){
                edtPreview.setText(contacts.get(0).getName() +"-"+contacts.get(0).getMobile());
            }else {
                edtPreview.setText( "" + contacts.get(0).getMobile());

            }
        }
    }
    /**
     * Requests one page of subscribers, remembering it in offset for the response handler. Page 0
     * first resets all paging state. Any open progress dialog is dismissed before a new one is
     * shown, so overlapping requests leave at most one visible.
     */
    public void getsubscriberList(int page, String search) {
        offset = page;
        if (page == 0) {
            resetData();
        }
        Util.dimissProDialog();
        Util.showProDialog(DocumentFileDetailActivity.this);
        Cmd cmd = new CMD_get_subscriber_list_for_dropdown();
        cmd.addData("offset", page);
        cmd.addData("search", search);

        // In the hospital category the server also receives the doctor id and the user's
        // appointment role with the request.
        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
            cmd.addData("doctor_id",AppGlobals.doctor_id);
            cmd.addData("user_role",AppGlobals.appointment_user_role);
        }
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSubscriberListForDropdown.class, DocumentFileDetailActivity.this).execute();

    }
    /**
     * Returns paging to its starting point so thresholds from an earlier search can trigger loads
     * again. lastitemcount 0 keeps a page-0 response from also being appended.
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
     * Creates a new adapter over subscriberList itself. Later addAll calls on that list are
     * visible to the adapter once it is notified.
     */
    public void setSubList(){
        spinnerSub.setLayoutManager(mLayoutManager1);
        albumdataAdaptersub = new SpinnerAdapterSubscriber(DocumentFileDetailActivity.this,subscriberList);
        spinnerSub.setAdapter(albumdataAdaptersub);
    }
    /**
     * Always dismisses the progress dialog first, then branches on the action. A successful
     * "delete_file" does nothing here.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if(nResponse.isSuccess()){
            if(nResponse.action.equals("add_share")){
                Util.showSnackBar(findViewById(android.R.id.content), "File Shared Successfully");
            }else if(nResponse.action.equals("delete_file")){

            } else if(nResponse.action.equals("delete_share")){
                finish();
            }else if (nResponse.action.equals("get_subscriber_list_for_dropdown")) {
                // A page-0 response replaces the whole list and installs a new adapter through
                // setSubList.
                if (offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }
                // Cleared again so tempdetaillist holds only this response's rows on every path.
                tempdetaillist.clear();
                final ResponseSubscriberListForDropdown subslist = (ResponseSubscriberListForDropdown) nResponse.data;

                for (SubscriberModelDropdown staff : subslist.getSubscriber_list()) {                   tempdetaillist.add(staff);
                }
                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                    initailCount =  tempdetaillist.size();
                    setSubList();
                }
                // Later pages are appended only while lastitemcount is at least 10 and the page
                // has 1 to 20 rows. Example: 20 rows give subtemp 0 and are appended; 0 rows give
                // 20 and are skipped; 25 rows give -5 and are skipped.
                if (lastitemcount >= 10) {
                    List<SubscriberModelDropdown> newItems = new ArrayList<>();
                    // newItems is the same list object as tempdetaillist, not a copy.
                    newItems = tempdetaillist;
                    int subtemp = 20 - tempdetaillist.size();

                    if (subtemp >= 0 && subtemp < 20) {
                        int ww = subscriberList.size();
                        subscriberList.addAll(newItems);
                        initailCount = initailCount + 20;
                        // Announces only the new rows, starting at the old size ww. This relies on
                        // the adapter installed by an earlier page-0 response.
                        spinnerSub.getAdapter().notifyItemRangeInserted(ww, newItems.size());

                    }
                }
            }
        }else{
            // A failed list request at page 0 empties the list, for example a search with no
            // results. Failures on later pages leave the loaded rows. Any other failed action
            // shows the server's message.
            if (nResponse.action.equals("get_subscriber_list_for_dropdown")) {
                if (offset == 0) {
                    subscriberList.clear();
                    if (spinnerSub.getAdapter() != null) {
                        spinnerSub.getAdapter().notifyDataSetChanged();
                    }
                }
            }else {
                Util.showCenteredToast(DocumentFileDetailActivity.this, nResponse.getMessage());
            }
        }
    }
    /**
     * data is the list currently displayed and mArrayList the unfiltered source. Both start as the
     * same subscriberList object, so appends to that list show in either unless a filter has
     * replaced data.
     */
    public class SpinnerAdapterSubscriber extends RecyclerView.Adapter<SpinnerAdapterSubscriber.ViewHolder> implements Filterable {
        LayoutInflater inflter;
        Context context;
        ArrayList<SubscriberModelDropdown> data;
        ArrayList<SubscriberModelDropdown> mArrayList;

        public SpinnerAdapterSubscriber(Context applicationContext, ArrayList<SubscriberModelDropdown> channels) {
            this.context = applicationContext;
            this.data = channels;
            this.mArrayList =channels;
            inflter = (LayoutInflater.from(applicationContext));

        }


        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            View v1 = LayoutInflater.from(context).inflate(R.layout.subscriber_item, parent, false);
            ViewHolder v = new ViewHolder(v1);
            return v;
        }
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Shows "username mobile" unless the username is null, empty or the literal text
            // "null", in which case only the mobile is shown.
            if (data.get(position).getUsername() != null && (!data.get(position).getUsername().equals("null")) && !data.get(position).getUsername().equals("")) {

                holder.textView.setText(data.get(position).getUsername()+" "+ data.get(position).getMobile());

            }
            else {

                holder.textView.setText(data.get(position).getMobile());

            }

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // An empty query restores the full source list. Otherwise mobile and username
                    // are lowercased before the contains check while the query is used as given.
                    // For example, "ab" matches a username "ABC".
                    String charString = charSequence.toString();
                    ArrayList<SubscriberModelDropdown> result;
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<SubscriberModelDropdown> filteredList = new ArrayList<>();
                        for (SubscriberModelDropdown subscribermodel : mArrayList) {
                            if ((subscribermodel.getMobile().toLowerCase().contains(charString))||(subscribermodel.getUsername().toLowerCase().contains(charString)) ){
                                filteredList.add(subscribermodel);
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
                    // Displays the filtered list from now on; the source list itself is unchanged.
                    data = (ArrayList<SubscriberModelDropdown>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;
            private CardView card_view;

            /**
             * A tap records the row in model for the subscriber-mode submit, writes its label into
             * the preview and hides the list. Positions index data, so after filtering they refer
             * to the filtered rows.
             */
            public ViewHolder(View v) {
                super(v);
                textView = (TextView) v.findViewById(R.id.textView);
                card_view = (CardView) v.findViewById(R.id.card_view);
                card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        model = (data.get(getAdapterPosition()));
                        if (data.get(getAdapterPosition()).getUsername() != null && (!data.get(getAdapterPosition()).getUsername().equals("null")) && !data.get(getAdapterPosition()).getUsername().equals("")) {
                            edtPreview.setText((data.get(getAdapterPosition()).getUsername()+" "+ data.get(getAdapterPosition()).getMobile()));
                        } else {
                            edtPreview.setText((data.get(getAdapterPosition()).getMobile()));
                        }
                        llgroupSub.setVisibility(View.GONE);
                    }
                });
            }

        }
    }
    /**
     * Drives the download UI. onError and the FAILED or CANCELED states reset it; COMPLETED hides
     * the ring and leaves the download button hidden.
     */
    private class DownloadListener implements TransferListener {

        public DownloadListener() {
        }

        @Override
        public void onError(int id, Exception e) {
            resetDownload();
            Toast.makeText(DocumentFileDetailActivity.this, "error", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Skips updates until the total size is known, which also avoids dividing by zero.
            if(bytesTotal>0) {
               int bytecurrent = (int) bytesCurrent;
               int i = (int) bytesTotal;

                // The multiplication stays in long arithmetic before the division. For example,
                // 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
                progress = (int) (bytesCurrent * 100 / bytesTotal);
                dProgress.setProgress(progress);
                if(progress ==100){
                }

            }

        }

        @Override
        public void onStateChanged(int id, TransferState state) {

            // Compares the enum's name with "COMPLETED". The download button, hidden by the click
            // handler, stays hidden because the file now exists locally.
            if (state.name().equals("COMPLETED")) {

                dProgress.setVisibility(View.GONE);
                Toast.makeText(DocumentFileDetailActivity.this,"Download Complete",Toast.LENGTH_SHORT).show();

            } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                resetDownload();
            }
        }
    }
    }
