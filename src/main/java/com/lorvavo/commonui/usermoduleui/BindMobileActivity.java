/*
 * Links a mobile number to an account whose type and value arrive as intent extras. The user fills
 * in mobile, password and SMS code, and the next button is enabled only while all three are
 * non-empty, rechecked on every field change. The code button requests an SMS code and the next
 * button submits the binding. Both requests report to one PageResponseHandler, which tells them
 * apart by response class. A code response starts a countdown on the code button. A LoginRes
 * response stores the token and login info, posts finish and login events, and closes the screen
 * after a short delay.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baselibrary.callback.ValueChangedListener;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.event.FinishEvent;
import com.lorvavo.baselibrary.event.LoginEvent;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.SendsmsverifycodeRes;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import org.simple.eventbus.EventBus;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Read once in initConfigs and forwarded unchanged to bindmobile; both are null if the intent
     * has no extras.
     */
    String bind_account_type;
    String bind_account_value;

    TextView tv_alert;

    LinearLayout ll_clear_mobile;
    EditText et_mobile;

    LinearLayout ll_clear_pwd;
    EditText et_pwd;

    TextView tv_vertifycode;
    LinearLayout ll_clear_vertifycode;
    EditText et_vertifycode;
    TextView btn_next;
    /**
     * Drives the once-per-second countdown ticks scheduled by showSendingState.
     */
    Handler handler = new Handler();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_bindmobile;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return false;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.white;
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
    public int getRightBtnResID() {
        return R.mipmap.btn_search;
    }

    @Override
    public int getTitleColorID() {
        return R.color.text_attr_color;
    }

    @Override
    public String getTitleString() {
        return "绑定手机号";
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
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if(getIntent().getExtras()!=null){
            bind_account_type = getIntent().getStringExtra("bind_account_type");
            bind_account_value = getIntent().getStringExtra("bind_account_value");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        tv_alert = (TextView) findViewById(R.id.tv_alert);

        ll_clear_mobile = (LinearLayout) findViewById(R.id.ll_clear_mobile);
        et_mobile = (EditText) findViewById(R.id.et_mobile);

        ll_clear_pwd = (LinearLayout) findViewById(R.id.ll_clear_pwd);
        et_pwd = (EditText) findViewById(R.id.et_pwd);

        tv_vertifycode = (TextView) findViewById(R.id.tv_vertifycode);
        ll_clear_vertifycode = (LinearLayout) findViewById(R.id.ll_clear_vertifycode);
        et_vertifycode = (EditText) findViewById(R.id.et_vertifycode);

        btn_next = (TextView) findViewById(R.id.btn_next);

        // Sets the next button's look and listener from the fields' initial contents before any
        // typing happens.
        setBtnState();
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Only the code button is wired here; btn_next gets and loses its listener inside
        // setBtnState as the fields change.
        tv_vertifycode.setOnClickListener(this);

        // Each clear action reports value changes to a listener that reruns setBtnState, which
        // keeps the next button in step with all three fields.
        BaseUtils.setClearAction(et_mobile, ll_clear_mobile, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        BaseUtils.setClearAction(et_pwd, ll_clear_pwd, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        BaseUtils.setClearAction(et_vertifycode, ll_clear_vertifycode, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
    }

    /**
     * Checks mobile, then password, then code, and the first empty one marks the form invalid.
     * When invalid, the click listener is set to null so taps on the grey button do nothing. When
     * valid, the listener is this activity, and onClick sends the tap to submit.
     */
    private void setBtnState() {
        boolean isValid = true;
        if(TextUtils.isEmpty(et_mobile.getText().toString())){
            isValid = false;
        }else if(TextUtils.isEmpty(et_pwd.getText().toString())){
            isValid = false;
        }else if(TextUtils.isEmpty(et_vertifycode.getText().toString())){
            isValid = false;
        }

        if(!isValid){
            btn_next.setBackgroundResource(R.drawable.btn_forbidden);
            btn_next.setTextColor(getResources().getColor(R.color.text_attr_color));
            btn_next.setOnClickListener(null);
        }else{
            btn_next.setBackgroundResource(R.drawable.btn_normal);
            btn_next.setTextColor(getResources().getColor(R.color.white));
            btn_next.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; taps from any other view are ignored.
        if(view.getId() == R.id.tv_vertifycode){
            sendMsgVertifycode();
        }else if(view.getId() == R.id.btn_next){
            submit();
        }

    }
    /**
     * 发送验证码
     */
    private void sendMsgVertifycode() {
        showDialog();
        UserModel userModel = new UserModel(mContext);
        PageResponseHandler responseHandler = new PageResponseHandler(mContext);
        String action = "bind";
        // Sends the mobile, the current code-field text, an empty string and action "bind".
        // Parsing the reply as SendsmsverifycodeRes is what lets PageResponseHandler recognise it
        // as the code request.
        requestHandle = userModel.sendsmsverifycode(et_mobile.getText().toString(),et_vertifycode.getText().toString(), "", action, new ResponseHandler(responseHandler, SendsmsverifycodeRes.class));
    }

    /**
     * 绑定手机号
     */
    private void submit() {
        showDialog();
        UserModel userModel = new UserModel(mContext);
        PageResponseHandler responseHandler = new PageResponseHandler(mContext);
        // The password is trimmed before sending, but the other fields are sent as typed; the
        // reply is parsed as LoginRes, which routes it to the binding branch of the handler.
        requestHandle = userModel.bindmobile(bind_account_type,bind_account_value,et_mobile.getText().toString(), "bind",et_vertifycode.getText().toString(),
                et_pwd.getText().toString().trim(), new ResponseHandler(responseHandler, LoginRes.class));
    }



    /**
     * Runs a countdown by recursion. Each call with time >= 0 disables the button, shows the
     * resend label with the seconds, and posts itself with time-1 one second later. Started at 59,
     * it shows 59s down to 0s, which is 60 labels over about a minute. The call with -1 restores
     * the original text, listener and background and stops the chain.
     */
    private void showSendingState(int time) {
        if(time < 0){
            tv_vertifycode.setText(getString(R.string.getvertifycode));
            tv_vertifycode.setOnClickListener(this);
            tv_vertifycode.setBackgroundResource(R.drawable.btn_normal_nocorner);
            return;
        }
        tv_vertifycode.setOnClickListener(null);
        tv_vertifycode.setBackgroundResource(R.drawable.btn_forbidden_nocorner);
        tv_vertifycode.setText(getString(R.string.str_resend)+"("+time+"s)");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSendingState(time-1);
            }
        }, 1000);
    }
    /**
     * Shared by both requests; every callback branches on the runtime class of the returned
     * entity.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context mContext) {
            super(mContext);
        }

        @Override
        public void onSuccess(final BaseEntity o) {
            if(o instanceof SendsmsverifycodeRes){
                dismissDialog();
                // Only a successful send starts the 59-second countdown, so the button stays
                // clickable while the request is pending or has failed.
                showSendingState(59);
                showToast("验证码已发送,请注意查收");
            }else if(o instanceof LoginRes){
                dismissDialog();
                // The 800 ms delay comes before the login info is saved, the events are posted and
                // the screen is finished; the delay uses a new Handler rather than the countdown
                // one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The token comes from res.getData(), and the whole response is serialised
                        // to JSON with fastjson and saved as the login info.
                        LoginRes res = (LoginRes) o;
                        //存储token
                        UserUtils.saveToken(mContext,res.getData().getToken());

                        //设置登录状态，保存登录信息到本地
                        UserUtils.saveLoginInfo(mContext, JSONObject.toJSON(o).toString());
                        // Posted on the default EventBus so that other subscribed screens can
                        // close themselves and react to the online state before this one finishes.
                        FinishEvent finishEvent = new FinishEvent();
                        finishEvent.isNeedFinish = true;
                        EventBus.getDefault().post(finishEvent);
                        LoginEvent loginEvent = new LoginEvent();
                        loginEvent.isOnline = true;
                        EventBus.getDefault().post(loginEvent);
                        finish();
                    }
                },800);
            }

        }

        @Override
        public void onFail(BaseEntity o) {
            // Both failure kinds show the server message through the dialog. For the code request,
            // the button is relabelled for retry and its listener is set back to this activity.
            if(o instanceof SendsmsverifycodeRes){
                dialog.onDealFailed(o.msg);
                tv_vertifycode.setText(getString(R.string.str_reget));
                tv_vertifycode.setOnClickListener(BindMobileActivity.this);
            }else if(o instanceof LoginRes){
                dialog.onDealFailed(o.msg);
            }

        }

        @Override
        public void notNetwork() {
            // The variant without an entity only runs the shared network-error handling, with no
            // toast.
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            // A failed code request also gets the retry label and listener back; a NetError shows
            // its own message, and anything else shows the generic network error text.
            if(o instanceof SendsmsverifycodeRes){
                showToast(getString(R.string.net_error));
                tv_vertifycode.setText(getString(R.string.str_reget));
                tv_vertifycode.setOnClickListener(BindMobileActivity.this);
            }else if(o instanceof NetError){
                showToast(o.msg);
            }else{
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            // A timeout shows only the generic network message and leaves the code button's text
            // and listener unchanged.
            onNetError();
            showToast(getString(R.string.net_error));
        }

    }
}
