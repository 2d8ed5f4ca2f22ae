/*
 * Shows a pull-to-refresh list of YugaoIssueRes entries, where tapping an entry opens its url in
 * AppWebViewActivity and two inner buttons either send a want-view request or open the entry's
 * circle. initViews binds the views and installs an empty adapter, and initEvents schedules the
 * first refresh. Each load goes through loadDatas, and its response reaches buildUI through
 * PageResponseHandler. The list load and the want-view call share that handler class, which tells
 * them apart by response type. The want-view call also carries the clicked item in the handler's
 * data field, so the success branch can update that item in place.
 */
package com.lorvavo.cartoondetail.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.BaseListFragment;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterYugaoIssue;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.WantviewRes;
import com.lorvavo.cartoondetail.entity.YugaoIssueRes;
import com.lorvavo.cartoondetail.model.CartoonModel;
import com.lorvavo.cartoondetail.ui.CircleDetailActivty;
import com.lorvavo.commonui.usermoduleui.AppWebViewActivity;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class FragmentYugaoFirstDeployList extends BaseListFragment {

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_yugaolist;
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
        return R.mipmap.icon_back;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    @Override
    public boolean isHasLeftButton() {
        return false;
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
    protected void initConfigs() {
        super.initConfigs();
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this, mView);
        super.initViews();
        initListView();

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Posted on the list view with a 100 ms delay, so the first refresh runs after initEvents
        // has returned.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing();
            }
        }, 100);

    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // uid stays empty when no token is stored, so the list is requested without a user;
        // getLoginInfo is only read while a token exists.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext)))
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        CartoonModel model = new CartoonModel(mContext);
        // requestWantView also writes requestHandle, so it holds only the most recent request.
        requestHandle = model.issue(uid, new ResponseHandler(new PageResponseHandler(mContext), YugaoIssueRes.class));
    }

    /**
     * Callers reach this only when a token exists. id is sent in its String form, and data is the
     * clicked DataBean, which is stored on a fresh handler so that onSuccess updates that same
     * object.
     */
    protected void requestWantView(int id, Object data) {
        showDialog();
        CartoonModel model = new CartoonModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext)))
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = data;
        requestHandle = model.wantview(uid, String.valueOf(id), new ResponseHandler(pageResponseHandler, WantviewRes.class));
    }

    /**
     * 绑定适配器
     */

    private void initListView() {
        // Starts with an empty list so the view can be built before the first response arrives;
        // buildUI later swaps in the response's own list.
        AdapterYugaoIssue adapter = new AdapterYugaoIssue(mContext, R.layout.item_yugaoissue_list);
        List<YugaoIssueRes.DataBean> list = new ArrayList<>();
        adapter.setmDataList(list);
        setAdapter(adapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        super.onListItemClick(viewHolder, position);
        // position indexes the list buildUI last installed, which holds only DataBean entries, so
        // the cast holds for every row.
        YugaoIssueRes.DataBean item = (YugaoIssueRes.DataBean) mDataAdapter.getmDataList().get(position);
        Intent intent = new Intent(mContext, AppWebViewActivity.class);
        intent.putExtra("url", item.getUrl());
        intent.putExtra("title", item.getTitle());
        startActivity(intent);
    }

    @Override
    protected void onListItemInnerClick(View v, Object data, int tag) {
        super.onListItemInnerClick(v, data, tag);
        // tag 1 is the want-view action, and without a token it opens LoginActivity and sends
        // nothing. tag 2 opens CircleDetailActivty with a CircleItem carrying only the entry's
        // fid. Any other tag is ignored.
        YugaoIssueRes.DataBean item = (YugaoIssueRes.DataBean) data;
        if (tag == 1) {
            if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            } else {
                requestWantView(item.getId(), data);
            }
        } else if (tag == 2) {
            Intent intent = new Intent(mContext, CircleDetailActivty.class);
            CircleItem circleItem = new CircleItem();
            circleItem.setFid(item.getFid());
            intent.putExtra("data", circleItem);
            startActivity(intent);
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
        // Image loading stays paused while the list scrolls and is resumed in onLrvStoped.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    /**
     * Clears the rows and resets the footer to Normal. When the response holds at least one entry,
     * the response's list itself becomes the adapter's list, so the next clear empties that list.
     * A null response, null data or an empty list leaves the adapter empty and ends in
     * onDataArrivedEmpty with alert_blank. Image loading is resumed 100 ms later in case a scroll
     * left it paused.
     */
    private void buildUI(YugaoIssueRes result) {
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null && result.getData().size() != 0) {
            mDataAdapter.setmDataList(result.getData());
            notifyDataSetChanged();
        }
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
        if (mDataAdapter.getmDataList().size() > 0) {
            onDataArrived();
        } else {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }
    }

    /**
     * @Description: 网络请求回调处理
     */
    class PageResponseHandler extends ANetworkResult {
        /**
         * Set only by requestWantView; a list-load handler leaves it null, and only the
         * WantviewRes branch reads it.
         */
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            // A WantviewRes is applied locally without reloading: a count of 5 becomes 6 and
            // wantView is set to true.
            if (o instanceof YugaoIssueRes) {
                lrv_data.refreshComplete();
                buildUI((YugaoIssueRes) o);
            } else if (o instanceof WantviewRes) {
                YugaoIssueRes.DataBean item = (YugaoIssueRes.DataBean) data;
                item.setWantViewCount(item.getWantViewCount() + 1);
                item.setWantView(true);
                mDataAdapter.getmDataList();
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // A failed list load ends the refresh and shows the failed state. Any other failed
            // call, such as want-view, shows the server message through the dialog.
            if (o instanceof YugaoIssueRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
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
            // Only a list load switches to the no-network state; other calls toast the NetError's
            // message or the generic net_error text.
            if (o instanceof YugaoIssueRes) {
                lrv_data.refreshComplete();
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError)
                showToast(o.msg);
            else
                showToast(getString(R.string.net_error));
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            // A timed-out list load ends the refresh and shows the failed state, while other calls
            // only toast net_error.
            if (o instanceof YugaoIssueRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
