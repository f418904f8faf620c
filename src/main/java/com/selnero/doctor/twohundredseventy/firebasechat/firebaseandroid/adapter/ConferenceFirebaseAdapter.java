/*
 * Binds conference chat messages from a Firebase database location into a RecyclerView. Each
 * message gets a left or right layout, a text or media layout, inline video playback, photo zoom,
 * file opening and downloads from S3 into an app-named folder on external storage. getItemViewType
 * picks the layout from three things: whether the sender's mobile matches the stored user's
 * number, whether the message has a media URL, and the global support-user flag.
 * onCreateViewHolder inflates that layout and populateViewHolder fills it. For video messages, the
 * play, pause, mute, seek and touch listeners share per-holder Handlers, Runnables and the
 * MediaPlayer captured when the video is prepared. Downloads go through beginDownload, which
 * checks that the target path stays inside the app folder before starting a TransferUtility
 * transfer that DownloadListener reports back.
 */
package com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.BrowserActivity;
import com.selnero.doctor.twohundredseventy.activities.TextConference;
import com.selnero.doctor.twohundredseventy.activities.ZoomActivity;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model.ConfMessageModel;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

/**
 * FirebaseRecyclerAdapter supplies the items through getItem(position) from the database reference
 * and calls populateViewHolder for each one. Because onCreateViewHolder is overridden, the layout
 * passed to super is not what gets inflated; the four layouts chosen by view type are.
 */
public class ConferenceFirebaseAdapter extends FirebaseRecyclerAdapter<ConfMessageModel, ConferenceFirebaseAdapter.MyConfViewHolder> {


    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; the IMG
     * variants are used only for messages whose image URL is non-null and non-empty.
     */
    private static final int RIGHT_MSG = 0;
    private static final int LEFT_MSG = 1;
    private static final int RIGHT_MSG_IMG = 2;
    private static final int LEFT_MSG_IMG = 3;

    private static int VIEW_ALIGN = -1;
    private static int IS_MEDIA = -1;
    private String nameUser;
    private ClickListenerConfFirebase mClickListenerConfFirebase;
    String isAdmin, status, isSupportAdmin;
    int progress;
    /**
     * One dialog field shared by beginDownload and DownloadListener, so a listener dismisses
     * whichever dialog the field holds at the moment its callback runs.
     */
    ProgressDialog progressDialog;
    /**
     * Used for resources, Toasts and starting activities; populateViewHolder also casts it to
     * TextConference when binding left-side messages for non-support users, so in that mode it
     * must be a TextConference instance.
     */
    private Context mContext;
    /**
     * Folder read by populateViewHolder for its first local-copy check; beginDownload declares its
     * own local folder of the same name instead of using this field.
     */
    private File imageStorageFolder;
    /**
     * Obtained once from Util in the constructor and reused for every download this adapter
     * starts.
     */
    TransferUtility transferUtility ;

    /**
     * Main class constructor.
     *
     * @param ref      Firebase location
     * @param nameUser User name
     */
    public ConferenceFirebaseAdapter(final Context context, final DatabaseReference ref, final String nameUser, final ClickListenerConfFirebase mClickListenerChatFirebase,String isAdmin,String status,String isSupportAdmin) {
        // The reference given to super is the location whose children become the list items, each
        // deserialized as ConfMessageModel.
        super(ConfMessageModel.class, R.layout.item_message_left, ConferenceFirebaseAdapter.MyConfViewHolder.class, ref);
        this.nameUser = nameUser;
        this.mClickListenerConfFirebase = mClickListenerChatFirebase;
        this.isAdmin = isAdmin;
        this.status=status;
        this.isSupportAdmin = isSupportAdmin;
        mContext = context;
        transferUtility=Util.getTransferUtility(mContext);
    }

    @Override
    public ConferenceFirebaseAdapter.MyConfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyConfViewHolder viewHolder;
        // Each view type maps to its own layout.
        if (viewType == RIGHT_MSG) {
            final View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.dashboard_support_msg_right, parent, false);
            viewHolder = new ConferenceFirebaseAdapter.MyConfViewHolder(view);
        } else if (viewType == LEFT_MSG) {
            final View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.dashboard_support_msg_left, parent, false);
            viewHolder = new ConferenceFirebaseAdapter.MyConfViewHolder(view);
        } else if (viewType == RIGHT_MSG_IMG) {
            final View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.dashboard_support_msg_right_img, parent, false);
            viewHolder = new ConferenceFirebaseAdapter.MyConfViewHolder(view);
        } else {
            final View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.dashboard_support_msg_left_img, parent, false);
            viewHolder = new ConferenceFirebaseAdapter.MyConfViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    protected void populateViewHolder(final ConferenceFirebaseAdapter.MyConfViewHolder viewHolder, final ConfMessageModel model, int position) {
        // Holders are recycled, so the status icon is hidden on every bind rather than left over
        // from a previous message.
        viewHolder.viewstatus.setVisibility(View.GONE);
        // First pass at the download icon: it is visible only when the message has a URL and no
        // file with the message's name exists in the field folder.
        if(Util.hasText(model.getImageUrl()))
        {
            final File file = new File(imageStorageFolder + "/" + model.getName());
            if (!file.exists()) {
                viewHolder.download.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.download.setVisibility(View.GONE);
            }
        }
        else {
            viewHolder.download.setVisibility(View.GONE);
        }
        // For IMAGE, FILE and VIDEO this second pass overrides the first. It looks for the file
        // name Util derives from the URL under <external storage>/<app_name>/ and shows the
        // download icon only when that file is absent. An empty derived name or an empty URL hides
        // the icon.
        if (model.getMsgType().equalsIgnoreCase("IMAGE")||model.getMsgType().equalsIgnoreCase("FILE")|| model.getMsgType().equalsIgnoreCase("VIDEO"))
        {
            String filename = Util.getFileNameFromAwsUrl(model.getImageUrl());
            if(filename.length()>0) {
                if (!model.getImageUrl().equals("")) {
                    File file = new File(Environment.getExternalStorageDirectory().toString()
                            + File.separator +mContext.getResources().getString(R.string.app_name)+ "/"+filename);
                    if (file.exists()) {
                        viewHolder.download.setVisibility(View.GONE);

                    } else {
                        viewHolder.download.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    viewHolder.download.setVisibility(View.GONE);
                }
            }
            else {
                viewHolder.download.setVisibility(View.GONE);
            }
        }
        // For IMAGE the video area is hidden, and the photo is shown and loaded from the URL only
        // when the URL is non-null.
        if (model.getMsgType().equalsIgnoreCase("IMAGE")){
            viewHolder.videolayout.setVisibility(View.GONE);
            if (model.getImageUrl() != null) {
                viewHolder.tvIsLocation(View.GONE);
                viewHolder.ivChatPhoto.setVisibility(View.VISIBLE);
                viewHolder.setIvChatPhoto(model.getImageUrl(), model.getMsgType());
            }
        }
        else if (model.getMsgType().equalsIgnoreCase("VIDEO"))
        {
            // The streaming indicator stays visible until onPrepared hides it, and the video
            // always starts with the play and mute icons.
            viewHolder.streaming.setVisibility(View.VISIBLE);
            viewHolder.videolayout.setVisibility(View.VISIBLE);
            viewHolder.medialayout.setVisibility(View.GONE);
            viewHolder.playicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play));
            viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
            String video_url;
            // The source depends on the download-icon visibility set above, so that logic must run
            // first. A visible icon means no local copy, so the remote URL is streamed; otherwise
            // the local file in the app folder is played, with its path built the same way as in
            // the existence check.
            if(viewHolder.download.getVisibility()==View.VISIBLE)
            {
                video_url = model.getImageUrl();
            }
            else {
                video_url = Environment.getExternalStorageDirectory().toString()
                        + File.separator +mContext.getResources().getString(R.string.app_name)+ "/"
                        +Util.getFileNameFromAwsUrl(model.getImageUrl());
            }

            viewHolder.videoView.setVideoPath(video_url);
            // The screen-size button always hands the remote URL to an ACTION_VIEW intent, even
            // when a local copy is being played inline.
            viewHolder.screen_size.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getImageUrl()));
                    mContext.startActivity(browserIntent);
                }
            });
            // A new Handler per bind, attached to the looper of the binding thread, which is the
            // main thread for RecyclerView binding.
            viewHolder.hand = new Handler();
            // Progress poller started from the play button. While the video plays it re-posts
            // itself every 100 ms, moves the seekbar to the current millisecond position and shows
            // the time as hh:mm:ss. Once playback stops it does not re-post.
            final Runnable runnablss = new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.seekbar != null) {
                        viewHolder.seekbar.setProgress(viewHolder.videoView.getCurrentPosition());
                    }
                    if (viewHolder.videoView.isPlaying()) {
                        viewHolder.seekbar.postDelayed(this, 100);
                        long millis = viewHolder.videoView.getCurrentPosition();
                        // Worked example: 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 -
                        // 3720 = 5 seconds, shown as 01:02:05.
                        viewHolder.time = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

                        viewHolder.currentduration.setText(viewHolder.time);
                        String c_duration = viewHolder.currentduration.getText().toString();
                        String t_duration = viewHolder.totalduration.getText().toString();
                        // Both labels are whole-second strings, so this matches as soon as the
                        // position reaches the same second as the total duration. At that point
                        // the controls and play icon return and the pause icon hides.
                        if (c_duration.equals(t_duration)) {
                            viewHolder.hand.removeCallbacks(this);
                            viewHolder.medialayout.setVisibility(View.VISIBLE);
                            viewHolder.playicon.setVisibility(View.VISIBLE);
                            viewHolder.pauseicon.setVisibility(View.GONE);
                        }


                    }


                }

            };
            // Seekbar units are milliseconds because its max is set to the video duration in
            // onPrepared. Only user drags call seekTo, so the poller's setProgress calls do not
            // feed back into the video position.
            viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {

                    if (fromuser) {
                        viewHolder.videoView.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            // Runs once the VideoView has loaded its source. It hides the streaming indicator,
            // shows the controls in the paused state, resets the time label and moves to 100 ms
            // into the video.
            viewHolder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    viewHolder.streaming.setVisibility(View.GONE);
                    viewHolder.medialayout.setVisibility(View.VISIBLE);
                    viewHolder.playicon.setVisibility(View.VISIBLE);
                    viewHolder.pauseicon.setVisibility(View.GONE);
                    viewHolder.currentduration.setText("00:00:00");
                    viewHolder.videoView.seekTo(100);
                    // Until play is pressed, this listener only toggles the streaming indicator on
                    // rendering and buffering events. Returning false leaves the events
                    // unconsumed.
                    MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                            //video started
                            viewHolder.streaming.setVisibility(View.GONE);
                        }

                        if(MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                            //Displaying ProgressBar
                            viewHolder.streaming.setVisibility(View.VISIBLE);
                        }

                        if(MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                            viewHolder.streaming.setVisibility(View.GONE);
                        }

                        return false;
                    }
                };
                viewHolder.videoView.setOnInfoListener(onInfoToPlayStateListener);
                    // The seekbar max is the duration in milliseconds, matching the positions the
                    // poller sets and the values passed to seekTo.
                    viewHolder.seekbar.setMax(viewHolder.videoView.getDuration());
                    viewHolder.seekbar.postDelayed(viewHolder.runnabl, 1000);
                    // Kept on the holder so the mute and speaker buttons can change volume. Those
                    // buttons therefore depend on this callback having run first.
                    viewHolder.mediaPlayer = mediaPlayer;
                    // start muted
                    viewHolder.mediaPlayer.setVolume(0, 0);
                    // Worked example: 125000 ms becomes 125 s (integer division drops fractions),
                    // so hours 0, minutes 2 and seconds 125 - 120 = 5, shown as 00:02:05.
                    int duration = viewHolder.mediaPlayer.getDuration() / 1000;
                    int hours = duration / 3600;
                    int minutes = (duration / 60) - (hours * 60);
                    int seconds = duration - (hours * 3600) - (minutes * 60);

                    String formatted = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                    viewHolder.totalduration.setText(formatted);
                }
            });
            // Play swaps to the pause icon, starts the video, hides the controls and starts the
            // poller after 100 ms. It also replaces the info listener with one that additionally
            // schedules the controls to hide 1 s after each buffering start or end.
            viewHolder.playicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.playicon.setVisibility(View.GONE);
                    viewHolder.pauseicon.setVisibility(View.VISIBLE);
                    viewHolder.pauseicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                    viewHolder.videoView.start();
                    viewHolder.videolayout.setClickable(true);
                    viewHolder.medialayout.setVisibility(View.GONE);
                    viewHolder.hand.postDelayed(runnablss,100);
                    MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            // Refreshes the stored MediaPlayer from each info event, keeping
                            // volume changes pointed at the player that is actually reporting.
                            viewHolder.mediaPlayer = mp;
                            if(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                //video started
                                viewHolder.streaming.setVisibility(View.GONE);
                            }

                            if(MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                //Displaying ProgressBar
                                viewHolder.streaming.setVisibility(View.VISIBLE);
                                // A fresh Handler and Runnable replace the previous ones on every
                                // buffering event, so a later removeCallbacks on these fields
                                // cancels only the most recently scheduled hide.
                                viewHolder.handlers = new Handler();
                                viewHolder.runnables = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            viewHolder.medialayout.setVisibility(View.GONE);
                                        } catch (Exception e) {

                                        }
                                    }
                                };
                                viewHolder.handlers.postDelayed(viewHolder.runnables, 1000);
                            }

                            if(MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                viewHolder.streaming.setVisibility(View.GONE);
                                viewHolder.handlers = new Handler();
                                viewHolder.runnables = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            viewHolder.medialayout.setVisibility(View.GONE);
                                        } catch (Exception e) {

                                        }
                                    }
                                };
                                viewHolder.handlers.postDelayed(viewHolder.runnables, 1000);
                            }

                            return false;
                        }
                    };
                    viewHolder.videoView.setOnInfoListener(onInfoToPlayStateListener);
                }
            });
            // Replaces the download listener set in the holder constructor with one doing the same
            // work for this message. It starts the S3 download by derived file name and hides the
            // icon at once; failures are only printed.
            viewHolder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String filename = Util.getFileNameFromAwsUrl(model.getImageUrl());
                        beginDownload(filename);
                        viewHolder.download.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Pause cancels the latest scheduled hide so the controls stay up, swaps back to the
            // play icon, pauses the video and makes the video area non-clickable.
            viewHolder.pauseicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.handlers.removeCallbacks(viewHolder.runnables);
                    viewHolder.playicon.setVisibility(View.VISIBLE);
                    viewHolder.pauseicon.setVisibility(View.GONE);
                    viewHolder.streaming.setVisibility(View.GONE);
                    viewHolder.videoView.pause();
                    viewHolder.medialayout.setVisibility(View.VISIBLE);
                    viewHolder.videolayout.setClickable(false);
                }
            });
            // The mute icon shows while the video is silent, so tapping it unmutes: it swaps to
            // the speaker icon and sets both channels to full volume.
            viewHolder.muteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.muteicon.setVisibility(View.GONE);
                    viewHolder.speakericon.setVisibility(View.VISIBLE);
                    viewHolder.speakericon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.speaker));
                    viewHolder.mediaPlayer.setVolume(1, 1);
                }
            });
            // Reverse of the mute toggle: it returns to the mute icon and zero volume on both
            // channels.
            viewHolder.speakericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.muteicon.setVisibility(View.VISIBLE);
                    viewHolder.speakericon.setVisibility(View.GONE);
                    viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                    viewHolder.mediaPlayer.setVolume(0, 0);

                }
            });
            // A touch brings the controls back only when they are hidden and no buffering
            // indicator is showing; the 1 s hide goes through the shared handlers and runnables
            // fields. Returning false lets the touch continue to any other handling.
            viewHolder.videolayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // show the controls briefly, then hide them again
                    if(viewHolder.medialayout.getVisibility()==View.GONE&&viewHolder.streaming.getVisibility()==View.GONE)
                    {

                        viewHolder.medialayout.setVisibility(View.VISIBLE);
                        viewHolder.handlers = new Handler();
                        viewHolder.runnables = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    viewHolder.medialayout.setVisibility(View.GONE);
                                } catch (Exception e) {

                                }
                            }
                        };
                        viewHolder.handlers.postDelayed(viewHolder.runnables, 1000);
                    }
                    return false;
                }
            });

        }
        else if (model.getMsgType().equalsIgnoreCase("FILE")){
            // FILE messages show a document icon instead of the URL content (see setIvChatPhoto);
            // the icon's tap is routed to onClick, which opens the URL in BrowserActivity.
            viewHolder.videolayout.setVisibility(View.GONE);
            if (model.getImageUrl() != null) {
                    viewHolder.tvIsLocation(View.GONE);
                    viewHolder.ivChatPhoto.setVisibility(View.VISIBLE);
                    viewHolder.setIvChatPhoto(model.getImageUrl(), model.getMsgType());
            }
        }
        else {
            // Plain text and any other message type hide the video area, since a recycled holder
            // may last have shown a video.
            viewHolder.videolayout.setVisibility(View.GONE);
        }
        // The photo URL is passed along, but setIvUser loads the same built-in icon for every
        // message.
        viewHolder.setIvUser(model.getPhotoUrl());
        viewHolder.setTxtMessage(model.getText());

        viewHolder.setTxtNumber(model.getName());
        // Support users see a sender label in the form "<mobile> - <name>"; everyone else has it
        // hidden.
        if(AppGlobals.is_support_user.equalsIgnoreCase("YES")) {
            viewHolder.txtInfo.setVisibility(View.VISIBLE);
            viewHolder.txtInfo.setText(model.getMobile()+" - "+model.getName());
        }
        else{
            viewHolder.txtInfo.setVisibility(View.GONE);
            // For non-support users, each bound left-side message pushes its sender's name and
            // mobile to the TextConference screen, so the last such message bound wins.
            if(viewHolder.getItemViewType()==LEFT_MSG||viewHolder.getItemViewType()==LEFT_MSG_IMG) {
                ((TextConference) mContext).setSupportName(model.getName()+" "+model.getMobile());
            }
        }
        // Shows the timestamp relative to now, such as "5 minutes ago".
        viewHolder.setTvTimestamp(converteTimestamp(model.getTimeStamp()) + "");

        // The location label is hidden at the end for every message type, after the branches
        // above.
        viewHolder.tvIsLocation(View.GONE);
    }


    @Override
    public int getItemViewType(int position) {
        // isMe compares the message mobile with the number stored in AppPreferences, so a message
        // without a mobile value cannot be classified here.
        ConfMessageModel model = getItem(position);
        boolean isMe = model.getMobile().equals(AppPreferences.getInstance(AppGlobals.appContext).getMobileNo());
        // Only the value "NO", ignoring case, takes the regular chat rules below; any other value
        // of the flag, such as "YES", uses the support rules in the else branch.
        if(AppGlobals.is_support_user.equalsIgnoreCase("NO"))
        {
            if(model.getImageUrl() != null && !model.getImageUrl().equals(""))
            {
                if(isMe)
                    return RIGHT_MSG_IMG; // right side message with IMAGE
                else
                    return LEFT_MSG_IMG; // left side message with IMAGE
            }
            else
            {
                if(isMe)
                    return RIGHT_MSG; // right side message
                else
                    return LEFT_MSG; // left side message

            }
        }
        else
        {
            // only messages from other non-admin users go on the left
            if(model.getImageUrl() != null && !model.getImageUrl().equals("")) {
                // In support mode a media message goes left only when it is from someone else
                // whose isSupportAdmin is "NO". For example, a photo from another admin with "YES"
                // is drawn on the right like the user's own.
                if (!isMe && model.getIsSupportAdmin().equalsIgnoreCase("NO"))
                    return LEFT_MSG_IMG; // left side message with IMAGE
                else
                    return RIGHT_MSG_IMG; // right side message with IMAGE
            }
            else
            {
                // The same rule applies to text. Own messages and other admins' messages go right;
                // only non-admin senders go left.
                if(isMe)
                    return RIGHT_MSG; // right side message
                else if (model.getIsSupportAdmin().equalsIgnoreCase("NO")) {
                    return LEFT_MSG; // left side message
                }
                else {
                    return RIGHT_MSG; // right side message
                }
            }
        }

    }


    /**
     * Formats a millisecond timestamp as a time span relative to now.
     *
     * @param mileSegundos milliseconds
     * @return format
     */
    private CharSequence converteTimestamp(String mileSegundos) {
        // The string must hold epoch milliseconds; a non-numeric value throws
        // NumberFormatException. With a one-second minimum resolution, a message sent 30 s ago
        // reads as "30 seconds ago" rather than "0 minutes ago".
        return DateUtils.getRelativeTimeSpanString(Long.parseLong(mileSegundos),
                System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * Shows a non-cancelable dialog, makes sure the app folder exists, and resolves the key to a
     * file inside it. It then starts an S3 download of that key from the bucket through the shared
     * TransferUtility. The dialog is dismissed by DownloadListener, or right away if the path
     * check fails.
     */
    public void beginDownload(String key) {

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("Downloading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Location to download files from S3 to.
        File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString()
                + File.separator +mContext.getResources().getString(R.string.app_name)+ "/");
        if (!imageStorageFolder.exists())
        {
            imageStorageFolder.mkdirs();
        }
        // The key is used both as the S3 object key and as the local file name, so the local copy
        // matches the name that populateViewHolder checks for.
        final File file = new File(imageStorageFolder + "/" + key);
        // The key is joined directly onto the folder path. A key with ".." segments, for example
        // "../x", would resolve to the folder's parent; such a download is refused with an error
        // toast.
        if (!isInsideFolder(imageStorageFolder, file)) {
            progressDialog.dismiss();
            Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
            return;
        }

        // Initiate the download
        TransferObserver observer = transferUtility.download(
                "example-bucket",
                key,
                file
        );

        observer.setTransferListener(new DownloadListener());
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. Ending the prefix
     * with a separator keeps a sibling folder such as "/sd/AppOther/x" from matching a base of
     * "/sd/App".
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // If either path cannot be resolved, the file is treated as outside, so the download
            // is refused.
            return false;
        }
    }

    /*
     * A TransferListener class that can listen to a download task and be
     * notified when the status changes.
     */
    private class DownloadListener implements TransferListener {

        /**
         * Any transfer error shows a short toast and closes the progress dialog opened by
         * beginDownload.
         */
        @Override
        public void onError(int id, Exception e) {
            Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        /**
         * Byte progress is ignored; the dialog has no progress value and just stays up until
         * completion or error.
         */
        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            // Only the COMPLETED state, matched by enum name, closes the dialog and reports
            // success; other state changes are ignored.
            if (state.name().equals("COMPLETED")) {
                progressDialog.dismiss();
                Toast.makeText(mContext, "Download Complete", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds every view any of the four layouts might contain. findViewById returns null for ids a
     * layout lacks, which is why the setters check for null first. It implements
     * View.OnClickListener so the photo listener can hand FILE taps to onClick.
     */
    public class MyConfViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTimestamp;
        TextView txtMessage;
        TextView number;
        TextView txtInfo;
        TextView tvLocation;
        ImageView ivChatPhoto;
        ImageView ivUser;
        ImageView viewstatus;
        ImageView download;
        RelativeLayout videolayout;
        RelativeLayout medialayout;
        RelativeLayout streaming;
        VideoView videoView;
        int downloadpos;
        protected TextView totalduration;
        protected TextView currentduration;
        /**
         * Handler and Runnable for the delayed hiding of the video controls, replaced by each
         * buffering event and each touch that shows the controls. The pause button cancels only
         * the current pair.
         */
        protected Handler handlers;
        /**
         * Handler that the end-of-video check in the progress poller removes callbacks from.
         */
        protected Handler hand;
        protected SeekBar seekbar;
        protected CircleImageView playicon, pauseicon, speakericon, muteicon;
        protected TextView textView;
       protected TextView name;


        /**
         * Set in onPrepared and refreshed by info events after play; the mute and speaker buttons
         * call setVolume on it.
         */
        protected MediaPlayer mediaPlayer;

        ImageView screen_size;

        String time;
        protected Runnable runnabl ,runnables;

        public MyConfViewHolder(View itemView) {
            super(itemView);
            tvTimestamp = (TextView) itemView.findViewById(R.id.timestamp);
            txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
            number = (TextView) itemView.findViewById(R.id.number);
            txtInfo = (TextView) itemView.findViewById(R.id.txtInfo);
            tvLocation = (TextView) itemView.findViewById(R.id.tvLocation);
            ivChatPhoto = (ImageView) itemView.findViewById(R.id.img_chat);
            ivUser = (ImageView) itemView.findViewById(R.id.ivUserChat);
            viewstatus = (ImageView) itemView.findViewById(R.id.viewstatus);
            download = (ImageView) itemView.findViewById(R.id.download);
            videolayout = (RelativeLayout) itemView.findViewById(R.id.videolayout);
            medialayout = (RelativeLayout) itemView.findViewById(R.id.medialayout);
            streaming = (RelativeLayout) itemView.findViewById(R.id.streaming);
            videoView = (VideoView) itemView.findViewById(R.id.videoview);
            totalduration = (TextView) itemView.findViewById(R.id.totalduration);
            currentduration = (TextView) itemView.findViewById(R.id.currentduration);
            playicon = (CircleImageView) itemView.findViewById(R.id.play);
            screen_size = (ImageView) itemView.findViewById(R.id.screensize);
            pauseicon = (CircleImageView) itemView.findViewById(R.id.pause);
            speakericon = (CircleImageView) itemView.findViewById(R.id.speaker);
            muteicon = (CircleImageView) itemView.findViewById(R.id.mute);
            seekbar = (SeekBar) itemView.findViewById(R.id.seekbar);
            // Tapping a photo opens it in ZoomActivity, and tapping a file icon opens it in the
            // browser. Nothing happens if the message has no URL.
            ivChatPhoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so the tap acts on
                    // whatever message currently occupies this holder.
                    int position = getAdapterPosition();

                    ConfMessageModel model = getItem(position);
                    // FILE taps go to onClick, which opens the URL in BrowserActivity. Other
                    // messages with a URL open ZoomActivity with the image URL and a fixed Pos of
                    // 1.
                    if (model.getMsgType().equalsIgnoreCase("FILE")) {
                        MyConfViewHolder.this.onClick(v);
                    } else if (model.getImageUrl() != null) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ZoomActivity.class);
                        intent.putExtra("TYPE", "IMAGE");
                        intent.putExtra("Pos", 1);
                        intent.putExtra("IMAGE", model.getImageUrl());
                        mContext.startActivity(intent);
                    }
                }
            });
            // Default download action for all layouts. It looks up the current message, starts the
            // download under the file name Util derives from its URL and hides the icon;
            // exceptions are only printed.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        int position = getAdapterPosition();
                        ConfMessageModel model = getItem(position);
                        String filename = Util.getFileNameFromAwsUrl(model.getImageUrl());
                        beginDownload(filename);
                        download.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            ConfMessageModel model = getItem(position);
            if (model.getMsgType().equalsIgnoreCase("FILE") || model.getMsgType().equalsIgnoreCase("VIDEO")) {
                if (model.getImageUrl() != null) {
                    String urlPhotoClick = model.getImageUrl();
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    try {
                        // UTF-8 is always available on Java platforms; if encoding still failed,
                        // the unencoded URL would be passed on.
                        urlPhotoClick = URLEncoder.encode(urlPhotoClick, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("URL", urlPhotoClick);
                    mContext.startActivity(intent);
                }

            } else if (model.getImageUrl() != null) {
                Intent intent = new Intent();
                intent.setClass(mContext, ZoomActivity.class);
                intent.putExtra("TYPE", "IMAGE");
                intent.putExtra("Pos", position);
                intent.putExtra("IMAGE", model.getImageUrl());
                mContext.startActivity(intent);
            }
        }

        /**
         * Null-guarded because not every inflated layout contains a message text view.
         */
        public void setTxtMessage(String message) {
            if (txtMessage == null) return;
            txtMessage.setText(message);
        }

        /**
         * Writes the sender name into the number view, when the layout has one.
         */
        public void setTxtNumber(String message) {
            if (number == null) return;
            number.setText(message);
        }

        public void setStatus(final String status) {
            if(status==null) return;
            if (status.equalsIgnoreCase("ONLINE")) {
            }
        }

        /**
         * Loads the built-in user drawable, circle-cropped and sized to 40 by 40 pixels. Any
         * exception from Glide is swallowed, so a failed load leaves the view as it was.
         */
        public void setIvUser(String urlPhotoUser) {
            try {
                if (ivUser == null) return;
                // always shows the default user icon
                Glide.with(ivUser.getContext())
                        .load(R.drawable.manuser)
                        .centerCrop()
                        .transform(new CircleTransform(ivUser.getContext()))
                        .override(40, 40)
                        .into(ivUser);
            } catch (Exception e) {
            }
        }

        public void setTvTimestamp(String timestamp) {
            if (tvTimestamp == null) return;
            tvTimestamp.setText(timestamp);
        }

        /**
         * FILE messages get a fixed document icon; every other type loads the URL itself, scaled
         * with fitCenter to keep the aspect ratio.
         */
        public void setIvChatPhoto(String url, String msgtype) {
            if (ivChatPhoto == null) return;
            if (msgtype.equalsIgnoreCase("FILE")) {
                Glide.with(ivChatPhoto.getContext())
                        .load(R.drawable.add_doc_file)
                        .fitCenter()
                        .into(ivChatPhoto);
            } else {
                Glide.with(ivChatPhoto.getContext())
                        .load(url)
                        .fitCenter()
                        .into(ivChatPhoto);
            }
        }

        /**
         * Sets visibility on the location label if the layout has one; populateViewHolder uses it
         * only to hide the label.
         */
        public void tvIsLocation(int visibility) {
            if (tvLocation == null) return;
            tvLocation.setVisibility(visibility);
        }
    }
}
