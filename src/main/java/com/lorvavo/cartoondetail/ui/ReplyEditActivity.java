/*
 * Shows a reply editor with text, emoji and at most one attached picture, then posts the reply as
 * a form upload. initConfigs fills the title and ids from saved state or launch extras. initViews
 * finds the views and attaches the emoji fragment, and initEvents wires the clicks, the keyboard
 * listener, the event bus and the text watcher. The picture comes from the camera or the gallery
 * through onActivityResult and is held in mTmpFile. The publish button validates the text, runs
 * any picture through FileCompressUitls, and uploads. A successful upload updates the stored login
 * integral, broadcasts ModifyEvent and returns the reply data as the activity result.
 */
package com.lorvavo.cartoondetail.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.FileCompressUitls;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.ReplyRes;
import com.lorvavo.commonui.emoji.fragment.EmotionMainFragment;
import com.lorvavo.commonui.emoji.fragment.InputMethodEvent;
import com.lorvavo.commonui.emojisysytem.EmojiconEditText;
import com.lorvavo.commonui.emojisysytem.EmojiconHandler;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.utils.BottomMenu;
import com.lorvavo.commonui.utils.UploadFileUtils;
import com.lorvavo.componentlibrary.view.KeyboardDetectorLayout;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.imagepickerlibrary.MultiImageSelector;
import com.lorvavo.imagepickerlibrary.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ReplyEditActivity extends BaseActivity implements View.OnClickListener, KeyboardDetectorLayout.OnSoftKeyboardListener {

    /**
     * Request code for the gallery selector; onActivityResult reads the "select_result" list when
     * this code comes back.
     */
    private static final int REQUEST_IMAGE = 0x02;
    private EmotionMainFragment emotionMainFragment;
    /**
     * Root layout that reports keyboard show and hide through onShown and onHidden, which toggle
     * the emoji bar and panel.
     */
    KeyboardDetectorLayout ll_root;
    private EmojiconEditText et_emotion;
    LinearLayout ll_content;
    /**
     * Request code for the camera intent; the photo is written to mTmpFile, which is set before
     * the intent starts.
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * Only the read-storage code is handled in onRequestPermissionsResult, so a result for this
     * code goes to super.
     */
    private static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 110;
    /**
     * The single attached picture: either the camera temp file or the first gallery selection.
     * Null means the reply is sent without an image; the delete button resets it to null.
     */
    File mTmpFile;
    /**
     * When this permission is granted, onRequestPermissionsResult calls pickImage again so the
     * user does not have to tap twice.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    private ImageView iv_add_image;
    private Button btn_delete;
    private ArrayList<String> mSelectPath;
    private static final int REQUEST_CIRCLE = 0x03;
    /**
     * Default title, replaced by a "title" extra if present; pid, cid, authorid and author below
     * start empty and are sent as form fields unchanged if no extra overrides them.
     */
    String title = "回复";
    String pid = "";
    String cid = "";
    String authorid = "";
    String author="";
    /**
     * Set by the text watcher from EmojiconHandler.getMEmojiCode() rather than from et_emotion's
     * text, and this is the value sent as "message".
     */
    String message="";//文字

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
        return "取消";
    }

    @Override
    public int getLeftTitleColorID() {
        return R.color.white;
    }

    @Override
    public int getLeftResID() {
        return 0;
    }

    @Override
    public int getTitleColorID() {
        return R.color.white;
    }

    @Override
    public String getRightString() {
        return "发布";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_d92939;
    }

    @Override
    public int getRightBtnResID() {
        return 0;
    }

    @Override
    public String getTitleString() {
        return title;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseUtils.hideInputMethod(mContext);
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check() looks only at et_emotion's visible text. The progress dialog opened here
                // is closed by the onSuccessed or onDealFailed calls in the upload callbacks.
                if (check()) {
                    dialog.show("保存中...");
                    // With a picture, upload() compresses it first and then calls
                    // showUploadImageDialog itself; without one, the empty path makes
                    // getRequestParams omit the image part.
                    if (mTmpFile != null) {
                        upload(mTmpFile.getPath());
                    } else {
                        showUploadImageDialog(getRequestParams(""));
                    }
                }
            }
        };
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_replyedit;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putString("title", title);
        outState.putString("pid", pid);
        outState.putString("cid", cid);
        outState.putString("authorid", authorid);
        outState.putString("author", author);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState.containsKey("title")) {
            title = savedInstanceState.getString("title");
        }
        if (savedInstanceState.containsKey("pid")) {
            pid = savedInstanceState.getString("pid");
        }
        if (savedInstanceState.containsKey("cid")) {
            cid = savedInstanceState.getString("cid");
        }
        if (savedInstanceState.containsKey("authorid")) {
            authorid = savedInstanceState.getString("authorid");
        }
        if (savedInstanceState.containsKey("author")) {
            author = savedInstanceState.getString("author");
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_add_image = (ImageView) findViewById(R.id.iv_add_image);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        ll_root = (KeyboardDetectorLayout) findViewById(R.id.ll_root);
        et_emotion = (EmojiconEditText) findViewById(R.id.et_emotion);
        // Runs after et_emotion and ll_content are found, because the fragment binds to both.
        initEmotionMainFragment();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_add_image.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        // Uses the same enter and exit animations that finish() applies, so the screen slides in
        // and out the same way.
        overridePendingTransition(R.anim.anim_down2up_enter, R.anim.anim_up2down_out);
        // Focus is requested 300 ms after setup and the keyboard is opened 200 ms after that, 500
        // ms in total, so the entry animation can run first.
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
        // Registration lets onEventMainThread receive InputMethodEvent from the emoji fragment.
        eventBus.register(this);
        et_emotion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so message always matches the latest content when publish
                // is pressed.
                message = EmojiconHandler.getMEmojiCode();
            }
        });
    }

    /**
     * Set by an InputMethodEvent and consumed by the next onHidden, which then shows the emoji
     * panel instead of collapsing everything.
     */
    boolean cotroller;

    @Subscriber
    @Override
    public void onEventMainThread(Object mEvent) {
        if (mEvent instanceof InputMethodEvent) {
            cotroller = true;
        }
    }

    protected boolean check() {
        // TextUtils.isEmpty tests only for length 0, so a reply of a single space " " passes this
        // check.
        if (TextUtils.isEmpty(et_emotion.getText().toString())) {
            showToast("请输入回复内容");
            return false;
        }
        return true;
    }

    public void initEmotionMainFragment() {
        //构建传递参数
        Bundle bundle = new Bundle();
        //绑定主内容编辑框
        bundle.putBoolean("bind_to_edittext", false);
        //隐藏控件
        bundle.putBoolean("hide bar's editText and btn", true);
        //创建修改实例
        emotionMainFragment = (EmotionMainFragment) EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);
        // The fragment is built with "bind_to_edittext" false and bound manually to this screen's
        // content view and editor.
        emotionMainFragment.bindToContentView(ll_content);
        emotionMainFragment.bindToEditText(et_emotion);
        //替换fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //用于控制在Activity上显示emotionmainFragment
        transaction.replace(R.id.fl_emotionview_main, emotionMainFragment);
        // Adding the transaction to the back stack keeps it reversible; onBackPressed still asks
        // the fragment first whether it wants the back press.
        transaction.addToBackStack(null);
        transaction.commit();
    }


    @Override
    public void onBackPressed() {
        // While the fragment intercepts back, the press only collapses the emoji bar and panel.
        // Otherwise the activity goes back and finishes.
        if (!emotionMainFragment.isInterceptBackPress()) {
            super.onBackPressed();
            finish();
        } else {
            emotionMainFragment.setEmotionViewVisibility(View.GONE);
            emotionMainFragment.setEmotionPannelVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_image:
                showPickerMenu();
                break;
            case R.id.btn_delete:
                // Restores the add-image placeholder and drops the reference; the file on disk is
                // left in place.
                iv_add_image.setImageResource(R.mipmap.icon_add_image);
                btn_delete.setVisibility(View.GONE);
                mTmpFile = null;
                break;
        }
    }

    private void showPickerMenu() {
        List<BottomMenu.Option> operation = new ArrayList<>();
        // Option id 1 opens the camera and id 2 the gallery; onOptionClick branches on these ids.
        BottomMenu.Option camera = new BottomMenu.Option("拍照", 1);
        operation.add(camera);
        BottomMenu.Option photo = new BottomMenu.Option("相册", 2);
        operation.add(photo);
        final BottomMenu bottomMenu = new BottomMenu(mContext);
        bottomMenu.setOperationList(operation);
        bottomMenu.show(new BottomMenu.OptionCallback() {
            @Override
            public void onOptionClick(BottomMenu.Option option) {
                if (option.getId() == 1) {
                    int permissionCheck = ActivityCompat.checkSelfPermission(mContext,
                            Manifest.permission.CAMERA);
                    // With the camera permission denied, this shows a toast and returns early, so
                    // the menu stays open and nothing is launched.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(mContext, "拍照功能已被禁用,请在设置-应用程序管理-权限管理中打开", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showCameraAction();
                } else if (option.getId() == 2) {
                    pickImage();
                }
                bottomMenu.dismiss();
            }
        });

    }

    /**
     * 选择图片
     */
    private void pickImage() {
        // Read storage is checked only on API 16 and above; on older versions the selector starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // Single-selection mode with a camera tile and no preselected paths; the result
            // returns to onActivityResult under REQUEST_IMAGE.
            MultiImageSelector selector = MultiImageSelector.create(mContext);
            selector.showCamera(true); //选择器中显示照相机
            selector.single();//单选
            selector.origin(null); //加载数据库中原始选择过后的数据
            selector.start(mContext, REQUEST_IMAGE); //启动，
        }
    }

    /**
     * Open camera
     */
    private void showCameraAction() {
        //check permission
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale_write_storage), REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
        }

        // Hand over to the camera application to implement
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, which leads to
        // the no-camera toast.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            File tmpFile = null;
            try {
                tmpFile = FileUtils.createTmpFile(mContext);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (tmpFile != null && tmpFile.exists()) {
                // mTmpFile is assigned before the camera starts so onActivityResult knows where
                // the photo was written. This replaces any earlier gallery choice.
                mTmpFile = tmpFile;
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Toast.makeText(mContext, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request permission dynamically
     *
     * @param permission  App need to obtain permissions
     * @param rationale   Dialog statement
     * @param requestCode Request code
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When Android says a rationale should be shown, a dialog explains it first and requests
        // the permission only on OK; Cancel drops the request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission)) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(mContext, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(mContext, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            // An empty grantResults array (request interrupted) or a denial does nothing; a grant
            // reruns pickImage.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                // The full photo file is decoded into the thumbnail view at its original size.
                if (mTmpFile != null) {
                    iv_add_image.setImageBitmap(BitmapFactory.decodeFile(mTmpFile.getPath()));
                    btn_delete.setVisibility(View.VISIBLE);
                }
            } else {
                // On a cancelled or failed capture the temp file is deleted. mTmpFile is cleared
                // only if the delete succeeds, so a file that could not be deleted stays attached.
                if (mTmpFile != null && mTmpFile.exists()) {
                    boolean success = mTmpFile.delete();
                    if (success) {
                        mTmpFile = null;
                    }
                }
                iv_add_image.setImageResource(R.mipmap.icon_add_image);
                btn_delete.setVisibility(View.GONE);
            }
        } else if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Only the first selected path is used. Because mTmpFile points at the gallery
                // file itself, the upload compresses that file. A cancelled gallery pick leaves
                // the previous picture in place.
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    iv_add_image.setImageBitmap(BitmapFactory.decodeFile(mSelectPath.get(0)));
                    btn_delete.setVisibility(View.VISIBLE);
                    mTmpFile = new File(mSelectPath.get(0));
                }
            }
        }
    }

    @Override
    public void onShown(int keyboardHeight) {
        System.out.println("==============>onShown");
        emotionMainFragment.setEmotionViewVisibility(View.VISIBLE);
        emotionMainFragment.setEmotionPannelVisibility(View.GONE);
    }

    @Override
    public void onHidden() {
        System.out.println("==============>onHidden");
        // A hide caused by an InputMethodEvent opens the emoji panel in the keyboard's place. The
        // flag is reset, so the next plain hide collapses both views.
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

    /**
     * Applies the slide-out animation on every finish, including the automatic finish after a
     * successful post.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_down2up_enter, R.anim.anim_up2down_out);
    }

    private void upload(final String src) {
        // The compressed copy's path arrives in onSuccessed(String) and is sent as the image; a
        // compression failure ends the progress dialog with an upload-failed message.
        FileCompressUitls.getCompressFile(mContext, src, new FileCompressUitls.CompressCallback() {

            @Override
            public void onFailed() {
                dialog.onDealFailed("上传失败");
            }

            @Override
            public void onSuccessed(String dest) {
                showUploadImageDialog(getRequestParams(dest));
            }

            @Override
            public void onSuccessed(List<String> fileList) {
            }
        });
    }

    private RequestParams getRequestParams(String path) {
        RequestParams requestParams = new RequestParams();
        File img = null;
        try {
            // uid comes from the stored login info; the other fields come from the extras and from
            // message.
            requestParams.add("uid", UserUtils.getLoginInfo(mContext).getData().getUid());
            requestParams.add("pid", pid);
            requestParams.add("message", message);
            requestParams.add("cid", cid);
            requestParams.add("authorid", authorid);
            requestParams.add("author", author);
            // The image part is added only for a non-empty path. If the file cannot be opened, the
            // exception is caught and the params are returned with the text fields but no image.
            if (!TextUtils.isEmpty(path)) {
                img = new File(path);
                requestParams.put("image", img);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return requestParams;
    }

    private void showUploadImageDialog(final RequestParams requestParams) {
        // The params are posted to the community reply endpoint through UploadFileUtils, and every
        // outcome ends the shared progress dialog.
        String mUrl = "https://api.cartoon.example/Community/reply";
        final UploadFileUtils uploadFileUtils = new UploadFileUtils(mContext);
        uploadFileUtils.uploadFile(mUrl, requestParams, new UploadFileUtils.UploadCallBack() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String response) {
                final ReplyRes result = JSON.parseObject(response, ReplyRes.class);
                // A response code of "0" means success; any other code shows the server's msg
                // through onDealFailed.
                if (result.getCode().equals("0")) {
                    dialog.onSuccessed("回复成功");
                    LoginRes res = UserUtils.getLoginInfo(mContext);
                    // Adds the integral returned by the server to the cached user: stored 120 plus
                    // a returned 5 saves 125. The login JSON is rewritten, and ModifyEvent lets
                    // other screens refresh.
                    res.getData().setIntegral(res.getData().getIntegral() + result.getIntegral());
                    UserUtils.saveLoginInfo(mContext, JSON.toJSONString(res));
                    EventBus.getDefault().post(new ModifyEvent());
                    // The 800 ms delay keeps the success message visible before the activity
                    // returns RESULT_OK with the reply under "data".
                    iv_add_image.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("data", result.getData());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, 800);
                } else {
                    dialog.onDealFailed(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport failures end the dialog with an empty message, unlike the timeout,
                // server and network cases below, which pass on the response's msg.
                dialog.onDealFailed("");
            }

            @Override
            public void onTimeout(BaseEntity response) {
                dialog.onDealFailed(response.msg);
            }

            @Override
            public void onServerError(BaseEntity response) {
                dialog.onDealFailed(response.msg);
            }

            @Override
            public void onNetError(BaseEntity response) {
                dialog.onDealFailed(response.msg);
            }

            @Override
            public void onRetry(int retryNo) {
            }
        });
    }

}
