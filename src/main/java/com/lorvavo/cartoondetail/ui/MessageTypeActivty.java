/*
 * Lists the message categories and opens a separate list screen for the row the user taps.
 * initViews binds the four row layouts and their count labels. initEvents makes the activity the
 * click listener for the rows, and onClick maps each row id to its list activity. Taps for which
 * BaseUtils.isFastDoubleClick returns true are ignored.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;

/**
 * Each category is a LinearLayout row that takes the tap, paired with a TextView meant to show
 * that category's count.
 */
public class MessageTypeActivty extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_count_zan)
    LinearLayout ll_count_zan;
    @BindView(R.id.tv_count_zan)
    TextView tv_count_zan;

    @BindView(R.id.ll_count_reply)
    LinearLayout ll_count_reply;
    @BindView(R.id.tv_count_reply)
    TextView tv_count_reply;

    @BindView(R.id.ll_count_fensifollow)
    LinearLayout ll_count_fensifollow;
    @BindView(R.id.tv_count_fensifollow)
    TextView tv_count_fensifollow;

    @BindView(R.id.ll_count_notifation)
    LinearLayout ll_count_notifation;
    @BindView(R.id.tv_count_notifation)
    TextView tv_count_notifation;

    /**
     * The title-bar getters below return fixed resources and strings for BaseActivity's top bar;
     * only the left back button is shown.
     */
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_message_type;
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
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.white;
    }

    @Override
    public String getTitleString() {
        return "消息";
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
        // The fields must be bound here, before initEvents sets listeners on them.
        ButterKnife.bind(this);
    }


    /**
     * Only the row layouts get listeners, so the count labels react to taps only through their
     * row.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        ll_count_zan.setOnClickListener(this);
        ll_count_reply.setOnClickListener(this);
        ll_count_fensifollow.setOnClickListener(this);
        ll_count_notifation.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The double-click guard is checked before the switch, so a rejected tap starts no
        // activity at all.
        if (!BaseUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ll_count_zan:
                    // Each intent carries no extras, so every list screen loads its own data.
                    Intent zanIntent = new Intent(mContext, MessageZanListActivity.class);
                    startActivity(zanIntent);
                    break;

                case R.id.ll_count_reply:
                    Intent replyIntent = new Intent(mContext, MessageReplyListActivity.class);
                    startActivity(replyIntent);
                    break;

                case R.id.ll_count_fensifollow:
                    Intent fensiFollowIntent = new Intent(mContext, MessageFensiFollowListActivity.class);
                    startActivity(fensiFollowIntent);
                    break;

                case R.id.ll_count_notifation:
                    Intent notificationIntent = new Intent(mContext, MessageNotificationListActivity.class);
                    startActivity(notificationIntent);
                    break;

            }
        }
    }

    /**
     * 显示各类消息的数量
     */
    private void buildUI() {
        // Only makes the four count labels visible. It sets no count text, so each label shows
        // whatever its layout or earlier code left in it.
        tv_count_zan.setVisibility(View.VISIBLE);
        tv_count_reply.setVisibility(View.VISIBLE);
        tv_count_fensifollow.setVisibility(View.VISIBLE);
        tv_count_notifation.setVisibility(View.VISIBLE);
    }

}
