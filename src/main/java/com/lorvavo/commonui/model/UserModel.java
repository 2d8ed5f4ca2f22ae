package com.lorvavo.commonui.model;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.httplibrary.model.NetworkBaseModel;
import com.lorvavo.httplibrary.model.ResponseHandler;

/**
 * 用户信息
 */

public class UserModel extends NetworkBaseModel {
    String screen = "1";

    public UserModel(Context context) {
        this.context = context;
    }

    /**
     * mobile	是	String	手机号
     * image_verifycode	是	String	图形验证码
     * uuid	是	String	设备号
     * action	是	String	动作，例：register
     */
    public RequestHandle sendsmsverifycode(String mobile, String image_verifycode, String uuid, String action, ResponseHandler res) {
        // SMS code requests and checks use index/ paths, while account actions use user/ paths.
        setPm(UserUtils.getToken(context));
        String rOtherPath = "index/verifycode";
        RequestParams rp = new RequestParams();
        rp.add("mobile", mobile);
        rp.add("image_verifycode", image_verifycode);
        rp.add("uuid", uuid);
        rp.add("action", action);
        return setModel(rp, "https://api.app.example/" + rOtherPath, res).post();
    }

    /**
     * mobile	是	String	手机号
     * verify_code	是	String	验证码
     * action	是	String	动作，例：register
     */
    public RequestHandle checksmsverifycode(String mobile, String verify_code, String action, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        String rOtherPath = "index/verification";
        RequestParams rp = new RequestParams();
        rp.add("mobile", mobile);
        rp.add("verify_code", verify_code);
        rp.add("action", action);
        return setModel(rp, "https://api.app.example/" + rOtherPath, res).post();
    }

    /**
     * mobile	是	String	手机号
     * verify_code	是	String	短信验证码
     * password	是	String	密码
     */
    public RequestHandle register(String mobile, String verify_code, String password, ResponseHandler res) {
        // setPm runs on every call, including register and login, using whatever token UserUtils
        // holds at that moment.
        setPm(UserUtils.getToken(context));
        String rOtherPath = "user/register";
        RequestParams rp = new RequestParams();
        rp.add("mobile", mobile);
        rp.add("verify_code", verify_code);
        rp.add("password", password);
        return setModel(rp, "https://api.app.example/" + rOtherPath, res).post();
    }

    /**
     * mobile	是	String	手机号
     * password	是	String	密码
     */
    public RequestHandle forgetpassword(String mobile, String password, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        String rOtherPath = "user/forgetpassword";
        RequestParams rp = new RequestParams();
        rp.add("mobile", mobile);
        rp.add("password", password);
        // Only the mobile number and password are sent; no verification code goes with this
        // request.
        return setModel(rp, "https://api.app.example/" + rOtherPath, res).post();
    }

    /**
     * mobile	是	String	手机号
     * password	是	String	密码
     */
    public RequestHandle login(String mobile, String password, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        String rOtherPath = "user/login";
        RequestParams rp = new RequestParams();
        rp.add("mobile", mobile);
        rp.add("password", password);
        // The password is posted as passed in; this class neither trims nor validates it.
        return setModel(rp, "https://api.app.example/" + rOtherPath, res).post();
    }

    /**
     * bind_account_type	是	String	第三方账号类型
     * bind_account_value	是	String	第三方账号唯一值
     */
    public RequestHandle otherlogin(String bind_account_type, String bind_account_value, ResponseHandler res) {
        setPm(UserUtils.getToken(context));
        String rOtherPath = "user/otherlogin";
        RequestParams rp = new RequestParams();
        rp.add("bind_account_type", bind_account_type);
        rp.add("bind_account_value", bind_account_value);
        return setModel(rp, "https://api.app.example/" + rOtherPath, res).post();
    }

    /**
     * uid	是	String	用户uid
     */
    public RequestHandle logout(String uid, ResponseHandler res) {
        // The current token is still set here, so the logout request goes out with the active
        // session.
        setPm(UserUtils.getToken(context));
        String rOtherPath = "user/logout";
        RequestParams rp = new RequestParams();
        rp.add("uid", uid);
        return setModel(rp, "https://api.app.example/" + rOtherPath, res).post();
    }


    /**
     * uid	是	String	用户uid
     * old_password	是	String	旧密码
     * new_password	是	String	新密码
     */
    public RequestHandle modifypassword(String uid, String old_password, String new_password, ResponseHandler res) {
        // FragmentModifyPassword passes the stored login uid and trimmed passwords, after checking
        // that the two new entries match.
        setPm(UserUtils.getToken(context));
        String rOtherPath = "user/modifypassword";
        RequestParams rp = new RequestParams();
        rp.add("uid", uid);
        rp.add("old_password", old_password);
        rp.add("new_password", new_password);
        return setModel(rp, "https://api.app.example/" + rOtherPath, res).post();
    }

    /**
     * bind_account_type	是	String	第三方账号类型
     * bind_account_value	是	String	第三方账号唯一值
     * mobile	是	String	手机号
     * action	是	String	动作，例：register
     * verify_code	是	String	短信验证码
     * password	是	String	密码
     */
    public RequestHandle bindmobile(String bind_account_type, String bind_account_value, String mobile, String action, String verify_code, String password, ResponseHandler res) {
        // Links a third-party account to a mobile number, with the SMS code and password sent in
        // the same request.
        setPm(UserUtils.getToken(context));
        String rOtherPath = "user/bindmobile";
        RequestParams rp = new RequestParams();
        rp.add("bind_account_type", bind_account_type);
        rp.add("bind_account_value", bind_account_value);
        rp.add("mobile", mobile);
        rp.add("action", action);
        rp.add("verify_code", verify_code);
        rp.add("password", password);
        return setModel(rp, "https://api.app.example/" + rOtherPath, res).post();
    }


}
