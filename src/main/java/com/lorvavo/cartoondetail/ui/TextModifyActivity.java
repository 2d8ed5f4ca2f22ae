/*
 * Lets the user edit one piece of text passed in through the launching Intent and hands the edited
 * text to a PageControler when the right-hand "保存" button is tapped. initConfigs runs first: it
 * reads type, value and controlerType from the extras, builds the title and gets the controller
 * from PageControlerFactory. initViews then binds et_input, fills it with the passed value and
 * adds a length-limiting watcher picked by controlerType. The getters supply BaseListActivity with
 * fixed top-bar colours, icons and labels.
 */
package com.lorvavo.cartoondetail.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.controler.PageControler;
import com.lorvavo.cartoondetail.controler.PageControlerFactory;

/**
 * 初始化修改页面，主要修改名字和简介以及标题，所以只可能有2行
 */

public class TextModifyActivity extends BaseListActivity {

    /**
     * Set by ButterKnife.bind in initViews and null before that call.
     */
    @BindView(R.id.et_input)
    EditText et_input;
    /**
     * 传进来的值
     */
    String value;
    /**
     * 传进来的类型 如“姓名”，用于标题和输入提示
     */
    String type;

    /**
     * 控制器类型 如name、introduce
     */
    String controlerType;

    /**
     * Created in initConfigs from controlerType; the save button's bundle goes to it.
     */
    PageControler pageControler;

    /**
     * Stays null until initConfigs builds it from type.
     */
    String title;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_modifytextvalue;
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
        return R.color.color_d92939;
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
            public void onClick(View v) {
                // Hides the soft keyboard before closing so it does not stay open after the
                // activity ends.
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
                // The text goes out under "value" and the display type under "type"; empty input
                // is not filtered here, and this activity does not finish itself after saving.
                Bundle bundle = new Bundle();
                bundle.putString("value", et_input.getText().toString());
                bundle.putString("type", type);
                pageControler.onRequestStarted(bundle);

            }
        };
    }


    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Only the "type" key is checked; a missing "value" or "controlerType" comes back null
        // from the Bundle.
        if (extras != null && extras.containsKey("type")) {
            type = extras.getString("type");
            value = getIntent().getStringExtra("value");
            controlerType = extras.getString("controlerType");
        } else {
            // Fallback used when there are no extras or no "type" key: edit a "标题" through the
            // "name" controller.
            type = "标题";
            controlerType = "name";
        }
        // For example, a type of "姓名" gives the title "修改姓名".
        title = "修改" + type;
        pageControler = PageControlerFactory.getPageControler(mContext, controlerType);
    }

    @Override
    protected void initViews() {
        // Binding must come before et_input is used below, or the field would still be null.
        ButterKnife.bind(this);
        super.initViews();
        // A null value leaves the field empty.
        et_input.setText(value);
        et_input.setHint("请输入" + type);
        // TextUtils.equals accepts null; any controlerType other than "name" or "introduce" gets
        // no length limit.
        if (TextUtils.equals(controlerType, "name")) {
            et_input.setMaxLines(1);
            et_input.setSingleLine(true);
            et_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Pasting 12 characters leaves the first 10. setText runs this watcher again,
                    // but the new length is 10, so the check fails and the loop stops. Length
                    // counts UTF-16 chars.
                    if (s.toString().length() > 10) {
                        et_input.setText(s.toString().substring(0, 10));
                        showToast("姓名限制10个以内");
                        // After the cut the text is exactly 10 chars, so putting the caret at 10
                        // places it at the end and stays in range.
                        et_input.setSelection(10);

                    }
                }
            });
        } else if (TextUtils.equals(controlerType, "introduce")) {
            // The introduction may span two lines, and unlike the name it is not forced to one
            // line.
            et_input.setMaxLines(2);
            et_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same cut as for the name with a limit of 20: 25 characters become the first
                    // 20, and the second watcher call sees 20 and does nothing.
                    if (s.toString().length() > 20) {
                        et_input.setText(s.toString().substring(0, 20));
                        showToast("签名限制20个以内");
                        et_input.setSelection(20);
                    }
                }
            });
        }
    }
}
