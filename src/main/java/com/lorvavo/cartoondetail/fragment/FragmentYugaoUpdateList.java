/*
 * Shows a pull-to-refresh list of cartoons from CartoonModel.preparation. The response arrives
 * grouped by date and is flattened into one row per cartoon. initViews installs an empty adapter,
 * initEvents schedules the first refresh, and each load in loadDatas reaches buildUI through
 * PageResponseHandler. Tapping a row opens CartoonDetailActivity for that cartoon, while inner
 * clicks add nothing beyond the base class.
 */
package com.lorvavo.cartoondetail.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.BaseListFragment;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterYugaoUpdate;
import com.lorvavo.cartoondetail.entity.CartoonItem;
import com.lorvavo.cartoondetail.entity.CartoonUpdateRes;
import com.lorvavo.cartoondetail.model.CartoonModel;
import com.lorvavo.cartoondetail.ui.CartoonDetailActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class FragmentYugaoUpdateList extends BaseListFragment {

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
        CartoonModel model = new CartoonModel(mContext);
        // The request takes no user id, and callbacks are routed only by whether the response is a
        // CartoonUpdateRes.
        requestHandle = model.preparation(new ResponseHandler(new PageResponseHandler(mContext), CartoonUpdateRes.class));
    }


    /**
     * 绑定适配器
     */

    private void initListView() {
        // Starts empty; buildUI clears and refills this same list in place instead of replacing
        // it.
        AdapterYugaoUpdate adapter = new AdapterYugaoUpdate(mContext, R.layout.item_cartoon_update);
        List<CartoonUpdateRes.CartoonBean> list = new ArrayList<>();
        adapter.setmDataList(list);
        setAdapter(adapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        super.onListItemClick(viewHolder, position);
        // Rows are the flat CartoonBean entries built in buildUI, so position maps to one cartoon.
        // Only its id and name travel on, in a new CartoonItem under the "data" extra.
        CartoonUpdateRes.CartoonBean item = (CartoonUpdateRes.CartoonBean) mDataAdapter.getmDataList().get(position);

        Intent intent = new Intent(mContext, CartoonDetailActivity.class);
        CartoonItem cartoonItem = new CartoonItem();
        cartoonItem.setCartoon_id(item.getCartoon_id());
        cartoonItem.setCartoon_name(item.getCartoon_name());
        intent.putExtra("data", cartoonItem);
        startActivity(intent);
    }

    @Override
    protected void onListItemInnerClick(View v, Object data, int tag) {
        super.onListItemInnerClick(v, data, tag);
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
     * Each cartoon is stamped with its group's date and appended in order, with the first of a
     * group marked first and the last marked last. In a group of three, index 0 is first, index 2
     * is last and index 1 is neither, while a group of one is both. Groups with a null cartoon
     * list are skipped.
     */
    private void buildUI(CartoonUpdateRes result) {
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if (result != null && result.getData() != null && result.getData().size() != 0) {
            for (CartoonUpdateRes.DataBean item : result.getData()) {
                if (item.getCartoon() != null) {
                    for (int i = 0; i < item.getCartoon().size(); i++) {
                        CartoonUpdateRes.CartoonBean cartoonBean = item.getCartoon().get(i);
                        cartoonBean.setDate(item.getDate());
                        if (i == 0)
                            cartoonBean.setFirstRecord(true);
                        if (i == item.getCartoon().size() - 1) {
                            cartoonBean.setLastRecord(true);
                        }
                        mDataAdapter.getmDataList().add(cartoonBean);
                    }
                }
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
        // Resumes image loading 100 ms later in case a scroll left it paused.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 100);
        // A null or empty response, or groups that hold no cartoons, leave the list empty and lead
        // to onDataArrivedEmpty with alert_blank.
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
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            // A success of any other type only dismisses the dialog.
            if (o instanceof CartoonUpdateRes) {
                lrv_data.refreshComplete();
                buildUI((CartoonUpdateRes) o);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // A failed list load ends the refresh and shows the failed state; any other failure
            // shows the server message through the dialog.
            if (o instanceof CartoonUpdateRes) {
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
            if (o instanceof CartoonUpdateRes) {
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
            if (o instanceof CartoonUpdateRes) {
                lrv_data.refreshComplete();
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
