/*
 * Shows public timeline entries in a RecyclerView, sends like and view actions for them to a web
 * service, then updates the row from the reply. onBindViewHolder fills a row and installs its
 * click listeners. A click stores the row's position and timeline ids in adapter fields, and
 * add_timeline_action reads those fields to build the request. The adapter is its own
 * WSEventListener, so onWSResultEvent gets the reply and, on success, increments the like or view
 * count of the item at item_position and asks for that row to be rebound. Because the ids and
 * position live in shared fields, a reply is applied to whichever row made the latest request.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class Time_line_public_adapter extends RecyclerView.Adapter<Time_line_public_adapter.CustomViewHolder> implements WSEventListener{
    private List<TimeLine> feedItemList;
    /**
     * Context of the screen that built this adapter.
     */
    private Context mContext;
    static int position;
    Time_line_fragment time_line_fragment;
    /**
     * like_count_ and view_count hold values from the last bound row. timeline_id and
     * timeline_media_id are set by the click listeners just before add_timeline_action reads them.
     */
    String like_count_,view_count,timeline_id,timeline_media_id;
    Animation slideUpAnimation;
    /**
     * Set true after a successful LIKE reply. The next row to bind plays the zoom animation on its
     * like icon and clears the flag.
     */
    boolean zoom=false;
    /**
     * Row index of the latest like or view request, used by onWSResultEvent to pick which item to
     * update.
     */
    int item_position;
    String mobile,name;

    public Time_line_public_adapter(Context context,List<TimeLine> feedItemList,Time_line_fragment time_line_fragment) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.time_line_fragment=time_line_fragment;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the row's width and height come from the layout params
        // set on the next line.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.time_line_public_list, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView child_status, child_name, time_progress_text, time_progress_text2, text_like, like_count, text_view, view_count;
        CircleImageView child_profile;
        ImageView time_line_open, like_icon, view_icon, half_circle;
        RelativeLayout like_layout, main_layout, square_layout;
        CardView parent_public_list;
        /**
         * The layout's own text colours, captured once so a bind can restore them after a row was
         * greyed.
         */
        ColorStateList text_like_color, text_view_color;

        public CustomViewHolder(View view) {
            super(view);
            time_progress_text = (TextView) view.findViewById(R.id.time_progress_text);
            time_progress_text2 = (TextView) view.findViewById(R.id.time_progress_text2);
            child_name = (TextView) view.findViewById(R.id.child_name);
            child_status = (TextView) view.findViewById(R.id.child_time);
            time_line_open = (ImageView) view.findViewById(R.id.public_open);
            text_like = (TextView) view.findViewById(R.id.text_like);
            like_count = (TextView) view.findViewById(R.id.like_count);
            view_count = (TextView) view.findViewById(R.id.view_count);
            text_view = (TextView) view.findViewById(R.id.text_view);
            child_profile = (CircleImageView) view.findViewById(R.id.child_profile);
            like_layout = (RelativeLayout) view.findViewById(R.id.like_layout);
            main_layout = (RelativeLayout) view.findViewById(R.id.main_layout);
            square_layout = (RelativeLayout) view.findViewById(R.id.square_layout);
            like_icon = (ImageView) view.findViewById(R.id.like_icon);
            view_icon = (ImageView) view.findViewById(R.id.view_icon);
            half_circle = (ImageView) view.findViewById(R.id.half_circle);
            parent_public_list=(CardView)view.findViewById(R.id.parent_public_list);
            text_like_color = text_like.getTextColors();
            text_view_color = text_view.getTextColors();

        }
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        final int position = i;
        final TimeLine timeLine = feedItemList.get(i);
        String image = timeLine.getChild_profile();
        String child_name = timeLine.getChild_name();
        String child_status = timeLine.getChild_status();
        String total_month = timeLine.getTotal_month();
        String gender=timeLine.getGender();
        // This field is overwritten by every row that binds.
        like_count_=timeLine.getLike_count();
        view_count=timeLine.getView_count();
        String is_like=timeLine.getIs_like();
        String is_view=timeLine.getIs_view();

        customViewHolder.like_count.setText(like_count_);
        customViewHolder.view_count.setText(view_count);

        // The flag is consumed by the first bind after it is set. onWSResultEvent calls
        // notifyItemChanged on the liked row right after setting it.
        if (zoom){
            customViewHolder.like_icon.clearAnimation();
            slideUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.zoom);
            customViewHolder.like_icon.startAnimation(slideUpAnimation);
            zoom=false;
        }
        // A colour is drawn at random on every bind, so the same entry can change colour each time
        // it is rebound. The open icon and the half circle share the colour.
        int[] androidColors = mContext.getResources().getIntArray(R.array.timeline_rainbow);
        int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
        customViewHolder.time_line_open.setColorFilter(randomAndroidColor);

        // getCurrent() returns the drawable in use for the background's current state, and it must
        // be a GradientDrawable for the cast to hold.
        GradientDrawable gd2 = (GradientDrawable)customViewHolder.half_circle.getBackground().getCurrent();
        gd2.setColor(randomAndroidColor);
        gd2.setStroke(1, Color.parseColor("#80000000"));

        GradientDrawable gd3 = (GradientDrawable)customViewHolder.square_layout.getBackground().getCurrent();
        gd3.setColor(mContext.getResources().getColor(R.color.white));
        gd3.setStroke(1, Color.parseColor("#80000000"));

        // The "liked" branch restores text_like's layout colour; the "not liked" branch greys it.
        if (is_like.equalsIgnoreCase("YES")){
            customViewHolder.text_like.setTextColor(customViewHolder.text_like_color);
            customViewHolder.like_icon.setColorFilter(mContext.getResources().getColor(R.color.lightgreencolor));
        }else {
            customViewHolder.text_like.setTextColor(Color.parseColor("#90000000"));
            customViewHolder.like_icon.setColorFilter(Color.parseColor("#90000000"));
        }
        // Views follow the same scheme as likes: the layout colour and a green icon when viewed,
        // grey otherwise.
        if (is_view.equalsIgnoreCase("YES")){
            customViewHolder.text_view.setTextColor(customViewHolder.text_view_color);
            customViewHolder.view_icon.setColorFilter(mContext.getResources().getColor(R.color.lightgreencolor));
        }else {
            customViewHolder.text_view.setTextColor(Color.parseColor("#90000000"));
            customViewHolder.view_icon.setColorFilter(Color.parseColor("#90000000"));
        }
        Util.loadImage(customViewHolder.child_profile, image, R.drawable.user_placeholder);
        customViewHolder.child_name.setText(child_name);
        // Any gender other than MALE, in any letter case, is labelled Baby Girl.
        if (gender.equalsIgnoreCase("MALE")){
            customViewHolder.child_status.setText(child_status+" Baby Boy");
        }else {
            customViewHolder.child_status.setText(child_status+" Baby Girl");
        }
        // total_month carries year and month joined by ##; for example "2##5" shows "2" and "5". A
        // value without ## yields a one-element array, and get_string[1] then throws.
        String [] get_string=total_month.split("##");
        String age_year=get_string[0];
        String age_month=get_string[1];
        customViewHolder.time_progress_text.setText(age_year);
        customViewHolder.time_progress_text2.setText(age_month);

        // Owner and non-owner clicks send the same VIEW action and differ only in the mode passed
        // to personal_list. The fields are set first because add_timeline_action reads them.
        customViewHolder.time_line_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeLine.getIs_owner().equalsIgnoreCase("YES")){
                    item_position = position;
                    timeline_id = feedItemList.get(position).getTimeline_id();
                    timeline_media_id = feedItemList.get(position).getTimeline_media_id();
                    add_timeline_action("VIEW");
                    time_line_fragment.personal_list(feedItemList.get(position).getChild_id(), "personal");
                }else{
                    item_position = position;
                    timeline_id = feedItemList.get(position).getTimeline_id();
                    timeline_media_id = feedItemList.get(position).getTimeline_media_id();
                    add_timeline_action("VIEW");
                    time_line_fragment.personal_list(feedItemList.get(position).getChild_id(), "public");
                }
            }
        });

        customViewHolder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.showFullImage(feedItemList.get(position).getChild_profile(),customViewHolder.child_profile,mContext,"",null);
            }
        });

        customViewHolder.like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A like is sent only when the item captured at bind time has is_like equal to NO,
                // ignoring case. Any other value, such as YES, makes the tap do nothing.
                if (timeLine.getIs_like().equalsIgnoreCase("NO")) {
                    item_position = position;
                    timeline_id = feedItemList.get(position).getTimeline_id();
                    timeline_media_id = feedItemList.get(position).getTimeline_media_id();
                    add_timeline_action("LIKE");
                }

            }
        });
    }




    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != feedItemList ? feedItemList.size() : 0);
    }
    /**
     * gets web service response and parses them
     *
     * @param nResponse NetworkResponse object
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Both progress dialogs are dismissed for every response, before its action is checked.
        Util.dimissProDialog();
        Util.dimissProDialog1();
        if (nResponse.action.equals("add_timeline_action")) {
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                // status arrives as a string and is parsed. Any value but 1 shows the server's
                // message as a toast. A JSON or number error falls to the catch before any item
                // field is changed.
                int status = Integer.parseInt(jsonObject.getString("status"));
                String messages = jsonObject.getString("message");
                if (status == 1) {
                    // The branch follows the action_type echoed in the reply, not the one that was
                    // sent.
                    String action_type=jsonObject.getString("action_type");
                    if (action_type.equalsIgnoreCase("LIKE")){
                        zoom=true;
                        // The new count comes from the row's stored count plus one. For
                        // example, "4" is stored as "5". A count that is not numeric throws and is
                        // skipped by the catch.
                        int like_count=Integer.parseInt(feedItemList.get(item_position).getLike_count());
                        like_count=like_count+1;
                        feedItemList.get(item_position).setLike_count(String.valueOf(like_count));
                        feedItemList.get(item_position).setIs_like("YES");
                        notifyItemChanged(item_position);
                    }else if (action_type.equalsIgnoreCase("VIEW")){
                        // Same rule as likes: the stored count gets one added, is_view becomes
                        // YES, and the row is rebound. No zoom is set, so no animation plays.
                        int view_count_=Integer.parseInt(feedItemList.get(item_position).getView_count());
                        view_count_=view_count_+1;
                        feedItemList.get(item_position).setView_count(String.valueOf(view_count_));
                        feedItemList.get(item_position).setIs_view("YES");
                        notifyItemChanged(item_position);
                    }
                } else {
                    Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void add_timeline_action(String action_type){
        // Only LIKE shows a progress dialog. VIEW requests run without one, though the reply
        // dismisses dialogs either way.
        if (action_type.equalsIgnoreCase("LIKE")){
            Util.showProDialog(mContext);
        }
        // The payload carries the ids stored by the last click and always tags the screen as
        // public.
        Cmd cmd = new Cmd_add_timline_action();
        cmd.addData("timeline_id", timeline_id);
        cmd.addData("timeline_media_id",timeline_media_id);
        cmd.addData("action_type", action_type);
        cmd.addData("action_screen", "public");
        // this is passed as the event listener, which links the request to onWSResultEvent.
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }
}
