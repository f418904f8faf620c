/*
 * Fills a pager of banner images whose page count is the length of the resource array. Each page
 * inflates pager_item and loads the banner stored in the "MyPrefs" preferences for its position (0
 * to 4), together with a bundled drawable. It then wires two clicks: the edit label calls back
 * into the Dashboard fragment with the position, and the image records a banner stat and opens the
 * stored link in a browser.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.fragments.Dashboard;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

public class ViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private int[] mResources;
    Dashboard fragemnt;
    /**
     * Rewritten on every instantiateItem call; the image click handler reads these fields when it
     * is clicked, not when its page was built, so it sees the values from the latest page
     * creation.
     */
    String image1, image2, image3, image4, image5;

    public ViewPagerAdapter(Context context, int[] resource, Dashboard fragemnt) {
        this.mContext = context;
        this.mResources = resource;
        this.fragemnt = fragemnt;
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the view returned by instantiateItem, so this cast needs pager_item's root
        // to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.pager_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.img_pager_item);
        TextView edit = (TextView) itemView.findViewById(R.id.edit);
        // Role 5 shows the edit label and role 1 hides it; any other role keeps the visibility set
        // in the layout.
        if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
            edit.setVisibility(View.VISIBLE);
        } else if (AppPreferences.getInstance(mContext).getRoleId() == 1) {
            edit.setVisibility(View.GONE);
        }
        final SharedPreferences sharedPref = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        image1 = sharedPref.getString("FirstImage", null);
        image2 = sharedPref.getString("SecondImage", null);
        image3 = sharedPref.getString("ThirdImage", null);
        image4 = sharedPref.getString("FourthImage", null);
        image5 = sharedPref.getString("FifthImage", null);
        // Positions map one to one to the five preference keys and banner drawables; a page at
        // position 5 or beyond gets no image loaded here.
        if (position == 0) {
            Util.loadImage(imageView, image1, R.drawable.banner1);
        }
        if (position == 1) {

            Util.loadImage(imageView, image2, R.drawable.banner2);

        }
        if (position == 2) {
            Util.loadImage(imageView, image3, R.drawable.banner3);


        }
        if (position == 3) {
            Util.loadImage(imageView, image4, R.drawable.banner4);

        }
        if (position == 4) {

            Util.loadImage(imageView, image5, R.drawable.banner5);

        }
        Util.applyRippleEffect(edit);
        // The page is added to the container before it is returned, so the object handed back
        // matches a child view of the pager.
        container.addView(itemView);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragemnt.selectImage(position);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = null;
                if (position == 0) {
                    // A stat is recorded only for a non-null, non-empty stored image value; the
                    // link is read from the matching "...ImageUrl" key either way.
                    if (image1 != null && !image1.equalsIgnoreCase("")) {
                        fragemnt.add_banner_stats(image1);
                    }
                    url = sharedPref.getString("FirstImageUrl", null);
                } else if (position == 1) {
                    if (image2 != null && !image2.equalsIgnoreCase("")) {
                        fragemnt.add_banner_stats(image2);
                    }
                    url = sharedPref.getString("SecondImageUrl", null);
                } else if (position == 2) {
                    if (image3 != null && !image3.equalsIgnoreCase("")) {
                        fragemnt.add_banner_stats(image3);
                    }
                    url = sharedPref.getString("ThirdImageUrl", null);
                } else if (position == 3) {
                    if (image4 != null && !image4.equalsIgnoreCase("")) {
                        fragemnt.add_banner_stats(image4);
                    }
                    url = sharedPref.getString("FourthImageUrl", null);
                } else if (position == 4) {
                    if (image5 != null && !image5.equalsIgnoreCase("")) {
                        fragemnt.add_banner_stats(image5);
                    }
                    url = sharedPref.getString("FifthImageUrl", null);
                }
                if (url != null && !url.equalsIgnoreCase("")) {
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(browserIntent);
                }
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same root view that instantiateItem added, again cast as a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

}
