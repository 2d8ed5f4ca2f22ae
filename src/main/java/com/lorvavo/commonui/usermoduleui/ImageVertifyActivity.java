/*
 * First step of phone verification: the user types a mobile number and the image code fetched from
 * the server, then a request asks the server to send a text message code. pageSign from the
 * launching intent picks the title and the action sent with that request. On success, the number,
 * uuid, image code and pageSign go to MsgCheckedAcitivity. The uuid ties the shown image to the
 * later request, so every new image comes with a new uuid. This screen stays open under the next
 * step and closes when a FinishEvent asks it to.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.callback.ValueChangedListener;
import com.lorvavo.baselibrary.event.FinishEvent;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.SendsmsverifycodeRes;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.lorvavo.httplibrary.network.XDHttpClient;

import java.util.UUID;

import org.simple.eventbus.Subscriber;

/**
 * 图形验证：输入手机号和图形验证码，发送短信验证码后进入短信验证 (MsgCheckedAcitivity)。
 * 图形验证码按 uuid 从服务器取，点击图片换一张。
 */
public class ImageVertifyActivity extends BaseActivity implements View.OnClickListener {
    EditText et_mobile;
    LinearLayout ll_clear_mobile;
    EditText et_vertifycode;
    LinearLayout ll_clear_vertifycode;
    ImageView iv_image_code;
    TextView btn_next;
    /**
     * 与 LoginActivity 相同：11 位，以 1 开头
     */
    String reg = "1[0-9]{10}$";
    String uuid;
    /**
     * 0 注册，1 忘记密码，2 绑定手机号，3 修改手机号
     */
    int pageSign;
    String title;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_image_vertify;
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
                ImageVertifyActivity.this.finish();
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
            // Values outside 0 to 3 leave title null.
            pageSign = getIntent().getExtras().getInt("pageSign");
            if (pageSign == 0) {//注册
                title = getString(R.string.title_reg_imagevertify);
            } else if (pageSign == 1) {//忘记密码
                title = getString(R.string.title_forgetpwd);
            } else if (pageSign == 2) {//绑定手机号
                title = "绑定手机号";
            } else if (pageSign == 3) {//修改手机号
                title = "修改手机号";
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        ll_clear_mobile = (LinearLayout) findViewById(R.id.ll_clear_mobile);
        et_vertifycode = (EditText) findViewById(R.id.et_vertifycode);
        ll_clear_vertifycode = (LinearLayout) findViewById(R.id.ll_clear_vertifycode);
        iv_image_code = (ImageView) findViewById(R.id.iv_image_code);
        btn_next = (TextView) findViewById(R.id.btn_next);
        // setBtnState runs before any input, so the next button starts disabled, and the first
        // image is loaded right away.
        setBtnState();
        loadImageCode();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_image_code.setOnClickListener(this);
        // 输入变化时显示/隐藏清除按钮 (点击清空) 并刷新下一步按钮
        BaseUtils.setClearAction(et_mobile, ll_clear_mobile, new ValueChangedListener() {
            @Override
            public void onValueChanged(String newValue) {
                setBtnState();
            }
        });
        BaseUtils.setClearAction(et_vertifycode, ll_clear_vertifycode, new ValueChangedListener() {
            @Override
            public void onValueChanged(String newValue) {
                setBtnState();
            }
        });
    }

    /**
     * 注册或绑定完成时 (FinishEvent) 关闭本页；BaseActivity.initEvents 已注册事件总线
     */
    @Subscriber
    public void onEventMainThread(FinishEvent event) {
        // Finishes only when the event asks for it.
        if (event.isNeedFinish) {
            finish();
        }
    }

    /**
     * 每次取图都用新的 uuid，发送短信验证码时连同输入的图形码一起提交
     */
    private void loadImageCode() {
        uuid = UUID.randomUUID().toString();
        // Each call replaces uuid, so an image loaded earlier no longer matches the uuid that will
        // be sent.
        ImageLoader.getInstance().displayImage(XDHttpClient.url("https://api.app.example/index/imagecode?uuid=" + uuid), iv_image_code);
    }

    /**
     * 手机号和图形码都填写后下一步才可点击
     */
    private void setBtnState() {
        // The disabled state removes the click listener rather than calling setEnabled, so taps do
        // nothing; only the background changes, and the text stays white in both states.
        if (TextUtils.isEmpty(et_mobile.getText().toString()) || TextUtils.isEmpty(et_vertifycode.getText().toString())) {
            btn_next.setBackgroundResource(R.drawable.btn_forbidden);
            btn_next.setTextColor(getResources().getColor(R.color.white));
            btn_next.setOnClickListener(null);
        } else {
            btn_next.setBackgroundResource(R.drawable.btn_normal);
            btn_next.setTextColor(getResources().getColor(R.color.white));
            btn_next.setOnClickListener(this);
        }
    }

    /**
     * 校验输入
     */
    private boolean checkRegular() {
        // The checks run in order: empty, contains a space, then the pattern. The first failure
        // shows its toast and stops; the space test comes before the pattern so the user gets that
        // specific message.
        String mobile = et_mobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.str_please_input_mobile));
            return false;
        } else if (mobile.contains(" ")) {
            showToast(getString(R.string.str_mobile_notallow_blank));
            return false;
        } else if (!mobile.matches(reg)) {
            showToast(getString(R.string.str_please_input_valid_mobile));
            return false;
        }
        // The image code is only checked for being present and free of spaces; the server decides
        // whether it is correct.
        String code = et_vertifycode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.str_please_input_code));
            return false;
        } else if (code.contains(" ")) {
            showToast(getString(R.string.str_notallow_blank));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Drops a repeated tap on either the next button or the image.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.btn_next) {
            if (checkRegular()) {
                sendMsgVertifycode();
            }
        } else if (v.getId() == R.id.iv_image_code) {
            loadImageCode();
        }
    }

    private void sendMsgVertifycode() {
        showDialog();
        UserModel model = new UserModel(mContext);
        // 与 MsgCheckedAcitivity 相同的 pageSign 与 action 对应
        String action = "register";
        // Any pageSign outside 0 to 3 keeps the default "register".
        if (pageSign == 0) {//注册
            action = "register";
        } else if (pageSign == 1) {//忘记密码
            action = "reset";
        } else if (pageSign == 2) {//绑定手机号
            action = "bind";
        } else if (pageSign == 3) {//修改手机号
            action = "xxxx";
        }
        // The response is expected as SendsmsverifycodeRes and is reported to PageResponseHandler,
        // which runs its success path only for that type.
        requestHandle = model.sendsmsverifycode(et_mobile.getText().toString(), et_vertifycode.getText().toString(), uuid, action,
                new ResponseHandler(new PageResponseHandler(mContext), SendsmsverifycodeRes.class));
    }

    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (entity instanceof SendsmsverifycodeRes) {
                dismissDialog();
                // The mobile number and image code are read from the fields when the response
                // arrives.
                Intent intent = new Intent(mContext, MsgCheckedAcitivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("pageSign", pageSign);
                bundle.putString("mobile", et_mobile.getText().toString());
                bundle.putString("uuid", uuid);
                bundle.putString("imageVertifyCode", et_vertifycode.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            // After a failure, the code field is cleared and a new image is loaded with a new
            // uuid, so the user has to enter a fresh code.
            dialog.onDealFailed(entity.msg);
            // 图形码错误或过期时换一张
            et_vertifycode.setText("");
            loadImageCode();
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            // This overload also calls super, then shows the NetError message when one is given
            // and the generic net_error string otherwise.
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            // A timeout shows the generic net_error toast without calling super.
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }
}
