/*
 * Hosts a password-change screen: a black top bar with a back button, and a FragmentModifyPassword
 * added into R.id.fl_content during initViews. The activity closes when the back button is pressed
 * or when an event that is a FragmentModifyPassword instance arrives through onEventReceive.
 */
package com.lorvavo.cartoondetail.ui;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.cartoon.R;
import com.lorvavo.commonui.fragment.FragmentModifyPassword;

public class ModifyPwdActivty extends BaseActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_modifypwd;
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
        return "修改密码";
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
    protected void initViews() {
        super.initViews();
        // The fragment is added with the tag "modifypwd". commitAllowingStateLoss lets the commit
        // go through even if the activity's state has already been saved, but the add may then be
        // lost when that state is restored.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        FragmentModifyPassword fragmentModifyPwd = new FragmentModifyPassword();
        beginTransaction.add(R.id.fl_content, fragmentModifyPwd, "modifypwd").commitAllowingStateLoss();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Only an event object that is a FragmentModifyPassword closes the screen. Every event
        // still reaches the base handler first.
        if(mEvent instanceof FragmentModifyPassword) finish();
    }
}
