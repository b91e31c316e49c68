/*
 * Keeps each navigated link inside the same WebView, and once a page finishes loading, scrolls it
 * down to y 60 if it sits above that.
 */
package com.LEO.Mr_Bartender;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RecipeWebViewClient extends WebViewClient {
    final KitchenFragment kitchenFragment;

    RecipeWebViewClient(KitchenFragment kitchen) {
        this.kitchenFragment = kitchen;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        // Returning true tells WebView this load was already handled here.
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (webView.getScrollY() < 60) {
            webView.scrollTo(0, 60);
        }
    }
}
