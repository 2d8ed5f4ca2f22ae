/*
 * Runs the settings screen: it shows rows for account security, push settings, update check, cache
 * clearing, feedback, about and logout, and turns each tap into a screen launch or an action. At
 * startup, initConfigs builds the image-cache path. initViews then binds the views, hides the
 * login-only rows when no token is stored, and shows the current cache size. initEvents makes this
 * activity the click listener for every row. Logout sends a request through UserModel, and the
 * nested PageResponseHandler finishes it. When a LogoutEvent arrives, isNeedUpdate is set, so the
 * next onResume runs initViews again and hides those rows.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.entity.LogoutRes;
import com.lorvavo.baselibrary.event.LogoutEvent;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.commonui.usermoduleui.FeedBackActivty;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.commonui.utils.AppUpdateUtils;
import com.lorvavo.commonui.utils.CacheUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.Set;

import org.simple.eventbus.EventBus;

/*
 * 设置页
 */

public class SettingActivty extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by SettingActivty_ViewBinding when ButterKnife.bind runs. initViews
     * hides the account, push and logout rows together with their matching viewline_ dividers.
     */
    @BindView(R.id.ll_account_security)
    LinearLayout ll_account_security;
    @BindView(R.id.viewline_account_security)
    View viewline_account_security;
    @BindView(R.id.ll_msgpush_setting)
    LinearLayout ll_msgpush_setting;
    @BindView(R.id.viewline_msgpush_setting)
    View viewline_msgpush_setting;
    @BindView(R.id.ll_update)
    LinearLayout ll_update;
    @BindView(R.id.viewline_update)
    View viewline_update;
    @BindView(R.id.ll_clear_cache)
    LinearLayout ll_clear_cache;
    /**
     * CacheUtils writes the measured cache size into this view, both at startup and when the cache
     * is cleared.
     */
    @BindView(R.id.tv_cache)
    TextView tv_cache;
    @BindView(R.id.viewline_cache)
    View viewline_cache;
    @BindView(R.id.ll_feedback)
    LinearLayout ll_feedback;
    @BindView(R.id.viewline_feedback)
    View viewline_feedback;
    @BindView(R.id.ll_about)
    LinearLayout ll_about;
    @BindView(R.id.viewline_about)
    View viewline_about;
    @BindView(R.id.ll_logout)
    LinearLayout ll_logout;
    @BindView(R.id.viewline_logout)
    View viewline_logout;

    /**
     * Set by onEventReceive when a LogoutEvent arrives; onResume reads it and resets it.
     */
    boolean isNeedUpdate;
    /**
     * initViews and the clear-cache branch of onClick both read this path, so initConfigs has to
     * set it before either runs.
     */
    String cachePath;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_setting;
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
        return "设置";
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
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };
    }


    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // The path is the app_name string from the list library's R class followed by the fixed
        // suffix "/cache/imageloader".
        cachePath = getString(com.github.jdsjlzx.R.string.app_name) + "/cache/imageloader";
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Every @BindView field used below stays null until this call fills it.
        ButterKnife.bind(this);

        // A null or empty token means nobody is logged in, so the rows that need an account are
        // hidden. This branch only hides rows and never makes them visible again.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            ll_account_security.setVisibility(View.GONE);
            viewline_account_security.setVisibility(View.GONE);
            ll_msgpush_setting.setVisibility(View.GONE);
            viewline_msgpush_setting.setVisibility(View.GONE);

            ll_logout.setVisibility(View.GONE);
            viewline_logout.setVisibility(View.GONE);

        }

        // A new CacheUtils instance is given the single cache path and tv_cache, then measures the
        // size and shows it.
        CacheUtils cacheUtils = new CacheUtils();
        cacheUtils.paths.add(cachePath);
        cacheUtils.tv_target = tv_cache;
        cacheUtils.setCacheSize();

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_account_security.setOnClickListener(this);
        ll_msgpush_setting.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);

        // The logout row gets the listener even when it is hidden. A row set to GONE cannot be
        // tapped.
        ll_logout.setOnClickListener(this);
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Only a LogoutEvent matters here. The view refresh is put off until onResume, when this
        // screen is visible again.
        if (mEvent instanceof LogoutEvent) {
            isNeedUpdate = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedUpdate) {
            // The flag is cleared before initViews runs, so each LogoutEvent causes only one
            // refresh.
            isNeedUpdate = false;
            initViews();
        }
    }

    @Override
    public void onClick(View view) {
        // A tap that BaseUtils judges to be a fast repeat is dropped entirely, so a double tap
        // does not open two screens or send logout twice.
        if (!BaseUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.ll_account_security://账户安全

                    Intent intent = new Intent(mContext, AccountSecurityActivty.class);
                    startActivity(intent);

                    break;
                case R.id.ll_msgpush_setting://消息推送设置

                    Intent intent_msgpush = new Intent(mContext, MessageSettingActivty.class);
                    startActivity(intent_msgpush);

                    break;
                case R.id.ll_update://检查更新

                    AppUpdateUtils appUpdateUtils = new AppUpdateUtils(mContext);
                    appUpdateUtils.checkUpdate();

                    break;
                case R.id.ll_clear_cache://清理缓存

                    // This instance also gets the dialog. The size is measured again before
                    // clearCache, so tv_cache shows the current figure.
                    CacheUtils cacheUtils = new CacheUtils();
                    cacheUtils.paths.add(cachePath);
                    cacheUtils.tv_target = tv_cache;
                    cacheUtils.dialog = dialog;
                    cacheUtils.setCacheSize();
                    cacheUtils.clearCache();

                    break;
                case R.id.ll_feedback://反馈
                    Intent intent_feedback = new Intent(mContext, FeedBackActivty.class);
                    startActivity(intent_feedback);
                    break;
                case R.id.ll_about://关于我们

                    Intent intent_about = new Intent(mContext, AboutActivty.class);
                    startActivity(intent_about);

                    break;
                case R.id.ll_logout://退出登录
                    logout();
                    break;
            }
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The dialog is dismissed in PageResponseHandler.onSuccess, or handed the error message
        // through onDealFailed on failure or timeout.
        dialog.show();

        //获取用用户id
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

        UserModel model = new UserModel(mContext);
        // The request handle is kept in the base class field. The result arrives in
        // PageResponseHandler, with LogoutRes as the expected response type.
        requestHandle = model.logout(uid, new ResponseHandler(new PageResponseHandler(mContext), LogoutRes.class));


    }

    /**
     * 注销极光id
     */
    private void unRegisterJpush() {
        LoginRes loginRes = UserUtils.getLoginInfo(mContext);
        loginRes.getData();

        //退出到登录页后，注销设置的别名
        JPushInterface.setAlias(mContext, null, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String s, Set<String> set) {

            }
        });
    }


    /**
     * Turns the outcome of the logout request into UI changes. Success clears the session, a
     * server failure reports o.msg in the dialog, and network errors go through onNetError.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();

            // Only a LogoutRes starts the cleanup. Any other entity just dismisses the dialog.
            if (o instanceof LogoutRes) {
                //清除token
                UserUtils.removeToken(mContext);

                //打开登录页
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);


                unRegisterJpush();
                //延迟发送退出登录事件
                ll_account_security.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new LogoutEvent());
                    }
                }, 200);

            }

        }

        @Override
        public void onFail(BaseEntity o) {
            dialog.onDealFailed(o.msg);
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * After onNetError, the toast shows the NetError's own message, or falls back to the
         * net_error string for any other entity.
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

        /**
         * A timeout both runs onNetError and shows the entity's message through the dialog.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            dialog.onDealFailed(o.msg);
        }
    }
}
