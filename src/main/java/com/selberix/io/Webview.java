/*
 * Full-screen WebView activity that loads the url extra and reports every page start as a local
 * broadcast carrying that address under "url", so another component can react to where the page
 * has gone.
 */
package com.selberix.io;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class Webview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app, so each navigation also reaches onPageStarted.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // MainActivity's receiver watches the addresses for the payment redirect
                Intent intent = new Intent(MainActivity.CLOSE_TAB_ACTION);
                intent.putExtra("url", url);
                LocalBroadcastManager.getInstance(Webview.this).sendBroadcast(intent);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
