/*
 * Asks for the current password on a screen titled for changing the phone number. The next button
 * is enabled only while the password box has text. A tap on it is validated by checkRegular before
 * submit is called. PageResponseHandler, when given a successful ChecksmsverifycodeRes, opens
 * ImageVertifyActivity with pageSign 3, the change-phone value that MsgCheckedAcitivity also uses.
 * Any event delivered through the base class closes the screen.
 */
package com.lorvavo.commonui.usermoduleui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baselibrary.callback.ValueChangedListener;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.ChecksmsverifycodeRes;
import com.lorvavo.commonui.entity.SendsmsverifycodeRes;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;

/**
 * 输入原密码
 */

public class PasswrodCheckedAcitivity extends BaseActivity implements View.OnClickListener {
    TextView tv_alert;
    EditText et_password;
    TextView btn_next;
    LinearLayout ll_clear_password;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_password_vertify;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.black;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return false;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.black;
    }

    @Override
    public String getTitleString() {
        return "修改手机号";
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
                PasswrodCheckedAcitivity.this.finish();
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
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_alert = (TextView) findViewById(R.id.tv_alert);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_next = (TextView) findViewById(R.id.btn_next);
        // The clear container reuses the id ll_clear_vertifycode from the shared layout naming,
        // not a password-specific id.
        ll_clear_password = (LinearLayout) findViewById(R.id.ll_clear_vertifycode);

        setClearAction();
    }

    @Override
    protected void initEvents() {
        super.initEvents();

    }
    /**
     * Every event passed to this hook closes the screen, whatever its type.
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        finish();
    }

    private void setClearAction() {
            // BaseUtils manages the clear icon; this callback only toggles the next button. An
            // empty box removes the click listener entirely, so taps on next do nothing.
            BaseUtils.setClearAction(et_password, ll_clear_password, new ValueChangedListener() {
                @Override
                public void onValueChanged(String str) {
                    if (TextUtils.isEmpty(et_password.getText().toString())) {
                        btn_next.setBackgroundResource(R.drawable.btn_forbidden);
                        btn_next.setTextColor(getResources().getColor(R.color.white));
                        btn_next.setOnClickListener(null);
                    } else {
                        btn_next.setBackgroundResource(R.drawable.btn_normal);
                        btn_next.setTextColor(getResources().getColor(R.color.white));
                        btn_next.setOnClickListener(PasswrodCheckedAcitivity.this);
                    }
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 事件响应
    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps before any validation runs.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.btn_next) {
            if (checkRegular()) {
                submit();
            }
        }
    }

    /**
     * 校验输入
     */
    private boolean checkRegular() {
        boolean result = false;
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else if (password.contains(" ")) {
            showToast("密码不允许包含空格");
        } else if (password.length() < 6) {
            showToast("密码至少6位");
        } else {
            result = true;
        }
        return result;
    }
    private void submit() {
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
            if (entity instanceof ChecksmsverifycodeRes) {
                dismissDialog();
                Bundle bundle=new Bundle();
                Intent intent = new Intent(mContext, ImageVertifyActivity.class);
                // Fixed pageSign 3 sends the next screen down the change-phone branch, regardless
                // of how this screen was opened.
                bundle.putInt("pageSign",3);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (entity instanceof ChecksmsverifycodeRes) {
                dialog.onDealFailed(entity.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            // The base handler runs first, then onNetError. A NetError shows its own message;
            // every other type gets the generic network error text.
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof SendsmsverifycodeRes) {
                showToast(getString(R.string.net_error));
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

}
