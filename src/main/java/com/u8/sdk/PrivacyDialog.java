/*
 * Shows a full-screen, non-cancelable dialog with a web page loaded from a given URL and two
 * buttons whose click handlers callers attach. The layout and view IDs are looked up by resource
 * name at runtime, and Back steps through the page's history before falling back to normal dialog
 * handling.
 */
package com.u8.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class PrivacyDialog extends Dialog {

    WebView mWebView;
    Button okBtn, cancelBtn;

    public PrivacyDialog(Context context, String url) {
        super(context);
        setCancelable(false);
        String layoutName = "u8_privacy";
        // getIdentifier resolves the layout by name within the app's package and returns 0 when no
        // such resource exists.
        int layoutID = context.getResources().getIdentifier(layoutName, "layout",
                context.getPackageName());

        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutID);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mWebView = findViewById(context.getResources().getIdentifier("webView", "id", context.getPackageName()));
        mWebView.loadUrl(url);
        // With a WebViewClient set, links tapped in the page load inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        okBtn = findViewById(context.getResources().getIdentifier("button1", "id", context.getPackageName()));
        cancelBtn = findViewById(context.getResources().getIdentifier("button2", "id", context.getPackageName()));
    }

    public void setOkListener(View.OnClickListener listener) {
        okBtn.setOnClickListener(listener);
    }


    public void setCancelListener(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior
        return super.onKeyDown(keyCode, event);
    }

}
