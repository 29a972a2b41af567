/*
 * An overlay holding one WebView that shows push pages. loadUrl starts the load and makes the
 * overlay visible in the same call. Page errors go to the shared error logger at ERROR level,
 * which at the default threshold also posts them to the report URL.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.SGErrorLogger;

public class SGPushOverlayContainer extends FrameLayout {
    private final WebView webView;

    public SGPushOverlayContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                SGErrorLogger.getInstance(getContext()).log(Log.ERROR, "push page " + failingUrl + " failed: " + description);
            }
        });
        addView(webView);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
        // Visibility is set right after the load starts, so the overlay shows while the page is
        // still loading.
        setVisibility(VISIBLE);
    }
}
