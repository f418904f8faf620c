/*
 * Shows one consent fetched from the server by the int "ID" extra and lets the user answer it.
 * getconsentdetail posts the request, and onWSResultEvent hands the returned model to
 * send_consent_dialog. That method binds the layout, adds the DrawingView signature pad and
 * chooses what to show from the role id and the consent's action type. Agreeing needs the agree
 * radio, the read checkbox and a drawn signature; the pad's bitmap is saved through Util,
 * beginUpload sends it to S3, and UploadListener then posts AGREE with the signature URL.
 * Disagreeing posts at once, and the status field lets onWSResultEvent update the view when the
 * server replies.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseConsentDetail;
import com.selnero.doctor.twohundredseventy.datamodels.SentConsentListModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_consent_detail;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDupdate_consent_action;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConsentDetailActivity extends BaseActivity implements WSEventListener {
	private LinearLayout llsignature;
	private Paint mPaint;
	DrawingView dv;
	/**
	 * Backing bitmap of the signature pad: DrawingView.onSizeChanged creates it at the pad's size
	 * and each finished stroke is painted into it, so it holds the signature that
	 * cameraViewResultHandler saves.
	 */
	private Bitmap mBitmap;
	private ImageView agreeimg, signimg;
	private TextView detail, title;
	RadioButton rdagree, rddisaqree;
	/**
	 * status holds the last action passed to updateConsentListItem and is read when the reply
	 * arrives; filePath is the device path of the saved signature image.
	 */
	private String status, filePath;
	private FrameLayout ffimg;
	LinearLayout llmain2;
	private CheckBox checkread;
	TransferUtility transferUtility;
	/**
	 * S3 key of the last upload, built in beginUpload; updateConsentListItem appends it to the
	 * signature URL and DrawingView.clear sets it back to null.
	 */
	String fileName;
	RelativeLayout action_date_time;
	RelativeLayout bottombutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consent_detail_dialog);
		// Without the extra the id defaults to 0 and is still sent to the server.
		int consent_id = getIntent().getIntExtra("ID", 0);
		getconsentdetail(consent_id);

	}
    
	/**
	 * Needs llsignature already bound, so send_consent_dialog calls it after its findViewById
	 * calls. mPaint is shared with the pad for every stroke; the pad reads it only when drawing,
	 * so configuring it after addView is enough.
	 */
	private void init() {
		dv = new DrawingView(this);
		llsignature.addView(dv);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(2);

	}

	private void beginUpload(String filePath,
			SentConsentListModel consent_model) {
		if (filePath == null) {
			Util.dimissProDialog();
			Toast.makeText(this, "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
			return;
		}
		File file = new File(filePath);
		String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss")
				.format(new Date());
		String num = String.valueOf(Math.random());
		// The extension is the text after the last dot of the local file name, e.g. sig.jpg gives
		// jpg; a name without a dot yields the whole name.
		String[] filenameArray = file.getName().split("\\.");
		String extension = filenameArray[filenameArray.length - 1];
		// Key format is image/<day_month_year_hour_min_sec>_<Math.random() value>.<extension>; the
		// random part keeps two uploads in the same second apart.
		fileName = new StringBuilder().append("image").append("/")
				.append(timeStamp).append("_").append(num).append(".")
				.append(extension).toString();
		if (fileName == null) {
			Toast.makeText(this, "Not Valid File", Toast.LENGTH_LONG).show();
		} else {
			ObjectMetadata objectMetadata = new ObjectMetadata();
			// The key is also stored as user metadata, and a clone of the metadata goes with the
			// upload.
			objectMetadata.addUserMetadata("key", fileName);
			System.out.println("Content type is========"
					+ objectMetadata.getContentType());
			TransferObserver observer = null;

			// Uploads to bucket "selnero". Completion and errors arrive through UploadListener.
			observer = transferUtility.upload("selnero", fileName, file,
					objectMetadata.clone());

			// The upload runs asynchronously; the progress dialog stays open until the listener
			// reports completion or an error.
			observer.setTransferListener(new UploadListener(consent_model));

		}

	}

	/**
	 * No camera is opened here: it only prepares a timestamped .jpg path under external storage in
	 * mBroadcast/Sent, creating the folders when missing, and passes on to
	 * cameraViewResultHandler.
	 */
	@SuppressLint("SimpleDateFormat")
	private void getImageFromCamera(
			final SentConsentListModel consent_model) {

		Util.hideKeyBordOnStartup(this);
		String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss")
				.format(new Date());
		String filename = "image" + "_" + timeStamp;
		String fileNameExtension = ".jpg";
		File imageStorageFolder = new File(Environment
				.getExternalStorageDirectory().toString()
				+ File.separator
				+ "mBroadcast/Sent");
		if (!imageStorageFolder.exists()) {
			imageStorageFolder.mkdirs();
		}
		tempImageHolder = new File(imageStorageFolder, filename
				+ fileNameExtension);

		cameraViewResultHandler(consent_model);

	}

	private File tempImageHolder;
	private String compressedRealPath;

	/**
	 * Saves the pad's mBitmap through Util.getImageUri, resolves that Uri to a file path stored in
	 * filePath, and uploads only when the pad has been drawn on. On the empty-pad path it closes
	 * the progress dialog opened by the agree button itself.
	 */
	private void cameraViewResultHandler(
			SentConsentListModel consent_model) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 3;
		BitmapFactory.decodeFile(tempImageHolder.toString(), options);
		Uri compressedPath = Util.getImageUri(ConsentDetailActivity.this,
				mBitmap, getContentResolver());
		compressedRealPath = Util.getRealPathFromURI(compressedPath,
				ConsentDetailActivity.this);
		System.out.println("COMPRESSED PATH : " + compressedRealPath);
		filePath = compressedRealPath;
		Intent mediaScanIntent = new Intent();
		tempImageHolder = null;
		// nothing has been drawn on the signature pad
        if (dv.mX+dv.mY< 2) {		
			Util.dimissProDialog();
			Toast.makeText(this, "Please signature", Toast.LENGTH_SHORT).show();
		}
		
		else {
			beginUpload(filePath, consent_model);

		}

		
	}

	/**
	 * Posts a consent action and stores it in status for onWSResultEvent. For AGREE the signature
	 * URL is the fixed prefix plus the upload key, or null when Util.hasText finds no text in
	 * fileName; other actions send an empty signature_image.
	 */
	public void updateConsentListItem(int id, String status) {
		this.status = status;
		if (status.equalsIgnoreCase("AGREE")) {
			String _finalUrl = "https://signatures.example/" + fileName;

			_finalUrl = (!Util.hasText(fileName)) ? null : _finalUrl;
			Cmd cmd = new CMDupdate_consent_action();
			cmd.addData("consent_id", id);
			cmd.addData("signature_image", _finalUrl);
			cmd.addData("action_type", status);

			WSInteraction.getInstance("post",
					cmd.getJsonData(), cmd.getCmd(), null, this).execute();
		} else {
			// Other actions restart the progress dialog here; AGREE is posted by UploadListener,
			// which has already closed it.
			Util.dimissProDialog();
			Util.showProDialog(this);
			Cmd cmd = new CMDupdate_consent_action();
			cmd.addData("consent_id", id);
			cmd.addData("signature_image", "");
			cmd.addData("action_type", status);
			WSInteraction.getInstance("post",
					cmd.getJsonData(), cmd.getCmd(), null, this).execute();

		}
	}

	/**
	 * Opens the progress dialog that onWSResultEvent closes; the reply is parsed into
	 * ResponseConsentDetail.
	 */
	public void getconsentdetail(int id) {
		Util.showProDialog(this);
		Cmd cmd = new CMDget_consent_detail();
		cmd.addData("consent_id", id);
		cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
		WSInteraction.getInstance("post",
				cmd.getJsonData(), cmd.getCmd(), ResponseConsentDetail.class,
				this).execute();

	}

	@Override
	public void onWSResultEvent(NetworkResponse nResponse) {
		// The dialog closes on every reply; a failure shows its message.
		Util.dimissProDialog();
		if (!nResponse.isSuccess()) {
			Util.showCenteredToast(this, nResponse.getMessage());
		}
		if (nResponse.isSuccess()) {

			// Both request types report to this one listener, so the reply's action name selects
			// the branch.
			if (nResponse.action.equals("update_consent_action")) {

				if (AppPreferences.getInstance(this).getRoleId() == 1);

				{
					// After AGREE or DISAGREE the result icon is shown and the activity finishes;
					// after SEEN the answer buttons stay visible.
					if (status.equalsIgnoreCase("AGREE")) {
						agreeimg.setVisibility(View.VISIBLE);
						agreeimg.setImageResource(R.drawable.agree);
						bottombutton.setVisibility(View.GONE);
						finish();

					}

					else if (status
							.equalsIgnoreCase("DISAGREE")) {
						agreeimg.setVisibility(View.VISIBLE);
						bottombutton.setVisibility(View.GONE);
						agreeimg.setImageResource(R.drawable.disagree);
						finish();

					} else if (status
							.equalsIgnoreCase("SEEN")) {
						agreeimg.setVisibility(View.GONE);
						bottombutton.setVisibility(View.VISIBLE);
						agreeimg.setImageResource(R.drawable.disagree);

					}
				}

			}

			// The detail reply builds the whole screen; send_consent_dialog is reached only from
			// here.
			if (nResponse.action.equals("get_consent_detail")) {
				ResponseConsentDetail detail = (ResponseConsentDetail) nResponse.data;
				SentConsentListModel model = detail.getConsent_detail();

				send_consent_dialog(model);

			}

		}

	}

	/**
	 * Resets the shared paint and forgets the upload key, saved path and temporary file
	 * references.
	 */
	private void resetdata() {
		mPaint.reset();
		fileName = null;
		filePath = null;
		tempImageHolder = null;
		compressedRealPath = null;
	}

	private void remove_path() {
		mPaint.reset();

	}

	/**
	 * Signature pad. A touch gesture builds mPath, drawn live over the bitmap, and on release the
	 * path is painted through mCanvas into the activity's mBitmap. mX and mY keep the last touch
	 * point, which the activity reads to detect an empty pad.
	 */
	public class DrawingView extends View {
		public int width;
		public int height;
		private Canvas mCanvas;
		private Path mPath;
		private float mX, mY;
		/**
		 * Minimum movement in pixels along either axis before a move event extends the stroke.
		 */
		private static final float TOUCH_TOLERANCE = 4;
		private Paint mBitmapPaint;
		private Paint circlePaint;
		private Path circlePath;
		private int screenW=100;
		private int screenH=100;
		Context context;
		Button save;

		public DrawingView(Context c) {
			super(c);
			context = c;
			mPath = new Path();
			save = new Button(context);
			mBitmapPaint = new Paint(Paint.DITHER_FLAG);
			circlePaint = new Paint();
			circlePath = new Path();
			circlePaint.setAntiAlias(true);
			circlePaint.setColor(Color.BLACK);
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setStrokeJoin(Paint.Join.MITER);
			circlePaint.setStrokeWidth(2f);

		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Each size change replaces mBitmap with a new white bitmap, so strokes drawn before
			// it are dropped.
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			mCanvas.drawColor(Color.WHITE);
			
		}

		private void remove() {

			// Multiplying with colour 0 gives a fully transparent result under Porter-Duff rules,
			// clearing the bitmap before the pending path is flushed with the reset paint.
			mCanvas.drawColor(0, PorterDuff.Mode.MULTIPLY);
			mPaint.reset();
			mPath.lineTo(mX, mY);
			circlePath.reset();
			mCanvas.drawPath(mPath, mPaint);
			mPath.reset();
		}

		/**
		 * Erase action: also forgets the upload key and path. Repainting white, dropping the live
		 * path and zeroing mX and mY makes the activity treat the pad as empty until the next
		 * stroke.
		 */
		public void clear() {
			fileName=null;
			filePath=null;
			if (mCanvas != null) {
                mCanvas.drawColor(Color.WHITE);
				mPath.reset();
				mX = 0;
				mY = 0;
				invalidate();
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
            // Order matters: committed strokes first, then the stroke in progress, then the cursor
            // circle on top.
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			canvas.drawPath(mPath, mPaint);
			canvas.drawPath(circlePath, circlePaint);
		}

		private void touch_start(float x, float y) {
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
			// Stops the parent of llmain2 from taking the gesture, for example as a scroll, while
			// the user signs; the request is repeated on later events too.
			llmain2.getParent().requestDisallowInterceptTouchEvent(true);
		}

		private void touch_move(float x, float y) {
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			
			// Small jitters are ignored: a move from (10, 10) to (12, 13) changes neither axis by
			// 4 and adds nothing. Otherwise a quadratic curve runs to the midpoint of the old and
			// new points to smooth the line, and a 30 px circle marks the finger.
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;

				circlePath.reset();
				circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
				llmain2.getParent().requestDisallowInterceptTouchEvent(true);
			}
		}

		private void touch_up() {
			// Ends the stroke at the last point and commits it to the bitmap; resetting mPath
			// afterwards keeps onDraw from drawing it a second time.
			mPath.lineTo(mX, mY);
			circlePath.reset();

			mCanvas.drawPath(mPath, mPaint);
			mPath.reset();
			llmain2.getParent().requestDisallowInterceptTouchEvent(true);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {

			float x = event.getX();
			float y = event.getY();
			llmain2.getParent().requestDisallowInterceptTouchEvent(true);
			

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touch_start(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touch_move(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touch_up();
				invalidate();

				break;
			}
			// Returning true for every action keeps this view receiving the rest of the gesture
			// after ACTION_DOWN.
			return true;
		}

	}

	/**
	 * Tracks one signature upload for the given consent and posts AGREE with its id once S3
	 * reports COMPLETED.
	 */
	private class UploadListener implements TransferListener {
		SentConsentListModel consent_model;

		UploadListener(SentConsentListModel consent_model) {
			this.consent_model = consent_model;

		}

		@Override
		public void onError(int id, Exception e) {
			// On an error the dialog closes and no consent action is posted.
			Util.dimissProDialog();
			Toast.makeText(ConsentDetailActivity.this,
					"Error while file uploading !", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
		}

		@Override
		public void onStateChanged(int id, TransferState newState) {

			// The state is compared by enum name; every other state is ignored.
			if (newState.name().equals("COMPLETED")) {
				Toast.makeText(ConsentDetailActivity.this,
						"Uploaded successfully", Toast.LENGTH_SHORT).show();
				Util.dimissProDialog();

				updateConsentListItem(consent_model.getConsent_id(),
						"AGREE");
			}
		}

		}

	/**
	 * Binds the layout's views, fills them from the model and wires the buttons; it also creates
	 * the TransferUtility that beginUpload needs and runs init to add the signature pad.
	 */
	private void send_consent_dialog(
			final SentConsentListModel consent_model) {
		transferUtility = Util.getTransferUtility(this);

		TextView agree = (TextView) findViewById(R.id.agree);
		TextView erase = (TextView) findViewById(R.id.erase);
		TextView date = (TextView) findViewById(R.id.date);
		TextView time = (TextView) findViewById(R.id.time);
		TextView txt = (TextView) findViewById(R.id.txt);
		TextView mobile = (TextView) findViewById(R.id.mobile);
		mobile.setText(consent_model.getReceiver_mobile());
		TextView givendate = (TextView) findViewById(R.id.givendate);
		TextView giventime = (TextView) findViewById(R.id.giventime);
		agreeimg = (ImageView) findViewById(R.id.agreeimg);
		signimg = (ImageView) findViewById(R.id.signimg);
		checkread = (CheckBox) findViewById(R.id.checkread);
		// Falls back to the receiver's mobile number when the model has no user name.
		String username = Util.hasText(consent_model.getUsername()) ? consent_model
				.getUsername() : consent_model.getReceiver_mobile();
		llsignature = (LinearLayout) findViewById(R.id.llsignature);
		LinearLayout llagree = (LinearLayout) findViewById(R.id.llagree);
		bottombutton = (RelativeLayout) findViewById(R.id.bottombutton);
		action_date_time = (RelativeLayout) findViewById(R.id.action_date_time);
		rdagree = (RadioButton) findViewById(R.id.rdagree);
		rddisaqree = (RadioButton) findViewById(R.id.rddisagree);

		ffimg = (FrameLayout) findViewById(R.id.ffimg);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlsign);
		llmain2 = (LinearLayout) findViewById(R.id.llmain);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final TextView txt_signature = (TextView) findViewById(R.id.txt_signature);
		TextView consenttextfrom = (TextView) findViewById(R.id.consenttextfrom);
		consenttextfrom.setText("Consent From :" + getResources().getString(R.string.app_name));

		txt_signature.setText(Html.fromHtml("<u>Signature</u>"));
		erase.setText(Html.fromHtml("<u>Erase</u> "));

		erase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dv.clear();

			}
		});

		date.setText(consent_model.getSent_date());
		time.setText(consent_model.getSent_time());

		init();

		title = (TextView) findViewById(R.id.title);
		detail = (TextView) findViewById(R.id.detail);

		title.setText(consent_model.getConsent_title() + "");
		detail.setText(consent_model.getConsent_message() + "");
		givendate.setText(consent_model.getAction_date() + "");
		giventime.setText(consent_model.getAction_time() + "");
        // Role id 1 with a pending consent gets the radio buttons and the signature pad; every
        // other case shows the stored signature image, with an empty-signature drawable as
        // placeholder.
        if(AppPreferences.getInstance(this).getRoleId() == 1&&consent_model.getAction_type().equalsIgnoreCase("PENDING"))
      	{
    		llagree.setVisibility(View.VISIBLE);
    		signimg.setVisibility(View.GONE);
    		erase.setVisibility(View.VISIBLE);
    		llsignature.setVisibility(View.VISIBLE);
    		
      	}
    
      else {
			llagree.setVisibility(View.GONE);
			signimg.setVisibility(View.VISIBLE);
			llsignature.setVisibility(View.GONE);
			erase.setVisibility(View.GONE);
            Util.loadImage(signimg,consent_model.getSignature_image(),R.drawable.empty_signature);

		}
		// The action type picks the status line and icon; the resulting agreeimg visibility then
		// decides the bottom buttons further down.
		if (consent_model.getAction_type().equalsIgnoreCase(
				"AGREE")) {
			action_date_time.setVisibility(View.VISIBLE);
			txt.setText(username + " has agreed for this consent on");
			txt.setTextColor(getResources().getColor(R.color.lightGreen));
			agreeimg.setVisibility(View.VISIBLE);
			agreeimg.setImageResource(R.drawable.agree);
		}

		else if (consent_model.getAction_type().equalsIgnoreCase(
				"DISAGREE")) {
			action_date_time.setVisibility(View.VISIBLE);
			txt.setText(username + " has disagreed for this consent on");
			txt.setTextColor(getResources().getColor(R.color.red));
			agreeimg.setVisibility(View.VISIBLE);
			agreeimg.setImageResource(R.drawable.disagree);

		} else if (consent_model.getAction_type().equalsIgnoreCase(
				"PENDING")) {
			// For role id 5 a pending consent shows when the receiver saw it, replacing the action
			// date and time with the view date and time.
			if (AppPreferences.getInstance(this).getRoleId() == 5) {
				{
					if (consent_model.getReceiver_view_status()
							.equalsIgnoreCase("SEEN")) {
						txt.setText(username + " has seen this consent on");
						givendate.setText(consent_model.getView_date());
						giventime.setText(consent_model.getView_time());
						txt.setTextColor(getResources().getColor(
								R.color.lightGreen));
						action_date_time.setVisibility(View.VISIBLE);

					}

					else {
						action_date_time.setVisibility(View.GONE);
					}
				}

			} else {
				action_date_time.setVisibility(View.GONE);
			}

			txt.setTextColor(getResources().getColor(R.color.lightGreen));
			agreeimg.setVisibility(View.GONE);
			

		}

		else {
			txt.setText(username + " did not seen this consent");
			txt.setTextColor(getResources().getColor(R.color.lightGreen));
			agreeimg.setVisibility(View.GONE);
			action_date_time.setVisibility(View.GONE);

		}

		// Role id 5 never gets the bottom buttons; role id 1 gets them only when no result icon is
		// shown, that is for pending or unrecognised action types.
		if (AppPreferences.getInstance(this).getRoleId() == 5) {
			bottombutton.setVisibility(View.GONE);
		} else if (AppPreferences.getInstance(this).getRoleId() == 1) {
			if (agreeimg.getVisibility() == View.GONE) {
				bottombutton.setVisibility(View.VISIBLE);
			} else {
				bottombutton.setVisibility(View.GONE);
			}

		}
		// Opening an unseen consent as role id 1 reports it as SEEN; the reply then reaches
		// onWSResultEvent with status set to SEEN.
		if (!(consent_model.getReceiver_view_status()
				.equalsIgnoreCase("SEEN"))) {
			if (AppPreferences.getInstance(ConsentDetailActivity.this)
					.getRoleId() == 1) {
				updateConsentListItem(consent_model.getConsent_id(),
						"SEEN");
			}

		}
		agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Agree also needs the read checkbox; the dialog opened here is closed by the
				// empty-pad check, a missing path or the upload listener. Disagree posts at once
				// without a signature.
				if (rdagree.isChecked()) {
					if (checkread.isChecked()) {
						Util.showProDialog(ConsentDetailActivity.this);

						getImageFromCamera(consent_model);
					} else {
						Toast.makeText(ConsentDetailActivity.this,
								"Please click on check box", Toast.LENGTH_SHORT)
								.show();
					}

				} else if (rddisaqree.isChecked()) {
					updateConsentListItem(consent_model.getConsent_id(),
							"DISAGREE");
				}

			}
		});

	}

}
