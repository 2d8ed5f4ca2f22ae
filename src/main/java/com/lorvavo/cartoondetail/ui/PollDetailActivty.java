/*
 * Shows one poll thread: a header with the author, subject and either selectable poll options or
 * vote results, above a list of replies fetched through CommunityModel.detail in pages of 20. Each
 * request wraps either PageResponseHandler, which replaces the list or applies a like, favorite,
 * poll, delete or report result depending on the response class, or LoadMoreResponseHandler, which
 * appends the next page. The fields result and authorBean are set from full page loads and read by
 * voting, paging, replying and sharing. Every request is stored in the inherited requestHandle, so
 * a tab switch or a like can cancel the one in flight. Two tabs choose the type parameter sent
 * with detail requests and slide an indicator line placed from coordinates captured once after
 * layout.
 */
package com.lorvavo.cartoondetail.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterTopicDetail;
import com.lorvavo.cartoondetail.entity.DeleteReplyRes;
import com.lorvavo.cartoondetail.entity.FavoriteRes;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.entity.ReplyBean;
import com.lorvavo.cartoondetail.entity.ReportRes;
import com.lorvavo.cartoondetail.entity.ShareBean;
import com.lorvavo.cartoondetail.entity.TopicDetailRes;
import com.lorvavo.cartoondetail.entity.ZanReplyRes;
import com.lorvavo.cartoondetail.entity.ZanTopicRes;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.IndexModel;
import com.lorvavo.commonui.emojisysytem.ActivityUtil;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.utils.BottomMenu;
import com.lorvavo.componentlibrary.view.ShareDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Uses inherited members (lrv_data, mDataAdapter, dialog, requestHandle, mContext, screenWidth,
 * screenHeight) that the methods below read and assign.
 */
public class PollDetailActivty extends BaseListActivity implements View.OnClickListener {

    /**
     * Request code for ReplyEditActivity; onActivityResult uses it to tell reply results apart
     * from results it forwards to the share SDK.
     */
    public static final int REQUEST_CODE = 100;
    @BindView(R.id.tv_mesure)
    TextView tv_mesure;
    @BindView(R.id.rg_maintab)
    RadioGroup rg_maintab;
    @BindView(R.id.rb_one)
    RadioButton rb_one;
    @BindView(R.id.rb_two)
    RadioButton rb_two;
    @BindView(R.id.iv_tabLine)
    View iv_tabLine;
    @BindView(R.id.btn_pinglun)
    TextView btn_pinglun;
    @BindView(R.id.iv_action)
    ImageView iv_action;
    @BindView(R.id.iv_collection)
    ImageView iv_collection;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    /**
     * Set after each page response: true only when that response carried a full page of 20
     * replies, and onLoadMore requests more only while it is true.
     */
    boolean isHasMore;
    /**
     * Window coordinates of rb_one then rb_two, added once in initEvents; index 0 and 1 are read
     * when the tab line moves.
     */
    List<int[]> xys = new ArrayList<>();
    List<Integer> tabids = new ArrayList<>();
    MyTopicItem item;
    View headerView;
    TextView tv_suject;
    ImageView iv_header;
    ImageView iv_gender;
    TextView tv_name;
    TextView tv_time;
    LinearLayout ll_poll_type;
    TextView tv_poll_count;
    TextView btn_confirm;
    TopicDetailRes.DataBean.AuthorBean authorBean;
    DisplayImageOptions defaultOptions;
    PopupWindow popupWindow;
    String type_all = "2";
    String type_owner = "1";
    /**
     * Sent as the type argument of every detail request; starts as type_all, matching rb_one, and
     * is switched by the tab listener.
     */
    String type = type_all;
    /**
     * Last full page response, kept so poll(), the page popup, reply editing and sharing can read
     * the thread's author, poll options and share data.
     */
    TopicDetailRes result;
    Animation anim_zan;
    /**
     * Like icon of the reply most recently liked, kept so the like animation can start on it once
     * the response arrives.
     */
    ImageView iv_zan_click;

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
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_6dce4d;
    }

    @Override
    public int getRightBtnResID() {
        return R.mipmap.icon_more;
    }

    @Override
    public String getTitleString() {
        return "";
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
                // showSharePicker returns early until a page has loaded, so the right button does
                // nothing before the first response.
                showSharePicker();
            }
        };
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_topicdetaillist;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        tabids.add(R.id.rb_one);
        tabids.add(R.id.rb_two);
        // A saved copy of the thread item is preferred over the launch intent extra; item's pid is
        // read by every detail request, so it must be non-null before loading.
        if(savedInstanceState!=null && savedInstanceState.getSerializable("data")!=null){
            item = (MyTopicItem) savedInstanceState.getSerializable("data");
        }else {
            item = (MyTopicItem) getIntent().getSerializableExtra("data");
        }
    }

    @Override
    protected void initViews() {
        // Binds the annotated view fields before the base setup and the init steps below, which
        // all use them.
        ButterKnife.bind(this);
        super.initViews();
        // Loaded once and replayed on iv_zan_click after each successful reply like.
        anim_zan = AnimationUtils.loadAnimation(mContext, R.anim.anim_zan);
        initImageLoadingOption();
        initTabLineWidth();
        initListView();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        btn_pinglun.setOnClickListener(this);
        iv_action.setOnClickListener(this);
        iv_collection.setOnClickListener(this);
        // Deferred 20 ms so the radio buttons have been laid out and getLocationInWindow returns
        // real positions rather than zeros.
        rg_maintab.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] xy = new int[2];
                rb_one.getLocationInWindow(xy); // 获取在当前窗口内的绝对坐标
                xys.add(xy);
                xy = new int[2];
                rb_two.getLocationInWindow(xy); // 获取在当前窗口内的绝对坐标
                xys.add(xy);


                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                // Centers a span as wide as tv_mesure's measured text under rb_one: with rb_one at
                // x 0, 540 px wide and tv_mesure 60 px, the margin is 0 + (540 - 60) / 2 = 240.
                lp.leftMargin = xys.get(0)[0] + (rb_one.getMeasuredWidth() - tv_mesure.getMeasuredWidth()) / 2;
                iv_tabLine.setLayoutParams(lp);
                iv_tabLine.setVisibility(View.VISIBLE);
                // The listener is attached only now, because it reads xys.get(0) and xys.get(1),
                // which are empty until this runnable has run.
                rg_maintab.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        }, 20);
        // Starts the base class refresh that leads to the first page load.
        setRefreshing();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Keeps the thread item across recreation so initConfigs can restore it from the saved
        // state instead of the intent.
        outState.putSerializable("data",item);
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A tab change within the fast-click window is dropped and the checked tab is set back
            // to the shown type. Both tabs and the group are disabled for 200 ms.
            if (BaseUtils.isFastDoubleClick()) {
                // The listener is removed while the check is restored so that programmatic check
                // does not re-enter this handler and start another refresh.
                rg_maintab.setOnCheckedChangeListener(null);
                rg_maintab.check(type_all.equals(type) ? R.id.rb_one : R.id.rb_two);
                rg_maintab.setOnCheckedChangeListener(onCheckedChangeListener);
                rg_maintab.setEnabled(false);
                rb_one.setEnabled(false);
                rb_two.setEnabled(false);
                rg_maintab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rg_maintab.setEnabled(true);
                        rb_one.setEnabled(true);
                        rb_two.setEnabled(true);
                    }
                }, 200);
                return;
            }
            // Stops the running refresh and cancels the request in flight, so a late response for
            // the previous tab cannot replace the list for the new one.
            lrv_data.refreshComplete();
            requestHandle.cancel(true);
            switch (checkedId) {
                case R.id.rb_one:
                    type = type_all;
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                    // Same centering formula as in initEvents, using rb_one's saved x and measured
                    // width.
                    lp.leftMargin = xys.get(0)[0] + (rb_one.getMeasuredWidth() - tv_mesure.getMeasuredWidth()) / 2;
                    iv_tabLine.setLayoutParams(lp);
                    break;
                case R.id.rb_two:
                    type = type_owner;
                    lp = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                    // Same formula for rb_two, e.g. x 540, width 540 and text 60 gives 540 + 240 =
                    // 780.
                    lp.leftMargin = xys.get(1)[0] + (rb_two.getMeasuredWidth() - tv_mesure.getMeasuredWidth()) / 2;
                    iv_tabLine.setLayoutParams(lp);
                    break;
            }
            // Reloads the first page with the newly chosen type.
            forceRefresh();
        }
    };

    private void initTabLineWidth() {
        // Measuring with a zero (unspecified) spec gives the natural width before layout, which
        // the tab line centering formula needs.
        tv_mesure.measure(0, 0);
        rb_two.measure(0, 0);
        // The indicator keeps a fixed size from the w_30 and w_1 dimensions; only its left margin
        // changes later.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.w_30), getResources().getDimensionPixelSize(R.dimen.w_1));
        iv_tabLine.setLayoutParams(lp);
        iv_tabLine.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
    }

    private void initListView() {
        AdapterTopicDetail adapterTopicDetail = new AdapterTopicDetail(mContext, R.layout.item_topic_detail);
        List<ReplyBean> circeItemList = new ArrayList<>();
        adapterTopicDetail.setmDataList(circeItemList);
        // The list starts empty; buildUI swaps in each page's replies and buildLoadmoreUI appends
        // to it.
        setAdapter(adapterTopicDetail, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);
        /* 添加头部 */
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_poll_detail, null);
        // Kept hidden until buildHeaderView receives a non-null author.
        headerView.setVisibility(View.GONE);
        addHeaderView(headerView);

        tv_suject = (TextView) headerView.findViewById(R.id.tv_suject);
        iv_header = (ImageView) headerView.findViewById(R.id.iv_header);
        iv_gender = (ImageView) headerView.findViewById(R.id.iv_gender);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        ll_poll_type = (LinearLayout) headerView.findViewById(R.id.ll_poll_type);
        tv_poll_count = (TextView) headerView.findViewById(R.id.tv_poll_count);
        // btn_confirm gets no click listener here; refreshPolltypeLayout attaches one only while
        // an option is checked, which is how onClick can reach poll().
        btn_confirm = (TextView) headerView.findViewById(R.id.btn_confirm);

    }

    @Override
    public void onClick(View v) {
        // A click within the fast-click window is dropped, which also keeps a double tap from
        // sending two requests.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_confirm:
                poll();
                break;
            case R.id.btn_pinglun:
                // Replying needs the author's pid, so nothing happens until a page with an author
                // has loaded.
                if (result == null || result.getData() == null || result.getData().getAuthor() == null) {
                    break;
                }
                Intent intent = new Intent(mContext, ReplyEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "回复楼主: " + result.getData().getAuthor().getAuthor());
                bundle.putString("pid", String.valueOf(result.getData().getAuthor().getPid()));
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.iv_collection:
                if (authorBean != null) {
                    favorite(String.valueOf(authorBean.getPid()));
                }
                break;
            case R.id.iv_action:
                // The page picker opens only when the list holds at least one full page of 20
                // replies; fewer means there is only one page.
                if (mDataAdapter.getmDataList().size() < 20) {
                    showToast("已经没有分页数据了");
                    return;
                }
                showPopupWindow();
                break;
        }
    }


    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        // With no stored token the uid stays empty and the request is sent without a user.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        // First page: empty cid, page size 20, page 1, handled by PageResponseHandler, which
        // replaces the list.
        requestHandle = model.detail(uid, "" + item.getPid(), type, "", "20", "1", new ResponseHandler(new PageResponseHandler(mContext), TopicDetailRes.class));
    }

    protected void loadMoreDatas() {
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        // The last loaded reply acts as the cursor: its cid is sent and its floor picks the page.
        ReplyBean item = (ReplyBean) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
        // Integer division maps the floor to the next page: last floor 40 gives 40 / 20 + 1 = 3,
        // floor 19 gives 0 + 1 = 1.
        int page = item.getFloor() / 20 + 1;
        requestHandle = model.detail(uid, "" + this.item.getPid(), type, "" + item.getCid(), "20", String.valueOf(page), new ResponseHandler(new LoadMoreResponseHandler(mContext), TopicDetailRes.class));
    }

    protected void loadMoreDatasByPage(int page) {
        // Shows the dialog and empties the list at once, so the chosen page replaces the list when
        // buildUI runs on the response.
        showDialog();
        mDataAdapter.getmDataList().clear();
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        // Same request as loadDatas but for an arbitrary page number, still answered by
        // PageResponseHandler.
        requestHandle = model.detail(uid, "" + item.getPid(), type, "", "20", String.valueOf(page), new ResponseHandler(new PageResponseHandler(mContext), TopicDetailRes.class));
    }

    /**
     * Handles load-more responses only; every failure path leaves the footer in a state that lets
     * the user retry or continue.
     */
    class LoadMoreResponseHandler extends ANetworkResult {
        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // The dialog is dismissed on success even though loadMoreDatas never shows it.
            dialog.dismiss();
            if (entity instanceof TopicDetailRes) {
                buildLoadmoreUI((TopicDetailRes) entity);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (entity instanceof TopicDetailRes) {
                // Failed page: the footer shows a network error and tapping it calls loadMoreDatas
                // again with the same last-reply cursor.
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            if (entity instanceof TopicDetailRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else if (entity instanceof NetError) {
                // A NetError resets the footer to Normal and shows its message, so the next scroll
                // can try loading again.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            if (entity instanceof TopicDetailRes) {
                // A timed-out page gets the same retry footer as a failure.
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Shared by full page loads, page jumps, likes, favorites, polls, deletes and reports;
     * onSuccess picks the branch by the response's class.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        /**
         * Item the request acted on (a ReplyBean or the author bean), set by the caller before the
         * request so onSuccess knows what to update or remove.
         */
        public Object data;

        /**
         * Set by poll(): a TopicDetailRes response then updates only the header and poll options
         * instead of rebuilding the reply list.
         */
        public boolean isPoll;

        @Override
        public void onSuccess(BaseEntity entity) {
            dialog.dismiss();
            if (entity instanceof TopicDetailRes) {
                if(isPoll){
                    // Poll responses refresh author and poll options inside the stored result,
                    // which poll() requires to be non-null already, and leave the replies
                    // untouched.
                    result.getData().setAuthor(((TopicDetailRes) entity).getData().getAuthor());
                    result.getData().setPoll(((TopicDetailRes) entity).getData().getPoll());
                    buildHeaderView(((TopicDetailRes) entity).getData().getAuthor());
                }else {
                    buildUI((TopicDetailRes) entity);
                    lrv_data.refreshComplete();
                }
            } else if (entity instanceof ZanReplyRes) {
                ReplyBean topicItem = (ReplyBean) data;
                // The like state is flipped locally and the count moved by one, e.g. 5 becomes 6
                // on like and 4 on unlike, without reloading the page.
                topicItem.setIsAppreciation(topicItem.isIsAppreciation()?false:true);
                if (topicItem.isIsAppreciation()) {
                    topicItem.setClickGoodCount(topicItem.getClickGoodCount() + 1);
                } else {
                    topicItem.setClickGoodCount(topicItem.getClickGoodCount() - 1);
                }
                notifyDataSetChanged();
                if (iv_zan_click != null) {
                    // The 50 ms delay lets the list redraw after notifyDataSetChanged before the
                    // animation starts.
                    iv_zan_click.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iv_zan_click.startAnimation(anim_zan);
                        }
                    }, 50);
                }

                // 更新积分
                LoginRes loginRes = UserUtils.getLoginInfo(mContext);
                // The reply's integral value is added to the stored user's total, saved back as
                // JSON, and a ModifyEvent tells other subscribers to reread it.
                loginRes.getData().setIntegral(loginRes.getData().getIntegral()+topicItem.getIntegral());
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(loginRes));
                EventBus.getDefault().post(new ModifyEvent());
            } else if (entity instanceof ZanTopicRes) {
                // Liking the thread itself flips and counts on the author bean, then rebuilds the
                // header to show the new state.
                TopicDetailRes.DataBean.AuthorBean topicItem = (TopicDetailRes.DataBean.AuthorBean) data;
                topicItem.setIsAppreciation(topicItem.isIsAppreciation()?false:true);
                if (topicItem.isIsAppreciation()) {
                    topicItem.setClickGoodCount(topicItem.getClickGoodCount() + 1);
                } else {
                    topicItem.setClickGoodCount(topicItem.getClickGoodCount() - 1);
                }
                buildHeaderView(topicItem);
                // 更新积分
                LoginRes loginRes = UserUtils.getLoginInfo(mContext);
                loginRes.getData().setIntegral(loginRes.getData().getIntegral()+topicItem.getIntegral());
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(loginRes));
                EventBus.getDefault().post(new ModifyEvent());
            } else if (entity instanceof FavoriteRes) {
                // The favorite flag is flipped locally and the icon follows the new value;
                // authorBean is set by buildHeaderView before the favorite button can act.
                authorBean.setIsFavorite(authorBean.isIsFavorite()?false:true);
                if(authorBean.isIsFavorite()){
                    iv_collection.setImageResource(R.mipmap.icon_collect_en);
                }else {
                    iv_collection.setImageResource(R.mipmap.icon_collect_un);
                }
            }else if (entity instanceof DeleteReplyRes) {
                dialog.show("删除成功");
                // Only a ReplyBean passed through data is removed; the removal matches by equals
                // on the list.
                if(data!=null && data instanceof ReplyBean){
                    mDataAdapter.getmDataList().remove(data);
                    notifyDataSetChanged();
                }
            }else if (entity instanceof ReportRes) {
                dialog.show("举报成功");
                if(data!=null && data instanceof ReplyBean){
                    mDataAdapter.getmDataList().remove(data);
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            // A failed page load stops the refresh spinner; any other failed action reports
            // through the dialog.
            if (entity instanceof TopicDetailRes) {
                showToast(entity.msg);
                lrv_data.refreshComplete();
            } else {
                dialog.onDealFailed(entity.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            // Ends the pull-to-refresh in every network-error case, whichever request failed.
            lrv_data.refreshComplete();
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
            lrv_data.refreshComplete();
        }
    }

    /**
     * Cancels the request in flight before sending the like, so only the like's response reaches a
     * handler; resClass picks which onSuccess branch applies it.
     */
    protected void requestZan(int id, String type, Object data,Class resClass) {
        showDialog();
        if(requestHandle!=null){
            requestHandle.cancel(true);
        }
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = data;
        // The data object rides on the handler so onSuccess can update the exact reply or author
        // bean that was tapped.
        requestHandle = model.appreciation(uid, type,String.valueOf(id), new ResponseHandler(pageResponseHandler, resClass));
    }

    protected void favorite(String id) {
        showDialog();
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        // Sends authorBean's pid with the fixed kind THREAD; the handler carries no data because
        // onSuccess updates authorBean directly.
        requestHandle = model.favorite(uid, "THREAD",String.valueOf(id), new ResponseHandler(pageResponseHandler, FavoriteRes.class));
    }

    protected void poll() {
        showDialog();
        // Reads the stored result, so this runs only after a page with an author has loaded, which
        // is when btn_confirm is shown.
        String pid = String.valueOf(result.getData().getAuthor().getPid());
        String option_id = "";
        // The click handler clears every option before checking one, so at most one is checked;
        // with none checked option_id stays empty.
        for(TopicDetailRes.DataBean.PollBean pollBean:result.getData().getPoll()){
            if(pollBean.isChecked()){
                option_id = String.valueOf(pollBean.getOption_id());
            }
        }
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.isPoll = true;
        // isPoll routes the TopicDetailRes response to the header-only update in
        // PageResponseHandler.
        requestHandle = model.poll(uid, pid,option_id, new ResponseHandler(pageResponseHandler, TopicDetailRes.class));
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int position) {
        super.onListItemClick(vh, position);
    }

    @Override
    protected void onListItemInnerClick(View view, Object item, int tag) {
        super.onListItemInnerClick(view, item, tag);
        ReplyBean replyBean = (ReplyBean) item;
        // Tags from the reply row: 3 opens the replier's profile, 1 likes the reply, 2 opens the
        // reply editor for that floor, 4 opens the copy, delete or report menu.
        if (tag == 3) {
            Intent intent = new Intent(mContext, PeopleCenterActivty.class);
            intent.putExtra("data", String.valueOf(replyBean.getUid()));
            startActivity(intent);
        } else if (tag == 1) {
            // Keeps the tapped row's like icon so the response can animate it.
            iv_zan_click = (ImageView) view.findViewById(R.id.iv_zan);
            requestZan(replyBean.getCid(), "REPLY", replyBean,ZanReplyRes.class);
        } else if (tag == 2) {
            Intent intent = new Intent(mContext, ReplyEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "回复" +replyBean.getFloor()+ "楼: " + replyBean.getUsername());
            // The thread's pid comes from result, while cid, authorid and author identify the
            // reply being answered.
            bundle.putString("pid", String.valueOf(result.getData().getAuthor().getPid()));
            bundle.putString("cid", String.valueOf(replyBean.getCid()));
            bundle.putString("authorid", String.valueOf(replyBean.getUid()));
            bundle.putString("author", String.valueOf(replyBean.getUsername()));
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE);
        }else if (tag == 4) {
            showPickerMenu(replyBean);
        }
    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        loadDatas(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // A footer already in Loading means a page request is running; returning here keeps scroll
        // events from firing duplicate requests.
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        if (isHasMore) {
            // With more pages the footer shows Loading; otherwise it shows TheEnd and no request
            // is made.
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
            loadMoreDatas();
        } else {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
        }
    }

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        // Image loading pauses while scrolling and resumes when scrolling stops or after a page is
        // built.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only reply-editor results are handled here; every other request code goes to the share
        // SDK so it can finish its callbacks.
        if(requestCode == REQUEST_CODE){
            if (resultCode == RESULT_OK) {
                // The new reply sent back by ReplyEditActivity is appended to the end of the list
                // without a reload.
                ReplyBean replyBean = (ReplyBean) data.getSerializableExtra("data");
                mDataAdapter.getmDataList().add(replyBean);
                notifyDataSetChanged();
            }
        }else {
            UMShareAPI.get(PollDetailActivty.this).onActivityResult(requestCode, resultCode, data);
        }
    }

    private void buildHeaderView(TopicDetailRes.DataBean.AuthorBean authorBean) {
        // authorBean is stored before the null check, so a null author also clears the bean the
        // favorite button reads.
        this.authorBean = authorBean;
        if (this.authorBean == null) {
            headerView.setVisibility(View.GONE);
            return;
        } else {
            headerView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(this.authorBean.getSubject())) {
            tv_suject.setText(ActivityUtil.emoji(mContext, this.authorBean.getSubject(),
                    mContext.getResources().getDimensionPixelSize(R.dimen.s_22)));
        }else {
            tv_suject.setText("");
        }

        if (!TextUtils.isEmpty(this.authorBean.getAvatar())) {
            ImageLoader.getInstance().displayImage(this.authorBean.getAvatar(), iv_header, defaultOptions);
        }else {
            iv_header.setImageResource(R.mipmap.icon_header_defalut);
        }
        if (!TextUtils.isEmpty(this.authorBean.getAuthor())) {
            tv_name.setText(this.authorBean.getAuthor());
        }else {
            tv_name.setText("");
        }
        if (!TextUtils.isEmpty(this.authorBean.getGender()) ) {
            // Any gender value other than this one, and an empty value, shows the male icon.
            if(TextUtils.equals("女", this.authorBean.getGender())) {
                iv_gender.setImageResource(R.mipmap.icon_gender_female);
            }else {
                iv_gender.setImageResource(R.mipmap.icon_gender_male);
            }
        }else {
            iv_gender.setImageResource(R.mipmap.icon_gender_male);
        }

        if (!TextUtils.isEmpty(this.authorBean.getCreateTimeStamp())) {
            tv_time.setText(this.authorBean.getCreateTimeStamp());
        }else {
            tv_time.setText("");
        }
        // The favorite icon in the bottom bar is synced from the author bean on every header
        // build.
        if(this.authorBean.isIsFavorite()){
            iv_collection.setImageResource(R.mipmap.icon_collect_en);
        }else {
            iv_collection.setImageResource(R.mipmap.icon_collect_un);
        }

        tv_poll_count.setText("总投票数 "+authorBean.getPollCount());

        // Not yet voted: selectable option rows plus the confirm button; already voted: result
        // rows with bars and no button.
        if(!authorBean.isIsPoll()){
            btn_confirm.setVisibility(View.VISIBLE);
            if(result.getData().getPoll()!=null){
                // Rows are cleared first, so child index i in ll_poll_type matches option index i
                // in the poll list; refreshPolltypeLayout depends on this.
                ll_poll_type.removeAllViews();
                int i = 0;
                for(TopicDetailRes.DataBean.PollBean pollBean:result.getData().getPoll()){
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_poll_detail_type,null);
                    // The tag holds the option index so the shared click handler knows which
                    // option was tapped.
                    view.setTag(i);
                    LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_type_content);
                    TextView tv_sequence = (TextView) view.findViewById(R.id.tv_sequence);
                    TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                    CheckBox box = (CheckBox) view.findViewById(R.id.cb_check);
                    // Each row takes its view id and letter from ids and sequences by position.
                    view.setId(ids[i]);
                    tv_sequence.setText(sequences[i]);
                    tv_content.setText(pollBean.getPolloption());
                    ll_poll_type.addView(view);
                    i++;

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // All options are cleared and then the tapped one is toggled from
                            // false, so it always ends checked and tapping it again keeps it
                            // selected.
                            if(v.getTag()!=null){
                                int index = (Integer) v.getTag();
                                for(TopicDetailRes.DataBean.PollBean pollBean:result.getData().getPoll()){
                                    pollBean.setChecked(false);
                                }
                                result.getData().getPoll().get(index).setChecked(!result.getData().getPoll().get(index).isChecked());
                                refreshPolltypeLayout();
                            }
                        }
                    });
                }
            }
        }else {
            btn_confirm.setVisibility(View.GONE);
            if(result.getData().getPoll()!=null){
                ll_poll_type.removeAllViews();
                int i = 0;
                // The full bar width is two thirds of the screen, e.g. 720 px on a 1080 px screen.
                int maxWidth = screenWidth*2/3;
                for(TopicDetailRes.DataBean.PollBean pollBean:result.getData().getPoll()){
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_poll_detail_type1,null);
                    TextView tv_sequence = (TextView) view.findViewById(R.id.tv_sequence);
                    TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                    View view_progress = view.findViewById(R.id.view_progress);
                    TextView tv_progress = (TextView) view.findViewById(R.id.tv_progress);
                    tv_sequence.setText(sequences[i]);
                    tv_content.setText(pollBean.getPolloption());
                    tv_progress.setText(pollBean.getCount()+"票  "+pollBean.getProportion()+"%");

                    // Bar width is proportion times maxWidth over 100, multiplied first so integer
                    // division does not round to zero: 40% of 720 gives 288 px, height 8 dp.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pollBean.getProportion()*maxWidth/100, BaseUtils.dip2px(mContext,8.0F));
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.w_8);
                    view_progress.setLayoutParams(layoutParams);
                    // A 0% option would get a zero-width bar, so its bar is hidden instead.
                    if(pollBean.getProportion()==0){
                        view_progress.setVisibility(View.GONE);
                    }else {
                        view_progress.setVisibility(View.VISIBLE);
                    }
                    ll_poll_type.addView(view);
                    i++;
                }
            }
        }
    }

    /**
     * Letters and row ids are paired by option index.
     */
    String[] sequences = new String[]{"A","B","C","D","E"};
    int[] ids = new int[]{R.id.poll_type_A,R.id.poll_type_B,R.id.poll_type_C,R.id.poll_type_D,R.id.poll_type_E};
    private void refreshPolltypeLayout() {
        int i = 0;
        boolean isChecked = false;
        // Each child view is read by the same index as its option, which holds because
        // buildHeaderView added the rows in list order.
        for(TopicDetailRes.DataBean.PollBean pollBean:result.getData().getPoll()){
            View view = ll_poll_type.getChildAt(i);
            LinearLayout ll_type_content = (LinearLayout) view.findViewById(R.id.ll_type_content);
            CheckBox cb_check = (CheckBox) view.findViewById(R.id.cb_check);
            cb_check.setChecked(pollBean.isChecked());
            if(pollBean.isChecked()){
                isChecked = true;
                ll_type_content.setBackgroundResource(R.drawable.bg_poll_checked_corner);
            }else {
                ll_type_content.setBackgroundResource(R.drawable.bg_poll_unchecked_corner);
            }
            i++;
        }
        if(btn_confirm!=null){
            // Without a checked option the confirm button gets the forbidden background and loses
            // its listener, so poll() cannot be reached until an option is picked.
            if(!isChecked){
                btn_confirm.setBackgroundResource(R.drawable.btn_forbidden);
                btn_confirm.setTextColor(getResources().getColor(R.color.white));
                btn_confirm.setOnClickListener(null);
            }else {
                btn_confirm.setBackgroundResource(R.drawable.btn_normal);
                btn_confirm.setTextColor(getResources().getColor(R.color.white));
                // The activity is the listener, and onClick sends btn_confirm to poll().
                btn_confirm.setOnClickListener(this);
            }
        }

    }

    private void buildUI(TopicDetailRes result) {
        // Stored before anything else, because buildHeaderView and later actions read this.result.
        this.result = result;
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        // The old list is emptied even when the response has no replies, so a page jump or tab
        // switch never shows stale rows.
        mDataAdapter.getmDataList().clear();
        notifyDataSetChanged();


        if (result != null && result.getData() != null && result.getData().getAuthor() != null) {
            buildHeaderView(result.getData().getAuthor());
            if (result.getData().getReply() != null && result.getData().getReply().size() > 0) {
                // The response's reply list becomes the adapter's list rather than being copied
                // into it.
                mDataAdapter.setmDataList(result.getData().getReply());
                notifyDataSetChanged();
                // A page shorter than 20 replies is the last one; exactly 20 means another page
                // may exist.
                if (result.getData().getReply().size() < 20) {
                    isHasMore = false;
                } else {
                    isHasMore = true;
                }
            } else {
                isHasMore = false;
            }
        } else {
            isHasMore = false;
        }
        // Resumes image loading 100 ms after the rebuild, in case a scroll paused it.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        },100);

    }

    private void buildLoadmoreUI(TopicDetailRes result) {
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        // An empty or missing page ends paging: the footer shows TheEnd and isHasMore turns false.
        if (result == null || result.getData() == null || result.getData().getReply() == null || result.getData().getReply().size() == 0) {
            RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.TheEnd);
            isHasMore = false;
        } else {
            // Replies are appended after the existing ones, keeping the previous pages in place.
            mDataAdapter.getmDataList().addAll(result.getData().getReply());
            notifyDataSetChanged();
            if (result.getData().getReply().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        }
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        },100);
    }


    private void showPopupWindow() {
        // Any open page popup is dismissed before a new one is built.
        if (popupWindow != null)
            popupWindow.dismiss();
        View view = getLayoutInflater().inflate(R.layout.pop_page_list, null);
        ListView lv_pagenum = (ListView) view.findViewById(R.id.lv_pagenum);
        TextView tv_start = (TextView) view.findViewById(R.id.tv_start);
        TextView tv_end = (TextView) view.findViewById(R.id.tv_end);
        final PageNumAdapter pageNumAdapter = new PageNumAdapter();
        List<Integer> list = new ArrayList<>();
        int pagenum;
        // Page count rounds up: 45 comments give 45 / 20 + 1 = 3 pages, 40 give exactly 2.
        if (result.getData().getAuthor().getCommentCount() % 20 == 0) {
            pagenum = result.getData().getAuthor().getCommentCount() / 20;
        } else {
            pagenum = result.getData().getAuthor().getCommentCount() / 20 + 1;
        }
        // The list holds 1-based page numbers, 1 through pagenum.
        for (int i = 0; i < pagenum; i++) {
            list.add(i + 1);
        }
        pageNumAdapter.setList(list);
        lv_pagenum.setAdapter(pageNumAdapter);
        // Caps the page list height at three quarters of the screen height.
        if (lv_pagenum.getLayoutParams().height > screenHeight * 0.75) {
            lv_pagenum.getLayoutParams().height = (int) (screenHeight * 0.75);
        }
        lv_pagenum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int page = pageNumAdapter.getList().get(position);
                // Loads the chosen page into the list; the popup stays open after a pick from the
                // list, unlike the start and end buttons.
                loadMoreDatasByPage(page);
            }
        });
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Start jumps to the first page number and end to the last one; both need at least
                // one page in the list.
                int page = pageNumAdapter.getList().get(0);
                loadMoreDatasByPage(page);
            }
        });
        tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                int page = pageNumAdapter.getList().get(pageNumAdapter.getList().size() - 1);
                loadMoreDatasByPage(page);
            }
        });
        // The popup is 30% of the screen wide and a third of it tall, focusable and closed by an
        // outside touch.
        popupWindow = new PopupWindow(view, screenWidth * 30 / 100, screenHeight / 3, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] pos = new int[2];
        iv_action.getLocationOnScreen(pos);
        int[] pos1 = new int[2];
        ll_bottom.getLocationOnScreen(pos1);
        // 弹窗水平居中于 iv_action，底部贴在 ll_bottom 之上
        int xPos = pos[0] + iv_action.getLayoutParams().width / 2 - screenWidth * 30 / 100 / 2;
        // Measured with an unspecified spec so getMeasuredHeight gives the bar's natural height.
        ll_bottom.measure(0, 0);
        // With a 1920 px screen and a 120 px bar: 1920 - 120 - 640 = 1160, so the popup's bottom
        // sits on top of ll_bottom.
        int yPos = screenHeight - ll_bottom.getMeasuredHeight() - screenHeight / 3;
        popupWindow.showAtLocation(ll_bottom, Gravity.NO_GRAVITY, xPos, yPos);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    private void initImageLoadingOption() {
        // Builds once the options used for the author avatar: a default image while loading, for
        // an empty URL and on failure, with memory and disk caching.
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default) // 加载过程中显示
                .showImageForEmptyUri(R.mipmap.icon_image_default) // url地址是空的时候
                .showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true) // 缓存在缓存器
                .cacheOnDisc(true) // 缓存在SD卡
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Lists the page numbers for the page popup; getItem returns the page number and getItemId
     * only the row position.
     */
    class PageNumAdapter extends BaseAdapter {
        List<Integer> list;

        public List<Integer> getList() {
            return list;
        }

        public void setList(List<Integer> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are inflated once and then reused through the Holder stored in the view's tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = getLayoutInflater().inflate(R.layout.item_page, null);
                holder.tv_pagenum = (TextView) convertView.findViewById(R.id.tv_pagenum);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_pagenum.setText(String.valueOf(list.get(position)));
            return convertView;
        }

        class Holder {
            TextView tv_pagenum;
        }
    }

    /**
     * The reply rides on the handler's data field so a successful delete removes it from the list.
     */
    protected void deleteReply(ReplyBean replyBean) {
        dialog.show();
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = replyBean;
        requestHandle = model.delete(uid, String.valueOf(replyBean.getCid()), new ResponseHandler(pageResponseHandler, DeleteReplyRes.class));
    }
    /**
     * Sent through IndexModel with the kind COMMENT; on success the reported reply is removed from
     * the list the same way as a delete.
     */
    protected void reportReply(ReplyBean replyBean) {
        dialog.show();
        IndexModel model = new IndexModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = replyBean;
        requestHandle = model.reporting(uid, String.valueOf(replyBean.getCid()),"COMMENT", new ResponseHandler(pageResponseHandler, ReportRes.class));
    }
    private void showPickerMenu( final ReplyBean replyBean) {
        List<BottomMenu.Option> list = new ArrayList<>();
        BottomMenu.Option option = new BottomMenu.Option("复制", 1);
        list.add(option);
        // Delete is offered when the reply's uid equals its replyId; otherwise report is offered,
        // so the menu always has exactly two options.
        if(replyBean.getUid() == replyBean.getReplyId()){
            BottomMenu.Option option1 = new BottomMenu.Option("删除", 2);
            list.add(option1);
        }else {
            BottomMenu.Option option1 = new BottomMenu.Option("举报", 3);
            list.add(option1);
        }

        final BottomMenu bottomMenu = new BottomMenu(mContext);
        bottomMenu.setOperationList(list);
        bottomMenu.show(new BottomMenu.OptionCallback() {
            @Override
            public void onOptionClick(BottomMenu.Option operation) {
                if (operation.getId() == 1) {
                    // Copies the reply's message text to the clipboard using the older text
                    // ClipboardManager service.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(replyBean.getMessage());
                    Toast.makeText(mContext,"复制成功",Toast.LENGTH_LONG).show();
                } else if (operation.getId() == 2) {
                    deleteReply(replyBean);
                }else if (operation.getId() == 3) {
                    reportReply(replyBean);
                }

                // The menu closes after any option, whether or not it started a request.
                bottomMenu.dismiss();
            }
        });
    }
    protected void showSharePicker() {
        // No share data exists until a page has loaded, so the dialog is not shown.
        if (result == null) {
            return;
        }
        final ShareBean shareBean = result.getShare();
        final ShareDialog shareDialog = new ShareDialog(mContext, R.style.picker_dialog);
        shareDialog.setListener(new ShareDialog.ShareTypeSelectedListener() {
            @Override
            public void onShareWeixin() {
                share(shareDialog, shareBean, SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onShareCircle() {
                share(shareDialog, shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onShareQQ() {
                share(shareDialog, shareBean, SHARE_MEDIA.QQ);
            }

            @Override
            public void onShareWeibo() {
                share(shareDialog, shareBean, SHARE_MEDIA.SINA);
            }
        });
        // The dialog spans the full screen width and sits at the bottom.
        shareDialog.getWindow().getAttributes().width = screenWidth;     //设置dialog宽度为屏幕的宽度
        shareDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        shareDialog.show();
    }

    private void share(ShareDialog shareDialog, ShareBean shareBean, SHARE_MEDIA share_media) {
        // The share dialog closes before the share starts; each share field is added only when
        // non-empty.
        shareDialog.dismiss();
        ShareAction shareAction = new ShareAction(mContext).setPlatform(share_media);
        if (!TextUtils.isEmpty(shareBean.getTitle())) {
            shareAction.withTitle(shareBean.getTitle());
        }
        if (!TextUtils.isEmpty(shareBean.getContent())) {
            shareAction.withText(shareBean.getContent());
        }
        if (!TextUtils.isEmpty(shareBean.getUrl())) {
            // The target URL is attached only when the share data provides one.
            shareAction.withTargetUrl(shareBean.getUrl());
        }
        if (!TextUtils.isEmpty(shareBean.getImage())) {
            // The image is built from the share data's image string and attached as the share
            // media.
            UMImage umImage = new UMImage(mContext, shareBean.getImage());
            shareAction.withMedia(umImage);
        }
        // Results come back through umShareListener, which shows a toast for success, failure or
        // cancel.
        shareAction.setCallback(umShareListener);
        shareAction.share();
    }

    /**
     * 第三方分享确认回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
