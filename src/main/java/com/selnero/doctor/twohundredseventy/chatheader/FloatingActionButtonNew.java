/*
 * Builds the chat head's main button as a FrameLayout centred around one content view. With
 * systemOverlay it adds itself to its own window through WindowManager; otherwise it only takes
 * the given layout params, for use in an ordinary view tree. The Builder gathers options,
 * defaulting to bottom right and no overlay, and the constructor does the attaching, so building
 * an overlay button puts it on screen at once. getWindowManager exposes the manager used, so
 * FloatingActionMenuNew can add its sub-buttons and cards through the same one.
 */
package com.selnero.doctor.twohundredseventy.chatheader;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The main button of the floating chat head: a frame holding one content view. As a system
 * overlay it puts itself in its own window at one of the screen's corners or edges.
 */
public class FloatingActionButtonNew extends FrameLayout {

    /**
     * Positions run clockwise from top centre (1) to top left (8); gravityOf turns any other value
     * into bottom right.
     */
    public static final int POSITION_TOP_CENTER = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_RIGHT_CENTER = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_BOTTOM_CENTER = 5;
    public static final int POSITION_BOTTOM_LEFT = 6;
    public static final int POSITION_LEFT_CENTER = 7;
    public static final int POSITION_TOP_LEFT = 8;

    private final boolean systemOverlay;
    private final WindowManager windowManager;

    public FloatingActionButtonNew(Context context, ViewGroup.LayoutParams layoutParams, int position,
                                   View contentView, boolean systemOverlay, WindowManager windowManager) {
        super(context);
        this.systemOverlay = systemOverlay;
        // With no window manager given, the context's window service is used.
        this.windowManager = windowManager != null ? windowManager
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (contentView != null) {
            // A view can have only one parent, and adding one that already has a parent throws, so
            // it is detached first.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        setClickable(true);
        if (systemOverlay) {
            // Only WindowManager.LayoutParams can describe a window; params of any other type, or
            // null, are replaced by the default overlay params.
            WindowManager.LayoutParams params = layoutParams instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) layoutParams : Builder.getDefaultSystemWindowParams(context);
            // The position overrides any gravity already in the params, while their x and y stay
            // as offsets from that corner or edge.
            params.gravity = gravityOf(position);
            this.windowManager.addView(this, params);
        } else if (layoutParams != null) {
            // Null params leave the layout params unset until the button is added to a parent.
            setLayoutParams(layoutParams);
        }
    }

    public boolean isSystemOverlay() {
        return systemOverlay;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    private static int gravityOf(int position) {
        switch (position) {
            case POSITION_TOP_CENTER:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case POSITION_TOP_RIGHT:
                // Example: POSITION_TOP_RIGHT (2) gives TOP|RIGHT, so the window's x and y count
                // from the top-right corner.
                return Gravity.TOP | Gravity.RIGHT;
            case POSITION_RIGHT_CENTER:
                return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            case POSITION_BOTTOM_CENTER:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case POSITION_BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.LEFT;
            case POSITION_LEFT_CENTER:
                return Gravity.LEFT | Gravity.CENTER_VERTICAL;
            case POSITION_TOP_LEFT:
                return Gravity.TOP | Gravity.LEFT;
            case POSITION_BOTTOM_RIGHT:
            default:
                return Gravity.BOTTOM | Gravity.RIGHT;
        }
    }

    public static class Builder {

        private final Context context;
        private ViewGroup.LayoutParams layoutParams;
        /**
         * Bottom right unless setPosition chooses otherwise.
         */
        private int position = POSITION_BOTTOM_RIGHT;
        private View contentView;
        private boolean systemOverlay;
        private WindowManager windowManager;

        public Builder(Context context) {
            this.context = context;
        }

        /** Window parameters of an overlay shown above other apps that never takes the keyboard. */
        public static WindowManager.LayoutParams getDefaultSystemWindowParams(Context context) {
            // TYPE_PHONE puts the window above apps, FLAG_NOT_FOCUSABLE lets touches outside it
            // pass to the windows behind, and TRANSLUCENT keeps transparent pixels see-through.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // Top-left gravity makes x and y plain screen offsets; the button's constructor
            // replaces it with its position's gravity, and the menu code sets its own gravity too.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            return params;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setSystemOverlay(boolean systemOverlay) {
            this.systemOverlay = systemOverlay;
            return this;
        }

        public Builder setLayoutParams(ViewGroup.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        /** One of the POSITION_ constants. */
        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        /**
         * Left null, the button falls back to the context's window service.
         */
        public Builder SetWindowManager(WindowManager windowManager) {
            this.windowManager = windowManager;
            return this;
        }

        public FloatingActionButtonNew build() {
            // Each call makes a new button, and with systemOverlay each one adds another window.
            return new FloatingActionButtonNew(context, layoutParams, position, contentView, systemOverlay, windowManager);
        }
    }
}
