/*
 * Renders a chat thread as a scrolling list, picking one of several row layouts for each message
 * by its sender and whether it carries a file or a map location. Binding fills in text,
 * timestamps, delivery ticks, attachment previews and an inline video player whose controls share
 * handlers and runnables stored on each view holder. A long press by a user with role 5 starts a
 * selection mode that gathers message timestamps in unique_id_list. The host activity's delete
 * button turns those timestamps into offline message records and passes them, with the Firebase
 * reference, to a confirmation dialog. Attachments download through an S3 TransferUtility into a
 * folder on external storage, with a progress dialog, and the row is refreshed when the transfer
 * completes. The adapter casts its Context to MainActivity in several places, so it has to be
 * created with that activity.
 */
package com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.firebase.client.Firebase;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.BrowserActivity;
import com.selnero.doctor.twohundredseventy.activities.ZoomActivity;
import com.selnero.doctor.twohundredseventy.database.OfflineMessages;
import com.selnero.doctor.twohundredseventy.datamodels.OfflineMessageModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Holds a reference to the caller's list of ChatModel rows. Per-row selection state is kept on the
 * models themselves, so it survives view recycling.
 */
public class ChatNewAdapter extends RecyclerView.Adapter<ChatNewAdapter.MyChatViewHolder> {

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder matches. Rows without a
     * user model use the literal 123 instead of one of these.
     */
    private static final int RIGHT_MSG = 0;
    private static final int LEFT_MSG = 1;
    private static final int RIGHT_MSG_IMG = 2;
    private static final int LEFT_MSG_IMG = 3;
    private static final int RIGHT_MSG_FILE = 4;
    private static final int LEFT_MSG_FILE = 4;

    private static int VIEW_ALIGN = -1;
    private static int IS_MEDIA = -1;
    private String nameUser;
    Context mContext;
    private ArrayList<ChatModel> data;
    boolean isImage;
    boolean isriht;
    Firebase firebase_ref;
    /**
     * True while selection mode is active. A qualifying long press sets it, and removeItem clears
     * it once the last selected row is deselected. Plain clicks check it to choose between opening
     * an attachment and toggling selection.
     */
    private boolean is_selected;
    /**
     * Timestamps of the selected rows. The delete handler uses them as unique ids to look up
     * offline message records.
     */
    private ArrayList<String> unique_id_list=new ArrayList<>();

    /**
     * Folder where downloaded attachments are stored and looked up by their file name. Each bind
     * checks whether a file exists here to decide between showing the download icon and the play
     * controls.
     */
    private File imageStorageFolder;

    /**
     * Adapter position of the row whose download was started most recently. Every download click
     * overwrites it, and the transfer listener refreshes that position when a download completes.
     */
    int downloadpos;
    /**
     * Views of the progress dialog. beginDownload creates them and UploadListener updates them, so
     * they always describe the latest download.
     */
    TextView percentcount;
    Dialog dialogs;
    ImageView cancel;

    /**
     * Keeps the given list reference as it is. Later changes the caller makes to that list show up
     * once a notify method is called.
     */
    public ChatNewAdapter(Context context, ArrayList<ChatModel> model,Firebase firebase) {
        mContext = context;
        data = model;
        firebase_ref=firebase;
        // Storage path: external storage root, then a fixed subfolder, then the app name string
        // resource. beginDownload builds the same path again and creates the folder if it is
        // missing.
        imageStorageFolder = new File(Environment
                .getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/");


    }

    @Override
    public MyChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyChatViewHolder holder;
        // Code 123 marks rows whose user model is missing. They get a placeholder layout that has
        // none of the message views.
        if (viewType == 123) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.faltu_chat_layout, parent, false);
            holder = new MyChatViewHolder(view);

        } else if (viewType == RIGHT_MSG) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.dashboard_support_msg_right, parent, false);
            holder = new MyChatViewHolder(view);

        }else if (viewType == LEFT_MSG){
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.dashboard_support_msg_left, parent, false);
            holder = new MyChatViewHolder(view);

        }else if (viewType == RIGHT_MSG_IMG) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.dashboard_support_msg_right_img, parent, false);
            holder = new MyChatViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.dashboard_support_msg_left_img, parent, false);
            holder = new MyChatViewHolder(view);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyChatViewHolder viewHolder, int position) {
        // Stores the position being bound in a shared global field for code elsewhere in the app.
        AppGlobals.stafftabCount7 = position;
        final ChatModel model = data.get(position);

        // Both branches set the background, so a recycled holder never keeps the highlight of the
        // row it showed before.
        if (model.is_selected()){
            viewHolder.rlmain.setBackgroundColor(mContext.getResources().getColor(R.color.chat_selected));
        }else {
            viewHolder.rlmain.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        // A row without a user model is treated as empty. It hides its own views, and it may swap
        // the host's message list for the empty-state text.
        if (model.getUserModel() == null || model.getUserModel().equals("") ||
                model.getUserModel().equals("null"))
        {
            // is_content becomes true as soon as any real row binds. After that, empty rows stop
            // hiding the list, so a thread that mixes real and empty rows stays visible.
            if (MainActivity.getinstance() != null && !((MainActivity)mContext).is_content) {
                MainActivity.getinstance().rvListMessage.setVisibility(View.GONE);
                MainActivity.getinstance().notext.setVisibility(View.VISIBLE);
            }

            // settxtmessageVisibility hides the whole rlmain container, so the empty row takes up
            // no visible content.
            viewHolder.setimgVisibility(View.GONE);
            viewHolder.settxtmessageVisibility(View.GONE);
            viewHolder.tvIsLocation(View.GONE);
            viewHolder.setimgviewVisibility(View.GONE);
        }


        else {
            ((MainActivity)mContext).is_content = true;
            if (MainActivity.getinstance() != null) {
                MainActivity.getinstance().rvListMessage.setVisibility(View.VISIBLE);
                MainActivity.getinstance().notext.setVisibility(View.GONE);
            }

            // The photo URL is passed in, but setIvUser always shows the placeholder user
            // drawable.
            viewHolder.setIvUser(model.getUserModel().getPhoto_profile());
            // For attachment rows, the download icon appears only while no local copy exists. A
            // local copy, or a missing URL, shows just the play icon with the other playback
            // controls hidden.
            if(model.getFile() != null) {
                if (Util.hasText(model.getFile().getUrl_file())) {
                    // The local copy is found by the attachment's file name alone inside
                    // imageStorageFolder, which is the same path beginDownload writes to.
                    File file = new File(imageStorageFolder + "/" + model.getFile().getName_file());
                    if(!file.exists()){
                       viewHolder.download.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.download.setVisibility(View.GONE);
                        viewHolder.playicon.setVisibility(View.VISIBLE);
                        viewHolder.pauseicon.setVisibility(View.GONE);
                        viewHolder.muteicon.setVisibility(View.GONE);
                        viewHolder.seekbar.setVisibility(View.GONE);
                        viewHolder.currentduration.setVisibility(View.GONE);
                        viewHolder.totalduration.setVisibility(View.GONE);
                    }

                } else {
                    viewHolder.download.setVisibility(View.GONE);
                        viewHolder.playicon.setVisibility(View.VISIBLE);
                        viewHolder.pauseicon.setVisibility(View.GONE);
                        viewHolder.muteicon.setVisibility(View.GONE);
                        viewHolder.seekbar.setVisibility(View.GONE);
                        viewHolder.currentduration.setVisibility(View.GONE);
                        viewHolder.totalduration.setVisibility(View.GONE);
                }

                // Video attachments get an inline player. The handlers, runnables and media player
                // they use live on the holder, so each listener below reads and replaces the same
                // shared fields.
                if(model.getFile().getType().equalsIgnoreCase("VIDEO")){
                    viewHolder.streaming.setVisibility(View.VISIBLE);
                    viewHolder.videolayout.setVisibility(View.VISIBLE);
                    viewHolder.medialayout.setVisibility(View.GONE);
                        viewHolder.playicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play));
                        viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                        // At this point the path comes from the user model's profile photo field.
                        // Later in this same bind, setIvChatPhoto sets the path again from the
                        // file URL, so the file URL is the one that takes effect.
                        String video_url= model.getUserModel().getPhoto_profile();
                        viewHolder.videoView.setVideoPath(video_url);
                     // A new Handler is created on every bind. Binding runs on the main thread, so
                     // posted runnables run there and can touch the views.
                     viewHolder.hand=new Handler();
                        // Progress ticker. It copies the playback position into the seek bar and
                        // the elapsed label, and reposts itself every 100 ms only while the video
                        // is playing. Once the elapsed text equals the total text, it stops and
                        // shows the controls again.
                        final Runnable runnablss = new Runnable() {
                            @Override
                            public void run() {
                                if (viewHolder.seekbar!=null) {
                                    viewHolder.seekbar.setProgress(viewHolder.videoView.getCurrentPosition());
                                }
                                if (viewHolder.videoView.isPlaying())
                                {
                                    viewHolder.seekbar.postDelayed(this, 100);
                                    long millis = viewHolder.videoView.getCurrentPosition();
                                    // The millisecond position is split into h:m:s. For example,
                                    // 3725000 ms gives hours 1, minutes 62 − 60 = 2 and seconds
                                    // 3725 − 3720 = 5, so "01:02:05".
                                    viewHolder.time =  String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                                            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                                            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                                    viewHolder.currentduration.setText(viewHolder.time);
                                    String c_duration=viewHolder.currentduration.getText().toString();
                                    String t_duration=viewHolder.totalduration.getText().toString();
                                    // The end of playback is found by comparing the two labels at
                                    // whole-second resolution rather than by a completion
                                    // callback.
                                    if (c_duration.equals(t_duration)){
                                        viewHolder.hand.removeCallbacks(this);
                                        viewHolder.medialayout.setVisibility(View.VISIBLE);
                                        viewHolder.playicon.setVisibility(View.VISIBLE);
                                        viewHolder.pauseicon.setVisibility(View.GONE);
                                    }
                                }
                            }

                        };

                    // Only drags by the user seek the video. The ticker's setProgress calls report
                    // fromuser as false, so they never feed back into seekTo.
                    viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                            if (fromuser){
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
                    // Runs once the video source is prepared. It hides the buffering spinner,
                    // shows the play controls, resets the elapsed label, moves to 100 ms, then
                    // reads the duration to size the seek bar and fill the total label.
                    viewHolder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            File file = new File(imageStorageFolder + "/" + model.getFile().getName_file());
                            viewHolder.streaming.setVisibility(View.GONE);
                            viewHolder.playicon.setVisibility(View.VISIBLE);
                            viewHolder.pauseicon.setVisibility(View.GONE);
                         viewHolder.medialayout.setVisibility(View.VISIBLE);



                                viewHolder.currentduration.setText("00:00:00");
                                viewHolder.videoView.seekTo(100);

                                    // Shows the spinner between buffering start and end, and hides
                                    // it once rendering begins. Returning false leaves the default
                                    // info handling in place.
                                    MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
                                        @Override
                                        public boolean onInfo(MediaPlayer mp, int what, int extra) {

                                            if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                                //Played
                                                viewHolder.streaming.setVisibility(View.GONE);
                                            }
                                            if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                                //Buffering
                                                viewHolder.streaming.setVisibility(View.VISIBLE);
                                            }
                                            // BUFFERING_END hides the spinner again.
                                            if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                                viewHolder.streaming.setVisibility(View.GONE);
                                            }
                                            return false;
                                        }
                                    };
                                    // The seek bar's maximum is the duration in milliseconds, the
                                    // same unit getCurrentPosition reports, so progress and
                                    // seeking line up.
                                    if(mediaPlayer != null) {
                                        viewHolder.videoView.setOnInfoListener(onInfoToPlayStateListener);
                                    viewHolder.seekbar.setMax(viewHolder.videoView.getDuration());
                                    viewHolder.seekbar.postDelayed(viewHolder.runnabl, 1000);
                                    viewHolder.mediaPlayer=mediaPlayer;
                                    viewHolder.mediaPlayer = mediaPlayer;
                                    // Playback starts muted. The mute icon matches this, and the
                                    // mute and speaker icons switch the volume between 0 and 1.
                                    viewHolder.mediaPlayer.setVolume(0,0);
                                    viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                                    // Whole seconds, with any remainder dropped. For example,
                                    // 3725400 ms gives 3725 s, then hours 1, minutes 2 and seconds
                                    // 5, so "01:02:05".
                                    int mDuration =viewHolder.mediaPlayer.getDuration()/1000;
                                    int hours = mDuration / 3600;
                                    int minutes = (mDuration / 60) - (hours * 60);
                                    int seconds = mDuration - (hours * 3600) - (minutes * 60);
                                    String str1=String.format("%02d:%02d:%02d",hours, minutes, seconds);
                                    viewHolder.totalduration.setText(str1);
                                    }

                            // Re-applies the download and control visibility after preparation, so
                            // a file that finished downloading while the player prepared shows the
                            // correct icons.
                            if (Util.hasText(model.getFile().getUrl_file())){

                                File files=new File(imageStorageFolder+"/"+model.getFile().getName_file());
                                if(!files.exists()){
                                    viewHolder.download.setVisibility(View.VISIBLE);
                                }else {


                                    viewHolder.download.setVisibility(View.GONE);
                                    viewHolder.playicon.setVisibility(View.VISIBLE);
                                    viewHolder.pauseicon.setVisibility(View.GONE);
                                    viewHolder.muteicon.setVisibility(View.GONE);
                                    viewHolder.seekbar.setVisibility(View.GONE);
                                    viewHolder.currentduration.setVisibility(View.GONE);
                                    viewHolder.totalduration.setVisibility(View.GONE);
                                }

                            }else {

                                viewHolder.download.setVisibility(View.GONE);
                                viewHolder.playicon.setVisibility(View.VISIBLE);
                                viewHolder.pauseicon.setVisibility(View.GONE);
                                viewHolder.muteicon.setVisibility(View.GONE);
                                viewHolder.seekbar.setVisibility(View.GONE);
                                viewHolder.currentduration.setVisibility(View.GONE);
                                viewHolder.totalduration.setVisibility(View.GONE);
                            }
                        }
                    });


                    // When a local copy exists, play opens it in an external video app. Without
                    // one, the video streams inline and the pause icon takes over.
                    viewHolder.playicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            File file = new File(imageStorageFolder + "/" + model.getFile().getName_file());
                            if (file.exists()) {
                                // The authority string has to match a FileProvider declared in the
                                // app manifest. getUriForFile rejects files outside that
                                // provider's configured paths.
                                Uri uri = FileProvider.getUriForFile(mContext, "com.selnero.doctor.twohundredseventy.provider", file);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.setDataAndType(uri, "video/*");
                                // Without the read grant, the receiving app could not open the
                                // content URI.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                mContext.startActivity(intent);

                                viewHolder.streaming.setVisibility(View.GONE);
                                viewHolder.medialayout.setVisibility(View.VISIBLE);
                                viewHolder.playicon.setVisibility(View.VISIBLE);
                                viewHolder.pauseicon.setVisibility(View.GONE);

                                viewHolder.currentduration.setText("00:00:00");
                                viewHolder.videoView.seekTo(100);

                                MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
                                    @Override
                                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                        viewHolder.mediaPlayer = mp;

                                        if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                            //Played
                                            viewHolder.streaming.setVisibility(View.GONE);
                                        }
                                        if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                            //Buffering
                                            viewHolder.streaming.setVisibility(View.VISIBLE);
                                        }
                                        if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                            viewHolder.streaming.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                };

                                    // Replaces any earlier info listener on this VideoView. This
                                    // one also records the MediaPlayer the callback reports, which
                                    // the mute and speaker handlers need.
                                    viewHolder.videoView.setOnInfoListener(onInfoToPlayStateListener);

                                viewHolder.seekbar.setMax(viewHolder.videoView.getDuration());
                                viewHolder.seekbar.postDelayed(viewHolder.runnabl, 1000);

                                viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                                // mediaPlayer is assigned only by onPrepared or by an info
                                // callback, so it may still be null here.
                                if (viewHolder.mediaPlayer != null) {
                                    viewHolder.mediaPlayer.setVolume(0, 0);
                                    int mDuration = viewHolder.mediaPlayer.getDuration() / 1000;
                                    int hours = mDuration / 3600;
                                    int minutes = (mDuration / 60) - (hours * 60);
                                    int seconds = mDuration - (hours * 3600) - (minutes * 60);
                                    String str1 = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                                    viewHolder.totalduration.setText(str1);
                                }

                            } else {
                                // Inline playback. It swaps play for pause, starts the video,
                                // hides the controls and starts the progress ticker after 100 ms.
                                viewHolder.streaming.setVisibility(View.GONE);
                                viewHolder.playicon.setVisibility(View.GONE);
                                viewHolder.pauseicon.setVisibility(View.VISIBLE);
                                viewHolder.pauseicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                               

                                viewHolder.videoView.start();
                                viewHolder.videolayout.setClickable(true);
                                viewHolder.medialayout.setVisibility(View.GONE);
                                viewHolder.hand.postDelayed(runnablss, 100);

                                // While streaming, buffering start and end each schedule hiding
                                // the controls after one second. The runnable is kept in the
                                // holder's handlers and runnables, so pause can cancel it.
                                MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
                                    @Override
                                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                        viewHolder.mediaPlayer = mp;

                                        if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                            //Played
                                            viewHolder.streaming.setVisibility(View.GONE);
                                        }
                                        if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                            //Buffering
                                            viewHolder.streaming.setVisibility(View.VISIBLE);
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
                                        if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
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

                        }
                    });
                    // Cancels any pending control-hiding runnable before pausing, so the controls
                    // stay visible while paused. It also makes the video area non-clickable again.
                    viewHolder.pauseicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (viewHolder.handlers != null) {
                                viewHolder.handlers.removeCallbacks(viewHolder.runnables);
                            }
                            viewHolder.playicon.setVisibility(View.VISIBLE);
                            viewHolder.pauseicon.setVisibility(View.GONE);
                            viewHolder.streaming.setVisibility(View.GONE);
                            viewHolder.videoView.pause();
                            viewHolder.medialayout.setVisibility(View.VISIBLE);
                            viewHolder.videolayout.setClickable(false);
                        }
                    });
                    // Unmutes by setting both channels to full volume. If no MediaPlayer has been
                    // captured yet, only the icons change.
                    viewHolder.muteicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewHolder.muteicon.setVisibility(View.GONE);
                            viewHolder.speakericon.setVisibility(View.VISIBLE);
                            viewHolder.speakericon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.speaker));
                            if (viewHolder.mediaPlayer != null) {
                                viewHolder.mediaPlayer.setVolume(1, 1);
                            }

                        }
                    });

                    // Mutes again by setting both channels to 0. This is the reverse of the mute
                    // icon's handler.
                    viewHolder.speakericon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewHolder.muteicon.setVisibility(View.VISIBLE);
                            viewHolder.speakericon.setVisibility(View.GONE);
                            viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                             if (viewHolder.mediaPlayer != null) {
                                viewHolder.mediaPlayer.setVolume(0, 0);
                            }

                        }
                    });
                     // A touch on the video area, while the controls and the spinner are both
                     // hidden, shows the controls. After one second they hide again, and if a
                     // local copy exists the remote URL opens in a viewer. Returning false lets
                     // the touch pass on to other handlers.
                     viewHolder.videolayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                         public boolean onTouch(View v, MotionEvent event) {
                            // Once the controls are visible this check fails, so the move and up
                            // events of the same gesture do not schedule more runnables.
                            if (viewHolder.medialayout.getVisibility() == View.GONE && viewHolder.streaming.getVisibility() == View.GONE) {
                                viewHolder.medialayout.setVisibility(View.VISIBLE);
                                viewHolder.handlers = new Handler();
                                viewHolder.runnables = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            viewHolder.medialayout.setVisibility(View.GONE);
                                            File file = new File(imageStorageFolder + "/" + model.getFile().getName_file());
                                            if (file.exists()) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse(model.getFile().getUrl_file()));
                                                intent.setDataAndType(Uri.parse(model.getFile().getUrl_file()), "video/*");
                                                mContext.startActivity(intent);
                                            }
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
            }else {
                // Rows without an attachment show their text. The setter does nothing when the
                // inflated layout has no txtMessage view.
                viewHolder.setTxtMessage(model.getMessage());

                }


            // The timestamp has to be a string of epoch milliseconds, because convertDate parses
            // it with Long.parseLong and throws on anything else.
            viewHolder.setTvTimestamp(model.getTimeStamp());
            viewHolder.setTxtNumber(model.getUserModel().getName());
            viewHolder.tvIsLocation(View.GONE);
            viewHolder.setimgviewVisibility(View.VISIBLE);
            // Sets the delivery or read icon, which appears only on the user's own messages.
            viewHolder.setviewstatusimg(model);


            // The attachment preview depends on the file type, and the location label stays
            // hidden.
            if (model.getFile() != null) {
                viewHolder.tvIsLocation(View.GONE);
                if (model.getFile().getType().equalsIgnoreCase("file")) {
                    String name_pdf=model.getFile().getName_file();
                    // The extension is the text after the last dot: "report.pdf" gives "pdf". A
                    // name with no dot gives lastIndexOf −1, so the whole name is compared.
                    if (name_pdf.substring(name_pdf.lastIndexOf(".") + 1).equalsIgnoreCase("PDF")){
                        viewHolder.setIvChatPhoto(model.getFile().getUrl_file(),model.getFile().getType());
                    }else {
                        viewHolder.setIvChatPhoto(model.getFile().getUrl_file(),model.getFile().getType());
                    }

                } else {
                    viewHolder.setIvChatPhoto(model.getFile().getUrl_file(),model.getFile().getType());
                }
            } else if (model.getMapModel() != null) {
                 // Builds a map URL from the location's latitude and longitude with the chat
                 // package's own Util, which is separate from the utilities Util used elsewhere.
                 String urlMaps = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.local(model.getMapModel().getLatitude(), model.getMapModel().getLongitude());
                 viewHolder.setIvChatPhoto(urlMaps,"Img");
                viewHolder.tvIsLocation(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the list reference and rebinds every row. A full rebind also recreates the
     * per-holder video handlers and listeners.
     */
    public void notifydata(int pos, ArrayList<ChatModel> doclist){
        data=doclist;
        notifyDataSetChanged();
    }

    /**
     * Messages whose sender mobile equals the stored mobile number use right-aligned layouts, and
     * all others use left. A map or a file picks the image variant. For example, another user's
     * file message gives LEFT_MSG_IMG.
     */
    @Override
    public int getItemViewType(int position) {
        int layoutType = RIGHT_MSG;
        ChatModel model = data.get(position);
        if(model.getUserModel() == null || model.getUserModel().equals("") ||
                model.getUserModel().equals("null")) {
            layoutType =  123;
        }
        else {
            if (model.getUserModel().getMobile_from().equals(AppPreferences.getInstance(AppGlobals.appContext).getMobileNo())) {
                if (model.getMapModel() != null) {
                    layoutType = RIGHT_MSG_IMG;
                } else if(model.getFile() != null){
                    layoutType = RIGHT_MSG_IMG;
                }
                else {
                    layoutType = RIGHT_MSG;
                }

            } else {
                if (model.getMapModel() != null) {
                    layoutType = LEFT_MSG_IMG;
                } else if (model.getFile() != null){
                    layoutType = LEFT_MSG_IMG;
                }
                else {
                    layoutType = LEFT_MSG;
                }

            }
        }
        return layoutType;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * One holder class serves every layout. findViewById returns null for views a given layout
     * lacks, which is why several setters check for null first.
     */
    public class MyChatViewHolder extends RecyclerView.ViewHolder {
        TextView tvTimestamp, txtMessage, tvLocation;
        ImageView ivChatPhoto;
        ImageView ivUser;
        protected ImageView download;
        ImageView less;
         protected TextView name, date, day, likedtext,event_vanue;
         protected MenuItem items;
         protected RelativeLayout streaming;
         protected JSONObject post;
         protected CircleImageView profile;
         ImageView moreshow;
         protected ImageView screen_size;
         protected CardView postedcard;
         protected  RelativeLayout commentlayout, sharelayout, likelayout;
        ImageView viewstatus;
        TextView number;
       RelativeLayout rlmain;
        protected String time;
      VideoView videoView;
        protected TextView totalduration;
        protected TextView currentduration;
        protected CircleImageView playicon;
        protected RelativeLayout videolayout;
        protected RelativeLayout medialayout;
        protected  CircleImageView pauseicon;
        protected CircleImageView speakericon;
        protected CircleImageView muteicon;
         protected SeekBar seekbar;
         protected Runnable runnabl;
        protected Handler hand;
        protected Runnable runnables;
        protected Handler handlers;
        protected MediaPlayer mediaPlayer;
        protected MediaPlayer mediaPlayer1;

        protected TextView textView;
        protected String user_id;
        CircleImageView shareicon;
       protected String username;
        protected JSONObject json = null;
        public MyChatViewHolder(View itemView) {
            super(itemView);

            tvTimestamp = (TextView) itemView.findViewById(R.id.timestamp);
            txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
            tvLocation = (TextView) itemView.findViewById(R.id.tvLocation);
            ivChatPhoto = (ImageView) itemView.findViewById(R.id.img_chat);
            ivUser = (ImageView) itemView.findViewById(R.id.ivUserChat);
            download = (ImageView) itemView.findViewById(R.id.download);
            viewstatus = (ImageView) itemView.findViewById(R.id.viewstatus);
            number= (TextView) itemView.findViewById(R.id.number);
            rlmain= (RelativeLayout) itemView.findViewById(R.id.rlmain);
            videoView = (VideoView) itemView.findViewById(R.id.videoview);
            totalduration = (TextView)itemView.findViewById(R.id.totalduration);
            currentduration = (TextView)itemView.findViewById(R.id.currentduration);
            videolayout = (RelativeLayout)itemView.findViewById(R.id.videolayout);
            medialayout = (RelativeLayout)itemView.findViewById(R.id.medialayout);
            playicon = (CircleImageView) itemView.findViewById(R.id.play);
            screen_size = (ImageView) itemView.findViewById(R.id.screensize);
            pauseicon = (CircleImageView) itemView.findViewById(R.id.pause);
            speakericon = (CircleImageView)itemView.findViewById(R.id.speaker);
            muteicon = (CircleImageView)itemView.findViewById(R.id.mute);
            seekbar = (SeekBar) itemView.findViewById(R.id.seekbar);
            streaming = (RelativeLayout) itemView.findViewById(R.id.streaming);

            // Only users whose role id is 5 can start selection. For other users the long press is
            // still consumed, because it returns true, but it does nothing.
            rlmain.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (AppPreferences.getInstance(mContext).getRoleId() == 5)
                    {
                        is_selected=true;
                        // Called on every long press. A row already in the list is not added again.
                        if (!unique_id_list.contains(data.get(getAdapterPosition()).getTimeStamp())) {
                            unique_id_list.add(data.get(getAdapterPosition()).getTimeStamp());
                        }
                        ((MainActivity)mContext).delete.setVisibility(View.VISIBLE);
                        // Selection is stored on the model and then rebound, so onBindViewHolder
                        // applies the highlight colour.
                        data.get(getAdapterPosition()).setIs_selected(true);
                        notifyItemChanged(getAdapterPosition());
                    }

                    return true;
                }
            });
                 ((MainActivity)mContext).delete.setOnClickListener(new View.OnClickListener() {
                // Every holder construction sets this listener again. Each version reads the
                // adapter's shared unique_id_list, so whichever was set last behaves the same.
                @Override
                public void onClick(View view) {
                    // Deletion needs a connection. When offline, only a toast appears and the
                    // selection stays in place.
                    if (AppGlobals.isOnline) {

                        ArrayList<OfflineMessageModel> list=new ArrayList<>();
                        OfflineMessageModel model=new OfflineMessageModel();

                        for (int i=0; i < unique_id_list.size();i++)
                        {
                            // Each selected timestamp is used as the unique id to fetch its stored
                            // offline message record.
                            model = OfflineMessages.getInstance(mContext).get_message_list_uniqueid(unique_id_list.get(i).toString());
                            list.add(model);

                        }
                        ( (MainActivity)mContext).add_confirm_dilog(list,firebase_ref);

                    }else {
                        Toast.makeText(mContext, "No Internet Connection !", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Records the position first, so the transfer listener can refresh this row when the
            // download completes.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadpos=getAdapterPosition();
                    beginDownload(data.get(getAdapterPosition()).getFile().getUrl_file(),data.get(getAdapterPosition()));

                }
            });


            // Outside selection mode, a click opens the attachment. FILE types open in
            // BrowserActivity with the URL. Image URLs (.jpg, .jpeg or containing "image") open
            // ZoomActivity, but only once a local copy exists. Map rows and plain text do nothing.
            // Inside selection mode, the click toggles the row's selection.
            rlmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!is_selected)
                    {
                        int position=getAdapterPosition();
                        final ChatModel model = data.get(position);
                        if (model.getMapModel() == null) {
                            if (model.getFile() != null) {
                                if (model.getFile().getType().equalsIgnoreCase("FILE")) {
                                    Intent intent = new Intent(mContext, BrowserActivity.class);
                                    intent.putExtra("URL", model.getFile().getUrl_file());
                                    mContext.startActivity(intent);
                                } else if ((model.getFile().getUrl_file().endsWith(".jpg"))||(model.getFile().getUrl_file().endsWith(".jpeg"))||(model.getFile().getUrl_file().contains("image"))) {
                                    File file = new File(imageStorageFolder, model.getFile().getName_file());
                                    if (file.exists()) {
                                        Intent intent=new Intent();
                                        intent.putExtra("TYPE", "IMAGE");
                                        intent.putExtra("Pos", 0);
                                        String local_url = "file://" + file.getAbsolutePath();
                                        intent.setClass(mContext, ZoomActivity.class);
                                        intent.putExtra("IMAGE", local_url);
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                        }
                    }else {
                        if (!data.get(getAdapterPosition()).is_selected())
                        {
                            data.get(getAdapterPosition()).setIs_selected(true);
                            unique_id_list.add(data.get(getAdapterPosition()).getTimeStamp());

                        }else {
                            data.get(getAdapterPosition()).setIs_selected(false);
                            // Deselecting finds the row's timestamp in unique_id_list and removes
                            // it by index. removeItem leaves selection mode once nothing remains.
                            int pos=getpostionThroughId(data.get(getAdapterPosition()).getTimeStamp());
                            removeItem(pos);
                        }
                        notifyItemChanged(getAdapterPosition());
                    }

                }
            });
        }


        /**
         * Linear scan that returns the index of the first entry equal to str. When no entry
         * matches, the result is 0.
         */
        private int getpostionThroughId(String str) {
            int position=0;
            for (int i=0; i<unique_id_list.size();i++){
                if (unique_id_list.get(i).toString().equals(str)){
                    position=i;
                    break;
                }
            }
            return  position;
        }


        /**
         * Removes by index. Once the list is empty, selection mode ends and the host's delete
         * button is hidden, so the next plain click opens attachments again.
         */
        private void removeItem( int position){
            unique_id_list.remove(position);
            if (unique_id_list.size()<=0){
                is_selected=false;
               unique_id_list.clear();
                ((MainActivity) ChatNewAdapter.this.mContext).delete.setVisibility(View.GONE);

            }
        }

        public void setTxtMessage(String message) {
            if (txtMessage != null) txtMessage.setText(message);
        }

        /**
         * The URL argument is not used. Every call shows the placeholder user drawable.
         */
        public void setIvUser(String urlPhotoUser) {

            if (ivUser != null) {
                ivUser.setImageDrawable(mContext.getResources().getDrawable(R.drawable.manuser));

            }
        }

        /**
         * Shows the timestamp as dd/MM/yyyy HH:mm:ss. For example, "0" in a UTC time zone gives
         * 01/01/1970 00:00:00.
         */
        public void setTvTimestamp(String timestamp) {
            if (tvTimestamp != null)
                tvTimestamp.setText(""+converteTimestamp(timestamp));
        }
        /**
         * Own messages only. LOCAL, FALSE and NO give the eye icon. SERVER, TRUE and NO give a
         * white single tick. SERVER, TRUE and YES give a white double tick. An open state of READ
         * is checked last, so it overrides these with a green double tick. Any exception, such as
         * a null field, is logged and leaves the icon as it was.
         */
        public void setviewstatusimg(ChatModel model) {
            if (model != null) {
                try {
                    if (AppPreferences.getInstance(mContext).getMobileNo().equalsIgnoreCase(model.getUserModel().getMobile_from())) {
                        viewstatus.setVisibility(View.VISIBLE);
                        if (model.getMsg_from_status().equalsIgnoreCase("FALSE") && model.getMsgToStatus().equalsIgnoreCase("NO") && model.getMessage_status().equalsIgnoreCase("LOCAL")) {
                            viewstatus.setImageResource(R.drawable.view_eye);

                        }
                        if (model.getMsg_from_status().equalsIgnoreCase("TRUE") && model.getMsgToStatus().equalsIgnoreCase("NO") && model.getMessage_status().equalsIgnoreCase("SERVER")) {
                            viewstatus.setColorFilter(mContext.getResources().getColor(R.color.white));
                            viewstatus.setImageResource(R.drawable.single_tick);
                        }
                        if (model.getMsg_from_status().equalsIgnoreCase("TRUE") && model.getMsgToStatus().equalsIgnoreCase("YES") && model.getMessage_status().equalsIgnoreCase("SERVER")) {
                            viewstatus.setColorFilter(mContext.getResources().getColor(R.color.white));
                            viewstatus.setImageResource(R.drawable.double_checking);
                        }
                        if (model.getIsOpen().equalsIgnoreCase("READ")) {
                            viewstatus.setColorFilter(mContext.getResources().getColor(R.color.green_color));
                            viewstatus.setImageResource(R.drawable.double_checking);
                        }
                    } else {
                        viewstatus.setVisibility(View.GONE);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void setTxtNumber(String message) {
            if (number != null){

                number.setText(message);
            }
        }

        /**
         * VIDEO sets the player path and hides the image. IMAGE loads the URL through Glide, sized
         * to 200×200 and fit to centre. Any other type shows the PDF drawable. Exceptions such as
         * a null type are logged and ignored.
         */
        public void setIvChatPhoto(String url_file, String type) {
            try {
                if (mContext != null) {
                    if (type.equalsIgnoreCase("VIDEO")) {

                        videolayout.setVisibility(View.VISIBLE);
                        ivChatPhoto.setVisibility(View.GONE);
                        videoView.setVideoPath(url_file);

                    } else if (type.equalsIgnoreCase("IMAGE")) {


                        videolayout.setVisibility(View.GONE);
                        ivChatPhoto.setVisibility(View.VISIBLE);
                        if (ivChatPhoto != null) {
                            Glide.with(ivChatPhoto.getContext()).load(url_file).override(200, 200).fitCenter().into(ivChatPhoto);
                        }
                    }
                    else {
                        ivChatPhoto.setVisibility(View.VISIBLE);
                        videolayout.setVisibility(View.GONE);
                        ivChatPhoto.setImageResource(R.drawable.pdf);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }


        }

        /**
         * Shows a fixed drawable resource in the image view and hides the video area.
         */
        public void setIvChatdoc(int resourceImag) {
            if (ivChatPhoto != null) {
                videolayout.setVisibility(View.GONE);
                ivChatPhoto.setImageResource(resourceImag);
            }
        }

        public void tvIsLocation(int isLocation) {
            if (tvLocation != null) tvLocation.setVisibility(isLocation);
        }

        /**
         * Despite the parameter name, this sets the visibility of the row's root container rlmain.
         */
        public void settxtmessageVisibility(int isLocation) {
            if (rlmain != null) rlmain.setVisibility(isLocation);
        }
        public void setimgVisibility(int isLocation) {
            if (ivChatPhoto != null) ivChatPhoto.setVisibility(isLocation);
        }

        public void setimgviewVisibility(int isLocation) {
            if (viewstatus != null) viewstatus.setVisibility(isLocation);
        }
    }

    /**
     * Fixed pattern with day first and a 24-hour clock.
     */
    private String converteTimestamp(String mileSegundos) {
        return convertDate(mileSegundos, "dd/MM/yyyy HH:mm:ss");
    }

    /**
     * DateFormat.format uses the device's default time zone. Long.parseLong throws
     * NumberFormatException for null or non-numeric input.
     */
    public static String convertDate(final String dateInMilliseconds, final String dateFormat) {
        return DateFormat.format(dateFormat, Long.parseLong(dateInMilliseconds)).toString();
    }
    /**
     * Starts downloading an attachment into imageStorageFolder. It shows a dialog that cannot be
     * dismissed by the back key and has a percent label and a cancel button, then starts an S3
     * transfer whose key is the attachment's file name. Progress and completion arrive through
     * UploadListener, which updates the shared dialog fields.
     */
    private void beginDownload(String url_file,ChatModel data) {
        final TransferUtility transferUtility;

        // A null URL stops the download before any dialog is shown.
        if (url_file == null) {

            Toast.makeText(mContext,
                    "Could not find the filepath of the selected file",
                    Toast.LENGTH_LONG).show();
            return;
        }

        dialogs = new Dialog(mContext);
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(R.layout.progress_download);
        dialogs.setCancelable(false);
        dialogs.setTitle("Downloading...");
        percentcount = (TextView) dialogs
                .findViewById(R.id.percentdd);
        cancel = (ImageView) dialogs.findViewById(R.id.cross);
        cancel.setVisibility(View.VISIBLE);
        dialogs.show();

        String[] filenameArray = url_file.split("example-bucket.s3.example/");
        String filenameArray2 = filenameArray[filenameArray.length - 1];

        File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/");

        // The folder may not exist before the first download, so it is created, along with any
        // missing parent folders.
        if (!imageStorageFolder.exists())
            imageStorageFolder.mkdirs();
            File files=new File(imageStorageFolder+"/"+data.getFile().getName_file());
        // The target is built from a file name taken from the message data. It is rejected, and
        // the dialog closed, unless its canonical path resolves inside the storage folder.
        if (!isInsideFolder(imageStorageFolder, files)) {
            dialogs.dismiss();
            Toast.makeText(mContext, "Error while file Downloading!", Toast.LENGTH_SHORT).show();
            return;
        }
           // Gets the TransferUtility from the app's utilities class.
           transferUtility= Util.getTransferUtility(mContext);
        // The S3 object key and the local file name are the same value, so the local copy matches
        // the name the bind code looks for.
        TransferObserver observer = transferUtility.download("example-bucket",data.getFile().getName_file(),files);

        observer.setTransferListener(new UploadListener());

        // Cancels the transfer by its observer id and closes the dialog. The label is cleared
        // because the same view is reused by the next download.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transferUtility.cancel(observer.getId());
                dialogs.dismiss();
                percentcount.setText("");

            }
        });

    }
    /**
     * Compares canonical paths with a separator appended to the base. So for a folder /a/App,
     * "/a/App/x" passes, "../x" resolving to "/a/x" fails, and "/a/App2/x" fails even though it
     * shares the prefix. If either path cannot be resolved, the result is false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Receives transfer events for the download started last and reports them through the shared
     * dialog fields.
     */
    public class UploadListener implements TransferListener {


        @Override
        public void onError(int id, Exception e) {

            // On failure, the dialog closes and a toast appears. The partial file, if any, is left
            // in place.
            Toast.makeText(mContext, "Error while file Downloading!", Toast.LENGTH_SHORT).show();
            dialogs.dismiss();

        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Skips updates while the total is still 0, which avoids dividing by zero. For
            // example, 512 of 2048 bytes gives (512 × 100) / 2048 = 25%.
            if (bytesTotal != 0) {
                long percent = (bytesCurrent * 100) / bytesTotal;
                percentcount.setText(String.valueOf(percent) + "%");
            }
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {

            // On completion, the dialog closes and the downloading row is rebound. The bind then
            // finds the file, hides the download icon and shows play.
            if (newState.name().equals("COMPLETED")) {

                dialogs.cancel();
                notifyItemChanged(downloadpos);

            }
        }

    }

}
