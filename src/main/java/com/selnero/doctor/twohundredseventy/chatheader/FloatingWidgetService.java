/*
 * Shows a floating overlay button that badges the number of stored overlay notifications and opens
 * a quarter-circle menu of sub-buttons for health tips, new posts and chats. onCreate loads the
 * saved notification list from "demo_preferences" into AppGlobals.overlay_msg_list, then
 * addFloatingWidgetView builds the main button, the sub-buttons, their per-category badges and
 * click handlers, and finally the menu. Each click handler filters overlay_msg_list by flag, and
 * then either has rightLowerMenu show one item or starts an activity. In both cases it passes the
 * filtered list to rightLowerMenu.removeCounts. The sub-buttons for the categories found are
 * queued in AppGlobals.overlay_subActionButton before the menu is built.
 */
package com.selnero.doctor.twohundredseventy.chatheader;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.SelneroChannelActivity;
import com.selnero.doctor.twohundredseventy.activities.FirebaseChat;
import com.selnero.doctor.twohundredseventy.activities.MessageActivity;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.firebase.Message;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class FloatingWidgetService extends Service {

    private WindowManager mWindowManager;
    private View mFloatingWidgetView;
    /**
     * Main overlay button; rightLowerMenu is attached to it at the end of addFloatingWidgetView.
     */
    private FloatingActionButtonNew rightLowerButton;
    /**
     * Assigned only after the click listeners are registered; the listeners use it only when
     * clicked, by which time it is set.
     */
    FloatingActionMenuNew rightLowerMenu;
    /**
     * mSharedPrefs holds the serialized overlay notification list; mSharedPrefs2, opened with
     * MyPREFERENCES, holds DEFAULT_CHANNEL_ID.
     */
    SharedPreferences mSharedPrefs,mSharedPrefs2;
    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * Badge views on the sub-buttons; the click handlers parse their text back as that category's
     * message count.
     */
    private TextView textView1,textView2,textView3,textView4;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mSharedPrefs = getSharedPreferences(
                "demo_preferences", Context.MODE_PRIVATE);

        mSharedPrefs2 = getSharedPreferences(
                MyPREFERENCES, Context.MODE_PRIVATE);

        // An empty string is passed when nothing has been saved; whatever the conversion returns
        // replaces the global list.
        AppGlobals.overlay_msg_list = Util.convert_string_to_list_notification(mSharedPrefs.getString("overlay_notification_data", ""),this);
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        addFloatingWidgetView(inflater);
    }

    private void addFloatingWidgetView(LayoutInflater inflater) {

        mFloatingWidgetView = inflater.inflate(R.layout.floating_widget_layout, null);

        TextView overlay_total_count = (TextView)mFloatingWidgetView.findViewById(R.id.overlay_total_count);

        // For example, three stored messages show a badge of "3"; an empty list hides the badge
        // completely.
        if(AppGlobals.overlay_msg_list.size() > 0)
        {
            overlay_total_count.setVisibility(View.VISIBLE);
            overlay_total_count.setText(String.valueOf(AppGlobals.overlay_msg_list.size()));
        }
        else {
            overlay_total_count.setVisibility(View.GONE);
        }

        WindowManager.LayoutParams params2 = FloatingActionButtonNew.Builder.getDefaultSystemWindowParams(this);
        // The window manager and the default system-window params go to the builder so the button
        // can be added as an overlay window.
        rightLowerButton = new FloatingActionButtonNew.Builder(this)
                .setContentView(mFloatingWidgetView)
                .setSystemOverlay(true)
                .setLayoutParams(params2)
                .setPosition(FloatingActionButtonNew.POSITION_TOP_LEFT)
                .SetWindowManager(mWindowManager)
                .build();

        // One builder is reused; setting a new content view before each build gives each
        // sub-button its own inflated view.
        SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(this);
        ImageView itemIcon1 = new ImageView(this);
        ImageView itemIcon2 = new ImageView(this);
        ImageView itemIcon3 = new ImageView(this);
        ImageView itemIcon4 = new ImageView(this);

        View SubFloatingWidgetView1 = inflater.inflate(R.layout.sub_floating_widget_layout, null);
        View SubFloatingWidgetView2 = inflater.inflate(R.layout.sub_floating_widget_layout, null);
        View SubFloatingWidgetView3 = inflater.inflate(R.layout.sub_floating_widget_layout, null);
        View SubFloatingWidgetView4 = inflater.inflate(R.layout.sub_floating_widget_layout, null);

        ImageView imageView1 = (ImageView)SubFloatingWidgetView1.findViewById(R.id.sub_icon);
        ImageView imageView2 = (ImageView)SubFloatingWidgetView2.findViewById(R.id.sub_icon);
        ImageView imageView3 = (ImageView)SubFloatingWidgetView3.findViewById(R.id.sub_icon);
        ImageView imageView4 = (ImageView)SubFloatingWidgetView4.findViewById(R.id.sub_icon);

         textView1 = (TextView)SubFloatingWidgetView1.findViewById(R.id.sub_overlay_total_count);
         textView2 = (TextView)SubFloatingWidgetView2.findViewById(R.id.sub_overlay_total_count);
         textView3 = (TextView)SubFloatingWidgetView3.findViewById(R.id.sub_overlay_total_count);
         textView4 = (TextView)SubFloatingWidgetView4.findViewById(R.id.sub_overlay_total_count);

        // Icon 1 goes with the HEALTH_TIP handler, icon 2 with NEWPOST and icon 3 with FCHAT,
        // matching the badges filled below.
        imageView1.setImageDrawable(getResources().getDrawable(R.drawable.health_tip));
        imageView2.setImageDrawable(getResources().getDrawable(R.drawable.newsletter_dashboard));
        imageView3.setImageDrawable(getResources().getDrawable(R.drawable.messageusdash));
        imageView4.setImageDrawable(getResources().getDrawable(R.drawable.icon4));

        SubActionButton rlSub1 = rLSubBuilder.setContentView(SubFloatingWidgetView1).build();
        SubActionButton rlSub2 = rLSubBuilder.setContentView(SubFloatingWidgetView2).build();
        SubActionButton rlSub3 = rLSubBuilder.setContentView(SubFloatingWidgetView3).build();
        SubActionButton rlSub4 = rLSubBuilder.setContentView(SubFloatingWidgetView4).build();

        // Runs only when there are at least two messages; with zero or one, the badges keep their
        // layout text and the queued buttons are not touched.
        if(AppGlobals.overlay_msg_list.size() > 1) {
            int flag_count = 0;
            int chat_count = 0, health_count = 0, blog_count = 0;
            String action_type = "";

            // Cleared first so that building the widget again does not add the same buttons twice.
            AppGlobals.overlay_subActionButton.clear();

            // These three loops each stop at the first match. They add at most one button per
            // category, in the order chat, health tip, post, and count the categories present in
            // flag_count.
            for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                action_type = AppGlobals.overlay_msg_list.get(i).getFlag();
                if (action_type.equalsIgnoreCase("FCHAT")) {
                    ++flag_count;
                    AppGlobals.overlay_subActionButton.add(rlSub3);
                    break;
                }
            }

            for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                action_type = AppGlobals.overlay_msg_list.get(i).getFlag();
                if (action_type.equalsIgnoreCase("HEALTH_TIP")) {
                    AppGlobals.overlay_subActionButton.add(rlSub1);
                    ++flag_count;
                    break;
                }
            }

            for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                action_type = AppGlobals.overlay_msg_list.get(i).getFlag();
                if (action_type.equalsIgnoreCase("NEWPOST")) {
                    AppGlobals.overlay_subActionButton.add(rlSub2);
                    ++flag_count;
                    break;
                }
            }


            // These loops count every message per flag, ignoring case, to fill the badges.
            for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                action_type = AppGlobals.overlay_msg_list.get(i).getFlag();
                if (action_type.equalsIgnoreCase("FCHAT")) {
                    ++chat_count;
                }
            }

            for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                action_type = AppGlobals.overlay_msg_list.get(i).getFlag();
                if (action_type.equalsIgnoreCase("HEALTH_TIP")) {
                    ++health_count;
                }
            }

            for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                action_type = AppGlobals.overlay_msg_list.get(i).getFlag();
                if (action_type.equalsIgnoreCase("NEWPOST")) {
                    ++blog_count;
                }
            }

            // Example: two FCHAT messages and nothing else give flag_count 1 and chat_count 2, so
            // the queue is emptied and no sub-button is queued for a single category; with two or
            // three categories the queue is kept.
            if (flag_count == 1)
                AppGlobals.overlay_subActionButton.clear();

            // Example: flags HEALTH_TIP, NEWPOST, NEWPOST give badges 1, 2 and 0 for health, posts
            // and chat.
            textView1.setText(String.valueOf(health_count));
            textView2.setText(String.valueOf(blog_count));
            textView3.setText(String.valueOf(chat_count));

        }

        rlSub1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count of 1 shows the single health tip through the menu instead of opening the
                // channel screen.
                int total_count = Integer.parseInt(textView1.getText().toString());
                if(total_count == 1)
                {
                    // The list of all health-tip messages is what removeCounts receives, in both
                    // branches.
                    ArrayList<Message> list = new ArrayList<>();
                    for(int i = 0;i<AppGlobals.overlay_msg_list.size();i++)
                    {
                        if(AppGlobals.overlay_msg_list.get(i).getFlag().equalsIgnoreCase("HEALTH_TIP"))
                        {
                            list.add(AppGlobals.overlay_msg_list.get(i));
                        }
                    }
                    // The index passed is the position of the first health tip in the global list,
                    // not in the filtered list.
                    for(int i = 0;i<AppGlobals.overlay_msg_list.size();i++) {
                        if (AppGlobals.overlay_msg_list.get(i).getFlag().equalsIgnoreCase("HEALTH_TIP")) {
                            rightLowerMenu.getHealthData(i);
                            break;
                        }
                    }

                    rightLowerMenu.removeCounts(list,"HEALTH_TIP","SubAction");
                    // Returning here skips the activity launch below.
                    return;


                }

                ArrayList<Message> list = new ArrayList<>();

                for(int i = 0;i<AppGlobals.overlay_msg_list.size();i++)
                {
                    if(AppGlobals.overlay_msg_list.get(i).getFlag().equalsIgnoreCase("HEALTH_TIP"))
                    {
                        list.add(AppGlobals.overlay_msg_list.get(i));
                    }
                }

                // More than one health tip opens the channel screen with the "HEALTH_TIP" title.
                Intent intent = new Intent(getApplicationContext(),SelneroChannelActivity.class);
                intent.putExtra("TITLE","HEALTH_TIP");

                // NEW_TASK is required to start an activity from a service context; CLEAR_TASK
                // also clears any existing task for it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // Read status is set to 1 for every HEALTH_TIP row before the screen opens.
                ChatDao.getInstance(getApplicationContext()).updateReadStatusWithModuleType(1,"HEALTH_TIP");

                startActivity(intent);


                rightLowerMenu.removeCounts(list,"HEALTH_TIP","SubAction");
            }
        });

        rlSub2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the health-tip handler, applied to NEWPOST messages and
                // getBlogData.
                int total_count = Integer.parseInt(textView2.getText().toString());
                if(total_count == 1)
                {
                    ArrayList<Message> list = new ArrayList<>();
                    for(int i = 0;i<AppGlobals.overlay_msg_list.size();i++)
                    {
                        if(AppGlobals.overlay_msg_list.get(i).getFlag().equalsIgnoreCase("NEWPOST"))
                        {
                            list.add(AppGlobals.overlay_msg_list.get(i));
                        }
                    }
                    for(int i = 0;i<AppGlobals.overlay_msg_list.size();i++) {
                        if (AppGlobals.overlay_msg_list.get(i).getFlag().equalsIgnoreCase("NEWPOST")) {
                            rightLowerMenu.getBlogData(i);
                            break;
                        }
                    }

                    rightLowerMenu.removeCounts(list,"NEWPOST","SubAction");
                    return;


                }

                ArrayList<Message> list = new ArrayList<>();

                for(int i = 0;i<AppGlobals.overlay_msg_list.size();i++)
                {
                    if(AppGlobals.overlay_msg_list.get(i).getFlag().equalsIgnoreCase("NEWPOST"))
                    {
                        list.add(AppGlobals.overlay_msg_list.get(i));
                    }
                }

                // The channel id is stored as a string and parsed to an int both for the intent
                // extra and for the read-status update.
                String DEFAULT_CHANNEL_ID = mSharedPrefs2.getString("DEFAULT_CHANNEL_ID", null);
                Intent intent = new Intent(getApplicationContext(), MessageActivity.class);
                intent.putExtra("ID",Integer.parseInt(DEFAULT_CHANNEL_ID));
                intent.putExtra("PARENT","instruction");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                // Read status is updated for that channel after the activity starts; removeCounts
                // then runs with the NEWPOST messages.
                ChatDao.getInstance(getApplicationContext()).updateReadStatus(1,0L,Integer.parseInt(DEFAULT_CHANNEL_ID));

                rightLowerMenu.removeCounts(list,"NEWPOST","SubAction");
            }
        });

        rlSub3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chat variant: one message is shown through getChatData, and two or more open the
                // chat screen.
                int total_count = Integer.parseInt(textView3.getText().toString());
                if(total_count == 1)
                {
                    ArrayList<Message> list = new ArrayList<>();
                    for(int i = 0;i<AppGlobals.overlay_msg_list.size();i++)
                    {
                        if(AppGlobals.overlay_msg_list.get(i).getFlag().equalsIgnoreCase("FCHAT"))
                        {
                            list.add(AppGlobals.overlay_msg_list.get(i));
                        }
                    }
                    for(int i = 0;i<AppGlobals.overlay_msg_list.size();i++) {
                        if (AppGlobals.overlay_msg_list.get(i).getFlag().equalsIgnoreCase("FCHAT")) {
                            rightLowerMenu.getChatData(i);
                            break;
                        }
                    }

                    rightLowerMenu.removeCounts(list,"FCHAT","SubAction");
                    return;

                }
                else {
                    ArrayList<Message> list = new ArrayList<>();
                    for(int i = 0;i<AppGlobals.overlay_msg_list.size();i++)
                    {
                        if(AppGlobals.overlay_msg_list.get(i).getFlag().equalsIgnoreCase("FCHAT"))
                        {
                            list.add(AppGlobals.overlay_msg_list.get(i));
                        }
                    }                    Intent intent = new Intent(getApplicationContext(), FirebaseChat.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    rightLowerMenu.removeCounts(list,"FCHAT","SubAction");
                }

            }
        });

        // Built last so that it wraps the main button created above, with sub-buttons fanned
        // between 0 and 90 degrees.
        rightLowerMenu = new FloatingActionMenuNew.Builder(this,true)
                .addSubActionView()
                .setStartAngle(0)
                .setEndAngle(90)
                .attachTo(rightLowerButton)
                .build();

        // Each handler first sets the icon angle and then animates it, so opening always turns 0
        // to 45 and closing 45 to 0, even if an earlier animation did not finish.
        rightLowerMenu.setStateChangeListener(new FloatingActionMenuNew.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenuNew menu) {
                // Rotate the icon of rightLowerButton 45 degrees clockwise
                mFloatingWidgetView.setRotation(0);
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 45f);
                ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(mFloatingWidgetView, pvhR);
                animation.start();

            }

            @Override
            public void onMenuClosed(FloatingActionMenuNew menu) {
                mFloatingWidgetView.setRotation(45);
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 0f);
                ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(mFloatingWidgetView, pvhR);
                animation.start();
            }
        });

    }

    /**
     * Public entry point for code holding this service to stop it.
     */
    public void StopService()
    {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Only the main action view is removed here; an exception, such as the view not being
            // attached, is ignored so teardown continues.
            mWindowManager.removeView(rightLowerMenu.getMainActionView());
        }
        catch(Exception e){}
        this.stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted by the system if the process is killed.
        return START_NOT_STICKY;
    }
}
