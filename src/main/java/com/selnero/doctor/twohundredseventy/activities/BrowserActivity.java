/*
 * Shows the "URL" extra as the title and loads it in a WebView with JavaScript enabled. The back
 * control finishes the screen.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;

/**
 * Shows the page or file at the extra "URL" in a web view.
 */
public class BrowserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity);
        String url = getIntent().getStringExtra("URL");
        ((TextView) findViewById(R.id.appname)).setText(url);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // With no "URL" extra, the page stays blank and the title text is empty.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
