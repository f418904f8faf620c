/*
 * Shows one social or web link inside a WebView, chosen by the "FROM" intent extra. onCreate looks
 * up the matching link in AppGlobals, normalizes it with changeUrl and hands it to loadurl; when
 * that link is null or empty it shows a placeholder with icon and name, and getContent then sends
 * a facebook_token command whose reply reaches onWSResultEvent. onWSResultEvent picks the matching
 * URL out of the JSON reply and either loads it or keeps the placeholder. loadurl hides the
 * placeholder, enables JavaScript and multiple windows, and shows a progress dialog that
 * onPageFinished dismisses. PopupWebChromeClient stacks a second WebView over the page for
 * script-opened windows and restores the page when that window closes.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.FacebookAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.FacebookPost;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_facebook_token;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class MyFacebook extends BaseActivity implements View.OnClickListener,WSEventListener{

	private ImageView imgBtnAMSBack;
	private LinearLayout noSocialId;
	private ListView lvCollaborator;
	private FacebookAdapter adapter;
	private ImageView social_icon;
	/**
	 * from holds the FROM extra and picks the branch in both onCreate and onWSResultEvent; it must
	 * be set before any network reply arrives.
	 */
	private String from,facebook_token;
	private TextView social_name;
	/**
	 * Title text view, set to the branch key whether or not a link was found.
	 */
	TextView t1;

	/**
	 * Backing list that setlist hands to a new FacebookAdapter.
	 */
	private ArrayList<FacebookPost> postList = new ArrayList<FacebookPost>();
	ArrayList<FacebookPost> fbpost = new ArrayList<FacebookPost>();
	HttpResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_facebook);
		// The FROM extra must be present: a missing extra leaves from null, and the
		// equalsIgnoreCase calls below would then throw.
		from=getIntent().getStringExtra("FROM");
		imgBtnAMSBack = (ImageView) findViewById(R.id.imgBtnAMSBack);
		social_name = (TextView) findViewById(R.id.social_name);
		social_icon=(ImageView) findViewById(R.id.social_icon);
		noSocialId=(LinearLayout) findViewById(R.id.noSocialId);
		imgBtnAMSBack.setOnClickListener(this);
		t1=(TextView) findViewById(R.id.t1);		

		// Keys match ignoring case, so "facebook" and "FACEBOOK" take the same branch; every
		// branch has the same shape: a non-empty global link is normalized and loaded, otherwise
		// the placeholder gets that network's icon and name.
		if(from.equalsIgnoreCase("FACEBOOK")) {
			if(AppGlobals.drawer_facebook!=null&&!AppGlobals.drawer_facebook.equals("")){

				String urlString=changeUrl(AppGlobals.drawer_facebook);
				loadurl(urlString);
			}
			else {
				noSocialId.setVisibility(View.VISIBLE);
				social_icon.setImageResource(R.drawable.facebook_drawer);
				social_name.setText("FACEBOOK");
			}
			t1.setText("FACEBOOK");
		}
		else if (from.equalsIgnoreCase("YOUTUBE")) {

			if(AppGlobals.drawer_youtube!=null&&!AppGlobals.drawer_youtube.equals("")){
				String urlString=changeUrl(AppGlobals.drawer_youtube);
				loadurl(urlString);
			}
			else {
				noSocialId.setVisibility(View.VISIBLE);
				social_icon.setImageResource(R.drawable.youtube);
				social_name.setText("YOUTUBE");
			}

			t1.setText("YOUTUBE");
		}
		else if (from.equalsIgnoreCase("PINTEREST")) {
			if(AppGlobals.drawer_pinterest!=null&&!AppGlobals.drawer_pinterest.equals("")){
				String urlString=changeUrl(AppGlobals.drawer_pinterest);
				loadurl(urlString);
			}
			else {
				noSocialId.setVisibility(View.VISIBLE);
				social_icon.setImageResource(R.drawable.pinterest);
				social_name.setText("PINTEREST");
			}
			t1.setText("PINTEREST");
		}
		else if (from.equalsIgnoreCase("TWITTER")) {
			if(AppGlobals.drawer_twitter!=null&&!AppGlobals.drawer_twitter.equals("")){
				String urlString=changeUrl(AppGlobals.drawer_twitter);
				loadurl(urlString);
			}
			else {
				noSocialId.setVisibility(View.VISIBLE);
				social_icon.setImageResource(R.drawable.twitter_drawer);
				social_name.setText("TWITTER");
			}
			t1.setText("TWITTER");
		}
		else if (from.equalsIgnoreCase("INSTAGRAM")) {
			if(AppGlobals.drawer_instagram!=null&&!AppGlobals.drawer_instagram.equals("")){
				String urlString=changeUrl(AppGlobals.drawer_instagram);
				loadurl(urlString);
			}
			else {
				noSocialId.setVisibility(View.VISIBLE);
				social_icon.setImageResource(R.drawable.instagram);
				social_name.setText("INSTAGRAM");
			}
			t1.setText("INSTAGRAM");
		}
		else if (from.equalsIgnoreCase("LINKEDIN")) {
			if(AppGlobals.drawer_linkedin!=null&&!AppGlobals.drawer_linkedin.equals("")){
				String urlString=changeUrl(AppGlobals.drawer_linkedin);
				loadurl(urlString);
			}
			else {
				noSocialId.setVisibility(View.VISIBLE);
				social_icon.setImageResource(R.drawable.linkedin);
				social_name.setText("LINKEDIN");
			}
			t1.setText("LINKEDIN");
		}
		else if (from.equalsIgnoreCase("WEBSITE")) {
			if(AppGlobals.drawer_website!=null&&!AppGlobals.drawer_website.equals("")){
				String urlString=changeUrl(AppGlobals.drawer_website);
				loadurl(urlString);
			}
			else {
				noSocialId.setVisibility(View.VISIBLE);
				social_icon.setImageResource(R.drawable.website);
				social_name.setText("WEBSITE");
			}
			t1.setText("WEBSITE");
		}
		// An empty link shows the placeholder; the server's links are asked for then.
		if (noSocialId.getVisibility() == View.VISIBLE) getContent();
	}

	/**
	 * Builds the command and sends it as a "post" through WSInteraction with this activity as
	 * listener, so the reply comes back through onWSResultEvent.
	 */
	public void getContent(){
		Cmd cmd = new CMD_facebook_token( );
		WSInteraction.getInstance("post", cmd.getJsonData() ,cmd.getCmd(), null, this).execute();
	}

	@Override
	public void onWSResultEvent(NetworkResponse nResponse) {
		// Only successful responses whose action is "facebook_token" are parsed; anything else is
		// ignored and the placeholder stays as set in onCreate.
		if(nResponse.isSuccess()) {
			boolean bRespOk=nResponse.action.equals("facebook_token");

			try {

				if(bRespOk) {
					JSONObject json = new JSONObject(nResponse.respStr);
					// status arrives as a string and is parsed to an int; a non-numeric value
					// throws NumberFormatException, which the catch below absorbs.
					int nStatus=Integer.parseInt(json.getString("status"));
					if(nStatus==1){
						// getString throws if a key is absent, so all six keys must be in the
						// reply even though only the one matching from is used.
						String fb_url=json.getString("facebook_url");
						String twitter_url=json.getString("twitter_url");
						String youtube_url=json.getString("youtube_url");
						String pinterest_url=json.getString("pinterest_url");
						String instagram_url=json.getString("instagram_url");
						String linkedin_url=json.getString("linkedin_url");
						if(from.equalsIgnoreCase("FACEBOOK")) {
							if(fb_url!=null&&!fb_url.equals("")){
								// Server URLs go to loadurl as received, without passing through
								// changeUrl the way the AppGlobals links do.
								loadurl(fb_url);
							}
							else {
								noSocialId.setVisibility(View.VISIBLE);
								social_icon.setImageResource(R.drawable.facebook_drawer);
								social_name.setText("FACEBOOK");
							}
							t1.setText("FACEBOOK");
						}

						else if (from.equalsIgnoreCase("YOUTUBE")) {

							if(youtube_url!=null&&!youtube_url.equals("")){

								loadurl(youtube_url);
							}
							else {
								noSocialId.setVisibility(View.VISIBLE);
								social_icon.setImageResource(R.drawable.youtube);
								social_name.setText("YOUTUBE");
							}
							t1.setText("YOUTUBE");
						}

						else if (from.equalsIgnoreCase("PINTEREST")) {

							if(pinterest_url!=null&&!pinterest_url.equals("")){

								loadurl(pinterest_url);
							}
							else {
								noSocialId.setVisibility(View.VISIBLE);
								social_icon.setImageResource(R.drawable.pinterest);
								social_name.setText("PINTEREST");
							}
							t1.setText("PINTEREST");
						}
						else if (from.equalsIgnoreCase("TWITTER")) {

							if(twitter_url!=null&&!twitter_url.equals("")){

								loadurl(twitter_url);
							}
							else {
								noSocialId.setVisibility(View.VISIBLE);
								social_icon.setImageResource(R.drawable.twitter_drawer);
								social_name.setText("TWITTER");
							}
							t1.setText("TWITTER");
						}

						else if (from.equalsIgnoreCase("INSTAGRAM")) {
							if(instagram_url!=null&&!instagram_url.equals("")){

								loadurl(instagram_url);
							}
							else {
								noSocialId.setVisibility(View.VISIBLE);
								social_icon.setImageResource(R.drawable.instagram);
								social_name.setText("INSTAGRAM");
							}
							t1.setText("INSTAGRAM");
						}
						else if (from.equalsIgnoreCase("LINKEDIN")) {

							if(linkedin_url!=null&&!linkedin_url.equals("")){

								loadurl(linkedin_url);
							}
							else {
								noSocialId.setVisibility(View.VISIBLE);
								social_icon.setImageResource(R.drawable.linkedin);
								social_name.setText("LINKEDIN");
							}
							t1.setText("LINKEDIN");
						}

					}
				}

			} catch (Exception e) {
				// A parse failure is only printed, leaving the screen as it was: placeholder
				// visible, nothing loaded.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Looks up its views by id, so it needs the layout set by setContentView in onCreate first.
	 */
	public void loadurl(String url){

		noSocialId.setVisibility(View.GONE);
		WebView myWebView = (WebView) findViewById(R.id.webview);

		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Both window settings are needed for window.open calls to reach onCreateWindow in
		// PopupWebChromeClient instead of being dropped.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportMultipleWindows(true);
		myWebView.setVerticalScrollBarEnabled(true);
		RelativeLayout container=(RelativeLayout) findViewById(R.id.linear_layout_addcollaborator);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		myWebView.setWebChromeClient(new PopupWebChromeClient(this,myWebView,container));

		myWebView.loadUrl(url);
		// Shows a progress dialog that onPageFinished below dismisses once a page finishes.
		Util.showProDialog(MyFacebook.this);

		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				webView.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {

				// Set progress dialog status here
				Util.dimissProDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {

			}


		});

		myWebView.loadUrl(url);


	}

	/**
	 * Runs its work through lvCollaborator.post so the adapter swap happens on the UI thread; each
	 * call builds a fresh adapter over postList rather than updating the old one.
	 */
	public void setlist(){
		if(postList.size()<=0){

		}
		lvCollaborator.post(new Runnable() {

			@Override
			public void run() {
				lvCollaborator.invalidateViews();
				adapter = new FacebookAdapter(MyFacebook.this,postList);
				lvCollaborator.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		});
	}

	// Opens pages requested via window.open in a separate WebView on top of the parent one
	public class PopupWebChromeClient extends WebChromeClient {

		/**
		 * activity creates popup views; parentWebView is hidden while a popup is open; container
		 * is the layout popups are added to and removed from.
		 */
		protected Activity activity;
		protected WebView popupView;
		protected WebView parentWebView;
		protected RelativeLayout container;

		PopupWebChromeClient(Activity activity,WebView myWebView,RelativeLayout container) {
			this.activity = activity;
			this.parentWebView=myWebView;
			this.container=container;
		}

		/**
		 * Plain WebViewClient subclass; its constructor ignores both arguments, so popups get the
		 * default WebViewClient behavior.
		 */
		private class ApkfWebViewClient extends WebViewClient {
			public ApkfWebViewClient(Activity activity, boolean b) {
			}
		}

		/**
		 * Hides the page, builds a JavaScript-enabled popup that reuses this chrome client so its
		 * own window.open and window.close calls return here, and fills container with it. The
		 * popup is handed back through the WebViewTransport in resultMsg, and sendToTarget lets
		 * WebView load the new window into it; returning true reports that a window was made.
		 * popupView keeps only the most recent popup.
		 */
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
									  boolean isUserGesture, Message resultMsg) {

			parentWebView.setVisibility(View.GONE);
			popupView = new WebView (activity);
			popupView.getSettings().setJavaScriptEnabled(true);
			popupView.setWebChromeClient(this);
			popupView.setWebViewClient(new ApkfWebViewClient(activity,true));

			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);

			popupView.setLayoutParams(contentParams);
			container.addView(popupView);
			WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
			transport.setWebView(popupView);
			resultMsg.sendToTarget();
			return true;
		}


		@Override
		public void onCloseWindow (WebView window){

			// popupView must already exist, so this relies on onCreateWindow having run first.
			popupView.setVisibility(View.GONE);
			parentWebView.setVisibility(View.VISIBLE);
			// The closing window is removed and destroyed only when it is not the page itself, so
			// the page WebView stays usable.
			if (window != parentWebView) {
				container.removeView(window);
				window.destroy();
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.imgBtnAMSBack) {
			// Finishes the activity, then hides the soft keyboard.
			finish();
			Util.hideKeyBordOnStartup(MyFacebook.this);
		}

	}
	public String changeUrl(String href)
	{
		if(!href.startsWith("www.") && !href.startsWith("http://") && !href.startsWith("https://")){
			href = "www." + href;
		}
		if(!href.startsWith("http://") && !href.startsWith("https://")) {
			href = "http://" + href;
		}
		return href;
	}
}
