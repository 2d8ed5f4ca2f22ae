/*
 * Shows one web page inside a black top bar with a back button that closes the screen, taking the
 * page address and title from the launching intent's "url" and "title" extras. initConfigs stores
 * the extras, and initViews then calls loadDatas, which hands the stored url to the base class's
 * loadURL, so loading relies on url already having been set. Every page-load callback, whether
 * start, finish, response or error, is answered the same way, by calling onDataArrived.
 */
package com.lorvavo.commonui.usermoduleui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.lorvavo.baselibrary.ui.BaseWebViewActivity;
import com.lorvavo.commonui.R;

public class AppWebViewActivity extends BaseWebViewActivity {


    /**
     * Both fields stay null when the intent carries no extras; when there is a bundle but a key is
     * missing, getString's default makes the field an empty string.
     */
    String url;
    String title;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_webview;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.black;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return false;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.black;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }


    @Override
    public int getTitleColorID() {
        return R.color.white;
    }

    @Override
    public String getTitleString() {
        // A null or empty title falls back to the fixed default heading, so a missing "title"
        // extra still gives the bar a label.
        return TextUtils.isEmpty(title)?"详情":title;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    protected WebView getWebView() {
        return (WebView) findViewById(R.id.webView);
    }

    /**
     * All five load callbacks ignore their arguments and call onDataArrived, so a failed load ends
     * the loading state exactly like a successful one.
     */
    @Override
    protected void onResponseUrlArriaved(String url) {
        onDataArrived();
    }

    @Override
    protected void onPageLoadFinished(String url) {
        onDataArrived();
    }

    @Override
    protected void onPageloadStarted(String url) {
        onDataArrived();
    }

    @Override
    protected void onPageloadReceivedHttpError() {
        onDataArrived();
    }

    @Override
    protected void onPageloadReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        onDataArrived();
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if(getIntent().getExtras()!=null){
            url = getIntent().getExtras().getString("url","");
            title = getIntent().getExtras().getString("title","");
            Log.d("url===",url+"  "+title);
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        loadDatas(false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // The url read in initConfigs is passed through unchanged, so it is null here when the
        // intent had no extras.
        loadURL(url);
    }
}
