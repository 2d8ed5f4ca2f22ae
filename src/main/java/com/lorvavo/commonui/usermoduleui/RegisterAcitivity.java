/*
 * Collects a password on the last step of registration or password reset, checks it and sends it
 * through UserModel, then acts on the response. initConfigs reads pageSign, mobile, msgVertifyCode
 * and user_id from the launching intent, and these decide the title, hint, button label and which
 * request register sends. The submit button works only while the password field has text, because
 * setBtnState attaches or removes its click listener on every text change. PageResponseHandler
 * reports the result in the inherited dialog and, 800 ms later, either stores the login and opens
 * the main page (mode 0) or returns to LoginActivity (mode 1).
 */
package com.lorvavo.commonui.usermoduleui;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baselibrary.callback.ValueChangedListener;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.event.FinishEvent;
import com.lorvavo.baselibrary.event.LoginEvent;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.PageUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RegisterAcitivity extends BaseActivity implements View.OnClickListener {

    EditText et_user_pwd;
    LinearLayout ll_clear_password;//区域
    LinearLayout ll_password;//区域
    CheckBox cb_eye_pwd;//区域
    TextView btn_register;//注册

    /**
     * Request code that onRequestPermissionsResult handles itself; results for any other code go
     * to the base activity.
     */
    int MY_READ_PHONE_STATE = 1;
    /**
     * Values 2 and 3 change only the title here. The field stays 0 when the intent has no extras,
     * so the page then behaves as registration.
     */
    int pageSign;//0注册 1重置密码
    String title;
    /**
     * When this is non-empty, checkRegular skips every password rule and accepts any input.
     */
    String user_id;
    String mobile;
    /**
     * Code carried over from the previous step; it is sent with the password only in registration
     * mode.
     */
    String msgVertifyCode;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_register;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.bg_app2;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return false;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.bg_app2;
    }

    @Override
    public String getTitleString() {
        return title;
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getTitleColorID() {
        return R.color.white;
    }

    @Override
    public String getRightString() {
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
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return null;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        isRegisterAutoFinished = false;
        if (getIntent().getExtras() != null) {
            // getInt returns 0 for a missing key, which again selects registration.
            pageSign = getIntent().getExtras().getInt("pageSign");
            if (pageSign == 0) {
                title = getString(R.string.title_reg_imagevertify);
            } else if (pageSign == 1) {
                title = getString(R.string.title_forgetpwd);
            } else if (pageSign == 2) {
                title = "绑定手机号";
            } else if (pageSign == 3) {
                title = "修改手机号";
            }
            // A missing extra leaves the field null, and register passes it on as it is.
            mobile = getIntent().getStringExtra("mobile");
            msgVertifyCode = getIntent().getStringExtra("msgVertifyCode");
            user_id = getIntent().getStringExtra("user_id");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        BaseUtils.hideInputMethod(mContext);
        et_user_pwd=(EditText) findViewById(R.id.et_user_pwd);
        ll_clear_password = (LinearLayout) findViewById(R.id.ll_clear_password);
        ll_password = (LinearLayout) findViewById(R.id.ll_password);
        cb_eye_pwd = (CheckBox) findViewById(R.id.cb_eye_pwd);
        btn_register = (TextView) findViewById(R.id.btn_register);

        // Every mode other than 0 gets the new-password hint and the confirm label.
        if (pageSign == 0) {
            et_user_pwd.setHint(getString(R.string.hint_please_input_pwd));
            btn_register.setText(getString(R.string.str_register_and_login));
        }else {
            et_user_pwd.setHint(getString(R.string.hint_please_input_newpwd));
            btn_register.setText(getString(R.string.confirm));
        }
        // Registration lets a FinishEvent posted from any page close this one, including the event
        // this page posts after a successful registration.
        EventBus.getDefault().register(this);
    }

    @Subscriber
    public void onEventMainThread(FinishEvent event) {
        if (event.isNeedFinish) {
            finish();
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_clear_password.setOnClickListener(this);
        btn_register.setOnClickListener(this);

        cb_eye_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the password as plain text and unchecked masks it. The selection
                // call after the swap puts the cursor back at the end, because changing the
                // transformation method resets the selection.
                if (b) {
                    et_user_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_user_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 输入框光标移动
                et_user_pwd.setSelection(et_user_pwd.getText().toString().length());
            }
        });
        // Each value change reported through this listener re-evaluates the button state, so
        // typing and clearing toggle the button at once.
        BaseUtils.setClearAction(et_user_pwd, ll_clear_password, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        // Runs once at start so the button begins disabled when the field is empty.
        setBtnState();
    }


    /**
     * The button is enabled by attaching this activity as its click listener and disabled by
     * removing it and using the forbidden background. For example, typing "a" enables it and
     * deleting that character disables it again; the text color is white in both states.
     */
    private void setBtnState() {
        boolean isValid=true;
        if (!TextUtils.isEmpty(et_user_pwd.getText().toString())) {
            isValid = true;
        } else {
            isValid = false;
        }
        if (!isValid) {
            btn_register.setBackgroundResource(R.drawable.btn_forbidden);
            btn_register.setTextColor(getResources().getColor(R.color.white));
            btn_register.setOnClickListener(null);
        } else {
            btn_register.setBackgroundResource(R.drawable.btn_normal);
            btn_register.setTextColor(getResources().getColor(R.color.white));
            btn_register.setOnClickListener(this);
        }
    }

    //注册
    private void register() {
        // If a rule fails, checkRegular has already shown a toast and no request is sent.
        if (checkRegular()) {
            // PageResponseHandler later replaces this processing state with a success or failure
            // message.
            dialog.show("处理中...");
            UserModel userModel = new UserModel(mContext);
            if (pageSign == 0) {
                // The handle is kept in the inherited requestHandle field, and the response is
                // parsed as LoginRes and passed to PageResponseHandler.
                requestHandle = userModel.register(mobile, msgVertifyCode, et_user_pwd.getText().toString(), new ResponseHandler(new PageResponseHandler(mContext), LoginRes.class));
            } else if (pageSign == 1) {
                // A reset sends only the mobile number and the new password, without the
                // verification code.
                requestHandle = userModel.forgetpassword(mobile, et_user_pwd.getText().toString(), new ResponseHandler(new PageResponseHandler(mContext), LoginRes.class));
            } else if (pageSign == 2) {

            } else if (pageSign == 3) {

            }
        }
    }


    /**
     * Rules are checked in order: not empty, no space, at least 6 characters. For example, "abc
     * 12" fails on the space before length is checked, and "abc12" fails because it has 5
     * characters.
     */
    private boolean checkRegular() {
        if (TextUtils.isEmpty(user_id)) {
            String password = et_user_pwd.getText().toString();
            if (TextUtils.isEmpty(password)) {
                showToast("请输入密码");
                return false;
            }
            if (password.contains(" ")) {
                showToast("密码不允许包含空格");
                return false;
            }
            if (password.length() < 6) {
                showToast("密码至少6位");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Clicks that BaseUtils.isFastDoubleClick reports as too close together are ignored.
        if (!BaseUtils.isFastDoubleClick()) {
            if (view.getId() == R.id.btn_register) {
                register();
            } else if (view.getId() == R.id.ll_clear_password) {
                et_user_pwd.setText("");
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this class's request code is handled here; a denial shows a toast and nothing else.
        if (requestCode == MY_READ_PHONE_STATE) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * As an inner class it reads pageSign and uses the activity's dialog, toasts and finish
     * directly.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // Only LoginRes payloads start the success path; any other type is ignored.
            if (o instanceof LoginRes) {
                if (pageSign == 0) {
                    dialog.onSuccessed(getString(R.string.str_reg_suss));
                } else {
                    dialog.onSuccessed(getString(R.string.str_modify_suss));
                }
                // Navigation waits 800 ms, so the success message is visible before the page
                // changes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pageSign == 0) {
                            // Registration saves the token and the whole response as JSON, then
                            // opens the main page by action. It posts FinishEvent so subscribed
                            // pages, this one included, close, and posts LoginEvent with isOnline
                            // true.
                            LoginRes loginRes = (LoginRes) o;
                            UserUtils.saveToken(mContext, loginRes.getData().getToken());
                            String json = JSONObject.toJSON(o).toString();
                            UserUtils.saveLoginInfo(mContext, json);
                            PageUtils.startActivityByAction(mContext, "com.lorvavo.cartoon.MainPageActivity", null, null);
                            FinishEvent finishEvent = new FinishEvent();
                            finishEvent.isNeedFinish = true;
                            EventBus.getDefault().post(finishEvent);
                            LoginEvent event = new LoginEvent();
                            event.isOnline = true;
                            EventBus.getDefault().post(event);
                            finish();
                        } else if (pageSign == 1) {
                            // A reset sends the user back to LoginActivity and finishes the
                            // activity behind mContext.
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).finish();
                            // 发送令牌失效广播
                            Intent clearIntent= new Intent("com.xindaodoctor.tokenlost");
                            mContext.sendBroadcast(clearIntent);
                        }
                    }
                }, 800);
            }

        }

        @Override
        public void onFail(BaseEntity o) {
            // The server's message from the failed entity becomes the dialog's failure text.
            dialog.onDealFailed(o.msg);
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            // A NetError carries its own message; any other entity falls back to the generic
            // network error string.
            if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }


        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            // A timeout is reported like a network failure, with the generic message.
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }
}
