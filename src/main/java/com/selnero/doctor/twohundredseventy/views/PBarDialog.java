/*
 * Builds its whole view in the constructor: a horizontal row holding a 40 dp spinner and a text
 * label, on a rounded white background. The dialog window's own background is made transparent, so
 * only that card shows. It cannot be dismissed by the user; the caller must close it. setMessage
 * only changes the label.
 */
package com.selnero.doctor.twohundredseventy.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small non-cancelable progress dialog: a spinner and a "Please wait..." label on a white card.
 * The view is built in code, so no layout resource is needed.
 */
public class PBarDialog extends Dialog {

    /**
     * Kept as a field so setMessage can change the label after the dialog is built.
     */
    private TextView txtMessage;

    public PBarDialog(Context context) {
        this(context, "Please wait...");
    }

    public PBarDialog(Context context, String message) {
        super(context);
        // Must come before setContentView below, because requesting a window feature after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Reused both as the card's inner padding and as the gap between the spinner and the
        // label.
        int padding = dp(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(dp(context, 4));
        layout.setBackgroundDrawable(card);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        txtMessage = new TextView(context);
        txtMessage.setTextColor(Color.DKGRAY);
        txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txtMessage.setText(message);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        layout.addView(txtMessage, textParams);

        setContentView(layout);
        // Clears the default dialog frame so only the rounded card is visible.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Neither the back key nor a touch outside closes the dialog; only dismiss() does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        txtMessage.setText(message);
    }

    /**
     * Converts dp to whole pixels by truncating. At density 1.5, dp(16) is 24 and dp(4) is 6; at
     * 1.33, dp(4) is 5.32, which becomes 5.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
