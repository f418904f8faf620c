/*
 * Lets the user move, resize and fade one RelativeLayout on screen, and stores the result in the
 * "layout" SharedPreferences file. Dragging the view changes its left and top margins through the
 * activity's own onTouch. Holding one of four CardViews sets change_flag and starts
 * mStatusChecker, which calls change_dimension every 100 ms until the finger lifts or the activity
 * pauses. The two alpha cards change transparency by 0.1 per click. onCreate first gives the view
 * a 250 by 250 size, then applies the saved margins and any positive saved size and alpha; the
 * save card writes the current fields back.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.utilities.Util;

public class TestDrag extends BaseActivity implements View.OnTouchListener {
    /**
     * Name of the SharedPreferences file used both for saving and for restoring the layout.
     */
    public static final String LAYOUT = "layout";
    /**
     * Offset between the raw touch point and the view's margins, taken on ACTION_DOWN so the view
     * keeps its place under the finger while dragged.
     */
    private int _xDelta;
    private int _yDelta;
    private ViewGroup mRrootLayout;
    private RelativeLayout mImageView;
    /**
     * Current size of mImageView in pixels. change_dimension changes it in steps of 10, onCreate
     * replaces it with positive saved values, and the save card writes it.
     */
    int defaultwidth = 250;
    int defaultheight = 250;
    /**
     * Current alpha of mImageView; it stays 1 unless a positive saved value or the alpha cards
     * change it.
     */
    float defaultalpha = 1;
    CardView left, right, top, bottom, alphaplus, alphaminus, crdsave;

    /**
     * Margins from the last drag, seeded from preferences in onCreate and updated on every
     * ACTION_MOVE; the save card writes these fields, not the view's params.
     */
    int top_margin = 0;
    int left_margin = 0;


    /**
     * Created on the UI thread in onCreate, so mStatusChecker runs on the main looper and may
     * touch views.
     */
    Handler mHandler;

    TextView modescale;
    RelativeLayout rlscale;

    boolean inc_flag = false;
    /**
     * Picks what change_dimension does on each tick: "width_inc", "width_dec", "height_inc",
     * "height_dec", or "" for nothing. A resize card sets it on ACTION_DOWN and clears it on
     * ACTION_UP or ACTION_CANCEL.
     */
    String change_flag = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_drag);
        mRrootLayout = (ViewGroup) findViewById(R.id.root);


        modescale = (TextView) findViewById(R.id.modescale);
        rlscale = (RelativeLayout) findViewById(R.id.rlscale);
        left = (CardView) findViewById(R.id.left);
        right = (CardView) findViewById(R.id.right);
        top = (CardView) findViewById(R.id.top);
        bottom = (CardView) findViewById(R.id.bottom);
        alphaplus = (CardView) findViewById(R.id.alphaplus);
        alphaminus = (CardView) findViewById(R.id.alphaminus);
        crdsave = (CardView) findViewById(R.id.crdsave);


        // Looked up inside mRrootLayout; this is the view that is dragged, resized and faded.
        mImageView = (RelativeLayout) mRrootLayout.findViewById(R.id.imageView);


        mHandler = new Handler();
        // Fixes the view at 250 by 250 pixels before saved values are applied. Later code edits
        // this same params object.
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
                defaultwidth, defaultheight);

        mImageView.setLayoutParams(layoutParams);
        // The activity's own onTouch handles drags of this view.
        mImageView.setOnTouchListener(this);


        modescale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlscale.setVisibility(View.VISIBLE);
            }
        });


        alphaplus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Raises alpha by 0.1 only while it is below 1, otherwise shows a snackbar. At the
                // default 1 the first click is refused.
                if (defaultalpha < 1) {
                    defaultalpha = defaultalpha + .1f;
                    mImageView.setAlpha(defaultalpha);
                } else {
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        alphaminus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Lowers alpha by 0.1 only while it is above 0.1, otherwise shows a snackbar.
                if (defaultalpha > .1) {
                    defaultalpha = defaultalpha - .1f;
                    mImageView.setAlpha(defaultalpha);
                } else {
                    Util.showSnackBar(v, "You can not decrease more");
                }
            }
        });

        // Holding this card grows the width. The first 10-pixel step happens at once on
        // ACTION_DOWN, then one every 100 ms, until ACTION_UP or ACTION_CANCEL stops the task and
        // clears the flag. Returning true keeps the rest of the gesture's events coming to this
        // listener.
        right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        change_flag = "width_inc";
                        startRepeatingTask();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        stopRepeatingTask();
                        change_flag = "";
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Same press-and-hold pattern as the right card, but each tick shrinks the width.
        left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        change_flag = "width_dec";
                        startRepeatingTask();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        stopRepeatingTask();
                        change_flag = "";
                        break;
                    default:
                        break;
                }
                return true;
            }
        });


        // Same press-and-hold pattern; each tick grows the height.
        top.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        change_flag = "height_inc";
                        startRepeatingTask();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        stopRepeatingTask();
                        change_flag = "";
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Same press-and-hold pattern; each tick shrinks the height.
        bottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        change_flag = "height_dec";
                        startRepeatingTask();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        stopRepeatingTask();
                        change_flag = "";
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        crdsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the margins from the last drag, the current size and alpha, and the
                // width-to-height ratio. For example, 300 by 200 stores 1.5, and a zero height
                // stores 1 instead of dividing by zero. commit writes synchronously, before the
                // snackbar appears.
                SharedPreferences sharedPreflayout = getSharedPreferences(LAYOUT,MODE_PRIVATE);
                SharedPreferences.Editor editor3 = sharedPreflayout.edit();
                editor3.putInt("top_margin", top_margin);
                editor3.putInt("left_margin", left_margin);
                editor3.putInt("height", defaultheight);
                editor3.putInt("width", defaultwidth);
                editor3.putFloat("alpha", defaultalpha);
                if (defaultheight != 0)
                    editor3.putFloat("ratio", (float) defaultwidth/defaultheight);
                else
                    editor3.putFloat("ratio", 1);
                editor3.commit();
                Util.showSnackBar(v,"Layout Saved Successfully");
            }
        });

        // Every key defaults to 0. Margins are always applied, but only positive size and alpha
        // values replace the defaults, so on a first run the view keeps 250 by 250 at alpha 1.
        SharedPreferences sharedPreflayout = getApplicationContext().getSharedPreferences(LAYOUT, MODE_PRIVATE);
        int saved_top_margin = sharedPreflayout.getInt("top_margin", 0);
        int saved_left_margin = sharedPreflayout.getInt("left_margin", 0);
        top_margin = saved_top_margin;
        left_margin = saved_left_margin;
        int saved_height = sharedPreflayout.getInt("height", 0);
        int saved_width = sharedPreflayout.getInt("width", 0);
        Float saved_alpha = sharedPreflayout.getFloat("alpha", 0);
        // This is the params object set above, so editing its margins also changes layoutParams,
        // which is what gets reapplied below.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams1.leftMargin = saved_left_margin;
        layoutParams1.topMargin = saved_top_margin;
        // Negative right and bottom margins of 100 dp, converted to pixels with the system density
        // (-200 at density 2), let the margins reach past the parent's right and bottom edges
        // without RelativeLayout shrinking the view.
        layoutParams1.rightMargin = (int) -(100 * Resources.getSystem().getDisplayMetrics().density);
        layoutParams1.bottomMargin = (int) -(100 * Resources.getSystem().getDisplayMetrics().density);
        mImageView.setLayoutParams(layoutParams);



        if (saved_height>0) {
            defaultheight = saved_height;
            android.widget.RelativeLayout.LayoutParams paramheight = (android.widget.RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            paramheight.height = defaultheight;
            mImageView.setLayoutParams(paramheight);
        }

        if (saved_width>0) {
            defaultwidth = saved_width;

            android.widget.RelativeLayout.LayoutParams paramwidth = (android.widget.RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            paramwidth.width = defaultwidth;
            mImageView.setLayoutParams(paramwidth);
        }

        if (saved_alpha>0) {
            defaultalpha = saved_alpha;
            mImageView.setAlpha(defaultalpha);
        }

    }

    @Override
    protected void onPause() {
        // Without this, a hold still in progress when the activity leaves the foreground would
        // keep growing or shrinking the view, because no ACTION_UP may arrive.
        stopRepeatingTask();
        super.onPause();
    }

    /**
     * Calls run directly instead of posting it, so one step is applied at once and run then
     * schedules the next.
     */
    void startRepeatingTask() {
        mStatusChecker.run();
    }

    void stopRepeatingTask() {
        // Each run leaves exactly one pending repost, so removing it ends the loop.
        mHandler.removeCallbacks(mStatusChecker);
    }

    // Applies the current resize step and reschedules itself every 100 ms
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            // The finally keeps the 100 ms loop going even if change_dimension throws.
            try {
                change_dimension();
            } finally {
                mHandler.postDelayed(mStatusChecker, 100);
            }
        }
    };

    /**
     * Applies one 10-pixel step to width or height, as change_flag says, and sets the params again
     * so the layout updates; an empty flag changes nothing. Decreases happen only while the value
     * is above 0, so from 250 the width stops at 0 after 25 steps. Increases have no upper limit.
     */
    private void change_dimension() {
        android.widget.RelativeLayout.LayoutParams params;
        if (change_flag.equalsIgnoreCase("width_inc")) {
            defaultwidth = defaultwidth + 10;
            params = (android.widget.RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            params.width = defaultwidth;
            mImageView.setLayoutParams(params);

        } else if (change_flag.equalsIgnoreCase("width_dec")) {
            if (defaultwidth > 0) {
                defaultwidth = defaultwidth - 10;

                params = (android.widget.RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                params.width = defaultwidth;
                mImageView.setLayoutParams(params);

            }
        } else if (change_flag.equalsIgnoreCase("height_inc")) {
            defaultheight = defaultheight + 10;

            params = (android.widget.RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            params.height = defaultheight;
            mImageView.setLayoutParams(params);

        } else if (change_flag.equalsIgnoreCase("height_dec")) {
            if (defaultheight > 0) {
                defaultheight = defaultheight - 10;

                params = (android.widget.RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                params.height = defaultheight;
                mImageView.setLayoutParams(params);
            }
        } else if (change_flag.equalsIgnoreCase("alpha_plus")) {
            if (defaultheight > 0) {
                defaultheight = defaultheight - 10;

                params = (android.widget.RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                params.height = defaultheight;
                mImageView.setLayoutParams(params);
            }
        }

    }


    /**
     * Drag handler for mImageView. On ACTION_DOWN it records the finger's offset from the margins
     * and shows a border; on ACTION_MOVE it sets the margins to keep that offset; on ACTION_UP it
     * puts back the normal background. Example: a touch at raw x 400 with leftMargin 100 gives
     * _xDelta 300, and moving to 450 sets leftMargin 150.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates are used because the view itself moves during the drag, so
        // coordinates relative to it would shift under the finger.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                android.widget.RelativeLayout.LayoutParams lParams = (android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                mImageView.setBackground(getResources().getDrawable(R.drawable.borderview));
                break;

            case MotionEvent.ACTION_UP:
                mImageView.setBackground(getResources().getDrawable(R.drawable.bg_img_card));
                break;
            // Extra fingers change nothing; the raw coordinates of the first pointer drive the
            // drag.
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = X - _xDelta;
                left_margin = X - _xDelta;
                layoutParams.topMargin = Y - _yDelta;
                top_margin = Y - _yDelta;

                // The negative margins are set again on every move, with the same values as in
                // onCreate.
                layoutParams.rightMargin = (int) -(100 * Resources.getSystem().getDisplayMetrics().density);
                layoutParams.bottomMargin = (int) -(100 * Resources.getSystem().getDisplayMetrics().density);
                view.setLayoutParams(layoutParams);
                break;
        }
        mRrootLayout.invalidate();
        // Returning true takes the whole gesture, so the MOVE and UP events keep arriving.
        return true;
    }


}
