/*
 * Previews a video whose path arrives in the "file_path" intent extra, with a caption field and
 * send and cancel buttons. init binds the views, applies Roboto fonts, loads the video and
 * attaches a MediaController. onClick handles every click: cancel and back finish the activity,
 * tapping the video toggles playback, and send calls uploadSelectedVideo.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.utilities.FontTypeface;

public class VideoPreviewActivity extends Activity implements View.OnClickListener {

    private VideoView video_send_preview;
    private TextView btn_send;
    private TextView btn_cancel;
    private String filePath;
    private EditText et_caption;
    private TextView txtHeaderImage;
    private ImageButton imbBack;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_video_preview);

        init();
    }

    private void init() {
        imbBack = (ImageButton) findViewById(R.id.imbBack);
        txtHeaderImage = (TextView) findViewById(R.id.txtHeaderImage);
        video_send_preview = (VideoView) findViewById(R.id.vv_uploaded_video);
        et_caption = (EditText) findViewById(R.id.et_caption);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_send = (TextView) findViewById(R.id.btn_send);

        btn_cancel.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        imbBack.setOnClickListener(this);

        et_caption.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Light.ttf"));
        txtHeaderImage.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Medium.ttf"));
        btn_send.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        btn_cancel.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));

        filePath = getIntent().getStringExtra("file_path");
        System.out.println("PATH............."+filePath);
        video_send_preview.setVideoPath(filePath);
        // Starting, seeking to 2000 ms and then pausing opens the preview paused near the
        // two-second mark instead of playing.
        video_send_preview.start();
        video_send_preview.seekTo(2000);
        video_send_preview.pause();
        video_send_preview.canPause();
        video_send_preview.canSeekBackward();
        // The controller is anchored to the VideoView, so its playback controls appear over the
        // video.
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(video_send_preview);
        video_send_preview.setMediaController(mediaController);
        // Taps on the video reach onClick, which pauses it if it is playing and starts it
        // otherwise.
        video_send_preview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel, send and the video are matched by reference to their fields; the back button is
        // matched by its id.
        if (v == btn_cancel) {
            finish();
        } else if (v == btn_send) {
            uploadSelectedVideo();
        } else if (v == video_send_preview) {
            if(video_send_preview.isPlaying()){
                video_send_preview.pause();
            }else{
                video_send_preview.start();
            }
        } else if (v.getId() == R.id.imbBack) {
            finish();
        }
    }

    private void uploadSelectedVideo() {
    }
}
