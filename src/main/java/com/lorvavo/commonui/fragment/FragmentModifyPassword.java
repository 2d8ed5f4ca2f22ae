/*
 * Lets a logged-in user change the password. initViews binds the views and must run before
 * initEvents, which ties each field's clear icon and text changes to setBtnState, so the confirm
 * button responds only when all three fields hold text. A confirm click passes a double-click
 * guard and checkRegular before modifypw sends the stored uid with the old and new passwords
 * through UserModel. PageResponseHandler reports the outcome in the dialog and, on success, posts
 * an event 800 ms later.
 */
package com.lorvavo.commonui.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvavo.baselibrary.callback.ValueChangedListener;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.ui.BaseFragment;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import org.simple.eventbus.EventBus;

/**
 * 修改密码
 */
public class FragmentModifyPassword extends BaseFragment implements View.OnClickListener {

    EditText et_pwd_new;
    EditText et_pwd_old;
    EditText et_pwd_new_confirm;
    Button btn_confirm;
    ImageView iv_clear_oldpwd;
    ImageView iv_clear_newpwd;
    ImageView iv_clear_newpwd_confirm;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_pwd_modify;
    }

    @Override
    public String getTitleString() {
        return "修改密码";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();

        et_pwd_new = (EditText) mView.findViewById(R.id.et_pwd_new);
        et_pwd_old = (EditText) mView.findViewById(R.id.et_pwd_old);
        et_pwd_new_confirm = (EditText) mView.findViewById(R.id.et_pwd_new_confirm);
        btn_confirm = (Button) mView.findViewById(R.id.btn_confirm);
        iv_clear_oldpwd = (ImageView) mView.findViewById(R.id.iv_clear_oldpwd);
        iv_clear_newpwd = (ImageView) mView.findViewById(R.id.iv_clear_newpwd);
        iv_clear_newpwd_confirm = (ImageView) mView.findViewById(R.id.iv_clear_newpwd_confirm);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // This listener is overwritten by setBtnState at the end of this method, which sets or
        // clears it according to the field contents.
        btn_confirm.setOnClickListener(this);
        iv_clear_oldpwd.setOnClickListener(this);
        iv_clear_newpwd.setOnClickListener(this);
        BaseUtils.setClearAction(et_pwd_old, iv_clear_oldpwd, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        BaseUtils.setClearAction(et_pwd_new, iv_clear_newpwd, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        BaseUtils.setClearAction(et_pwd_new_confirm, iv_clear_newpwd_confirm, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        setBtnState();

    }

    /**
     * Reads all three fields, so it needs initViews to have bound them; getResources also needs
     * the fragment to be attached.
     */
    private void setBtnState() {
        boolean enable;
        if (TextUtils.isEmpty(et_pwd_old.getText().toString())
                || TextUtils.isEmpty(et_pwd_new.getText().toString())
                || TextUtils.isEmpty(et_pwd_new_confirm.getText().toString())) {
            enable = false;
        } else {
            enable = true;
        }
        if (!enable) {
            btn_confirm.setBackgroundResource(R.drawable.btn_forbidden);
            btn_confirm.setTextColor(getResources().getColor(R.color.text_attr_color));
            // Disabling works by dropping the listener, so taps on the grey button do nothing.
            btn_confirm.setOnClickListener(null);// 不可以点击
        } else {
            btn_confirm.setBackgroundResource(R.drawable.btn_normal);
            btn_confirm.setTextColor(getResources().getColor(R.color.white));
            btn_confirm.setOnClickListener(this);
        }
    }

    private void modifypw() {
        // The dialog shown here gets the result in onSuccess or onFail.
        dialog.show();
        UserModel userModel = new UserModel(mContext);
        // Requires stored login info with data present; its uid names the account to change.
        LoginRes res = UserUtils.getLoginInfo(mContext);
        // The passwords are trimmed, but checkRegular has already rejected spaces, so only other
        // leading or trailing whitespace can be removed. The handle is stored in requestHandle.
        requestHandle = userModel.modifypassword(res.getData().getUid(), et_pwd_old.getText().toString().trim(), et_pwd_new.getText().toString().trim(), new ResponseHandler(new PageResponseHandler(mContext), BaseEntity.class));
    }

    class PageResponseHandler extends ANetworkResult {


        public PageResponseHandler(Context context) {
            super(context);
        }


        @Override
        public void onSuccess(final BaseEntity s) {
            if (s instanceof BaseEntity) {
                dialog.onSuccessed(s.msg);
                // new Handler() binds to the looper of the thread running this callback, and the
                // event follows the success message by 800 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The event is a new, unattached FragmentModifyPassword rather than this
                        // fragment; only its type carries information.
                        EventBus.getDefault().post(new FragmentModifyPassword());
                    }
                }, 800L);
            }
        }

        @Override
        public void onFail(BaseEntity s) {
            dialog.onDealFailed(s.msg);
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            // The base handling runs first, then onNetError, then a toast with the NetError
            // message if there is one, or else the generic network error string.
            super.notNetwork(o);
            onNetError();

            if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }

    //检查合法性，true 合法 false 不合法
    private boolean checkRegular() {
        // The checks go old, new, confirm and stop at the first failure, so only one toast
        // appears. For example, old abc and new a b reports the space in the new password and
        // never reads the confirmation.
        String pwd_old = et_pwd_old.getText() + "";
        boolean is_ok = true;
        if (TextUtils.isEmpty(pwd_old)) {
            showToast("请输入旧密码");
            is_ok = false;
        } else if (pwd_old.contains(" ")) {
            showToast("旧密码不允许包含空格");
            is_ok = false;
        } else {
            String pwd_new = et_pwd_new.getText() + "";
            if (TextUtils.isEmpty(pwd_new)) {
                showToast("请输入新密码");
                is_ok = false;
            } else if (pwd_new.contains(" ")) {
                showToast("新密码不允许包含空格");
                is_ok = false;
            } else {
                String pwd_new_confirm = et_pwd_new_confirm.getText() + "";
                if (TextUtils.isEmpty(pwd_new_confirm)) {
                    showToast("请确认新密码");
                    is_ok = false;
                } else if (pwd_new_confirm.contains(" ")) {
                    showToast("确认新密码不允许包含空格");
                    is_ok = false;
                } else if (!pwd_new_confirm.equals(pwd_new)) {
                    showToast("两次输入的新密码不一致");
                    is_ok = false;
                }
            }
        }
        return is_ok;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // The guard runs before validation, so a rapid second tap neither shows a toast nor
            // sends another request.
            if (!BaseUtils.isFastDoubleClick()) {
                if (checkRegular()) {
                    modifypw();
                }
            }
        } else if (id == R.id.iv_clear_oldpwd) {
            // Only the old and new password icons are handled here; the confirmation icon is wired
            // only through setClearAction.
            et_pwd_old.setText("");
        } else if (id == R.id.iv_clear_newpwd) {
            et_pwd_new.setText("");
        }
    }
}
