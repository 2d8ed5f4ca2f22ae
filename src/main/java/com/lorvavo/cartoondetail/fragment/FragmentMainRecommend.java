/*
 * Shows the recommended-posts home tab: a pull-to-refresh list of topic items under a header that
 * holds an image carousel and three shortcut tiles. A pull-down refresh calls loadDatas for the
 * first page of 20 posts and requestBanner for the carousel. Both answers go through
 * PageResponseHandler, which sends a MyTopicListRes to buildUI and a BannerRes to initBanner. When
 * the base list asks for more, onLoadMore pages on from the last loaded post's id and timestamp,
 * and LoadMoreResponseHandler hands that answer to buildLoadmoreUI. The header stays hidden until
 * the first list page arrives, and only the two build methods set isHasMore.
 */
package com.lorvavo.cartoondetail.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.BaseListFragment;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterMyTopicList;
import com.lorvavo.cartoondetail.entity.BannerRes;
import com.lorvavo.cartoondetail.entity.CartoonItem;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.entity.MyTopicListRes;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.IndexModel;
import com.lorvavo.cartoondetail.ui.ActionDetailActivity;
import com.lorvavo.cartoondetail.ui.ActionListActivity;
import com.lorvavo.cartoondetail.ui.CartoonDetailActivity;
import com.lorvavo.cartoondetail.ui.CircleDetailActivty;
import com.lorvavo.cartoondetail.ui.PeopleCenterActivty;
import com.lorvavo.cartoondetail.ui.PollDetailActivty;
import com.lorvavo.cartoondetail.ui.TopicDetailActivty;
import com.lorvavo.cartoondetail.ui.TucaoListActivity;
import com.lorvavo.cartoondetail.ui.YugaoListActivity;
import com.lorvavo.cartoondetail.utils.GlideImageLoader;
import com.lorvavo.commonui.usermoduleui.AppWebViewActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.transformer.AccordionTransformer;
import com.youth.banner.transformer.BackgroundToForegroundTransformer;
import com.youth.banner.transformer.CubeInTransformer;
import com.youth.banner.transformer.CubeOutTransformer;
import com.youth.banner.transformer.DefaultTransformer;
import com.youth.banner.transformer.DepthPageTransformer;
import com.youth.banner.transformer.FlipHorizontalTransformer;
import com.youth.banner.transformer.FlipVerticalTransformer;
import com.youth.banner.transformer.ForegroundToBackgroundTransformer;
import com.youth.banner.transformer.RotateDownTransformer;
import com.youth.banner.transformer.RotateUpTransformer;
import com.youth.banner.transformer.ScaleInOutTransformer;
import com.youth.banner.transformer.StackTransformer;
import com.youth.banner.transformer.TabletTransformer;
import com.youth.banner.transformer.ZoomInTransformer;
import com.youth.banner.transformer.ZoomOutSlideTransformer;
import com.youth.banner.transformer.ZoomOutTranformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-推荐
 */

public class FragmentMainRecommend extends BaseListFragment implements OnBannerClickListener, View.OnClickListener {

    View headerView;
    Banner banner;
    RelativeLayout rl_yugao,rl_huodong,rl_tucao;
    ImageView iv_yugao_indicator,iv_huodong_indicator,iv_tucao_indicator;
    /**
     * Page-animation classes for the carousel, filled in order by initTransformer; initBanner
     * applies only the first entry, so this list must be filled before a banner answer arrives.
     */
    List<Class<? extends ViewPager.PageTransformer>> transformers = new ArrayList<>();
    /**
     * True only when the last page returned at least 20 items; onLoadMore reads it to choose
     * between fetching another page and showing the end footer.
     */
    boolean isHasMore;
    /**
     * Last carousel response, kept so OnBannerClick can map a clicked slide back to its entry; it
     * stays null until the first banner answer, and clicks before then do nothing.
     */
    BannerRes bannerRes;
    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_main_recommend;
    }


    /**
     * The title-bar hooks below give the base fragment a back icon on both sides, a blank left
     * label, an empty title and right label, and left and right listeners whose click handlers are
     * empty.
     */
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
        return R.mipmap.icon_back;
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
    protected void initViews() {
        // initListView must run before initEvents reads the tile fields, and initTransformer fills
        // the list that initBanner later indexes.
        super.initViews();
        initListView();
        initTransformer();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Relies on initViews having looked up the three tiles from the header; otherwise these
        // fields would still be null here.
        rl_yugao.setOnClickListener(this);
        rl_huodong.setOnClickListener(this);
        rl_tucao.setOnClickListener(this);
        setRefreshing();
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // A non-empty token counts as signed in, and only then is the uid read from the stored
        // login info; a signed-out request carries an empty uid.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CommunityModel communityModel = new CommunityModel(mContext);
        // Unlike loadMoreDatas, this leaves the pid and timestamp slots after the category empty
        // and asks for 20 items, the same size buildUI tests against to decide whether more pages
        // exist.
        requestHandle = communityModel.posts(uid, "recommendation", "", "", "", "20", new ResponseHandler(new PageResponseHandler(mContext), MyTopicListRes.class));
    }

    protected void loadMoreDatas() {
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CommunityModel communityModel = new CommunityModel(mContext);
        // The last adapter item supplies the paging cursor, so the list must hold at least one
        // item; onLoadMore only gets here while isHasMore is true, which buildUI sets only after a
        // page of 20 or more. For example, a last post with pid 812 and timestamp 1500 sends "812"
        // and "1500".
        MyTopicItem lastTopic = (MyTopicItem) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
        requestHandle = communityModel.posts(uid, "recommendation", "", lastTopic.getPid()+"", lastTopic.getCreateTimeStamp()+"", "20", new ResponseHandler(new LoadMoreResponseHandler(mContext), MyTopicListRes.class));
    }

    /**
     * 获取轮播图
     */
    protected void requestBanner() {
        IndexModel homeModel = new IndexModel(mContext);
        // Shares PageResponseHandler with the list request; onSuccess tells the two apart by
        // response type. Both requests write requestHandle, so after a refresh it holds whichever
        // was started last.
        requestHandle = homeModel.advertisement(new ResponseHandler(new PageResponseHandler(mContext), BannerRes.class));
    }
    protected void requestZan(int id, String type, Object data, Class resClass) {
        // Shows the dialog before sending; PageResponseHandler dismisses it on any success, and on
        // a failure whose type is not MyTopicListRes it passes the message to the dialog instead.
        showDialog();
        CommunityModel communityModel = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler responseHandler = new PageResponseHandler(mContext);
        // Stores data on the handler so it travels with this request.
        responseHandler.data = data;
        // The answer is parsed as resClass; PageResponseHandler only updates the screen for a
        // MyTopicListRes or BannerRes result, so other result types just close the dialog.
        requestHandle = communityModel.appreciation(uid, type, id + "", new ResponseHandler(responseHandler, resClass));
    }

    private void initListView() {
        AdapterMyTopicList adapter = new AdapterMyTopicList(mContext, R.layout.item_mainpage_recommend, R.layout.item_my_poll);

        List<MyTopicItem> dataList = new ArrayList<>();
        adapter.setmDataList(dataList);
        setAdapter(adapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);
        // Inflated with no parent and added as the list header before its child views are looked
        // up.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_mainpage_recommend, null);
        addHeaderView(headerView);
        banner = (Banner) headerView.findViewById(R.id.banner);
        rl_yugao = (RelativeLayout) headerView.findViewById(R.id.rl_yugao);
        iv_yugao_indicator = (ImageView) headerView.findViewById(R.id.iv_yugao_indicator);
        rl_huodong = (RelativeLayout) headerView.findViewById(R.id.rl_huodong);
        iv_huodong_indicator = (ImageView) headerView.findViewById(R.id.iv_huodong_indicator);
        rl_tucao = (RelativeLayout) headerView.findViewById(R.id.rl_tucao);
        iv_tucao_indicator = (ImageView) headerView.findViewById(R.id.iv_tucao_indicator);
        // The banner height is two fifths of the screen width, computed in integer steps: a 1080
        // px wide screen gives 1080 * 2 / 5 = 432 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 2 / 5);
        banner.setLayoutParams(layoutParams);
        // Hidden until buildUI shows it on the first list response, so an empty carousel and tiles
        // are not shown while loading.
        headerView.setVisibility(View.GONE);

    }

    private void initBanner(BannerRes res) {
        // Stored even when null, so OnBannerClick sees null and ignores clicks.
        bannerRes = res;
        if(res!=null&&res.getData()!=null){
            //设置图片集合
            List<String> images = new ArrayList<>();
            for (BannerRes.DataBean item:res.getData()) {
                // An entry whose content lookup throws is logged and skipped, and entries with an
                // empty image are left out, so the image list can be shorter than the data list.
                try{
                    if(!TextUtils.isEmpty(item.getContent().getImage())){
                        images.add(item.getContent().getImage());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            // Rotates every 3000 ms and reports clicks to OnBannerClick; the indicator gravity and
            // animation are set after start, with the animation taken from index 0 of
            // transformers.
            banner.setImages(images)
                    .setImageLoader(new GlideImageLoader())
                    .setOnBannerClickListener(this)
                    .setDelayTime(3000)
                    .start();
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(5);
            //设置Banner动画效果
            banner.setBannerAnimation(transformers.get(0));
        }

    }
    /**
     * Appends seventeen classes in a fixed order, so index 0 is DefaultTransformer; calling it a
     * second time would list each class twice.
     */
    public void initTransformer() {

        transformers.add(DefaultTransformer.class);
        transformers.add(AccordionTransformer.class);
        transformers.add(BackgroundToForegroundTransformer.class);
        transformers.add(ForegroundToBackgroundTransformer.class);
        transformers.add(CubeInTransformer.class);
        transformers.add(CubeOutTransformer.class);
        transformers.add(DepthPageTransformer.class);
        transformers.add(FlipHorizontalTransformer.class);
        transformers.add(FlipVerticalTransformer.class);
        transformers.add(RotateDownTransformer.class);
        transformers.add(RotateUpTransformer.class);
        transformers.add(ScaleInOutTransformer.class);
        transformers.add(StackTransformer.class);
        transformers.add(TabletTransformer.class);
        transformers.add(ZoomInTransformer.class);
        transformers.add(ZoomOutTranformer.class);
        transformers.add(ZoomOutSlideTransformer.class);
    }
    @Override
    public void OnBannerClick(int position) {
        if (bannerRes != null) {
            // The clicked position is reduced by one before indexing, so position 1 maps to data
            // entry 0 and position 3 to entry 2.
            BannerRes.DataBean bean = bannerRes.getData().get(position - 1);
            // Dispatches on the entry type: CARTOON, THREAD, FORUM and ACTIVITY read the content
            // url as an integer id, so it must hold a decimal number or parseInt throws; WEB
            // passes the url and name to the web view. Any other type does nothing.
            if(TextUtils.equals("CARTOON", bean.getType())){
                //漫画详情
                Intent mangaIntent = new Intent(mContext, CartoonDetailActivity.class);
                CartoonItem cartoonItem=new CartoonItem();
                cartoonItem.setCartoon_id(Integer.parseInt(bean.getContent().getUrl()));
                mangaIntent.putExtra("data",cartoonItem);
                startActivity(mangaIntent);
            }else if(TextUtils.equals("WEB", bean.getType())){
                //网页
                Intent webIntent = new Intent(mContext, AppWebViewActivity.class);
                webIntent.putExtra("url",bean.getContent().getUrl());
                webIntent.putExtra("title",bean.getContent().getName());
                startActivity(webIntent);
            }else if(TextUtils.equals("THREAD", bean.getType())){
                //主题
                if(TextUtils.equals("THREAD", bean.getContent().getPType())){
                    //文章详情
                    Intent articleIntent = new Intent(mContext, TopicDetailActivty.class);
                    MyTopicItem myTopicItem = new MyTopicItem();
                    myTopicItem.setPid(Integer.parseInt(bean.getContent().getUrl()));
                    articleIntent.putExtra("data",myTopicItem);
                    startActivity(articleIntent);
                }else if(TextUtils.equals("POLL", bean.getContent().getPType())){
                    //投票详情
                    Intent pollIntent = new Intent(mContext, PollDetailActivty.class);
                    MyTopicItem myTopicItem = new MyTopicItem();
                    myTopicItem.setPid(Integer.parseInt(bean.getContent().getUrl()));
                    pollIntent.putExtra("data",myTopicItem);
                    startActivity(pollIntent);
                }
            }else if(TextUtils.equals("FORUM", bean.getType())){
                //圈子详情
                Intent circleIntent = new Intent(mContext, CircleDetailActivty.class);
                CircleItem circleItem = new CircleItem();
                circleItem.setFid(Integer.parseInt(bean.getContent().getUrl()));
                circleIntent.putExtra("data",circleItem);
                startActivity(circleIntent);
            }else if(TextUtils.equals("ACTIVITY", bean.getType())){
                //活动 isOnline 线上
                if(bean.getContent().isIsOnline()){
                    Intent activityIntent = new Intent(mContext, ActionDetailActivity.class);
                    activityIntent.putExtra("data", Integer.parseInt(bean.getContent().getUrl()));
                    startActivity(activityIntent);
                }else{
                    Intent activityIntent = new Intent(mContext, ActionDetailActivity.class);
                    activityIntent.putExtra("data", Integer.parseInt(bean.getContent().getUrl()));
                    startActivity(activityIntent);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each header tile opens its list screen; clicks from any other view id match no case and
        // do nothing.
        switch (v.getId()) {
            case R.id.rl_yugao:
                Intent yugao = new Intent(mContext, YugaoListActivity.class);
                startActivity(yugao);
                break;
            case R.id.rl_huodong:
                Intent huodong = new Intent(mContext, ActionListActivity.class);
                startActivity(huodong);
                break;
            case R.id.rl_tucao:
                Intent topic = new Intent(mContext, TucaoListActivity.class);
                startActivity(topic);
                break;
        }
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        super.onListItemClick(viewHolder, position);
        // position is used directly as an index into the adapter's data list. POLL posts open the
        // poll screen, while THREAD and every other type open the topic screen, with the whole
        // item passed as the data extra.
        MyTopicItem topicItem = (MyTopicItem) mDataAdapter.getmDataList().get(position);
        Intent intent;
        if(TextUtils.equals(topicItem.getPtype(), "THREAD")){
            intent = new Intent(mContext, TopicDetailActivty.class);
        }else if(TextUtils.equals(topicItem.getPtype(), "POLL")){
            intent = new Intent(mContext, PollDetailActivty.class);
        }else {
            intent = new Intent(mContext, TopicDetailActivty.class);
        }
        intent.putExtra("data", (topicItem));
        startActivity(intent);
    }

    /**
     * @param holder 当前按钮父布局
     * @param data   父布局绑定的数据
     * @param id     按钮id
     */
    @Override
    protected void onListItemInnerClick(View view, Object data, int tag) {
        super.onListItemInnerClick(view, data, tag);
        // data must be a MyTopicItem or this cast throws. Tag 3 opens the author's profile with id
        // and name sent as strings, tags 1 and 2 both open the topic screen with the whole item,
        // and tags outside 1 to 4 open nothing.
        MyTopicItem data1 = (MyTopicItem) data;
        // tag 4 is checked on its own, not as part of the else-if chain below.
        if(tag == 4){
            //进入圈子详情
            CircleItem circle = new CircleItem();
            circle.setFid(data1.getFid());
            Intent circleIntent = new Intent(mContext, CircleDetailActivty.class);
            circleIntent.putExtra("data",circle);
            startActivity(circleIntent);
        }

        if(tag == 3){
            Intent intent = new Intent(mContext, PeopleCenterActivty.class);
            intent.putExtra("data",String.valueOf(data1.getAuthorid()));
            intent.putExtra("username",String.valueOf(data1.getAuthor()));
            startActivity(intent);
        }else if(tag == 1){
            Intent intent = new Intent(mContext, TopicDetailActivty.class);
            intent.putExtra("data", ( data1));
            startActivity(intent);
        }else if(tag == 2){
            Intent intent = new Intent(mContext, TopicDetailActivty.class);
            intent.putExtra("data", ( data1));
            startActivity(intent);
        }


    }


    @Override
    protected void onPulldownRefresh() {
        // Refreshes list and carousel together without the loading dialog; the two answers arrive
        // separately in PageResponseHandler and can come in either order.
        super.onPulldownRefresh();
        loadDatas(false);
        requestBanner();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // While the footer already shows Loading this returns at once, so repeated end-of-list
        // events start only one page request at a time.
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        // When the last page was short, no request is sent and the footer just changes to the end
        // state.
        if (isHasMore) {
            // loading more
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
            loadMoreDatas();
        } else {
            //the end
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
        }
    }

    @Override
    protected void onLrvScrolled(int x, int y) {
        super.onLrvScrolled(x, y);
        // Image loading pauses while the list scrolls; onLrvStoped and the delayed runnables in
        // the build methods resume it.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();

    }
    private void buildUI(MyTopicListRes data) {
        // Handles a fresh first page: shows the header, empties the current list and resets the
        // footer before filling it.
        headerView.setVisibility(View.VISIBLE);
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        // A null or empty answer leaves the list empty and stops paging. Otherwise the response's
        // list replaces the adapter list, and exactly 20 items keeps paging on while 19 stops it.
        if (data == null || data.getData() == null || data.getData().size() == 0) {
            isHasMore = false;
        } else {
            mDataAdapter.setmDataList(data.getData());
            notifyDataSetChanged();
            if (data.getData().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        }
        // Resumes image loading 100 ms after the update, so loading does not stay paused after a
        // refresh.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
            }
        }, 100);

    }
    /**
     * Appends the next page to the current adapter list after resetting the footer to Normal. An
     * empty answer switches the footer to TheEnd at once; a short page, for example 7 items, is
     * still appended but clears isHasMore, so the next onLoadMore shows the end footer instead of
     * requesting.
     */
    private void buildLoadmoreUI(MyTopicListRes data) {
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (data == null || data.getData() == null || data.getData().size() == 0) {
            RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.TheEnd);
            isHasMore = false;
        } else {
            mDataAdapter.getmDataList().addAll(data.getData());
            notifyDataSetChanged();
            if (data.getData().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
        }
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
            }
        }, 100);

    }
    /**
     * Receives first-page list answers, carousel answers and requestZan answers, and tells them
     * apart by response type. A failed list answer shows a toast and ends the pull-to-refresh
     * spinner, while any other failure goes to the dialog.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity obj) {
            // Dismissed for every success, including requestZan answers whose type matches neither
            // branch and so change nothing else.
            dialog.dismiss();
            if (obj instanceof MyTopicListRes) {
                buildUI((MyTopicListRes) obj);
                lrv_data.refreshComplete();
            }else if (obj instanceof BannerRes) {
                initBanner((BannerRes) obj);
            }
        }

        @Override
        public void onFail(BaseEntity obj) {
            if (obj instanceof MyTopicListRes) {
                showToast(obj.msg);
                lrv_data.refreshComplete();
            } else {
                dialog.onDealFailed(obj.msg);
            }
        }

        @Override
        public void notNetwork() {
            // This form only reports the network error; the spinner is ended by the overload that
            // receives a response.
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity obj) {
            super.notNetwork(obj);
            onNetError();
            lrv_data.refreshComplete();
            // A NetError carries its own message for the toast; any other response shows the
            // generic network-error string.
            if (obj instanceof NetError) {
                showToast(obj.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity obj) {
            onNetError();
            showToast(getString(R.string.net_error));
            // Ends the refresh spinner whichever request timed out, the banner request included.
            lrv_data.refreshComplete();
        }
    }
    /**
     * Handles next-page answers only. On failure, lost network or timeout for a list answer, the
     * footer switches to NetWorkError with a click listener that retries loadMoreDatas from the
     * same last item, because nothing was appended.
     */
    class LoadMoreResponseHandler extends ANetworkResult {
        public CircleItem circle;

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity obj) {
            dialog.dismiss();
            if (obj instanceof MyTopicListRes) {
                buildLoadmoreUI((MyTopicListRes)obj);
            }
        }

        @Override
        public void onFail(BaseEntity obj) {
            // A failed answer of any other type leaves the footer unchanged.
            if (obj instanceof MyTopicListRes) {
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
        public void notNetwork(BaseEntity obj) {
            super.notNetwork(obj);
            onNetError();
            if (obj instanceof MyTopicListRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else if (obj instanceof NetError) {
                // A NetError of another type puts the footer back to Normal and shows its own
                // message.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(obj.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity obj) {
            onNetError();
            if (obj instanceof MyTopicListRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else {
                // A timeout of any other type only shows a toast and leaves the footer unchanged.
                showToast(getString(R.string.net_error));
            }
        }
    }
}
