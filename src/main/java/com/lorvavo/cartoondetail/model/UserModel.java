/*
 * Sends the signed-in user's account requests (mobile change, profile and push settings, posts,
 * another user's page, relations, follows, settings, points and messages) as POST calls. Every
 * request method follows the same order: it hands the stored token to setPm, collects fields
 * through addParams, then calls setModel with the endpoint and the caller's ResponseHandler and
 * posts. Results come back only through that ResponseHandler. The returned RequestHandle is the
 * caller's handle on the request in flight.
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

public class UserModel extends NetworkBaseModel {

    /**
     * Stores the Context in the inherited context field. Every request method reads the token
     * through it, so it must not be null.
     */
    public UserModel(Context context) {
        this.context = context;
    }

    /*
     *修改手机号
    */
    public RequestHandle modifymobile(String uid, String password, String mobile, ResponseHandler responseHandler) {
        // The token is read at call time, not at construction, so a login or logout between calls
        // affects the next request.
        setPm(UserUtils.getToken(context));
        RequestParams requestParams = new RequestParams();
        addParams(requestParams, "uid", uid);
        addParams(requestParams, "password", password);
        addParams(requestParams, "mobile", mobile);
        // Keeping the returned RequestHandle lets the caller cancel this post while it is still
        // running.
        RequestHandle requestHandle = setModel(requestParams, "https://api.comic.example/user/modifymobile", responseHandler).post();
        return requestHandle;
    }
    /*
    *修改用户资料
   */
    public RequestHandle modify(String uid, String username,String gender,String introduce, ResponseHandler responseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams requestParams = new RequestParams();
        addParams(requestParams, "uid", uid);
        addParams(requestParams, "username", username);
        addParams(requestParams, "gender", gender);
        addParams(requestParams, "introduce", introduce);
        RequestHandle requestHandle = setModel(requestParams, "https://api.comic.example/user/modify", responseHandler).post();
        return requestHandle;
    }

    /**
     * Posts only uid and is_push to the same user/modify endpoint that modify uses. The username,
     * gender and introduce fields are simply absent from this body.
     */
    public RequestHandle modifyMsgSetting(String uid, String is_push,  ResponseHandler responseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams requestParams = new RequestParams();
        addParams(requestParams, "uid", uid);
        addParams(requestParams, "is_push", is_push);
        RequestHandle requestHandle = setModel(requestParams, "https://api.comic.example/user/modify", responseHandler).post();
        return requestHandle;
    }

    /**
     * lastId, lastDate and pageSize are sent as given. Because addParams drops empty strings,
     * leaving lastId and lastDate empty sends no cursor fields at all.
     */
    public RequestHandle posts(String uid, String action,String lastId,String lastDate,String pageSize, ResponseHandler responseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams requestParams = new RequestParams();
        addParams(requestParams, "uid", uid);
        addParams(requestParams, "action", action);
        addParams(requestParams, "lastId", lastId);
        addParams(requestParams, "lastDate", lastDate);
        addParams(requestParams, "pageSize", pageSize);
        RequestHandle requestHandle = setModel(requestParams, "https://api.comic.example/user/posts", responseHandler).post();
        return requestHandle;
    }

    /*
    *个人中心
   */
    public RequestHandle hiscenter(String uid, String hisuid,String action,String lastId,String page,String pageSize, ResponseHandler responseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams requestParams = new RequestParams();
        addParams(requestParams, "uid", uid);
        addParams(requestParams, "hisuid", hisuid);
        addParams(requestParams, "action", action);
        addParams(requestParams, "lastId", lastId);
        addParams(requestParams, "page", page);
        addParams(requestParams, "pageSize", pageSize);
        RequestHandle requestHandle = setModel(requestParams, "https://api.comic.example/user/hiscenter", responseHandler).post();
        return requestHandle;
    }

    /*
     *个人信息关系
    */
    public RequestHandle relations(String uid, String relations, String lastId,String pageSize, ResponseHandler responseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams requestParams = new RequestParams();
        addParams(requestParams, "uid", uid);
        addParams(requestParams, "relations", relations);
        addParams(requestParams, "lastId", lastId);
        addParams(requestParams, "pageSize", pageSize);
        RequestHandle requestHandle = setModel(requestParams, "https://api.comic.example/user/relations", responseHandler).post();
        return requestHandle;
    }

    /*
     *用户关注
    */
    public RequestHandle follow(String uid, String username, String followuid,String followusername, ResponseHandler responseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams requestParams = new RequestParams();
        addParams(requestParams, "uid", uid);
        addParams(requestParams, "username", username);
        addParams(requestParams, "followuid", followuid);
        addParams(requestParams, "followusername", followusername);
        RequestHandle requestHandle = setModel(requestParams, "https://api.comic.example/user/follow", responseHandler).post();
        return requestHandle;
    }

    /*
     *用户设置，key为设置属性名
    */
    public RequestHandle setting(String uid, String key,String val, ResponseHandler responseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams requestParams = new RequestParams();
        addParams(requestParams, "uid", uid);
        addParams(requestParams, key, val);
        RequestHandle requestHandle = setModel(requestParams, "https://api.comic.example/user/setting", responseHandler).post();
        return requestHandle;
    }

    /*
    *用户积分
   */
    public RequestHandle integral(String uid, String page,String pageSize, ResponseHandler responseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams requestParams = new RequestParams();
        addParams(requestParams, "uid", uid);
        addParams(requestParams, "page", page);
        addParams(requestParams, "pageSize", pageSize);
        RequestHandle requestHandle = setModel(requestParams, "https://api.comic.example/user/integral", responseHandler).post();
        return requestHandle;
    }

    /*
     *用户消息
    */
    public RequestHandle message(String uid,String action, String page,String pageSize, ResponseHandler responseHandler) {
        setPm(UserUtils.getToken(context));
        RequestParams requestParams = new RequestParams();
        addParams(requestParams, "uid", uid);
        addParams(requestParams, "action", action);
        addParams(requestParams, "page", page);
        addParams(requestParams, "pageSize", pageSize);
        RequestHandle requestHandle = setModel(requestParams, "https://api.comic.example/user/message", responseHandler).post();
        return requestHandle;
    }

    /**
     * Filters values before they reach the body. null is skipped, a JSONObject is stored whole
     * with put, and a String is added only when non-empty. Any other type is dropped without
     * notice. For example, modify with gender "" and introduce null posts only uid and username.
     */
    private void addParams(RequestParams requestParams, String key, Object value) {
        if (value != null) {
            if (value instanceof JSONObject) {
                requestParams.put(key, value);
            } else {
                if (value instanceof String) {
                    if (!TextUtils.isEmpty((String) value)) {
                        requestParams.add(key, (String) value);
                    }
                }
            }
        }
    }

}
