/*
 * A single-child FrameLayout used as a menu item, plus a builder that gathers its settings and
 * makes new buttons from them. The builder starts with wrap-content layout params and null
 * background and content, and build() passes whatever is set at that moment to the constructor.
 * The constructor applies the params, sets the background only if one is given, and adds the
 * content through setContentView. setContentView keeps the frame at one child by clearing the
 * frame before it adds the new view.
 */
package com.selnero.doctor.twohundredseventy.chatheader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One item of the floating chat-head menu: a frame holding a single content view. Build it with
 * {@link Builder}; a builder can be reused, and each build() takes the content view set just
 * before it.
 */
public class SubActionButton extends FrameLayout {

    /**
     * A null background keeps the frame's default one, and a null contentView leaves the frame
     * empty; contentParams is only read when contentView is given.
     */
    public SubActionButton(Context context, FrameLayout.LayoutParams layoutParams, Drawable backgroundDrawable,
                           View contentView, FrameLayout.LayoutParams contentParams) {
        super(context);
        setLayoutParams(layoutParams);
        if (backgroundDrawable != null) {
            setBackgroundDrawable(backgroundDrawable);
        }
        if (contentView != null) {
            setContentView(contentView, contentParams);
        }
        // Makes the frame itself take clicks and pressed state, so a listener set on the button
        // fires even where the content view does not cover it.
        setClickable(true);
    }

    /**
     * Replaces the content. A view that still sits in another parent is taken out of it first.
     */
    public void setContentView(View contentView, FrameLayout.LayoutParams params) {
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // ViewGroup.addView throws IllegalStateException for a child that already has a parent, so
        // the view is detached first. This is also why building twice from one builder moves the
        // same content view into the newer button.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // Clearing first keeps the frame at exactly one child, the view just added.
        removeAllViews();
        addView(contentView, params);
    }

    public void setContentView(View contentView) {
        setContentView(contentView, null);
    }

    /**
     * Every build() creates a new SubActionButton from the builder's current fields; the fields
     * are not reset afterwards.
     */
    public static class Builder {

        private final Context context;
        private FrameLayout.LayoutParams layoutParams;
        private FrameLayout.LayoutParams contentParams;
        private Drawable backgroundDrawable;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        public Builder setLayoutParams(FrameLayout.LayoutParams params) {
            this.layoutParams = params;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
            return this;
        }

        public Builder setContentView(View contentView) {
            return setContentView(contentView, null);
        }

        public Builder setContentView(View contentView, FrameLayout.LayoutParams contentParams) {
            // The one-argument setter passes null here, which drops any content params set
            // earlier, and the button then falls back to wrap-content.
            this.contentView = contentView;
            this.contentParams = contentParams;
            return this;
        }

        public SubActionButton build() {
            return new SubActionButton(context, layoutParams, backgroundDrawable, contentView, contentParams);
        }
    }
}
