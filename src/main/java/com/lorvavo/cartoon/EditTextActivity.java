/*
 * Screen for writing text with an emoji panel and one attached image. initViews finds the views
 * and installs EmotionMainFragment, bound to the content area and to et_emotion. initEvents then
 * focuses the field, opens the keyboard after a delay, and registers for soft-keyboard callbacks
 * and EventBus events. The keyboard callbacks, the cotroller flag set by InputMethodEvent, and
 * back presses together decide whether the emoji view and panel show. The image button leads
 * through a bottom menu to the gallery picker, whose result returns in onActivityResult and is
 * shown in iv_add_image with its path as the view's tag.
 */
package com.lorvavo.cartoon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.commonui.emoji.fragment.EmotionMainFragment;
import com.lorvavo.commonui.emoji.fragment.InputMethodEvent;
import com.lorvavo.commonui.utils.BottomMenu;
import com.lorvavo.componentlibrary.view.KeyboardDetectorLayout;
import com.lorvavo.imagepickerlibrary.MultiImageSelector;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class EditTextActivity extends BaseActivity implements View.OnClickListener, KeyboardDetectorLayout.OnSoftKeyboardListener {

    LinearLayout ll_content;
    private EmotionMainFragment emotionMainFragment;
    /**
     * Set by an InputMethodEvent and consumed by the next onHidden, which then shows the emoji
     * panel instead of hiding it.
     */
    boolean cotroller;

    private EditText et_emotion;
    KeyboardDetectorLayout ll_root;

    /**
     * Request code for the image picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_IMAGE = 2;
    private ArrayList<String> mSelectPath;
    private ImageView iv_add_image;

    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_edittext;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_add_image = (ImageView) findViewById(R.id.iv_add_image);
        ll_root = (KeyboardDetectorLayout) findViewById(R.id.ll_root);
        et_emotion = (EditText) findViewById(R.id.et_emotion);
        // Must run after et_emotion and ll_content are found, because the fragment is bound to
        // both.
        initEmotionMainFragment();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_add_image.setOnClickListener(this);
        // Same enter and exit animation pair that finish() applies, so the screen slides in and
        // out the same way.
        overridePendingTransition(R.anim.anim_down2up_enter, R.anim.anim_up2down_out);
        // Focus is taken after 300 ms and the keyboard is opened 200 ms later, 500 ms in all, so
        // the keyboard is requested only once the field already has focus.
        et_emotion.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_emotion.requestFocus();
                et_emotion.clearAnimation();
                et_emotion.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseUtils.showInputMethod(mContext);
                    }
                }, 200);
            }
        }, 300);
        ll_root.setOnSoftKeyboardListener(this);
        EventBus eventBus = EventBus.getDefault();
        eventBus.register(this);
    }


    @Override
    @Subscriber
    public void onEventMainThread(Object mEvent) {
        // Events of any other type arriving here are ignored.
        if (mEvent instanceof InputMethodEvent) {
            cotroller = true;
        }
    }

    /**
     * 初始化表情面板
     */
    public void initEmotionMainFragment() {
        //构建传递参数
        Bundle bundle = new Bundle();
        //绑定主内容编辑框
        bundle.putBoolean("bind_to_edittext", false);
        //隐藏控件
        bundle.putBoolean("hide bar's editText and btn", true);
        //替换fragment
        //创建修改实例
        emotionMainFragment =
                (EmotionMainFragment) EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);

        emotionMainFragment.bindToContentView(ll_content);
        emotionMainFragment.bindToEditText(et_emotion);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, emotionMainFragment);
        // Because of this back-stack entry, super.onBackPressed pops the fragment before it would
        // close the activity.
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public void onBackPressed() {

        // When the fragment claims the back press, the emoji view and panel are hidden and the
        // activity stays open.
        if (!emotionMainFragment.isInterceptBackPress()) {
            super.onBackPressed();
            // super.onBackPressed may only pop the fragment entry added with addToBackStack, so
            // finish() closes the screen in the same press.
            finish();
        } else {
            emotionMainFragment.setEmotionViewVisibility(View.GONE);
            emotionMainFragment.setEmotionPannelVisibility(View.GONE);

        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add_image) {
            showBottomMenu();
        }
    }


    /**
     * 动态注册权限
     *
     * @param permissionName 需要申请的权限
     * @param rationale      权限说明
     * @param requestCode    请求码
     */
    private void requestPermission(final String permissionName, String rationale, final int requestCode) {
        // True after the user has already denied this permission once. In that case the rationale
        // dialog comes first and the request is made only from its positive button, while its
        // negative button does nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, permissionName)) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(mContext, new String[]{permissionName}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(mContext, new String[]{permissionName}, requestCode);
        }
    }


    /**
     * 展示dialog
     */
    private void showBottomMenu() {
        final BottomMenu bottomMenu = new BottomMenu(mContext);
        List<BottomMenu.Option> optionList = new ArrayList<>();
        optionList.add(new BottomMenu.Option("拍照", 1));
        optionList.add(new BottomMenu.Option("从相册选取", 2));
        bottomMenu.setOperationList(optionList);

        bottomMenu.show(new BottomMenu.OptionCallback() {

            @Override
            public void onOptionClick(BottomMenu.Option operation) {
                bottomMenu.dismiss();
                // Option 1 clears the selection: mSelectPath and the tag become null and the image
                // goes back to the app icon.
                if (operation.getId() == 1) {
                    //拍照
                    mSelectPath = null;
                    iv_add_image.setTag(null);
                    iv_add_image.setImageResource(R.mipmap.app_icon);
                } else if (operation.getId() == 2) {
                    //选择头像
                    pickImage();
                }
            }
        });
    }

    /**
     * 从相册选取头像 ，
     */
    private void pickImage() {
        // READ_EXTERNAL_STORAGE exists from API 16 on, so older devices go straight to the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                //这里可以帮组进行权限申请
                requestPermission("android.permission.READ_EXTERNAL_STORAGE", getString(R.string.mis_permission_rationale),
                        REQUEST_STORAGE_READ_ACCESS_PERMISSION);
                // Returns without opening the picker; it opens only on a later call made after the
                // permission has been granted.
                return;
            }
        }

        boolean showCamera = true;
        int maxNum = 8;
        MultiImageSelector selector = MultiImageSelector.create(mContext);
        selector.showCamera(showCamera);
        selector.count(maxNum);
        // single() is set after count(8), and origin(null) passes no previously chosen paths.
        selector.single();
        selector.origin(null);
        selector.start(mContext, REQUEST_IMAGE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                // Only the first path is used: it is decoded into the image view and kept as the
                // tag, so the tag holds the chosen path, or null after option 1.
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    iv_add_image.setImageBitmap(BitmapFactory.decodeFile(mSelectPath.get(0)));
                    iv_add_image.setTag(mSelectPath.get(0));
                }

            }
        }
    }


    @Override
    public void onShown(int keyboardHeight) {
        System.out.println("==============>onShown");
        // While the keyboard is up, the emoji view stays visible but its panel is hidden.
        emotionMainFragment.setEmotionViewVisibility(View.VISIBLE);
        emotionMainFragment.setEmotionPannelVisibility(View.GONE);
    }

    @Override
    public void onHidden() {
        System.out.println("==============>onHidden");
        // A flag set by InputMethodEvent makes this one hide show both the view and the panel, and
        // the flag is then reset; any other hide closes both.
        if (cotroller) {
            cotroller = false;
            emotionMainFragment.setEmotionViewVisibility(View.VISIBLE);
            emotionMainFragment.setEmotionPannelVisibility(View.VISIBLE);
        } else {
            emotionMainFragment.setEmotionViewVisibility(View.GONE);
            emotionMainFragment.setEmotionPannelVisibility(View.GONE);

        }
    }

    @Override
    public void onMeasureFinished() {
        System.out.println("==============>onMeasureFinished");
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so that closing uses the same animation pair as opening.
        overridePendingTransition(R.anim.anim_down2up_enter, R.anim.anim_up2down_out);
    }
}
