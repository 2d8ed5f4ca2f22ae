/*
 * Sends a POST to index/share with the user's uid and the content type. The stored token is set
 * through setPm before setModel builds the request, and the RequestHandle is returned.
 */
package com.lorvavo.commonui.model;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

/**
 * 分享信息
 */

public class ShareModel extends NetworkBaseModel {

    String screen = "1";

    public ShareModel(Context context) {
        this.context = context;
    }

    /**
     * uid	是	String	用户UID
     * type	是	String	分享内容类型，类型为room或expert，用户分享榜单时，也为room或expert
     */
    public RequestHandle getshareinfo(String uid, String type, ResponseHandler res) {
        // Read on each call, so the token stored at that moment is used.
        setPm(UserUtils.getToken(context));
        String rOtherPath = "index/share";
        RequestParams rp = new RequestParams();
        rp.add("uid", uid);
        rp.add("type", type);
        return setModel(rp, "https://api.app.example/" + rOtherPath, res).post();
    }
}
