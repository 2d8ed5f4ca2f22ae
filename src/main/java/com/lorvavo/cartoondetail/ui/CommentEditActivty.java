/*
 * Review form made of two rating bars and a text box, sent through CartoonModel.doreview.
 * initConfigs restores the cartoon id. initViews binds the views and lays out the header like the
 * detail page. initEvents wires the submit button and keeps the score labels in step with the
 * bars. On success, PageResponseHandler adds the returned integral to the stored login info, posts
 * a ModifyEvent, and returns the review to the caller after a short delay.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.DoreviewRes;
import com.lorvavo.cartoondetail.model.CartoonModel;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import org.simple.eventbus.EventBus;

/**
 * 写漫画点评：画风、故事各打星，填写内容后提交。成功后以 RESULT_OK 返回，"data" 为新点评 (ReviewBean)。
 */
public class CommentEditActivty extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.view_fill)
    View view_fill;
    @BindView(R.id.bar_star_huafeng)
    RatingBar bar_star_huafeng;
    @BindView(R.id.tv_huafeng_fen)
    TextView tv_huafeng_fen;
    @BindView(R.id.bar_star_story)
    RatingBar bar_star_story;
    @BindView(R.id.tv_story_fen)
    TextView tv_story_fen;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.btn_commit)
    TextView btn_commit;

    /**
     * 漫画 id，由 CartoonDetailActivity 以 "data" 传入
     */
    String cartoon_id;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_comment_edit;
    }

    @Override
    public int getSystemStatusColor() {
        return 0;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return false;
    }

    @Override
    public int getTopBarBgColorID() {
        return 0;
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
        return "";
    }

    @Override
    public String getTitleString() {
        return "写点评";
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
        return null;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // A recreated activity reads the id from its saved state; a fresh one reads it from the
        // launching Intent's extras. Both use the key "data", and String.valueOf accepts either a
        // number or a string stored there.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        cartoon_id = String.valueOf(savedInstanceState.get("data"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Writes the id under the same key that initConfigs reads back.
        outState.putString("data", cartoon_id);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        // 与漫画详情页相同：透明状态栏，背景用详情页模糊后的封面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        int statusBarHeight = 0;
        // The height comes from the platform's status_bar_height dimension; if that resource is
        // not found, the filler keeps a height of 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The filler reserves the space under the translucent status bar, so the header is not
        // drawn beneath it.
        view_fill.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
        // Static drawable shared with CartoonDetailActivity; when it is null, the layout's own
        // background stays.
        if (CartoonDetailActivity.bitmapDrawable != null) {
            iv_bg.setBackground(CartoonDetailActivity.bitmapDrawable);
        }
        // Labels are filled once from the bars' initial ratings, because the listeners added in
        // initEvents report only later changes.
        showScore(tv_huafeng_fen, bar_star_huafeng.getRating());
        showScore(tv_story_fen, bar_star_story.getRating());
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        btn_commit.setOnClickListener(this);
        bar_star_huafeng.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                showScore(tv_huafeng_fen, rating);
            }
        });
        bar_star_story.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                showScore(tv_story_fen, rating);
            }
        });
    }

    /**
     * Drops the fraction, so a rating of 3.5 shows "3分". submit truncates the same way, so the
     * label always matches the value sent.
     */
    private void showScore(TextView textView, float rating) {
        textView.setText((int) rating + "分");
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that BaseUtils reports as too soon after the previous one, so one review
        // is not sent twice.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.btn_commit) {
            // Whitespace-only text counts as empty, and the same trimmed text is what submit
            // sends.
            if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                showToast("请输入点评内容");
                return;
            }
            submit();
        }
    }

    /**
     * Shows the progress dialog first; the handler later ends it with a success or failure
     * message. The uid is read from the stored login info, so a logged-in user is required.
     * Ratings are sent as whole-number strings, e.g. 4.0 stars becomes "4". The returned handle is
     * kept in requestHandle.
     */
    private void submit() {
        showDialog();
        CartoonModel model = new CartoonModel(mContext);
        String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        requestHandle = model.doreview(uid, cartoon_id, et_content.getText().toString().trim(),
                String.valueOf((int) bar_star_huafeng.getRating()),
                String.valueOf((int) bar_star_story.getRating()),
                new ResponseHandler(new PageResponseHandler(mContext), DoreviewRes.class));
    }

    /**
     * Receives the doreview outcome. The ResponseHandler is built with DoreviewRes.class, and
     * onSuccess acts only when the entity really is that type.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (entity instanceof DoreviewRes) {
                final DoreviewRes result = (DoreviewRes) entity;
                dialog.onSuccessed("点评成功");
                // 点评所得积分记入本地登录信息
                LoginRes res = UserUtils.getLoginInfo(mContext);
                // Example: a stored integral of 120 plus 5 in the reply stores 125. The whole
                // login info is then rewritten as JSON, and ModifyEvent is posted for any
                // subscribers.
                res.getData().setIntegral(res.getData().getIntegral() + result.getIntegral());
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(res));
                EventBus.getDefault().post(new ModifyEvent());
                // Setting the result and finishing wait 800 ms after the success message is shown.
                // result is final so this Runnable can read it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("data", result.getData());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, 800);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            // A server-side failure shows the reply's msg in the dialog instead of a toast.
            dialog.onDealFailed(entity.msg);
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            // Ends the waiting state through onNetError, then toasts the NetError's own message
            // when there is one, otherwise the generic network-error string.
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }
}
