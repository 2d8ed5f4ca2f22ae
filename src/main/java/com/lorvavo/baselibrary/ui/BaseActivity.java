/*
 * Common activity base covering layout setup, the optional title bar and full-screen state
 * overlay, the loading dialog, event bus registration, closing on token loss, analytics hooks,
 * double-back exit and single-permission requests. Subclasses override small hooks that return
 * resource ids, strings or flags, and the base reads them once during onCreate. The state overlay
 * moves through the loading, arrived, empty, failed and no-network states through the final
 * onData* methods; the failed and no-network states loop back into loadDatas. The bus and receiver
 * registrations made at creation are undone in onDestroy, which also cancels this page's request.
 */
package com.lorvavo.baselibrary.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;
import com.lorvavo.baselibrary.R;
import com.lorvavo.baselibrary.utils.PageActions;
import com.lorvavo.httplibrary.network.XDHttpClient;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Base for the app's activities, the activity form of BaseFragment. onCreate sets the content view
 * from getContentViewResId, then runs initConfigs, initViews and initEvents in that order, then
 * colours the status bar. The top bar and state view are wired only when the layout holds their
 * ids. Loading is started by the subclasses themselves through loadDatas.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code used by checkPermission. onRequestPermissionsResult handles only this code and
     * passes every other code to the superclass.
     */
    public static final int REQUEST_ACCESS_PERMISSION = 100;

    /**
     * Set to this in onCreate before anything else, so every hook can use it as a context.
     */
    protected Activity mContext;
    /**
     * Created in initConfigs, so it is null until then; showDialog and dismissDialog check for
     * that.
     */
    public DialogMedical dialog;//加载动画相关
    /**
     * A single slot: storing a new handle replaces the old one without cancelling it.
     */
    public RequestHandle requestHandle;// 用于取消网络请求
    /**
     * Filled by getScreen in onCreate before initConfigs runs, so any init hook can read them.
     */
    public int screenWidth, screenHeight;

    /**
     * When true, the page registers for the token-lost broadcast (PageActions.tokenlost) and closes
     * itself when it arrives, unless it is a login page or the page with exit control. Set it in
     * initConfigs; it is read right after.
     */
    protected boolean isRegisterAutoFinished = true;

    /**
     * Null when the layout lacks ll_state_view. Every onData* method checks this field first, so a
     * page without the overlay ignores state calls.
     */
    LinearLayout ll_state_view;
    ImageView iv_state_bg;
    TextView tv_state;
    ImageView iv_state_bg_outer_circle;
    ImageView iv_state;

    /**
     * Shared by all onData* calls and built in initConfigs. An override of initConfigs that skips
     * super leaves it null, and the state methods would then throw.
     */
    RotateAnimation mFlipAnimation;

    /**
     * Null unless isRegisterAutoFinished was true during onCreate; onDestroy unregisters only when
     * it is set.
     */
    private BroadcastReceiver autoFinishReceiver;
    /**
     * Uptime in ms of the last back press that showed the exit hint; 0 means there has been none
     * yet.
     */
    private long lastBackPressedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must be set before initViews, because the top bar and state views are looked
        // up by id.
        setContentView(getContentViewResId());
        getScreen();
        // initConfigs comes first, because the state methods use mFlipAnimation and dialog. The
        // screens read their intent extras from the bundle it gets.
        initConfigs(getIntent().getExtras());
        initViews();
        initEvents();

        // The status bar is changed only when a subclass returns a positive color resource.
        if (getSystemStatusColor() > 0)
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(getSystemStatusColor()), isSysytemStatusLight());

        if (isRegisterAutoFinished) {
            // The anonymous receiver holds a reference to this activity, which is why onDestroy
            // has to unregister it.
            autoFinishReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 令牌失效：登录页和主页保留，其余页面关闭
                    if (!isLoginPage() && !isHasExitingControl()) {
                        finish();
                    }
                }
            };
            // The broadcast comes from this app only, so the receiver is not exported.
            if (Build.VERSION.SDK_INT >= 33)
                registerReceiver(autoFinishReceiver, new IntentFilter(PageActions.tokenlost), Context.RECEIVER_NOT_EXPORTED);
            else
                registerReceiver(autoFinishReceiver, new IntentFilter(PageActions.tokenlost));
        }
    }

    /**
     * Layout resource passed to setContentView; every subclass must supply it.
     */
    protected abstract int getContentViewResId();

    /**
     * The Bundle is the intent's extras, not saved state, and it is null when the intent carries
     * none. Overrides should call super first so that mFlipAnimation and dialog exist.
     */
    protected void initConfigs(Bundle savedInstanceState) {
        // One turn per 500 ms about the view's center, repeating until onDataArrived* cancels it.
        mFlipAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(500);
        mFlipAnimation.setFillAfter(true);
        mFlipAnimation.setRepeatCount(Animation.INFINITE);

        // Touching outside is disabled next, which leaves the back key as the user's only way to
        // cancel.
        dialog = new DialogMedical(mContext, R.style.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Back-key cancel stops every request on the shared client, then this page's own handle.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                XDHttpClient.client.cancelAllRequests(true);
                cancelRequest();
                // Hook for subclasses, reached only on this user-cancel path and after both
                // cancellations.
                onDialogDismiss();
            }
        });
    }

    /**
     * Overrides should call super so the state view and top bar are wired before their own views.
     */
    protected void initViews() {
        initStateView();
        initTopView();
    }

    protected void initEvents() {
        // Needed for onEventMainThread to receive anything; an override that skips super gets no
        // events.
        EventBus.getDefault().register(this);
    }

    /**
     * The base version only shows the loading state. The retry taps in the failed and no-network
     * states call this with true, so overrides should start the request here.
     */
    protected void loadDatas(boolean isNeedDialog) {
        if (isNeedDialog) {
            onDataLoading();
        }
    }

    private void initStateView() {
        // The five views are looked up only when the container exists. The layout must then
        // contain all of them, because the onData* methods use them without checking.
        if (findViewById(R.id.ll_state_view) != null) {
            ll_state_view = (LinearLayout) findViewById(R.id.ll_state_view);
            iv_state_bg = (ImageView) findViewById(R.id.iv_state_bg);
            iv_state_bg_outer_circle = (ImageView) findViewById(R.id.iv_state_bg_outer_circle);
            tv_state = (TextView) findViewById(R.id.tv_state);
            iv_state = (ImageView) findViewById(R.id.iv_state);
        }
    }

    private void initTopView() {
        // Once ll_top is present, the title, back, right text and right button views must all
        // exist too.
        if (findViewById(R.id.ll_top) != null) {
            LinearLayout ll_top = (LinearLayout) findViewById(R.id.ll_top);
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            TextView tv_back = (TextView) findViewById(R.id.tv_back);
            ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
            TextView tv_right = (TextView) findViewById(R.id.tv_right);
            TextView btn_right = (TextView) findViewById(R.id.btn_right);

            // 0 means no color was set, so the layout's own background stays.
            if (getTopBarBgColorID() > 0)
                ll_top.setBackgroundColor(getResources().getColor(getTopBarBgColorID()));

            // These visibilities are provisional: the getLeftResID check further down sets
            // iv_back's visibility again.
            if (isHasLeftButton()) {
                tv_back.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
            } else {
                tv_back.setVisibility(View.INVISIBLE);
                iv_back.setVisibility(View.INVISIBLE);
            }

            // INVISIBLE, not GONE, so the right text keeps its layout space.
            if (isHasRightButton())
                tv_right.setVisibility(View.VISIBLE);
            else
                tv_right.setVisibility(View.INVISIBLE);

            // A non-empty string wins over the resource id.
            if (!TextUtils.isEmpty(getTitleString()))
                tv_title.setText(getTitleString());
            else if (getTitleResID() > 0)
                tv_title.setText(getString(getTitleResID()));

            // The default hook returns white, so the title is recolored unless a subclass returns
            // 0.
            if (getTitleColorID() > 0)
                tv_title.setTextColor(getResources().getColor(getTitleColorID()));

            // The left image shows only with a left resource, whatever isHasLeftButton says.
            if (getLeftResID() > 0) {
                iv_back.setImageResource(getLeftResID());
                iv_back.setVisibility(View.VISIBLE);
            } else
                iv_back.setVisibility(View.GONE);

            // An empty left string keeps the text from the layout.
            if (!TextUtils.isEmpty(getLeftString()))
                tv_back.setText(getLeftString());

            // Same rule as the title color: the default white applies unless a subclass returns 0.
            if (getLeftTitleColorID() > 0)
                tv_back.setTextColor(getResources().getColor(getLeftTitleColorID()));

            if (!TextUtils.isEmpty(getRightString()))
                tv_right.setText(getRightString());
            else if (getRightResID() > 0)
                tv_right.setText(getString(getRightResID()));

            if (getRightTitleColorID() > 0)
                tv_right.setTextColor(getResources().getColor(getRightTitleColorID()));

            // The right button depends only on having a background resource.
            if (getRightBtnResID() > 0) {
                btn_right.setVisibility(View.VISIBLE);
                btn_right.setBackgroundResource(getRightBtnResID());
            } else {
                btn_right.setVisibility(View.GONE);
            }

            // Listeners are attached only when non-null. The back views get no default click, so
            // nothing closes the page unless getLeftClickListener supplies a listener.
            if (getTitleClickListener() != null)
                tv_title.setOnClickListener(getTitleClickListener());

            if (getLeftClickListener() != null) {
                tv_back.setOnClickListener(getLeftClickListener());
                iv_back.setOnClickListener(getLeftClickListener());
            }

            // The same listener serves both the right text and the right button.
            if (getRightClickListener() != null) {
                tv_right.setOnClickListener(getRightClickListener());
                btn_right.setOnClickListener(getRightClickListener());
            }
        }
    }

    /**
     * Receives every event posted on the default bus. Subclasses filter by type in onEventReceive.
     */
    @Subscriber
    public void onEventMainThread(Object event) {
        onEventReceive(event);
    }

    public void onEventReceive(Object mEvent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking needs onResume paired with onPause on the same page.
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initEvents.
        EventBus.getDefault().unregister(this);
        if (autoFinishReceiver != null)
            unregisterReceiver(autoFinishReceiver);
        // Cancels only this page's handle, not the other requests on the shared client.
        cancelRequest();
    }

    /**
     * With exit control, the first back press only shows a hint; a second one within 2 s leaves.
     */
    @Override
    public void onBackPressed() {
        if (isHasExitingControl()) {
            // elapsedRealtime is not affected by wall-clock changes, so setting the clock cannot
            // skew the 2 s window.
            long now = SystemClock.elapsedRealtime();
            // Example: a first press at 10000 ms stores 10000 and shows the hint. A press at 11500
            // ms (1500 ms later) falls through to super. A press at 12500 ms instead (2500 ms
            // later) restarts the window.
            if (lastBackPressedTime == 0 || now - lastBackPressedTime > 2000) {
                lastBackPressedTime = now;
                showToast("再按一次退出程序");
                return;
            }
        }
        // Pages without exit control, and a second press made in time, take the normal back path.
        super.onBackPressed();
    }

    /**
     * dismiss() does not fire the OnCancelListener, so onDialogDismiss is not called on this path.
     */
    public void onNetError() {
        // The client is shared, so this also cancels requests started by other pages.
        XDHttpClient.client.cancelAllRequests(true);
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * The click listener is cleared so a tap during loading cannot start another retry.
     */
    protected final void onDataLoading() {
        if (ll_state_view != null) {
            // Hides the message and icon left by an earlier empty, failed or no-network state.
            tv_state.setVisibility(View.GONE);
            iv_state.setVisibility(View.GONE);

            ll_state_view.setVisibility(View.VISIBLE);
            ll_state_view.setOnClickListener(null);

            // The inner image is reset on each call because the other states hide it.
            iv_state_bg.setBackgroundResource(R.mipmap.icon_state_bg_inner);
            iv_state_bg.setVisibility(View.VISIBLE);
            iv_state_bg_outer_circle.setVisibility(View.VISIBLE);
            // The outer ring keeps spinning until a later onData* call cancels it.
            iv_state_bg_outer_circle.startAnimation(mFlipAnimation);
        }
    }

    protected final void onDataArrived() {
        if (ll_state_view != null) {
            // Both calls are needed: cancel stops the shared animation, and clearAnimation
            // detaches it from the view.
            mFlipAnimation.cancel();
            iv_state_bg_outer_circle.clearAnimation();
            iv_state_bg_outer_circle.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.GONE);
            // Drops any retry listener left by a failed or no-network state.
            ll_state_view.setOnClickListener(null);
        }
    }

    /**
     * The empty state offers no retry, unlike the failed and no-network states.
     */
    protected final void onDataArrivedEmpty(String emptyText) {
        if (ll_state_view != null) {
            mFlipAnimation.cancel();
            iv_state_bg_outer_circle.clearAnimation();
            iv_state_bg_outer_circle.setVisibility(View.GONE);
            iv_state_bg.setVisibility(View.GONE);

            ll_state_view.setVisibility(View.VISIBLE);
            iv_state.setBackgroundResource(R.mipmap.icon_data_blank);
            iv_state.setVisibility(View.VISIBLE);

            tv_state.setVisibility(View.VISIBLE);
            // Null or empty text leaves the label blank but still visible.
            tv_state.setText(emptyText);

            // Removes a retry listener set by an earlier failed or no-network state.
            ll_state_view.setOnClickListener(null);
        }
    }

    /**
     * Tapping the overlay retries through loadDatas(true).
     */
    protected final void onDataArrivedFailed() {
        if (ll_state_view != null) {
            mFlipAnimation.cancel();
            iv_state_bg_outer_circle.clearAnimation();
            iv_state_bg_outer_circle.setVisibility(View.GONE);
            iv_state_bg.setVisibility(View.GONE);

            ll_state_view.setVisibility(View.VISIBLE);
            // A selector drawable, so the icon can change with the pressed state.
            iv_state.setBackgroundResource(R.drawable.icon_refresh_selector);
            iv_state.setVisibility(View.VISIBLE);

            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(getString(R.string.alert_load_failed));

            // A new listener is set on each call. The retry passes true so that the loading
            // overlay shows again.
            ll_state_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDatas(true);
                }
            });
        }
    }

    protected final void onDataArrivedWithNoNet() {
        if (ll_state_view != null) {
            mFlipAnimation.cancel();
            iv_state_bg_outer_circle.clearAnimation();
            iv_state_bg_outer_circle.setVisibility(View.GONE);
            iv_state_bg.setVisibility(View.GONE);

            ll_state_view.setVisibility(View.VISIBLE);
            iv_state.setBackgroundResource(R.mipmap.icon_netnowork);
            iv_state.setVisibility(View.VISIBLE);

            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(getString(R.string.alert_net));

            // Same retry path as the failed state; only the icon and text differ.
            ll_state_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDatas(true);
                }
            });
        }
    }

    public void showToast(String message) {
        // Short toast on this page's context; it has to be called on the main thread.
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Guards against showing the dialog twice or dismissing one that is not showing.
     */
    public void showDialog() {
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Pixel sizes captured once at creation; they are not refreshed on rotation.
     */
    protected void getScreen() {
        // getMetrics reports the display area available to the app, which may exclude system bars.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * In these top-bar hooks, a resource id of 0 means unset. The color hooks default to white.
     */
    public int getTopBarBgColorID() {
        return 0;
    }

    public String getTitleString() {
        // Empty means unset, and the resource id is tried next.
        return "";
    }

    public int getTitleResID() {
        return 0;
    }

    public int getTitleColorID() {
        // Returning 0 keeps the layout's text color.
        return R.color.white;
    }

    public String getRightString() {
        return "";
    }

    public int getRightResID() {
        return 0;
    }

    public int getRightTitleColorID() {
        return R.color.white;
    }

    public int getRightBtnResID() {
        // A non-zero value makes btn_right visible with this resource as its background.
        return 0;
    }

    public String getLeftString() {
        return "";
    }

    public int getLeftResID() {
        // Also decides iv_back's visibility, overriding isHasLeftButton.
        return 0;
    }

    public int getLeftTitleColorID() {
        return R.color.white;
    }

    public View.OnClickListener getLeftClickListener() {
        return null;
    }

    public View.OnClickListener getTitleClickListener() {
        return null;
    }

    public View.OnClickListener getRightClickListener() {
        return null;
    }

    /**
     * A color resource id, not a color value; 0 leaves the status bar alone.
     */
    public int getSystemStatusColor() {
        return 0;
    }

    /**
     * Passed as the light-mode flag to StatusBarCompat.setStatusBarColor.
     */
    public boolean isSysytemStatusLight() {
        return true;
    }

    public boolean isHasLeftButton() {
        // False hides the left views, but a left resource still shows iv_back.
        return false;
    }

    public boolean isHasRightButton() {
        return false;
    }

    /**
     * A login page stays open when the token-lost broadcast closes the other pages.
     */
    public boolean isLoginPage() {
        return false;
    }

    /**
     * The page with exit control (the main page) asks for a second back press before leaving, and
     * stays open on the token-lost broadcast.
     */
    public boolean isHasExitingControl() {
        return false;
    }

    /**
     * Called only when the user cancels the loading dialog, after all requests have been
     * cancelled.
     */
    public void onDialogDismiss() {
    }

    /**
     * 停止正在进行的网络请求
     */
    public void cancelRequest() {
        // A null handle means no request was stored, so nothing happens.
        if (requestHandle != null)
            requestHandle.cancel(true);
    }

    /**
     * Called when the permission is already granted, or once the user grants it.
     */
    protected void onPermissionAccess(String permission) {
    }

    /**
     * Called when the user denies the permission, or when no result comes back.
     */
    protected void onPermissionDeny(String permission) {
    }

    /**
     * One pending check at a time: a second checkPermission call before the answer overwrites
     * these.
     */
    public String permission, permission_desc;

    /**
     * The permission and text are stored so onRequestPermissionsResult can check again after the
     * user answers.
     */
    protected void checkPermission(String permission, String permission_desc) {
        this.permission = permission;
        this.permission_desc = permission_desc;
        // Any state other than PERMISSION_GRANTED leads to a request.
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(permission, permission_desc, REQUEST_ACCESS_PERMISSION);
        } else {
            onPermissionAccess(permission);
        }
    }

    @TargetApi(23)
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // Cancelling the rationale dialog calls neither onPermissionAccess nor onPermissionDeny.
        if (shouldShowRequestPermissionRationale(permission)) {
            // The rationale shows only after an earlier denial. Its positive button asks again
            // with the same request code.
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            // Either a first request or a "don't ask again" state; in both cases the system
            // answers through onRequestPermissionsResult.
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // One permission per request, so only the first result is read. On grant, checkPermission
        // runs again, finds it granted and calls onPermissionAccess.
        if (requestCode == REQUEST_ACCESS_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermission(this.permission, this.permission_desc);
            } else {
                // Uses the stored field, which matches permissions[0] as long as no other check
                // started in the meantime.
                onPermissionDeny(permission);
            }
        } else {
            // Any other request code goes to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
