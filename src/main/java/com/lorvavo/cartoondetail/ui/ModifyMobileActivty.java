/*
 * Lets a logged-in user change the mobile number on their account. The current number comes from
 * the stored login info. The save button runs check and then submit, which sends uid, password and
 * new number through UserModel.modifymobile. A LoginRes success shows a message, and 800 ms later
 * stores the new token and login info, posts an online LoginEvent and closes. Each clear icon
 * empties its own input.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.event.LoginEvent;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import org.simple.eventbus.EventBus;

public class ModifyMobileActivty extends BaseActivity implements View.OnClickListener{
    /**
     * These fields are filled by ButterKnife.bind in initViews through
     * ModifyMobileActivty_ViewBinding, which assigns them directly, so they must not be private.
     */
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.iv_clear_pwd)
    ImageView iv_clear_pwd;
    @BindView(R.id.iv_clear_mobile)
    ImageView iv_clear_mobile;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_newmobile)
    EditText et_newmobile;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_modify_mobile;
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
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }

    @Override
    public int getTitleColorID() {
        return R.color.white;
    }

    @Override
    public String getRightString() {
        return "保存";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_6dce4d;
    }

    @Override
    public String getTitleString() {
        return "更换账号手机号";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyMobileActivty.this.finish();
            }
        };
    }

    /**
     * The save button submits only when check passes.
     */
    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(check()){
                    submit();
                }
            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
    }

    /**
     * The current number is read from the stored login info without a null check, so this screen
     * expects a logged-in user.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);

        LoginRes loginRes  =UserUtils.getLoginInfo(mContext);
        tv_mobile.setText(loginRes.getData().getMobile());
        // Each input is paired with its clear icon. The icons also get this activity as their
        // click listener in initEvents.
        BaseUtils.setClearAction(et_pwd, iv_clear_pwd, null);
        BaseUtils.setClearAction(et_newmobile, iv_clear_mobile, null);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_clear_pwd.setOnClickListener(this);
        iv_clear_mobile.setOnClickListener(this);
    }

    /**
     * Clicks that isFastDoubleClick flags as too quick are ignored; otherwise the matching input
     * is emptied.
     */
    @Override
    public void onClick(View v) {
        if (!BaseUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.iv_clear_pwd:
                    et_pwd.setText("");
                    break;
                case R.id.iv_clear_mobile:
                    et_newmobile.setText("");
                    break;
            }
        }
    }

    /**
     * The password is checked before the new number; the first empty one shows its own toast and
     * returns false. The number's format is not checked.
     */
    private boolean check(){
        if(TextUtils.isEmpty(et_pwd.getText().toString())){
            showToast("请输入密码");
            return false;
        }else if(TextUtils.isEmpty(et_newmobile.getText().toString())){
            showToast("请输入新手机号");
            return false;

        }

        return true;
    }

    /**
     * The reply is parsed as LoginRes, so the handler below acts only on that type.
     */
    private void submit(){
        showDialog();
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        UserModel userModel = new UserModel(mContext);
        userModel.modifymobile(uid, et_pwd.getText().toString(), et_newmobile.getText().toString(), new ResponseHandler(new PageResponseHandler(mContext), LoginRes.class));
    }

    class PageResponseHandler extends ANetworkResult {
        public PageResponseHandler(Context context) {
            super(context);
        }

        /**
         * The success message shows on the dialog at once. The stored session is updated and the
         * screen closed 800 ms later in one posted Runnable.
         */
        @Override
        public void onSuccess(final BaseEntity o) {
            if(o instanceof LoginRes){
                dialog.onSuccessed("保存成功");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The token is saved first. The whole reply is then turned into JSON with
                        // fastjson and stored as the login info, replacing what initViews read.
                        LoginRes res = ((LoginRes) o);
                        UserUtils.saveToken(mContext, res.getData().getToken());
                        Object obj = JSONObject.toJSON(o);
                        String str = obj.toString();
                        UserUtils.saveLoginInfo(mContext, str);
                        // A LoginEvent with isOnline true goes out on the default EventBus before
                        // finishing, so its subscribers can react to the updated login.
                        LoginEvent loginEvent = new LoginEvent();
                        loginEvent.isOnline = true;
                        EventBus.getDefault().post(loginEvent);
                        ModifyMobileActivty.this.finish();
                    }
                }, 800);
            }
        }

        /**
         * Only a LoginRes failure shows its msg on the dialog.
         */
        @Override
        public void onFail(BaseEntity o) {
            if(o instanceof LoginRes){
                dialog.onDealFailed(o.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * A NetError shows its own message; any other entity shows the generic net_error text.
         */
        @Override
        public void notNetwork(BaseEntity o) {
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
}
