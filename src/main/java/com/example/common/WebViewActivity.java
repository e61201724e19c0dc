/*
 * Screen that reads two string extras from its start intent in onCreate: the title goes to the
 * shared toolbar helper, and the url is loaded once into the layout's WebView.
 */
package com.example.common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page of the "url" extra in a WebView, under a toolbar titled with the "title" extra.
 */
public class WebViewActivity extends AppCompatActivity {

    private Activity activity;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        activity = WebViewActivity.this;
        Methods.toolbar(activity, getIntent().getStringExtra("title"));

        webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
