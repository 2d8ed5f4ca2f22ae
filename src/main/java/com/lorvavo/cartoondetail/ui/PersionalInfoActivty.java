/*
 * Shows the signed-in user's profile (avatar, name, gender and introduction) and sends each edit
 * to another screen or to an upload. initViews fills the rows from the stored login info. onClick
 * sends name and introduction to TextModifyActivity and gender to PickerListActivty, all under
 * MODIFY_CODE, and onActivityResult writes the returned value into the row whose title text equals
 * the returned type. For the avatar, the camera or the image selector yields a file, starCropPhoto
 * passes it to ClipActivity, and showUploadImageDialog uploads the cropped path, saving the
 * server's reply as the new login info.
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
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.entity.PickerValue;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.commonui.clip.ClipActivity;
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

public class PersionalInfoActivty extends BaseActivity implements View.OnClickListener {

    /**
     * Camera output file: showCameraAction sets it, and onActivityResult sends it to cropping on
     * success or deletes it on cancel.
     */
    File mTmpFile;
    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.ll_header)
    LinearLayout ll_header;
    @BindView(R.id.tv_title_header)
    TextView tv_title_header;
    @BindView(R.id.ll_name)
    LinearLayout ll_name;
    @BindView(R.id.tv_title_name)
    TextView tv_title_name;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.ll_gender)
    LinearLayout ll_gender;
    @BindView(R.id.tv_title_gender)
    TextView tv_title_gender;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.ll_personal_sign)
    LinearLayout ll_personal_sign;
    @BindView(R.id.tv_title_personal_sign)
    TextView tv_title_personal_sign;
    @BindView(R.id.tv_personal_sign)
    TextView tv_personal_sign;

    /**
     * Request codes that onActivityResult uses to tell the camera, crop, gallery and edit-screen
     * results apart, so each must differ from the others.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int CROP_PHOTO = 102;
    private static final int REQUEST_IMAGE = 2;
    private static final int MODIFY_CODE = 104;


    /**
     * Permission request codes; only the read code is handled in onRequestPermissionsResult, and
     * the write code goes to the superclass.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    private static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 110;

    /**
     * Paths returned by the image selector; only the first entry is cropped, and the handler
     * decodes that same entry.
     */
    private ArrayList<String> mSelectPath;

    private String from;
    LoginRes loginRes;

    /**
     * Gender labels; the picker items and the current tv_gender text are compared against these
     * strings to decide which item starts selected.
     */
    String male = "男";
    String female = "女";

    /**
     * For a message with what == 1 it shows a toast and shows the first selected path as the
     * avatar; any other what is ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showToast("上传成功");
                iv_header.setImageBitmap(BitmapFactory.decodeFile(mSelectPath.get(0)));
            }
        }
    };

    /**
     * The overrides below configure the BaseActivity top bar: black bar and status colors, a back
     * icon whose listener finishes the activity, and a right button turned off by
     * isHasRightButton.
     */
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_persionalinfo;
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
        return R.color.text_attr_color;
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
        return "编辑资料";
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

    /**
     * Reads the caller's "from" extra before the views are set up.
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        from = getIntent().getStringExtra("from");
    }

    /**
     * ButterKnife.bind must run before the setText calls, because it fills the view fields they
     * use.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);

        loginRes = UserUtils.getLoginInfo(mContext);
        setText(tv_name, loginRes.getData().getUsername());
        setText(tv_gender, loginRes.getData().getGender());
        setText(tv_personal_sign, loginRes.getData().getIntroduce());

        // The avatar URL comes from a second read of the login info; when it is empty, iv_header
        // keeps whatever the layout set.
        LoginRes loginres = UserUtils.getLoginInfo(mContext);
        String header_image_url = loginres.getData().getProfile_image_url();
        if (!TextUtils.isEmpty(header_image_url)) {
            ImageLoader.getInstance().displayImage(header_image_url, iv_header);
        }

        // Posts the ImageLoader resume through the header view with a 100 ms delay, so it runs
        // after this setup has returned.
        iv_header.postDelayed(new Runnable() {
            @Override
            public void run() {
                //解禁ImageLoader
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }

    /**
     * Skips null or empty values, so a missing field leaves the layout's default text instead of
     * blanking it.
     */
    private void setText(TextView textView, String value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        }
    }

    /**
     * All four rows share this activity as their listener, and onClick tells them apart by view
     * id.
     */
    @Override
    protected void initEvents() {
        super.initEvents();

        ll_header.setOnClickListener(this);
        ll_name.setOnClickListener(this);
        ll_gender.setOnClickListener(this);
        ll_personal_sign.setOnClickListener(this);
    }

    /**
     * Clicks are handled only when BaseUtils.isFastDoubleClick() returns false. Name and
     * introduction open the text editor with the row's title, its current text and a controller
     * key, "name" or "introduce".
     */
    @Override
    public void onClick(View v) {
        if (!BaseUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ll_header:
                    showPickerMenu();
                    break;
                case R.id.ll_name:
                    showModifyTextPage(tv_title_name.getText().toString(), tv_name.getText().toString(), "name");
                    break;
                case R.id.ll_gender:
                    // Builds the two gender choices with ids "0" and "1". An item starts selected
                    // only when its label equals tv_gender's text, so if that text matches neither
                    // label, both start unselected.
                    List<PickerValue> list = new ArrayList<>();
                    PickerValue male = new PickerValue();
                    male.setId("0");
                    male.setValue(this.male);

                    if (TextUtils.equals(tv_gender.getText().toString(), this.male)) {
                        male.setSelected(true);
                    } else {
                        male.setSelected(false);
                    }

                    list.add(male);
                    PickerValue female = new PickerValue();
                    female.setId("1");
                    female.setValue(this.female);

                    if (TextUtils.equals(tv_gender.getText().toString(), this.female)) {
                        female.setSelected(true);
                    } else {
                        female.setSelected(false);
                    }
                    list.add(female);
                    showPickerListPage(tv_title_gender.getText().toString(), list);
                    break;
                case R.id.ll_personal_sign:
                    showModifyTextPage(tv_title_personal_sign.getText().toString(), tv_personal_sign.getText().toString(), "introduce");
                    break;
            }
        }
    }

    /**
     * The row title goes out as "type"; onActivityResult expects the result's "type" to equal one
     * of the row titles to know which field to update.
     */
    private void showModifyTextPage(String type, String value,String controlerType) {
        Intent intent = new Intent(mContext, TextModifyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("value", value);
        intent.putExtra("controlerType", controlerType);
        startActivityForResult(intent, MODIFY_CODE);
    }

    /**
     * Sends the choices as a JSON string, which PickerListActivty parses back into PickerValue
     * items. It uses the same MODIFY_CODE as the text editor, so onActivityResult tells the two
     * results apart only by their "type".
     */
    private void showPickerListPage(String type, List<PickerValue> list) {
        Intent intent = new Intent(mContext, PickerListActivty.class);
        intent.putExtra("value", JSON.toJSONString(list));
        intent.putExtra("type", type);
        intent.putExtra("controlerType", "gender");
        startActivityForResult(intent, MODIFY_CODE);
    }


    /**
     * 显示拍照/相册 选择菜单
     */
    private void showPickerMenu() {
        // onOptionClick switches on option ids 1 and 2: 1 opens the camera and 2 opens the
        // gallery.
        List<BottomMenu.Option> list = new ArrayList<>();
        BottomMenu.Option option1 = new BottomMenu.Option("拍照", 1);
        list.add(option1);
        BottomMenu.Option option2 = new BottomMenu.Option("相册", 2);
        list.add(option2);
        final BottomMenu menu = new BottomMenu(mContext);
        menu.setOperationList(list);
        menu.show(new BottomMenu.OptionCallback() {
            @Override
            public void onOptionClick(final BottomMenu.Option operation) {
                if (operation.getId() == 1) {
                    // When camera permission is missing, the callback returns before dismiss, so
                    // the menu stays open behind the toast.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(mContext, "拍照功能已被禁用,请在设置-应用程序管理-权限管理中打开", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        showCameraAction();
                    }
                } else if (operation.getId() == 2) {
                    pickImage();
                }
                menu.dismiss();
            }
        });
    }

    /**
     * The capture target is a temp file whose URI is passed as EXTRA_OUTPUT, so the photo is
     * written to mTmpFile rather than returned in the result intent.
     */
    private void showCameraAction() {
        // Android 6.0 before no necessary to request permission
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale_write_storage),
                    REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
        }

        //跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null from resolveActivity means no installed app handles the capture intent, which is
        // reported with a toast.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            try {
                mTmpFile = FileUtils.createTmpFile(mContext);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only an existing file is passed as the output target; otherwise a toast reports the
            // missing image.
            if (mTmpFile != null && mTmpFile.exists()) {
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
     * On API 16 and above without read permission, this call only requests it. On a grant,
     * onRequestPermissionsResult calls pickImage again, and that call reaches the selector branch.
     */
    private void pickImage() {
        // Android 6.0以下不需要请求外部存储读的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // Sets up the selector for one image, with a camera entry and no preselected paths;
            // the result returns under REQUEST_IMAGE as the "select_result" list.
            MultiImageSelector selector = MultiImageSelector.create(mContext);
            boolean showCamera = true;
            int maxNum = 1;
            selector.showCamera(showCamera);
            selector.count(maxNum);
            selector.single();
            selector.origin(null);
            selector.start(mContext, REQUEST_IMAGE);
        }
    }

    /**
     * When the platform says a rationale should be shown, a dialog appears first: OK makes the
     * same request, and cancel makes none.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission)) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{permission},
                                    requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(mContext, new String[]{permission}, requestCode);
        }
    }

    /**
     * A grant for the read code (first result PERMISSION_GRANTED) re-enters pickImage; a denial or
     * an empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //小于android 6.0以下不走此方法
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            //权限通过，进入画廊
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Dispatches by request code; every branch except the camera one acts only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On success the temp file goes to cropping. On any other result the file is deleted, and
        // mTmpFile is cleared only when the delete succeeds.
        if (requestCode == REQUEST_CAMERA) {  // 拍照
            switch (resultCode) {
                case RESULT_OK:
                    if (mTmpFile != null) {
                        starCropPhoto(Uri.fromFile(mTmpFile));
                    }
                    break;
                default:
                    // 照片是存入系统默认位置的，在用户取消拍照时，删除此照片
                    if (mTmpFile != null && mTmpFile.exists()) {
                        boolean success = mTmpFile.delete();
                        if (success) {
                            mTmpFile = null;
                        }
                    }
                    break;
            }
        } else if (requestCode == REQUEST_IMAGE) { //相册
            if (resultCode == RESULT_OK) {
                // Keeps the list in mSelectPath so the handler can later decode the same first
                // path.
                mSelectPath = data.getStringArrayListExtra("select_result");

                if (mSelectPath != null && mSelectPath.size() > 0){
                    String url = mSelectPath.get(0);
                    Uri uri = Uri.fromFile(new File(url));
                    starCropPhoto(uri);
                }
            }
        } else if (requestCode == CROP_PHOTO) {//截图
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // Treats the crop screen's result URI as a plain file path through getPath and
                // hands it to the upload.
                Uri uri = data.getData();
                String path = uri.getPath();
                showUploadImageDialog(path);
            }
        } else if (requestCode == MODIFY_CODE) { //修改资料
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // Picks the field by comparing "type" to each row's title text. For example, a
                // type equal to tv_title_gender's text sets tv_gender, and a type that matches no
                // title changes nothing.
                Bundle bundle = data.getExtras();
                String type = bundle.getString("type");
                String value = bundle.getString("value");

                if (TextUtils.equals(type, tv_title_name.getText().toString())) {
                    tv_name.setText(value);
                } else if (TextUtils.equals(type, tv_title_personal_sign.getText().toString())) {
                    tv_personal_sign.setText(value);
                } else if (TextUtils.equals(type, tv_title_gender.getText().toString())) {
                    tv_gender.setText(value);
                }
            }
        }
    }

    /**
     * Opens ClipActivity on the image URI with side_length 200, and its result returns under
     * CROP_PHOTO; a null URI starts nothing.
     */
    public void starCropPhoto(Uri path) {
        if (path != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, ClipActivity.class);
            intent.setData(path);//传递图片资源路径
            intent.putExtra("side_length", 200);//传递截图的大小
            startActivityForResult(intent, CROP_PHOTO);
        }
    }


    /**
     * Shows the progress dialog, then posts the uid and the cropped file as an upload. A reply
     * with code "0" marks the dialog saved, stores the whole reply as the login info and shows its
     * image URL. Any other code, or a failure, timeout, server or network error, ends the dialog
     * as failed with the reply's message, or with an empty one in onFailure.
     */
    private void showUploadImageDialog(String path) {
        dialog.show("上传中...");

        String url = "https://api.comicapp.example/user/modify";
        UploadFileUtils uploads = new UploadFileUtils(mContext);
        RequestParams params = new RequestParams();
        try {
            String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            params.add("uid", uid);
            // RequestParams.put with a File throws FileNotFoundException when the file does not
            // exist, and the catch below logs it.
            params.put("image", new File(path));
            uploads.uploadFile(url, params, new UploadFileUtils.UploadCallBack() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onSuccess(String value) {
                    LoginRes response = JSON.parseObject(value, LoginRes.class);
                    if (response.getCode().equals("0")) {
                        dialog.onSuccessed("保存成功");
                        UserUtils.saveLoginInfo(mContext, JSON.toJSONString(response));
                        ImageLoader.getInstance().displayImage(response.getData().getProfile_image_url(), iv_header);
                    } else {
                        dialog.onDealFailed(response.getMsg());
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    dialog.onDealFailed("");
                }

                @Override
                public void onTimeout(BaseEntity value) {
                    dialog.onDealFailed(value.msg);
                }

                @Override
                public void onServerError(BaseEntity value) {
                    dialog.onDealFailed(value.msg);
                }

                @Override
                public void onNetError(BaseEntity value) {
                    dialog.onDealFailed(value.msg);
                }

                @Override
                public void onRetry(int retryNo) {

                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }
}
