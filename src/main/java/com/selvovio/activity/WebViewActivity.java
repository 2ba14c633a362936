/*
 * Loads the address passed in the WEB_URL extra into a WebView with JavaScript turned on.
 */
package com.selvovio.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvovio.R;
import com.selvovio.util.Constants;

/**
 * Shows the page of the WEB_URL extra; links open inside the same WebView.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        WebView webView = findViewById(R.id.web_view);
        // JavaScript is off by default in a WebView; without this line, scripts on the loaded page
        // would not run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(Constants.Extra.WEB_URL));
    }
}
