/*
 * Shows the circle search results for one keyword as a paged list, where each circle can be opened
 * or joined. initConfigs fixes the search type to "FORUM" and reads the keyword from the fragment
 * arguments. initEvents then requests the first page through CommunityModel.search, and
 * PageResponseHandler passes the reply to buildUI, which replaces the list. loadMoreDatas sends
 * the last shown item's fid as the cursor, and LoadMoreResponseHandler appends the reply through
 * buildLoadmoreUI. Joining reuses PageResponseHandler with its circle field set, so a join reply
 * marks that item as joined. Scrolling pauses ImageLoader, and stopping or rebuilding the list
 * resumes it.
 */
package com.lorvavo.cartoondetail.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.ui.BaseListFragment;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterCircleList;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.CircleJoinRes;
import com.lorvavo.cartoondetail.entity.CircleList;
import com.lorvavo.cartoondetail.entity.CircleSearchRes;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.ui.CircleDetailActivty;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 动漫圈搜索结果页
 */
public class FragmentSearchCircleResultList extends BaseListFragment {

    CircleList result;
    /**
     * Set true only when the last page held at least 20 items, the page size sent with each
     * search. It is false after a short, empty or null page, e.g. 20 items give true and 7 give
     * false.
     */
    boolean isHasMore;

    AdapterCircleList adapterCircleList;
    /**
     * Both strings are overwritten in initConfigs: type always becomes "FORUM" and key comes from
     * the arguments.
     */
    String type = "";
    String key = "";


    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_main_circle;
    }

 /*================================子类可以通过重写以下方式设置属性====================================================================================*/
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

    /**
     * 是否有左侧按钮。默认为有，排除极少数不需要的界面
     */
    @Override
    public boolean isHasLeftButton() {
        // Returns false, overriding the default described above, so this page asks for no left
        // button.
        return false;
    }

    /**
     * 是否有右侧按钮。默认为有，排除极少数不需要的界面
     */
    @Override
    public boolean isHasRightButton() {
        // Also false, so the right-button settings above only matter if this flag changes.
        return false;
    }

    /**
     * 绑定左侧按钮回调方法。
     */
    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    /**
     * 绑定右侧按钮回调方法。
     */
    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }


    /**
     * 初始化基本配置，可用于接收参数等
     */
    @Override
    protected void initConfigs() {
        super.initConfigs();
        type = "FORUM";
        // The fragment needs an arguments bundle here, because a null bundle throws at this call.
        // If there is no "key" entry, key is null and is sent to the search that way.
        key = getArguments().getString("key");
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        super.initViews();
        initListView();
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvents() {
        super.initEvents();

        // The first page loads as soon as events are set up, with false so no dialog is requested.
        loadDatas(false);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // The uid stays empty unless a token is stored, so logged-out users search anonymously.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CommunityModel communityModel = new CommunityModel(mContext);
        // An empty cursor asks for the first page, and "20" is the page size that buildUI compares
        // against. The returned handle is kept in requestHandle.
        requestHandle = communityModel.search(type,key,uid, "", "20", new ResponseHandler(new PageResponseHandler(mContext), CircleSearchRes.class));
    }


    /**
     * Pages by cursor rather than by page number. It needs at least one item in the list, because
     * an empty list makes get(size - 1) throw.
     */
    protected void loadMoreDatas() {

        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CommunityModel communityModel = new CommunityModel(mContext);
        // The cursor is the fid of the last loaded item, e.g. with 40 items shown, item 39's fid
        // (say 57) is sent as "57".
        CircleItem myTopicItem = (CircleItem) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size() - 1);
        requestHandle = communityModel.search(type,key,uid, myTopicItem.getFid() + "", "20", new ResponseHandler(new LoadMoreResponseHandler(mContext), CircleSearchRes.class));

    }

    /**
     * Logged-out users are sent to LoginActivity and no request is made. Otherwise the dialog is
     * shown and a join request goes out for the circle's fid.
     */
    private void joinCircle(CircleItem circle) {
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            dialog.show();
            LoginRes loginRes = UserUtils.getLoginInfo(mContext);
            String uid = loginRes.getData().getUid();
            CommunityModel communityModel = new CommunityModel(mContext);
            PageResponseHandler pageResponseHandler=new PageResponseHandler(mContext);
            // The circle must be set before the request starts, because
            // PageResponseHandler.onSuccess dereferences it when a CircleJoinRes arrives.
            pageResponseHandler.circle=circle;
            requestHandle = communityModel.join(uid, circle.getFid() + "",new ResponseHandler(pageResponseHandler, CircleJoinRes.class));

        }

    }


    /**
     * 刷新数据
     */
    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();

        // A refresh is simply a first-page reload, which replaces the list in buildUI.
        this.loadDatas(false);
    }

    /**
     * 逐条滑动的时候调用
     *
     * @param dx
     * @param dy
     */
    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        // Image loading pauses during scrolling and resumes in onLrvStoped and after each list
        // rebuild.
        ImageLoader.getInstance().pause();

    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    /**
     * adapter ItemView点击
     *
     * @param viewHolder
     * @param position
     */
    @Override
    protected void onListItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        super.onListItemClick(viewHolder, position);
        // The position indexes the adapter's data list directly. The item is passed whole as the
        // "data" extra, so CircleItem must be Serializable or Parcelable for putExtra to accept
        // it.
        CircleItem item = (CircleItem) mDataAdapter.getmDataList().get(position);
        Intent intent = new Intent(mContext, CircleDetailActivty.class);
        intent.putExtra("data", item);
        startActivity(intent);
    }


    /**
     * adapter ItemView长按
     *
     * @param viewHolder
     * @param position
     */
    @Override
    protected void onListItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {
        super.onListItemLongClick(viewHolder, position);
        CircleItem item = (CircleItem) mDataAdapter.getmDataList().get(position);
    }


    /**
     * adapter ItemView中的控件点击
     *
     * @param v
     * @param object
     * @param action
     */
    @Override
    protected void onListItemInnerClick(View v, Object object, int tag) {
        super.onListItemInnerClick(v, object, tag);

        // An inner click with tag 1 on a CircleItem starts joining that circle.
        if (tag == 1 && object instanceof CircleItem) {
            CircleItem item = (CircleItem) object;
            joinCircle(item);
        }


    }

    private void initListView() {
        // The adapter gets two item layouts, and setMyCircleCount later tells it how many rows
        // count as "my" circles.
        adapterCircleList = new AdapterCircleList(mContext, R.layout.item_mainpage_circle, R.layout.item_mainpage_circlemy);
        adapterCircleList.setScreenWidth(screenWidth);
        List<CircleItem> lists = new ArrayList<>();
        List<CircleItem> listsMy = new ArrayList<>();
        // The adapter starts with an empty list, and buildUI swaps in the real data.
        adapterCircleList.setmDataList(listsMy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        setAdapter(adapterCircleList, layoutManager);
        // Pull-to-refresh is switched off, so the list only changes through the initial load,
        // load-more and joins.
        setPullRefreshEnabled(false);

    }

    /**
     * The list is cleared first, so an empty or failed first page leaves no stale rows. The footer
     * is reset to Normal before the reply is applied.
     */
    private void buildUI(CircleSearchRes result) {
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null && result.getData().size() != 0) {
            mDataAdapter.setmDataList(result.getData());
            // The "my circle" count is set to the whole result size, e.g. 12 results give 12.
            adapterCircleList.setMyCircleCount(mDataAdapter.getmDataList().size());
            notifyDataSetChanged();
            // A page shorter than 20 is taken as the last page.
            if (result.getData().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }

        } else {
            isHasMore = false;
        }

        // ImageLoader resumes 100 ms later, undoing any pause left over from scrolling.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);

    }

    /**
     * Unlike buildUI, this appends and does not clear the list. An empty reply switches the footer
     * to TheEnd, e.g. 40 loaded plus 5 new gives 45 rows, a count of 45 and isHasMore false.
     */
    private void buildLoadmoreUI(CircleSearchRes result) {
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null && result.getData().size() != 0) {
            mDataAdapter.getmDataList().addAll(result.getData());
            notifyDataSetChanged();
            adapterCircleList.setMyCircleCount(mDataAdapter.getmDataList().size());
            if (result.getData().size() < 20) {
                isHasMore = false;
            } else {
                isHasMore = true;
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

    /*=================================HTTP回调处理====================================================================================*/

    /**
     * 请求第一页数据回调
     */
   class PageResponseHandler extends ANetworkResult {
        public PageResponseHandler(Context context) {
            super(context);
        }
         /**
          * Only joinCircle sets this field, and search requests leave it null. A CircleJoinRes
          * reply only comes from a join, though.
          */
         public CircleItem circle;
        @Override
        public void onSuccess(BaseEntity res) {
            // Dismisses the dialog for both reply kinds, including the one shown by joinCircle.
            dialog.dismiss();
            if (res instanceof CircleSearchRes) {
                buildUI((CircleSearchRes) res);
                lrv_data.refreshComplete();
            }else if(res instanceof CircleJoinRes){
                // Marks the item joined locally and redraws, with no reload.
                circle.setIsJoin(true);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            if (baseEntity instanceof CircleSearchRes) {
                showToast(baseEntity.msg);
                lrv_data.refreshComplete();
            }else if(baseEntity instanceof CircleJoinRes){
                // A join failure is reported through the dialog rather than a toast.
                dialog.onDealFailed(baseEntity.msg);
            }

        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity res) {
            super.notNetwork(res);
            onNetError();
            lrv_data.refreshComplete();
            // A NetError carries its own message, and any other reply falls back to the generic
            // network-error string.
            if (res instanceof NetError) {
                showToast(res.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            // A timeout ends the refresh state so the list does not stay in its loading state.
            onNetError();
            showToast(getString(R.string.net_error));
            lrv_data.refreshComplete();
        }

    }

    /**
     * 加载更多数据回调
     */
    class LoadMoreResponseHandler extends ANetworkResult {

        public LoadMoreResponseHandler(Context context) {
            super(context);
        }
        public CircleItem circle;
        @Override
        public void onSuccess(BaseEntity res) {
            // Dismisses the dialog even though loadMoreDatas itself does not show one.
            dialog.dismiss();
            if (res instanceof CircleSearchRes) {
                buildLoadmoreUI((CircleSearchRes) res);
            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            if (baseEntity instanceof CircleSearchRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        public void notNetwork(BaseEntity res) {
            super.notNetwork(res);
            onNetError();
            if (res instanceof CircleSearchRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadMoreDatas();
                    }
                });
            } else if (res instanceof NetError) {
                // A NetError clears the footer back to Normal and shows its message, with no retry
                // footer.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(res.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            onNetError();
            if (entity instanceof CircleSearchRes) {
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data, 20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadMoreDatas();
                    }
                });
            } else {
                showToast(getString(R.string.net_error));
            }
        }

    }

}
