/*
 * Shows one activity's detail screen: a header with its name, image and date range above a paged
 * list of the activity's posts, plus a join button and a post button. The id read in initConfigs
 * drives loadDatas, which asks for the first page with an empty cursor, and loadMoreDatas, which
 * passes the last loaded item's pid. PageResponseHandler hands results to buildUI, which replaces
 * the list and sets the header and buttons. LoadMoreResponseHandler hands results to
 * buildLoadmoreUI, which appends to the list. isHasMore, set by comparing a page's size with 20,
 * decides whether onLoadMore fetches again, and ImageLoader is paused while scrolling and resumed
 * after stops and rebuilds.
 */
package com.lorvavo.cartoondetail.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterActivityDetail;
import com.lorvavo.cartoondetail.entity.ActivityDetailRes;
import com.lorvavo.cartoondetail.entity.ActivityRes;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActionDetailActivity extends BaseListActivity implements View.OnClickListener {

    /**
     * Header views are looked up by hand in initListView because they live in the separately
     * inflated headerView, not in the layout ButterKnife binds.
     */
    TextView tv_subject;
    ImageView iv_first;
    TextView tv_activity_date;

    /**
     * These three fields are filled by ButterKnife.bind in initViews through
     * ActionDetailActivity_ViewBinding; they stay null until then.
     */
    @BindView(R.id.tv_joined)
    TextView tv_joined;
    @BindView(R.id.tv_join)
    TextView tv_join;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;


    /**
     * Built once in initImageLoadingOption and reused for the header image.
     */
    DisplayImageOptions defaultOptions;

    /**
     * Id of the activity, sent with every page request and passed as the "data" extra to the join
     * and post screens.
     */
    int id;
    /**
     * Last first-page response kept by buildUI; onActivityResult flips its join flag after a
     * successful join.
     */
    ActivityDetailRes result;

    /**
     * True only when the last page came back full (20 or more posts); onLoadMore reads it to
     * choose between fetching and showing the end footer.
     */
    boolean isHasMore;

    /**
     * Stays hidden until buildHeaderView has data to show, so an empty or failed load shows no
     * blank header.
     */
    View headerView;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_actiondetail;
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
        return "说明";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.white;
    }

    @Override
    public int getRightBtnResID() {
        return 0;
    }

    @Override
    public String getTitleString() {
        return "活动";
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
                showToast("说明");
            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);

        Bundle bundle;
        // On recreation the id comes back from the state bundle under the same "data" key
        // onSaveInstanceState writes; on a fresh start it comes from the intent extras, so the
        // caller must supply them. getInt gives 0 when the key is absent.
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }

        id = bundle.getInt("data");

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        // Stores the id under "data" so initConfigs can restore it.
        savedInstanceState.putInt("data", id);

        super.onSaveInstanceState(savedInstanceState, outPersistentState);
    }

    @Override
    protected void initViews() {
        // Binds tv_joined, tv_join and iv_edit before anything else touches them; initEvents later
        // attaches listeners to tv_join and iv_edit.
        ButterKnife.bind(this);
        super.initViews();

        initListView();

        initImageLoadingOption();
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        tv_join.setOnClickListener(this);
        iv_edit.setOnClickListener(this);

        // Puts the list into its refreshing state at start-up.
        setRefreshing();
    }

    /**
     * Both buttons need a login: with an empty token the user is sent to LoginActivity and no
     * result is awaited. Otherwise the screen opens with request code 100 (join) or 101 (post),
     * and onActivityResult handles those codes.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_join:
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, ActionAttendEditActivity.class);
                    intent.putExtra("data", id);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.iv_edit:
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, TopicEditActivty.class);
                    intent.putExtra("type", "activity");
                    intent.putExtra("data", id);
                    startActivityForResult(intent, 101);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // An empty uid is sent when no one is logged in; otherwise the uid comes from the stored
        // login info.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        CommunityModel communityModel = new CommunityModel(mContext);
        // The empty third argument asks for the first page, and "20" is the page size that buildUI
        // compares against. requestHandle keeps the running call.
        requestHandle = communityModel.activity(uid, String.valueOf(id), "", "20", new ResponseHandler(new PageResponseHandler(mContext), ActivityDetailRes.class));
    }

    protected void loadMoreDatas() {
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        CommunityModel communityModel = new CommunityModel(mContext);
        // The last item in the adapter's list is the cursor, and its pid asks the server for the
        // posts after it. The list must be non-empty, which holds when isHasMore was set by a full
        // page.
        MyTopicItem item = (MyTopicItem) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
        requestHandle = communityModel.activity(uid, String.valueOf(id), String.valueOf(item.getPid()), "20", new ResponseHandler(new LoadMoreResponseHandler(mContext), ActivityDetailRes.class));
    }

    protected void requestFollow(ActivityRes.DataBean dataBean) {
        showDialog();

        UserModel UserModel = new UserModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = dataBean;
    }

    /**
     * The adapter gets three item layouts and an empty list, so it has a list to clear or replace
     * before the first response arrives.
     */
    private void initListView() {
        AdapterActivityDetail adapter = new AdapterActivityDetail(mContext, R.layout.item_mainpage_recommend, R.layout.item_activity_detail_content_list, R.layout.item_my_poll);
        adapter.setScreenWidth(screenWidth);

        List<MyTopicItem> dataBeanList = new ArrayList<>();
        adapter.setmDataList(dataBeanList);

        setAdapter(adapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);

        /**
         * 头布局
         */
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_activity_detail, null);
        headerView.setVisibility(View.GONE);
        addHeaderView(headerView);
        tv_subject = (TextView) headerView.findViewById(R.id.tv_subject);
        iv_first = (ImageView) headerView.findViewById(R.id.iv_first);
        tv_activity_date = (TextView) headerView.findViewById(R.id.tv_activity_date);
    }

    /**
     * Routes by the item's ptype: "THREAD" and any unknown type open TopicDetailActivty, and
     * "POLL" opens PollDetailActivty. The item itself travels as the "data" extra.
     */
    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int position) {
        super.onListItemClick(vh, position);
        MyTopicItem item = (MyTopicItem) mDataAdapter.getmDataList().get(position);
        Intent intent = null;

        if (TextUtils.equals(item.getPtype(), "THREAD")) { // 贴
            intent = new Intent(mContext, TopicDetailActivty.class);
        } else if (TextUtils.equals(item.getPtype(), "POLL")) { // 投票
            intent = new Intent(mContext, PollDetailActivty.class);
        } else {
            intent = new Intent(mContext, TopicDetailActivty.class);
        }
        intent.putExtra("data", item);
        startActivity(intent);
    }

    @Override
    protected void onListItemInnerClick(View v, Object object, int tag) {
        super.onListItemInnerClick(v, object, tag);

        // Tag 8 sets the adapter's isOpened to true and tag 9 sets it to false, then the list
        // redraws. Image loading resumes 100 ms later so the rebound rows load their pictures even
        // if a scroll had paused the loader.
        if (tag == 8) {
            ((AdapterActivityDetail) mDataAdapter).isOpened = true;
            notifyDataSetChanged();

            lrv_data.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.getInstance().resume();
                }
            }, 100);
        } else if (tag == 9) {
            ((AdapterActivityDetail) mDataAdapter).isOpened = false;
            notifyDataSetChanged();

            lrv_data.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.getInstance().resume();
                }
            }, 100);
        }
    }

    @Override
    protected void onPulldownRefresh() {
        // A pull reloads the first page without a dialog.
        super.onPulldownRefresh();
        loadDatas(false);
    }


    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        // Returns early while the footer already shows Loading, so repeated scroll-to-bottom
        // events never start a second page request.
        if (state == LoadingFooter.State.Loading) {
            return;
        }

        // With more pages expected, the footer shows Loading and the next page is fetched;
        // otherwise the footer shows TheEnd.
        if (isHasMore) {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);

            loadMoreDatas();
        } else {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
        }
    }

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);

        // Image decoding pauses during scrolling and resumes in onLrvStoped, which keeps scrolling
        // smooth.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    /**
     * Handles next-page responses. Each error result leaves the footer in NetWorkError with a tap
     * listener that calls loadMoreDatas again, so the user can retry the same cursor.
     */
    class LoadMoreResponseHandler extends ANetworkResult {
        public CircleItem circle;

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        /**
         * 接口调用成功回调
         *
         * @param data
         */
        public void onSuccess(BaseEntity data) {
            // dialog comes from ANetworkResult and is dismissed before the new posts are appended.
            dialog.dismiss();
            if (data instanceof ActivityDetailRes) {
                buildLoadmoreUI((ActivityDetailRes) data);
            }
        }

        public void onFail(BaseEntity data) {
            if (data instanceof ActivityDetailRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            }
        }

        /**
         * The no-argument overload only calls onNetError.
         */
        public void notNetwork() {
            onNetError();
        }

        /**
         * 网络数据获取失败 处理
         *
         * @param data 可能返回NULL
         */
        @Override
        public void notNetwork(BaseEntity data) {
            super.notNetwork(data);
            onNetError();
            if (data instanceof ActivityDetailRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else if (data instanceof NetError) {
                // A NetError resets the footer to Normal instead of offering a retry, and its own
                // message is shown.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(data.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * 网络加载超时，处理
         *
         * @param data 可能返回NULL
         */
        @Override
        public void connectionTimeOut(BaseEntity data) {
            onNetError();
            if (data instanceof ActivityDetailRes) {

                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else {
                // A timeout with any other payload, including null, only shows the generic network
                // error.
                showToast(getString(R.string.net_error));
            }

        }
    }

    /**
     * Handles the first-page load; every path except the non-ActivityDetailRes failure ends the
     * pull-to-refresh with refreshComplete.
     */
    class PageResponseHandler extends ANetworkResult {
        /**
         * Payload attached by requestFollow; the load paths never read it.
         */
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        /**
         * 接口调用成功回调
         *
         * @param data
         */
        public void onSuccess(BaseEntity data) {
            dialog.dismiss();
            if (data instanceof ActivityDetailRes) {
                // The list is rebuilt before refreshComplete ends the pull indicator.
                buildUI((ActivityDetailRes) data);
                lrv_data.refreshComplete();
            }
        }

        public void onFail(BaseEntity data) {
            if (data instanceof ActivityDetailRes) {
                showToast(data.msg);
                lrv_data.refreshComplete();
            } else {
                dialog.onDealFailed(data.msg);
            }
        }

        public void notNetwork() {
            onNetError();
        }

        /**
         * 网络数据获取失败 处理
         *
         * @param data 可能返回NULL
         */
        @Override
        public void notNetwork(BaseEntity data) {
            // The pull indicator is ended here whatever the payload; a NetError shows its own
            // message and anything else shows the generic one.
            super.notNetwork(data);
            onNetError();
            lrv_data.refreshComplete();
            if (data instanceof NetError) {
                showToast(data.msg);
            } else {
                showToast(getString(R.string.net_error));
            }

        }

        /**
         * 网络加载超时，处理
         *
         * @param data 可能返回NULL
         */
        @Override
        public void connectionTimeOut(BaseEntity data) {
            onNetError();
            showToast(getString(R.string.net_error));
            lrv_data.refreshComplete();
        }
    }

    /**
     * Fills the header from result.getData(), which buildUI has checked for null. A blank name
     * clears the title rather than keeping an old one.
     */
    private void buildHeaderView(ActivityDetailRes result) {
        headerView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(result.getData().getName())) {
            tv_subject.setText(result.getData().getName());
        } else {
            tv_subject.setText("");
        }

        // The image spans the screen width with height width/1.7 cut to an int; for example a
        // width of 1080 gives 1080/1.7 = 635.29, so the height is 635.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 1.0 / 1.7));
        iv_first.setLayoutParams(layoutParam);
        // A blank URL shows the default header icon instead of calling the loader.
        if (!TextUtils.isEmpty(result.getData().getImage())) {
            ImageLoader.getInstance().displayImage(result.getData().getImage(), iv_first, defaultOptions);
        } else {
            iv_first.setImageResource(R.mipmap.icon_header_defalut);
        }

        // Times arrive as "yyyy-MM-dd HH:mm:ss" and are shown as "yyyy/MM/dd". SimpleDateFormat is
        // not thread-safe, which is why new instances are made on each call on the UI thread.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy/MM/dd");

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(result.getData().getStart_time())) {
            try {
                Date startDate = dateFormat.parse(result.getData().getStart_time());
                builder.append(dateFormat2.format(startDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The "-" is always appended, so a blank or unparsable side leaves that half empty; with
        // neither time the text is just "-".
        builder.append("-");
        if (!TextUtils.isEmpty(result.getData().getEnd_time())) {
            try {
                Date endDate = dateFormat.parse(result.getData().getEnd_time());
                builder.append(dateFormat2.format(endDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        tv_activity_date.setText(builder.toString());
    }

    /**
     * Rebuilds the first page: it clears the list, sets the buttons, resets the footer, fills the
     * header and replaces the posts. A null result or null data skips the button and header
     * updates and leaves an empty list with no further paging.
     */
    private void buildUI(ActivityDetailRes result) {
        this.result = result;

        mDataAdapter.getmDataList().clear();

        // Before the activity goes online, either the joined label or the join button shows,
        // depending on isIsJoin, and posting is hidden. Once online, both join views hide and the
        // post button shows.
        if(result != null && result.getData() != null && !result.getData().isIsOnline()) {
            // 没开始
            if (result.getData().isIsJoin()) {
                tv_joined.setVisibility(View.VISIBLE);
                tv_join.setVisibility(View.GONE);
            } else {
                tv_joined.setVisibility(View.GONE);
                tv_join.setVisibility(View.VISIBLE);
            }
            iv_edit.setVisibility(View.GONE);
        } else if (result != null && result.getData() != null) {
            tv_joined.setVisibility(View.GONE);
            tv_join.setVisibility(View.GONE);
            iv_edit.setVisibility(View.VISIBLE);
        }

        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result == null || result.getData() == null) {
            isHasMore = false;
            notifyDataSetChanged();
        } else {
            buildHeaderView(result);
            // The adapter gets the content list whenever it is non-null, including an empty one.
            if(result.getData().getContent() != null && result.getData().getContent().size() >= 0) {
                AdapterActivityDetail adapterActivityDetail = (AdapterActivityDetail) mDataAdapter;
                adapterActivityDetail.setContentBeanList(result.getData().getContent());
            }

            if (result.getData().getPosts() != null) {
                // The adapter now holds the response's own list, so later appends in
                // buildLoadmoreUI and onActivityResult go into that list object.
                mDataAdapter.setmDataList(result.getData().getPosts());
                notifyDataSetChanged();
                // A page shorter than 20 means the end was reached: for example 20 posts set
                // isHasMore true, while 7 set it false.
                if (result.getData().getPosts().size() < 20) {
                    isHasMore = false;
                } else {
                    isHasMore = true;
                }
            } else {
                isHasMore = false;
                notifyDataSetChanged();
            }
        }

        // Resumes image loading 100 ms after the rebuild, after any scroll that paused it.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }

    /**
     * Appends one further page. A null result or null data sets the footer to TheEnd and stops
     * paging, and null posts stop paging without a TheEnd footer.
     */
    private void buildLoadmoreUI(ActivityDetailRes result) {
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result == null || result.getData() == null) {
            RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.TheEnd);
            isHasMore = false;
        } else {
            if (result.getData().getPosts() != null) {
                // New posts go after the current last item, which becomes the cursor for the next
                // loadMoreDatas call.
                mDataAdapter.getmDataList().addAll(result.getData().getPosts());
                notifyDataSetChanged();

                if (result.getData().getPosts().size() < 20) {
                    isHasMore = false;
                } else {
                    isHasMore = true;
                }
            } else {
                isHasMore = false;
                notifyDataSetChanged();
            }
        }

        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the join screen: on success the cached result is marked joined and the
        // buttons swap without a reload.
        if(requestCode == 100) {
            if(resultCode == RESULT_OK) {
                result.getData().setIsJoin(true);
                tv_join.setVisibility(View.GONE);
                tv_joined.setVisibility(View.VISIBLE);
            }
        } else if(requestCode == 101) {
            if(resultCode == RESULT_OK) {
                MyTopicItem item = (MyTopicItem) data.getSerializableExtra("data");
                mDataAdapter.getmDataList().add(item);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * One placeholder covers loading, an empty URI and failure. Images are cached in memory and on
     * disk, and RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private void initImageLoadingOption() {
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default)
                .showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
