package com.u8.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Full-screen dialog that shows title above url in a WebView. The back key closes it.
 */
public class AgreementWebviewDialog extends Dialog {

    WebView mWebView;

    public AgreementWebviewDialog(Context context, String title, String url) {
        super(context);
        setTitle(title);
        mWebView = new WebView(context);
        setContentView(mWebView);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
    }
}
