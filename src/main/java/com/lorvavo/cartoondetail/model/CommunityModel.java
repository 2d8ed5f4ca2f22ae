/*
 * Builds and posts requests for the community endpoints. Each method hands the current user token
 * to setPm and fills a new RequestParams, then passes it with the endpoint URL and the handler to
 * setModel and calls post. The methods from forum through poll call pm.add directly, so no
 * empty-value filtering happens there. From posts onward, fields go through addParams, which skips
 * null and empty strings.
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

public class CommunityModel extends NetworkBaseModel {
    /**
     * Within this class, the context is used only to fetch the user token.
     */
    public CommunityModel(Context context) {
        this.context = context;
    }

    /**
     * 社区论坛分类
     *
     * @param uid
     * @param res
     * @return
     */
    public RequestHandle forum(String uid, ResponseHandler res) {
        // The token is read at call time and set on the base model before the request is built.
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        // Added without addParams, so an empty uid is not filtered out as it would be in the
        // methods further down.
        pm.add("uid", uid);
        return setModel(pm, "https://api.service.example/Community/forum", res).post();
    }

    /**
     * 版块的加入
     *
     * @param uid
     * @param fid
     * @param res
     * @return
     */
    public RequestHandle join(String uid, String fid, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        pm.add("uid", uid);
        // join and logout send identical fields; only the URL tells them apart.
        pm.add("fid", fid);
        return setModel(pm, "https://api.service.example/Community/join", res).post();
    }

    /**
     * 版块的退出
     *
     * @param uid
     * @param fid
     * @param res
     * @return
     */
    public RequestHandle logout(String uid, String fid, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        pm.add("uid", uid);
        pm.add("fid", fid);
        return setModel(pm, "https://api.service.example/Community/logout", res).post();
    }

    /**
     * 帖子详情
     *
     * @param uid
     * @param pid
     * @param isAuthor
     * @param lastId
     * @param pageSize
     * @param page
     * @param res
     * @return
     */
    public RequestHandle detail(String uid,
                                String pid,
                                String isAuthor,
                                String lastId,
                                String pageSize,
                                String page,
                                ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        pm.add("uid", uid);
        pm.add("pid", pid);
        // All six fields go straight to pm.add, so passing "" for lastId still reaches the request
        // builder, unlike in posts, where addParams would drop it.
        pm.add("isAuthor", isAuthor);
        pm.add("lastId", lastId);
        pm.add("pageSize", pageSize);
        pm.add("page", page);
        return setModel(pm, "https://api.service.example/Community/detail", res).post();
    }

    /**
     * 社区发帖删除
     *
     * @param uid
     * @param cid
     * @param res
     * @return
     */
    public RequestHandle delete(String uid, String cid, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        pm.add("uid", uid);
        // This call uses cid, whereas detail and poll use pid.
        pm.add("cid", cid);
        return setModel(pm, "https://api.service.example/Community/delete", res).post();
    }

    /**
     * 点赞和取消点赞
     *
     * @param uid
     * @param action
     * @param id
     * @param res
     * @return
     */
    public RequestHandle appreciation(String uid, String action, String id, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        pm.add("uid", uid);
        // action is posted as given, with no check of its value here; favorite below has the same
        // uid/action/id shape.
        pm.add("action", action);
        pm.add("id", id);
        return setModel(pm, "https://api.service.example/Community/appreciation", res).post();
    }

    /**
     * 收藏和取消收藏
     *
     * @param uid
     * @param action
     * @param id
     * @param res
     * @return
     */
    public RequestHandle favorite(String uid, String action, String id, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        pm.add("uid", uid);
        pm.add("action", action);
        // Same three fields as appreciation; only the endpoint differs.
        pm.add("id", id);
        return setModel(pm, "https://api.service.example/Community/favorite", res).post();
    }

    /**
     * 投票接口
     *
     * @param uid
     * @param pid
     * @param option_id
     * @param res
     * @return
     */
    public RequestHandle poll(String uid, String pid, String option_id, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        RequestParams pm = new RequestParams();
        pm.add("uid", uid);
        pm.add("pid", pid);
        // One option_id per request, posted as given.
        pm.add("option_id", option_id);
        return setModel(pm, "https://api.service.example/Community/poll", res).post();
    }

    /**
     * 详情界面评论，评论多条回复以及我的评论多条回复
     *
     * @param uid
     * @param action       comment=>评论 reply=>多条回复 user=>我的评论
     * @param fid
     * @param lastId
     * @param lastDate
     * @param pageSize
     * @param res
     * @return
     */
    public RequestHandle posts(String uid,
                               String action,
                               String fid,
                               String lastId,
                               String lastDate,
                               String pageSize,
                               ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        // From here on every field goes through addParams, so with lastId null and lastDate ""
        // only uid, action, fid and pageSize are posted, each only if non-empty.
        addParams(pm, "uid", uid);
        addParams(pm, "action", action);
        addParams(pm, "fid", fid);
        addParams(pm, "lastId", lastId);
        addParams(pm, "lastDate", lastDate);
        addParams(pm, "pageSize", pageSize);
        return setModel(pm, "https://api.service.example/Community/posts", res).post();
    }

    /**
     * 反馈回复收藏点赞
     *
     * @param uid
     * @param lastId
     * @param pageSize
     * @param res
     * @return
     */
    public RequestHandle feedback(String uid,
                                  String lastId,
                                  String pageSize,
                                  ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        // lastId and pageSize are optional; either one is omitted when empty.
        addParams(pm, "uid", uid);
        addParams(pm, "lastId", lastId);
        addParams(pm, "pageSize", pageSize);
        return setModel(pm, "https://api.service.example/Community/feedback", res).post();
    }

    /**
     * 我的发布 我的收藏 我的跟帖 我的活动
     *
     * @param uid
     * @param action
     * @param lastId
     * @param pageSize
     * @param res
     * @return
     */
    public RequestHandle info(String uid,
                              String action,
                              String fid,
                              String lastId,
                              String pageSize,
                              String isReport,
                              ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        // Six optional fields; with fid and isReport null, the request carries only uid, action,
        // lastId and pageSize.
        addParams(pm, "uid", uid);
        addParams(pm, "action", action);
        addParams(pm, "fid", fid);
        addParams(pm, "lastId", lastId);
        addParams(pm, "pageSize", pageSize);
        addParams(pm, "isReport", isReport);
        return setModel(pm, "https://api.service.example/Community/info", res).post();
    }

    /**
     * 活动动态
     *
     * @param uid
     * @param aid
     * @param lastId
     * @param pageSize
     * @param res
     * @return
     */
    public RequestHandle activity(String uid,
                                  String aid,
                                  String lastId,
                                  String pageSize,
                                  ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        addParams(pm, "uid", uid);
        addParams(pm, "aid", aid);
        // aid, lastId and pageSize are each omitted when empty.
        addParams(pm, "lastId", lastId);
        addParams(pm, "pageSize", pageSize);
        return setModel(pm, "https://api.service.example/Community/activity", res).post();
    }

    /**
     * 参加活动
     *
     * @param uid
     * @param aid
     * @param username
     * @param mobile
     * @param res
     * @return
     */
    public RequestHandle attend(String uid,
                                String aid,
                                String username,
                                String mobile,
                                ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        addParams(pm, "uid", uid);
        addParams(pm, "aid", aid);
        // username and mobile are posted as given whenever they are non-empty.
        addParams(pm, "username", username);
        addParams(pm, "mobile", mobile);
        return setModel(pm, "https://api.service.example/Community/attend", res).post();
    }

    /**
     * 动漫、ACG资讯，ID查询关联
     *
     * @param action
     * @param keyword
     * @param res
     * @return
     */
    public RequestHandle association(String action,
                                     String keyword,
                                     ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        // This is the only method in this class that posts no uid field.
        addParams(pm, "action", action);
        addParams(pm, "keyword", keyword);
        return setModel(pm, "https://api.service.example/Community/association", res).post();
    }

    /**
     * 搜索 :包括帖子全文搜索，按照时间筛选，活动搜索，会员搜索
     *
     * @param action     search=>帖子全文关键词，activity=>活动搜索，user=>会员搜索
     * @param keyword
     * @param uid
     * @param dataId
     * @param pageSize
     * @param res
     * @return
     */
    public RequestHandle search(String action,
                                String keyword,
                                String uid,
                                String dataId,
                                String pageSize,
                                ResponseHandler res) {
        setPm(UserUtils.getToken(context));

        RequestParams pm = new RequestParams();
        // dataId and pageSize are dropped when empty, like every field added through addParams.
        addParams(pm, "action", action);
        addParams(pm, "keyword", keyword);
        addParams(pm, "uid", uid);
        addParams(pm, "dataId", dataId);
        addParams(pm, "pageSize", pageSize);
        return setModel(pm, "https://api.service.example/Community/search", res).post();
    }

    /**
     * Same filter shape as in the other models, but the object branch checks JSONObject rather
     * than the broader JSON type. A JSONArray passed here would therefore be dropped, not put.
     * Strings are added only when non-empty, so ("fid", "") adds nothing and ("fid", "3") adds
     * fid=3.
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
