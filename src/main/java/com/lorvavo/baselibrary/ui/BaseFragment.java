/*
 * Abstract base for support-library fragments that runs a fixed setup sequence once the host
 * activity exists. It records the activity and screen size, builds a spinning animation and a
 * loading dialog, binds an optional state overlay and an optional top bar from the subclass
 * layout, then registers with the event bus. Subclasses shape the bar and status bar by overriding
 * getter hooks whose zero, empty or null defaults skip that setting. The tracked request in
 * requestHandle is cancelled on detach, on hide when isNeedCancelRequest is true, and when the
 * loading dialog is cancelled.
 */
package com.lorvavo.baselibrary.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;
import com.lorvavo.baselibrary.R;
import com.lorvavo.httplibrary.network.XDHttpClient;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public abstract class BaseFragment extends Fragment {

    protected LayoutInflater mInflater;
    protected View mView;
    protected Activity mContext;
    /**
     * Request code put on permission requests so onRequestPermissionsResult can tell its own
     * results from ones it passes to the superclass.
     */
    public static final int REQUEST_ACCESS_PERMISSION = 100;
    /**
     * Arguments bundle captured in onCreate; null when none were supplied.
     */
    protected Bundle args;
    public DialogMedical dialog;//加载动画相关

    /**
     * State overlay views; they stay null when the layout has no ll_state_view, and every onData*
     * method checks ll_state_view before touching the others.
     */
    LinearLayout ll_state_view;
    ImageView iv_state_bg;
    TextView tv_state;
    ImageView iv_state_bg_outer_circle;
    ImageView iv_state;

    /**
     * Pixel size of the default display, filled by getScreen during onActivityCreated; zero before
     * then.
     */
    public int screenWidth, screenHeight;


    /**
     * Endless half-second spin built in initConfigs, started on the outer circle while loading and
     * cancelled by every onDataArrived* method.
     */
    RotateAnimation mFlipAnimation;

    public RequestHandle requestHandle;// 用于取消网络请求


    public boolean isNeedCancelRequest = true;// 用于网络取消，Fragment是否Hide的时候，自己取消自己的网络请求,设置为TRUE,则自己取消，设置为FALSE，则外层控制

    /**
     * Instantiates clazz through its no-argument constructor and attaches args only when non-null;
     * the result is cast unchecked to the caller's type T.
     */
    public static <T extends Fragment> T newInstance(Class clazz,
                                                     Bundle args) {
        T mFragment = null;
        try {
            mFragment = (T) clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (args != null) {
            mFragment.setArguments(args);
        }

        return mFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
        // Sets the host window's soft input mode so the keyboard state is hidden when this
        // fragment is created.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here as well as in onAttach so the setup steps below read the attached activity.
        mContext = getActivity();
        getScreen();
        mInflater = LayoutInflater.from(mContext);
        // Order matters: initConfigs builds the animation and dialog before initViews binds the
        // overlay that uses them, and mView from onCreateView must already exist because initViews
        // looks up views in it.
        initConfigs();
        initDefaultViews();
        initViews();
        initEvents();

        // The zero default skips recoloring; a positive colour resource id recolours the status
        // bar, with isSysytemStatusLight choosing the icon style.
        if (getSystemStatusColor() > 0)
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(getSystemStatusColor()), isSysytemStatusLight());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to the analytics agent; paired with the onPause call below.
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Any exception from cancelling is printed and swallowed so detaching completes.
            cancelRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            //Fragment隐藏，需取消请求
            try {
                // When false, the surrounding container is left to cancel this fragment's request.
                if (isNeedCancelRequest) {
                    cancelRequest();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the layout id comes from the subclass.
        mView = inflater.inflate(getContentViewResId(), container, false);
        return mView;
    }

    protected abstract int getContentViewResId();


    protected void initConfigs() {
        // Turn from 0 to 359 degrees around the view's own centre, with a linear interpolator so
        // the repeating spin keeps a constant speed through each loop.
        mFlipAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(500);
        mFlipAnimation.setFillAfter(true);
        mFlipAnimation.setRepeatCount(Animation.INFINITE);


        // Touching outside does not cancel; any other cancel aborts all client requests, then this
        // fragment's handle, then calls onDialogDismiss.
        dialog = new DialogMedical(mContext, R.style.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                XDHttpClient.client.cancelAllRequests(true);
                cancelRequest();
                onDialogDismiss();

            }

        });
    }

    protected void initViews() {
        initStateView();
        initTopView();
    }


    private void initStateView() {
        // Lookups run only when the layout contains the overlay root; otherwise all overlay fields
        // remain null.
        if (mView.findViewById(R.id.ll_state_view) != null) {
            ll_state_view = (LinearLayout) mView.findViewById(R.id.ll_state_view);
            iv_state_bg = (ImageView) mView.findViewById(R.id.iv_state_bg);
            iv_state_bg_outer_circle = (ImageView) mView.findViewById(R.id.iv_state_bg_outer_circle);
            tv_state = (TextView) mView.findViewById(R.id.tv_state);
            iv_state = (ImageView) mView.findViewById(R.id.iv_state);
        }
    }

    private void initTopView() {
        // The whole bar setup is skipped when the layout lacks ll_top; once it is present, the
        // other bar views are used without null checks, so such a layout must contain them all.
        if (mView.findViewById(R.id.ll_top) != null) {
            LinearLayout ll_top = (LinearLayout) mView.findViewById(R.id.ll_top);
            TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
            TextView tv_back = (TextView) mView.findViewById(R.id.tv_back);
            ImageView iv_back = (ImageView) mView.findViewById(R.id.iv_back);


            TextView tv_right = (TextView) mView.findViewById(R.id.tv_right);
            TextView btn_right = (TextView) mView.findViewById(R.id.btn_right);


            if (getTopBarBgColorID() > 0)
                ll_top.setBackgroundColor(getResources().getColor(getTopBarBgColorID()));


            // Sets initial visibility of both left views; the icon's visibility is decided again
            // below by getLeftResID.
            if (isHasLeftButton()) {
                tv_back.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
            } else {
                tv_back.setVisibility(View.INVISIBLE);
                iv_back.setVisibility(View.INVISIBLE);
            }


            if (isHasRightButton())
                tv_right.setVisibility(View.VISIBLE);
            else
                tv_right.setVisibility(View.INVISIBLE);


            // A non-empty string wins over a resource id; with the defaults, an empty string and
            // 0, the title text is left untouched.
            if (!TextUtils.isEmpty(getTitleString()))
                tv_title.setText(getTitleString());
            else if (getTitleResID() > 0)
                tv_title.setText(getString(getTitleResID()));


            if (getTitleColorID() > 0)
                tv_title.setTextColor(getResources().getColor(getTitleColorID()));


            // Overrides the earlier visibility: with no left resource the icon is GONE even if
            // isHasLeftButton returned true.
            if (getLeftResID() > 0) {
                iv_back.setImageResource(getLeftResID());
                iv_back.setVisibility(View.VISIBLE);
            } else
                iv_back.setVisibility(View.GONE);


            if (!TextUtils.isEmpty(getLeftString()))
                tv_back.setText(getLeftString());
            else if (getLeftResID() > 0)
                tv_back.setText(getString(getLeftResID()));


            if (getLeftTitleColorID() > 0)
                tv_back.setTextColor(getResources().getColor(getLeftTitleColorID()));


            if (getLeftResID() > 0)
                iv_back.setImageResource(getLeftResID());


            if (!TextUtils.isEmpty(getRightString()))
                tv_right.setText(getRightString());
            else if (getRightResID() > 0)
                tv_right.setText(getString(getRightResID()));


            if (getRightTitleColorID() > 0)
                tv_right.setTextColor(getResources().getColor(getRightTitleColorID()));


            // A positive drawable id shows the right button with that background; otherwise it is
            // GONE.
            if (getRightBtnResID() > 0) {
                btn_right.setVisibility(View.VISIBLE);
                btn_right.setBackgroundResource(getRightBtnResID());
            } else {
                btn_right.setVisibility(View.GONE);
            }


            if (getTitleClickListener() != null)
                tv_title.setOnClickListener(getTitleClickListener());


            // Both the left text and the icon receive the listener from getLeftClickListener, so
            // either view triggers the back action.
            if (getLeftClickListener() != null) {
                tv_back.setOnClickListener(getLeftClickListener());
                iv_back.setOnClickListener(getLeftClickListener());
            }


            if (getRightClickListener() != null) {
                tv_right.setOnClickListener(getRightClickListener());
                btn_right.setOnClickListener(getRightClickListener());
            }

        }
    }

    protected void initEvents() {
        // Paired with the unregister in onDestroy; a subclass overriding this without calling
        // super will not be registered.
        EventBus.getDefault().register(this);
    }

    @Subscriber
    public void onEventMainThread(Object event) {
        onEventReceive(event);
    }

    public void onEventReceive(Object mEvent) {

    }


    private void initDefaultViews() {

    }

    public void onNetError() {
        // Cancels every request on the shared client, not only this fragment's handle, then hides
        // the loading dialog.
        XDHttpClient.client.cancelAllRequests(true);
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Only shows the loading overlay when asked; subclasses add the fetch. The retry taps in the
     * failed and no-network states call it with true.
     */
    protected void loadDatas(boolean isNeedDialog) {
        if (isNeedDialog) {
            onDataLoading();
        }
    }


    protected final void onDataLoading() {
        // Hides text and icon, sets the inner background and spins the outer circle; overlay
        // clicks are cleared so a tap cannot retrigger loading.
        if (ll_state_view != null) {
            tv_state.setVisibility(View.GONE);
            iv_state.setVisibility(View.GONE);


            ll_state_view.setVisibility(View.VISIBLE);
            ll_state_view.setOnClickListener(null);


            iv_state_bg.setBackgroundResource(R.mipmap.icon_state_bg_inner);
            iv_state_bg_outer_circle.setVisibility(View.VISIBLE);
            ll_state_view.setOnClickListener(null);

            iv_state_bg_outer_circle.startAnimation(mFlipAnimation);
        }
    }


    protected final void onDataArrived() {
        if (ll_state_view != null) {
            // Stops the spin and hides the whole overlay.
            mFlipAnimation.cancel();
            iv_state_bg_outer_circle.clearAnimation();
            iv_state_bg_outer_circle.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.GONE);
            ll_state_view.setOnClickListener(null);
        }
    }


    protected final void onDataArrivedEmpty(String emptyText) {
        if (ll_state_view != null) {
            mFlipAnimation.cancel();
            iv_state_bg_outer_circle.clearAnimation();
            iv_state_bg_outer_circle.setVisibility(View.GONE);
            iv_state_bg.setVisibility(View.GONE);

            ll_state_view.setVisibility(View.VISIBLE);
            // Replaces the spinner with the blank-data icon and the caller's text; the overlay
            // stays visible but ignores taps.
            iv_state.setBackgroundResource(R.mipmap.icon_data_blank);
            iv_state.setVisibility(View.VISIBLE);


            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(emptyText);


            ll_state_view.setOnClickListener(null);
        }
    }

    protected final void onDataArrivedFailed() {
        if (ll_state_view != null) {
            mFlipAnimation.cancel();
            iv_state_bg_outer_circle.clearAnimation();
            iv_state_bg_outer_circle.setVisibility(View.GONE);
            iv_state_bg.setVisibility(View.GONE);

            ll_state_view.setVisibility(View.VISIBLE);
            // Shows a refresh icon and the load-failed message; tapping the overlay calls
            // loadDatas(true), which switches back to the loading display.
            iv_state.setBackgroundResource(R.drawable.icon_refresh_selector);
            iv_state.setVisibility(View.VISIBLE);


            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(getString(R.string.alert_load_failed));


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
            // Same as the failed state but with the no-network icon and message; a tap likewise
            // retries through loadDatas(true).
            iv_state.setBackgroundResource(R.mipmap.icon_netnowork);
            iv_state.setVisibility(View.VISIBLE);


            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(getString(R.string.alert_net));


            ll_state_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDatas(true);

                }
            });
        }
    }

    protected final void hideKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's token, so the keyboard is hidden whichever view in the window has
        // focus.
        inputManager.hideSoftInputFromWindow(mContext.getWindow()
                .getDecorView().getWindowToken(), 0);
    }


    protected final void showKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = mContext.getCurrentFocus();
        // Does nothing when no view in the activity has focus.
        if (focused != null)
            inputManager.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
    }


    @Override
    public void onDestroy() {
        // Balances the register in initEvents.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    protected void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }


    protected void showDialog() {
        // The isShowing guard makes repeated calls harmless; dialog is null until initConfigs
        // runs.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


    protected void getScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        // Sizes come from the default display of the activity's window manager, in pixels.
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }


    /**
     * Hooks below are read by initTopView and onActivityCreated; 0, empty strings and null skip
     * the matching setting, while the three colour hooks default to white.
     */
    public int getTopBarBgColorID() {
        return 0;
    }

    public String getTitleString() {
        return "";
    }

    public int getTitleResID() {
        return 0;
    }


    public int getTitleColorID() {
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
        return 0;
    }

    public String getLeftString() {
        return "";
    }

    public int getLeftResID() {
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

    public int getSystemStatusColor() {
        return 0;
    }

    public boolean isSysytemStatusLight() {
        return true;
    }


    /**
     * Both default to false, which leaves the left text and icon and the right text INVISIBLE
     * unless a subclass overrides.
     */
    public boolean isHasLeftButton() {
        return false;
    }

    public boolean isHasRightButton() {
        return false;
    }


    /**
     * Called after the loading dialog is cancelled and its requests aborted; empty by default.
     */
    public void onDialogDismiss() {
    }


    /**
     * 停止正在进行的网络请求
     */
    public void cancelRequest() {
        // A null handle means no tracked request, so nothing is cancelled; the handle itself is
        // not cleared afterwards.
        if (requestHandle != null)
            requestHandle.cancel(true);

    }


    /**
     * Called when the checked permission is already granted or is granted after asking.
     */
    protected void onPermissionAccess(String permission) {

    }


    protected void onPermissionDeny(String permission) {
    }


    /**
     * Remembered so the result callback can rerun the check with the same permission and
     * rationale.
     */
    public String permission, permission_desc;

    private void checkPermission(String permission, String permission_desc) {
        this.permission = permission;
        this.permission_desc = permission_desc;
        // Example: a permission not yet granted leads to a request with code 100; a granted one
        // calls onPermissionAccess at once.
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(permission, permission_desc, REQUEST_ACCESS_PERMISSION);
        } else {
            onPermissionAccess(permission);
        }
    }

    @TargetApi(23)
    private void requestPermission(
            final String permission, String rationale,
            final int requestCode) {
        // When the system says a rationale is due, a dialog explains first and the request goes
        // out only after the positive button; the negative button does nothing further.
        if (shouldShowRequestPermissionRationale(permission)) {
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
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_ACCESS_PERMISSION) {
            // On a grant the check runs again, now finds the permission granted and calls
            // onPermissionAccess; an empty or denied result calls onPermissionDeny.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermission(BaseFragment.this.permission, BaseFragment.this.permission_desc);
            } else {
                onPermissionDeny(permission);
            }
        } else {
            // Other request codes go to the framework default.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
