/*
 * Shows a list of circles: a header summarising the user's own circles, then the circles they
 * follow, then all circles. initViews builds the adapter and header, initEvents starts a refresh,
 * and loadDatas sends the forum request, whose result PageResponseHandler passes to buildUI.
 * Tapping an item's join control (inner tag 1) calls joinCircle. On success the handler adds that
 * circle to the stored result and rebuilds the list without fetching again. Login, logout and
 * join-state events only set a flag, and onResume uses it to rebuild the views and reload.
 */
package com.lorvavo.cartoondetail.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.event.LoginEvent;
import com.lorvavo.baselibrary.event.LogoutEvent;
import com.lorvavo.baselibrary.ui.BaseListFragment;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterCircleList;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.CircleJoinRes;
import com.lorvavo.cartoondetail.entity.CircleList;
import com.lorvavo.cartoondetail.event.CircleJoinStateEvent;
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
 * 圈子页面
 */
public class FragmentMainCircle extends BaseListFragment implements View.OnClickListener{

    LinearLayout ll_mycircle_blank;
    LinearLayout ll_offline;

    TextView tv_login;
    TextView tv_mycircle_count;

    View headerView;

    AdapterCircleList adapterCircleList;

    /**
     * Set by login, logout and join-state events and cleared in onResume, so several events before
     * one resume cause a single rebuild.
     */
    boolean isNeedRefresh;

    /**
     * The last list response given to buildUI; a successful join edits its follow list in place
     * and rebuilds from it.
     */
    CircleList result;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_main_circle;
    }

    @Override
    public String getLeftString() { return "   "; }

    @Override
    public int getLeftResID() { return R.mipmap.icon_back; }

    @Override
    public int getTitleColorID() { return R.color.text_attr_color; }

    @Override
    public String getRightString() { return ""; }

    @Override
    public int getRightTitleColorID() { return R.color.color_6dce4d; }

    @Override
    public int getRightBtnResID() { return R.mipmap.icon_back; }

    @Override
    public String getTitleString() { return ""; }

    @Override
    public boolean isHasLeftButton() { return true; }

    @Override
    public boolean isHasRightButton() { return true; }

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

    /**
     * Called at first setup and again from onResume, so each call creates a fresh adapter and
     * header view.
     */
    @Override
    protected void initViews() {
        super.initViews();
        initListView();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // tv_login is found in the header inflated by initListView, so initViews must run before
        // this.
        tv_login.setOnClickListener(this);
        setRefreshing();

    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof LoginEvent) {
            isNeedRefresh = true;
        } else if (mEvent instanceof LogoutEvent) {
            isNeedRefresh = true;
        } else if (mEvent instanceof CircleJoinStateEvent) {
            isNeedRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before rebuilding so that later resumes without new events do
        // nothing.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            initViews();
            initEvents();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The login text in the guest panel of the header opens the login screen.
            case R.id.tv_login:
                intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        tv_login.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty uid stands for a guest; a uid is read from the stored login info only
                // when a token exists.
                String uid = "";
                if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    LoginRes loginRes = UserUtils.getLoginInfo(mContext);
                    uid = loginRes.getData().getUid();
                }
                CommunityModel model = new CommunityModel(mContext);
                // The response is parsed as CircleList, which is how PageResponseHandler.onSuccess
                // tells it apart from a join result.
                requestHandle = model.forum(uid, new ResponseHandler(new PageResponseHandler(mContext), CircleList.class));
            }
        }, 50);

    }

    /**
     * Guests are sent to the login screen instead of joining; the dialog shown here is dismissed
     * in onSuccess or given the message in onFail.
     */
    private void joinCircle(CircleItem circle) {
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            dialog.show();
            LoginRes loginRes = UserUtils.getLoginInfo(mContext);

            String uid = loginRes.getData().getUid();
            CommunityModel model = new CommunityModel(mContext);
            PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
            // The handler keeps the circle so that a successful join can mark it joined and move
            // it into the follow list.
            pageResponseHandler.circle = circle;
            requestHandle = model.join(uid, String.valueOf(circle.getFid()), new ResponseHandler(pageResponseHandler, CircleJoinRes.class));
        }
    }


    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        loadDatas(false);
    }

    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        // Image loading pauses while the list scrolls and resumes in onLrvStoped.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder holder, int realPos) {
        super.onListItemClick(holder, realPos);
        // realPos indexes the adapter list that buildUI fills: followed circles first, then all
        // circles.
        CircleItem item = (CircleItem) mDataAdapter.getmDataList().get(realPos);

        Intent intent = new Intent(mContext, CircleDetailActivty.class);
        intent.putExtra("data", item);
        startActivity(intent);
    }

    @Override
    protected void onListItemLongClick(RecyclerView.ViewHolder holder, int realPos) {
        super.onListItemLongClick(holder, realPos);
        CircleItem item = (CircleItem) mDataAdapter.getmDataList().get(realPos);


    }

    @Override
    protected void onListItemInnerClick(View v, Object object, int tag) {
        super.onListItemInnerClick(v, object, tag);
        // Only tag 1 with a CircleItem payload starts a join; other inner clicks are ignored.
        if(tag == 1 && object instanceof CircleItem ) {
            CircleItem item = (CircleItem) object;
            joinCircle(item);
        }
    }

    private void initListView(){
        // Two row layouts are given; setMyCircleCount in buildUI tells the adapter how many
        // leading rows are the user's own circles.
        adapterCircleList = new AdapterCircleList(mContext,R.layout.item_mainpage_circle,R.layout.item_mainpage_circlemy);
        adapterCircleList.setScreenWidth(screenWidth);

        new ArrayList<>();


        // Starts empty; buildUI fills it once the forum response arrives.
        List<CircleItem> circleList = new ArrayList<>();
        adapterCircleList.setmDataList(circleList);

        setAdapter(adapterCircleList,new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        setPullRefreshEnabled(true);

        // The header stays hidden until buildUI receives data, so an empty or failed load shows no
        // header.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_mainpage_circle,null);
        headerView.setVisibility(View.GONE);
        addHeaderView(headerView);
        ll_mycircle_blank = (LinearLayout) headerView.findViewById(R.id.ll_mycircle_blank);
        ll_offline = (LinearLayout) headerView.findViewById(R.id.ll_offline);

        tv_login= (TextView) headerView.findViewById(R.id.tv_login);
        tv_mycircle_count= (TextView) headerView.findViewById(R.id.tv_mycircle_count);

    }

    /**
     * 组装Ui
     * @param result
     */
    private void buildUI(CircleList result) {
        // The list is cleared before the null check, so a null result or null data leaves the list
        // empty.
        mDataAdapter.getmDataList().clear();
        this.result = result;
        if (result !=  null && result.getData() != null) {
            headerView.setVisibility(View.VISIBLE);
            // A new list replaces the old one, so the rows added below go into a fresh list.
            mDataAdapter.setmDataList(new ArrayList<>());
            // The header has three states: a guest sees the offline panel, a logged-in user with
            // no follows sees the blank panel, and otherwise the title shows the count.
            if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                ll_mycircle_blank.setVisibility(View.GONE);
                ll_offline.setVisibility(View.VISIBLE);
                tv_mycircle_count.setText("我的圈子");

            } else {
                if (result.getData().getFollow() == null || result.getData().getFollow().size() == 0) {
                    ll_mycircle_blank.setVisibility(View.VISIBLE);
                    ll_offline.setVisibility(View.GONE);
                    tv_mycircle_count.setText("我的圈子");

                } else {
                    ll_mycircle_blank.setVisibility(View.GONE);
                    ll_offline.setVisibility(View.GONE);

                    // For example, three followed circles give the title 我的圈子（3） and put those
                    // three rows first.
                    tv_mycircle_count.setText("我的圈子（" + result.getData().getFollow().size() + "）");
                    mDataAdapter.getmDataList().addAll(result.getData().getFollow());
                    adapterCircleList.setMyCircleCount(result.getData().getFollow().size());
                }
            }
            // notifyDataSetChanged is called only when the all-circles list is non-null.
            if (result.getData().getAll() != null) {
                mDataAdapter.getmDataList().addAll(result.getData().getAll());
                notifyDataSetChanged();
            }

            // Resumes image loading after 100 ms in case a scroll paused it during the rebuild.
            lrv_data.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.getInstance().resume();
                }
            }, 100);

        }
    }





    /**
     * Handles both the list request and the join request, and tells them apart by the type of the
     * response entity.
     */
    class PageResponseHandler extends ANetworkResult {

        /**
         * Set only for join requests; null for list loads.
         */
        public CircleItem circle;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // Dismissed for both request types, since a list load may also have a dialog open.
            dialog.dismiss();
            if (o instanceof CircleList) {
                buildUI((CircleList) o);
                lrv_data.refreshComplete();
            } else if (o instanceof CircleJoinRes){
                // The joined circle goes in front of the existing follows: with follows [A, B],
                // joining C gives [C, A, B], and the list is rebuilt locally.
                circle.setIsJoin(true);
                List<CircleItem> newList = new ArrayList<>();
                newList.add(circle);
                if (result.getData().getFollow() != null) {
                    newList.addAll(result.getData().getFollow());

                }
                result.getData().setFollow(newList);
                buildUI(result);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // A list failure shows the message and stops the pull-to-refresh; a join failure
            // reports the message through the dialog.
            if (o instanceof CircleList) {
                showToast(o.msg);
                lrv_data.refreshComplete();
            } else if (o instanceof CircleJoinRes){
                dialog.onDealFailed(o.msg);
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
            lrv_data.refreshComplete();
            // A NetError's own message is shown; any other entity gets the generic network-error
            // string.
            if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            // A timeout is handled like a lost network: the error state, a generic message, and
            // the refresh stopped.
            onNetError();
            showToast(getString(R.string.net_error));
            lrv_data.refreshComplete();
        }
    }

}
