/*
 * Lets the user compose a poll from a title, up to five lettered option rows held as children of
 * ll_root, and a circle that is either picked in CircleListActivty or fixed by the launch extras.
 * The extras "type", "data" and "value" decide whether the circle can be changed and which fid and
 * aid are sent. Tapping the right top-bar button runs check(), then getRequestParams() builds the
 * form and showUploadImageDialog() posts it through UploadFileUtils. On success the stored login
 * record gains the returned integral, a ModifyEvent is posted on EventBus, and the screen closes
 * after 800 ms.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.RequestParams;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.PollAddRes;
import com.lorvavo.cartoondetail.view.EditLayoutView;
import com.lorvavo.commonui.emojisysytem.EmojiconEditText;
import com.lorvavo.commonui.emojisysytem.EmojiconHandler;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.utils.UploadFileUtils;
import com.lorvavo.httplibrary.model.BaseEntity;

import org.apache.http.Header;
import org.simple.eventbus.EventBus;

/**
 * Holds the state that is read back on submit: the option rows in ll_root, the chosen circle in
 * tv_circle and its tag, and the title copy in poll_title.
 */
public class PollEditActivty extends BaseListActivity implements View.OnClickListener {
@BindView(R.id.ll_root)
    LinearLayout ll_root;
@BindView(R.id.tv_circle)
    TextView tv_circle;
    /**
     * Request code passed to startActivityForResult() for the circle picker; onActivityResult()
     * acts only when this code comes back.
     */
    private static final int REQUEST_CIRCLE = 3;

    /**
     * Launch values. type selects the mode ("activity", "circle" or anything else). id is sent as
     * fid in circle mode and as aid in activity mode. value is the circle name shown in circle
     * mode.
     */
    int id;
    String type;
    String value;
    /**
     * Labels the option rows by position. Because addType() indexes this array with the current
     * row count, its five entries also cap how many rows there can be.
     */
    String[] sequences = new String[]{"A", "B", "C", "D", "E"};

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_poll_edit;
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
        return "发布投票";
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
                // Nothing is sent unless check() passes. The upload callbacks later switch the
                // progress dialog opened here to a success or failure message.
                if (check()) {
                    dialog.show("保存中...");
                    showUploadImageDialog(getRequestParams(""));
                }
            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // A fresh launch has no saved state, so the launch extras are read instead; after
        // recreation, the values written by onSaveInstanceState() are used.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        id = savedInstanceState.getInt("data");
        value = savedInstanceState.getString("value");
        type = savedInstanceState.getString("type");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putString("type", type);
        outState.putInt("data", id);
        outState.putString("value", value);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding has to come first, because initEditScrollView() uses ll_root and ll_add, and
        // initEvents() uses et_title and ll_circle.
        ButterKnife.bind(this);
        initEditScrollView();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // In circle mode the circle is fixed: its name is shown, taps on ll_circle do nothing, and
        // id is kept as the row's tag. Every other case, an empty type included, lets the user
        // open the picker.
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, "activity")) {
                ll_circle.setOnClickListener(this);
            } else if (TextUtils.equals(type, "circle")) {
                tv_circle.setText(value);
                ll_circle.setOnClickListener(null);
                ll_circle.setTag(id);
            } else {
                ll_circle.setOnClickListener(this);
            }
        } else {
            ll_circle.setOnClickListener(this);
        }
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the title at 50 characters. For example, pasting 60 keeps the first 50; the
                // setText() call re-enters this method with 50 characters, which passes the check
                // and ends the loop.
                if (s.toString().length() > 50) {
                    et_title.setText(s.toString().substring(0, 50));
                }
                // poll_title is what getRequestParams() sends as the subject, so it is refreshed
                // after every edit rather than read from et_title at submit time.
                poll_title = EmojiconHandler.getMEmojiCode();
            }
        });
    }

    @BindView(R.id.ll_add)
    LinearLayout ll_add;
    @BindView(R.id.et_title)
    EmojiconEditText et_title;
    @BindView(R.id.ll_circle)
    LinearLayout ll_circle;
    String poll_title;
    //初始化投票项
    private void initEditScrollView() {
        // The two starting rows are added with deleting turned off; rows added later through
        // ll_add get it turned on.
        for (int i = 0; i < 2; i++) {
            addType(false);
        }
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtils.isFastDoubleClick())
                    return;
                addType(true);
                // After the new row is added, reaching five rows hides the add button. For
                // example, going from four rows to five hides it, so sequences is never indexed
                // past "E".
                if (ll_root.getChildCount() >= 5) {
                    ll_add.setVisibility(View.GONE);
                } else {
                    ll_add.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //添加一个type信息布局
    private void addType(boolean isdelete) {
        EditLayoutView pollEditLayoutView = new EditLayoutView(mContext);
        // The label comes from the row's position: with two rows already present, the new row gets
        // index 2, "C".
        pollEditLayoutView.setSequence(sequences[ll_root.getChildCount()]);
        pollEditLayoutView.setDeleteAble(isdelete);
        pollEditLayoutView.setOnDeleteAcitonListener(new EditLayoutView.OnDeleteAcitonListener() {
            @Override
            public void onDeleteAction(View view) {
                // After a removal the remaining rows are relabelled in order, so removing B from
                // A, B, C turns C into B. The add button reappears once fewer than five rows are
                // left.
                ll_root.removeView(view);
                for (int i = 0; i < ll_root.getChildCount(); i++) {
                    EditLayoutView pv = (EditLayoutView) ll_root.getChildAt(i);
                    pv.setSequence(sequences[i]);
                }
                if (ll_root.getChildCount() >= 5) {
                    ll_add.setVisibility(View.GONE);
                } else {
                    ll_add.setVisibility(View.VISIBLE);
                }
            }
        });
        ll_root.addView(pollEditLayoutView);
    }

    @Override
    public void onClick(View view) {
        if (BaseUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.ll_circle:
                Intent intent = new Intent(mContext, CircleListActivty.class);
                if (tv_circle.getTag() != null) {
                    // The picker receives the current selection, kept in the tag.
                    intent.putExtra("data", (CircleItem) tv_circle.getTag());
                }
                // The picker's answer comes back in onActivityResult() under REQUEST_CIRCLE.
                startActivityForResult(intent, REQUEST_CIRCLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CIRCLE:
                // Only a confirmed pick changes the choice. The picked CircleItem is shown by name
                // and kept as tv_circle's tag, which getRequestParams() reads for fid and
                // onClick() hands back to the picker.
                if (resultCode == RESULT_OK) {
                    CircleItem postAlbumEntity = (CircleItem) data.getSerializableExtra("data");
                    tv_circle.setText(postAlbumEntity.getName());
                    tv_circle.setTag(postAlbumEntity);
                }
                break;
        }
    }

    private boolean check() {
        // Checks the title first, then each option row in order, then the circle. It shows a toast
        // for the first empty one and returns false, and returns true only when all of them are
        // filled.
        if (!TextUtils.isEmpty(et_title.getText().toString())) {
            for (int i = 0; i < ll_root.getChildCount(); i++) {
                EditLayoutView pollEditLayoutView = (EditLayoutView) ll_root.getChildAt(i);
                if (TextUtils.isEmpty(pollEditLayoutView.getContent())) {
                    showToast("投票类型不允许为空");
                    return false;
                }
            }
            if (TextUtils.isEmpty(tv_circle.getText().toString())) {
                showToast("圈子不允许为空");
                return false;
            }
            return true;
        }
        showToast("标题不允许为空");
        return false;
    }

    /**
     * Builds the release form: uid from the stored login, the fixed type "poll" and is_ask "0",
     * the circle and activity ids, the subject, and the options.
     */
    private RequestParams getRequestParams(String str) {
        RequestParams params = new RequestParams();
        try {
            params.add("uid", UserUtils.getLoginInfo(mContext).getData().getUid());
            params.add("type", "poll");
            // fid and aid depend on the mode. Activity mode takes fid from the picked circle and
            // sends id as aid. Circle mode sends id as fid with an empty aid. With no type, fid
            // comes from the picked circle and aid is empty. Any other non-empty type adds neither
            // field.
            if (!TextUtils.isEmpty(type)) {
                if (TextUtils.equals(type, "activity")) {
                    params.add("fid", ((CircleItem) tv_circle.getTag()).getFid() + "");
                    params.add("aid", id + "");
                } else if (TextUtils.equals(type, "circle")) {
                    params.add("fid", id + "");
                    params.add("aid", "");
                }
            } else {
                params.add("fid", ((CircleItem) tv_circle.getTag()).getFid() + "");
                params.add("aid", "");
            }
            params.add("subject", poll_title);
            // Options are sent as one JSON array string in row order; for example, rows A "yes"
            // and B "no" give ["yes","no"].
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < ll_root.getChildCount(); i++) {
                EditLayoutView pollEditLayoutView = (EditLayoutView) ll_root.getChildAt(i);
                jsonArray.add(pollEditLayoutView.getContent());
            }
            params.add("content", jsonArray.toJSONString());
            params.add("is_ask", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    //提交投票
    private void showUploadImageDialog(RequestParams params) {
        String url = "https://api.example/Community/release";
        UploadFileUtils uploadFileUtils = new UploadFileUtils(mContext);
        uploadFileUtils.uploadFile(url, params, new UploadFileUtils.UploadCallBack() {
            @Override
            public void onSuccess(String str) {
                PollAddRes res = JSON.parseObject(str, PollAddRes.class);
                // A response code of "0" counts as success; any other code shows the server's msg
                // as the failure text.
                if (res.getCode().equals("0")) {
                    dialog.onSuccessed("发布成功");
                    LoginRes loginRes = UserUtils.getLoginInfo(mContext);
                    // Adds the integral returned with the new poll to the locally saved login
                    // record and saves it back as JSON, so later reads of the login info see the
                    // new total.
                    loginRes.getData().setIntegral(loginRes.getData().getIntegral() + res.getIntegral());
                    UserUtils.saveLoginInfo(mContext, JSON.toJSONString(loginRes));
                    // Posts a ModifyEvent on the default EventBus for its subscribers.
                    EventBus.getDefault().post(new ModifyEvent());
                    // Closes the screen 800 ms later, which leaves the success message on screen
                    // briefly.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 800);
                } else {
                    dialog.onDealFailed(res.getMsg());
                }

            }

            @Override
            public void onProgress(int totalCount) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // An HTTP failure brings no message, so the dialog gets an empty string; the other
                // error callbacks pass on the msg of the BaseEntity they receive.
                dialog.onDealFailed("");
            }

            @Override
            public void onNetError(BaseEntity baseEntity) {
                dialog.onDealFailed(baseEntity.msg);
            }


            @Override
            public void onServerError(BaseEntity baseEntity) {
                dialog.onDealFailed(baseEntity.msg);
            }

            @Override
            public void onTimeout(BaseEntity baseEntity) {
                dialog.onDealFailed(baseEntity.msg);
            }

            @Override
            public void onRetry(int retryNo) {

            }
        });
    }
}
