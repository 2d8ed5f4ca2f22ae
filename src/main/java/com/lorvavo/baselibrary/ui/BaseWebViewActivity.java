/*
 * Web-page activity that turns on JavaScript and DOM storage for the subclass's WebView and
 * forwards its navigation, start, finish and error callbacks to overridable hooks that do nothing
 * by default. The WebView must already be in the layout when initViews runs, because getWebView is
 * called right after the base wiring.
 */
package com.lorvavo.baselibrary.ui;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base for web pages. The subclass hands over the layout's WebView through getWebView; initViews
 * sets it up and routes the page events to the onPage* hooks. loadURL opens a page.
 */
public abstract class BaseWebViewActivity extends BaseActivity {

    /**
     * Set in initViews, so loadURL works only after the onCreate init steps have run.
     */
    protected WebView webView;

    /**
     * Must return a non-null view from the content layout, because initViews uses it at once.
     */
    protected abstract WebView getWebView();

    @Override
    protected void initViews() {
        super.initViews();
        webView = getWebView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage lets pages use localStorage; without it, pages that rely on it may not work.
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView.
                onResponseUrlArriaved(url);
                // Returning false lets the WebView load the URL itself, so the hook is told about
                // the navigation but cannot block it.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onPageloadStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoadFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                onPageloadReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // The request and response are dropped, so the hook cannot tell which resource
                // failed or what its status was.
                onPageloadReceivedHttpError();
            }
        });
    }

    protected void loadURL(String url) {
        webView.loadUrl(url);
    }

    protected void onResponseUrlArriaved(String url) {
    }

    protected void onPageloadStarted(String url) {
    }

    protected void onPageLoadFinished(String url) {
    }

    protected void onPageloadReceivedHttpError() {
    }

    protected void onPageloadReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
