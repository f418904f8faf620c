/*
 * Binds a list of timeline entries to RecyclerView rows, showing each entry's child image, message
 * and like and share counts, tinted by a month code given at construction. Tapping like, or
 * getting back from the share chooser, stores the tapped row's position and ids in adapter fields.
 * add_timeline_action then posts those ids through WSInteraction with this adapter as the
 * listener. onWSResultEvent parses the reply and, on status 1, increments that row's count, sets
 * its flag to "YES" and rebinds it. Because one set of fields holds the pending row, the values
 * from the latest tap are the ones the request and the response use.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class Timeline_days_adapter extends RecyclerView.Adapter<Timeline_days_adapter.CustomViewHolder> implements WSEventListener {
    Context mContext;
    private List<TimeLine> feedItemList;
    /**
     * Three-letter month code, matched case-insensitively against JAN to DEC in the color methods;
     * any other value leaves the row's colors as the layout or a previous bind set them.
     */
    private String month;
    String name,mobile;
    Animation slideUpAnimation;
    /**
     * One-shot flag: set after a successful LIKE, consumed by the next bind (the rebind from
     * notifyItemChanged), which plays the zoom animation on that row's like icon and clears the
     * flag.
     */
    boolean zoom = false;
    /**
     * timeline_id and timeline_media_id are filled by the like and share click handlers and read
     * by add_timeline_action, so a handler must run before each request.
     */
    String timeline_id;
    String timeline_media_id;
    Time_line_fragment time_line_fragment;
    RecyclerView timeline_days_recycler;

    String like_count_;
    String share_count_;
    /**
     * Row index of the last like or share tap; onWSResultEvent updates the list entry at this
     * index, not one taken from the response.
     */
    int item_position;

    public Timeline_days_adapter(Context context, List<TimeLine> customizedListView, String month_for_color, Time_line_fragment time_line_fragment,RecyclerView timeline_days_recycler) {
        mContext = context;
        this.feedItemList = customizedListView;
        this.month=month_for_color;
        this.time_line_fragment=time_line_fragment;
        this.timeline_days_recycler=timeline_days_recycler;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // A null parent means the XML root's layout_ attributes are not applied to the inflated
        // row.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.time_line_show_days_list, null, false);

        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        // Captured by the click listeners below, so they see this object as it stands when tapped,
        // including flag changes made after the bind.
        final TimeLine feedItem = feedItemList.get(position);

        // These fields are overwritten on every bind.
        like_count_=feedItem.getLike_count();
        share_count_=feedItem.getShare_count();
        String is_like=feedItem.getIs_like();
        String is_share=feedItem.getIs_share();

        customViewHolder.like_count.setText(like_count_);
        customViewHolder.share_count.setText(share_count_);


        String image=feedItem.getChild_profile();
        String message=feedItem.getChild_message();

        Util.loadImage(customViewHolder.child_image,image,R.drawable.user_placeholder);
        customViewHolder.time_message_text.setText(message);

        // Because the flag is an adapter field and not tied to a position, the animation plays on
        // whichever row binds first after the flag is set.
        if (zoom){

            customViewHolder.like_icon.clearAnimation();
            slideUpAnimation = AnimationUtils.loadAnimation(mContext,R.anim.zoom);
            customViewHolder.like_icon.startAnimation(slideUpAnimation);

            zoom = false;
        }

        // Applies the month color to the icons and sets the like and share text colors from the
        // two YES or NO flags of this entry.
        color_code_change(is_like, is_share, customViewHolder.text_like, customViewHolder.text_share, customViewHolder.message_title, customViewHolder.like_icon, customViewHolder.share_icon);


        customViewHolder.like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like is sent only while the entry's flag is "NO"; once a successful reply sets
                // it to "YES", later taps on this row do nothing.
                if (feedItem.getIs_like().equalsIgnoreCase("NO")){

                    // position is the index captured when this holder was bound, and the ids are
                    // read from the list at that index.
                    item_position=position;
                    timeline_id=feedItemList.get(position).getTimeline_id();
                    timeline_media_id=feedItemList.get(position).getTimeline_media_id();

                    add_timeline_action("LIKE");
                }



            }
        });

        customViewHolder.share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                item_position=position;
                timeline_id=feedItemList.get(position).getTimeline_id();
                timeline_media_id=feedItemList.get(position).getTimeline_media_id();

                // The row at this position is captured as a bitmap and written to the shared
                // MediaStore images; insertImage returns null when the write fails, and then no
                // share is started.
                Bitmap icon=Util.getRecyclerViewScreenshot(timeline_days_recycler,position);

                String pathofBmp = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), icon, "title", null);
                if (pathofBmp == null) {
                    return;
                }

                Uri bmpUri = Uri.parse(pathofBmp);

                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("image/jpeg");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                emailIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

                // The chooser is started from the fragment with request code 1886, the same code
                // onActivityResult below checks before recording the share.
                time_line_fragment.startActivityForResult(Intent.createChooser(emailIntent, "Share Via"),1886);


            }
        });

        customViewHolder.child_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-size image for the URL stored in the entry at the bound position,
                // with an empty string and null as the last two arguments.
                Util.showFullImage( feedItemList.get(position).getChild_profile(),customViewHolder.child_image,mContext,"",null);

            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows, and no call to
        // onBindViewHolder reads from it.
        return (null != feedItemList ? feedItemList.size() : 0);
    }


    /**
     * Caches the row's views once per inflated layout, so rebinding only sets text, images, colors
     * and listeners.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView child_image,message_title,like_icon,share_icon;
        TextView time_message_text;
        TextView text_share,text_like;
        TextView like_count,share_count;
        LinearLayout like_layout,share_layout;

        public CustomViewHolder(View view) {
            super(view);

            this.child_image=(ImageView) view.findViewById(R.id.child_image);
            this.message_title=(ImageView) view.findViewById(R.id.message_title);
            this.like_icon=(ImageView) view.findViewById(R.id.like_icon);
            this.share_icon=(ImageView) view.findViewById(R.id.share_icon);
            this.time_message_text=(TextView) view.findViewById(R.id.time_message_text);
            this.text_share=(TextView)view.findViewById(R.id.text_share);
            this.text_like=(TextView)view.findViewById(R.id.text_like);

            this.like_count=(TextView)view.findViewById(R.id.like_count);
            this.share_count=(TextView)view.findViewById(R.id.share_count);

            this.like_layout=(LinearLayout)view.findViewById(R.id.like_layout);
            this.share_layout=(LinearLayout)view.findViewById(R.id.share_layout);
        }
    }

    /**
     * For each flag, "YES" (any case) applies color_code and "NO" parses default_color; any other
     * flag value leaves that TextView's color unchanged, so a recycled row keeps the color set by
     * its last bind. Example: is_like "yes" and is_share "No" color the like text with color_code
     * and the share text with the parsed default.
     */
    public void like_share_text_color(String is_like, String is_share, TextView text_like, TextView text_share, int color_code, String default_color) {
        if (is_like.equalsIgnoreCase("YES")){
            text_like.setTextColor(color_code);
        }else if(is_like.equalsIgnoreCase("NO")){
            text_like.setTextColor(Color.parseColor(default_color));
        }
        if (is_share.equalsIgnoreCase("YES")){
            text_share.setTextColor(color_code);
        }else if(is_share.equalsIgnoreCase("NO")){
            text_share.setTextColor(Color.parseColor(default_color));
        }
    }

    /**
     * Shows a progress dialog and posts the stored timeline ids with the given action type and
     * screen name "days"; the dialog is closed, and the list updated, in onWSResultEvent.
     */
    public  void add_timeline_action(String action_type){

        Util.showProDialog(mContext);

        Cmd cmd = new Cmd_add_timline_action();
        cmd.addData("timeline_id",timeline_id);
        cmd.addData("timeline_media_id",timeline_media_id);
        cmd.addData("action_type",action_type);
        cmd.addData("action_screen","days");

        // Passing this adapter as the listener routes the reply to onWSResultEvent.
        WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),null,this).execute();

    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {

        // Both dialogs are dismissed before the action is checked, so any reply closes the
        // progress dialog, including one for another action or one that fails to parse.
        Util.dimissProDialog();
        Util.dimissProDialog1();
        if(nResponse.action.equals("add_timeline_action")){

            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);


                // The status comes as a string and is parsed to an int; a non-numeric value
                // throws, and the catch below leaves the list untouched.
                int status=Integer.parseInt(jsonObject.getString("status"));
                String messages=jsonObject.getString("message");

                if (status==1){

                    // The branch is chosen by the action type echoed in the reply, not by the one
                    // sent, and the row updated is item_position as it stands when the reply
                    // arrives.
                    String action_type=jsonObject.getString("action_type");
                    if (action_type.equalsIgnoreCase("LIKE")){

                        // Set before notifyItemChanged, so the rebind it triggers plays the zoom
                        // on the like icon.
                        zoom=true;

                        // The count is read from the tapped row's entry in the list. For
                        // example, a stored "4" is written back as "5" and the flag becomes "YES".
                        int count=Integer.parseInt(feedItemList.get(item_position).getLike_count());
                        int increased_value=count+1;

                        feedItemList.get(item_position).setLike_count(String.valueOf(increased_value));
                        feedItemList.get(item_position).setIs_like("YES");

                        // Rebinding this row alone rereads the new count and the "YES" flag, which
                        // switches the like text to the month color and stops further like taps.
                        notifyItemChanged(item_position);
                    } else if (action_type.equalsIgnoreCase("SHARE")){
                        // Same update as for LIKE but without the animation: a stored share count
                        // "0" becomes "1" and is_share becomes "YES".
                        int count=Integer.parseInt(feedItemList.get(item_position).getShare_count());
                        int increased_value=count+1;
                        feedItemList.get(item_position).setShare_count(String.valueOf(increased_value));
                        feedItemList.get(item_position).setIs_share("YES");
                        notifyItemChanged(item_position);

                    }

                }else {

                    // Any status other than 1 shows the server's message and changes no entry.
                    Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();

                }
            }catch (Exception e){
                // JSON or number errors are only printed; the dialog was already dismissed above,
                // and the row keeps its old values.
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the month code to one of twelve color resources, passes it to like_share_text_color for
     * the texts and to Util.ColorCode2 for the three icons. Example: "feb" matches FEB and uses
     * timeline_orange for both. An unmatched code changes nothing.
     */
    public void color_code_change(String is_like, String is_share, TextView text_like, TextView text_share, ImageView message_title, ImageView like_icon, ImageView share_icon) {
        if (month.equalsIgnoreCase("JAN")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_bright_pink), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,mContext.getResources().getColor(R.color.timeline_bright_pink));
        }else if (month.equalsIgnoreCase("FEB")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_orange), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,mContext.getResources().getColor(R.color.timeline_orange));

        } else if (month.equalsIgnoreCase("MAR")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_chartreuse), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,mContext.getResources().getColor(R.color.timeline_chartreuse));

        }else if (month.equalsIgnoreCase("APR")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_spring_green), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,mContext.getResources().getColor(R.color.timeline_spring_green));

        }else if (month.equalsIgnoreCase("MAY")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_azure), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,mContext.getResources().getColor(R.color.timeline_azure));

        }else if (month.equalsIgnoreCase("JUN")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_violet), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,mContext.getResources().getColor(R.color.timeline_violet));

        }else if (month.equalsIgnoreCase("JUL")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_red), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,mContext.getResources().getColor(R.color.timeline_red));

        }else if (month.equalsIgnoreCase("AUG")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_yellow), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,mContext.getResources().getColor(R.color.timeline_yellow));

        }else if (month.equalsIgnoreCase("SEP")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_green), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,mContext.getResources().getColor(R.color.timeline_green));

        }else if (month.equalsIgnoreCase("OCT")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_cyan), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,mContext.getResources().getColor(R.color.timeline_cyan));

        }else if (month.equalsIgnoreCase("NOV")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_blue), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,mContext.getResources().getColor(R.color.timeline_blue));

        }else if (month.equalsIgnoreCase("DEC")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_magenta), "#000000");
            Util.ColorCode2(message_title, like_icon, share_icon,mContext.getResources().getColor(R.color.timeline_magenta));

        }

    }




    /**
     * Uses the same month-to-color mapping as color_code_change but updates only the like and
     * share texts, leaving the icons as they are.
     */
    public void color_code_change_like_share( String is_like , String is_share , TextView text_like , TextView text_share) {


        if (month.equalsIgnoreCase("JAN")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_bright_pink), "#000000");

        }else if (month.equalsIgnoreCase("FEB")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_orange), "#000000");

        } else if (month.equalsIgnoreCase("MAR")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_chartreuse), "#000000");

        }else if (month.equalsIgnoreCase("APR")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_spring_green), "#000000");

        }else if (month.equalsIgnoreCase("MAY")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_azure), "#000000");

        }else if (month.equalsIgnoreCase("JUN")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_violet), "#000000");

        }else if (month.equalsIgnoreCase("JUL")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_red), "#000000");

        }else if (month.equalsIgnoreCase("AUG")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_yellow), "#000000");

        }else if (month.equalsIgnoreCase("SEP")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_green), "#000000");

        }else if (month.equalsIgnoreCase("OCT")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_cyan), "#000000");

        }else if (month.equalsIgnoreCase("NOV")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_blue), "#000000");

        }else if (month.equalsIgnoreCase("DEC")){
            like_share_text_color(is_like, is_share, text_like, text_share, mContext.getResources().getColor(R.color.timeline_magenta), "#000000");

        }



    }

    /**
     * This is a plain public method, not a framework callback, so the share request is sent only
     * when a caller passes in the 1886 result from the fragment.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode){
            case 1886:


                try {
                    // resultCode and data are not consulted, so the share is sent for the row
                    // stored at the tap whenever the chooser returns with code 1886.
                    add_timeline_action("SHARE");

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

        }
    }
}
