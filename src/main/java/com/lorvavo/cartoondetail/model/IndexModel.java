/*
 * Builds and posts the advertisement and reporting requests. Each method sets the current user
 * token through setPm, fills a RequestParams, and hands it with the URL and the handler to
 * setModel before calling post.
 */
package com.lorvavo.cartoondetail.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

public class IndexModel extends NetworkBaseModel {
    public IndexModel(Context context) {
        this.context = context;
    }

    /**
     * 首页广告
     *
     * @param res
     * @return
     */
    public RequestHandle advertisement(ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        // Empty parameter set: this call sends no fields of its own.
        RequestParams pm = new RequestParams();

        return setModel(pm, "https://api.service.example/index/advertisement", res).post();
    }

    /**
     * 举报
     *
     * @param uid
     * @param idvalue 举报模块对应的主id，例如动漫的id，关联下面的type
     * @param idtype  动漫=>anime 漫画=>cartoon ACG资讯=>acg tags点自己添加的标签=>tag 动漫评论=>animreview 漫画评论=>cartoonreview 图评论=>tagreview 墙纸=>wallpaper 帖子=>bbs 帖子回复=>bbsreply
     * @param res
     * @return
     */
    public RequestHandle reporting(String uid, String idvalue, String idtype, ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        // Fields pass through addParams, so an empty idvalue or idtype is omitted rather than sent
        // blank.
        addParams(pm, "uid", uid);
        addParams(pm, "idvalue", idvalue);
        addParams(pm, "idtype", idtype);

        return setModel(pm, "https://api.service.example/index/reporting", res).post();
    }


    /**
     * Strings are added only when non-empty, and JSONObject values are put as objects; null and
     * other types, such as an Integer, are dropped.
     */
    private void addParams(RequestParams pm, String key, Object value) {
        if (value != null) {
            if (value instanceof JSONObject) {
                pm.put(key, value);
            } else if (value instanceof String) {
                if (!TextUtils.isEmpty((String) value)) {
                    pm.add(key, (String) value);
                }
            }
        }
    }
}
