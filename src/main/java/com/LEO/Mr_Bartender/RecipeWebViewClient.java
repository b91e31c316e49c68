package com.LEO.Mr_Bartender;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RecipeWebViewClient extends WebViewClient {
    final KitchenFragment activity;

    RecipeWebViewClient(KitchenFragment kitchen) {
        this.activity = kitchen;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        webView.loadUrl(str);
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // After each page load, scrolls down to at least 60 pixels. Pages already scrolled further
        // stay where they are.
        if (webView.getScrollY() < 60) {
            webView.scrollTo(0, 60);
        }
    }
}
