/*
 * Shows one pager page per timeline entry, with the child's photo, message, like and share counts,
 * and labels and icons tinted with a colour chosen from the month code given to the constructor. A
 * tap on the like area, or a call to onActivityResult with request code 1886 after the share
 * chooser, sends a timeline action to the server through add_timeline_action, with this adapter as
 * the listener. The tap handler first saves the item's position and ids in fields. onWSResultEvent
 * reads them back to raise that item's count in the list, then calls notifyDataSetChanged, which
 * rebuilds every page because getItemPosition marks all pages stale. Tapping the photo opens a
 * full-screen dialog that can share the image without reporting anything to the server.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.TimeLine;
import com.selnero.doctor.twohundredseventy.fragments.Time_line_fragment;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd_add_timline_action;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.List;

import org.json.JSONObject;

public class Timeline_days_wise_adapter extends PagerAdapter implements WSEventListener {

    /**
     * Held by reference, not copied: successful like and share responses write new counts and
     * flags into these same TimeLine objects, so the caller's list sees them too.
     */
    private List<TimeLine> feedItemList;
    Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Three-letter month code such as "JAN", matched case-insensitively by the colour methods; any
     * other value matches no branch and leaves the tints untouched.
     */
    private String month;
    ViewPager days_pager_list;
    /**
     * Used to start the share chooser, so the result goes back through the fragment with request
     * code 1886.
     */
    Time_line_fragment time_line_fragment;
    /**
     * These views and the count strings are overwritten by every instantiateItem call. A server
     * response therefore sets the count text of whichever page set them last, while the stored
     * count is the tapped item's.
     */
    TextView share_count;
    TextView like_count;
    String share_count_;
    String name;
    String mobile;
    String like_count_;
    /**
     * Like and share labels of the page built most recently; onWSResultEvent recolours these, and
     * the rebuild after notifyDataSetChanged then tints each page from its own item's flags.
     */
    TextView text_like;
    TextView text_share;
    /**
     * Full-screen photo dialog and its views, replaced each time a photo is tapped.
     */
    Dialog dialog2;
    ImageView shareprofile;
    ImageView backicon;
    ImageView fitscreenimage;
    RelativeLayout fitscreenlayout;
    LinearLayout fitscreen;
    /**
     * Set by the like and share tap handlers just before a request and read by
     * add_timeline_action; item_position is read again in onWSResultEvent to find the entry to
     * update.
     */
    String timeline_id;
    String timeline_media_id;
    int item_position;

    public Timeline_days_wise_adapter(Context context, List<TimeLine> customizedListView, String month_for_color, ViewPager days_pager_list, Time_line_fragment time_line_fragment) {
        this.mContext = context;
        this.feedItemList = customizedListView;
        this.month = month_for_color;
        this.days_pager_list = days_pager_list;
        this.time_line_fragment = time_line_fragment;
    }

    @Override
    public int getCount() {
        return feedItemList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the inflated root view itself, so this cast,
        // and the one in destroyItem, requires that root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        // The layout is inflated without a parent and then added to the pager by hand further
        // down.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.time_line_show_days_list, null);

        final TimeLine feedItem = feedItemList.get(position);
        final ImageView child_image = (ImageView) view.findViewById(R.id.child_image);
        final ImageView message_title = (ImageView) view.findViewById(R.id.message_title);
        final ImageView like_icon = (ImageView) view.findViewById(R.id.like_icon);
        final ImageView share_icon = (ImageView) view.findViewById(R.id.share_icon);
        final TextView time_message_text = (TextView) view.findViewById(R.id.time_message_text);
        text_share = (TextView) view.findViewById(R.id.text_share);
        text_like = (TextView) view.findViewById(R.id.text_like);
        like_count = (TextView) view.findViewById(R.id.like_count);
        share_count = (TextView) view.findViewById(R.id.share_count);
        like_count_ = feedItem.getLike_count();
        share_count_ = feedItem.getShare_count();
        String is_like = feedItem.getIs_like();
        String is_share = feedItem.getIs_share();

        /**Set total share and like counts for the feed item*/

        like_count.setText(like_count_);
        share_count.setText(share_count_);
        LinearLayout like_layout = (LinearLayout) view.findViewById(R.id.like_layout);
        LinearLayout share_layout = (LinearLayout) view.findViewById(R.id.share_layout);
        String image = feedItem.getChild_profile();
        String message = feedItem.getChild_message();
        Util.loadImage(child_image, image, R.drawable.user_placeholder);
        time_message_text.setText(message);
        // Tints from the item's own is_like and is_share flags, so a rebuilt page shows an already
        // liked item's label in the month colour.
        color_code_change(is_like, is_share, text_like, text_share, message_title, like_icon, share_icon);

        like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an item whose flag is "NO" (any case) sends a like; once a response sets it
                // to "YES", further taps do nothing, and any other value also does nothing.
                if (feedItem.getIs_like().equalsIgnoreCase("NO")) {
                    // The position and ids must be stored before add_timeline_action runs, because
                    // it reads them from the fields rather than from parameters.
                    item_position = position;
                    timeline_id = feedItemList.get(position).getTimeline_id();
                    timeline_media_id = feedItemList.get(position).getTimeline_media_id();
                    add_timeline_action("LIKE");

                }
            }
        });


        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looked up at click time so the screenshot captures the page as it is currently
                // drawn.
                RelativeLayout main_layout = (RelativeLayout) view.findViewById(R.id.main_layout);

                item_position = position;
                timeline_id = feedItemList.get(position).getTimeline_id();
                timeline_media_id = feedItemList.get(position).getTimeline_media_id();

                // Saves a screenshot of the page to the media store; a null path means the save
                // failed, so nothing is shared and no action is sent.
                String pathofBmp = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                        Util.getViewPgerScreenShot(main_layout), "title", null);
                if (pathofBmp == null) {
                    return;
                }
                Uri uri = Uri.parse(pathofBmp);

                /**Share intent**/
                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.setType("image/jpeg");

                intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Request code 1886 must match the case in onActivityResult, which is where the
                // SHARE action is sent; the count rises only after the server replies.
                time_line_fragment.startActivityForResult(Intent.createChooser(intent, "Share Via"), 1886);
            }
        });


        child_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requires the photo view's drawable to be a BitmapDrawable; any other drawable
                // type fails this cast before the dialog opens.
                Bitmap bmp = ((BitmapDrawable) child_image.getDrawable()).getBitmap();

                dialog2 = new Dialog(mContext);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.showimagelayout);
                // Removes the default window background so that only the dialog layout and its
                // zoom animation show.
                dialog2.getWindow().setBackgroundDrawable(null);
                ((ViewGroup) dialog2.getWindow().getDecorView())
                        .getChildAt(0).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.zoom));

                backicon = (ImageView) (dialog2.findViewById(R.id.backuser));
                shareprofile = (ImageView) (dialog2.findViewById(R.id.shareimage));
                fitscreenimage = (ImageView) (dialog2.findViewById(R.id.fullscreenimage));
                fitscreenlayout = (RelativeLayout) (dialog2.findViewById(R.id.fullscreenlayout));
                fitscreen = (LinearLayout) (dialog2.findViewById(R.id.fullscreen));
                // The placeholder is set first, then the same profile image as the thumbnail is
                // requested, with user_placeholder passed as the fallback.
                fitscreenimage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.placeholder));
                String profile_image = feedItemList.get(position).getChild_profile();
                Util.loadImage(fitscreenimage, profile_image, R.drawable.user_placeholder);

                // The backdrop colour is averaged from the thumbnail bitmap taken above, not from
                // the full-screen image.
                fitscreen.setBackgroundColor(getDominantColor(bmp));

                shareprofile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Shares whatever drawable the full-screen view holds at tap time; it
                        // starts through mContext with no request code, so no SHARE action reaches
                        // the server.
                        Bitmap bmp = ((BitmapDrawable) fitscreenimage.getDrawable()).getBitmap();
                        String pathofBmp = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                                bmp, "title", null);
                        if (pathofBmp == null) {
                            return;
                        }
                        Uri uri = Uri.parse(pathofBmp);

                        /**Share intent**/
                        Intent i = new Intent(Intent.ACTION_SEND);

                        i.setType("image/*");

                        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share");
                        i.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                        mContext.startActivity(Intent.createChooser(i, "Share Via"));


                    }
                });
                backicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.cancel();
                    }
                });

                dialog2.show();
                // Sizes the dialog window to fill the screen once it is shown.
                dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        });


        ((ViewPager) container).addView(view, 0);

        // The view itself is the page key later handed to isViewFromObject and destroyItem.
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page stale, so notifyDataSetChanged destroys and re-instantiates all live
        // pages, which then pick up the new counts and flags.
        return POSITION_NONE;


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    /**
     * A flag of "YES" sets the month colour and "NO" the parsed default colour; any other value,
     * such as the empty string that onWSResultEvent passes, leaves that label's colour unchanged.
     * Example: ("YES", "") recolours only the like label.
     */
    public void like_share_text_color(String is_like, String is_share, TextView text_like, TextView text_share, int color_code, String default_color) {
        if (is_like.equalsIgnoreCase("YES")) {
            text_like.setTextColor(color_code);
        } else if (is_like.equalsIgnoreCase("NO")) {
            text_like.setTextColor(Color.parseColor(default_color));
        }
        if (is_share.equalsIgnoreCase("YES")) {
            text_share.setTextColor(color_code);
        } else if (is_share.equalsIgnoreCase("NO")) {
            text_share.setTextColor(Color.parseColor(default_color));
        }

    }

    /**
     * Reads timeline_id and timeline_media_id from the fields, so callers set them first; the
     * progress dialog shown here is dismissed in onWSResultEvent, where the response arrives
     * because this adapter is passed as the listener.
     */
    public void add_timeline_action(String action_type) {
        Util.showProDialog(mContext);
        Cmd cmd = new Cmd_add_timline_action();
        cmd.addData("timeline_id", timeline_id);
        cmd.addData("timeline_media_id", timeline_media_id);
        cmd.addData("action_type", action_type);


        WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), null, this).execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {

        // Both dialogs are dismissed before any check, so a reply for another action also clears
        // them.
        Util.dimissProDialog();
        Util.dimissProDialog1();
        // Only the add_timeline_action reply is handled; any other reply ends after the dialogs
        // close.
        if (nResponse.action.equals("add_timeline_action")) {
            try {

                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                // The status arrives as a string and is parsed; a non-numeric value or a missing
                // key throws, and the catch below only logs it.
                int status = Integer.parseInt(jsonObject.getString("status"));
                String messages = jsonObject.getString("message");
                if (status == 1) {
                    // The branch follows the action_type echoed back by the server, not the one
                    // that was sent.
                    String action_type = jsonObject.getString("action_type");
                    if (action_type.equalsIgnoreCase("LIKE")) {
                        // Adds one to the tapped item's count, so "12" displays "13", and keeps
                        // it in the item so the rebuilt pages show it.
                        int like_count_int = Integer.parseInt(feedItemList.get(item_position).getLike_count()) + 1;
                        like_count.setText(String.valueOf(like_count_int));
                        feedItemList.get(item_position).setLike_count(String.valueOf(like_count_int));
                        feedItemList.get(item_position).setIs_like("YES");
                        // The empty share flag leaves the share label's colour unchanged in
                        // like_share_text_color.
                        color_code_change_like_share("YES", "", text_like, text_share);
                        notifyDataSetChanged();
                    } else if (action_type.equalsIgnoreCase("SHARE")) {
                        // Works like the like branch, so a stored "4" becomes "5" in both the
                        // label and the item; a non-numeric count throws at the parse, before
                        // anything is updated.
                        int share_count_int = Integer.parseInt(feedItemList.get(item_position).getShare_count()) + 1;
                        share_count.setText(String.valueOf(share_count_int));
                        feedItemList.get(item_position).setShare_count(String.valueOf(share_count_int));
                        feedItemList.get(item_position).setIs_share("YES");
                        color_code_change_like_share("", "YES", text_like, text_share);
                        notifyDataSetChanged();
                    }


                } else {
                    // Any status other than 1 shows the server's message and leaves counts and
                    // flags untouched.
                    Toast.makeText(mContext,
                            messages, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void color_code_change(String is_like, String is_share, TextView text_like, TextView text_share, ImageView message_title, ImageView like_icon, ImageView share_icon) {

        // Each branch uses one colour resource for liked or shared labels (black for "NO") and
        // passes the same colour to Util.ColorCode2 with the title and icon views; an unknown
        // month code matches nothing.
        if (month.equalsIgnoreCase("JAN")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_bright_pink), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,(mContext.getResources().getColor(R.color.timeline_bright_pink)));

        } else if (month.equalsIgnoreCase("FEB")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_orange), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,(mContext.getResources().getColor(R.color.timeline_orange)));

        } else if (month.equalsIgnoreCase("MAR")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_chartreuse), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,(mContext.getResources().getColor(R.color.timeline_chartreuse)));

        } else if (month.equalsIgnoreCase("APR")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_spring_green), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,(mContext.getResources().getColor(R.color.timeline_spring_green)));

        } else if (month.equalsIgnoreCase("MAY")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_azure), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,(mContext.getResources().getColor(R.color.timeline_azure)));

        } else if (month.equalsIgnoreCase("JUN")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_violet), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,(mContext.getResources().getColor(R.color.timeline_violet)));

        } else if (month.equalsIgnoreCase("JUL")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_red), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,(mContext.getResources().getColor(R.color.timeline_red)));

        } else if (month.equalsIgnoreCase("AUG")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_yellow), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,(mContext.getResources().getColor(R.color.timeline_yellow)));

        } else if (month.equalsIgnoreCase("SEP")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_green), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,(mContext.getResources().getColor(R.color.timeline_green)));

        } else if (month.equalsIgnoreCase("OCT")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_cyan), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,(mContext.getResources().getColor(R.color.timeline_cyan)));

        } else if (month.equalsIgnoreCase("NOV")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_blue), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,(mContext.getResources().getColor(R.color.timeline_blue)));

        } else if (month.equalsIgnoreCase("DEC")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_magenta), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,(mContext.getResources().getColor(R.color.timeline_magenta)));
        }

    }

    public void color_code_change_like_share(String is_like, String is_share, TextView text_like, TextView text_share) {

        // Same month-to-colour mapping as color_code_change, but only the two labels are touched,
        // for use after a response.
        if (month.equalsIgnoreCase("JAN")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_bright_pink), "#000000");

        } else if (month.equalsIgnoreCase("FEB")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_orange), "#000000");

        } else if (month.equalsIgnoreCase("MAR")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_chartreuse), "#000000");

        } else if (month.equalsIgnoreCase("APR")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_spring_green), "#000000");

        } else if (month.equalsIgnoreCase("MAY")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_azure), "#000000");

        } else if (month.equalsIgnoreCase("JUN")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_violet), "#000000");

        } else if (month.equalsIgnoreCase("JUL")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_red), "#000000");

        } else if (month.equalsIgnoreCase("AUG")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_yellow), "#000000");

        } else if (month.equalsIgnoreCase("SEP")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_green), "#000000");

        } else if (month.equalsIgnoreCase("OCT")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_cyan), "#000000");

        } else if (month.equalsIgnoreCase("NOV")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_blue), "#000000");

        } else if (month.equalsIgnoreCase("DEC")) {

            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_magenta), "#000000");
        }

    }

    /**
     * Only request code 1886 acts; resultCode and data are not read, so SHARE is sent for any
     * chooser result, using the ids stored when the share area was tapped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1886:

                try {
                    add_timeline_action("SHARE");


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    public static int getDominantColor(Bitmap bitmap) {
        // Filtered scaling down to 1x1 blends the whole bitmap into one pixel, giving a rough
        // average colour; the temporary bitmap is recycled once the pixel has been read.
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }
}
