/*
 * Hosts the main screen with four bottom tabs, each backed by a fragment that is created on first
 * use and afterwards shown or hidden by its tag. A tab click updates the checkboxes and indicator
 * lines so only the chosen tab looks selected, then showFragment swaps the visible fragment;
 * selcetedFragment records which one to hide next. initEvents opens the first tab and starts an
 * update check; only when no update is found and a login token exists does it run a sign check
 * that may show the fl_sign_update overlay. A set of API 23 helpers builds a list of runtime
 * permissions to request and calls loadDatas once the result comes back granted.
 */
package com.lorvavo.cartoondetail.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.fragment.FragmentBookshelf;
import com.lorvavo.cartoondetail.fragment.FragmentCommunity;
import com.lorvavo.cartoondetail.fragment.FragmentMain;
import com.lorvavo.cartoondetail.fragment.FragmentMy;
import com.lorvavo.cartoondetail.utils.LocalUtils;
import com.lorvavo.commonui.utils.AppUpdateUtils;
import com.lorvavo.commonui.utils.SignUtils;

import java.util.ArrayList;

public class MainPageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_community)
    RelativeLayout rl_community;
    @BindView(R.id.rl_main)
    RelativeLayout rl_main;
    @BindView(R.id.rl_bookshelf)
    RelativeLayout rl_bookshelf;
    @BindView(R.id.rl_my)
    RelativeLayout rl_my;

    @BindView(R.id.cb_community)
    CheckBox cb_community;
    @BindView(R.id.cb_main)
    CheckBox cb_main;
    @BindView(R.id.cb_bookshelf)
    CheckBox cb_bookshelf;
    @BindView(R.id.cb_my)
    CheckBox cb_my;

    @BindView(R.id.line_main)
    View line_main;
    @BindView(R.id.line_community)
    View line_community;
    @BindView(R.id.line_bookshelf)
    View line_bookshelf;
    @BindView(R.id.line_my)
    View line_my;
    @BindView(R.id.iv_star)
    ImageView iv_star;

    @BindView(R.id.fl_sign_update)
    FrameLayout fl_sign_update;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;

    private String permissionInfo;

    /**
     * The order matters: index 0 to 3 is used both by onClick and by showFragment to pick the
     * fragment class, and each string is the tag that lets the FragmentManager find an instance
     * already added.
     */
    String[] tabtags = {"main", "community", "bookshelf", "my"};
    /**
     * The fragment currently shown; it is hidden in the same transaction that shows the next one.
     */
    Fragment selcetedFragment;

    /**
     * Request code passed with the runtime permission request.
     */
    private final int SDK_PERMISSION_REQUEST = 127;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_mainpage;
    }

    @Override
    public boolean isHasExitingControl() {
        return true;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);

    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        super.initViews();

        LocalUtils.saveFirstTag(mContext, false);

        Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_star);

        // The star image is scaled to screen width with height width * 837 / 1125; multiplying
        // first keeps precision, e.g. 1080 * 837 = 903960, / 1125 = 803 after integer division,
        // whereas 837 / 1125 alone would be 0.
        Bitmap b2 = BaseUtils.zoomImage(b, screenWidth, screenWidth * 837 / 1125);
        iv_star.setImageBitmap(b2);


    }

    /**
     * Overridden with an empty body, so this two-argument overload writes nothing to either
     * bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        rl_main.setOnClickListener(this);
        rl_community.setOnClickListener(this);
        rl_bookshelf.setOnClickListener(this);
        rl_my.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        fl_sign_update.setOnClickListener(this);

        // The first tab is shown once at start-up, before any click.
        showFragment(tabtags[0]);

        AppUpdateUtils appUpdateUtils = new AppUpdateUtils(mContext);

        appUpdateUtils.isBackGroudRunning = true;
        // The listener is registered before checkUpdate so it receives the result of that call.
        appUpdateUtils.setOnUpdateCheckListener(new AppUpdateUtils.OnUpdateCheckListener() {
            @Override
            public void onUpdateCheckFinish(boolean isUpdate, boolean isForce) {
                // only sign in when no update is pending and the user is logged in
                if (!isUpdate) {
                    if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        SignUtils signUtils = new SignUtils(mContext);
                        signUtils.isBackGroudRunning = true;
                        signUtils.setListener(new SignUtils.OnUpdateCheckListener() {
                            @Override
                            public void onUpdateCheckFinish(boolean ifNeedSignIn) {
                                // The sign overlay is shown only when the sign check reports that
                                // signing in is needed, and hidden otherwise.
                                if (ifNeedSignIn) {
                                    fl_sign_update.setVisibility(View.VISIBLE);
                                } else {
                                    fl_sign_update.setVisibility(View.GONE);
                                }
                            }
                        });

                        signUtils.sign();
                    }
                }

            }
        });

        // Starts the chain: update check first, then the sign check inside its listener.
        appUpdateUtils.checkUpdate();

    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any tab change or overlay change happens.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The cancel button only hides the sign overlay.
                fl_sign_update.setVisibility(View.GONE);
                break;
            case R.id.rl_main:
                // Tapping the tab that is already checked does nothing, so no extra fragment
                // transaction is committed.
                if (!cb_main.isChecked()) {
                    cb_main.setChecked(true);
                    cb_community.setChecked(false);
                    cb_bookshelf.setChecked(false);
                    cb_my.setChecked(false);

                    line_main.setVisibility(View.VISIBLE);
                    line_community.setVisibility(View.INVISIBLE);
                    line_bookshelf.setVisibility(View.INVISIBLE);
                    line_my.setVisibility(View.INVISIBLE);


                    showFragment(tabtags[0]);
                }

                break;
            case R.id.rl_community:
                if (!cb_community.isChecked()) {
                    cb_main.setChecked(false);
                    cb_community.setChecked(true);
                    cb_bookshelf.setChecked(false);
                    cb_my.setChecked(false);

                    line_main.setVisibility(View.INVISIBLE);
                    line_community.setVisibility(View.VISIBLE);
                    line_bookshelf.setVisibility(View.INVISIBLE);
                    line_my.setVisibility(View.INVISIBLE);


                    showFragment(tabtags[1]);
                }

                break;
            case R.id.rl_bookshelf:
                if (!cb_bookshelf.isChecked()) {
                    cb_main.setChecked(false);
                    cb_community.setChecked(false);
                    cb_bookshelf.setChecked(true);
                    cb_my.setChecked(false);

                    line_main.setVisibility(View.INVISIBLE);
                    line_community.setVisibility(View.INVISIBLE);
                    line_bookshelf.setVisibility(View.VISIBLE);
                    line_my.setVisibility(View.INVISIBLE);


                    showFragment(tabtags[2]);
                }

                break;
            case R.id.rl_my:
                if (!cb_my.isChecked()) {
                    cb_main.setChecked(false);
                    cb_community.setChecked(false);
                    cb_bookshelf.setChecked(false);
                    cb_my.setChecked(true);

                    line_main.setVisibility(View.INVISIBLE);
                    line_community.setVisibility(View.INVISIBLE);
                    line_bookshelf.setVisibility(View.INVISIBLE);
                    line_my.setVisibility(View.VISIBLE);

                    showFragment(tabtags[3]);
                }

                break;
        }
    }


    /**
     * Looks the fragment up by tag first, so each tab's fragment is created at most once and keeps
     * its state while hidden.
     */
    private void showFragment(String tag) {

        FragmentManager fm = getSupportFragmentManager();
        Fragment mFragment = fm.findFragmentByTag(tag);
        if (mFragment == null) {
            if (tabtags[0].equals(tag)) {
                mFragment = new FragmentMain();
            } else if (tabtags[1].equals(tag)) {
                mFragment = new FragmentCommunity();
            } else if (tabtags[2].equals(tag)) {
                mFragment = new FragmentBookshelf();
            } else if (tabtags[3].equals(tag)) {
                mFragment = new FragmentMy();
            }


            // On the very first call there is nothing to hide, so the new fragment is only added.
            if (selcetedFragment == null) {
                fm.beginTransaction().add(R.id.fl_content, mFragment, tag).commit();
            } else {
                // Adding the new fragment and hiding the old one in one transaction avoids a
                // moment where both or neither are visible.
                fm.beginTransaction().add(R.id.fl_content, mFragment, tag).hide(selcetedFragment).commit();
            }


        } else if (selcetedFragment == null) {
            fm.beginTransaction().show(mFragment).commit();
        } else {
            fm.beginTransaction().show(mFragment).hide(selcetedFragment).commit();
        }
        // Recorded after the commit so the next call hides this fragment.
        selcetedFragment = mFragment;
    }

    @TargetApi(23)
    private void getPersimmions() {

        // Runtime permission checks exist only from API 23, so older devices skip this block
        // entirely.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            // Location permissions are checked directly and added when not granted.
            if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            // With nothing to request, data is loaded at once instead of waiting for
            // onRequestPermissionsResult.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                loadDatas(true);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true and turns false on the first denied result; an empty result array, as when
        // the request is cancelled, leaves it true.
        boolean isAllPermissionGranted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isAllPermissionGranted = false;

            }
        }

        if (isAllPermissionGranted) {
            // All granted: data is loaded; any denial runs getPersimmions again, which asks for
            // the still-missing permissions.
            loadDatas(true);
        } else {
            getPersimmions();
        }


    }
}
