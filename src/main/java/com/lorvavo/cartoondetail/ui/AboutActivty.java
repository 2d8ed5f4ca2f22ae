/*
 * Shows the About screen with a black top bar, a back icon that closes it, and a line with the app
 * version. The overridden getters describe the bar for the base class. In initViews, the activity
 * binds the version TextView and fills it.
 */
package com.lorvavo.cartoondetail.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;

/**
 * 关于界面
 */
public class AboutActivty extends BaseActivity implements View.OnClickListener {
    /**
     * Set by ButterKnife.bind in initViews and null until then.
     */
    @BindView(R.id.tv_version)
    TextView tv_version;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_about;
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
        return "关于";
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
                // Closing is the back icon's only action; it leaves no result for a caller.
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
        // Binds tv_version from this activity's views. The setText below needs it, so this must
        // stay ahead of that line.
        ButterKnife.bind(this);
        // Builds "当前版本V" followed by whatever BaseUtils.getVersion returns; for example, "1.2"
        // gives "当前版本V1.2".
        tv_version.setText("当前版本"+"V"+BaseUtils.getVersion(mContext));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    public void onClick(View v) {
        // A tap that BaseUtils counts as a fast repeat returns early; nothing else is handled
        // here.
        if(BaseUtils.isFastDoubleClick()) {
            return;
        }
    }
}
