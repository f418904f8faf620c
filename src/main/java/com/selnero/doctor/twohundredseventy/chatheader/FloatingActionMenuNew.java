package com.selnero.doctor.twohundredseventy.chatheader;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.firebase.Message;

import java.util.ArrayList;

/**
 * The menu of the floating chat head. Tapping the main button fans the sub-buttons out on an arc
 * between the start and end angles (degrees, clockwise from the right). The sub-buttons are the
 * ones FloatingWidgetService put in AppGlobals.overlay_subActionButton, one per message type in
 * the order chat, health tip, post. Read messages leave AppGlobals.overlay_msg_list and the
 * stored list; when none is left the chat head goes away.
 */
public class FloatingActionMenuNew {

    private static final String[] TYPE_ORDER = {"FCHAT", "HEALTH_TIP", "NEWPOST"};

    private final Context context;
    private final View mainActionView;
    private final WindowManager windowManager;
    private final int startAngle;
    private final int endAngle;
    private final int radius;
    private final ArrayList<SubActionButton> subActionItems;
    /** The message type of each sub-button, same index as subActionItems. */
    private final ArrayList<String> subActionTypes = new ArrayList<>();
    private boolean open;
    private View messageCard;
    private MenuStateChangeListener stateChangeListener;

    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenuNew menu);

        void onMenuClosed(FloatingActionMenuNew menu);
    }

    public FloatingActionMenuNew(Context context, View mainActionView, int startAngle, int endAngle, int radius,
                                 ArrayList<SubActionButton> subActionItems) {
        this.context = context;
        this.mainActionView = mainActionView;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        this.subActionItems = subActionItems;
        this.windowManager = mainActionView instanceof FloatingActionButtonNew
                ? ((FloatingActionButtonNew) mainActionView).getWindowManager()
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The service adds a button for each type present, in TYPE_ORDER, so the types line up.
        for (String type : TYPE_ORDER) {
            if (countOf(type) > 0) {
                subActionTypes.add(type);
            }
        }
        if (subActionTypes.size() != subActionItems.size()) {
            subActionTypes.clear();
            subActionItems.clear();
        }

        mainActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMainAction();
            }
        });
    }

    /** With sub-buttons the tap opens or closes the menu; without, the newest message is shown. */
    private void onMainAction() {
        if (!subActionItems.isEmpty()) {
            toggle();
            return;
        }
        if (AppGlobals.overlay_msg_list.isEmpty()) {
            return;
        }
        int last = AppGlobals.overlay_msg_list.size() - 1;
        Message message = AppGlobals.overlay_msg_list.get(last);
        showMessage(last);
        ArrayList<Message> list = new ArrayList<>();
        list.add(message);
        removeCounts(list, message.getFlag(), "MainAction");
    }

    public View getMainActionView() {
        return mainActionView;
    }

    public boolean isOpen() {
        return open;
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void toggle() {
        if (open) {
            close();
        } else {
            open();
        }
    }

    public void open() {
        if (open) {
            return;
        }
        int[] center = mainCenter();
        int count = subActionItems.size();
        for (int i = 0; i < count; i++) {
            SubActionButton button = subActionItems.get(i);
            double angle = count == 1 ? startAngle
                    : startAngle + (endAngle - startAngle) * i / (double) (count - 1);
            button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            WindowManager.LayoutParams params = FloatingActionButtonNew.Builder.getDefaultSystemWindowParams(context);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = (int) (center[0] + radius * Math.cos(Math.toRadians(angle))) - button.getMeasuredWidth() / 2;
            params.y = (int) (center[1] + radius * Math.sin(Math.toRadians(angle))) - button.getMeasuredHeight() / 2;
            if (button.getParent() instanceof ViewGroup) {
                ((ViewGroup) button.getParent()).removeView(button);
            }
            windowManager.addView(button, params);
        }
        open = true;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuOpened(this);
        }
    }

    public void close() {
        if (!open) {
            return;
        }
        for (SubActionButton button : subActionItems) {
            removeWindow(button);
        }
        open = false;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuClosed(this);
        }
    }

    /** The single health tip at this index of AppGlobals.overlay_msg_list, shown in place. */
    public void getHealthData(int index) {
        showMessage(index);
    }

    /** The single post at this index of AppGlobals.overlay_msg_list, shown in place. */
    public void getBlogData(int index) {
        showMessage(index);
    }

    /** The single chat message at this index of AppGlobals.overlay_msg_list, shown in place. */
    public void getChatData(int index) {
        showMessage(index);
    }

    /**
     * The messages in the list have been seen: they leave the overlay's list and the stored one,
     * their type's sub-button goes, and the badge shows what is left. from is "SubAction" when a
     * sub-button was tapped, "MainAction" for the main button.
     */
    public void removeCounts(ArrayList<Message> list, String flag, String from) {
        close();
        AppGlobals.overlay_msg_list.removeAll(list);
        context.getSharedPreferences("demo_preferences", Context.MODE_PRIVATE).edit()
                .putString("overlay_notification_data", new Gson().toJson(AppGlobals.overlay_msg_list)).commit();

        if (countOf(flag) == 0) {
            int index = subActionTypes.indexOf(flag.toUpperCase());
            if (index >= 0) {
                subActionTypes.remove(index);
                subActionItems.remove(index);
            }
        }

        TextView badge = (TextView) mainActionView.findViewById(R.id.overlay_total_count);
        if (badge != null) {
            badge.setVisibility(AppGlobals.overlay_msg_list.isEmpty() ? View.GONE : View.VISIBLE);
            badge.setText(String.valueOf(AppGlobals.overlay_msg_list.size()));
        }

        if (AppGlobals.overlay_msg_list.isEmpty()) {
            // Nothing left to show: the chat head leaves the screen (a message card stays until tapped).
            removeWindow(mainActionView);
            if (context instanceof Service) {
                ((Service) context).stopSelf();
            }
        }
    }

    /** A card with the message's title and text over the screen; a tap dismisses it. */
    private void showMessage(int index) {
        if (index < 0 || index >= AppGlobals.overlay_msg_list.size()) {
            return;
        }
        Message message = AppGlobals.overlay_msg_list.get(index);
        if (messageCard != null) {
            removeWindow(messageCard);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setText(message.getTitle());
        TextView text = new TextView(context);
        text.setTextColor(Color.DKGRAY);
        text.setText(message.getMessage());
        card.addView(title);
        card.addView(text);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeWindow(view);
                if (messageCard == view) {
                    messageCard = null;
                }
            }
        });

        WindowManager.LayoutParams params = FloatingActionButtonNew.Builder.getDefaultSystemWindowParams(context);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        windowManager.addView(card, params);
        messageCard = card;
    }

    /** Centre of the main button on the screen, from its window gravity and offsets. */
    private int[] mainCenter() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mainActionView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = mainActionView.getMeasuredWidth();
        int h = mainActionView.getMeasuredHeight();
        int x = 0, y = 0, gravity = Gravity.TOP | Gravity.LEFT;
        if (mainActionView.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) mainActionView.getLayoutParams();
            x = params.x;
            y = params.y;
            gravity = params.gravity;
        }
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int cx = horizontal == Gravity.RIGHT ? metrics.widthPixels - x - w / 2
                : horizontal == Gravity.CENTER_HORIZONTAL ? metrics.widthPixels / 2 + x : x + w / 2;
        int cy = vertical == Gravity.BOTTOM ? metrics.heightPixels - y - h / 2
                : vertical == Gravity.CENTER_VERTICAL ? metrics.heightPixels / 2 + y : y + h / 2;
        return new int[]{cx, cy};
    }

    private static int countOf(String flag) {
        int count = 0;
        for (Message message : AppGlobals.overlay_msg_list) {
            if (flag != null && flag.equalsIgnoreCase(message.getFlag())) {
                count++;
            }
        }
        return count;
    }

    private void removeWindow(View view) {
        try {
            windowManager.removeView(view);
        } catch (Exception e) {
            // not on the screen
        }
    }

    public static class Builder {

        private final Context context;
        private final ArrayList<SubActionButton> subActionItems = new ArrayList<>();
        private int startAngle = 180;
        private int endAngle = 270;
        private int radius;
        private View actionView;

        /** The sub-buttons always go in windows of their own, over other apps, like the main one. */
        public Builder(Context context, boolean systemOverlay) {
            this.context = context;
            radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                    context.getResources().getDisplayMetrics());
        }

        /** Takes the sub-buttons FloatingWidgetService made for this chat head. */
        public Builder addSubActionView() {
            for (SubActionButton button : AppGlobals.overlay_subActionButton) {
                // buttons of an earlier, stopped chat head stay in the list until the next rebuild
                if (button.getContext() == context) {
                    subActionItems.add(button);
                }
            }
            return this;
        }

        public Builder setStartAngle(int startAngle) {
            this.startAngle = startAngle;
            return this;
        }

        public Builder setEndAngle(int endAngle) {
            this.endAngle = endAngle;
            return this;
        }

        public Builder attachTo(View actionView) {
            this.actionView = actionView;
            return this;
        }

        public FloatingActionMenuNew build() {
            return new FloatingActionMenuNew(context, actionView, startAngle, endAngle, radius, subActionItems);
        }
    }
}
