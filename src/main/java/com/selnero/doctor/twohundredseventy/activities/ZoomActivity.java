/*
 * Shows one image or video full screen, with the view built in code instead of from a layout. When
 * "TYPE" is "VIDEO" it plays the source in a VideoView with media controls. Otherwise an ImageView
 * loads a url, decodes a local file, or falls back to the logo.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.io.File;

/**
 * One image or video on the whole screen. "IMAGE" is a url or a local path, "TYPE" is "IMAGE"
 * or "VIDEO".
 */
public class ZoomActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String image = getIntent().getStringExtra("IMAGE");
        // An explicit "isUrl" extra wins. Otherwise the value is treated as a url when it starts
        // with "http", which also covers https, so "/sdcard/a.jpg" counts as a local path.
        boolean isUrl = getIntent().getBooleanExtra("isUrl", image != null && image.startsWith("http"));
        if ("VIDEO".equals(getIntent().getStringExtra("TYPE"))) {
            VideoView video = new VideoView(this);
            video.setMediaController(new MediaController(this));
            // A video that is not a url needs a non-null local path to build the file Uri.
            video.setVideoURI(isUrl ? Uri.parse(image) : Uri.fromFile(new File(image)));
            setContentView(video);
            video.start();
            return;
        }
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(view);
        if (isUrl) {
            Util.loadImage(view, image, R.drawable.logo);
        } else if (image != null && new File(image).exists()) {
            view.setImageBitmap(Util.decodeFile(new File(image)));
        } else {
            view.setImageResource(R.drawable.logo);
        }
    }
}
