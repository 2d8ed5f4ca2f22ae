/*
 * Shows a single review and its replies, lets the user reply to the review or to one reply, and
 * toggles a like on the review. The review and cartoon id arrive through the "data" and "id"
 * extras, or from saved state. loadDatas, sendPinglun and requestZan share one requestHandle, and
 * each cancels whatever request is still pending before it starts its own. All three requests
 * report to one PageResponseHandler, which acts on the response type. A detail response rebuilds
 * the header and the list. A reply or like response updates the screen in place, adds the returned
 * integral to the cached login info and posts a ModifyEvent.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.entity.User;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterCommentDetailList;
import com.lorvavo.cartoondetail.entity.DoreviewRes;
import com.lorvavo.cartoondetail.entity.ReviewBean;
import com.lorvavo.cartoondetail.entity.ReviewDetailRes;
import com.lorvavo.cartoondetail.entity.ReviewReplyBean;
import com.lorvavo.cartoondetail.entity.ReviewReplyRes;
import com.lorvavo.cartoondetail.model.CartoonModel;
import com.lorvavo.commonui.emojisysytem.EmojiconHandler;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CommentDetailActivty extends BaseListActivity implements View.OnClickListener {

    /**
     * Starts as the review passed in by the caller, then is replaced by the server copy on each
     * detail load; its review id keys every request this screen sends.
     */
    ReviewBean reviewBean;
    /**
     * Read only when posting a reply, where it is sent as the cartoon id.
     */
    int cartoon_id;
    View headerView;
    ImageView iv_header;
    TextView tv_username;
    RatingBar bar_star;
    TextView tv_content;
    TextView tv_time;
    LinearLayout ll_zan;
    ImageView iv_zan;
    TextView tv_zan;
    LinearLayout ll_pinglun;
    ImageView iv_pinglun;
    TextView tv_pinglun;
    /**
     * Played on the like icon after every like toggle the server confirms.
     */
    Animation anim_zan;
    /**
     * The text that sendPinglun actually sends; it is refreshed from EmojiconHandler after every
     * edit rather than read from et_pinglun at send time.
     */
    String pinglun_msg;
    @BindView(R.id.et_pinglun)
    EditText et_pinglun;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_cartoon_comment_detail;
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
        return R.color.color_6dce4d;
    }

    @Override
    public String getTitleString() {
        return "点评详情";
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
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // On first launch there is no saved state, so the launching intent's extras are read under
        // the same keys instead.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        // Expects the caller to have put a serializable ReviewBean under "data" and the cartoon id
        // under "id".
        reviewBean = (ReviewBean) savedInstanceState.getSerializable("data");
        cartoon_id = savedInstanceState.getInt("id");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Written under the same keys initConfigs reads, so a restored instance takes the same
        // path as a fresh launch.
        outState.putSerializable("data", reviewBean);
        outState.putInt("id", cartoon_id);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        // The tag chooses the reply target: null replies to the review itself, and a
        // ReviewReplyBean replies to that reply.
        et_pinglun.setTag(null);
        anim_zan = AnimationUtils.loadAnimation(mContext, R.anim.anim_zan);
        anim_zan.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        initListView();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        et_pinglun.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the send action is handled; any other action leaves flag false, so the
                // editor's default handling still runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        flag = true;
                        // Empty input still returns true, so the send key is consumed and only a
                        // toast appears; no request goes out.
                        if (TextUtils.isEmpty(et_pinglun.getText().toString())) {
                            showToast("请输入内容");
                            return flag;
                        }
                        InputMethodManager imm = (InputMethodManager) et_pinglun.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is closed before the reply request starts.
                        imm.hideSoftInputFromWindow(mContext.getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        sendPinglun();
                        break;
                }
                return flag;
            }
        });
        et_pinglun.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                pinglun_msg = EmojiconHandler.getMEmojiCode();
            }
        });
        setRefreshing();
    }


    @Override
    public void onClick(View view) {
        if (BaseUtils.isFastDoubleClick())
            return;
    }

    @Override
    protected void loadDatas(final boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // The three request methods share this handle, so starting a detail load drops any reply
        // or like still in flight.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = "";
        // A user who is not logged in loads the detail with an empty uid.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CartoonModel model = new CartoonModel(mContext);
        // The result is parsed as ReviewDetailRes and reaches buildUI through
        // PageResponseHandler.onSuccess.
        requestHandle = model.review(
                uid,
                //点评id
                String.valueOf(reviewBean.getReviewId()),
                new ResponseHandler(new PageResponseHandler(mContext), ReviewDetailRes.class)
        );
    }

    private void sendPinglun() {
        // A user who is not logged in is sent to LoginActivity and nothing is posted.
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            String uid = "";
            String username = "";
            String cart_id = String.valueOf(cartoon_id);
            String review_id = String.valueOf(reviewBean.getReviewId());
            String message = pinglun_msg;
            String reply_id = "";
            String reply_uid = "";
            String reply_username = "";
            // The reply-to fields stay empty strings unless a reply row set its ReviewReplyBean as
            // the tag.
            if (et_pinglun.getTag() != null) {
                ReviewReplyBean reviewReplyBean = (ReviewReplyBean) et_pinglun.getTag();
                reply_uid = String.valueOf(reviewReplyBean.getUid());
                reply_username = reviewReplyBean.getUsername();
                reply_id = String.valueOf(reviewReplyBean.getReplyId());
            }
            if (requestHandle != null) {
                requestHandle.cancel(true);
            }
            // This branch already requires a token, so uid and username are filled from the cached
            // login info here.
            if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                User user = UserUtils.getLoginInfo(mContext).getData();
                uid = user.getUid();
                username = user.getUsername();
            }
            CartoonModel model = new CartoonModel(mContext);
            // The result is parsed as ReviewReplyRes; on success onSuccess appends the returned
            // reply to the list without reloading.
            requestHandle = model.doreply(
                    uid,
                    //漫画id
                    cart_id,
                    //回复的点评id
                    review_id,
                    //操作者用户名
                    username,
                    //回复的内容
                    message,
                    //被回复人uid
                    reply_uid,
                    //被回复人用户名
                    reply_username,
                    //回复 ID
                    reply_id,
                    new ResponseHandler(new PageResponseHandler(mContext), ReviewReplyRes.class));
        }

    }


    protected void requestZan() {
        // The dialog is closed by onSuccess for a DoreviewRes, or by onDealFailed in onFail.
        showDialog();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        CartoonModel model = new CartoonModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        // Sends only the review id, so each call asks the server to toggle the like on the review;
        // the new state is applied in onSuccess.
        requestHandle = model.appreciation(
                //用户 uid
                uid,
                //点评ID
                String.valueOf(reviewBean.getReviewId()),
                new ResponseHandler(pageResponseHandler, DoreviewRes.class));
    }

    private void initListView() {
        //添充头零件
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_cartoon_comment_detail, null);
        iv_header = (ImageView) headerView.findViewById(R.id.iv_header);
        tv_username = (TextView) headerView.findViewById(R.id.tv_username);
        bar_star = (RatingBar) headerView.findViewById(R.id.bar_star);
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        ll_zan = (LinearLayout) headerView.findViewById(R.id.ll_zan);
        iv_zan = (ImageView) headerView.findViewById(R.id.iv_zan);
        tv_zan = (TextView) headerView.findViewById(R.id.tv_zan);
        ll_pinglun = (LinearLayout) headerView.findViewById(R.id.ll_pinglun);
        iv_pinglun = (ImageView) headerView.findViewById(R.id.iv_pinglun);
        tv_pinglun = (TextView) headerView.findViewById(R.id.tv_pinglun);

        // The header stays hidden until buildUI receives review data.
        headerView.setVisibility(View.GONE);
        setDetailListAdapter();
        setPullRefreshEnabled(true);

    }

    private void setDetailListAdapter() {
        // The adapter starts with an empty list; buildUI replaces it with the server's reply list.
        AdapterCommentDetailList adapterMyTopicAnswerList = new AdapterCommentDetailList(mContext, R.layout.item_cartoon_comment_detail);
        List<ReviewReplyBean> circleItemList = new ArrayList<ReviewReplyBean>();
        adapterMyTopicAnswerList.setmDataList(circleItemList);
        setAdapter(adapterMyTopicAnswerList, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The header view is added after the adapter is set.
        addHeaderView(headerView);
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        super.onListItemClick(viewHolder, position);
    }

    @Override
    protected void onListItemInnerClick(View v, Object o, int tag) {
        super.onListItemInnerClick(v, o, tag);
        final ReviewReplyBean reviewReplyBean = (ReviewReplyBean) o;
        // Tag 1 comes from a row's reply action and tag 2 from its like action.
        if (tag == 1) {
            //回复
            et_pinglun.requestFocus();
            et_pinglun.setText("");
            // The tapped reply becomes the target that sendPinglun reads the reply uid, username
            // and id from.
            et_pinglun.setTag(reviewReplyBean);
            et_pinglun.setHint("回复" + reviewReplyBean.getUsername());
            // The keyboard is opened 50 ms later, in a posted runnable, after the focus request
            // above has been handled.
            et_pinglun.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseUtils.showInputMethod(mContext);
                }
            }, 50L);
        } else if (tag == 2) {
            //点赞
            requestZan();
        }

    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        // Pull to refresh reloads without a progress dialog.
        loadDatas(false);
    }

    private void updateHeaderView(ReviewBean reviewBean) {
        // The server copy replaces the field, so later likes and reply counts start from fresh
        // values.
        this.reviewBean = reviewBean;
        tv_username.setText(reviewBean.getUsername());
        tv_content.setText(reviewBean.getContent());
        tv_time.setText(BaseUtils.formatTimeNew(reviewBean.getCreateTimeStamp()));
        tv_zan.setText(String.valueOf(reviewBean.getClickGoodCount()));
        tv_pinglun.setText(String.valueOf(reviewBean.getReplyCount()));
        bar_star.setRating(reviewBean.getStar());
        // An empty avatar URL shows the default header image instead.
        if (!TextUtils.isEmpty(reviewBean.getProfile_image_url())) {
            ImageLoader.getInstance().displayImage(reviewBean.getProfile_image_url(), iv_header);
        } else {
            iv_header.setImageResource(R.mipmap.icon_header_defalut);
        }
        // The listeners are set again on every detail load, replacing the previous ones.
        ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    BaseUtils.hideInputMethod(mContext);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    requestZan();
                }
            }
        });
        ll_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    BaseUtils.hideInputMethod(mContext);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    et_pinglun.requestFocus();
                    et_pinglun.setText("");
                    // A null tag makes the next send a reply to the review rather than to a reply.
                    et_pinglun.setTag(null);
                    et_pinglun.setHint("评论中...");
                    et_pinglun.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseUtils.showInputMethod(mContext);
                        }
                    }, 50L);
                }
            }
        });
    }

    private void buildUI(ReviewDetailRes result) {
        // The list is cleared first so that a refresh never shows the old replies alongside the
        // new ones.
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        // A missing response or missing data hides the header but still refreshes the now empty
        // list below.
        if (result == null || result.getData() == null) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            updateHeaderView(result.getData());
        }
        // The adapter takes the server's list itself, and later replies are appended to it in
        // onSuccess.
        if (result != null && result.getData() != null && result.getData().getReplyList() != null && result.getData().getReplyList().size() != 0) {
            mDataAdapter.setmDataList(result.getData().getReplyList());
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }


    /**
     * Receives every request's result and acts on the runtime type: ReviewDetailRes for a detail
     * load, ReviewReplyRes for a reply, and DoreviewRes for a like.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // A detail response rebuilds the header and list, then ends the pull-to-refresh
            // animation.
            if (o instanceof ReviewDetailRes) {
                buildUI((ReviewDetailRes) o);
                lrv_data.refreshComplete();
            } else if (o instanceof ReviewReplyRes) {
                ReviewReplyRes result = (ReviewReplyRes) o;
                dialog.onSuccessed("回复成功");
                // Shows the count from the last loaded detail plus one, so a count of 4 displays
                // 5; reviewBean's own count is left as is.
                tv_pinglun.setText(String.valueOf(reviewBean.getReplyCount() + 1));
                et_pinglun.setTag(null);
                et_pinglun.setText("");
                // The returned reply is appended in place, so the list updates without another
                // detail load.
                mDataAdapter.getmDataList().add(result.getData());
                notifyDataSetChanged();
                //用户信息缓存刷新
                LoginRes loginRes = UserUtils.getLoginInfo(mContext);
                // Adds the integral awarded for this action to the cached total; for example, 120
                // plus 5 is saved as 125.
                loginRes.getData().setIntegral(loginRes.getData().getIntegral() + result.getIntegral());
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(loginRes));
                // Lets other screens know the cached user info has changed.
                EventBus.getDefault().post(new ModifyEvent());
            } else if (o instanceof DoreviewRes) {
                dialog.dismiss();
                DoreviewRes result = (DoreviewRes) o;
                // The like state is flipped locally. For example, not liked with 3 likes becomes
                // liked with 4 likes and the enabled icon; a second toggle goes back to 3.
                reviewBean.setIsAppreciation(!reviewBean.isIsAppreciation());
                if (reviewBean.isIsAppreciation()) {
                    iv_zan.setImageResource(R.mipmap.icon_zan_able);
                    reviewBean.setClickGoodCount(reviewBean.getClickGoodCount() + 1);
                    tv_zan.setText(String.valueOf(reviewBean.getClickGoodCount()));
                } else {
                    iv_zan.setImageResource(R.mipmap.icon_zan_diable);
                    reviewBean.setClickGoodCount(reviewBean.getClickGoodCount() - 1);
                    tv_zan.setText(String.valueOf(reviewBean.getClickGoodCount()));
                }
                iv_zan.startAnimation(anim_zan);
                //用户信息缓存刷新
                LoginRes loginRes = UserUtils.getLoginInfo(mContext);
                loginRes.getData().setIntegral(loginRes.getData().getIntegral() + result.getIntegral());
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(loginRes));
                EventBus.getDefault().post(new ModifyEvent());
            }

        }

        @Override
        public void onFail(BaseEntity o) {
            // A failed detail load shows a toast and stops the refresh; a failed reply or like
            // reports through the dialog instead.
            if (o instanceof ReviewDetailRes) {
                showToast(o.msg);
                lrv_data.refreshComplete();
            } else {
                dialog.onDealFailed(o.msg);
            }
        }

        @Override
        public void notNetwork() {
            // The overload without an entity only calls onNetError.
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            // Only a detail response needs refreshComplete; any other type just gets a message.
            if (o instanceof ReviewDetailRes) {
                showToast(o.msg);
                lrv_data.refreshComplete();
            } else if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            // A timeout on a detail load stops the refresh and shows the response's message; any
            // other timeout shows the generic network error string.
            if (o instanceof ReviewDetailRes) {
                showToast(o.msg);
                lrv_data.refreshComplete();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }


}
