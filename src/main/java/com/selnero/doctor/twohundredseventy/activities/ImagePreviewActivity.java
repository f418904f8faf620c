/*
 * Previews an image before it is sent to a channel and lets the user swap it for one picked from
 * the gallery. initialize reads the starting path from the file_path extra and the Channel from
 * the Serializable extra, then shows the image and the channel name as the header. Tapping the
 * preview opens the system picker; onActivityResult passes the returned Uri to
 * galleryViewResultHandler, which resolves it to a file path through MediaStore and replaces
 * filePath and the preview. Cancel and back close the screen, and send calls uploadSelectedImage.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.datamodels.ChannelMessage;
import com.selnero.doctor.twohundredseventy.utilities.FontTypeface;
import com.selnero.doctor.twohundredseventy.utilities.Util;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton imbBack;
    /**
     * Request code checked in onActivityResult to recognise the picker's result.
     */
    final int ACTIVITY_SELECT_IMAGE = 123;
    /**
     * Path of the image currently previewed; taken from the intent at start and replaced after
     * each successful pick.
     */
    private String filePath;
    private TextView txtHeaderImage;
    private ImageView img_send_preview;
    private EditText et_caption;
    private TextView btn_cancel;
    private TextView btn_send;
    private Channel channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_image_preview);

        initialize();
    }

    private void initialize() {
        imbBack=(ImageButton)findViewById(R.id.imbBack);
        txtHeaderImage=(TextView)findViewById(R.id.txtHeaderImage);
        img_send_preview=(ImageView)findViewById(R.id.img_send_preview);
        et_caption=(EditText)findViewById(R.id.et_caption);
        btn_cancel=(TextView) findViewById(R.id.btn_cancel);
        btn_send=(TextView) findViewById(R.id.btn_send);
        btn_cancel.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        imbBack.setOnClickListener(this);
        img_send_preview.setOnClickListener(this);
        // Both the file_path and Serializable extras must be present: the path is parsed for the
        // preview and the channel's name is read for the header.
        filePath=getIntent().getStringExtra("file_path");
        et_caption.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Light.ttf"));
        txtHeaderImage.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Medium.ttf"));
        btn_send.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        btn_cancel.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Regular.ttf"));
        img_send_preview.setImageURI(Uri.parse(filePath));
        channel=(Channel)getIntent().getSerializableExtra("Serializable");
        txtHeaderImage.setText(channel.getChannel_name());
    }



    private void uploadSelectedImage() {
        ChannelMessage channelMessage=new ChannelMessage();
    }
    private void pickImage()
    {
        // Asks for an image from external media; the result returns to onActivityResult under
        // ACTIVITY_SELECT_IMAGE.
        Intent i = new Intent( Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, ACTIVITY_SELECT_IMAGE);
    }



@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_SELECT_IMAGE:
                // When no Intent comes back, nothing happens. With an Intent but a result other
                // than RESULT_OK, the handler shows the error toast.
                if (data != null) {
                    galleryViewResultHandler(data.getData(), resultCode);
                }
                break;
        }
    }

    private void galleryViewResultHandler(Uri selectedImage, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // Queries only the DATA column for the picked Uri to get a filesystem path. A null
            // cursor, an empty cursor or a missing column (index -1) each end with the same error
            // toast and keep the current preview.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null) {
                Util.showCenteredToast(this,"Error getting selected image");
                return;
            }
            String ImagePath = null;
            try {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    ImagePath = cursor.getString(columnIndex);
                }
            } finally {
                // Closed in finally so the cursor is released even if reading the column throws.
                cursor.close();
            }
            if (ImagePath == null) {
                Util.showCenteredToast(this,"Error getting selected image");
                return;
            }
            filePath=ImagePath;
            img_send_preview.setImageURI(Uri.parse(filePath));
        } else {
            Util.showCenteredToast(this,"Error getting selected image");
        }
    }
    @Override
    public void onClick(View v) {
        // Cancel and send are matched by view reference, back and the preview by view ID; cancel
        // and back both just finish.
        if(v==btn_cancel)
        {
            finish();
        }else if(v==btn_send)
        {
            uploadSelectedImage();
        }else if(v.getId()==R.id.imbBack)
        {
            finish();
        }else if(v.getId()==R.id.img_send_preview)
        {
            pickImage();
        }
    }
}
