/*
 * Builds and posts requests for the cartoon and tag endpoints on top of NetworkBaseModel. Every
 * public method follows the same order: it hands the current user token to setPm and fills a fresh
 * RequestParams through addParams, which drops null and empty strings. It then passes the params,
 * the endpoint URL and the response handler to setModel and calls post, returning the request's
 * handle. Within this class, the Context given to the constructor is used only to look up that
 * token.
 */
package com.lorvavo.cartoondetail.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

public class CartoonModel extends NetworkBaseModel {

    /**
     * Stored in the field inherited from NetworkBaseModel; every request method passes it to
     * UserUtils.getToken.
     */
    public CartoonModel(Context context) {
        this.context = context;
    }

    // 首页接口
    public RequestHandle index(ResponseHandler res) {
        // The token is read at call time and handed to the base model before setModel builds the
        // request.
        setPm(UserUtils.getToken(context));

        // Empty parameter set: this call sends no fields of its own.
        RequestParams pm = new RequestParams();

        return setModel(pm, "https://api.service.example/cartoon/index/", res).post();
    }

    /**
     * 漫画详情
     *
     * @param uid
     * @param cartoon_id
     * @param lastId
     * @param pageSize
     * @param res
     * @return
     */
    public RequestHandle info(String uid, String cartoon_id, String lastId, String pageSize, ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        // addParams omits null or empty values, so with lastId "" and pageSize "20" the body
        // carries pageSize=20 but no lastId key at all.
        addParams(pm, "uid", uid);
        addParams(pm, "cartoon_id", cartoon_id);
        addParams(pm, "lastId", lastId);
        addParams(pm, "pageSize", pageSize);
        // The handle comes from post(); callers can keep it to track or cancel the request.
        return setModel(pm, "https://api.service.example/cartoon/info", res).post();
    }

    /**
     * 获取选集里面漫画对应的详情
     *
     * @param uid
     * @param cartoon_id
     * @param anthology
     * @param uuid
     * @param res
     * @return
     */
    public RequestHandle anthology(String uid, String cartoon_id, String anthology, String uuid, ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        addParams(pm, "uid", uid);
        addParams(pm, "cartoon_id", cartoon_id);
        // All four fields are strings, so none of them take the JSON branch of addParams.
        addParams(pm, "anthology", anthology);
        addParams(pm, "uuid", uuid);
        return setModel(pm, "https://api.service.example/cartoon/anthology", res).post();
    }

    /**
     * 漫画评论
     *
     * @param uid
     * @param cartoon_id
     * @param content
     * @param review_style
     * @param res
     * @return
     */
    public RequestHandle doreview(String uid, String cartoon_id, String content, String review_style, String review_story, ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        addParams(pm, "uid", uid);
        addParams(pm, "cartoon_id", cartoon_id);
        addParams(pm, "content", content);
        addParams(pm, "review_style", review_style);
        // review_story is sent alongside review_style, and like every other field it is left out
        // entirely when empty.
        addParams(pm, "review_story", review_story);

        return setModel(pm, "https://api.service.example/cartoon/doreview", res).post();
    }

    /**
     * 漫画评论回复
     *
     * @param uid
     * @param cartoon_id
     * @param review_id
     * @param username
     * @param message
     * @param reply_uid
     * @param reply_username
     * @param reply_id
     * @param res
     * @return
     */
    public RequestHandle doreply(String uid, String cartoon_id, String review_id, String username, String message, String reply_uid, String reply_username, String reply_id, ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        // Eight fields, each filtered by addParams; passing null for reply_uid, reply_username and
        // reply_id sends only the other five.
        addParams(pm, "uid", uid);
        addParams(pm, "cartoon_id", cartoon_id);
        addParams(pm, "review_id", review_id);
        addParams(pm, "username", username);
        addParams(pm, "message", message);
        addParams(pm, "reply_uid", reply_uid);
        addParams(pm, "reply_username", reply_username);
        addParams(pm, "reply_id", reply_id);

        return setModel(pm, "https://api.service.example/cartoon/doreply", res).post();
    }

    /**
     * 评论列表
     *
     * @param uid
     * @param review_id
     * @param res
     * @return
     */
    public RequestHandle review(String uid, String review_id, ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        addParams(pm, "uid", uid);
        addParams(pm, "review_id", review_id);

        return setModel(pm, "https://api.service.example/cartoon/review", res).post();
    }

    /**
     * 对评论点赞
     *
     * @param uid
     * @param id
     * @param res
     * @return
     */
    public RequestHandle appreciation(String uid, String id, ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        addParams(pm, "uid", uid);
        addParams(pm, "id", id);

        // Same fields as tagAppreciation below, but this posts to the cartoon endpoint rather than
        // the tags one.
        return setModel(pm, "https://api.service.example/cartoon/appreciation", res).post();
    }

    /**
     * 对漫画标签点赞
     *
     * @param uid
     * @param id
     * @param res
     * @return
     */
    public RequestHandle tagAppreciation(String uid, String id, ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        addParams(pm, "uid", uid);
        addParams(pm, "id", id);

        // Identical fields to appreciation; only the endpoint differs.
        return setModel(pm, "https://api.service.example/tags/appreciation", res).post();
    }

    /**
     * 我的收藏
     *
     * @param uid
     * @param res
     * @return
     */
    public RequestHandle favorite(String uid, ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        addParams(pm, "uid", uid);

        return setModel(pm, "https://api.service.example/cartoon/favorite", res).post();
    }

    /**
     * 取消收藏
     *
     * @param uid
     * @param cartoon_id
     * @param res
     * @return
     */
    public RequestHandle cancelfavorite(String uid, String cartoon_id, ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        addParams(pm, "uid", uid);
        addParams(pm, "cartoon_id", cartoon_id);

        return setModel(pm, "https://api.service.example/cartoon/cancelfavorite", res).post();
    }

    /**
     * 我的足迹
     *
     * @param uid
     * @param res
     * @return
     */
    public RequestHandle history(String uid, ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        addParams(pm, "uid", uid);

        return setModel(pm, "https://api.service.example/cartoon/history", res).post();
    }

    /**
     * 这个星期漫画 、下个星期些什么及新增的墙纸
     *
     * @param uid
     * @param res
     * @return
     */
    public RequestHandle issue(String uid, ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        addParams(pm, "uid", uid);

        return setModel(pm, "https://api.service.example/cartoon/issue", res).post();
    }

    /**
     * 即将上映
     *
     * @param res
     * @return
     */
    public RequestHandle preparation(ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();

        return setModel(pm, "https://api.service.example/cartoon/preparation", res).post();
    }

    /**
     * 想看漫画
     *
     * @param uid
     * @param issue_id
     * @param res
     * @return
     */
    public RequestHandle wantview(String uid, String issue_id, ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();

        addParams(pm, "uid", uid);
        addParams(pm, "issue_id", issue_id);

        return setModel(pm, "https://api.service.example/cartoon/wantview", res).post();
    }

    /**
     * 漫画集成分举报
     *
     * @param uid
     * @param uuid
     * @param cartoon_id
     * @param anthology_id
     * @param chapter_id
     * @param res
     * @return
     */
    public RequestHandle report(String uid, String uuid, String cartoon_id, String anthology_id, String chapter_id, ResponseHandler res) {
        // Each field is dropped when empty, so a call with anthology_id and chapter_id empty sends
        // only uid, uuid and cartoon_id.
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        addParams(pm, "uid", uid);
        addParams(pm, "uuid", uuid);
        addParams(pm, "cartoon_id", cartoon_id);
        addParams(pm, "anthology_id", anthology_id);
        addParams(pm, "chapter_id", chapter_id);
        return setModel(pm, "https://api.service.example/cartoon/report", res).post();
    }

    /**
     * 点标签
     *
     * @param uid
     * @param cartoon_id
     * @param name
     * @param chapter_id
     * @param position_x
     * @param position_y
     * @param position
     * @param res
     * @return
     */
    public RequestHandle dotags(String uid, String cartoon_id, String name, String chapter_id, String position_x, String position_y, String position, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        addParams(pm, "uid", uid);
        addParams(pm, "cartoon_id", cartoon_id);
        addParams(pm, "name", name);
        addParams(pm, "chapter_id", chapter_id);
        // Coordinates and position travel as strings, so callers must format numbers themselves;
        // for example, String.valueOf(0.42f) gives "0.42".
        addParams(pm, "position_x", position_x);
        addParams(pm, "position_y", position_y);
        addParams(pm, "position", position);
        return setModel(pm, "https://api.service.example/tags/dotags", res).post();
    }

    /**
     * 点标签的评论列表
     *
     * @param uid
     * @param tags_id
     * @param res
     * @return
     */
    public RequestHandle info(String uid, String tags_id, ResponseHandler res) {
        // This overloads info by arity: the three-argument form posts to the tags endpoint and the
        // five-argument form to the cartoon one, so the argument count decides the URL.
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        addParams(pm, "uid", uid);
        addParams(pm, "tags_id", tags_id);
        return setModel(pm, "https://api.service.example/tags/info", res).post();
    }

    /**
     * 点标签评论与回复
     *
     * @param uid
     * @param tags_id
     * @param username
     * @param message
     * @param reply_id
     * @param reply_uid
     * @param reply_username
     * @param res
     * @return
     */
    public RequestHandle doreplyTag(String uid, String tags_id, String username, String message, String reply_id, String reply_uid, String reply_username, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        // The signature takes reply_id before reply_uid, an order that differs from doreply, so
        // arguments must be matched by name and not by position.
        addParams(pm, "uid", uid);
        addParams(pm, "tags_id", tags_id);
        addParams(pm, "username", username);
        addParams(pm, "message", message);
        addParams(pm, "reply_uid", reply_uid);
        addParams(pm, "reply_username", reply_username);
        addParams(pm, "reply_id", reply_id);
        return setModel(pm, "https://api.service.example/tags/doreply", res).post();
    }

    /**
     * Shared filter for every request field in this class. Only two kinds of value are sent:
     * fastjson JSON values go through put, and strings go through add only when non-empty. Null,
     * "" and any other type are dropped without error; for example, ("uid", "7") adds uid=7, while
     * ("uid", "") and ("uid", 7) add nothing.
     */
    private void addParams(RequestParams pm, String key, Object value) {
        if (value != null) {
            if (value instanceof JSON) {
                // put stores the JSON object itself under the key rather than a text value.
                pm.put(key, value);
            } else if (value instanceof String) {
                if (!TextUtils.isEmpty((String) value)) {
                    pm.add(key, (String) value);
                }
            }
        }
    }
}
