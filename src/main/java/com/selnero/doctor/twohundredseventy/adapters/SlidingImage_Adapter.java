/*
 * Supplies ViewPager pages, one per FileListModel, each an ImageView built in code that fills the
 * container. The image comes from the file's path through Util.loadImage, with splash_bg as the
 * drawable argument. The page view itself is the key object the pager tracks, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.FileListModel;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

/**
 * One page per file of an upload, showing the file's image.
 */
public class SlidingImage_Adapter extends PagerAdapter {

    private ArrayList<FileListModel> files;
    private Context context;

    public SlidingImage_Adapter(Context context, ArrayList<FileListModel> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Util.loadImage(image, files.get(position).getFile_path(), R.drawable.splash_bg);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Returning the view makes it the key object that isViewFromObject and destroyItem later
        // receive.
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Without this removal, pages the pager drops would stay attached to the container.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
