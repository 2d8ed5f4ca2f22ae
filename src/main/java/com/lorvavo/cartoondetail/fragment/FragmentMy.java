/*
 * Shows the profile tab: a signed-out panel, or a signed-in panel with the cached user's name,
 * level, points, follow and fan counts and avatar, plus rows that open related screens. Sign-in
 * state is judged each time by whether UserUtils returns a non-empty token. Login, logout and
 * profile-change events only set isNeedUpdate. The views are rebuilt by calling initViews again
 * when the fragment next resumes or becomes visible, so nothing is redrawn while it is hidden.
 * Every row shares one click handler that drops rapid repeat taps and sends signed-out users to
 * login for rows that need an account.
 */
package com.lorvavo.cartoondetail.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.entity.User;
import com.lorvavo.baselibrary.event.LoginEvent;
import com.lorvavo.baselibrary.event.LogoutEvent;
import com.lorvavo.baselibrary.ui.BaseListFragment;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.ui.FensiListActivity;
import com.lorvavo.cartoondetail.ui.FollowListActivity;
import com.lorvavo.cartoondetail.ui.JIfenDetailActivity;
import com.lorvavo.cartoondetail.ui.MessageTypeActivty;
import com.lorvavo.cartoondetail.ui.MyCollectionListActivity;
import com.lorvavo.cartoondetail.ui.MyPollListActivty;
import com.lorvavo.cartoondetail.ui.MyTopicListActivty;
import com.lorvavo.cartoondetail.ui.PersionalInfoActivty;
import com.lorvavo.cartoondetail.ui.SettingActivty;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.usermoduleui.LoginActivity;

/**
 * 我的页面
 */

public class FragmentMy extends BaseListFragment implements View.OnClickListener {
    @BindView(R.id.rl_offline)
    RelativeLayout rl_offline;
    @BindView(R.id.rl_online)
    RelativeLayout rl_online;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_info)
    TextView tv_info;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.tv_jifen)
    TextView tv_jifen;
    @BindView(R.id.tv_guanzhu)
    TextView tv_guanzhu;
    @BindView(R.id.tv_fensi)
    TextView tv_fensi;
    @BindView(R.id.ll_mytopic)
    LinearLayout ll_mytopic;
    @BindView(R.id.ll_myvot)
    LinearLayout ll_myvot;
    @BindView(R.id.ll_mydianping)
    LinearLayout ll_mydianping;
    @BindView(R.id.ll_mytag)
    LinearLayout ll_mytag;
    @BindView(R.id.ll_mycollection)
    LinearLayout ll_mycollection;
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    @BindView(R.id.ll_jifen)
    LinearLayout ll_jifen;
    @BindView(R.id.ll_guanzhu)
    LinearLayout ll_guanzhu;
    @BindView(R.id.ll_fensi)
    LinearLayout ll_fensi;
    @BindView(R.id.iv_header)
    ImageView iv_header;

    /**
     * Set by onEventReceive when sign-in or profile data may have changed. It is cleared just
     * before initViews reruns in onResume or onHiddenChanged, so each pending change leads to one
     * rebuild.
     */
    boolean isNeedUpdate = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_my;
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
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return 0;
    }

    @Override
    public int getTitleColorID() {
        return R.color.text_attr_color;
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
    public int getRightBtnResID() {
        // The right top-bar button shows a message icon, and its click behaviour comes from
        // getRightClickListener.
        return R.mipmap.icon_message;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    @Override
    public boolean isHasLeftButton() {
        return false;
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

            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a token the message icon leads to the login screen instead of the
                // message type list.
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MessageTypeActivty.class);
                    startActivity(intent);
                }
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding runs on every call, including the reruns from onResume and onHiddenChanged, so
        // the fields are bound to mView before the panel visibility is switched below.
        ButterKnife.bind(this, mView);
        // A null or empty token counts as signed out. Only the offline panel is shown, and the
        // user text fields are left untouched.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            rl_offline.setVisibility(View.VISIBLE);
            rl_online.setVisibility(View.GONE);

        } else {
            rl_offline.setVisibility(View.GONE);
            rl_online.setVisibility(View.VISIBLE);
            // User data comes from the login response cached by UserUtils, not from a fresh
            // request, so the panel reflects whatever was last stored there.
            LoginRes loginRes = UserUtils.getLoginInfo(mContext);
            User user = loginRes.getData();
            try {
                String value = user.getUsername();
                tv_name.setText(value);
                tv_info.setText("编辑资料");
                tv_level.setText(user.getLevel());
                // Numeric counts go through String.valueOf so that setText receives text; an int
                // passed to setText would be taken as a resource id.
                tv_jifen.setText(String.valueOf(user.getIntegral()));
                tv_guanzhu.setText(String.valueOf(user.getFollowCount()));
                tv_fensi.setText(String.valueOf(user.getFansCount()));
                // An empty avatar URL falls back to the bundled default header image. Otherwise
                // ImageLoader loads the URL into iv_header.
                if (!TextUtils.isEmpty(user.getProfile_image_url())) {
                    ImageLoader.getInstance().displayImage(loginRes.getData().getProfile_image_url(), iv_header);
                } else {
                    iv_header.setImageResource(R.mipmap.icon_header_defalut);
                }
            } catch (Exception e) {
                // If any step above throws, the panel falls back to the username and shows the
                // mobile number where the edit-profile label would be.
                e.printStackTrace();
                tv_name.setText(user.getUsername());
                tv_info.setText(user.getMobile());
            }
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // All eleven clickable views route to onClick below, which switches on the view id.
        rl_offline.setOnClickListener(this);
        rl_online.setOnClickListener(this);
        ll_mytopic.setOnClickListener(this);
        ll_myvot.setOnClickListener(this);
        ll_mydianping.setOnClickListener(this);
        ll_mytag.setOnClickListener(this);
        ll_mycollection.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_jifen.setOnClickListener(this);
        ll_guanzhu.setOnClickListener(this);
        ll_fensi.setOnClickListener(this);
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Only these three event types mark the panel stale. Other events are left to the base
        // class.
        if (mEvent instanceof LoginEvent || mEvent instanceof ModifyEvent || mEvent instanceof LogoutEvent) {
            isNeedUpdate = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the rebuild, so one pending change causes one initViews call
        // on resume.
        if (isNeedUpdate) {
            isNeedUpdate = false;
            initViews();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that is shown and hidden without being resumed gets its pending rebuild here,
        // once it becomes visible.
        if (!hidden) {
            if (isNeedUpdate) {
                isNeedUpdate = false;
                initViews();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that BaseUtils judges too close to the previous one are ignored entirely, so a
        // double tap opens only one screen.
        if (!BaseUtils.isFastDoubleClick()) {
            Intent intent;
            switch (view.getId()) {
                case R.id.rl_offline:
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    break;
                // No token check here, because initViews shows rl_online only while a token
                // exists.
                case R.id.rl_online:
                    intent = new Intent(mContext, PersionalInfoActivty.class);
                    startActivity(intent);
                    break;
                case R.id.ll_jifen:
                    if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(mContext, JIfenDetailActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_guanzhu:
                    if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(mContext, FollowListActivity.class);
                        // The follow and fan lists opened from this tab both receive isOwn set to
                        // true.
                        intent.putExtra("isOwn", true);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_fensi:
                    if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(mContext, FensiListActivity.class);
                        intent.putExtra("isOwn", true);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_mytopic:
                    if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(mContext, MyTopicListActivty.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_myvot:
                    if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(mContext, MyPollListActivty.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_mydianping:
                    break;
                case R.id.ll_mytag:
                    break;
                case R.id.ll_mycollection:
                    if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(mContext, MyCollectionListActivity.class);
                        // The collection screen is told which list to show through the type extra,
                        // here favorite.
                        intent.putExtra("type", "favorite");
                        startActivity(intent);
                    }
                    break;

                case R.id.ll_setting:
                    // Settings opens whether or not the user is signed in.
                    intent = new Intent(mContext, SettingActivty.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
