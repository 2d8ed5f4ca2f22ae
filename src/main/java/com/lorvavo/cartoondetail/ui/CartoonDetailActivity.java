/*
 * Shows one cartoon's detail screen: a header with name, rating, view and tag counts, description
 * and a blurred cover background, above a paged list of reviews. initConfigs reads the cartoon and
 * the cover path from saved state or the launching intent. initViews builds the header and
 * adapter, and initEvents wires the clicks. loadDatas fetches the first page, PageResponseHandler
 * receives it and buildUI renders it. Scrolling to the end calls onLoadMore, which fetches the
 * page after the last shown review and hands it to buildLoadmoreUI through
 * LoadMoreResponseHandler. The last detail response, kept in result, gates the collection,
 * download and share actions, and requestHandle is shared so each page load cancels the pending
 * request.
 */
package com.lorvavo.cartoondetail.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lorvavo.baselibrary.entity.User;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.PhoneUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterCartoonDetail;
import com.lorvavo.cartoondetail.entity.CartoonDetailRes;
import com.lorvavo.cartoondetail.entity.CartoonItem;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.FavoriteRes;
import com.lorvavo.cartoondetail.entity.MyTopicListRes;
import com.lorvavo.cartoondetail.entity.ReviewBean;
import com.lorvavo.cartoondetail.entity.ShareBean;
import com.lorvavo.cartoondetail.entity.ZanTopicRes;
import com.lorvavo.cartoondetail.model.CartoonModel;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.componentlibrary.view.ShareDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the eight header and bottom-bar controls registered in
 * initEvents, and onClick dispatches on the view id.
 */
public class CartoonDetailActivity extends BaseListActivity implements View.OnClickListener {
    /**
     * Cartoon passed in under the "data" key; its id keys the detail, page, favorite and review
     * requests, and onSaveInstanceState writes it back under the same key.
     */
    CartoonItem cartoonItem;
    /**
     * Latest detail response, set by buildUI; it stays null until the first page load succeeds,
     * which is why the collection, download and share handlers check it first. Favorite replies
     * flip its isFavorite flag in place.
     */
    CartoonDetailRes result;
    TextView tv_pingfen, tv_review, tv_biaoqian, tv_cartoon_desc, tv_cartoon_name;
    TextView tv_dianping_add;
    LinearLayout ll_author;
    LinearLayout ll_header_content, ll_directory;
    View headerView;
    /**
     * File path of the cover image, decoded with BitmapFactory.decodeFile and blurred for the
     * header background; when it is empty no background is set.
     */
    String bg_url;
    @BindView(R.id.iv_collection)
    ImageView iv_collection;
    @BindView(R.id.iv_download)
    ImageView iv_download;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    /**
     * Set after each page arrives: true only when that page held at least 20 reviews, the page
     * size requested, so a page of exactly 20 still allows one more fetch, which may come back
     * empty.
     */
    boolean isHasMore;
    ImageView iv_header_bg;
    View iv_header_bg_overlay;
    /**
     * Static hand-off of the blurred cover to the review editor, set just before it starts;
     * releaseHeaderDrawable clears it when it still points at this screen's drawable, so it never
     * refers to a recycled bitmap.
     */
    public static BitmapDrawable bitmapDrawable;
    private BitmapDrawable headerDrawable;
    @BindView(R.id.ll_read)
    LinearLayout ll_read;
    @BindView(R.id.ll_circle)
    LinearLayout ll_circle;
    /**
     * Request code for the review editor; onActivityResult passes every other code on to
     * UMShareAPI.
     */
    private static final int CODE_REQUEST_ADD = 100;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_cartoon_detail;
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
     * The back arrow closes the screen through finish, which also releases the blurred header
     * bitmap.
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
        // A fresh launch has no saved state, so the starting intent's extras are read under the
        // same two keys.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        cartoonItem = (CartoonItem) savedInstanceState.getSerializable("data");
        bg_url = savedInstanceState.getString("bg_url");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Writes the keys initConfigs reads, so a recreated screen shows the same cartoon and
        // cover.
        outState.putSerializable("data", cartoonItem);
        outState.putString("bg_url", bg_url);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        PhoneUtils.hideBottomUIMenu(mContext);
    }

    @Override
    protected void initViews() {
        // Binds the bottom-bar fields first, so they are non-null by the time initEvents registers
        // listeners on them.
        ButterKnife.bind(this);
        super.initViews();

        initListView();
        initState();
        // Gives the view_fill spacer the status bar's height, so the content sits below the
        // translucent status bar that initState requests.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight());

        findViewById(R.id.view_fill).setLayoutParams(params);
    }


    private void initState() {
        // Translucent bars need API 19, so older devices keep opaque bars while the spacer is
        // still sized.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// 透明导航栏
        }
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimen by name; an id of 0 means not found, the height stays 0 and
        // the spacer collapses.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_author.setOnClickListener(this);
        ll_directory.setOnClickListener(this);
        tv_dianping_add.setOnClickListener(this);
        ll_read.setOnClickListener(this);
        ll_circle.setOnClickListener(this);
        iv_collection.setOnClickListener(this);
        iv_download.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        setRefreshing();
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);

        // Cancels any pending request so a late reply cannot overwrite the new one; requestHandle
        // is also reassigned by loadMoreDatas, favorite and requestZan.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        // Anonymous users send an empty uid; only a non-empty token means getLoginInfo has a user
        // to read.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CartoonModel model = new CartoonModel(mContext);
        // The empty cursor asks for the first page, and 20 is the page size that the >= 20 test
        // for isHasMore is measured against.
        requestHandle = model.info(uid, String.valueOf(cartoonItem.getCartoon_id()), "", "20", new ResponseHandler(new PageResponseHandler(mContext), CartoonDetailRes.class));
    }

    protected void loadMoreDatas() {
        String uid = "";
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CartoonModel model = new CartoonModel(mContext);
        // The cursor is the review id of the last loaded item, so the server returns the reviews
        // after it; for example, a last review with id 57 sends "57". The index size() - 1 needs
        // at least one loaded review.
        ReviewBean reviewListBean = (ReviewBean) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
        requestHandle = model.info(uid, String.valueOf(cartoonItem.getCartoon_id()), String.valueOf(reviewListBean.getReviewId()), "20", new ResponseHandler(new LoadMoreResponseHandler(mContext), CartoonDetailRes.class));
    }

    protected void requestFollow() {
        showDialog();
        UserModel model = new UserModel(mContext);
        String username = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            User user = UserUtils.getLoginInfo(mContext).getData();
            String content = user.getUid();
            username = user.getUsername();
        }
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
    }

    protected void requestZan(int id, String type, Object data, Class resClass) {
        showDialog();
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        // resClass tells ResponseHandler which type to parse the reply into, and that type picks
        // the branch in PageResponseHandler.onSuccess.
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = data;
        requestHandle = model.appreciation(uid, type, String.valueOf(id), new ResponseHandler(pageResponseHandler, resClass));
    }

    /**
     * Sends a collection toggle for this cartoon under type "CARTOON". The FavoriteRes reply makes
     * PageResponseHandler flip the cached isFavorite flag and swap the icon; no state is read from
     * the reply.
     */
    protected void favorite() {
        showDialog();
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        requestHandle = model.favorite(uid, "CARTOON", String.valueOf(cartoonItem.getCartoon_id()), new ResponseHandler(pageResponseHandler, FavoriteRes.class));
    }

    private void initListView() {
        // Inflated with a null parent so it can be attached to the list as a header; it stays
        // hidden until buildUI has a response to show.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_cartoon_detail, null);
        iv_header_bg = (ImageView) headerView.findViewById(R.id.iv_header_bg);
        iv_header_bg_overlay = headerView.findViewById(R.id.iv_header_bg_overlay);
        ll_header_content = (LinearLayout) headerView.findViewById(R.id.ll_header_content);
        tv_cartoon_name = (TextView) headerView.findViewById(R.id.tv_cartoon_name);
        tv_pingfen = (TextView) headerView.findViewById(R.id.tv_pingfen);
        tv_review = (TextView) headerView.findViewById(R.id.tv_review);
        tv_biaoqian = (TextView) headerView.findViewById(R.id.tv_biaoqian);
        tv_cartoon_desc = (TextView) headerView.findViewById(R.id.tv_cartoon_desc);
        ll_author = (LinearLayout) headerView.findViewById(R.id.ll_author);
        ll_directory = (LinearLayout) headerView.findViewById(R.id.ll_directory);
        tv_dianping_add = (TextView) headerView.findViewById(R.id.tv_dianping_add);
        headerView.setVisibility(View.GONE);
        // The adapter must exist before addHeaderView attaches the header to it.
        setDetailListAdapter();
        setPullRefreshEnabled(true);
    }

    private void setDetailListAdapter() {
        AdapterCartoonDetail adapterMyTopicAnswerList = new AdapterCartoonDetail(mContext, R.layout.item_cartoon_detail);
        // Starts with an empty list, so buildUI has a list to clear before the first response.
        List<ReviewBean> circleItemList = new ArrayList<>();
        adapterMyTopicAnswerList.setmDataList(circleItemList);
        setAdapter(adapterMyTopicAnswerList, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_read:
                if (!BaseUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(mContext, CartoonReadActivty.class);
                    // The reader receives the same CartoonItem this screen was launched with.
                    intent.putExtra("data", cartoonItem);
                    startActivity(intent);
                }
                break;
            case R.id.ll_circle:
                if (!BaseUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(mContext, CircleDetailActivty.class);
                    // The circle screen is keyed by forum id, so a new CircleItem carries just
                    // this cartoon's fid.
                    CircleItem circleItem = new CircleItem();
                    circleItem.setFid(cartoonItem.getFid());
                    intent.putExtra("data", circleItem);
                    startActivity(intent);
                }
                break;
            case R.id.iv_collection:
                // Logged-out users go to login. Logged-in users can toggle only after the first
                // detail response, because the reply handler flips the flag inside result.
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else if (result != null && result.getData() != null) {
                    favorite();
                }
                break;
            case R.id.iv_download:
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Chapter selection needs the name and cover from the loaded detail, so
                    // nothing happens until result is set.
                    if (result != null && result.getData() != null) {
                        Intent intent = new Intent(mContext, CartoonChapterSelectActivity.class);
                        intent.putExtra("id", cartoonItem.getCartoon_id());
                        intent.putExtra("cartoon_name", result.getData().getCartoon_name());
                        intent.putExtra("cover", result.getData().getCover());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_share:
                showSharePicker();
                break;
            case R.id.ll_directory:
                if (!BaseUtils.isFastDoubleClick()) {
                    // Builds a new CartoonItem from the loaded detail that carries only the id and
                    // name.
                    CartoonItem cartoon = new CartoonItem();
                    cartoon.setCartoon_id(result.getData().getCartoon_id());
                    cartoon.setCartoon_name(result.getData().getCartoon_name());
                    Intent intent = new Intent(mContext, CartoonChapterActivity.class);
                    intent.putExtra("data", cartoon);
                    startActivity(intent);
                }
                break;
            case R.id.ll_author:
                if (!BaseUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(mContext, CartoonAuthorActivity.class);
                    // The author screen gets the whole detail response, not just the cartoon item.
                    intent.putExtra("data", result);
                    startActivity(intent);
                }
                break;
            case R.id.tv_dianping_add:
                if (!BaseUtils.isFastDoubleClick()) {
                    if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, CommentEditActivty.class);
                        intent.putExtra("data", result.getData().getCartoon_id());
                        // The review editor shows this screen's blurred cover behind it.
                        bitmapDrawable = headerDrawable;
                        // Started for a result, so onActivityResult can put the new review at the
                        // top without a reload.
                        startActivityForResult(intent, CODE_REQUEST_ADD);
                    }
                }
                break;
        }
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int position) {
        super.onListItemClick(vh, position);
        // Opens the review's detail screen with the review itself and the cartoon id.
        ReviewBean reviewBean = (ReviewBean) mDataAdapter.getmDataList().get(position);
        Intent intent = new Intent(mContext, CommentDetailActivty.class);
        intent.putExtra("data", reviewBean);
        intent.putExtra("id", cartoonItem.getCartoon_id());
        startActivity(intent);
    }

    @Override
    protected void onListItemInnerClick(View v, Object object, int tag) {
        super.onListItemInnerClick(v, object, tag);
    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        loadDatas(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // A footer already in Loading means a page request is pending, so repeated end-of-list
        // events don't start a second one.
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if (state == LoadingFooter.State.Loading) {
            return;
        }
        if (isHasMore) {
            //loading more
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);

            loadMoreDatas();
        } else {
            //the end
            RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.TheEnd, null);
        }
    }

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        // Image loading is paused while the list scrolls and resumed in onLrvStoped; buildUI and
        // buildLoadmoreUI also resume it after new data.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    /**
     * Handles replies to loadMoreDatas. Success appends the page through buildLoadmoreUI, and
     * detail-typed failures set the footer to NetWorkError with a tap that retries loadMoreDatas.
     */
    class LoadMoreResponseHandler extends ANetworkResult {
        public CircleItem circle;

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            if (result instanceof CartoonDetailRes) {
                buildLoadmoreUI((CartoonDetailRes) result);
            }
        }

        @Override
        public void onFail(BaseEntity result) {
            // Only a failed detail reply becomes a retry footer; any other failure type leaves the
            // footer as it was.
            if (result instanceof CartoonDetailRes) {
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

        /**
         * A detail-typed result gets the retry footer. A NetError resets the footer to Normal and
         * shows its own message, and anything else shows the generic network toast.
         */
        @Override
        public void notNetwork(BaseEntity result) {
            super.notNetwork(result);
            onNetError();
            if (result instanceof CartoonDetailRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreDatas();
                    }
                });
            } else if (result instanceof NetError) {
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(result.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * Timeouts mirror notNetwork: a retry footer for detail replies, and the generic network
         * toast otherwise.
         */
        @Override
        public void connectionTimeOut(BaseEntity result) {
            onNetError();
            if (result instanceof CartoonDetailRes) {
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
     * Handles replies to the first-page load, the favorite call and the appreciation call, telling
     * them apart by the result's runtime type. Detail replies, network errors and timeouts end the
     * pull-to-refresh indicator.
     */
    class PageResponseHandler extends ANetworkResult {
        public CircleItem circle;
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity result) {
            dialog.dismiss();
            if (result instanceof CartoonDetailRes) {
                buildUI((CartoonDetailRes) result);
                lrv_data.refreshComplete();
            } else if (result instanceof ZanTopicRes) {
            } else if (result instanceof FavoriteRes) {
                // Flips the cached flag instead of reading one from the reply: for example, false
                // before the tap becomes true and the filled collection icon is shown.
                CartoonDetailActivity.this.result.getData().setIsFavorite(!CartoonDetailActivity.this.result.getData().isIsFavorite());
                if (CartoonDetailActivity.this.result.getData().isIsFavorite()) {
                    iv_collection.setImageResource(R.mipmap.icon_cartoon_collection_en);
                } else {
                    iv_collection.setImageResource(R.mipmap.icon_cartoon_collection_un);
                }
            }
        }

        @Override
        public void onFail(BaseEntity result) {
            // A failed detail load shows the server message and stops the refresh indicator;
            // favorite or appreciation failures are reported through the handler's dialog.
            if (result instanceof CartoonDetailRes) {
                showToast(result.msg);
                lrv_data.refreshComplete();
            } else {
                dialog.onDealFailed(result.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity result) {
            super.notNetwork(result);
            onNetError();
            lrv_data.refreshComplete();
            if (result instanceof NetError) {
                showToast(result.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity result) {
            onNetError();
            showToast(getString(R.string.net_error));
            lrv_data.refreshComplete();
        }
    }

    /**
     * Fills the header from one detail response, sizes the cover background to the content,
     * applies the blurred cover and sets the collection icon from isFavorite. Callers must pass a
     * result with non-null data.
     */
    private void updateHeader(CartoonDetailRes result) {
        headerView.setVisibility(View.VISIBLE);
        // Stores the response as the header view's tag, so code holding the view can reach the
        // data it shows.
        headerView.setTag(result);
        tv_cartoon_name.setText(String.valueOf(result.getData().getCartoon_name()));
        // String.valueOf turns the numbers into text; passing setText a bare int would make it
        // look the value up as a string resource id.
        tv_pingfen.setText(String.valueOf(result.getData().getStar()));
        tv_review.setText(String.valueOf(result.getData().getViewsCount()));
        tv_biaoqian.setText(String.valueOf(result.getData().getTagsCount()));
        tv_cartoon_desc.setText(result.getData().getDescription());
        // Measuring at the screen width with an UNSPECIFIED height gives the content's
        // natural height. The background and the overlay are then set to that same height, so they
        // cover exactly the header content and no more.
        ll_header_content.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ll_header_content.getMeasuredHeight()); // 这里是高度
        iv_header_bg.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ll_header_content.getMeasuredHeight()); // 这里是高度
        iv_header_bg_overlay.setLayoutParams(layoutParams1);
        try {
            // The blurred drawable belongs to this screen instance. A
            // refresh reuses it instead of decoding and blurring the file again. finish and
            // onDestroy recycle it and set it to null.
            if (headerDrawable != null) {
                iv_header_bg.setBackground(headerDrawable);
            } else if (!TextUtils.isEmpty(bg_url)) {
                // Radius 25 is the largest value ScriptIntrinsicBlur accepts. If decodeFile cannot
                // read the path it returns null, blur throws, and the catch below leaves the
                // header without a background.
                headerDrawable = new BitmapDrawable(blur(BitmapFactory.decodeFile(bg_url), 25f));
                iv_header_bg.setBackground(headerDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result.getData().isIsFavorite()) {
            iv_collection.setImageResource(R.mipmap.icon_cartoon_collection_en);
        } else {
            iv_collection.setImageResource(R.mipmap.icon_cartoon_collection_un);
        }
    }

    private Bitmap blur(Bitmap bitmap, float radius) {//模糊图片的具体方法
        Bitmap output = Bitmap.createBitmap(bitmap);
        final RenderScript rs = RenderScript.create(this);
        // U8_4 is the 8-bit, four-channel element that matches ARGB_8888 bitmap pixels, the layout
        // the intrinsic blur works on.
        final ScriptIntrinsicBlur gaussianBlue = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        final Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        final Allocation allOut = Allocation.createFromBitmap(rs, output);
        gaussianBlue.setRadius(radius);//半径
        gaussianBlue.setInput(allIn);
        // forEach writes the blurred pixels into allOut; copyTo then moves them into output before
        // rs.destroy releases the RenderScript context.
        gaussianBlue.forEach(allOut);
        allOut.copyTo(output);
        rs.destroy();
        return output;
    }


    /**
     * Replaces the list with the first page: it stores result for the click handlers, clears the
     * old reviews, resets the footer and recomputes isHasMore. A reply without data still shows
     * the header but leaves the list empty and isHasMore false.
     */
    private void buildUI(CartoonDetailRes result) {
        this.result = result;
        headerView.setVisibility(View.VISIBLE);
        mDataAdapter.getmDataList().clear();
        // Resets the footer from TheEnd or NetWorkError, so a fresh first page can load more
        // again.
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null) {
            updateHeader(result);
            if (result.getData().getReviewList() != null) {
                // The response's own list becomes the adapter's list, so buildLoadmoreUI later
                // appends to that same list.
                mDataAdapter.setmDataList(result.getData().getReviewList());
            } else {
                mDataAdapter.setmDataList(new ArrayList<ReviewBean>());
            }
            notifyDataSetChanged();
            // For example, a first page of 20 reviews sets isHasMore, while 19 clears it and the
            // next onLoadMore shows TheEnd instead of fetching.
            if (result.getData().getReviewList() != null && result.getData().getReviewList().size() >= 20) {
                isHasMore = true;
            } else {
                isHasMore = false;
            }
        } else {
            isHasMore = false;
        }
        // Resumes the image loader 100 ms after the list is rebuilt, which undoes any pause left
        // by onLrvScrolled.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
    }

    /**
     * Appends the next page to the existing list and recomputes isHasMore from that page's size
     * alone.
     */
    private void buildLoadmoreUI(CartoonDetailRes result) {
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null) {
            if (result.getData().getReviewList() != null) {
                mDataAdapter.getmDataList().addAll(result.getData().getReviewList());
                notifyDataSetChanged();
            }
            if (result.getData().getReviewList() != null && result.getData().getReviewList().size() >= 20) {
                isHasMore = true;
            } else {
                isHasMore = false;
            }
        } else {
            // TheEnd is set here only when the reply has no data. A short page only clears
            // isHasMore and leaves the footer Normal until the next onLoadMore sets TheEnd.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor returns the new review under "data". A new list puts it first, followed by
        // the current items, so it shows at the top without a refetch.
        if (CODE_REQUEST_ADD == requestCode) {
            if (resultCode == RESULT_OK) {
                ReviewBean reviewBean = (ReviewBean) data.getExtras().getSerializable("data");
                List<ReviewBean> list = new ArrayList<>();
                list.add(reviewBean);
                list.addAll(mDataAdapter.getmDataList());
                mDataAdapter.setmDataList(list);
                notifyDataSetChanged();
            }
        } else {
            // Every other request code goes to UMShareAPI so it can finish the share flow and
            // report to umShareListener.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // Releases the bitmap as soon as the screen finishes, and onDestroy covers destruction
        // that does not pass through finish.
        super.finish();
        releaseHeaderDrawable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseHeaderDrawable();
    }

    /**
     * finish and onDestroy both release the header bitmap. Because the field is set to null,
     * whichever runs second does nothing.
     */
    private void releaseHeaderDrawable() {
        if (headerDrawable != null) {
            // Clears the static hand-off only when it still points at this screen's drawable, so a
            // drawable set by another instance is left alone.
            if (bitmapDrawable == headerDrawable) {
                bitmapDrawable = null;
            }
            if (headerDrawable.getBitmap() != null) {
                // Recycling frees the blurred pixels at once, so nothing may draw headerDrawable
                // afterwards, which is why the field is nulled next.
                headerDrawable.getBitmap().recycle();
            }
            headerDrawable = null;
        }
    }

    /**
     * Needs the loaded detail because the share title, text, url and image come from its
     * ShareBean; before the first response, a tap does nothing.
     */
    protected void showSharePicker() {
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
        // Full screen width and bottom gravity make the dialog sit as a sheet along the bottom
        // edge.
        shareDialog.getWindow().getAttributes().width = screenWidth;
        shareDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        shareDialog.show();
    }

    /**
     * Dismisses the picker and builds a share for the chosen platform, adding title, text, target
     * url and image only when each is non-empty; the outcome arrives at umShareListener.
     */
    private void share(ShareDialog shareDialog, ShareBean shareBean, SHARE_MEDIA share_media) {
        shareDialog.dismiss();
        ShareAction shareAction = new ShareAction(mContext).setPlatform(share_media);
        if (!TextUtils.isEmpty(shareBean.getTitle())) {
            shareAction.withTitle(shareBean.getTitle());
        }
        if (!TextUtils.isEmpty(shareBean.getContent())) {
            shareAction.withText(shareBean.getContent());
        }
        if (!TextUtils.isEmpty(shareBean.getUrl())) {
            shareAction.withTargetUrl(shareBean.getUrl());
        }
        if (!TextUtils.isEmpty(shareBean.getImage())) {
            UMImage umImage = new UMImage(mContext, shareBean.getImage());
            shareAction.withMedia(umImage);
        }
        shareAction.setCallback(umShareListener);
        shareAction.share();
    }

    /**
     * Reports the outcome for the chosen platform as a short toast, and an error also logs the
     * throwable's message when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            Toast.makeText(mContext,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
