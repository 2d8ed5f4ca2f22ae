/*
 * Shows a full-screen splash image, starts the JPush client and, when a login token is stored,
 * sets a push alias for the user, then opens MainPageActivity after a 2 second delay and finishes
 * itself. initViews binds the views, scales the background and starts push, and onStart chooses
 * how to reach the next page. Below API 23 it goes straight to the delayed jump. From API 23
 * getPersimmions first collects the storage and phone-state permissions not yet granted and
 * requests them, and onRequestPermissionsResult then leads to the same jump; if nothing needs
 * asking, the jump starts at once.
 */
package com.lorvavo.cartoon;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.entity.User;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.cartoondetail.utils.LocalUtils;

import java.util.ArrayList;
import java.util.Set;

/**
 * Launcher
 */

public class SplashActivity extends BaseActivity {
    @BindView(R.id.iv_bg)
    ImageView iv_bg;


    /**
     * Request code sent with the batch request in getPersimmions.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        // Must run before iv_bg is used below, since ButterKnife fills iv_bg here through
        // SplashActivity_ViewBinder.
        ButterKnife.bind(this);


        super.initViews();


        // Decodes the bg_splash resource and has BaseUtils.zoomImage scale it to screenWidth by
        // screenHeight, which are inherited from BaseActivity.
        Bitmap bmp = BaseUtils.zoomImage(BitmapFactory.decodeResource(getResources(), R.mipmap.bg_splash), screenWidth, screenHeight);
        iv_bg.setImageBitmap(bmp);
        BaseUtils.hideInputMethod(this);
        init();
        registerJpush();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Before API 23 permissions are granted at install time, so there is nothing to ask and
        // the delayed jump starts directly.
        if (Build.VERSION.SDK_INT < 23) {
            showNextPage();
        } else {
            getPersimmions();//Android6.0或以上，权限管理
        }
    }

    private void showNextPage() {
        // The Handler posts to the thread that created it; after 2000 ms the runnable starts
        // MainPageActivity and finishes the splash, so Back does not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Whatever the first-launch flag holds, both branches start MainPageActivity and
                // finish the splash.
                boolean isFirst = LocalUtils.getFirstTag(mContext);

                if (isFirst) {
                    Intent intent = new Intent(SplashActivity.this, MainPageActivity.class);
                    startActivity(intent);
                    SplashActivity.this.finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainPageActivity.class);
                    startActivity(intent);
                    SplashActivity.this.finish();
                }
            }
        }, 2000);


    }

    /**
     * JPush is given the application context, not the activity, so it does not hold on to this
     * screen.
     */
    private void init() {
        // 初始化推送
        JPushInterface.init(getApplicationContext());
    }


    /**
     * Android6.0或以上，特殊权限处理
     */
    @TargetApi(23)
    private void getPersimmions() {
        // Repeats the API 23 check so the method does nothing on older systems even though it is
        // annotated for API 23.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();

            // Each missing permission ends up in the list exactly once: either addPermission adds
            // it itself, or it returns true and the line below adds it.
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            // If both are missing, one request carries both names and the result arrives in
            // onRequestPermissionsResult; if none are missing, the delayed jump starts directly.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        SDK_PERMISSION_REQUEST);
            } else {
                showNextPage();
            }

        }
    }

    /**
     * 判断是否已经获取权限
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {

        // Returns true only when the permission is missing and the system says a rationale should
        // be shown; missing without a rationale adds it to the list and returns false; already
        // granted returns false and leaves the list unchanged.
        if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return false;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The splash continues whether or not every result is granted, so a denial never asks
        // again in a loop.
        boolean isAllowed = true;
        // Any result other than PERMISSION_GRANTED clears isAllowed; an empty results array leaves
        // it true. The flag only selects between two branches that both call showNextPage.
        for (Integer result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isAllowed = false;
            }
        }

        if (isAllowed) {
            showNextPage();
        } else {
            //用户拒绝权限，继续进入下一页
            showNextPage();
        }

    }

    private void registerJpush() {

        // 极光推送
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            // Runs only when a token is stored; the alias is "u_" plus the uid, so uid 42 becomes
            // "u_42" and pushes can be addressed to this user.
            LoginRes loginRes = UserUtils.getLoginInfo(mContext);
            User user = loginRes.getData();
            // The callback body is empty, so the response code of the alias call is not acted on.
            JPushInterface.setAlias(mContext, "u_" + user.getUid(), new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String s, Set<String> set) {
                }
            });

        }
    }


}
