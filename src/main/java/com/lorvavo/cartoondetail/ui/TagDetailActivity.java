/*
 * Shows one tag's detail screen: a header with the author, text, time, like count and an optional
 * chapter image, above a list of replies. The user can post a comment or a reply to a listed
 * reply, and can toggle a like. initConfigs reads tagItem and chapterBean, initViews builds the
 * header and adapter, and initEvents wires the input listeners and starts the first refresh. The
 * detail load, comment post and like request all store their call in the shared requestHandle, so
 * starting one cancels any that is still pending. Every response goes to PageResponseHandler,
 * which branches on the response's runtime type.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorvavo.baselibrary.entity.User;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterTagDetailList;
import com.lorvavo.cartoondetail.entity.AnthologyRes;
import com.lorvavo.cartoondetail.entity.TagDetailRes;
import com.lorvavo.cartoondetail.entity.TagItem;
import com.lorvavo.cartoondetail.entity.TagReplyRes;
import com.lorvavo.cartoondetail.entity.ZanReplyRes;
import com.lorvavo.cartoondetail.model.CartoonModel;
import com.lorvavo.commonui.emojisysytem.EmojiconHandler;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class TagDetailActivity extends BaseListActivity implements View.OnClickListener {

    View headerView;
    ImageView iv_header;
    TextView tv_username;
    TextView tv_content;
    TextView tv_time;
    ImageView iv_cartoon;
    ImageView iv_zan;
    TextView tv_zan;
    TextView tv_pinglun;
    LinearLayout ll_zan;
    LinearLayout ll_pinglun;
    ImageView iv_pinglun;
    /**
     * Tag whose getTags_id is sent with every request; it must be set by initConfigs before
     * loadDatas, sendPinglun or requestZan runs.
     */
    TagItem tagItem;

    DisplayImageOptions defaultOptions;
    /**
     * Chapter whose image is shown in the header; when null the header's cartoon image is hidden
     * instead.
     */
    AnthologyRes.ChapterBean chapterBean;
    /**
     * Last detail response passed to buildUI; the like handler reads and changes its data, so a
     * like toggle needs a detail response to have arrived first.
     */
    TagDetailRes result;
    Animation anim_zan;

    @BindView(R.id.et_pinglun)
    EditText et_pinglun;
    /**
     * Comment text that sendPinglun sends, refreshed after every edit from EmojiconHandler rather
     * than read straight from et_pinglun.
     */
    String pinglun_msg;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_cartoon_tag_detail;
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
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_6dce4d;
    }

    @Override
    public String getTitleString() {
        return "标签详情";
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
     * With no saved state, falls back to the launching intent's extras, so both first launch and
     * re-creation read the same "data" and "chapterBean" keys.
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);

        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        tagItem = (TagItem) savedInstanceState.getSerializable("data");
        chapterBean = (AnthologyRes.ChapterBean) savedInstanceState.getSerializable("chapterBean");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Keys must match the ones initConfigs reads back.
        outState.putSerializable("data", tagItem);
        outState.putSerializable("chapterBean", chapterBean);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must run before the next lines, which use et_pinglun.
        ButterKnife.bind(this);
        initImageLoadingOption();
        // A null tag marks the next send as a top-level comment; a ReplyListBean tag turns it into
        // a reply to that entry.
        et_pinglun.setTag(null);
        // Played on iv_zan after each successful like toggle.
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
        // Creates iv_cartoon and the other header views, which initEvents later gives listeners,
        // so it must run first.
        initListView();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_cartoon.setOnClickListener(this);
        et_pinglun.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean flag = false;
                // Only the IME send action is handled; other actions return false and are left to
                // the system. Empty input shows a toast and still consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (TextUtils.isEmpty(et_pinglun.getText().toString())) {
                        showToast("请输入内容");
                        flag = true;
                    } else {
                        InputMethodManager imm = (InputMethodManager) et_pinglun
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard using the focused window's token before the comment
                        // is sent.
                        imm.hideSoftInputFromWindow(mContext
                                        .getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        sendPinglun();
                        flag = true;
                    }
                }
                return flag;
            }
        });

        et_pinglun.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ignores the edited text itself and stores EmojiconHandler's current emoji code
                // for sending.
                pinglun_msg = EmojiconHandler.getMEmojiCode();
            }
        });

        // Puts the list into its refreshing state; pull-down refreshes reach loadDatas through
        // onPulldownRefresh.
        setRefreshing();
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastDoubleClick reports as too quick are ignored, so one tap opens only one
        // image screen.
        if (!BaseUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.iv_cartoon:
                    showImageDetail();
                    break;
            }
        }
    }

    /**
     * Requests the tag detail. A pending request is cancelled first, and uid stays an empty string
     * when the user is logged out. The TagDetailRes result reaches buildUI through
     * PageResponseHandler.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CartoonModel model = new CartoonModel(mContext);
        requestHandle = model.info(uid, String.valueOf(tagItem.getTags_id()),
                new ResponseHandler(new PageResponseHandler(mContext), TagDetailRes.class));
    }

    /**
     * Sends a comment, or sends nothing and opens the login screen when no token is stored. Reply
     * fields stay empty strings for a top-level comment. If et_pinglun's tag holds a reply, they
     * are filled from it; for example, a reply with id 42 gives reply_id "42".
     */
    private void sendPinglun() {
        boolean flag = !TextUtils.isEmpty(UserUtils.getToken(mContext));
        if (!flag) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            String uid = "";
            String username = "";
            String message = pinglun_msg;
            String reply_id = "";
            String reply_uid = "";
            String reply_username = "";
            if (et_pinglun.getTag() != null) {
                TagDetailRes.ReplyListBean o = (TagDetailRes.ReplyListBean) et_pinglun.getTag();
                reply_uid = String.valueOf(o.getReplyUid());
                reply_username = o.getReplyUsername();
                reply_id = String.valueOf(o.getReplyId());
            }

            // Cancelling here drops any pending detail load or like request, so its response never
            // reaches the handler.
            if (requestHandle != null) {
                requestHandle.cancel(true);
            }
            // The token was checked above, so this branch always fills uid and username here.
            if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                User user = UserUtils.getLoginInfo(mContext).getData();
                uid = user.getUid();
                username = user.getUsername();
            }
            CartoonModel model = new CartoonModel(mContext);
            requestHandle = model.doreplyTag(uid, String.valueOf(tagItem.getTags_id()), username, message, reply_id, reply_uid, reply_username,
                    new ResponseHandler(new PageResponseHandler(mContext), TagReplyRes.class));
        }
    }

    /**
     * Shows the progress dialog, which the like success branch dismisses or onFail closes through
     * onDealFailed. uid is empty when logged out. The response carries no like state; the handler
     * just flips the local flag and count.
     */
    protected void requestZan() {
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
        requestHandle = model.tagAppreciation(uid, String.valueOf(tagItem.getTags_id()),
                new ResponseHandler(pageResponseHandler, ZanReplyRes.class));
    }

    /**
     * Looks up every header child once and keeps them in fields. The header stays hidden until
     * buildUI gets a detail response.
     */
    private void initListView() {
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_cartoon_tag_detail, null);
        iv_header = (ImageView) headerView.findViewById(R.id.iv_header);
        tv_username = (TextView) headerView.findViewById(R.id.tv_username);
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        iv_cartoon = (ImageView) headerView.findViewById(R.id.iv_cartoon);
        ll_zan = (LinearLayout) headerView.findViewById(R.id.ll_zan);
        iv_zan = (ImageView) headerView.findViewById(R.id.iv_zan);
        tv_zan = (TextView) headerView.findViewById(R.id.tv_zan);
        ll_pinglun = (LinearLayout) headerView.findViewById(R.id.ll_pinglun);
        iv_pinglun = (ImageView) headerView.findViewById(R.id.iv_pinglun);
        tv_pinglun = (TextView) headerView.findViewById(R.id.tv_pinglun);
        headerView.setVisibility(View.GONE);

        setDetailListAdapter();
        setPullRefreshEnabled(true);
    }

    /**
     * The adapter starts with an empty list that buildUI later replaces. The header is added after
     * setAdapter.
     */
    private void setDetailListAdapter() {
        AdapterTagDetailList adapter = new AdapterTagDetailList(mContext, R.layout.item_cartoon_comment_detail);
        List<TagDetailRes.ReplyListBean> list = new ArrayList<>();
        adapter.setmDataList(list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        setAdapter(adapter, layoutManager);
        addHeaderView(headerView);
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder holder, int position) {
        super.onListItemClick(holder, position);

    }

    /**
     * The adapter reports a tag per inner view: 1 starts a reply to the clicked entry, 2 sends a
     * like request. Other tags do nothing here.
     */
    @Override
    protected void onListItemInnerClick(View view, Object o, int tag) {
        super.onListItemInnerClick(view, o, tag);
        final TagDetailRes.ReplyListBean replyListBean = (TagDetailRes.ReplyListBean) o;
        if (tag == 1) {
            et_pinglun.requestFocus();
            et_pinglun.setText("");
            et_pinglun.setTag(replyListBean);
            et_pinglun.setHint("回复" + replyListBean.getAuthorName());
            // The keyboard is shown 50 ms later, after the focus request above has been queued.
            et_pinglun.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseUtils.showInputMethod(mContext);
                }
            }, 50);
        } else if (tag == 2) {
            requestZan();
        }
    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        // false skips the loading dialog, since the pull-down indicator already shows progress.
        loadDatas(false);
    }

    protected void showImageDetail() {
        Intent intent = new Intent(mContext, ImageDetailActivty.class);
        intent.putExtra("chapterBean", chapterBean);
        intent.putExtra("tagItem", tagItem);
        startActivity(intent);
    }

    /**
     * Fills the header from a detail response. buildUI sets result before calling this, so
     * result.getData() is the same object as data.
     */
    private void updateHeaderView(final TagDetailRes.DataBean data) {
        tv_username.setText(data.getAnthorName());
        tv_content.setText(data.getTagsName());
        tv_time.setText(BaseUtils.formatTimeNew(data.getCreateTimeStamp()));
        tv_zan.setText(String.valueOf(data.getClickGoodCount()));
        if (result.getData().isIsAppreciation()) {
            iv_zan.setImageResource(R.mipmap.icon_zan_able);
        } else {
            iv_zan.setImageResource(R.mipmap.icon_zan_diable);
        }
        if (!TextUtils.isEmpty(data.getTagsImage())) {
            ImageLoader.getInstance().displayImage(data.getTagsImage(), iv_header);
        } else {
            iv_header.setImageResource(R.mipmap.icon_header_defalut);
        }
        if (chapterBean != null) {
            String imageurl = "";
            if(!TextUtils.isEmpty(chapterBean.getLocalPath())){
                imageurl = "file://" + chapterBean.getLocalPath();
            }else{
                imageurl = chapterBean.getUrl();
            }

            ImageLoader.getInstance()
                    .displayImage(imageurl, iv_cartoon,
                            defaultOptions, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri,
                                                             View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri,
                                                            View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, Bitmap loadedImage) {
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri,
                                                               View view) {
                                }
                            });

        } else {
            iv_cartoon.setVisibility(View.GONE);
        }

        // Listeners are set again on every header update. Logged-out users get the keyboard hidden
        // and the login screen instead of a request.
        ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    BaseUtils.hideInputMethod(mContext);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    requestZan();
                }
            }
        });

        // Starts a top-level comment: clearing the tag drops any reply target set from a list
        // item.
        ll_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    BaseUtils.hideInputMethod(mContext);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    et_pinglun.requestFocus();
                    et_pinglun.setText("");
                    et_pinglun.setTag(null);
                    et_pinglun.setHint("评论中...");
                    et_pinglun.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseUtils.showInputMethod(mContext);
                        }
                    }, 50);
                }
            }
        });
    }

    /**
     * Replaces the screen's content with a detail response. The list is cleared and the footer
     * reset first. The header is hidden when there is no data. An absent or empty reply list
     * leaves the list empty. Otherwise the server's list becomes the adapter's list.
     */
    private void buildUI(TagDetailRes s) {
        result = s;
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (s == null || s.getData() == null) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            updateHeaderView(s.getData());
        }
        if (s == null || s.getData() == null || s.getData().getReplyList() == null
                || s.getData().getReplyList().size() == 0) {
            notifyDataSetChanged();
            return;
        }
        mDataAdapter.setmDataList(s.getData().getReplyList());
        notifyDataSetChanged();
    }

    private void initImageLoadingOption() {
        // The default image fills in while loading, for an empty URI and on failure. RGB_565 uses
        // 2 bytes per pixel against 4 for ARGB_8888.
        defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default)
                .showImageOnFail(R.mipmap.icon_image_default).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Handles all three request types. Each callback branches on the response entity's runtime
     * type, since the detail, reply and like calls share this class.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity obj) {
            // Detail: rebuild the screen and end the pull-down refresh.
            if (obj instanceof TagDetailRes) {
                buildUI((TagDetailRes) obj);
                lrv_data.refreshComplete();
            } else if (obj instanceof TagReplyRes) {
                // The new reply is added to the shown list locally; no detail reload is requested.
                dialog.onSuccessed("回复成功");
                et_pinglun.setTag(null);
                et_pinglun.setText("");
                TagReplyRes result = (TagReplyRes) obj;
                mDataAdapter.getmDataList().add(result.getData());
                notifyDataSetChanged();
            } else if (obj instanceof ZanReplyRes) {
                dialog.dismiss();
                // Flips the like flag, then moves the count to match: with count 5 and not yet
                // liked, the flag becomes true and the count 6. Liking again gives false and 5.
                TagDetailActivity.this.result.getData().setIsAppreciation(
                        !TagDetailActivity.this.result.getData().isIsAppreciation());
                if (TagDetailActivity.this.result.getData().isIsAppreciation()) {
                    iv_zan.setImageResource(R.mipmap.icon_zan_able);
                    TagDetailActivity.this.result.getData().setClickGoodCount(
                            TagDetailActivity.this.result.getData().getClickGoodCount() + 1
                    );
                    tv_zan.setText(String.valueOf(TagDetailActivity.this.result.getData().getClickGoodCount()));
                } else {
                    iv_zan.setImageResource(R.mipmap.icon_zan_diable);
                    TagDetailActivity.this.result.getData().setClickGoodCount(
                            TagDetailActivity.this.result.getData().getClickGoodCount() - 1
                    );
                    tv_zan.setText(String.valueOf(TagDetailActivity.this.result.getData().getClickGoodCount()));
                }
                iv_zan.startAnimation(anim_zan);
            }
        }

        @Override
        public void onFail(BaseEntity obj) {
            // A failed detail load shows a toast and ends the refresh. Reply and like failures go
            // to the progress dialog, which requestZan and the base class open.
            if (obj instanceof TagDetailRes) {
                showToast(obj.msg);
                lrv_data.refreshComplete();
            } else {
                dialog.onDealFailed(obj.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * Only a detail request needs refreshComplete; other types just get a message, with
         * NetError using its own text.
         */
        @Override
        public void notNetwork(BaseEntity obj) {
            super.notNetwork(obj);
            onNetError();
            if (obj instanceof TagDetailRes) {
                showToast(obj.msg);
                lrv_data.refreshComplete();
            } else if (obj instanceof NetError) {
                showToast(obj.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * A timed-out detail load ends the refresh; other types get the generic network error
         * text.
         */
        @Override
        public void connectionTimeOut(BaseEntity obj) {
            onNetError();
            if (obj instanceof TagDetailRes) {
                showToast(obj.msg);
                lrv_data.refreshComplete();
            } else {
                showToast(getString(R.string.net_error));
            }

        }
    }
}
