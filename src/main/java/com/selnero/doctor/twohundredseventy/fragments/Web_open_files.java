/*
 * Opens content in a WebView chosen by the "file_path" argument: the bundled instruction.html
 * asset, a contest page with the stored user id appended, or any other value passed to an embedded
 * document viewer as its url. Open_Api loads the content, sets a MyBrowser client and JavaScript,
 * and installs a key listener for the back button. On the contest page back needs two presses
 * within two seconds to leave; elsewhere back walks the web history. MyBrowser keeps every link
 * inside the WebView and shows a progress dialog while non-contest pages load.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Web_open_files extends Fragment {
    WebView web1;
    String file_path = "Blank";
    Bundle bundle;
    ProgressDialog pd;
    /**
     * Set by the first back press on the contest page and cleared two seconds later; while true,
     * the next back press is not consumed.
     */
    boolean back = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.web_open_file, container, false);
        web1 = (WebView) v.findViewById(R.id.webView1);
        Open_Api();
        return v;
    }

    public void Open_Api() {
        // Open_Api does nothing unless the view has been bound, so it must run after web1 is set
        // in onCreateView.
        if (web1 != null) {
            bundle = getArguments();
            // The arguments must hold a non-null "file_path", since equalsIgnoreCase is called on
            // it right away.
            file_path = bundle.getString("file_path");
            if (file_path.equalsIgnoreCase("instruction")) {
                InputStream stream = null;
                try {
                    stream = getActivity().getAssets().open("instruction.html");

                    BufferedReader r = new BufferedReader(new InputStreamReader(stream));
                    StringBuilder total = new StringBuilder();
                    // Each line gets a '\n' appended, so the text always ends with a newline, even
                    // if the file does not.
                    for (String line; (line = r.readLine()) != null; ) {
                        total.append(line).append('\n');
                    }

                    web1.loadDataWithBaseURL(null, total.toString(), "text/html", "UTF-8", null);


                } catch (Exception xxx) {
                    // Any failure in opening or reading is logged and the WebView stays blank; the
                    // stream is still closed in finally.
                    Log.e("ContentValues", "Load assets/page.html", xxx);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } else if (file_path.equalsIgnoreCase("contest")) {
                String user_id = AppPreferences.getInstance(AppGlobals.appContext).getUserId();
                // The user id goes after '#', so it is passed to the page in the fragment part of
                // the URL.
                web1.loadUrl("https://contest.example/doctor/staging_site/contest/#" + user_id);
            } else {
                // file_path is appended as is, without URL encoding, as the viewer's url
                // parameter.
                web1.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + file_path);

            }
            web1.setWebViewClient(new MyBrowser());
            web1.getSettings().setJavaScriptEnabled(true);
            web1.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean backhandledJsonData = false;
                    // On the contest page only ACTION_DOWN of back is handled: a press at 0 s
                    // shows the toast and is consumed; a second press at 1 s returns false so the
                    // host handles it; a press at 3 s is consumed again because the flag was reset
                    // at 2 s.
                    if (file_path.equalsIgnoreCase("contest")) {

                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                                if (!back) {
                                    if (!back) {
                                        Toast.makeText(getActivity(), "Please click BACK again to leave contest", Toast.LENGTH_SHORT).show();
                                        back = true;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                back = false;
                                            }
                                        }, 2000);
                                        backhandledJsonData = true;

                                    }

                                }
                            }

                        }

                    } else {
                        // Outside the contest page, back is consumed only while the WebView has
                        // history; otherwise false lets the host handle it.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && web1.canGoBack()) {
                            web1.goBack();
                            backhandledJsonData = true;

                        }
                    }
                    return backhandledJsonData;
                }
            });
        }
    }

    public class MyBrowser extends WebViewClient {

        ProgressDialog pd;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every navigation inside this WebView
            // instead of opening an external app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Contest pages load without a progress dialog.
            if (!file_path.equalsIgnoreCase("contest")) {
                Util.showProDialog(getActivity());
            }
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {

            // Both dismiss helpers are called; any exception is printed so super.onPageFinished
            // still runs.
            try {
                if (!file_path.equalsIgnoreCase("contest")) {
                    Util.dimissProDialog();
                    Util.dimissProDialog1();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            super.onPageFinished(view, url);
        }
    }

}
