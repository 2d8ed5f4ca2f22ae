/*
 * Account security screen that shows the stored mobile number and opens the change-mobile or
 * change-password screen when the matching row is tapped. initViews binds the views with
 * ButterKnife and fills the number from the saved login info. initEvents then makes this activity
 * the click listener for both rows, and onClick routes by view id after a fast-double-click check.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;

/**
 * 账号安全
 */
public class AccountSecurityActivty extends BaseActivity implements View.OnClickListener{
    /**
     * These six fields are set by ButterKnife.bind in initViews and stay null before it. Only
     * tv_mobile, ll_mobile and ll_modify_pwd are used in this class.
     */
    @BindView(R.id.tv_title_mobile)
    TextView tv_title_mobile;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.ll_mobile)
    LinearLayout ll_mobile;
    @BindView(R.id.tv_title_modify_pwd)
    TextView tv_title_modify_pwd;
    @BindView(R.id.tv_modify_pwd)
    TextView tv_modify_pwd;
    @BindView(R.id.ll_modify_pwd)
    LinearLayout ll_modify_pwd;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_account_security;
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
        return "账号安全";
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
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        // Needs a stored login whose data is present, since getData is used without a check. The
        // screen therefore expects a signed-in user.
        LoginRes loginRes = UserUtils.getLoginInfo(mContext);
        setText(tv_mobile, loginRes.getData().getMobile());
    }

    /**
     * Leaves the layout's own text in place when the value is null or empty, so a missing mobile
     * number does not blank the field.
     */
    private void setText(TextView textView, String value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Both rows share this activity's onClick, which tells them apart by id.
        ll_mobile.setOnClickListener(this);
        ll_modify_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap counted as a fast repeat is ignored, so a double tap does not open the next screen
        // twice.
        if(BaseUtils.isFastDoubleClick()) {
            return;
        }
        // Each row starts its own screen with no extras and keeps this one on the back stack.
        switch (v.getId()) {
            case R.id.ll_mobile:
                Intent intent=new Intent(mContext, ModifyMobileActivty.class);
                startActivity(intent);
                break;
            case R.id.ll_modify_pwd:
                Intent intent2=new Intent(mContext, ModifyPwdActivty.class);
                startActivity(intent2);
                break;
        }
    }
}
