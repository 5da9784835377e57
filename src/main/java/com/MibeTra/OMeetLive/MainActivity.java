/*
 * Shows the chat site in a CustomWebView: onCreate inflates the layout, turns on JavaScript, keeps
 * navigation inside the view, grants whatever the page requests, then loads the site.
 */
package com.MibeTra.OMeetLive;

import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        CustomWebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links on the site open inside this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Start made the user grant camera and microphone; the chat page gets them too.
                request.grant(request.getResources());
            }
        });
        // Loading comes last so the settings and both clients above already apply to the first
        // page.
        webView.loadUrl("https://app.example/");
    }
}
