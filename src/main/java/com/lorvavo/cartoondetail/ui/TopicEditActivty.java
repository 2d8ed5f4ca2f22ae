/*
 * Screen for writing and publishing a topic: a title capped at 30 characters, body text, an
 * optional single image from the camera or gallery, a circle, and an ask flag. The launch extras
 * type, data and value decide whether the circle is fixed or is chosen through CircleListActivty,
 * and later which fid and aid are sent. A picked or captured image ends up in mTmpFile. The
 * publish button compresses that file before the multipart request, or sends the request with no
 * image when mTmpFile is null. A successful reply adds the returned integral to the saved login
 * info, posts a ModifyEvent and returns the result data to the caller.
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
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.FileCompressUitls;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.PollAddRes;
import com.lorvavo.commonui.emojisysytem.EmojiconHandler;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.utils.BottomMenu;
import com.lorvavo.commonui.utils.UploadFileUtils;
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

/**
 * 话题编辑
 */
public class TopicEditActivty extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.btn_delete)
    Button btn_delete;
    @BindView(R.id.ll_circle)
    LinearLayout ll_circle;
    @BindView(R.id.tv_circle)
    TextView tv_circle;
    @BindView(R.id.cb_status)
    CheckBox cb_status;
    /**
     * Request code for CircleListActivty. It differs from REQUEST_IMAGE (2) and REQUEST_CAMERA
     * (100) so onActivityResult can tell the three results apart.
     */
    private static final int REQUEST_CIRCLE = 3;
    /**
     * Number from the "data" extra. It is sent as aid when type is "activity", and used as the
     * circle fid when type is "circle".
     */
    int id;
    String type;
    /**
     * Circle name from the "value" extra; it is only displayed when type is "circle".
     */
    String value;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_topic_edit;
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
        return "发布";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_d92939;
    }


    @Override
    public String getTitleString() {
        return "编辑话题";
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
                // Returns early when BaseUtils reports a fast double click, so a quick second
                // press does not run the publish steps again.
                if(BaseUtils.isFastDoubleClick()){
                    return;
                }
                if (!check()) {
                    return;
                }

                // The dialog opened here is closed through onSuccessed or onDealFailed by
                // whichever path below finishes. With an image, the file is compressed first;
                // otherwise an empty path makes getRequestParams skip the image part.
                dialog.show("保存中...");
                if (mTmpFile != null) {
                    upload(mTmpFile.getPath());
                } else {
                    showUploadImageDialog(getRequestParams(""));
                }
            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // After a recreation, the saved bundle carries the same keys that onSaveInstanceState
        // writes; on first launch the Intent extras are read instead. A missing "data" key yields
        // 0 and missing strings yield null.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        id = savedInstanceState.getInt("data");
        value = savedInstanceState.getString("value");
        type = savedInstanceState.getString("type");

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Uses the same keys that initConfigs reads, so a restored screen keeps its mode and
        // circle.
        outState.putString("type", type);
        outState.putInt("data", id);
        outState.putString("value", value);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_image.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        // Only "circle" locks the circle row. Its name comes from value, and a CircleItem built
        // from id and value is stored as the tag, which lets check() pass without a pick. Every
        // other type, including none, leaves the row clickable to open the circle list.
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, "activity")) {
                ll_circle.setOnClickListener(this);
            } else if (TextUtils.equals(type, "circle")) {
                tv_circle.setText(value);
                ll_circle.setOnClickListener(null);
                CircleItem circleItem = new CircleItem();
                circleItem.setFid(id);
                circleItem.setName(value);
                tv_circle.setTag(circleItem);
            }else{
                ll_circle.setOnClickListener(this);
            }
        } else {
            ll_circle.setOnClickListener(this);
        }

        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Truncation calls setText, which fires this watcher again; on that pass the
                // length is 30, so it stops there. Pasting 35 characters keeps the first 30.
                if (editable.toString().length() > 30) {
                    et_title.setText(editable.toString().substring(0, 30));
                }
                // The subject that is sent is taken from EmojiconHandler at each edit, not read
                // from et_title at publish time.
                topic_title = EmojiconHandler.getMEmojiCode();
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Likewise, the content that is sent is refreshed from EmojiconHandler on every
                // edit.
                topic_content = EmojiconHandler.getMEmojiCode();

            }
        });
        cb_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(BaseUtils.isFastDoubleClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.btn_delete:
                // Resetting mTmpFile means the next publish sends no image.
                iv_image.setImageResource(R.mipmap.icon_add_image);
                btn_delete.setVisibility(View.GONE);
                mTmpFile = null;
                break;
            case R.id.iv_image:
                showPickerMenu();
                break;
            case R.id.ll_circle:
                // The current circle, if any, is passed along to the list. The choice comes back
                // under REQUEST_CIRCLE.
                Intent intent = new Intent(mContext, CircleListActivty.class);
                if (tv_circle.getTag() != null) {
                    intent.putExtra("data", (CircleItem) tv_circle.getTag());
                }
                startActivityForResult(intent, REQUEST_CIRCLE);

                break;
        }
    }

    private void showPickerMenu() {
        // 菜单项集合

        List<BottomMenu.Option> operationList = new ArrayList<BottomMenu.Option>();
        // 拍照
        BottomMenu.Option camera = new BottomMenu.Option("拍照", 1);
        operationList.add(camera);
        // 选择照片
        BottomMenu.Option select = new BottomMenu.Option("相册", 2);
        operationList.add(select);

        final BottomMenu bottomMenu = new BottomMenu(mContext);
        bottomMenu.setOperationList(operationList);
        bottomMenu.show(new BottomMenu.OptionCallback() {
            @Override
            public void onOptionClick(BottomMenu.Option operation) {
                // Without the camera permission, only a toast is shown, and the method returns
                // before dismiss, so the menu stays up.
                if (operation.getId() == 1) { //选择拍照
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        Toast.makeText(mContext, "拍照功能已被禁用,请在设置-应用程序管理-权限管理中打开", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showCameraAction();
                } else if (operation.getId() == 2) { //选择相册

                    pickImage();
                }
                bottomMenu.dismiss();
            }
        });

    }

    private void pickImage() {
        // READ_EXTERNAL_STORAGE is only checked from API 16 up. When it is missing, a later grant
        // arrives in onRequestPermissionsResult, which calls this method again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // Don't need to request the permission
            MultiImageSelector selector = MultiImageSelector.create(mContext);
            // The selector runs in single-selection mode with a camera entry. The chosen path
            // comes back under "select_result" for REQUEST_IMAGE.
            selector.showCamera(true);
            selector.single();
            selector.origin(null);
            selector.start(mContext, REQUEST_IMAGE);
        }
    }
    //存储位置
    File mTmpFile;
    /**
     * mTmpFile holds the image to upload, either a camera temp file or a gallery path. mPrevFile
     * keeps the earlier one while a capture is in progress.
     */
    File mPrevFile;
    private void showCameraAction() {
          /*
           判断是否有读写权限
            */
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous and this method does not return after it, so the capture
            // below runs in the same call.
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale_write_storage),
                    REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
        }

        // Execute your camera framework code
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            // Kept so that a cancelled capture can put the earlier image back.
            mPrevFile = mTmpFile;
            File tmpFile = null;
            try {
                tmpFile = FileUtils.createTmpFile(mContext);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (tmpFile != null && tmpFile.exists()) {
                mTmpFile = tmpFile;
                // The camera writes its photo into this file, so the result Intent carries no
                // image; onActivityResult reads mTmpFile instead.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Toast.makeText(mContext, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the user has denied the permission before, a dialog first explains why. Only its
        // positive button actually requests the permission; cancel does nothing.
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
            //申请权限
            ActivityCompat.requestPermissions(mContext, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            // Each call requests a single permission, so the first result is the only one to
            // check.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
        } else {
            // The write-storage code (110) and any other codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 系统请求码
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_IMAGE = 2;

    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    private static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 110;
    /**
     * Paths returned by the image selector. Only the first is used, since the selector runs in
     * single mode.
     */
    private ArrayList<String> mSelectPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CIRCLE) {
            if (resultCode == RESULT_OK) {
                // The list returns a serialized CircleItem under "data". It replaces the name and
                // tag that check() and getRequestParams rely on.
                CircleItem circleItem = (CircleItem) data.getSerializableExtra("data");
                tv_circle.setText(circleItem.getName());
                tv_circle.setTag(circleItem);
            }
        } else {
            if (requestCode == REQUEST_CAMERA) {
                if (resultCode == RESULT_OK) {
                    if (mTmpFile != null) {
                        // Decodes the whole file at full size into the preview.
                        iv_image.setImageBitmap(BitmapFactory.decodeFile(mTmpFile.getPath()));


                        btn_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a cancelled capture the temp file is deleted so it is not sent later, and
                    // the image chosen before it is kept.
                    if (mTmpFile != null && mTmpFile.exists()) {
                        boolean success = mTmpFile.delete();
                        if (success) {
                            mTmpFile = null;
                        }
                    }
                    mTmpFile = mPrevFile;
                }
            } else if (requestCode == REQUEST_IMAGE) {
                if (resultCode == RESULT_OK) {
                    // The picked file is used in place, not copied; upload passes it through
                    // FileCompressUitls before sending.
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        iv_image.setImageBitmap(BitmapFactory.decodeFile(mSelectPath.get(0)));
                        btn_delete.setVisibility(View.VISIBLE);
                        mTmpFile = new File(mSelectPath.get(0));
                    }
                }
            }
        }
    }

    /**
     * Filled by the text watchers and sent as subject and content.
     */
    String topic_title, topic_content;

    private boolean check() {
        boolean isOk = false;

        // Checks run in the order title, content, circle. Only the first failure is shown, and
        // false is returned.
        if (TextUtils.isEmpty(et_title.getText().toString())) {
            showToast("标题不允许为空");
        } else if (TextUtils.isEmpty(et_content.getText().toString())) {
            showToast("内容不允许为空");
        } else if (tv_circle.getTag() == null) {
            showToast("圈子不允许为空");
        } else {
            isOk = true;
        }
        return isOk;
    }

    private void upload(String src) {
        // Only the single-file success callback builds the request, using the compressed output
        // path. Failure closes the dialog with an error.
        FileCompressUitls.getCompressFile(mContext, src, new FileCompressUitls.CompressCallback() {

            @Override
            public void onFailed() {
                dialog.onDealFailed("上传失败");
            }

            @Override
            public void onSuccessed(String out) {

                showUploadImageDialog(getRequestParams(out));
            }

            @Override
            public void onSuccessed(List<String> outs) {

            }
        });

    }

    private RequestParams getRequestParams(String path) {

        RequestParams params = new RequestParams();

        try {
            // uid comes from the stored login info.
            params.add("uid", UserUtils.getLoginInfo(mContext).getData().getUid());
            params.add("type", "thread");


            // fid and aid depend on type. "activity" sends the picked circle's fid, with id as
            // aid. "circle" sends id as fid with an empty aid. No type sends the picked fid with
            // an empty aid. Any other type adds neither. Example: type "circle" with id 12 gives
            // fid=12 and an empty aid.
            if (!TextUtils.isEmpty(type)) {
                if (TextUtils.equals(type, "activity")) {
                    CircleItem circleItem = (CircleItem) tv_circle.getTag();
                    params.add("fid", "" + circleItem.getFid());
                    params.add("aid", "" + id );

                } else if (TextUtils.equals(type, "circle")) {
                    params.add("fid", "" + id );
                    params.add("aid", "");
                }
            }else{
                CircleItem circleItem = (CircleItem) tv_circle.getTag();
                params.add("fid", "" + circleItem.getFid());
                params.add("aid", "");
            }

            params.add("subject", topic_title);
            params.add("content", topic_content);
            // A checked box sends "1"; unchecked sends "0".
            params.add("is_ask", cb_status.isChecked() ? "1" : "0");
            // An empty path means no image part. If the file is missing, put throws, the trace is
            // printed, and the params are returned without the image.
            if (!TextUtils.isEmpty(path)) {
                params.put("image", new File(path));
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void showUploadImageDialog(RequestParams params) {
        // Endpoint that receives the multipart form for releasing a topic.
        String url = "https://api.app.example/Community/release";
        UploadFileUtils upload = new UploadFileUtils(mContext);
        upload.uploadFile(url, params, new UploadFileUtils.UploadCallBack() {

            @Override
            public void onSuccess(String responseString) {
                final PollAddRes result = JSON.parseObject(responseString, PollAddRes.class);
                // Code "0" is success; any other code shows the server's msg.
                if (result.getCode().equals("0")) {

                    dialog.onSuccessed("发布成功");
                    LoginRes loginRes = UserUtils.getLoginInfo(mContext);
                    // Adds the returned integral to the stored user and saves it: 120 stored plus
                    // 5 returned saves 125.
                    loginRes.getData().setIntegral(loginRes.getData().getIntegral() + result.getIntegral());
                    UserUtils.saveLoginInfo(mContext, JSON.toJSONString(loginRes));
                    // Notifies subscribers that the user data changed.
                    EventBus.getDefault().post(new ModifyEvent());
                    // After 800 ms, the new topic's data goes back to the caller with RESULT_OK,
                    // and the screen closes.
                    new Handler().postDelayed(new Runnable() {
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
                // A transport failure closes the dialog with an empty message.
                dialog.onDealFailed("");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onTimeout(BaseEntity object) {
                dialog.onDealFailed(object.msg);
            }

            @Override
            public void onRetry(int retryNo) {

            }

            @Override
            public void onServerError(BaseEntity object) {
                dialog.onDealFailed(object.msg);
            }

            @Override
            public void onNetError(BaseEntity object) {
                dialog.onDealFailed(object.msg);
            }
        });

    }
}
