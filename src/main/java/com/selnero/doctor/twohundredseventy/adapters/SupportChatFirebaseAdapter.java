/*
 * Renders a support chat whose rows come from a Firebase database location, through
 * FirebaseRecyclerAdapter. getItemViewType sorts each entry into a placeholder row, or a left or
 * right row, text or media. The side depends on whether the sender's mobile number matches the one
 * stored in AppPreferences, and the media kind depends on a map or file attachment.
 * onCreateViewHolder inflates the layout for that type. populateViewHolder fills it, switches
 * Dashboard_Support_Fragment between its message list and its empty-state text through that
 * fragment's static state, and for video files wires play, pause, mute, seek and auto-hide
 * controls that share playback state stored on the view holder. MyChatViewHolder forwards taps on
 * images and documents to the ClickListenerChatFirebase given to the constructor.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.adapter.ClickListenerChatFirebase;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util;
import com.selnero.doctor.twohundredseventy.fragments.Dashboard_Support_Fragment;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SupportChatFirebaseAdapter extends FirebaseRecyclerAdapter<ChatModel, SupportChatFirebaseAdapter.MyChatViewHolder> {

    /**
     * View-type keys that getItemViewType returns and onCreateViewHolder matches: RIGHT_MSG (0)
     * and LEFT_MSG (1) are text rows, and RIGHT_MSG_IMG (2) and LEFT_MSG_IMG (3) are media rows.
     */
    private static final int LEFT_MSG_IMG = 3;
    private static final int RIGHT_MSG_IMG = 2;
    private static final int LEFT_MSG = 1;
    private static final int RIGHT_MSG = 0;
    private static int VIEW_ALIGN = -1;
    private static int IS_MEDIA = -1;
    boolean isImage;
    private String nameUser;
    private static final int LEFT_MSG_FILE = 4;
    private static final int RIGHT_MSG_FILE = 4;
    /**
     * Receives the taps that MyChatViewHolder.onClick forwards, with the coordinates for map
     * messages or the file URL for files.
     */
    private ClickListenerChatFirebase mClickListenerChatFirebase;
    boolean isriht;
    /**
     * Used to load drawables and colors in the holders, and to start the ACTION_VIEW intent from
     * the video's screen-size button.
     */
    Context mContext;

    /**
     * The item_message_left layout handed to the superclass is not what rows use, because
     * onCreateViewHolder is overridden and inflates a layout per view type; ref is the database
     * location whose children become the rows.
     */
    public SupportChatFirebaseAdapter(final DatabaseReference ref, final String nameUser, final ClickListenerChatFirebase mClickListenerChatFirebase,boolean isright,
                               Context context) {
        super(ChatModel.class, R.layout.item_message_left, MyChatViewHolder.class, ref);
        this.nameUser = nameUser;
        this.mClickListenerChatFirebase = mClickListenerChatFirebase;
        this.isriht=isright;
        this.mContext=context;

    }

    @Override
    public MyChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        MyChatViewHolder shl;

        // 123 marks entries without a user: they get an empty placeholder row
        if (viewType == 123) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.faltu_chat_layout, parent, false);
            shl = new SupportChatFirebaseAdapter.MyChatViewHolder(v);
        }else {
            if (viewType == LEFT_MSG) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_support_msg_left, parent, false);
                shl = new SupportChatFirebaseAdapter.MyChatViewHolder(v);
            } else if (viewType == RIGHT_MSG) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_support_msg_right, parent, false);
                shl = new SupportChatFirebaseAdapter.MyChatViewHolder(v);
            } else if (viewType == RIGHT_MSG_IMG) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_support_msg_right_img, parent, false);
                shl = new SupportChatFirebaseAdapter.MyChatViewHolder(v);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_support_msg_left_img, parent, false);
                shl = new SupportChatFirebaseAdapter.MyChatViewHolder(v);
            }
        }

        return shl;
    }
    @Override
    public int getItemViewType(int position) {
        ChatModel chatMessage = getItem(position);
        int viewType;

        if (chatMessage.getUserModel()==null||chatMessage.getUserModel().equals("")||chatMessage.getUserModel().equals("null")){
            viewType=123;
        }else {
            // isMe is true only when the message's sender mobile equals the mobile number saved in
            // AppPreferences; it decides right versus left alignment for all three kinds of row.
            boolean isMe = chatMessage.getUserModel().getMobile_from().equals(AppPreferences.getInstance(AppGlobals.appContext).getMobileNo());

            if (chatMessage.getMapModel() != null) {
                if (isMe) {
                    viewType = RIGHT_MSG_IMG;
                } else {
                    viewType = LEFT_MSG_IMG;
                }
            } else if (chatMessage.getFile() != null) {
                if (isMe) {
                    viewType = RIGHT_MSG_IMG;
                } else {
                    viewType = LEFT_MSG_IMG;
                }
            } else {
                if (isMe) {
                    viewType = RIGHT_MSG;
                } else {
                    viewType = LEFT_MSG;
                }
            }
        }
        return viewType;
    }

    @Override
    protected void populateViewHolder(final SupportChatFirebaseAdapter.MyChatViewHolder viewHolder, final ChatModel model, final int position) {
        // Overwritten on every bind, so after scrolling it holds whichever position was bound
        // last, not necessarily the highest one.
        AppGlobals.stafftabCount7=position;

        if (model.getUserModel()==null||model.getUserModel().equals("")||model.getUserModel().equals("null")){
            // The empty-state text replaces the list only while the fragment exists and is_content
            // is still false, that is, before any real message has been bound.
            if ((Dashboard_Support_Fragment.getinstance()!=null)&&!Dashboard_Support_Fragment.is_content){
                Dashboard_Support_Fragment.getinstance().rvListMessage.setVisibility(View.GONE);
                Dashboard_Support_Fragment.getinstance().notext.setVisibility(View.VISIBLE);
            }
            viewHolder.setimgVisibility(View.GONE);
            viewHolder.settxtmessageVisibility(View.GONE);
            viewHolder.tvIsLocation(View.GONE);
            viewHolder.setimgviewVisibility(View.GONE);
        }else {
            // Set on the first real message, so while it stays true, later placeholder rows leave
            // the list visible.
            Dashboard_Support_Fragment.is_content=true;
            if (Dashboard_Support_Fragment.getinstance()!=null){
                Dashboard_Support_Fragment.getinstance().rvListMessage.setVisibility(View.VISIBLE);
                Dashboard_Support_Fragment.getinstance().notext.setVisibility(View.GONE);
            }
            viewHolder.setIvUser(model.getUserModel().getPhoto_profile());
        if (model.getFile() != null) {
            if (model.getFile().getType().equalsIgnoreCase("VIDEO")) {
                    // The streaming overlay shows until the VideoView reports it is prepared; the
                    // control bar stays hidden until then.
                    viewHolder.streaming.setVisibility(View.VISIBLE);
                    viewHolder.videolayout.setVisibility(View.VISIBLE);
                    viewHolder.medialayout.setVisibility(View.GONE);
                    viewHolder.playicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play));
                    viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                    // The path comes from the sender's profile photo field. setIvChatPhoto, called
                    // further down for this same VIDEO file, sets the path again with the file
                    // URL, so that later path is the one the VideoView ends with.
                    String video_url = model.getUserModel().getPhoto_profile();
                    viewHolder.videoView.setVideoPath(video_url);
                    // Opens the file's URL with ACTION_VIEW, letting whichever app handles that
                    // URI show it full screen.
                    viewHolder.screen_size.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getFile().getUrl_file()));
                            mContext.startActivity(browserIntent);
                        }
                    });
                    // A fresh Handler per bind, created on the binding thread; runnablss is posted
                    // to it when play is pressed.
                    viewHolder.hand = new Handler();
                    // Polls playback: it moves the seek bar to the current position and, while the
                    // video plays, re-posts itself on the seek bar every 100 ms. When the video is
                    // not playing it does not re-post, so polling stops after a pause until play
                    // posts it again.
                    final Runnable runnablss = new Runnable() {

                        @Override
                        public void run() {
                            if (viewHolder.seekbar!=null){
                                viewHolder.seekbar.setProgress(viewHolder.videoView.getCurrentPosition());

                            }
                            if (viewHolder.videoView.isPlaying()) {

                                viewHolder.seekbar.postDelayed(this, 100);

                                long millis = viewHolder.videoView.getCurrentPosition();

                                // Splits the position into hours, minutes and seconds. Example:
                                // 3723000 ms gives 1 hour, 62 − 60 = 2 minutes and 3723 − 3720 = 3
                                // seconds, shown as "01:02:03".
                                viewHolder.time = String
                                        .format("%02d:%02d:%02d",
                                                TimeUnit.MILLISECONDS.toHours(millis),
                                                TimeUnit.MILLISECONDS.toMinutes(millis)
                                                        - TimeUnit.HOURS
                                                        .toMinutes(TimeUnit.MILLISECONDS
                                                                .toHours(millis)),
                                                TimeUnit.MILLISECONDS.toSeconds(millis)
                                                        - TimeUnit.MINUTES
                                                        .toSeconds(TimeUnit.MILLISECONDS
                                                                .toMinutes(millis)));

                                viewHolder.currentduration.setText(viewHolder.time);

                                String c_duration = viewHolder.currentduration.getText().toString();
                                String t_duration = viewHolder.totalduration.getText().toString();
                                // Playback counts as finished when the shown position text equals
                                // the total text set in onPrepared. Both are whole seconds, so a
                                // 45 s clip matches once the position reaches 45000 ms, and the
                                // play button and controls come back.
                                if (c_duration.equals(t_duration)) {
                                    viewHolder.hand.removeCallbacks(this);
                                    viewHolder.medialayout.setVisibility(View.VISIBLE);
                                    viewHolder.playicon.setVisibility(View.VISIBLE);
                                    viewHolder.pauseicon.setVisibility(View.GONE);
                                }
                            }
                        }
                    };


                    viewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromuser) {
                            // Only drags by the user seek the video; progress changes from the
                            // polling runnable are ignored here, which keeps the two from feeding
                            // back into each other. Progress is in milliseconds because the
                            // maximum is set to the duration.
                            if (fromuser) {
                                viewHolder.videoView.seekTo(progress);
                            }
                        }
                    });
                    viewHolder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            viewHolder.streaming.setVisibility(View.GONE);
                            viewHolder.medialayout.setVisibility(View.VISIBLE);
                            viewHolder.playicon.setVisibility(View.VISIBLE);
                            viewHolder.pauseicon.setVisibility(View.GONE);
                            viewHolder.currentduration.setText("00:00:00");
                            MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

                                @Override
                                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                    if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                        viewHolder.streaming.setVisibility(View.GONE);
                                    }
                                    if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                        viewHolder.streaming.setVisibility(View.VISIBLE);
                                    }

                                    if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                        viewHolder.streaming.setVisibility(View.GONE);

                                    }
                                    // Returning false tells MediaPlayer the info event is not
                                    // consumed.
                                    return false;
                                }
                            };
                            viewHolder.videoView.setOnInfoListener(onInfoToPlayStateListener);
                            // The seek bar range is the duration in milliseconds, matching the
                            // positions the polling runnable and the seek listener use.
                            viewHolder.seekbar.setMax(viewHolder.videoView.getDuration());
                            viewHolder.seekbar.postDelayed(viewHolder.runnabl, 1000);

                            // Kept on the holder so the mute and speaker buttons can change the
                            // volume later.
                            viewHolder.mediaPlayer = mediaPlayer;
                            // Playback starts silent, matching the mute icon set during binding.
                            viewHolder.mediaPlayer.setVolume(0, 0);
                            // Integer division drops the milliseconds. Example: 3725000 ms gives
                            // 3725 s, so hours = 1, minutes = 62 − 60 = 2 and seconds = 3725 −
                            // 3600 − 120 = 5, shown as "01:02:05".
                            int mDuration = viewHolder.mediaPlayer.getDuration() / 1000;
                            int mHours = mDuration / 3600;
                            int mMinutes = mDuration / 60 - mHours * 60;
                            int mSeconds = mDuration - mHours * 3600 - mMinutes * 60;
                            String totaltime = String.format("%02d:%02d:%02d", mHours, mMinutes, mSeconds);
                            viewHolder.totalduration.setText(totaltime);
                        }
                    });
                    viewHolder.playicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewHolder.playicon.setVisibility(View.GONE);
                            viewHolder.pauseicon.setVisibility(View.VISIBLE);
                            viewHolder.pauseicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                            viewHolder.videoView.start();
                            viewHolder.videolayout.setClickable(true);
                            viewHolder.medialayout.setVisibility(View.GONE);
                            viewHolder.hand.postDelayed(runnablss, 100);
                            MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

                                @Override
                                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                    if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                        viewHolder.streaming.setVisibility(View.GONE);
                                    }
                                    if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                        viewHolder.streaming.setVisibility(View.VISIBLE);
                                        // Each buffering event replaces handlers and runnables
                                        // with new ones, so only the most recently scheduled hide
                                        // can later be cancelled through these fields.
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
                    viewHolder.pauseicon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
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
                    viewHolder.muteicon.setOnClickListener(new View.OnClickListener() {

                        // The mute icon is shown while muted; tapping it switches to the speaker
                        // icon and full volume on both channels.
                        @Override
                        public void onClick(View v) {
                            viewHolder.muteicon.setVisibility(View.GONE);
                            viewHolder.speakericon.setVisibility(View.VISIBLE);
                            viewHolder.speakericon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.speaker));
                            viewHolder.mediaPlayer.setVolume(1, 1);
                        }
                    });
                    viewHolder.speakericon.setOnClickListener(new View.OnClickListener() {

                        // Reverses the mute icon's action, going back to silent playback with the
                        // mute icon shown.
                        @Override
                        public void onClick(View v) {
                            viewHolder.muteicon.setVisibility(View.VISIBLE);
                            viewHolder.speakericon.setVisibility(View.GONE);
                            viewHolder.muteicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mute));
                            viewHolder.mediaPlayer.setVolume(0, 0);

                        }
                    });


                    viewHolder.videolayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (viewHolder.medialayout.getVisibility() == View.GONE) {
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
                        }
                    });

                }


        } else {
            // Message text is set only for entries without a file, so map messages take this path
            // as well.
            viewHolder.setTxtMessage(model.getMessage());
        }

        // The timestamp must be a numeric string of epoch milliseconds, because Long.parseLong in
        // convertDate throws NumberFormatException otherwise.
        viewHolder.setTvTimestamp(model.getTimeStamp());
        viewHolder.setTxtNumber((model.getUserModel().getName()));


        // Defaults for every real row: the location label is hidden and the read-status icon is
        // shown, and the map branch below shows the label again.
        viewHolder.tvIsLocation(View.GONE);
        viewHolder.setimgviewVisibility(View.VISIBLE);
        viewHolder.setviewstatusimg(model.getIsOpen());
        // A file of type "file" gets a static icon, and every other file type, including VIDEO,
        // goes to setIvChatPhoto, which picks the video area or a Glide image.
        if (model.getFile() != null) {
            viewHolder.tvIsLocation(View.GONE);
            if (model.getFile().getType().equalsIgnoreCase("file")){
                String filename = model.getFile().getName_file();
                // The extension is the text after the last dot. Example: "report.PDF" gives "PDF"
                // and the pdf icon. A name with no dot makes lastIndexOf return −1, so the whole
                // name is compared, and it shows the doc icon unless the name is "pdf" itself.
                String extension = filename.substring(filename.lastIndexOf(".") + 1);
                if (extension.equalsIgnoreCase("PDF")){
                    viewHolder.setIvChatdoc(R.drawable.pdf);
                }else {
                    viewHolder.setIvChatdoc(R.drawable.doc);
                }
            }else {
                viewHolder.setIvChatPhoto(model.getFile().getUrl_file(),model.getFile().getType());
            }
        } else if (model.getMapModel() != null) {
            // The string Util.local returns for the coordinates is loaded as an image; the type
            // "Img" is not "VIDEO", so it takes setIvChatPhoto's Glide branch.
            viewHolder.setIvChatPhoto(Util.local(model.getMapModel().getLatitude(), model.getMapModel().getLongitude()),"Img");
            viewHolder.tvIsLocation(View.VISIBLE);
        }
        }
    }

    /**
     * Formats epoch milliseconds as day/month/year with a 24-hour clock.
     */
    private String converteTimestamp(String mileSegundos) {
        return convertDate(mileSegundos, "dd/MM/yyyy HH:mm:ss");
    }

    /**
     * DateFormat.format reads the value as epoch milliseconds in the device's default time zone.
     */
    public static String convertDate(String dateInMilliseconds, String dateFormat) {
        return DateFormat.format(dateFormat, Long.parseLong(dateInMilliseconds)).toString();
    }






    /**
     * Besides caching the row's views, it carries the per-row playback state (media player,
     * Handlers, runnables, elapsed text) that the listeners created in populateViewHolder share.
     * It acts as the click listener that setIvChatPhoto and setIvChatdoc attach to the chat image.
     */
    public class MyChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvTimestamp;
        TextView txtMessage;
        TextView tvLocation;
        ImageView ivChatPhoto;
        ImageView less;
        ImageView moreshow;
        ImageView ivUser;
        ImageView viewstatus;
        TextView number;
        CircleImageView shareicon;

        protected CircleImageView profile;
        protected TextView name;
        protected TextView day;
        protected TextView textView;
        protected TextView likedtext;
        protected TextView date;
        protected TextView event_vanue;

        protected RelativeLayout commentlayout;
        protected RelativeLayout likelayout;
        protected RelativeLayout sharelayout;
        protected CardView postedcard;
        RelativeLayout rlmain;
        protected String user_id;
        protected String username;
        protected MenuItem items;
        protected String time;

        protected Runnable runnabl;
        protected MediaPlayer mediaPlayer;
        protected ImageView screen_size;
        protected CircleImageView playicon;
        protected CircleImageView pauseicon;
        protected CircleImageView speakericon;
        protected CircleImageView muteicon;
        protected RelativeLayout medialayout;
        protected SeekBar seekbar;
        protected Handler hand;
        protected Handler handlers;
        protected Runnable runnables;
        protected TextView totalduration;
        protected TextView currentduration;
        protected RelativeLayout videolayout;
        protected RelativeLayout streaming;
        protected JSONObject json = null;
        protected JSONObject post;
        VideoView videoView;

        public MyChatViewHolder(View itemView) {
            // Every id is looked up whatever layout was inflated; ids missing from that layout
            // leave the field null, which is why most setters return early on null.
            super(itemView);
            tvTimestamp = (TextView) itemView.findViewById(R.id.timestamp);
            txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
            tvLocation = (TextView) itemView.findViewById(R.id.tvLocation);
            ivChatPhoto = (ImageView) itemView.findViewById(R.id.img_chat);
            ivUser = (ImageView) itemView.findViewById(R.id.ivUserChat);
            viewstatus = (ImageView) itemView.findViewById(R.id.viewstatus);
            number = (TextView) itemView.findViewById(R.id.number);
            rlmain = (RelativeLayout) itemView.findViewById(R.id.rlmain);
            videoView = (VideoView) itemView.findViewById(R.id.videoview);
            totalduration=(TextView)itemView.findViewById(R.id.totalduration);
            currentduration=(TextView)itemView.findViewById(R.id.currentduration);
            videolayout=(RelativeLayout)itemView.findViewById(R.id.videolayout);
            medialayout=(RelativeLayout)itemView.findViewById(R.id.medialayout);
            playicon=(CircleImageView)itemView.findViewById(R.id.play);
            screen_size=(ImageView)itemView.findViewById(R.id.screensize);
            pauseicon=(CircleImageView)itemView.findViewById(R.id.pause);
            speakericon=(CircleImageView)itemView.findViewById(R.id.speaker);
            muteicon=(CircleImageView)itemView.findViewById(R.id.mute);
            seekbar=(SeekBar)itemView.findViewById(R.id.seekbar);
            streaming=(RelativeLayout)itemView.findViewById(R.id.streaming);

        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            ChatModel model = getItem(position);
            if (model.getMapModel() != null) {
                mClickListenerChatFirebase.clickImageMapChat(view, position, model.getMapModel().getLatitude(), model.getMapModel().getLongitude());
            } else {

                if (model.getFile().getType().equalsIgnoreCase("FILE")){
                    mClickListenerChatFirebase.clickImageChat(view,position, model.getUserModel().getName(), model.getUserModel().getPhoto_profile(),model.getFile().getUrl_file(),"FILE");
                }else {
                    mClickListenerChatFirebase.clickImageChat(view,position, model.getUserModel().getName(), model.getUserModel().getPhoto_profile(),model.getFile().getUrl_file(),"IMAGE");
                }

            }
        }

        public void setTxtMessage(String message) {
            if (txtMessage == null) return;
            txtMessage.setText(message);
        }
        public void setIvUser(String urlPhotoUser) {
            if (ivUser == null) return;
                // Shows the bundled manuser drawable as the avatar for every sender.
                ivUser.setImageDrawable(mContext.getResources().getDrawable(R.drawable.manuser));
        }


        public void setTvTimestamp(String timestamp) {
            if (tvTimestamp == null) return;
            tvTimestamp.setText(converteTimestamp(timestamp)+"");
        }

        /**
         * "READ" in any case tints the status icon red, and any other non-null value tints it
         * light gray. A null value leaves the tint unchanged, so a reused holder keeps the tint
         * from its previous message.
         */
        public void setviewstatusimg(String url) {

            if(url!=null){
            if (url.equalsIgnoreCase("READ")){
                viewstatus.setColorFilter(mContext.getResources().getColor(R.color.timeline_red));
            }else {
                viewstatus.setColorFilter(mContext.getResources().getColor(R.color.lightgraycolor));
            }
            }

        }
        public void setTxtNumber(String message) {
            if (number == null) return;
            number.setText(message);
        }



        /**
         * Case-insensitive "VIDEO" shows the video area and sets its path. Any other type hides
         * the video area and loads the URL into a 200 by 200 image fitted to its centre, which
         * then forwards taps to onClick.
         */
        public void setIvChatPhoto(String url,String type) {
            if(type.equalsIgnoreCase("VIDEO")){
                videolayout.setVisibility(View.VISIBLE);
                ivChatPhoto.setVisibility(View.GONE);
                videoView.setVideoPath(url);

            }else {
                videolayout.setVisibility(View.GONE);
                ivChatPhoto.setVisibility(View.VISIBLE);
                if (ivChatPhoto == null) return;
                Glide.with(ivChatPhoto.getContext())
                        .load(url)
                        .override(200, 200)
                        .fitCenter()
                        .into(ivChatPhoto);
                ivChatPhoto.setOnClickListener(this);
            }

        }
        /**
         * Shows a bundled drawable in place of a photo, hides the video area and makes the icon
         * tappable through onClick.
         */
        public void setIvChatdoc(int id) {
            if (ivChatPhoto == null) return;
            videolayout.setVisibility(View.GONE);
            ivChatPhoto.setImageResource(id);
            ivChatPhoto.setOnClickListener(this);
        }
        public void tvIsLocation(int visibility) {
            if (tvLocation == null) return;
            tvLocation.setVisibility(visibility);
        }
        /**
         * Toggles rlmain, the container of the message body, not only the text view.
         */
        public void settxtmessageVisibility(int visibility) {
            if (rlmain == null) return;
            rlmain.setVisibility(visibility);
        }
        public void setimgVisibility(int visibility) {
            if (ivChatPhoto == null) return;
            ivChatPhoto.setVisibility(visibility);
        }
        public void setimgviewVisibility(int visibility) {
            if (viewstatus == null) return;
            viewstatus.setVisibility(visibility);
        }

    }
}
