/*
 * Runs the SMS-code step for the flow picked by the "pageSign" extra: 0 register, 1 forgot
 * password, 2 bind phone, 3 change phone. On open it reads the mobile, image code and uuid from
 * the intent and starts a 59-second resend countdown. It keeps the next button disabled until the
 * code box has text. PageResponseHandler handles replies to both the send request and the check
 * request, telling them apart by the entity class. A successful check opens RegisterAcitivity with
 * pageSign, mobile and the typed code. A posted FinishEvent closes the screen.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baselibrary.event.FinishEvent;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.ChecksmsverifycodeRes;
import com.lorvavo.commonui.entity.SendsmsverifycodeRes;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 短信验证
 */

public class MsgCheckedAcitivity extends BaseActivity implements View.OnClickListener {
    /**
     * Main-thread handler that drives the countdown: each tick of showSendingState posts the next
     * one a second later.
     */
    Handler handler = new Handler();
    TextView tv_alert;
    TextView tv_vertifycode;
    EditText et_vertifycode;
    TextView btn_next;
    String uuid;
    String imageVertifyCode;
    String mobile;
    /**
     * Static flag shared with other screens; onResume clears the code box once when it is set and
     * then resets it.
     */
    public static boolean isNeedFresh = false;
    LinearLayout ll_clear_vertifycode;
    TextView tv_audio_vertify;
    /**
     * Flow selector read from the extras; it chooses both the title and the action string sent to
     * the server. It stays 0 (register) when there are no extras, and Bundle.getInt also returns 0
     * when the key is absent.
     */
    int pageSign;
    String title;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_register_msgvertify;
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
            public void onClick(View v) {
                MsgCheckedAcitivity.this.finish();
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
        isRegisterAutoFinished=false;
        // Without extras, title stays null and pageSign stays 0.
        if(getIntent().getExtras()!=null){
            pageSign=getIntent().getExtras().getInt("pageSign");
            if(pageSign==0) {//注册
                title=getString(R.string.title_reg_imagevertify);
            }else if(pageSign==1){//忘记密码
                title=getString(R.string.title_forgetpwd);
            }else if(pageSign==2){//绑定手机号
                title="绑定手机号";
            }else if(pageSign==3){//修改手机号
                title="修改手机号";
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_alert = (TextView) findViewById(R.id.tv_alert);
        tv_vertifycode = (TextView) findViewById(R.id.tv_vertifycode);
        et_vertifycode = (EditText) findViewById(R.id.et_vertifycode);
        btn_next = (TextView) findViewById(R.id.btn_next);
        ll_clear_vertifycode = (LinearLayout) findViewById(R.id.ll_clear_vertifycode);
        tv_audio_vertify = (TextView) findViewById(R.id.tv_audio_vertify);

        // These values are only carried through to the send and check requests; no step here
        // checks them for null.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            uuid = bundle.getString("uuid");
            imageVertifyCode = bundle.getString("imageVertifyCode");
            mobile = bundle.getString("mobile");
        }

        updateAlert();
        // Starts the countdown at once, since entering this screen implies a code was just sent.
        showSendingState(59);
        setClearAction();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        String tips = getString(R.string.str_audio_vertify);
        ll_clear_vertifycode.setOnClickListener(this);
        SpannableString spannableString = new SpannableString(tips);   //生成一个SpannableString对象
        // Colors characters 10 to 14 of the tip and makes them a clickable link;
        // LinkMovementMethod below is what lets that span receive taps.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_normal)), 10, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击回调
            }
        };
        spannableString.setSpan(clickableSpan, 10, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_audio_vertify.setText(spannableString);
        tv_audio_vertify.getPaint().setUnderlineText(false); //去掉下划线
        tv_audio_vertify.setMovementMethod(LinkMovementMethod.getInstance());

        EventBus mBus= EventBus.getDefault();
        // Registration lets onEventMainThread receive FinishEvent from anywhere in the app.
        mBus.register(this);

    }
    /**
     * Any FinishEvent closes this screen, so a later step can dismiss the whole chain at once.
     */
    @Subscriber
    public void onEventMainThread(FinishEvent event){
        finish();
    }

    /**
     * Ties the clear icon and the next button to the code box, then moves the starting focus off
     * the box.
     */
    private void setClearAction() {
        //输入框焦点或内容变化时控制清除按钮显示
        et_vertifycode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(et_vertifycode.getText().toString())) {
                        ll_clear_vertifycode.setVisibility(View.INVISIBLE);
                    } else {
                        ll_clear_vertifycode.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_clear_vertifycode.setVisibility(View.INVISIBLE);
                }
            }
        });
        et_vertifycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only when the box is both non-empty and focused; an empty
                // box always hides it.
                if (TextUtils.isEmpty(s.toString())) {
                    ll_clear_vertifycode.setVisibility(View.INVISIBLE);
                } else {
                    if (et_vertifycode.hasFocus()) {
                        ll_clear_vertifycode.setVisibility(View.VISIBLE);
                    }
                }
                // Next is enabled only by attaching this activity as its listener, so an empty box
                // leaves it with no click handler at all, not just greyed out.
                if (TextUtils.isEmpty(et_vertifycode.getText().toString())) {
                    btn_next.setBackgroundResource(R.drawable.btn_forbidden);
                    btn_next.setTextColor(getResources().getColor(R.color.white));
                    btn_next.setOnClickListener(null);
                } else {
                    btn_next.setBackgroundResource(R.drawable.btn_normal);
                    btn_next.setTextColor(getResources().getColor(R.color.white));
                    btn_next.setOnClickListener(MsgCheckedAcitivity.this);
                }
            }
        });
        // Giving the countdown label focus keeps the EditText unfocused at start, so its focus
        // listener keeps the clear icon hidden.
        tv_vertifycode.setFocusable(true);
        tv_vertifycode.setFocusableInTouchMode(true);
        tv_vertifycode.requestFocus();
        tv_vertifycode.requestFocusFromTouch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedFresh) {
            et_vertifycode.setText("");
            isNeedFresh = false;
        }
    }

    // 事件响应
    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps on any control before dispatching, so a double tap cannot fire
        // two requests.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        // The countdown label only reaches this branch after showSendingState drops below zero or
        // a send fails, since only those steps attach this listener.
        if (v.getId() == R.id.tv_vertifycode) {
            sendMsgVertifycode();
        } else if (v.getId() == R.id.btn_next) {
            if (checkRegular()) {
                submit();
            }
        } else if (v.getId() == R.id.ll_clear_vertifycode) {
            et_vertifycode.setText("");
        }
    }

    private void updateAlert() {
        // Plain string concatenation, so a missing mobile extra shows the text "null" in the
        // message.
        tv_alert.setText(getString(R.string.str_code_sended) + mobile + getString(R.string.str_please_check));
    }

    /**
     * 校验输入
     */
    private boolean checkRegular() {
        boolean result = false;
        String vertifycode = et_vertifycode.getText().toString();
        if (TextUtils.isEmpty(vertifycode)) {
            showToast(getString(R.string.str_please_input_code));
        } else if (vertifycode.contains(" ")) {
            showToast(getString(R.string.str_notallow_blank));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Asks the server to send a new SMS code. The pageSign mapping here is the same as in submit,
     * and the reply goes to PageResponseHandler as a SendsmsverifycodeRes.
     */
    private void sendMsgVertifycode() {
        showDialog();
        UserModel model = new UserModel(mContext);
        PageResponseHandler responseHandler = new PageResponseHandler(mContext);
        String action="register";
        if(pageSign==0) {//注册
            action="register";
        }else if(pageSign==1){//忘记密码
            action="reset";
        }else if(pageSign==2){//绑定手机号
            action="bind";
        }else if(pageSign==3){//修改手机号
            action="xxxx";
        }
        // Keeps the request handle in the base class field, replacing any earlier one.
        requestHandle = model.sendsmsverifycode(mobile, imageVertifyCode,uuid,action, new ResponseHandler(responseHandler, SendsmsverifycodeRes.class));
    }

    private void submit() {
        showDialog();
        UserModel model = new UserModel(mContext);
        PageResponseHandler responseHandler = new PageResponseHandler(mContext);
        String action="register";
        if(pageSign==0) {//注册
            action="register";
        }else if(pageSign==1){//忘记密码
            action="reset";
        }else if(pageSign==2){//绑定手机号
            action="bind";
        }else if(pageSign==3){//修改手机号
            action="xxxx";
        }
        // The reply arrives in PageResponseHandler as a ChecksmsverifycodeRes. The next screen
        // receives the untrimmed box text, not this trimmed value.
        requestHandle = model.checksmsverifycode(mobile, et_vertifycode.getText().toString().trim(), action, new ResponseHandler(responseHandler, ChecksmsverifycodeRes.class));
    }

    /**
     * 校验回调处理
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (entity instanceof SendsmsverifycodeRes) {
                dismissDialog();
                // A successful resend refreshes the notice and restarts the countdown from 59.
                updateAlert();
                showSendingState(59);
            } else if (entity instanceof ChecksmsverifycodeRes) {
                dismissDialog();
                Bundle bundle=new Bundle();
                // All four flows forward the same three extras to RegisterAcitivity; only the
                // pageSign value differs. Any other pageSign just closes the dialog.
                if(pageSign==1) {//忘记密码
                    Intent intent = new Intent(mContext, RegisterAcitivity.class);
                    bundle.putInt("pageSign",pageSign);
                    bundle.putString("mobile",mobile);
                    bundle.putString("msgVertifyCode",et_vertifycode.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(pageSign==0){//注册
                    Intent intent = new Intent(mContext, RegisterAcitivity.class);
                    bundle.putInt("pageSign",pageSign);
                    bundle.putString("mobile",mobile);
                    bundle.putString("msgVertifyCode",et_vertifycode.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else  if(pageSign==2){//绑定手机号
                    Intent intent = new Intent(mContext, RegisterAcitivity.class);
                    bundle.putInt("pageSign",pageSign);
                    bundle.putString("mobile",mobile);
                    bundle.putString("msgVertifyCode",et_vertifycode.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(pageSign==3){//修改手机号
                    Intent intent = new Intent(mContext, RegisterAcitivity.class);
                    bundle.putInt("pageSign",pageSign);
                    bundle.putString("mobile",mobile);
                    bundle.putString("msgVertifyCode",et_vertifycode.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (entity instanceof SendsmsverifycodeRes) {
                dialog.onDealFailed(entity.msg);
                // A failed send at once offers a retry by relabelling and re-enabling the
                // countdown label.
                tv_vertifycode.setText(getString(R.string.str_reget));
                tv_vertifycode.setOnClickListener(MsgCheckedAcitivity.this);
            } else if (entity instanceof ChecksmsverifycodeRes) {
                dialog.onDealFailed(entity.msg);
            } else {
                dialog.onDealFailed(entity.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            // onNetError runs first, then a toast chosen by type: a failed send also re-enables
            // resend, and a NetError shows its own message.
            onNetError();
            if (entity instanceof SendsmsverifycodeRes) {
                showToast(getString(R.string.net_error));
                tv_vertifycode.setText(getString(R.string.str_reget));
                tv_vertifycode.setOnClickListener(MsgCheckedAcitivity.this);
            } else if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }

    /**
     * Counts down one step per second by re-posting itself with time - 1. Starting at 59, the
     * label reads 59s through 0s and is not clickable. The call with -1, about 60 seconds in,
     * restores the original text, color and click listener.
     */
    private void showSendingState(final int time) {
        if (time < 0) {
            tv_vertifycode.setText(getString(R.string.getvertifycode));
            tv_vertifycode.setOnClickListener(this);
            tv_vertifycode.setTextColor(getResources().getColor(R.color.color_ff9600));
        } else {
            tv_vertifycode.setOnClickListener(null);
            tv_vertifycode.setText(getString(R.string.str_resend) + "(" + time + "s)");
            tv_vertifycode.setTextColor(getResources().getColor(R.color.color_a7a7a7));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int t = time - 1;
                    showSendingState(t);
                }
            }, 1000);
        }
    }
}
