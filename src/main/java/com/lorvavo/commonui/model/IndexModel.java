package com.lorvavo.commonui.model;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

/**
 * 首页信息
 */

public class IndexModel extends NetworkBaseModel {

    public IndexModel(Context context) {
        this.context = context;
    }

    /**
     * type	是	String	客户端类型，ios or android
     * version	是	String	客户端版本，例：1.0
     * channel	是	String	应用渠道类型，例：qihu360，baidu，wandoujia，xiaomi，vivo，oppo，meizu，huawei，qq，none
     * category	是	String	应用类别，例：max，miniA，miniB
     */
    public RequestHandle upgrade(String type, String version, String channel, String category, ResponseHandler res) {
        // The token is read from UserUtils on every call, so a login change between calls is
        // picked up.
        setPm(UserUtils.getToken(context));
        String rOtherPath = "index/upgrade";
        RequestParams rp = new RequestParams();
        rp.add("type", type);
        rp.add("version", version);
        rp.add("channel", channel);
        rp.add("category", category);
        // Every endpoint in this model is a POST to the same base URL plus a path.
        return setModel(rp, "https://api.app.example/" + rOtherPath, res).post();
    }

    /**
     * uid	是	String	用户uid
     */
    public RequestHandle signin(String uid, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        String rOtherPath = "index/signin";
        RequestParams rp = new RequestParams();
        rp.add("uid", uid);
        return setModel(rp, "https://api.app.example/" + rOtherPath, res).post();
    }


    /**
     * feedback_type	是	String	意见类型，expert、room、integral、other
     * att_id	否	String	专家或者直播间唯一ID
     * content	是	String	反馈信息
     * account_qq	否	String	反馈用户QQ
     * account_mobile	否	String	反馈用户手机
     */
    public RequestHandle feedback(String feedback_type, String att_id, String content, String account_qq, String account_mobile, ResponseHandler res) {
        // att_id, account_qq and account_mobile are optional and are added exactly as the caller
        // passes them.
        setPm(UserUtils.getToken(context));
        String rOtherPath = "index/feedback";
        RequestParams rp = new RequestParams();
        rp.add("feedback_type", feedback_type);
        rp.add("att_id", att_id);
        rp.add("content", content);
        rp.add("account_qq", account_qq);
        rp.add("account_mobile", account_mobile);
        return setModel(rp, "https://api.app.example/" + rOtherPath, res).post();
    }
}
