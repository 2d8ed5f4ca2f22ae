/*
 * Shows a feedback form (six category check boxes, a text field, mobile and QQ fields and one
 * optional image) and posts it as a multipart request through UploadFileUtils. The right top-bar
 * button calls feedback(), which checks the categories and content, shows the progress dialog, and
 * then calls upload() either directly or after ImageCompressUtils finishes compressing the image.
 * Image choice runs from iv_add through a camera permission check, onPermissionAccess and
 * pickImage to MultiImageSelector, and the result arrives in onActivityResult. The tag on iv_add
 * holds the chosen path and is the only state that decides whether an image is attached.
 */
package com.lorvavo.commonui.usermoduleui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.utils.BottomMenu;
import com.lorvavo.commonui.utils.EventCallBack;
import com.lorvavo.commonui.utils.ImageCompressUtils;
import com.lorvavo.commonui.utils.UploadFileUtils;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.imagepickerlibrary.MultiImageSelector;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 意见反馈
 */

public class FeedBackActivty extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to MultiImageSelector.start and matched in onActivityResult to pick up
     * the selected image.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Request code for the storage permission; onRequestPermissionsResult handles this code itself
     * and passes every other code to the base class.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    CheckBox cb_one;
    CheckBox cb_two;
    CheckBox cb_three;
    CheckBox cb_four;
    CheckBox cb_five;
    CheckBox cb_six;
    EditText et_feedback;
    EditText et_mobile;
    EditText et_qq;
    ImageView iv_add;
    RelativeLayout rl_strategy;

    String reg = "1[0-9]{10}$";
    /**
     * Last list returned by the picker; only its first entry is used, and deleting the image sets
     * it back to null.
     */
    private ArrayList<String> mSelectPath;
    String att_id="";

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
    protected int getContentViewResId() {
        return R.layout.activity_feedback;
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
    public String getTitleString() {
        return "意见反馈";
    }

    @Override
    public int getTitleColorID() {
        return R.color.white;
    }

    @Override
    public String getRightString() {
        return "提交";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_d92939;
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
                // The right-hand "提交" button is the only place that starts a submission.
                feedback();
            }
        };
    }

    /**
     *初始化ui
     */
    @Override
    protected void initViews() {
        super.initViews();
        cb_one = (CheckBox) findViewById(R.id.cb_one);
        cb_two = (CheckBox) findViewById(R.id.cb_two);
        cb_three = (CheckBox) findViewById(R.id.cb_three);
        cb_four = (CheckBox) findViewById(R.id.cb_four);
        cb_five = (CheckBox) findViewById(R.id.cb_five);
        cb_six = (CheckBox) findViewById(R.id.cb_six);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_qq = (EditText) findViewById(R.id.et_qq);
        rl_strategy = (RelativeLayout) findViewById(R.id.rl_strategy);

        // Runs after et_feedback is bound above, because it sets that field's hint.
        initFeedBackHintText();
    }

    private void initFeedBackHintText() {
        String value = getString(R.string.hint_feedback);
        SpannableString msp = new SpannableString(value);
        // The hint resource must contain a line break, or indexOf returns -1 and gives an invalid
        // span range. For "AB\nCD" the break is at index 2, so chars 0–2 get the 14 size and
        // 777777 colour, and 2–end (including the break) get the 12 size and 555555.
        msp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.s_14)), 0, value.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.s_12)), value.indexOf("\n"), value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_777777)), 0, value.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_555555)), value.indexOf("\n"), value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_feedback.setHint(msp);
        //开启文本滚动
        et_feedback.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Only iv_add is routed to this activity's onClick; the top-bar buttons use the listeners
        // returned above.
        iv_add.setOnClickListener(this);
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }

    //提交反馈
    private void feedback() {
        String types=getTypes();
        if (TextUtils.isEmpty(types)){
            showToast("请选择反馈类型");
        }else if (!TextUtils.isEmpty(types)&&checkRegular()){
            dialog.show("提交中...");
            // A non-null tag means an image is attached; it holds the file path set in
            // onActivityResult.
            if (iv_add.getTag()!=null){
                String path = (String) iv_add.getTag();
                // Compression finishes in a callback whose object is the path of the compressed
                // file, so the upload starts from there rather than right after this call.
                ImageCompressUtils.getCompressFile(mContext, path, new EventCallBack() {
                    @Override
                    public void onEventFinish(Object object) {
                        File file=new File((String) object);
                        upload(file);
                    }
                });
            }else {
                upload(null);
            }
        }
    }

    //提交反馈
    private void upload(File file){
        // The types are read again at send time, so they reflect the check boxes when the request
        // is built, which may be after compression has finished.
        String types=getTypes();
        UploadFileUtils uploadFileUtils = new UploadFileUtils(mContext);
        String url = "https://api.app-backend.example/index/feedback";
        RequestParams requestParams = new RequestParams();
        // All text fields are sent as typed; mobile and QQ are not checked and may be empty
        // strings.
        requestParams.put("feedback_type",types);
        requestParams.put("content",et_feedback.getText().toString());
        requestParams.put("account_qq",et_qq.getText().toString());
        requestParams.put("account_mobile",et_mobile.getText().toString());
        // RequestParams.put with a File declares FileNotFoundException, which is why the whole
        // request setup sits in this try.
        try {
            if (file!=null){
                // The image part is added only when a file was passed in, so a text-only
                // submission sends no image field.
                requestParams.put("image",file);
            }
            uploadFileUtils.uploadFile(url, requestParams, new UploadFileUtils.UploadCallBack() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onSuccess(String value) {
                    // The body is parsed into BaseEntity, and the string code "0" is the only
                    // value treated as success; any other code shows the server's msg.
                    BaseEntity response = JSON.parseObject(value, BaseEntity.class);
                    if (TextUtils.equals(response.code,"0")){
                        dialog.onSuccessed("提交成功");
                        // The activity closes 800 ms after the success state is shown; et_mobile
                        // is used here only to post the delayed Runnable.
                        et_mobile.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },800);
                    }else {
                        dialog.onDealFailed(response.msg);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }

                @Override
                public void onTimeout(BaseEntity object) {
                    // Timeout, server-error and network-error callbacks all end the dialog with
                    // the msg carried in the BaseEntity they receive.
                    dialog.onDealFailed(object.msg);
                }

                @Override
                public void onServerError(BaseEntity object) {
                    dialog.onDealFailed(object.msg);
                }

                @Override
                public void onNetError(BaseEntity object) {
                    dialog.onDealFailed(object.msg);
                }

                @Override
                public void onRetry(int retryNo) {

                }
            });
        } catch (FileNotFoundException e) {
        }
    }

    //获取选择的类型
    private String getTypes() {
        // Joins the labels of the checked boxes in order one to six, each followed by a comma, and
        // then drops the last comma. With boxes two and five checked and labelled A and B, this
        // gives "A,B," and then "A,B". With none checked it returns "", which feedback() treats as
        // no type chosen.
        StringBuilder builder = new StringBuilder();
        if (cb_one.isChecked()) {
            builder.append(cb_one.getText());
            builder.append(",");
        }
        if (cb_two.isChecked()) {
            builder.append(cb_two.getText());
            builder.append(",");
        }
        if (cb_three.isChecked()) {
            builder.append(cb_three.getText());
            builder.append(",");
        }
        if (cb_four.isChecked()) {
            builder.append(cb_four.getText());
            builder.append(",");
        }
        if (cb_five.isChecked()) {
            builder.append(cb_five.getText());
            builder.append(",");
        }
        if (cb_six.isChecked()) {
            builder.append(cb_six.getText());
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();

    }

    /**
     * 校验内容
     */
    private boolean checkRegular() {
        // The content is trimmed first, so text made only of spaces or line breaks is rejected.
        if (TextUtils.isEmpty(et_feedback.getText().toString().trim())) {
            showToast("反馈内容不允许为空");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps through BaseUtils.isFastDoubleClick and reacts only to the
        // add-image view.
        if (!BaseUtils.isFastDoubleClick() && v.getId() == R.id.iv_add) {
            // With an image already attached, the delete/reselect menu opens; otherwise the camera
            // permission is requested, and onPermissionAccess below then opens the picker.
            if (iv_add.getTag()!=null) {
                showBottomMenu();
            }else {
                checkPermission(Manifest.permission.CAMERA, "需要申请照相机权限");
            }
        }
    }

    private void pickImage() {
        // From JELLY_BEAN upward, read-storage access must be granted before the picker starts;
        // below that level, the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            int maxNum = 8;
            MultiImageSelector selector = MultiImageSelector.create(mContext);
            selector.showCamera(true);
            selector.count(maxNum);
            selector.single();
            selector.origin(null);
            // The picker reports back to onActivityResult under REQUEST_IMAGE.
            selector.start(mContext, REQUEST_IMAGE);
        }
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system says a rationale should be shown, a dialog explains it first; OK
        // requests the permission and Cancel does nothing more.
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
            // On a grant, pickImage runs again and now passes its permission check; a denial or an
            // empty result array leaves the form unchanged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                //获取选择地图片结果
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    //将图片显示出来
                    iv_add.setImageBitmap(BitmapFactory.decodeFile((mSelectPath.get(0))));
                    iv_add.setTag(mSelectPath.get(0));
                }
            }
        }
    }
    /**
     * bottomOperationMenu
     */
    private void showBottomMenu() {
        // Option id 1 removes the image and id 2 picks a new one; onOptionClick below branches on
        // these ids.
        BottomMenu bottomMenu = new BottomMenu(mContext);
        List<BottomMenu.Option> list = new ArrayList<>();
        list.add(new BottomMenu.Option("删除图片", 1));
        list.add(new BottomMenu.Option("重新选择", 2));
        bottomMenu.setOperationList(list);
        bottomMenu.show(new BottomMenu.OptionCallback() {
            @Override
            public void onOptionClick(BottomMenu.Option operation) {
                bottomMenu.dismiss();
                if (operation.getId()==1){
                    // Clearing the tag sends the next tap to the picker and makes submission skip
                    // the image; the placeholder icon is put back.
                    mSelectPath=null;
                    iv_add.setTag(null);
                    iv_add.setImageResource(R.mipmap.app_icon);
                }else if (operation.getId()==2){
                    // Reselecting goes through the same camera-permission path as the first
                    // selection.
                    checkPermission(Manifest.permission.CAMERA, "需要申请照相机权限");
                }
            }
        });
    }

    @Override
    protected void onPermissionAccess(String permission) {
        super.onPermissionAccess(permission);
        // Any permission grant reported here opens the picker, whichever permission it was.
        pickImage();
    }

    @Override
    protected void onPermissionDeny(String permission) {
        super.onPermissionDeny(permission);
    }
}
