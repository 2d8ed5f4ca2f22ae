/*
 * Shows and edits the logged-in user's per-category push message switches, keeping each
 * ToggleButton, the server and the locally saved login info in step. initViews reads the saved
 * User to set the switches. initEvents sends every row tap to onClick, which flips the matching
 * switch at once and then sends the new value through UserModel. A PageResponseHandler is built
 * for each request and holds the switch that was flipped. On success it writes the new state into
 * the stored login info; on failure, timeout or network loss it may flip that switch back. The
 * master switch also shows or hides the ll_detail block.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.entity.User;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

/**
 * The activity is its own click listener for all eight rows. Each row pairs a LinearLayout that
 * receives the tap with a ToggleButton whose state the code flips itself.
 */
public class MessageSettingActivty extends BaseActivity implements View.OnClickListener {
    /**
     * Visible when the master switch is on and gone when it is off, both at startup and after each
     * master-switch tap.
     */
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;

    @BindView(R.id.ll_item_newmsg)
    LinearLayout ll_item_newmsg;
    /**
     * Master switch. Its value goes through modifyMsgSetting rather than the keyed setting call,
     * and it drives ll_detail's visibility.
     */
    @BindView(R.id.tb_newmsg)
    ToggleButton tb_newmsg;

    @BindView(R.id.ll_item_topic_reply)
    LinearLayout ll_item_topic_reply;
    @BindView(R.id.tb_topic_reply)
    ToggleButton tb_topic_reply;

    /**
     * Each of the seven keyed rows below follows the same pattern: a tap on the layout flips its
     * ToggleButton and sends one server key.
     */
    @BindView(R.id.ll_item_comment_reply)
    LinearLayout ll_item_comment_reply;
    @BindView(R.id.tb_comment_reply)
    ToggleButton tb_comment_reply;

    @BindView(R.id.ll_item_topic_zan)
    LinearLayout ll_item_topic_zan;
    @BindView(R.id.tb_topic_zan)
    ToggleButton tb_topic_zan;

    @BindView(R.id.ll_item_comment_zan)
    LinearLayout ll_item_comment_zan;
    @BindView(R.id.tb_comment_zan)
    ToggleButton tb_comment_zan;

    @BindView(R.id.ll_item_followed)
    LinearLayout ll_item_followed;
    @BindView(R.id.tb_followed)
    ToggleButton tb_followed;
    @BindView(R.id.ll_item_dianping_reply)
    LinearLayout ll_item_dianping_reply;
    @BindView(R.id.tb_dianping_reply)
    ToggleButton tb_dianping_reply;

    @BindView(R.id.ll_item_tag_reply)
    LinearLayout ll_item_tag_reply;
    @BindView(R.id.tb_tag_reply)
    ToggleButton tb_tag_reply;

    /**
     * The title-bar getters below only return fixed resources and strings for BaseActivity to
     * build the top bar.
     */
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_message_setting;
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
        return R.color.color_6dce4d;
    }

    @Override
    public String getTitleString() {
        return "消息设置";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    /**
     * The left button closes the screen. No right button is shown, so the empty right listener has
     * nothing to act on.
     */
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


    /**
     * Binding must happen here before any view field is read, and initEvents also depends on these
     * fields being set.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);

        // 是否登录
        if (!TextUtils.isEmpty(UserUtils.getToken(this.mContext))) {
            // Reached only when a token is stored, so the saved login info is expected to hold a
            // User. With no token, every switch and ll_detail keep their layout defaults.
            User user = UserUtils.getLoginInfo(mContext).getData();
            if (user.isIsPush()) {
                ll_detail.setVisibility(View.VISIBLE);
            } else {
                ll_detail.setVisibility(View.GONE);
            }
            // Each switch mirrors one boolean of the stored User, so the screen opens in the state
            // last saved locally.
            tb_newmsg.setChecked(user.isIsPush());
            tb_topic_reply.setChecked(user.isThreadByReply());
            tb_comment_reply.setChecked(user.isCommentByReply());
            tb_topic_zan.setChecked(user.isThreadByAppreciation());
            tb_comment_zan.setChecked(user.isCommentByAppreciation());
            tb_followed.setChecked(user.isByFollow());
            tb_dianping_reply.setChecked(user.isReviewByReply());
            tb_tag_reply.setChecked(user.isTagsByReply());
        }


    }


    /**
     * Listeners go on the row layouts, so a tap anywhere on a row reaches onClick. These calls
     * need initViews to have bound the fields first, or they hit null.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        ll_item_newmsg.setOnClickListener(this);
        ll_item_topic_reply.setOnClickListener(this);
        ll_item_comment_reply.setOnClickListener(this);
        ll_item_topic_zan.setOnClickListener(this);
        ll_item_comment_zan.setOnClickListener(this);
        ll_item_followed.setOnClickListener(this);
        ll_item_dianping_reply.setOnClickListener(this);
        ll_item_tag_reply.setOnClickListener(this);
    }


    /**
     * Each case flips its switch first and then sends the flipped state, so the screen changes
     * before the server answers, and the handler may flip it back if the request fails. Example:
     * topic reply is off; a tap turns it on and sends key threadByReply with "1"; on failure it
     * returns to off.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item_newmsg:
                // 全部的
                tb_newmsg.toggle();
                if (tb_newmsg.isChecked()) {
                    ll_detail.setVisibility(View.VISIBLE);
                } else {
                    ll_detail.setVisibility(View.GONE);
                }

                // The master switch uses its own request, whose response is parsed as LoginRes,
                // unlike the seven keyed switches.
                modifyMsgSetting();
                break;
            case R.id.ll_item_topic_reply:
                // 主题回复
                tb_topic_reply.toggle();
                modifyMessageSetting(tb_topic_reply, "threadByReply", tb_topic_reply.isChecked() ? "1" : "0");
                break;
            case R.id.ll_item_comment_reply:
                // 帖子回复
                tb_comment_reply.toggle();
                modifyMessageSetting(tb_comment_reply, "commentByReply", tb_comment_reply.isChecked() ? "1" : "0");
                break;
            case R.id.ll_item_topic_zan:
                // 主题赞
                tb_topic_zan.toggle();
                modifyMessageSetting(tb_topic_zan, "threadByAppreciation", tb_topic_zan.isChecked() ? "1" : "0");
                break;
            case R.id.ll_item_comment_zan:
                // 帖子赞
                tb_comment_zan.toggle();
                modifyMessageSetting(tb_comment_zan, "commentByAppreciation", tb_comment_zan.isChecked() ? "1" : "0");
                break;
            case R.id.ll_item_followed:
                // 关注
                tb_followed.toggle();
                modifyMessageSetting(tb_followed, "byFollow", tb_followed.isChecked() ? "1" : "0");
                break;
            case R.id.ll_item_dianping_reply:
                // 点评
                tb_dianping_reply.toggle();
                modifyMessageSetting(tb_dianping_reply, "reviewByReply", tb_dianping_reply.isChecked() ? "1" : "0");
                break;
            case R.id.ll_item_tag_reply:
                // 标签
                tb_tag_reply.toggle();
                modifyMessageSetting(tb_tag_reply, "tagsByReply", tb_tag_reply.isChecked() ? "1" : "0");
                break;
        }
    }

    /**
     * 消息设置
     */
    private void modifyMsgSetting() {
        // Shows the dialog that the handler later dismisses on success or reports through on
        // failure.
        dialog.show();
        String token = UserUtils.getToken(mContext);
        // uid stays empty when no token is stored, and the request is still sent with that empty
        // uid.
        String uid = "";
        if (!TextUtils.isEmpty(token)) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        UserModel userModel = new UserModel(mContext);
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        // The handler must be told which switch to flip back, because it is shared code and cannot
        // tell which row was tapped.
        pageResponseHandler.toggleButton = tb_newmsg;
        // Sends "1" or "0" from tb_newmsg, whose state onClick has already flipped. requestHandle
        // keeps only the latest request, so a second tap replaces the earlier handle.
        requestHandle = userModel.modifyMsgSetting(uid, tb_newmsg.isChecked() ? "1" : "0", new ResponseHandler(pageResponseHandler, LoginRes.class));
    }

    /**
     * 消息设置 threadByReply：主题回复(1:开启，0:关闭) commentByReply：评论回复 threadByAppreciation：主题点赞
     * commentByAppreciation：评论点赞 byFollow：被关注 reviewByReply：点评回复
     * tagsByReply：标签回复
     */
    private void modifyMessageSetting(ToggleButton toggleButton, String key, String value) {
        // Follows the same flow as modifyMsgSetting for one keyed switch. key names the server
        // field and value is "1" or "0". The reply is parsed as plain BaseEntity, so onSuccess
        // takes its non-LoginRes branch.
        dialog.show();
        String token = UserUtils.getToken(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(token)) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        UserModel userModel = new UserModel(mContext);
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.toggleButton = toggleButton;

        requestHandle = userModel.setting(uid, key, value, new ResponseHandler(pageResponseHandler, BaseEntity.class));
    }

    /**
     * A new instance is made per request. toggleButton is assigned by the caller right after
     * construction and names the switch to flip back when the request does not succeed.
     */
    class PageResponseHandler extends ANetworkResult {
        public ToggleButton toggleButton;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            // The dialog is dismissed before saving, so it closes even if the local save step is
            // slow.
            MessageSettingActivty.this.dismissDialog();
            // A LoginRes reply, from the master-switch request, replaces the stored login info
            // exactly as returned.
            if (baseEntity instanceof LoginRes) {
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(baseEntity));
            } else {
                // For a keyed switch, all seven keyed switches are copied from the screen into the
                // stored User at once, not only the one just changed. The push flag keeps its
                // stored value in this branch.
                LoginRes loginRes = UserUtils.getLoginInfo(mContext);
                loginRes.getData().setThreadByReply(tb_topic_reply.isChecked());
                loginRes.getData().setCommentByReply(tb_comment_reply.isChecked());
                loginRes.getData().setThreadByAppreciation(tb_topic_zan.isChecked());
                loginRes.getData().setCommentByAppreciation(tb_comment_zan.isChecked());
                loginRes.getData().setByFollow(tb_followed.isChecked());
                loginRes.getData().setReviewByReply(tb_dianping_reply.isChecked());
                loginRes.getData().setTagsByReply(tb_tag_reply.isChecked());
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(loginRes));

            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            // Reports the server message through the dialog, then undoes onClick's flip so the
            // switch shows the unchanged state.
            MessageSettingActivty.this.dialog.onDealFailed(baseEntity.msg);
            if (toggleButton != null) {
                toggleButton.toggle();
            }
        }

        @Override
        public void notNetwork() {
            // Signals the network error without flipping any switch back.
            MessageSettingActivty.this.onNetError();
        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            // Flips the switch back. A NetError supplies its own message; any other entity falls
            // back to the net_error string.
            super.notNetwork(baseEntity);
            MessageSettingActivty.this.onNetError();
            if (toggleButton != null) {
                toggleButton.toggle();
            }
            if (baseEntity instanceof NetError) {
                MessageSettingActivty.this.showToast(baseEntity.msg);
            } else {
                MessageSettingActivty.this.showToast(MessageSettingActivty.this.getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            // A timeout is handled like a lost network: it reverts the switch and shows the
            // net_error string.
            MessageSettingActivty.this.onNetError();
            if (toggleButton != null) {
                toggleButton.toggle();
            }
            MessageSettingActivty.this.showToast(MessageSettingActivty.this.getString(R.string.net_error));
        }

    }
}
