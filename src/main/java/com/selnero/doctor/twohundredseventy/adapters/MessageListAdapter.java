/*
 * Shows a list of ChannelMessage items as cards in a RecyclerView and lets the user act on them.
 * Each card is laid out from the message's list type (POST, BROADCAST, POLL, EVENT, CONFERENCE)
 * and its stored message type (IMAGE, VIDEO, FILE, multi_image). Each view holder wires the card's
 * clicks to a detail screen, a popup menu (delete, save, view list), a like button and a share
 * chooser. Requests go out through WSInteraction with this adapter as the listener, so every
 * response comes back to onWSResultEvent, which updates adapter fields and rebinds rows. Downloads
 * go through TransferUtility into one folder on external storage, and sharing and the video zoom
 * screen look for local copies by file name in that same folder. Fields such as
 * deletePoistionDelete, downloadPosition and dialogs carry state from a user action to its later
 * asynchronous callback, so only the most recent action of each kind is remembered.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Doctors_blog_description;
import com.selnero.doctor.twohundredseventy.activities.MessageActivity;
import com.selnero.doctor.twohundredseventy.activities.ZoomActivity;
import com.selnero.doctor.twohundredseventy.datamodels.BlogSliderModel;
import com.selnero.doctor.twohundredseventy.datamodels.ChannelMessage;
import com.selnero.doctor.twohundredseventy.fragments.ViewListFragment;
import com.selnero.doctor.twohundredseventy.fragments.Web_open_files;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDDeletePost;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDLikeStatus;
import com.selnero.doctor.twohundredseventy.network.cmds.CMSGetMessageStaticsData;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WSEventListener so that each request built below can pass this adapter to
 * WSInteraction and receive its response in onWSResultEvent.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.CustomViewHolder> implements WSEventListener {
    /**
     * The caller's list reference is stored as is. Like and share clicks change items in it in
     * place (like type, like and share totals) before the server replies.
     */
    private final ArrayList<ChannelMessage> feedItemList;
    /**
     * Kept as an Activity rather than a plain Context because the code calls
     * startActivityForResult on it and casts it to MessageActivity when a delete succeeds.
     */
    private Activity mContext;
    int multi = 1;
    int likePosition;
    private ImageView image_count;
    Dialog dialogs;
    /**
     * Holds the "count" string from a successful add_message_action response. It is written there
     * and not read anywhere in this adapter.
     */
    String count;
    /**
     * The adapter position chosen for delete. It is kept until the delete_message response
     * arrives, because that response does not say which row it was for.
     */
    int deletePoistionDelete;
    /**
     * Set when Save is chosen from the menu and rebound when the transfer completes. A second
     * download started before the first finishes overwrites it.
     */
    private int downloadPosition;
    /**
     * Folder checked for local copies by share, video zoom and the share-button guard. Each of
     * them builds the path as this folder plus "/" plus the item's file name.
     */
    public File imageStorageFolder;

    /**
     * Overwritten on every bind, so it holds only the position of the row bound most recently, not
     * any particular message.
     */
    int pos;
    /**
     * Statistics counters for the whole adapter. onWSResultEvent writes them from a
     * get_messages_static_data response, and onBindViewHolder reads them.
     */
    int total_broadcast_share;
    int total_mindblowing_like;
    int total_wow_like;
    int total_super_like;
    int total_fb_share;
    int total_other_share;
    int total_whatsapp_share;
    int total_gplus_share;
    int staticsPos;
    int total_likes;
    int total_excellent_like;
    /**
     * Assigned in every CustomViewHolder constructor, so it refers to the layout of whichever
     * holder was created last.
     */
    private RelativeLayout rlstaticsRelativlayouts;
    /**
     * The MessageActivity whose support and framework fragment managers are used to open the file
     * viewer and the view list fragments.
     */
    MessageActivity fragments;

    /**
     * Builds the storage path but does not create the folder. beginDownload creates it. For
     * example, if app_name were "Clinic", the path would be the external storage root followed by
     * "/mBroadcast/Clinic/".
     */
    public MessageListAdapter(Activity context, ArrayList<ChannelMessage> feedItemList, MessageActivity fragment) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.fragments = fragment;
        imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/");
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the XML root are not measured
        // against the RecyclerView, and the RecyclerView applies its own default layout params to
        // the card.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.postedlayout, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        // Only records the latest bound position. Click handlers added in this method capture the
        // final position parameter instead.
        pos = position;
        final ChannelMessage feedItem = feedItemList.get(position);
        // A colour of 0 is read as "not set" and replaced with white. Because fully transparent
        // black is also 0, a message cannot ask for a transparent background.
        if (feedItem.getBackground_color() != 0) {
            customViewHolder.lltop.setBackgroundColor(feedItem.getBackground_color());
        } else {
            customViewHolder.lltop.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // Every card gets the same title bar colour, rgb(170, 200, 247), whatever the message.
        customViewHolder.rltitle.setBackgroundColor(Color.rgb(255 - 85, 255 - 55, 255 - 8));

        // Same rule as the background: a text colour of 0 falls back to the black resource.
        if (feedItem.getText_color() != 0) {
            customViewHolder.textView.setTextColor(feedItem.getText_color());

        } else {
            customViewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.black));
        }


        // The title is hidden entirely when Util.hasText rejects it, so a card never shows an
        // empty title line.
        if (Util.hasText(feedItem.getTitle())) {
            customViewHolder.title.setText(feedItem.getTitle());
            customViewHolder.title.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.title.setVisibility(View.GONE);
        }

        // The per-message share total. shareDialog raises it locally by one after a chooser pick
        // and rebinds the row.
        customViewHolder.sharecount.setText("" + feedItem.getTotal_share());

        String text = feedItem.getMessage();
        if (Util.hasText(text)) {
            customViewHolder.textView.setVisibility(View.VISIBLE);
            customViewHolder.textView.setText(feedItem.getMessage());
        } else {
            customViewHolder.textView.setVisibility(View.GONE);
        }
        // Builds the label from the message's view total, for example 12 becomes "12 views".
        customViewHolder.viewtotal.setText("" + feedItemList.get(position).getTotal_views() + " views");
        if (feedItemList.get(position).getList_message_type().equals("POST")) {

        } else if (feedItemList.get(position).getList_message_type().equals("BROADCAST")) {

        }
        // These counters are adapter-wide fields, not per message. Every bound row shows the same
        // values. They stay at 0 until a get_messages_static_data response fills them and rebinds
        // the rows.
        customViewHolder.wow.setText("" + total_wow_like);
        customViewHolder.mindblowing.setText("" + total_mindblowing_like);
        customViewHolder.superlike.setText("" + total_super_like);
        customViewHolder.excellent.setText("" + total_excellent_like);
        customViewHolder.fbcount.setText("" + total_fb_share);
        customViewHolder.broadcastcount.setText("" + total_broadcast_share);
        customViewHolder.gpluscount.setText("" + total_gplus_share);
        customViewHolder.whatsappcount.setText("" + total_whatsapp_share);
        customViewHolder.total_likeCount.setText("" + total_likes);
        // Read once for the branches below. Like the equals calls above it, these branches need a
        // non-null list type.
        String list_message_type = feedItem.getList_message_type();
        String date = feedItemList.get(position).getCreated();
        customViewHolder.date.setText(date);
        // Holders are recycled, so these three parts are hidden before the type branches. Without
        // this, a card that last showed a video, a file card or an image count would keep showing
        // it for a message of another type.
        customViewHolder.image_count.setVisibility(View.GONE);
        customViewHolder.videolayout.setVisibility(View.GONE);
        customViewHolder.showfilecard.setVisibility(View.GONE);
        // Posts and broadcasts pick their media layout from the stored message type. The other
        // list types only load a banner image.
        if (list_message_type.equals("POST") || list_message_type.equals("BROADCAST")) {

            String message_type = feedItem.getDb_message_type();
            String message_like_status = feedItem.getLike_type();
            // Unlike the adapter-wide counters, this is the message's own like total, and the like
            // click raises it by one locally.
            customViewHolder.likecount.setText("" + feedItem.getTotal_likes());
            customViewHolder.likecount.setTextColor(Color.BLACK);

            // Any of the five reaction types counts as liked. Any other value, including an empty
            // string, shows "Like". The like click handler compares this label's text, so changing
            // these strings changes when a tap sends a like.
            if (!message_like_status.equals("LIKE") && !message_like_status.equals("SUPERLIKE")
                    && !message_like_status.equals("EXCELLENT") && !message_like_status.equals("MINDBLOWING")
                    && !message_like_status.equals("WOW")) {

                customViewHolder.likedtext.setTextColor(Color.BLACK);
                customViewHolder.likedtext.setText("Like");
            } else {
                customViewHolder.likedtext.setText("Liked");
                customViewHolder.likedtext.setTextColor(Color.BLACK);
            }
            // Single image: only the image view is shown, loaded from the file URL with a
            // placeholder until it arrives.
            if (message_type.equals("IMAGE")) {
                customViewHolder.image_count.setVisibility(View.GONE);
                customViewHolder.imgvideolayout.setVisibility(View.VISIBLE);
                customViewHolder.imageView.setVisibility(View.VISIBLE);
                customViewHolder.videolayout.setVisibility(View.GONE);
                customViewHolder.showfilecard.setVisibility(View.GONE);
                String image = feedItem.getMessage_file_url();
                Util.loadImage(customViewHolder.imageView, image, R.drawable.placeholder);

            } else if (message_type.equals("VIDEO")) {
                customViewHolder.image_count.setVisibility(View.GONE);
                customViewHolder.imgvideolayout.setVisibility(View.VISIBLE);
                customViewHolder.streaming.setVisibility(View.VISIBLE);
                customViewHolder.videolayout.setVisibility(View.VISIBLE);
                customViewHolder.medialayout.setVisibility(View.GONE);
                customViewHolder.imageView.setVisibility(View.GONE);
                customViewHolder.showfilecard.setVisibility(View.GONE);
                String video_url = feedItem.getMessage_file_url();
                // Setting the path on every bind starts a new prepare for this holder's VideoView.
                // Playback itself is not started here.
                customViewHolder.videoView.setVideoPath(video_url);

                // A fresh handler and runnable are made per bind. The runnable is posted on the
                // seek bar, not on this handler.
                customViewHolder.hand = new Handler();
                // Copies the player position in milliseconds into the seek bar. It reposts itself
                // every 100 ms only while the video is playing, so after a pause the seek bar
                // stops updating until the runnable is posted again.
                customViewHolder.runnabl = new Runnable() {
                    @Override
                    public void run() {

                        if (customViewHolder.seekbar != null) {
                            customViewHolder.seekbar.setProgress(customViewHolder.videoView.getCurrentPosition());
                        }
                        if (customViewHolder.videoView.isPlaying()) {
                            customViewHolder.seekbar.postDelayed(this, 100);
                            long finalTimes = customViewHolder.videoView.getCurrentPosition();

                        }

                    }
                };

                // Seeks only when the change comes from the user. The runnable's own setProgress
                // calls pass fromuser as false, so they do not feed back into seekTo.
                customViewHolder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {

                        if (fromuser) {

                            customViewHolder.videoView.seekTo(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {


                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });



                // Runs once the stream is ready. It swaps the loading overlay for the controls and
                // hooks up buffering feedback.
                customViewHolder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {


                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        customViewHolder.streaming.setVisibility(View.GONE);
                        customViewHolder.medialayout.setVisibility(View.VISIBLE);
                        // Moves to 100 ms into the video so a frame can be drawn in the view
                        // before anything is played.
                        customViewHolder.videoView.seekTo(100);
                        // Shows the loading overlay while the player buffers and hides it when
                        // buffering ends or the first frame renders. Returning false leaves the
                        // info event unhandled, so other handling still runs.
                        final MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                    customViewHolder.streaming.setVisibility(View.GONE);

                                }

                                if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                    customViewHolder.streaming.setVisibility(View.VISIBLE);
                                }
                                if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                    customViewHolder.streaming.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        };

                        if (mediaPlayer != null) {
                            customViewHolder.videoView.setOnInfoListener(onInfoToPlayStateListener);
                            // The seek bar's maximum is the duration in milliseconds, so its
                            // progress uses the same units as getCurrentPosition and seekTo.
                            customViewHolder.seekbar.setMax(customViewHolder.videoView.getDuration());
                            // The first position update is posted 1000 ms after preparation. After
                            // that the runnable reposts itself at 100 ms while playing.
                            customViewHolder.seekbar.postDelayed(customViewHolder.runnabl, 1000);
                            customViewHolder.mediaPlayer = mediaPlayer;
                            // Volume is set to zero on both channels, so videos in the list play
                            // muted.
                            customViewHolder.mediaPlayer.setVolume(0, 0);

                            // Splits the duration into hours, minutes and seconds. For example,
                            // 3,725,000 ms becomes 3725 s, which is 1 hour, then 62 − 60 = 2
                            // minutes, then 3725 − 3600 − 120 = 5 seconds, giving "01:02:05".
                            int duration1 = customViewHolder.mediaPlayer.getDuration() / 1000;
                            int hours = duration1 / 3600;
                            int minutes = (duration1 / 60) - (hours * 60);
                            int seconds = duration1 - (hours * 3600) - (minutes * 60);
                            String.format("%02d:%02d:%02d", hours, minutes, seconds);

                        }

                    }


                });
                // A touch shows the control bar and hides it again after 1000 ms. Returning false
                // lets the click listener on the same layout still run.
                customViewHolder.videolayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (customViewHolder.medialayout.getVisibility() == View.GONE) {
                            customViewHolder.medialayout.setVisibility(View.VISIBLE);
                            customViewHolder.handlers = new Handler();
                            customViewHolder.runnables = new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        customViewHolder.medialayout.setVisibility(View.GONE);
                                    } catch (Exception e) {

                                    }

                                }
                            };
                            customViewHolder.handlers.postDelayed(customViewHolder.runnables, 1000);
                        }
                        return false;
                    }
                });
            } else if (message_type.equals("FILE")) {
                customViewHolder.image_count.setVisibility(View.GONE);
                customViewHolder.imgvideolayout.setVisibility(View.VISIBLE);
                customViewHolder.showfilecard.setVisibility(View.VISIBLE);
                customViewHolder.videolayout.setVisibility(View.GONE);
                customViewHolder.imageView.setVisibility(View.GONE);
                String filpath = feedItem.getMessage_file_url();
                File file = new File(filpath);
                String[] filenameArray = file.getName().split("\\.");
                // The extension is the text after the last dot, so "report.final.pdf" gives "pdf".
                // The check is case-sensitive, so "PDF" matches no branch. A name with no dot also
                // matches none, and then neither the icon nor the name is set here.
                String extension = filenameArray[filenameArray.length - 1];

                if (extension.equals("doc") || extension.equals("docx")) {
                    String filename = file.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.docsfileformat));
                    customViewHolder.showfilename.setText(filename);

                } else if (extension.equals("odt")) {
                    String filename = file.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.odtfileformat));
                    customViewHolder.showfilename.setText(filename);

                } else if (extension.equals("pdf")) {
                    String filename = file.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pdffileformat));
                    customViewHolder.showfilename.setText(filename);
                } else if (extension.equals("rtf")) {
                    String filename = file.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rtffileformat));
                    customViewHolder.showfilename.setText(filename);
                } else if (extension.equals("tex")) {
                    String filename = file.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.texfileformat));
                    customViewHolder.showfilename.setText(filename);
                } else if (extension.equals("txt")) {
                    String filename = file.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.txtfileformat));
                    customViewHolder.showfilename.setText(filename);
                } else if (extension.equals("wks") || extension.equals("wps")) {
                    String filename = file.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wpsfileformat));
                    customViewHolder.showfilename.setText(filename);
                } else if (extension.equals("wpd")) {
                    String filename = file.getName();
                    customViewHolder.showfileicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wpdfileformat));
                    customViewHolder.showfilename.setText(filename);
                }

            } else if (message_type.equalsIgnoreCase("multi_image")) {
                customViewHolder.image_count.setVisibility(View.VISIBLE);

                int size = feedItem.getMessage_file_array().size() - 1;
                customViewHolder.image_count.setText("+" + size);
                customViewHolder.imgvideolayout.setVisibility(View.VISIBLE);
                customViewHolder.imageView.setVisibility(View.VISIBLE);
                customViewHolder.videolayout.setVisibility(View.GONE);
                customViewHolder.showfilecard.setVisibility(View.GONE);
                String image = feedItem.getMessage_file_url();
                Util.loadImage(customViewHolder.imageView, feedItem.getMessage_file_array().get(0).getPath(), R.drawable.placeholder);
            } else {
                customViewHolder.image_count.setVisibility(View.GONE);
                customViewHolder.imageView.setVisibility(View.VISIBLE);
                customViewHolder.imgvideolayout.setVisibility(View.VISIBLE);
                customViewHolder.videolayout.setVisibility(View.GONE);
                customViewHolder.showfilecard.setVisibility(View.GONE);

                customViewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_launcher));
            }
        } else if (list_message_type.equals("POLL")) {
            {
                customViewHolder.imageView.setVisibility(View.VISIBLE);
                Util.loadImage(customViewHolder.imageView, feedItemList.get(position).getMessage_file_url(), R.drawable.channel_poll_banner);
            }
        } else if (list_message_type.equals("EVENT")) {
            {
                customViewHolder.imageView.setVisibility(View.VISIBLE);
                Util.loadImage(customViewHolder.imageView, feedItemList.get(position).getMessage_file_url(), R.drawable.channel_event_banner);
                // Event cards replace the message text with the event's title.
                customViewHolder.textView.setText(feedItemList.get(position).getTitle());
            }
        } else if (list_message_type.equals("CONFERENCE")) {
            {
                customViewHolder.imageView.setVisibility(View.VISIBLE);
                Util.loadImage(customViewHolder.imageView, feedItemList.get(position).getMessage_file_url(), R.drawable.channel_conference_banner);
            }

        }
        // Opens the in-app file viewer fragment in ccFragContainer and adds it to the back stack,
        // so Back returns to the list.
        customViewHolder.showfilecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time, not getAdapterPosition as the holder's
                // own listeners do.
                if (feedItemList.get(position).getDb_message_type().equals("FILE")) {
                    String filpath = feedItem.getMessage_file_url();

                    Web_open_files hf = new Web_open_files();
                    FragmentManager fm = fragments.getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction().addToBackStack(null);

                    ft.replace(R.id.ccFragContainer, hf, "Home");
                    ft.commit();

                    // The arguments are attached after commit(). This works because commit only
                    // schedules the transaction, so the fragment has not been added yet when
                    // setArguments runs.
                    Bundle bundle = new Bundle();
                    bundle.putString("file_path", filpath);
                    hf.setArguments(bundle);
                }
            }
        });
        // Opens the zoom screen only when a downloaded copy exists locally, using request code 87.
        // Until the video is saved, a tap only toggles the controls through the touch listener
        // above.
        customViewHolder.videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(imageStorageFolder + "/" + feedItemList.get(position).getFile_name());
                if (file.exists()) {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "VIDEO");
                    intent.putExtra("Pos", position);
                    intent.setClass(mContext, ZoomActivity.class);
                    intent.putExtra("IMAGE", imageStorageFolder + "/" + feedItemList.get(position).getFile_name());
                    mContext.startActivityForResult(intent, 87);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list. The constructor accepts null without checking, but
        // onBindViewHolder is then never called.
        return (feedItemList != null ? feedItemList.size() : 0);
    }

    /**
     * An inner, non-static class, so its listeners can read feedItemList and call adapter methods
     * directly. Listeners set in its constructor look up the row with getAdapterPosition when
     * clicked, while those set in onBindViewHolder are replaced on every bind.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        String onestar = "0", twostar = "0", threestar = "0", fourstar = "0", fivestar = "0";
        static final int REQUEST_CODE_MY_PICK = 1;
        protected JSONObject json;
        TextView total_likeCount, broadcastcount, fbcount, gpluscount, whatsappcount, wow, mindblowing, superlike, excellent;
        protected String starcount, time;
        protected String message_id, message_date, username, user_id, userprofile;
        protected ImageView imageView, imageicon;
        protected VideoView videoView;
        private TextView likecount;
        protected TextView textView;
        private TextView title;
        private TextView sharecount;
        protected TextView viewtotal;
        protected CardView postedcard, comment_cardview, showfilecard;
        protected MenuItem items;
        protected JSONObject post;
        CircleImageView shareicon;
        protected RelativeLayout videolayout, medialayout;
        protected SeekBar seekbar;
        private RelativeLayout imgvideolayout;
        protected RelativeLayout streaming;
        private RelativeLayout rlstaticsRelativlayout;
        private TextView percentcount;
        protected MediaPlayer mediaPlayer;
        protected Runnable runnabl, runnables;

        private RelativeLayout rltitle, content;
        protected RelativeLayout likelayout, sharelayout;
        protected Handler hand, handlers;
        protected TextView name;
        private LinearLayout lltop;
        protected SharedPreferences SM;
        protected Animation slideUpAnimation;
        protected CircleImageView profile;
        protected TextView date;
        protected PopupMenu popup;
        protected ImageView likeicon;
        protected TextView likedtext;
        protected TextView showfilename;
        protected ImageView showfileicon;
        protected ImageButton like1, like2, like3, like4, like5;
        protected LinearLayout like1layout, like2layout, like3layout, like4layout, like5layout;
        protected RelativeLayout commentlayout;
        protected TextView avgrating;
        protected PopupWindow mpopup;
        TextView image_count;

        /**
         * Looks up every child view once per holder. The postedlayout layout must contain all of
         * these ids, because the bind code uses the views without null checks.
         */
        public CustomViewHolder(View view) {
            super(view);

            likeicon = (ImageView) view.findViewById(R.id.likeicon);
            this.imageView = (ImageView) view.findViewById(R.id.imageView);
            this.image_count = (TextView) view.findViewById(R.id.image_count);
            this.name = (TextView) view.findViewById(R.id.name);
            this.textView = (TextView) view.findViewById(R.id.message);
            this.date = (TextView) view.findViewById(R.id.date);
            this.viewtotal = (TextView) view.findViewById(R.id.viewtotal);
            this.sharecount = (TextView) view.findViewById(R.id.sharecount);
            this.title = (TextView) view.findViewById(R.id.title);
            likecount = (TextView) view.findViewById(R.id.likecount);
            this.imageicon = (ImageView) view.findViewById(R.id.postitem);
            videoView = (VideoView) view.findViewById(R.id.videoview);
            this.showfileicon = (ImageView) view.findViewById(R.id.showfileicon);
            this.showfilename = (TextView) view.findViewById(R.id.showfilename);
            this.showfilecard = (CardView) view.findViewById(R.id.showfilecard);
            this.videolayout = (RelativeLayout) view.findViewById(R.id.videolayout);
            this.medialayout = (RelativeLayout) view.findViewById(R.id.medialayout);
            this.shareicon = (CircleImageView) view.findViewById(R.id.shareicon);
            this.seekbar = (SeekBar) view.findViewById(R.id.seekbar);
            this.streaming = (RelativeLayout) view.findViewById(R.id.streaming);
            likelayout = (RelativeLayout) view.findViewById(R.id.likelayout);

            lltop = (LinearLayout) view.findViewById(R.id.lltop);
            this.content = (RelativeLayout) view.findViewById(R.id.content);
            likedtext = (TextView) view.findViewById(R.id.liketext);
            this.postedcard = (CardView) view.findViewById(R.id.postedcard);
            sharelayout = (RelativeLayout) view.findViewById(R.id.sharelayout);
            rlstaticsRelativlayout = (RelativeLayout) view.findViewById(R.id.staticsrelativelayout);
            imgvideolayout = (RelativeLayout) view.findViewById(R.id.imgvideolayout);
            rltitle = (RelativeLayout) view.findViewById(R.id.rltitle);
            excellent = (TextView) view.findViewById(R.id.excellent);
            mindblowing = (TextView) view.findViewById(R.id.mindblowing);
            wow = (TextView) view.findViewById(R.id.wow);
            superlike = (TextView) view.findViewById(R.id.superlike);

            whatsappcount = (TextView) view.findViewById(R.id.whatsappcpunt);
            gpluscount = (TextView) view.findViewById(R.id.gpluscount);
            fbcount = (TextView) view.findViewById(R.id.fbcount);

            broadcastcount = (TextView) view.findViewById(R.id.broadcastcount);
            total_likeCount = (TextView) view.findViewById(R.id.total_likeCount);
            // Publishes this holder's statistics layout to the adapter field, replacing whatever
            // the previously created holder stored there.
            rlstaticsRelativlayouts = rlstaticsRelativlayout;

            // Messages that carry a file can be shared only after the file has been downloaded
            // into the storage folder. Messages without a file URL go straight to the chooser.
            sharelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {//for share

                    if (feedItemList.get(getAdapterPosition()).getMessage_file_url() != null && !feedItemList.get(getAdapterPosition()).getMessage_file_url().equals("")) {
                        File file = new File(imageStorageFolder + "/" + feedItemList.get(getAdapterPosition()).getFile_name());
                        if (file.exists()) {
                            shareDialog(getAdapterPosition(), feedItemList.get(getAdapterPosition()).getList_message_type(), feedItemList.get(getAdapterPosition()), textView);
                        } else {
                            Toast.makeText(mContext, "Please download file!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        shareDialog(getAdapterPosition(), feedItemList.get(getAdapterPosition()).getList_message_type(), feedItemList.get(getAdapterPosition()), textView);
                    }
                }
            });
            // A new popup menu is built on each tap. The enabled and visible state of its items is
            // recomputed from the current message and user role.
            this.imageicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String filepath = feedItemList.get(getAdapterPosition()).getMessage_file_url();
                    popup = new PopupMenu(mContext, imageicon);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.postitem, popup.getMenu());
                    Menu menu = popup.getMenu();

                    // Delete rule: in the HOSPITAL category, the owner or an ADMIN may delete. In
                    // any other category, only the owner may. Both comparisons ignore case.
                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        if (feedItemList.get(getAdapterPosition()).getIs_owner().equalsIgnoreCase("YES") || AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                            menu.findItem(R.id.action_delete).setEnabled(true);
                        } else {
                            menu.findItem(R.id.action_delete).setEnabled(false);
                        }
                    } else {
                        if (feedItemList.get(getAdapterPosition()).getIs_owner().equalsIgnoreCase("YES")) {
                            menu.findItem(R.id.action_delete).setEnabled(true);
                        } else {
                            menu.findItem(R.id.action_delete).setEnabled(false);
                        }
                    }

                    if (feedItemList.get(getAdapterPosition()).getList_message_type().equals("POST") || feedItemList.get(getAdapterPosition()).getList_message_type().equals("BROADCAST")) {
                        // Save is enabled only for non-TEXT posts whose file URL passes
                        // Util.hasText. Other list types keep the menu's default state.
                        if (Util.hasText(feedItemList.get(getAdapterPosition()).getMessage_file_url())
                                && !feedItemList.get(getAdapterPosition()).getMessage_type().equalsIgnoreCase("TEXT")) {
                            menu.findItem(R.id.action_save).setEnabled(true);
                        } else {
                            menu.findItem(R.id.action_save).setEnabled(false);
                        }
                    }

                    // View-list rule: in the HOSPITAL category, it is shown to an ADMIN or the
                    // owner. Otherwise it is shown only when the stored role id is 5.
                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || feedItemList.get(getAdapterPosition()).getIs_owner().equalsIgnoreCase("YES")) {
                            menu.findItem(R.id.show_list).setVisible(true);
                        } else {
                            menu.findItem(R.id.show_list).setVisible(false);
                        }
                    } else {
                        if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                            menu.findItem(R.id.show_list).setVisible(true);
                        } else {
                            menu.findItem(R.id.show_list).setVisible(false);
                        }
                    }

                    // Each choice records the current adapter position in an adapter field before
                    // starting its request, so the asynchronous callback can find the row again.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.action_delete:
                                    // Stored so that the delete_message response can remove this
                                    // row through MessageActivity.
                                    deletePoistionDelete = getAdapterPosition();
                                    deletePost(getAdapterPosition());
                                    break;
                                case R.id.action_save:
                                    // Uses the file URL read when the menu was opened. The
                                    // position is stored so the row can be rebound when the
                                    // transfer completes.
                                    downloadPosition = getAdapterPosition();
                                    beginDownload(filepath, getAdapterPosition());
                                    break;
                                case R.id.show_list:
                                    // Uses the framework FragmentManager (android.app), while the
                                    // file viewer above uses the support manager. Both put their
                                    // fragment in ccFragContainer.
                                    ViewListFragment hf = new ViewListFragment();
                                    android.app.FragmentManager fm = fragments.getFragmentManager();
                                    android.app.FragmentTransaction ft = fm.beginTransaction().addToBackStack(null);
                                    ft.replace(R.id.ccFragContainer, hf, "View");
                                    ft.commit();
                                    Bundle bundle = new Bundle();
                                    // The message id is passed as a long under "message_id". As
                                    // with the file viewer, the arguments are attached after the
                                    // transaction is committed.
                                    bundle.putLong("message_id", feedItemList.get(getAdapterPosition()).getMsg_id());
                                    hf.setArguments(bundle);
                                    break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
            // Stops the list's parent views from taking this touch as a scroll, so the menu icon
            // gets the full tap. Returning false lets the click listener run.
            this.imageicon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            // Tapping the card header or the message text opens the detail screen with the message
            // id and channel id as extras.
            lltop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Doctors_blog_description.class);
                    intent.putExtra("ID", feedItemList.get(getAdapterPosition()).getMsg_id());
                    intent.putExtra("CHANNEL_ID", feedItemList.get(getAdapterPosition()).getChannel_id());
                    mContext.startActivity(intent);
                }
            });

            this.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Doctors_blog_description.class);
                    intent.putExtra("ID", feedItemList.get(getAdapterPosition()).getMsg_id());
                    intent.putExtra("CHANNEL_ID", feedItemList.get(getAdapterPosition()).getChannel_id());
                    mContext.startActivity(intent);
                }
            });


            // The like is applied optimistically: the request is sent, and the item's like type
            // and total are updated and the row rebound before any reply. The label check ignores
            // case and does not match "Liked", so once a post shows as liked, taps send nothing
            // and there is no unlike here.
            likelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (likedtext.getText().toString().equalsIgnoreCase("like")) {
                        sendLikeStatus("LIKE", getAdapterPosition(), feedItemList.get(getAdapterPosition()).getList_message_type(), "LIKE");
                        feedItemList.get(getAdapterPosition()).setLike_type("LIKE");
                        feedItemList.get(getAdapterPosition()).setTotal_likes(feedItemList.get(getAdapterPosition()).getTotal_likes() + 1);
                        notifyItemChanged(getAdapterPosition());

                    }
                }
            });
            // Same parent-intercept guard as the menu icon, so a tap on the like area is not taken
            // as a list scroll.
            likelayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });


        }

        /**
         * Lists the activities that accept ACTION_SEND with text/plain and removes one excluded
         * package. It then shows a chooser when more than one target remains, launches the only
         * target when exactly one remains, and does nothing when none remain.
         */
        public void shareDialog(final int pos, final String listMessageType, final ChannelMessage message, final TextView messageText) {
            List<String> packages = new ArrayList<>();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            final List<ResolveInfo> resInfosNew = new ArrayList<ResolveInfo>();
            // resInfosNew is a separate list, so entries can be removed from it while the loop
            // walks resInfos without a concurrent modification error.
            List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
            resInfosNew.addAll(resInfos);

            if (!resInfos.isEmpty()) {
                System.out.println("Have package");
                // j tracks the position in resInfosNew so it stays aligned with packages
                int j = 0;
                for (ResolveInfo resInfo : resInfos) {
                    String packageName = resInfo.activityInfo.packageName;
                    Log.e("====", "+" + packageName);
                    // Matching uses contains on the package name. The match is removed from
                    // resInfosNew and never added to packages, so both lists keep the same length
                    // and order.
                    if (packageName.contains("com.facebook.katana")) {
                        resInfosNew.remove(j);
                        continue;
                    }
                    packages.add(packageName);
                    j++;
                }
            }

            // The chooser rows are built from the raw package names, and the tapped index picks
            // the same entry in packages and resInfosNew.
            if (packages.size() > 1) {
                ArrayAdapter<String> adapter = new ChooserArrayAdapter(mContext, android.R.layout.select_dialog_item, android.R.id.text1, packages);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("Share with").setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Launches the target app first. Then the chosen package name decides
                        // which share counter request is sent, and any package not listed falls
                        // through to shareOnOther.
                        invokeApplication(packages.get(which), resInfosNew.get(which), pos, message, messageText);
                        String packagename = packages.get(which);

                        if (packagename.equalsIgnoreCase("com.google.android.gm")) {
                            shareOnGP(pos, listMessageType, "SHARE");
                        } else if (packagename.equalsIgnoreCase("com.whatsapp")) {
                            shareOnWHATsAPP(pos, listMessageType, "SHARE");
                        } else if (packagename.equalsIgnoreCase("com.facebook.katana")) {
                            shareOnFB(pos, listMessageType, "SHARE");
                        } else if (packagename.equalsIgnoreCase("com.twitter.android")) {
                            shareOnTW(pos, listMessageType, "SHARE");
                        } else {
                            shareOnOther(pos, listMessageType, "SHARE");
                        }


                        // Raises the local share total by one and rebinds the row without waiting
                        // for the server.
                        feedItemList.get(pos).setTotal_share(feedItemList.get(pos).getTotal_share() + 1);
                        notifyItemChanged(pos);
                    }
                });
                builder.show();

            } else if (packages.size() == 1) {
                // With a single target, the app is launched directly. No share counter request is
                // sent and the local share total is not changed.
                invokeApplication(packages.get(0), resInfosNew.get(0), pos, message, messageText);
            }


        }

        /**
         * Picks one of three share forms. If a local copy exists, it sends that file as a stream
         * together with the text. Otherwise, if the message is multi_image, it sends all image
         * paths. Otherwise it sends text only. Both single-target forms add a store link built
         * from this app's package name.
         */
        private void invokeApplication(String packageName, ResolveInfo resolveInfo, int pos, ChannelMessage message, TextView messageText) {
            File file = new File(imageStorageFolder + "/" + feedItemList.get(pos).getFile_name());
            if (file.exists()) {
                // The authority string must match a FileProvider declared in the app manifest, and
                // the file must lie under one of that provider's configured paths, or
                // getUriForFile throws IllegalArgumentException.
                final Uri imageUri = FileProvider.getUriForFile(mContext, "com.selnero.doctor.twohundredseventy.provider", file);

                String url = "http://play.google.com/store/apps/details?id=" + mContext.getPackageName();
                Intent newIntent = new Intent();
                ComponentName comp = new ComponentName(packageName, resolveInfo.activityInfo.name);
                newIntent.setComponent(comp);
                newIntent.setAction(Intent.ACTION_SEND);
                newIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // The MIME type is always image/jpeg here, whatever the extension of the
                // downloaded file.
                newIntent.setType("image/jpeg");
                // Grants the receiving app read access to the content URI. Without this flag, it
                // could not open the file behind the FileProvider URI.
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                newIntent.putExtra(Intent.EXTRA_TEXT, message.getMessage() + "\nClick here to download \n" + url);
                newIntent.setPackage(packageName);
                mContext.startActivity(newIntent);
            } else if (message.getDb_message_type().equalsIgnoreCase("multi_image")) {
                // This intent has no component or package set, so the system resolves the receiver
                // itself rather than using the target picked in the chooser.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                intent.setType("image/jpeg");
                ArrayList<Uri> files = new ArrayList<Uri>();

                // Each image path becomes a content URI. These paths must also lie under the
                // provider's configured paths for getUriForFile to succeed.
                for (BlogSliderModel path : message.getMessage_file_array()) {
                    File file1 = new File(path.getPath());
                    Uri uri = FileProvider.getUriForFile(mContext, "com.selnero.doctor.twohundredseventy.provider", file1);
                    files.add(uri);

                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                mContext.startActivity(intent);
            } else {
                String url = "http://play.google.com/store/apps/details?id=" + mContext.getPackageName();
                Intent newIntent = new Intent();
                ComponentName comp = new ComponentName(packageName, resolveInfo.activityInfo.name);
                newIntent.setComponent(comp);
                newIntent.setAction(Intent.ACTION_SEND);
                newIntent.setType("text/plain");
                newIntent.putExtra(Intent.EXTRA_TEXT, message.getMessage() + "\nClick here to download \n" + url);
                newIntent.setPackage(packageName);
                mContext.startActivity(newIntent);
            }

        }

        /**
         * Draws the view into a new bitmap the size of its current layout. The background, or
         * solid white when there is none, is painted first so transparent areas come out opaque. A
         * view with zero width or height makes createBitmap throw IllegalArgumentException.
         */
        public Bitmap takeScreenshot(View v, Bitmap.Config quality) {
            Bitmap screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), quality);
            Canvas c = new Canvas(screenshot);
            Drawable bgDrawable = v.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(c);
            } else {
                c.drawColor(Color.WHITE);
            }
            v.draw(c);
            return screenshot;
        }

        /**
         * A null path only shows a toast. Otherwise, a non-cancelable progress dialog is shown,
         * the storage folder is created if needed, and the transfer is started. The dialog stays
         * open until the listener sees an error or completion.
         */
        private void beginDownload(String filePath, int pos) {
            File file;
            if (filePath == null) {
                Toast.makeText(mContext, "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
            } else {
                dialogs = new Dialog(mContext);
                dialogs.setContentView(R.layout.progress_download);
                dialogs.setCancelable(false);
                dialogs.setTitle("Downloading...");
                percentcount = (TextView) dialogs.findViewById(R.id.percentdd);
                dialogs.show();
                String[] filenameArray = filePath.split("media-bucket.example/");
                String fileKey = filenameArray[filenameArray.length - 1];
                // This local folder has the same path as the imageStorageFolder field and shadows
                // it inside this method.
                File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/");
                if (!imageStorageFolder.exists()) {
                    imageStorageFolder.mkdirs();
                }
                // Saved under the item's file name in the storage folder. This is the same path
                // that sharing and the zoom screen check with exists(), so a finished download
                // makes those features available.
                file = new File(imageStorageFolder + "/" + feedItemList.get(pos).getFile_name());

                TransferUtility transferUtility = Util.getTransferUtility(mContext);
                // The object key passed to the download is the item's file name, in a fixed
                // bucket.
                TransferObserver observer = transferUtility.download("selnero", feedItemList.get(pos).getFile_name(), file);
                // The listener uses the adapter-wide dialogs field and this holder's percentcount,
                // so with overlapping downloads it updates the most recently created dialog.
                observer.setTransferListener(new UploadListener());
            }
        }

        /**
         * Reports transfer progress into the dialog's percent label, and closes the dialog on
         * error or on completion.
         */
        public class UploadListener implements TransferListener {

            @Override
            public void onError(int id, Exception e) {
                Toast.makeText(mContext, "Error while file Downloading!", Toast.LENGTH_SHORT).show();

                dialogs.dismiss();
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                if (bytesTotal != 0) {
                    // Integer percentage, truncated. For example, 512,000 of 2,048,000 bytes gives
                    // 25. The check above skips updates while the total size is still reported as
                    // 0.
                    long percents = (bytesCurrent * 100) / bytesTotal;
                    percentcount.setText(String.valueOf(percents) + "%");
                }
            }

            @Override
            public void onStateChanged(int id, TransferState newState) {
                // The state is compared by its enum name. On COMPLETED, the dialog is closed and
                // the downloaded row is rebound.
                if (newState.name().equals("COMPLETED")) {
                    dialogs.cancel();
                    notifyItemChanged(downloadPosition);
                }
            }
        }
    }

    /**
     * Every response first dismisses the shared progress dialog, and failed responses do nothing
     * more. A delete_message success removes the remembered position through MessageActivity,
     * which requires mContext to be a MessageActivity.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            // A status of 1 stores the returned count and rebinds all rows. The server message is
            // shown as a toast whatever the status, as long as the JSON parses.
            if (nResponse.action.equals("add_message_action")) {
                try {

                    JSONObject jsonObject = new JSONObject(nResponse.respStr);
                    if (jsonObject.getInt("status") == 1) {
                        count = jsonObject.getString("count");
                        notifyDataSetChanged();
                    }
                    Util.showCenteredToast(mContext, nResponse.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (nResponse.action.equals("broadcast_message")) {
                Util.showCenteredToast(mContext, nResponse.getMessage());
            } else if (nResponse.action.equals("get_messages_static_data")) {

                try {
                    // All counters come from data.message. If a key is missing, the counters read
                    // before it keep their new values and the rest keep the old ones. The rows
                    // are rebound once all are read.
                    JSONObject object = new JSONObject(nResponse.respStr);
                    total_broadcast_share = object.getJSONObject("data").getJSONObject("message").getInt("total_broadcast_share");
                    total_likes = object.getJSONObject("data").getJSONObject("message").getInt("total_likes");
                    total_super_like = object.getJSONObject("data").getJSONObject("message").getInt("total_super_like");
                    total_excellent_like = object.getJSONObject("data").getJSONObject("message").getInt("total_excellent_like");
                    total_mindblowing_like = object.getJSONObject("data").getJSONObject("message").getInt("total_mindblowing_like");
                    total_wow_like = object.getJSONObject("data").getJSONObject("message").getInt("total_wow_like");
                    total_fb_share = object.getJSONObject("data").getJSONObject("message").getInt("total_fb_share");
                    total_gplus_share = object.getJSONObject("data").getJSONObject("message").getInt("total_gplus_share");
                    total_whatsapp_share = object.getJSONObject("data").getJSONObject("message").getInt("total_whatsapp_share");
                    total_other_share = object.getJSONObject("data").getJSONObject("message").getInt("total_other_share");
                    total_broadcast_share = object.getJSONObject("data").getJSONObject("message").getInt("total_broadcast_share");
                    notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (nResponse.action.equals("delete_message")) {
                ((MessageActivity) mContext).remove(deletePoistionDelete);

            }
        }
    }

    /**
     * Shows the progress dialog and sends the message id. The row is removed only when the
     * delete_message response succeeds in onWSResultEvent.
     */
    public void deletePost(int pos) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMDDeletePost();
        cmd.addData("message_id", feedItemList.get(pos).getMsg_id());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }


    /**
     * Sends a like with the share flags left as empty strings. Unlike delete and statistics, no
     * progress dialog is shown, although the response handler still calls the dismiss method.
     */
    public void sendLikeStatus(final String type, final int pos,
                               String list_message_type, String action_type) {

        Cmd cmd = new CMDLikeStatus();

        cmd.addData("message_id", feedItemList.get(pos).getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(mContext)
                .getUserId());
        cmd.addData("like", "Y");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "");
        cmd.addData("like_type", "LIKE");
        cmd.addData("action_type", action_type);
        cmd.addData("list_message_type", list_message_type);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Requests the statistics for one message. The reply fills the adapter-wide counters, and all
     * rows are rebound with them.
     */
    public void getMessageStatics(final int pos) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMSGetMessageStaticsData();
        cmd.addData("message_id", feedItemList.get(pos).getMsg_id());
        cmd.addData("list_message_type", feedItemList.get(pos).getList_message_type());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Share counter request: the same payload shape as a like, with only share_fb set to "Y".
     * Unlike sendLikeStatus, list_message_type is not added to the request.
     */
    public void shareOnFB(final int pos, final String list_message_type, String action_type) {


        Cmd cmd = new CMDLikeStatus();
        cmd.addData("message_id", feedItemList.get(pos).getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(mContext)
                .getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "Y");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "");
        cmd.addData("like_type", "");
        cmd.addData("action_type", action_type);

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    /**
     * Same shape as shareOnFB, with only share_gplus set to "Y". The chooser callback sends this
     * request for its first listed package name.
     */
    public void shareOnGP(final int pos, final String list_message_type, String action_type) {


        Cmd cmd = new CMDLikeStatus();

        cmd.addData("message_id", feedItemList.get(pos).getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(mContext)
                .getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "Y");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "");
        cmd.addData("like_type", "");
        cmd.addData("action_type", action_type);

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    /**
     * Same shape, with share_twitter set to "Y". like_type is added first here, but the set of
     * keys and values matches the other share requests.
     */
    public void shareOnTW(final int pos, final String list_message_type, String action_type) {


        Cmd cmd = new CMDLikeStatus();

        cmd.addData("message_id", feedItemList.get(pos).getMsg_id());
        cmd.addData("like_type", "");
        cmd.addData("user_id", AppPreferences.getInstance(mContext)
                .getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "Y");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "");
        cmd.addData("action_type", action_type);

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    /**
     * Same shape, with only share_whatsaap set to "Y". The key spelling is kept exactly as
     * written, since it is the field name sent to the server.
     */
    public void shareOnWHATsAPP(final int pos, final String list_message_type, String action_type) {


        Cmd cmd = new CMDLikeStatus();

        cmd.addData("message_id", feedItemList.get(pos).getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(mContext)
                .getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "Y");
        cmd.addData("share_others", "");
        cmd.addData("like_type", "");
        cmd.addData("action_type", action_type);

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    /**
     * Catch-all share counter, sending share_others as "Y". The chooser sends it for any picked
     * package that matches none of the listed names.
     */
    public void shareOnOther(final int pos, final String list_message_type, String action_type) {

        Cmd cmd = new CMDLikeStatus();

        cmd.addData("message_id", feedItemList.get(pos).getMsg_id());
        cmd.addData("user_id", AppPreferences.getInstance(mContext)
                .getUserId());
        cmd.addData("like", "");
        cmd.addData("share_fb", "");
        cmd.addData("share_twitter", "");
        cmd.addData("share_gplus", "");
        cmd.addData("share_whatsaap", "");
        cmd.addData("share_others", "Y");
        cmd.addData("like_type", "");
        cmd.addData("action_type", action_type);

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();


    }
}
