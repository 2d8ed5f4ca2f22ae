/*
 * Shows the chapter list of one cartoon and lets the user open a chapter. initConfigs takes the
 * cartoon and an isReadPage flag from the saved state or the intent extras. initViews binds the
 * views and installs an empty adapter. initEvents wires the two sort toggles and starts loadDatas,
 * whose response is routed through PageResponseHandler into buildUI. The adapter's list is the
 * shared state: buildUI replaces it, the sort toggles reverse it in place, and onListItemClick
 * reads from it by position.
 */
package com.lorvavo.cartoondetail.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterDirectoryList;
import com.lorvavo.cartoondetail.entity.AnthologyRes;
import com.lorvavo.cartoondetail.entity.CartoonItem;
import com.lorvavo.cartoondetail.model.CartoonModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CartoonChapterActivity extends BaseListActivity implements View.OnClickListener {

    @BindView(R.id.headerView)
    View headerView;
    /**
     * Read from the "data" key; its cartoon id is the request key in loadDatas, and it is
     * forwarded whole to the reader.
     */
    CartoonItem cartoonItem;
    /**
     * Chooses what a tap does; Bundle.getBoolean gives false when the key is absent, so the reader
     * is opened by default.
     */
    boolean isReadPage;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.ll_sort_zheng)
    LinearLayout ll_sort_zheng;
    @BindView(R.id.ll_sort_dao)
    LinearLayout ll_sort_dao;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_directorylist;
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
        return "目录";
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
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return null;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // On a fresh start the intent extras stand in for the saved state, so both sources must
        // use the same two keys.
        if (savedInstanceState == null) {
            savedInstanceState = this.getIntent().getExtras();
        }
        cartoonItem = (CartoonItem) savedInstanceState.getSerializable("data");
        isReadPage = savedInstanceState.getBoolean("isReadPage");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Writes the same keys initConfigs reads, so a restored bundle can be used exactly like
        // the launch extras.
        outState.putSerializable("data", cartoonItem);
        outState.putBoolean("isReadPage", isReadPage);
        super.onSaveInstanceState(outState, outPersistentState);
    }


    @Override
    protected void initViews() {
        // Binding must come before initListView, which hides headerView; an unbound field would be
        // null there.
        ButterKnife.bind(this);
        super.initViews();
        initListView();
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        ll_sort_zheng.setOnClickListener(this);
        ll_sort_dao.setOnClickListener(this);
        // The first load runs as soon as the listeners are set, with isNeedDialog false.
        loadDatas(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sort_zheng:
                Collections.reverse(mDataAdapter.getmDataList());
                notifyDataSetChanged();
                ll_sort_dao.setVisibility(View.VISIBLE);
                ll_sort_zheng.setVisibility(View.GONE);
                break;
            case R.id.ll_sort_dao:
                Collections.reverse(mDataAdapter.getmDataList());
                notifyDataSetChanged();
                ll_sort_dao.setVisibility(View.GONE);
                ll_sort_zheng.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // The uid stays empty for a user without a token; a logged-in user sends the uid from the
        // stored login info.
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        CartoonModel model = new CartoonModel(mContext);
        // The reply is parsed as AnthologyRes and handed to PageResponseHandler; the handle is
        // kept in the base class field requestHandle.
        requestHandle = model.anthology(uid,String.valueOf(cartoonItem.getCartoon_id()),"","",
                new ResponseHandler(new PageResponseHandler(mContext), AnthologyRes.class));
    }

    private void initListView() {
        // An empty list is set first so the adapter's list is never null before data arrives; the
        // toggles and buildUI's clear then work on an empty list.
        AdapterDirectoryList adapter = new AdapterDirectoryList(mContext, R.layout.item_cartoon_directory);
        List<AnthologyRes.DataBean> dataBeanList = new ArrayList<>();
        adapter.setmDataList(dataBeanList);
        setAdapter(adapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(false);
        // The header with the total and the sort toggles stays hidden until buildUI has a result.
        headerView.setVisibility(View.GONE);
    }


    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int position) {
        super.onListItemClick(vh, position);
        // The position indexes the current list, which already reflects any reversal, so the
        // tapped row maps to the chapter it shows.
        AnthologyRes.DataBean item = (AnthologyRes.DataBean) mDataAdapter.getmDataList().get(position);
        if (isReadPage) {
            // Opened from the reader: hand the chosen chapter id back
            Intent intent = new Intent();
            intent.putExtra("data", item.getId());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // The reader receives the whole cartoonItem and the tapped chapter's id. finish drops
            // this list from the back stack.
            Intent intent = new Intent(mContext, CartoonReadActivty.class);
            intent.putExtra("data", cartoonItem);
            intent.putExtra("chapter_id", item.getId());
            startActivity(intent);
            finish();
        }
    }


    private void buildUI(AnthologyRes result) {
        headerView.setVisibility(View.VISIBLE);
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        // A null result, null data or zero chapters all give an empty list and a zero total;
        // otherwise the count is the data size, e.g. 12 chapters show "总共12话". In both cases the
        // header is shown.
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            mDataAdapter.setmDataList(new ArrayList<AnthologyRes.DataBean>());
            tv_total.setText("总共0话");
            notifyDataSetChanged();
        } else {
            tv_total.setText("总共" + result.getData().size() + "话");
            mDataAdapter.setmDataList(result.getData());
            notifyDataSetChanged();
        }

        // The final list size decides whether the base class shows the content or its empty-state
        // message.
        if (mDataAdapter.getmDataList().size() > 0) {
            onDataArrived();
        } else {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }
    }

    /**
     * Maps each request outcome to a base-class list state; as an inner class it reaches the
     * activity's list, dialog and toasts.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity respEntity) {
            // Only an AnthologyRes body updates the list; a success body of any other type changes
            // nothing on screen.
            if (respEntity instanceof AnthologyRes) {
                lrv_data.refreshComplete();
                buildUI((AnthologyRes) respEntity);
            }
        }

        @Override
        public void onFail(BaseEntity respEntity) {
            // A typed failure marks the list as failed; any other body shows its message through
            // the base class dialog.
            if (respEntity instanceof AnthologyRes) {
                onDataArrivedFailed();
            } else {
                dialog.onDealFailed(respEntity.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity respEntity) {
            // Network error handling runs first, then the message depends on the body type: an
            // AnthologyRes gets the no-network list state, a NetError shows its own message, and
            // anything else shows the generic one.
            super.notNetwork(respEntity);
            onNetError();
            if (respEntity instanceof AnthologyRes) {
                onDataArrivedWithNoNet();
            } else if (respEntity instanceof NetError) {
                showToast(respEntity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity respEntity) {
            // A timeout is handled like a failure, but any non-AnthologyRes body falls back to the
            // generic network message.
            onNetError();
            if (respEntity instanceof AnthologyRes) {
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }
}
