/*
 * Runs the login screen, which offers a mobile-number-and-password form and three social sign-in
 * buttons. Both routes send a request through UserModel, and the inner LoginPageResponseHandler
 * receives the result. initViews binds the widgets, creates the model and share API, and registers
 * with the event bus; initEvents then wires listeners, so it relies on those fields already being
 * set. Social sign-in records the platform type, fetches the profile as JSON into
 * bind_account_value, and posts it. A 6001 failure passes that pair to BindMobileActivity, while
 * success saves the token and login info, posts a LoginEvent and closes the screen.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lorvavo.baselibrary.callback.ValueChangedListener;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.event.FinishEvent;
import com.lorvavo.baselibrary.event.LoginEvent;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    EditText et_user_name,et_user_pwd;
    LinearLayout ll_clear_username,ll_clear_password;
    CheckBox cb_eye_pwd;
    TextView btn_login;
    TextView tv_register,tv_forget_pwd;
    ImageView iv_weixin,iv_qq,iv_weibo;
    UserModel userModel;
    /**
     * Used with String.matches, which must match the whole input, so only eleven digits starting
     * with 1 pass: 13812345678 is accepted, while 1381234567 (ten digits) and 23812345678 are
     * rejected.
     */
    String reg = "1[0-9]{10}$";
    UMShareAPI mShareAPI;
    /**
     * The type is set when a platform button is tapped and the value when that platform returns
     * its profile. Both start empty and nothing here clears them, so once a social attempt has set
     * them they persist for later failures on this screen.
     */
    String bind_account_type="";
    String bind_account_value="";
    /**
     * Request code compared in onRequestPermissionsResult; any other code is passed to the base
     * class.
     */
    int MY_READ_PHONE_STATE = 1;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.bg_app1;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return false;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.bg_app1;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_delete;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }
    @Override
    public boolean isLoginPage(){
        return true;
    }
    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();// when click back go back to last activity
            }
        };
    }


    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Assigned after super.initConfigs, so this value is the one in force rather than whatever
        // the base setup leaves.
        isRegisterAutoFinished = false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        BaseUtils.hideInputMethod(mContext);
        userModel = new UserModel(mContext);
        mShareAPI = UMShareAPI.get(this);
        et_user_name = (EditText) this.findViewById(R.id.et_user_name);
        et_user_pwd = (EditText) this.findViewById(R.id.et_user_pwd);
        ll_clear_username = (LinearLayout)this.findViewById(R.id.ll_clear_username);
        ll_clear_password = (LinearLayout)this.findViewById(R.id.ll_clear_password);
        cb_eye_pwd = (CheckBox)this.findViewById(R.id.cb_eye_pwd);
        btn_login = (TextView) this.findViewById(R.id.btn_login);
        tv_register = (TextView)this.findViewById(R.id.tv_register);
        tv_forget_pwd = (TextView)this.findViewById(R.id.tv_forget_pwd);
        iv_weixin = (ImageView)this.findViewById(R.id.iv_weixin);
        iv_qq = (ImageView)this.findViewById(R.id.iv_qq);
        iv_weibo = (ImageView)this.findViewById(R.id.iv_weibo);
        // Registration is what lets onEventMainThread receive FinishEvent posts.
        EventBus.getDefault().register(this);
    }
    @Subscriber
    public void onEventMainThread(FinishEvent event) {
        // Only events flagged isNeedFinish close this screen; other FinishEvents are ignored.
        if (event.isNeedFinish) {
            finish();
        }
    }
    @Override
    protected void initEvents() {
        super.initEvents();
        // btn_login is not wired here, because setBtnState attaches or removes its listener as the
        // fields change.
        ll_clear_username.setOnClickListener(this);
        ll_clear_password.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        iv_weixin.setOnClickListener(this);
        iv_weibo.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        cb_eye_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_user_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_user_pwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                // Keeps the cursor at the end after the visibility switch; with six characters
                // typed, the cursor sits at index 6.
                et_user_pwd.setSelection(et_user_pwd.getText().toString().length());
            }
        });
        et_user_name.clearFocus();
        // BaseUtils.setClearAction links each field to its clear button and reports changes, and
        // every reported change re-evaluates the login button.
        BaseUtils.setClearAction(et_user_name,  ll_clear_username,new ValueChangedListener() {
            @Override
            public void onValueChanged(String newValue) {
                setBtnState();
            }
        });
        BaseUtils.setClearAction(et_user_pwd, ll_clear_password,new ValueChangedListener() {
            @Override
            public void onValueChanged(String newValue) {
                setBtnState();
            }
        });
        // Moving focus to the forgot-password text keeps both input fields unfocused when the
        // screen opens, together with the clearFocus above and hiding the input method in
        // initViews.
        tv_forget_pwd.setFocusable(true);
        tv_forget_pwd.setFocusableInTouchMode(true);
        tv_forget_pwd.requestFocus();
        tv_forget_pwd.requestFocusFromTouch();

        // Prefills the mobile from the last saved login and puts the cursor after it. This relies
        // on the saved info carrying a data object, since getData() is used without a check.
        LoginRes loginRes = UserUtils.getLoginInfo(mContext);
        if(loginRes!=null){
            et_user_name.setText(loginRes.getData().getMobile());
            et_user_name.setSelection(et_user_name.getText().toString().length());
        }
    }

    /**
     * The button is enabled only when both fields are non-empty; otherwise it gets the forbidden
     * background and a null listener, so taps do nothing. Whitespace counts as input here, so a
     * single space in the password enables the button, and checkRegular rejects it later.
     */
    private void setBtnState() {
        boolean isAllInputComplete = false;
        if (TextUtils.isEmpty(et_user_name.getText().toString()) || TextUtils.isEmpty(et_user_pwd.getText().toString())) {
            isAllInputComplete = false;
        } else {
            isAllInputComplete = true;
        }
        if(!isAllInputComplete){
            btn_login.setBackgroundResource(R.drawable.btn_forbidden);
            btn_login.setTextColor(getResources().getColor(R.color.white));
            btn_login.setOnClickListener(null);
        }else{
            btn_login.setBackgroundResource(R.drawable.btn_normal);
            btn_login.setTextColor(getResources().getColor(R.color.white));
            btn_login.setOnClickListener(this);
        }
    }
    private void login(){
        // Validation runs on the raw text and trimming happens afterwards. Since spaces are
        // already rejected, trim only removes other leading or trailing control characters such as
        // tabs.
        if(checkRegular()){
            dialog.show("登录中...");
            String uname = et_user_name.getText().toString().trim();
            String passwd = et_user_pwd.getText().toString().trim();
            // The handle is stored in requestHandle, which otherlogin also assigns, so a newer
            // request replaces the earlier handle.
            requestHandle = userModel.login(uname, passwd, new ResponseHandler(new LoginPageResponseHandler(mContext), LoginRes.class));
        }
    }

    /**
     * Sends the platform name and the profile JSON with no local validation. It uses the same
     * response handler as password login, so success and the 6001 path behave identically for
     * both.
     */
    private void otherlogin(String platformInfo,String datainfo){
        dialog.show("登录中...");
        requestHandle = userModel.otherlogin(platformInfo,datainfo, new ResponseHandler(new LoginPageResponseHandler(mContext), LoginRes.class));
    }


    /**
     * Handles the outcome of either login call and reaches into the activity for its dialog,
     * binding fields, toasts and finish. Only LoginRes entities are acted on in onSuccess and
     * onFail.
     */
    class LoginPageResponseHandler extends ANetworkResult {

        public LoginPageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(final BaseEntity o) {
            if (o instanceof LoginRes) {
                dialog.onSuccessed(getString(R.string.str_login_suss));
                // The 800 ms delay leaves the success message on the dialog before the token and
                // the JSON form of the whole response are saved, the online LoginEvent is posted
                // and the screen closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginRes loginRes = (LoginRes) o;
                        UserUtils.saveToken(mContext,loginRes.getData().getToken());
                        String loginRes_ = JSONObject.toJSON(o).toString();
                        UserUtils.saveLoginInfo(mContext,loginRes_);
                        LoginEvent loginEvent = new LoginEvent();
                        loginEvent.isOnline = true;
                        EventBus.getDefault().post(loginEvent);
                        finish();

                    }
                }, 800);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // A failure entity that is not a LoginRes gets no handling here, so the dialog is left
            // as it is.
            if (o instanceof LoginRes) {
                //=6001 第三方登录 绑定手机号码
                if(TextUtils.equals(o.code,"6001")){
                    dialog.dismiss();
                    // Binding is offered only when both the platform type and its profile JSON
                    // have been recorded; otherwise 6001 is shown like any other failure, using
                    // the server message.
                    if(!TextUtils.isEmpty(bind_account_type)&&!TextUtils.isEmpty(bind_account_value)){
                        Intent intent = new Intent(mContext,BindMobileActivity.class);
                        intent.putExtra("bind_account_type",bind_account_type);
                        intent.putExtra("bind_account_value",bind_account_value);
                        startActivity(intent);
                    }else{
                        dialog.onDealFailed(o.msg);
                    }

                }else{
                    dialog.onDealFailed(o.msg);
                }

            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            // Base handling and onNetError both run before the toast. A NetError supplies its own
            // message, and any other entity gets the generic network text.
            super.notNetwork(baseEntity);
            onNetError();
            if (baseEntity instanceof NetError) {
                showToast(baseEntity.msg);
            }else{
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            // Unlike notNetwork(BaseEntity), this path makes no super call and always shows the
            // generic network text.
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first problem, each with its own toast: empty
     * mobile, mobile containing a space, mobile not matching reg, empty password, password
     * containing a space, password shorter than 6. For example, 13812345678 with abc12 passes
     * every mobile check and fails only the length check.
     */
    private boolean checkRegular() {
        boolean result = false;
        //验证手机号
        String userName = et_user_name.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showToast(getString(R.string.str_please_input_mobile));
            return result;
        }else if(userName.contains(" ")){
            showToast(getString(R.string.str_mobile_notallow_blank));
            return result;
        }else {
            if (!userName.matches(reg)) {
                showToast(getString(R.string.str_please_input_valid_mobile));
                return result;
            }
        }
        String password = et_user_pwd.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.str_please_input_pwd));
            return result;
        }
        else if(password.contains(" ")){
            showToast(getString(R.string.str_pwd_notallow_blank));
            return result;
        }

        if (password.length() < 6) {
            showToast(getString(R.string.str_pwd_lastest6));
            return result;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Every branch sits behind isFastDoubleClick, so when it reports a fast repeat the tap
        // does nothing, whichever view was touched.
        if (!BaseUtils.isFastDoubleClick()) {
            if (v.getId() == R.id.btn_login) {
                login();
            } else if (v.getId()==R.id.tv_register) {
                // Register and forgot-password both open ImageVertifyActivity and differ only in
                // pageSign: 0 from register, 1 from forgot-password.
                Intent intent = new Intent(mContext, ImageVertifyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("pageSign",0);
                intent.putExtras(bundle);
                startActivity(intent);
            }else if(v.getId()==R.id.tv_forget_pwd){
                Intent intent = new Intent(mContext, ImageVertifyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("pageSign",1);
                intent.putExtras(bundle);
                startActivity(intent);
            }else if(v.getId()==R.id.ll_clear_username){
                // Only the text is emptied here; any button-state update comes from the change
                // callback set up in initEvents.
                et_user_name.setText("");
            }else if(v.getId()==R.id.ll_clear_password){
                et_user_pwd.setText("");
            }else if(v.getId()==R.id.iv_weixin){
                getWeixinPlatformInfo();
            }else if(v.getId()==R.id.iv_qq){
                getQQPlatformInfo();
            }else if(v.getId()==R.id.iv_weibo){
                getWeiBoPlatformInfo();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        // Only the first grant result is read. A denial just shows a toast and nothing else on the
        // screen changes.
        if (requestCode == MY_READ_PHONE_STATE) {
            if(grantResults[0]!=PackageManager.PERMISSION_GRANTED){
                Toast.makeText(mContext,"Permission Denied",Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    //*************************************first login and get platform information*********************************//

    private UMAuthListener wechatAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String openid = data.get("openid");
            String unionid = data.get("unionid");
            String access_token = data.get("access_token");
            String refresh_token = data.get("refresh_token");
            String expires_in = data.get("expires_in");
            String name = data.get("screen_name");
            String city = data.get("city");
            String province = data.get("prvinice");
            String country = data.get("country");
            String gender = data.get("gender");
            String iconurl = data.get("profile_image_url");
            // The whole returned map is serialized to JSON and used twice: as the payload of the
            // login request and as the value a later 6001 binding passes to BindMobileActivity.
            String info = JSON.toJSONString(data);
            bind_account_value = info;
            otherlogin("wechat",info);
            mShareAPI.deleteOauth(mContext, SHARE_MEDIA.WEIXIN,null);	//get platform information only, delete oauth

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // A failed or cancelled authorization only shows a toast; bind_account_type keeps the
            // platform chosen at tap time.
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };
    private UMAuthListener qqAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String name = data.get("screen_name");
            String uid = data.get("uid");
            String access_token = data.get("access_token");
            String expires_in = data.get("expires_in");
            String gender = data.get("gender");
            String iconurl = data.get("profile_image_url");
            String is_yellow_vip = data.get("is_yellow_year_vip");
            String yellow_vip_level = data.get("yellow_vip_level");
            String city = data.get("city");
            String province = data.get("prvinice");
            // Same flow as the other platforms: the whole profile map becomes the JSON payload and
            // binding value, sent under the qq type.
            String info = JSON.toJSONString(data);
            bind_account_value = info;
            otherlogin("qq",info);
            // As with the other platforms, the authorization is deleted right after the request is
            // sent, since only the profile was needed.
            mShareAPI.deleteOauth(mContext, SHARE_MEDIA.QQ,null);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    private UMAuthListener weiboAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String uid = data.get("uid");
            String access_token = data.get("access_token");
            String refresh_token = data.get("refresh_token");
            String expires_in = data.get("expires_in");
            String name = data.get("screen_name");
            String location = data.get("location");
            String iconurl = data.get("profile_image_url");
            String gender = data.get("gender");
            String followers_count = data.get("followers_count");
            String friends_count = data.get("friends_count");
            // The whole profile map becomes the payload and binding value, sent under the weibo
            // type.
            String info = JSON.toJSONString(data);
            bind_account_value = info;
            otherlogin("weibo",info);
            mShareAPI.deleteOauth(mContext, SHARE_MEDIA.SINA,null);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };


    public void getWeixinPlatformInfo(){
        // The type is recorded before the platform request so it is already set when the auth
        // callback fires or a 6001 failure asks for binding. The same order holds in the QQ and
        // Weibo getters.
        bind_account_type = "wechat";
        mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, wechatAuthListener);
    }

    public void getQQPlatformInfo(){
        bind_account_type = "qq";
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, qqAuthListener);
    }

    public void getWeiBoPlatformInfo(){
        bind_account_type = "weibo";
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, weiboAuthListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on so the share API receives the outcome of platform
        // authorization screens started from here.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    //*************************************end login and get platform information*********************************//

}
