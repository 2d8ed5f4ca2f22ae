/*
 * Shows another user's profile: a header with that user's counts, avatar and follow state, above a
 * paged list of that user's content fetched through UserModel.hiscenter. The "type" extra picks
 * the list kind. "release" or "favorite" bind AdapterMyTopicList over MyTopicItem and parse
 * PeopleCenterRes, and any other value binds AdapterTopicDetail over ReplyBean and parses
 * PeopleCenterRes1; load, click and response code repeats that split. A refresh replaces the list
 * through PageResponseHandler, while reaching the end appends through LoadMoreResponseHandler,
 * using the last item's pid as the cursor and the shared isHasMore flag to decide whether to ask
 * again. Follow and appreciation requests also go through PageResponseHandler, which tells the
 * replies apart by the class of the parsed entity.
 */
package com.lorvavo.cartoondetail.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.entity.User;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.PhoneUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterMyTopicList;
import com.lorvavo.cartoondetail.adapter.AdapterTopicDetail;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.FollowRes;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.entity.PeopleCenterRes;
import com.lorvavo.cartoondetail.entity.PeopleCenterRes1;
import com.lorvavo.cartoondetail.entity.ReplyBean;
import com.lorvavo.cartoondetail.entity.ZanTopicRes;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

//个人资料中心
public class PeopleCenterActivty extends BaseListActivity implements View.OnClickListener {
    /**
     * Views of the inflated list header, not of the activity layout; they are assigned in
     * initListView and stay null until it runs.
     */
    LinearLayout ll_fensi_count;
    LinearLayout ll_guanzhu_count;
    TextView tv_guanzhu_count;
    ImageView iv_header;
    TextView tv_level;
    TextView tv_fensi_count;
    TextView tv_guanzhu;
    TextView tv_guanzhu_cancel;
    TextView tv_qianming;
    TextView tv_topic_count;
    TextView tv_answer_count;
    TextView tv_collection_count;
    LinearLayout ll_one;
    TextView rb_one;
    View iv_tabLine_one;
    LinearLayout ll_two;
    TextView rb_two;
    View iv_tabLine_two;
    LinearLayout ll_three;
    TextView rb_three;
    View iv_tabLine_three;
    /**
     * Header shown above the list; it stays hidden until the first page arrives, and its tag holds
     * the shown User so that a follow reply can flip that user's state.
     */
    View headerView;

    /**
     * Id of the profile owner, read from the "data" extra and sent as the target of hiscenter and
     * follow, and to the follow and fans list screens.
     */
    String userid;
    /**
     * Display name of the profile owner, sent with follow requests and passed on to the reply and
     * collection screens.
     */
    String username;
    /**
     * Selects the list kind and the response class: "release" or "favorite" mean topic items, and
     * any other value means reply items. Defaults to "release" when no "type" extra is given.
     */
    String type = "release";
    /**
     * True when the last page returned at least 20 items, so onLoadMore asks for another page;
     * false after a short, empty or missing page.
     */
    boolean isHasMore;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_people_center;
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
    public int getRightTitleColorID() {
        return R.color.color_6dce4d;
    }

    @Override
    public int getRightBtnResID() {
        return 0;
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
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        // The back button just finishes the activity.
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
     * Restores the profile id, name and list type, from the saved state when the activity is
     * recreated and otherwise from the launching intent's extras. The chosen bundle is read
     * without a null check, so it must exist and should carry "data".
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        userid = savedInstanceState.getString("data");
        username = savedInstanceState.getString("username");
        // Only an explicit "type" overrides the default, so an intent without it shows released
        // topics.
        if (savedInstanceState.containsKey("type")) {
            type = savedInstanceState.getString("type");
        }
    }

    /**
     * Writes the same three keys that initConfigs reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putString("data", userid);
        outState.putString("username", username);
        outState.putString("type", type);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the bottom navigation UI each time the screen returns to the foreground.
        PhoneUtils.hideBottomUIMenu(mContext);
    }

    /**
     * ButterKnife binds before the base setup. The header views that initEvents attaches listeners
     * to are only assigned in initListView.
     */
    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        super.initViews();

        initListView();

        initState();
        // The status bar is made translucent, so the placeholder view_fill is sized to the status
        // bar height to keep the layout below it; where the dimen is missing its height is 0.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight());
        findViewById(R.id.view_fill).setLayoutParams(layoutParams);
    }

    /**
     * Translucent status and navigation bars are requested only from KitKat on; older systems keep
     * their default bars.
     */
    private void initState() {
        /** 这个是适配Android4.4系统的,4.4及以上系统才支持透明栏*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name; getIdentifier gives 0 when
        // it is absent, and then 0 is returned.
        int result = 0;
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Listens to the three tabs, the two follow buttons and the follow and fans counters, then
     * starts a refresh that fetches the first page.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        ll_three.setOnClickListener(this);
        tv_guanzhu.setOnClickListener(this);
        tv_guanzhu_cancel.setOnClickListener(this);
        ll_fensi_count.setOnClickListener(this);
        ll_guanzhu_count.setOnClickListener(this);
        setRefreshing();
    }


    /**
     * Fetches the first page. It cancels any request still running so that a late reply cannot
     * overwrite this one, then calls hiscenter with empty cursor fields and a page size of "20".
     * The viewer uid is sent only when a login token exists and is otherwise an empty string. The
     * reply is parsed into PeopleCenterRes or PeopleCenterRes1 by type, and PageResponseHandler
     * then replaces the list.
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
        UserModel model = new UserModel(mContext);
        if (TextUtils.equals("release", type) || TextUtils.equals("favorite", type)) {
            requestHandle = model.hiscenter(uid, userid, type, "", "", "20", new ResponseHandler(new PageResponseHandler(mContext), PeopleCenterRes.class));

        } else {
            requestHandle = model.hiscenter(uid, userid, type, "", "", "20", new ResponseHandler(new PageResponseHandler(mContext), PeopleCenterRes1.class));
        }
    }


    /**
     * Appends the next page. The pid of the last adapter item is the cursor, so a last item with
     * pid 512 sends "512". The list must not be empty here and its items must match type, since
     * the last element is cast to MyTopicItem or ReplyBean.
     */
    protected void loadMoreDatas() {
        String uid = "";
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        UserModel model = new UserModel(mContext);
        if (TextUtils.equals("release", type) || TextUtils.equals("favorite", type)) {
            MyTopicItem item = (MyTopicItem) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
            requestHandle = model.hiscenter(uid, userid, type, item.getPid() + "", "", "20", new ResponseHandler(new LoadMoreResponseHandler(mContext), PeopleCenterRes.class));

        } else {
            ReplyBean item = (ReplyBean) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
            requestHandle = model.hiscenter(uid, userid, type, item.getPid() + "", "", "20", new ResponseHandler(new LoadMoreResponseHandler(mContext), PeopleCenterRes1.class));
        }
    }

    /**
     * Sends a follow toggle from the logged-in viewer to the profile owner, for both the follow
     * and the cancel button; a FollowRes reply flips the header's state in PageResponseHandler.
     * Both callers in onClick check for a token first, so uid and name are filled.
     */
    protected void requestFollow() {
        showDialog();
        UserModel model = new UserModel(mContext);
        String uid = "";
        String name = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            User data = UserUtils.getLoginInfo(mContext).getData();
            uid = data.getUid();
            name = data.getUsername();
        }

        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        requestHandle = model.follow(uid, name, String.valueOf(userid), username, new ResponseHandler(pageResponseHandler, FollowRes.class));
    }

    /**
     * Sends an appreciation for the item id. The type parameter here is the appreciation kind and
     * hides the list-type field. data is kept on the handler, and for a ZanTopicRes reply it must
     * be a MyTopicItem.
     */
    protected void requestZan(int id, String type, Object data, Class resClass) {
        showDialog();
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        // Stored so that onSuccess knows which item to update without searching the list.
        pageResponseHandler.data = data;
        requestHandle = model.appreciation(uid, type, String.valueOf(id), new ResponseHandler(pageResponseHandler, resClass));
    }

    /**
     * Inflates the header with no parent, looks up every header view, then binds the adapter that
     * matches type.
     */
    private void initListView() {
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_people_detail, null);
        ll_fensi_count = (LinearLayout) headerView.findViewById(R.id.ll_fensi_count);
        ll_guanzhu_count = (LinearLayout) headerView.findViewById(R.id.ll_guanzhu_count);
        tv_guanzhu_count = (TextView) headerView.findViewById(R.id.tv_guanzhu_count);
        iv_header = (ImageView) headerView.findViewById(R.id.iv_header);
        tv_level = (TextView) headerView.findViewById(R.id.tv_level);
        tv_fensi_count = (TextView) headerView.findViewById(R.id.tv_fensi_count);
        tv_guanzhu = (TextView) headerView.findViewById(R.id.tv_guanzhu);
        tv_guanzhu_cancel = (TextView) headerView.findViewById(R.id.tv_guanzhu_cancel);
        tv_qianming = (TextView) headerView.findViewById(R.id.tv_qianming);
        tv_topic_count = (TextView) headerView.findViewById(R.id.tv_topic_count);
        tv_answer_count = (TextView) headerView.findViewById(R.id.tv_answer_count);
        tv_collection_count = (TextView) headerView.findViewById(R.id.tv_collection_count);
        ll_one = (LinearLayout) headerView.findViewById(R.id.ll_one);
        rb_one = (TextView) headerView.findViewById(R.id.rb_one);
        iv_tabLine_one = headerView.findViewById(R.id.iv_tabLine_one);
        ll_two = (LinearLayout) headerView.findViewById(R.id.ll_two);
        rb_two = (TextView) headerView.findViewById(R.id.rb_two);
        iv_tabLine_two = headerView.findViewById(R.id.iv_tabLine_two);
        ll_three = (LinearLayout) headerView.findViewById(R.id.ll_three);
        rb_three = (TextView) headerView.findViewById(R.id.rb_three);
        iv_tabLine_three = headerView.findViewById(R.id.iv_tabLine_three);

        // Hidden until buildUI or buildUI1 has user info to show, so an unfilled header never
        // appears.
        headerView.setVisibility(View.GONE);

        if (TextUtils.equals("release", type) || TextUtils.equals("favorite", type)) {
            setTopicListAdapter();
        } else {
            setTopicReplyListAdapter();
        }

        setPullRefreshEnabled(true);

    }

    /**
     * Binds a fresh, empty topic adapter with a new LinearLayoutManager and re-adds the header.
     * Switching back to the first tab also calls it, replacing whatever adapter was bound.
     */
    private void setTopicListAdapter() {
        AdapterMyTopicList adapterMyTopicAnswerList = new AdapterMyTopicList(mContext, R.layout.item_my_topic, R.layout.item_my_poll);
        adapterMyTopicAnswerList.isCircleDetailPage = false;
        List<MyTopicItem> circleItemList = new ArrayList<>();
        adapterMyTopicAnswerList.setmDataList(circleItemList);
        setAdapter(adapterMyTopicAnswerList, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        addHeaderView(headerView);

    }

    /**
     * Reply counterpart of setTopicListAdapter, used for every type other than "release" or
     * "favorite".
     */
    private void setTopicReplyListAdapter() {
        AdapterTopicDetail adapterTopicDetail = new AdapterTopicDetail(mContext, R.layout.item_topic_detail);
        List<ReplyBean> circeItemList = new ArrayList<>();
        adapterTopicDetail.setmDataList(circeItemList);
        setAdapter(adapterTopicDetail, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);
        addHeaderView(headerView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guanzhu:
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    requestFollow();
                }
                break;
            case R.id.ll_one:
                // isFastDoubleClick2 debounces the tab, so a quick second tap is ignored.
                if (!BaseUtils.isFastDoubleClick2()) {
                    rb_one.setTextColor(getResources().getColor(R.color.white));
                    rb_two.setTextColor(getResources().getColor(R.color.color_555555));
                    rb_three.setTextColor(getResources().getColor(R.color.color_555555));
                    // All three underlines are hidden, the selected tab's included, so white text
                    // alone marks the selected tab.
                    iv_tabLine_one.setVisibility(View.INVISIBLE);
                    iv_tabLine_two.setVisibility(View.INVISIBLE);
                    iv_tabLine_three.setVisibility(View.INVISIBLE);
                    // Reloads only on a real switch; tapping the release tab while it is shown
                    // only recolors the labels. On a switch the old list is cleared and notified
                    // before the new adapter is bound, then the first page is requested behind a
                    // dialog.
                    if (!TextUtils.equals("release", type)) {
                        type = "release";
                        mDataAdapter.getmDataList().clear();
                        notifyDataSetChanged();
                        setTopicListAdapter();
                        showDialog();
                        loadDatas(false);
                    }
                }
                break;
            case R.id.ll_two:
                if (!BaseUtils.isFastDoubleClick2()) {
                    //跳转回复列表信息
                    Intent intent = new Intent(mContext, OtherPeopleReplyListActivity.class);
                    intent.putExtra("userid", userid);
                    intent.putExtra("username", username);
                    startActivity(intent);
                }
                break;
            case R.id.ll_three:
                if (!BaseUtils.isFastDoubleClick2()) {
                    Intent intent = new Intent(mContext, OtherPeopleCollectionListActivity.class);
                    intent.putExtra("userid", userid);
                    intent.putExtra("username", username);
                    startActivity(intent);
                }
                break;

            // The follow and fans counters are not debounced, and they pass the owner id under
            // "data", whereas the tab screens use "userid".
            case R.id.ll_guanzhu_count:
                Intent intent = new Intent(mContext, FollowListActivity.class);
                intent.putExtra("data", userid);
                startActivity(intent);
                break;
            case R.id.ll_fensi_count:
                Intent intent1 = new Intent(mContext, FensiListActivity.class);
                intent1.putExtra("data", userid);
                startActivity(intent1);
                break;
            case R.id.tv_guanzhu_cancel:
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    Intent intent3 = new Intent(mContext, LoginActivity.class);
                    startActivity(intent3);
                } else {
                    requestFollow();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Opens the topic detail for a tapped row, only in topic lists; taps on reply rows do nothing
     * here. position is used directly as an index into the adapter's list.
     */
    @Override
    protected void onListItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        super.onListItemClick(viewHolder, position);
        if (TextUtils.equals(type, "release") || TextUtils.equals(type, "favorite")) {
            MyTopicItem myTopicItem = (MyTopicItem) mDataAdapter.getmDataList().get(position);
            Intent intent = new Intent(mContext, TopicDetailActivty.class);
            intent.putExtra("data", myTopicItem);
            startActivity(intent);
        }
    }

    /**
     * Inner clicks tagged 1, 2 or 3 all open the topic detail for the item; other tags, and every
     * click in a reply list, are ignored.
     */
    @Override
    protected void onListItemInnerClick(View view, Object data, int tag) {
        super.onListItemInnerClick(view, data, tag);
        if (TextUtils.equals(type, "release") || TextUtils.equals(type, "favorite")) {
            MyTopicItem item = (MyTopicItem) data;
            if (tag == 3) {
                Intent intent = new Intent(mContext, TopicDetailActivty.class);
                intent.putExtra("data", item);
                startActivity(intent);
            } else if (tag == 1) {
                Intent intent = new Intent(mContext, TopicDetailActivty.class);
                intent.putExtra("data", item);
                startActivity(intent);

            } else if (tag == 2) {
                Intent intent = new Intent(mContext, TopicDetailActivty.class);
                intent.putExtra("data", item);
                startActivity(intent);
            }
        }
    }

    /**
     * Pull to refresh reloads the first page without a dialog.
     */
    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        loadDatas(false);
    }

    /**
     * Returns early while the footer is already Loading, so repeated end-of-list events don't
     * start duplicate requests. When more pages exist the footer shows Loading and the next page
     * is requested; otherwise it shows TheEnd.
     */
    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        if (isHasMore) {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
            loadMoreDatas();
        } else {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
        }
    }

    /**
     * Image loading is paused while the list scrolls and resumed in onLrvStoped, or shortly after
     * a page is built.
     */
    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    /**
     * Fills the header from the server user and stores that user as the header tag, the object a
     * later follow reply toggles.
     */
    private void updateHeader(User user) {
        headerView.setTag(user);

        tv_level.setText(String.valueOf(user.getLevel()));
        tv_guanzhu_count.setText(String.valueOf(user.getFollowCount()));
        tv_fensi_count.setText(String.valueOf(user.getFansCount()));
        tv_topic_count.setText(String.valueOf(user.getPostCount()));
        // Exactly one of the follow and cancel buttons is visible, matching isIsFollow.
        if (user.isIsFollow()) {
            tv_guanzhu.setVisibility(View.GONE);
            tv_guanzhu_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_guanzhu.setVisibility(View.VISIBLE);
            tv_guanzhu_cancel.setVisibility(View.GONE);
        }
        tv_answer_count.setText(String.valueOf(user.getReplyCount()));
        tv_collection_count.setText(String.valueOf(user.getFavoriteCount()));

        // Falls back to the bundled default avatar when no image URL is given.
        if (!TextUtils.isEmpty(user.getProfile_image_url())) {
            ImageLoader.getInstance().displayImage(user.getProfile_image_url(), iv_header);
        } else {
            iv_header.setImageResource(R.mipmap.icon_header_defalut);
        }
    }

    /**
     * Replaces the list with a first page of topics. The header is shown, and the old items are
     * cleared and the footer reset before setmDataList installs the new posts, or an empty list
     * when posts are missing. Later pages are appended to whatever getmDataList returns. For
     * example, 20 posts set isHasMore to true, while 13 posts or none set it to false.
     */
    private void buildUI(PeopleCenterRes result) {
        headerView.setVisibility(View.VISIBLE);
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        updateHeader(result.getData().getUserinfo());
        //放到adapter的集合中，实现UI页面绘制
        if (result != null && result.getData() != null) {
            if (result.getData().getPosts() != null) {
                mDataAdapter.setmDataList(result.getData().getPosts());
            } else {
                mDataAdapter.setmDataList(new ArrayList<MyTopicItem>());
            }
            notifyDataSetChanged();

            if (result.getData().getPosts() != null && result.getData().getPosts().size() >= 20) {
                isHasMore = true;
            } else {
                isHasMore = false;
            }
        } else {
            isHasMore = false;
        }
        // Resumes image loading 100 ms after the new items are set, since it may still be paused
        // from a scroll.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }

    /**
     * Same as buildUI for reply lists, with PeopleCenterRes1 and an empty ReplyBean list when
     * posts are missing.
     */
    private void buildUI1(PeopleCenterRes1 result) {
        headerView.setVisibility(View.VISIBLE);
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        updateHeader(result.getData().getUserinfo());
        //放到adapter的集合中，实现UI页面绘制
        if (result != null && result.getData() != null) {
            if (result.getData().getPosts() != null) {
                mDataAdapter.setmDataList(result.getData().getPosts());
            } else {
                mDataAdapter.setmDataList(new ArrayList<ReplyBean>());
            }
            notifyDataSetChanged();

            if (result.getData().getPosts() != null && result.getData().getPosts().size() >= 20) {
                isHasMore = true;
            } else {
                isHasMore = false;
            }
        } else {
            isHasMore = false;
        }
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }


    /**
     * Appends a further page of topics and leaves the header untouched. A page of 20 or more keeps
     * isHasMore true, while fewer, for example 7, ends paging so that the next scroll shows
     * TheEnd. A missing data object also ends paging.
     */
    private void buildLoadmoreUI(PeopleCenterRes result) {
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null) {
            if (result.getData().getPosts() != null) {
                // addAll targets the list returned by getmDataList, so its items must be of the
                // same kind as the page.
                mDataAdapter.getmDataList().addAll(result.getData().getPosts());
                notifyDataSetChanged();
            }
            if (result.getData().getPosts() != null && result.getData().getPosts().size() >= 20) {
                isHasMore = true;
            } else {
                isHasMore = false;
            }
        } else {
            isHasMore = false;
        }
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }

    /**
     * Reply counterpart of buildLoadmoreUI, for PeopleCenterRes1 pages.
     */
    private void buildLoadmoreUI1(PeopleCenterRes1 result) {
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null) {
            if (result.getData().getPosts() != null) {
                mDataAdapter.getmDataList().addAll(result.getData().getPosts());
                notifyDataSetChanged();
            }
            if (result.getData().getPosts() != null && result.getData().getPosts().size() >= 20) {
                isHasMore = true;
            } else {
                isHasMore = false;
            }
        } else {
            isHasMore = false;
        }
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }

    /**
     * Handles replies to first-page, follow and appreciation requests, choosing its action from
     * the runtime class of the parsed entity. That class is the one given to ResponseHandler where
     * the request was made.
     */
    class PageResponseHandler extends ANetworkResult {
        public CircleItem circle;
        /**
         * The item an appreciation request refers to; requestZan sets it and only the ZanTopicRes
         * branch reads it.
         */
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof PeopleCenterRes) {
                buildUI((PeopleCenterRes) o);
                lrv_data.refreshComplete();
            } else if (o instanceof PeopleCenterRes1) {
                buildUI1((PeopleCenterRes1) o);
                lrv_data.refreshComplete();
            } else if (o instanceof FollowRes) {
                // The tag is set only once a page has been built, so a follow reply that arrives
                // earlier leaves the buttons unchanged.
                if (headerView.getTag() != null) {
                    User user = (User) headerView.getTag();
                    // The follow state is flipped locally without reading anything from FollowRes.
                    user.setIsFollow(!user.isIsFollow());
                    if (user.isIsFollow()) {
                        tv_guanzhu.setVisibility(View.GONE);
                        tv_guanzhu_cancel.setVisibility(View.VISIBLE);
                    } else {
                        tv_guanzhu.setVisibility(View.VISIBLE);
                        tv_guanzhu_cancel.setVisibility(View.GONE);
                    }
                }

            } else if (o instanceof ZanTopicRes) {
                MyTopicItem item = (MyTopicItem) data;
                item.setAppreciation(!item.isAppreciation());

                // The count moves by one according to isIsAppreciation: a count of 5 becomes 6
                // when it is true and 4 when it is false.
                if (item.isIsAppreciation()) {
                    item.setClickGoodCount(item.getClickGoodCount() + 1);
                } else {
                    item.setClickGoodCount(item.getClickGoodCount() - 1);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // Only a page list failure appears as a toast and ends the refresh. All other
            // failures are reported through the dialog.
            if (o instanceof PeopleCenterRes || o instanceof PeopleCenterRes1) {
                showToast(o.msg);
                lrv_data.refreshComplete();

            } else {
                dialog.onDealFailed(o.msg);
            }
        }

        /**
         * Offline before sending: only the activity's onNetError runs, and the refresh indicator
         * is not ended here.
         */
        @Override
        public void notNetwork() {
            PeopleCenterActivty.this.onNetError();

        }

        /**
         * Offline with a parsed entity: ends the refresh and shows the entity's message for a
         * NetError, or the generic network error text otherwise.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            PeopleCenterActivty.this.onNetError();
            lrv_data.refreshComplete();
            if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * Timeout: handled like being offline, always with the generic text.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            PeopleCenterActivty.this.onNetError();
            showToast(getString(R.string.net_error));
            lrv_data.refreshComplete();
        }
    }


    /**
     * Handles appended pages. Failures turn the footer into a NetWorkError state whose click calls
     * loadMoreDatas again, which reuses the same last-item cursor.
     */
    class LoadMoreResponseHandler extends ANetworkResult {
        public CircleItem circle;

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        /**
         * Dismisses the dialog and appends the page according to its class; any other class is
         * ignored.
         */
        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof PeopleCenterRes) {
                buildLoadmoreUI((PeopleCenterRes) o);
            } else if (o instanceof PeopleCenterRes1) {
                buildLoadmoreUI1((PeopleCenterRes1) o);
                lrv_data.refreshComplete();
            }
        }

        /**
         * Failures of other entity classes show nothing here.
         */
        @Override
        public void onFail(BaseEntity o) {
            if (o instanceof PeopleCenterRes || o instanceof PeopleCenterRes1) {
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
            PeopleCenterActivty.this.onNetError();
        }

        /**
         * For a NetError the footer returns to Normal and the message is shown, so a later scroll
         * to the end can trigger onLoadMore again without a tap.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            PeopleCenterActivty.this.onNetError();
            if (o instanceof PeopleCenterRes || o instanceof PeopleCenterRes1) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });

            } else if (o instanceof NetError) {
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }


        /**
         * Timeout: page classes get the retry footer, and anything else only gets the generic
         * network error toast.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            PeopleCenterActivty.this.onNetError();
            if (o instanceof PeopleCenterRes || o instanceof PeopleCenterRes1) {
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

}
