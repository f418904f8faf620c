/*
 * Shows a web page whose address comes from the launching intent's "stats_path" extra inside a
 * WebView, with a back image that closes the screen. onCreate wires the views and then calls
 * Open_Api. Open_Api loads the address, installs MyBrowser, enables JavaScript and maps the
 * hardware back key to the WebView's own history. MyBrowser keeps every followed link inside the
 * WebView and shows the shared Util progress dialog while each page loads.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.utilities.Util;

public class Reffered_doctor extends BaseActivity {
    ImageView back;
    WebView web1;
    Bundle bundle;
    /**
     * Overwritten by the intent extra in Open_Api; if the extra is absent the field becomes null.
     */
    String file_path = "Blank";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reffered_doctor);
        back = (ImageView) findViewById(R.id.back);
        web1 = (WebView) findViewById(R.id.webView1);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Open_Api();
    }

    public void Open_Api() {
        file_path = getIntent().getStringExtra("stats_path");
        web1.loadUrl(file_path);
        web1.setWebViewClient(new MyBrowser());
        web1.getSettings().setJavaScriptEnabled(true);
        web1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on key-down and only when the WebView has history to
                // return to; otherwise false lets the key pass on to the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && web1.canGoBack()) {
                    web1.goBack();
                    return true;
                }
                return false;
            }
        });
    }

    public class MyBrowser extends WebViewClient {
        ProgressDialog pd;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link into the same view and returning true keeps navigation inside this
            // WebView instead of handing the URL to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs for every page start, including pages reached through links, not only the first
            // load.
            Util.showProDialog(Reffered_doctor.this);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Both Util dismiss helpers are called, and any exception from them is printed so the
            // superclass callback still runs.
            try {
                Util.dimissProDialog();
                Util.dimissProDialog1();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onPageFinished(view, url);
        }
    }
}
