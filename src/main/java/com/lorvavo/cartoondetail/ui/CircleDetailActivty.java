/*
 * Shows one community circle's detail: a header with its name, member and topic counts, join/leave
 * buttons and three filter tabs, above a paged list of posts. The circle comes in as the "data"
 * extra or from saved state. loadDatas fetches a first page of 20 for the current type, and
 * buildUI fills the header and list. onLoadMore pages onward through loadMoreDatas and
 * buildLoadmoreUI, using the last post's pid as the cursor. Join, leave and appreciation requests
 * go through CommunityModel and land in PageResponseHandler, which branches on the response class,
 * while next-page responses go to LoadMoreResponseHandler so failures leave a retry footer. The
 * type filter, the last detail result and isHasMore are the state these paths share.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.PhoneUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterMyTopicList;
import com.lorvavo.cartoondetail.entity.CartoonItem;
import com.lorvavo.cartoondetail.entity.CircleDetailRes;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.CircleJoinRes;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.entity.MyTopicListRes;
import com.lorvavo.cartoondetail.entity.ZanTopicRes;
import com.lorvavo.cartoondetail.event.CircleJoinStateEvent;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CircleDetailActivty extends BaseListActivity implements View.OnClickListener{
    /**
     * The circle being shown, read from the "data" extra or from saved state. Its fid keys every
     * request, and join/leave flips its join flag, so the flag written in onSaveInstanceState
     * stays current.
     */
    CircleItem circleItem;
    /**
     * List header inflated in initListView. It holds every view field below except iv_edit and
     * stays hidden until the first detail response is built.
     */
    View headerView;
    TextView tv_circle_name;
    TextView tv_member_count;
    TextView tv_topic_count;
    TextView tv_cartoon_detail;
    TextView tv_join;
    TextView tv_exit;
    TextView rb_one,rb_two,rb_three;
    View iv_tabLine_one,iv_tabLine_two,iv_tabLine_three;
    LinearLayout ll_one,ll_two,ll_three;
    LinearLayout ll_top_root;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;

    /**
     * Last full detail response set by buildUI. The join/leave success branch and the
     * cartoon-detail click both read it, so both need a first page to have loaded.
     */
    CircleDetailRes result;

    /**
     * Filter sent with every list request, set by the three tabs to "all", "digest" or "ask". Only
     * "all" shows the pinned top posts.
     */
    String type = "all";
    /**
     * Sent as "1" on detail requests until a detail response succeeds, then "0". Load-more
     * requests always send "0".
     */
    boolean isReport = true;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_circle_detail;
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

    /**
     * The only top-bar button enabled by these getters is the left one, and it closes the screen.
     */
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

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // A fresh launch has no saved state, so the launching intent's extras are read instead.
        // Either bundle must hold a CircleItem under "data". "type" is optional, and without it
        // the field keeps "all".
        if(savedInstanceState==null){
            savedInstanceState = this.getIntent().getExtras();
        }
        circleItem = (CircleItem) savedInstanceState.getSerializable("data");
        if(savedInstanceState.containsKey("type")){
            type = savedInstanceState.getString("type");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

        // Stores the circle and the current tab filter under the same keys initConfigs reads back.
        outState.putSerializable("data",circleItem);
        outState.putString("type",type);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PhoneUtils.hideBottomUIMenu(mContext);
    }

    @Override
    protected void initViews() {
        // iv_edit is the only field bound by ButterKnife. The header views live in a separately
        // inflated header, so initListView looks them up by hand.
        ButterKnife.bind(this);
        super.initViews();
        initListView();
        initState();
        // Sizes the view_fill placeholder to the status bar height, so content starts below the
        // translucent status bar set by initState.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        (findViewById(R.id.view_fill)).setLayoutParams(params);
    }
    /**
     * 初始化沉浸式模式
     */
    private void initState(){
        // The translucent flags are applied only on API 19 and above. Older devices keep the
        // default bars.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            //设置透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置透明导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight(){
        int statusBarHeight = 0;
        Resources res = getResources();
        // Looks up the platform's status_bar_height dimension by name. If no id is found (0), the
        // height stays 0 and view_fill gets zero height.
        int resourceId = res.getIdentifier("status_bar_height","dimen","android");
        if(resourceId > 0 ){
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // These views are assigned in initListView, so this relies on initViews having run first.
        // Every click is handled in onClick.
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        ll_three.setOnClickListener(this);
        tv_cartoon_detail.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        iv_edit.setOnClickListener(this);

        setRefreshing();
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);

        // Guests send an empty uid, because a uid is read only when a token is stored. The empty
        // last-pid argument asks for the first page of 20 posts.
        String uid ="";
        if(!TextUtils.isEmpty(UserUtils.getToken(mContext))){
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CommunityModel model = new CommunityModel(mContext);
        requestHandle = model.info(uid,type,String.valueOf(circleItem.getFid()),"","20",isReport?"1":"0", new ResponseHandler(new PageResponseHandler(mContext), CircleDetailRes.class));
    }

    protected void loadMoreDatas() {

        String uid ="";
        if(!TextUtils.isEmpty(UserUtils.getToken(mContext))){
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CommunityModel model = new CommunityModel(mContext);
        // The next page is keyed by the pid of the last loaded post, so the list must not be
        // empty. onLoadMore calls this only when isHasMore is set, which needs a previous page of
        // at least 20 posts.
        MyTopicItem item = (MyTopicItem) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
        requestHandle = model.info(uid,type,String.valueOf(circleItem.getFid()), item.getPid() + "", "20", "0",new ResponseHandler(new LoadMoreResponseHandler(mContext),
                CircleDetailRes.class));
    }


    /**
     * Guests are sent to LoginActivity instead of joining. Otherwise the handler is given the
     * circle, so its onSuccess can flip the join flag on it once the server replies.
     */
    private void joinCircle(CircleItem circle){

        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            Intent intent;
            intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            dialog.show();
            LoginRes loginRes = UserUtils.getLoginInfo(mContext);
            String uid = loginRes.getData().getUid();
            CommunityModel model = new CommunityModel(mContext);
            PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
            pageResponseHandler.circle = circle;
            requestHandle = model.join(uid,String.valueOf(circle.getFid()), new ResponseHandler(pageResponseHandler,CircleJoinRes .class));
        }
    }

    /**
     * Same flow as joinCircle, but calls model.logout. The same CircleJoinRes branch in
     * PageResponseHandler toggles the flag back.
     */
    private void logoutCircle(CircleItem circle){

        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            Intent intent;
            intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            dialog.show();
            LoginRes loginRes = UserUtils.getLoginInfo(mContext);
            String uid = loginRes.getData().getUid();
            CommunityModel model = new CommunityModel(mContext);
            PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
            pageResponseHandler.circle = circle;
            requestHandle = model.logout(uid,String.valueOf(circle.getFid()), new ResponseHandler(pageResponseHandler, CircleJoinRes.class));
        }
    }

    /**
     * Sends an appreciation request for the given id and type, with an empty uid for guests. data
     * is the list item to update. PageResponseHandler flips its flag and count only when the
     * response parses as ZanTopicRes.
     */
    protected void requestZan(int id, String type, Object data, Class resClass) {

        showDialog();
        CommunityModel model = new CommunityModel(mContext);
        String uid ="";
        if(!TextUtils.isEmpty(UserUtils.getToken(mContext))){
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = data;
        requestHandle = model.appreciation(uid,type,String.valueOf(id), new ResponseHandler(pageResponseHandler, resClass));
    }

    private void initListView() {
        // The adapter starts with an empty list, which buildUI later replaces with each first
        // page.
        AdapterMyTopicList adapterMyTopicAnswerList = new AdapterMyTopicList(mContext,R.layout.item_my_topic,R.layout.item_my_poll);
        adapterMyTopicAnswerList.isCircleDetailPage = true;
        List<MyTopicItem> circleItemList = new ArrayList<>();
        adapterMyTopicAnswerList.setmDataList(circleItemList);
        setAdapter(adapterMyTopicAnswerList, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        setPullRefreshEnabled(true);
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_circle_detail, null);
        addHeaderView(headerView);

         tv_circle_name = (TextView) headerView.findViewById(R.id.tv_circle_name);
         tv_member_count = (TextView)headerView.findViewById(R.id.tv_member_count);
         tv_topic_count = (TextView)headerView.findViewById(R.id.tv_topic_count);
         tv_cartoon_detail = (TextView)headerView.findViewById(R.id.tv_cartoon_detail);
         tv_join = (TextView)headerView.findViewById(R.id.tv_join);
         tv_exit = (TextView)headerView.findViewById(R.id.tv_exit);

         ll_one = (LinearLayout)headerView.findViewById(R.id.ll_one);
         rb_one = (TextView) headerView.findViewById(R.id.rb_one);
         iv_tabLine_one = headerView.findViewById(R.id.iv_tabLine_one);

        ll_two = (LinearLayout)headerView.findViewById(R.id.ll_two);
         rb_two = (TextView)headerView.findViewById(R.id.rb_two);
         iv_tabLine_two = headerView.findViewById(R.id.iv_tabLine_two);

        ll_three = (LinearLayout)headerView.findViewById(R.id.ll_three);
         rb_three = (TextView)headerView.findViewById(R.id.rb_three);
         iv_tabLine_three = headerView.findViewById(R.id.iv_tabLine_three);
         ll_top_root = (LinearLayout)headerView.findViewById(R.id.ll_top_root);
        // Hidden so an empty header is not shown before data arrives. buildUI makes it visible.
        headerView.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_join:
                joinCircle(circleItem);
                break;
            case R.id.iv_edit:
                if(TextUtils.isEmpty(UserUtils.getToken(mContext))){
                    Intent intent;
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext,TopicEditActivty.class);
                    intent.putExtra("type","circle");
                    intent.putExtra("data",circleItem.getFid());
                    intent.putExtra("value",circleItem.getName());
                    startActivityForResult(intent,101);
                }
                break;
            case R.id.ll_one:
                // isFastDoubleClick drops rapid repeat taps. The tab is restyled on every accepted
                // tap, but a reload runs only when the type changes. For example, tapping the
                // first tab while type is already "all" only recolors it.
                if (!BaseUtils.isFastDoubleClick()) {
                    rb_one.setTextColor(getResources().getColor(R.color.white));
                    rb_two.setTextColor(getResources().getColor(R.color.color_555555));
                    rb_three.setTextColor(getResources().getColor(R.color.color_555555));
                    iv_tabLine_one.setVisibility(View.VISIBLE);
                    iv_tabLine_two.setVisibility(View.INVISIBLE);
                    iv_tabLine_three.setVisibility(View.INVISIBLE);

                    if(!TextUtils.equals("all",type)){
                        type = "all";
                        showDialog();
                        setRefreshing();
                    }
                }
                break;
            case R.id.ll_two:
                if (!BaseUtils.isFastDoubleClick()) {
                    rb_one.setTextColor(getResources().getColor(R.color.color_555555));
                    rb_two.setTextColor(getResources().getColor(R.color.white));
                    rb_three.setTextColor(getResources().getColor(R.color.color_555555));
                    iv_tabLine_one.setVisibility(View.INVISIBLE);
                    iv_tabLine_two.setVisibility(View.VISIBLE);
                    iv_tabLine_three.setVisibility(View.INVISIBLE);

                    if(!TextUtils.equals("digest",type)){
                        type = "digest";
                        showDialog();
                        setRefreshing();
                    }
                }
                break;
            case R.id.ll_three:
                if (!BaseUtils.isFastDoubleClick()) {
                    rb_one.setTextColor(getResources().getColor(R.color.color_555555));
                    rb_two.setTextColor(getResources().getColor(R.color.color_555555));
                    rb_three.setTextColor(getResources().getColor(R.color.white));
                    iv_tabLine_one.setVisibility(View.INVISIBLE);
                    iv_tabLine_two.setVisibility(View.INVISIBLE);
                    iv_tabLine_three.setVisibility(View.VISIBLE);

                    if(!TextUtils.equals("ask",type)){
                        type = "ask";
                        showDialog();
                        setRefreshing();
                    }
                }
                break;
            case R.id.tv_cartoon_detail:
                // Only the cartoon id is copied from the detail result into the new item.
                CartoonItem cartoonItem = new CartoonItem();

                cartoonItem.setCartoon_id(result.getData().getCartoon_id());
                // The disk cache is looked up by this exact URL, so these size parameters decide
                // which entry is found. Tracing it: screenWidth 720 gives itemWidth 720*313/360 =
                // 626 and imageHight 626*329/303 = 679, using integer division.
                int itemWidth = screenWidth * 313 / 360;
                int imageHight = itemWidth * 329 / 303;
                String url = result.getData().getCover() + "?x-oss-process=image/resize,m_fill,h_" + imageHight + ",w_" + itemWidth + ",limit_0";
                // The cached file's path is passed to the next screen as bg_url.
                File cacheImag = ImageLoader.getInstance().getDiscCache().get(url);
                Intent intent = new Intent(mContext, CartoonDetailActivity.class);
                intent.putExtra("data", cartoonItem);
                intent.putExtra("bg_url", cacheImag.getPath());
                startActivity(intent);
                break;
            case R.id.tv_exit:
                logoutCircle(circleItem);
                break;
        }

    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        super.onListItemClick(viewHolder, position);
        MyTopicItem item = (MyTopicItem) mDataAdapter.getmDataList().get(position);
        Intent intent;
        // THREAD posts open TopicDetailActivty, POLL posts open PollDetailActivty, and any other
        // ptype falls back to TopicDetailActivty.
        if(TextUtils.equals(item.getPtype(),"THREAD")) {
            intent = new Intent(mContext, TopicDetailActivty.class);
        }else if(TextUtils.equals(item.getPtype(),"POLL")){
            intent = new Intent(mContext, PollDetailActivty.class);
        }else{
            intent = new Intent(mContext, TopicDetailActivty.class);
        }
        intent.putExtra("data", item);
        startActivity(intent);
    }

    @Override
    protected void onListItemInnerClick(View view, Object data,int tag) {
        super.onListItemInnerClick(view, data, tag);
    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        loadDatas(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // A footer already in Loading means a page request is in flight, so repeated end-of-list
        // callbacks are ignored.
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        // isHasMore is set from the size of the last page received, in buildUI or buildLoadmoreUI.
        if (isHasMore) {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
            loadMoreDatas();
        } else {
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);

        }
    }

    @Override
    protected void onLrvScrolled(int distanceX, int distanceY) {
        super.onLrvScrolled(distanceX, distanceY);
        // Image loading pauses while the list scrolls. It resumes when scrolling stops, or 100 ms
        // after new data is built.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    boolean isHasMore;

    /**
     * Exactly one of join and exit is visible, chosen by isIsJoin. The counts are shown after
     * fixed text labels.
     */
    private void updateHeader(CircleDetailRes result){
        tv_circle_name.setText(result.getData().getName());
        tv_member_count.setText("成员" + result.getData().getMembers());
        tv_topic_count.setText("话题" + result.getData().getPosts());
        if(result.getData().isIsJoin()){
            tv_exit.setVisibility(View.VISIBLE);
            tv_join.setVisibility(View.GONE);
        }else{
            tv_exit.setVisibility(View.GONE);
            tv_join.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the list rather than appending to it. The list is cleared and the footer reset
     * first, so a null response or null data leaves an empty list with the header shown and
     * isHasMore false.
     */
    private void buildUI(CircleDetailRes result) {

        this.result = result;
        headerView.setVisibility(View.VISIBLE);
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null) {
            updateHeader(result);

            ll_top_root.removeAllViews();
            // The pinned top posts are rebuilt from scratch on each first-page load. They show
            // only on the "all" tab when at least one exists, and other tabs always hide them.
            if(TextUtils.equals("all",type)) {
                if (result.getData().getTop() != null && result.getData().getTop().size() > 0) {
                    ll_top_root.setVisibility(View.VISIBLE);
                    for (MyTopicItem myTopicItem : result.getData().getTop()) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_circle_detail_top, null);
                        TextView tv_suject =
                                (TextView) view.findViewById(R.id.tv_suject);
                        tv_suject.setText(myTopicItem.getSubject());
                        ll_top_root.addView(view);
                    }
                } else {
                    ll_top_root.setVisibility(View.GONE);
                }
            }else{
                ll_top_root.setVisibility(View.GONE);
            }
            if (result.getData().getPostData() != null)
                mDataAdapter.setmDataList(result.getData().getPostData());
            else
                mDataAdapter.setmDataList(new ArrayList<MyTopicItem>());
            notifyDataSetChanged();
            // A page of 20 or more posts means another page may exist. For example, 20 posts set
            // isHasMore to true and 13 set it to false.
            if (result.getData().getPostData() != null && result.getData().getPostData().size() >= 20) {
                isHasMore = true;
            } else {
                isHasMore = false;
            }

        }else{
            isHasMore = false;
        }
        // Image loading resumes after 100 ms, undoing any pause left by scrolling.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }

    /**
     * Appends to the existing list. A null response or null data sets the footer to TheEnd right
     * away. A short page only clears isHasMore, so onLoadMore shows TheEnd on the next scroll to
     * the end.
     */
    private void buildLoadmoreUI(CircleDetailRes result) {
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null) {

            if (result.getData().getPostData() != null) {
                mDataAdapter.getmDataList().addAll(result.getData().getPostData());
                notifyDataSetChanged();
            }
            if (result.getData().getPostData() != null && result.getData().getPostData().size() >= 20) {
                isHasMore = true;
            } else {
                isHasMore = false;
            }
        } else {
            RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.TheEnd);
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
     * One handler class serves the detail load, join/leave and appreciation requests, and
     * onSuccess tells them apart by the response's class. circle is filled only for join/leave and
     * data only for appreciation, so each branch relies on its caller having set its own field.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        public CircleItem circle;
        public Object data;

        @Override
        public void onSuccess(BaseEntity o) {

            dialog.dismiss();
            if (o instanceof CircleDetailRes) {
                // After a successful detail response, later refreshes send "0" as the report flag.
                isReport = false;
                buildUI((CircleDetailRes) o);
                lrv_data.refreshComplete();
            }else if(o instanceof CircleJoinRes){
                // The join state is toggled locally rather than read from the response. It is then
                // copied onto the passed CircleItem and announced to other listeners with a
                // CircleJoinStateEvent on the default EventBus.
                result.getData().setIsJoin(!result.getData().isIsJoin());
                circle.setIsJoin(result.getData().isIsJoin());
                updateHeader(result);
                EventBus.getDefault().post(new CircleJoinStateEvent());
            }else if(o instanceof ZanTopicRes){

                MyTopicItem item = (MyTopicItem) data;
                // Flips the item's appreciation and moves its count by one in the matching
                // direction. For example, an unappreciated item at 5 becomes appreciated at 6, and
                // a second success brings it back to 5.
                item.setAppreciation(!item.isAppreciation());
                if(item.isIsAppreciation()){
                    item.setClickGoodCount(item.getClickGoodCount()+1);
                }else{
                    item.setClickGoodCount(item.getClickGoodCount()-1);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(BaseEntity o) {

            // Only CircleDetailRes failures toast and stop the pull-to-refresh spinner. Every other
            // failure is reported through the dialog.
            if (o instanceof CircleDetailRes) {
                dialog.dismiss();
                showToast(o.msg);
                lrv_data.refreshComplete();
            } else {
                dialog.onDealFailed(o.msg);
            }
        }

        @Override
        public void notNetwork() {
            // The no-entity variant only calls onNetError. It does not stop the refresh spinner or
            // show a toast.
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            // Stops the pull-to-refresh spinner, then toasts the NetError's own message or, for
            // any other entity, the generic net_error string.
            super.notNetwork(o);
            onNetError();
            lrv_data.refreshComplete();

            if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            // Timeouts always show the generic net_error toast and stop the spinner, whatever the
            // entity type.
            onNetError();
            showToast(getString(R.string.net_error));
            lrv_data.refreshComplete();

        }
    }

    /**
     * Handles next-page responses only, and onSuccess appends through buildLoadmoreUI. Failures
     * for a detail request leave a NetWorkError footer whose click calls loadMoreDatas again,
     * which rereads the last post's pid for the same page.
     */
    class LoadMoreResponseHandler extends ANetworkResult {

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        public CircleItem circle;
        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if (o instanceof CircleDetailRes) {
                buildLoadmoreUI((CircleDetailRes) o);
            }
        }

        @Override
        public void onFail(BaseEntity o) {

            // Failures whose entity is not a detail response are not handled here, so the footer
            // may stay in Loading, and onLoadMore then ignores further end-of-list callbacks.
            if (o instanceof CircleDetailRes) {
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
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if (o instanceof CircleDetailRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else {
                if (o instanceof NetError) {
                    // For NetError the footer goes back to Normal, so a later scroll to the end
                    // can request the page again.
                    RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                    showToast(o.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            if (o instanceof CircleDetailRes) {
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



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used when opening the topic editor. On success, the returned
        // topic is inserted at the top of the list.
        if(requestCode == 101){
            if(resultCode== Activity.RESULT_OK){
                // A RESULT_OK reply is expected to carry the new MyTopicItem under "data".
                MyTopicItem item = (MyTopicItem) data.getSerializableExtra("data");
                mDataAdapter.getmDataList().add(0, item);
                notifyDataSetChanged();
            }
        }
    }
}
