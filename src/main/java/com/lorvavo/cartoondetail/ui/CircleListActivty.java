/*
 * Shows a pull-to-refresh list of circles, lets the user pick one, and hands the choice back to
 * the caller as the activity result. The current choice arrives in the "data" intent extra and
 * goes to the adapter, while the list starts empty and is filled by a forum request. initEvents
 * starts the first load through forceRefresh, and pulling down repeats it; both paths go through
 * loadDatas. The response reaches PageResponseHandler, which either rebuilds the list through
 * buildUI or puts the list screen into a failure or no-network state.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterCircleSelectList;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.CircleList;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class CircleListActivty extends BaseListActivity implements View.OnClickListener{

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_circle_list;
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
    public String getTitleString() {
        return "选择圈子";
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

    /**
     * Returns a listener with an empty body; isHasRightButton returns false for this screen.
     */
    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        };
    }

    @Override
    protected void initConfigs(Bundle saveInstanceState) {
        super.initConfigs(saveInstanceState);
        // Reads the caller's current choice; if the extra is absent this stays null and is passed
        // to the adapter unchanged.
        selectedCircle=(CircleItem)getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        final AdapterCircleSelectList adapterCircleList = new AdapterCircleSelectList(mContext, R.layout.item_mainpage_circle_selecter);
        adapterCircleList.setSelectItem(selectedCircle);
        List<CircleItem> circeItemList = new ArrayList<>();

        adapterCircleList.setmDataList(circeItemList);
        setAdapter(adapterCircleList, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // 设置支持上下拉刷新
        setPullRefreshEnabled(true);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Triggers the first load as soon as events are set up, so the screen fetches data without
        // any user action.
        forceRefresh();

    }

    @Override
    protected void loadDatas(final boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);

        // The request is posted to the list view and runs 50 milliseconds later on the main
        // thread, not inside this call.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without a stored token an empty uid is sent; with one, the uid comes from the
                // saved login info.
                String uid="";
                if(!TextUtils.isEmpty(UserUtils.getToken(mContext))){

                    LoginRes loginRes = UserUtils.getLoginInfo(mContext);
                    uid=loginRes.getData().getUid();
                }
                CommunityModel communityModel = new CommunityModel(mContext);
                // The response is parsed as CircleList and delivered to PageResponseHandler, and
                // the returned handle is kept in requestHandle.
                requestHandle = communityModel.forum(uid,new ResponseHandler(new PageResponseHandler(mContext), CircleList.class));
            }
        }, 50);
    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        loadDatas(false);
    }

    @Override
    protected void forceRefresh() {
        super.forceRefresh();
        loadDatas(false);
    }
    CircleItem selectedCircle;
    @Override
    protected void onListItemClick(RecyclerView.ViewHolder holder, int position) {
        super.onListItemClick(holder, position);
        CircleItem circleItem = (CircleItem)mDataAdapter.getmDataList().get(position);
        Intent intent =new Intent();
        // Uses the same "data" key as the incoming extra, so the caller reads the choice back the
        // same way it passed it in.
        intent.putExtra("data",circleItem);
        setResult(RESULT_OK,intent);
        finish();

    }
    CircleList result;

    class PageResponseHandler extends ANetworkResult {

        public
        CircleItem circle;
        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {

            dialog.dismiss();
            // The dialog closes for any successful entity, but only a CircleList ends the refresh
            // and rebuilds the list.
            if (o instanceof CircleList) {
                lrv_data.refreshComplete();
                CircleList result = (CircleList) o;
                buildUI(result);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (o instanceof CircleList) {
                onDataArrivedFailed();
            }
        }

        @Override
        public void notNetwork() {

            onNetError();

        }

        @Override
        public void notNetwork(BaseEntity baseEntity) {
            super.notNetwork(baseEntity);
            onNetError();
            // A CircleList gets the list's no-network state, a NetError shows its own message, and
            // anything else shows the generic network error string.
            if (baseEntity instanceof CircleList) {
                onDataArrivedWithNoNet();
            } else if (baseEntity instanceof NetError) {


                showToast(baseEntity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            onNetError();
            // A timeout counts as a failure for the list; other entity types only get the generic
            // network error toast.
            if (baseEntity instanceof CircleList) {
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }


        }
    }


    @Override
    public void onClick(View v) {
        //处理多次点击
        if(BaseUtils.isFastDoubleClick()){
            return;
        }
    }

    private void buildUI(CircleList result){
        // The old rows are cleared first, so if result, its data or its list is null, the screen
        // ends up empty and neither onDataArrived nor onDataArrivedEmpty is called.
        mDataAdapter.getmDataList().clear();
        this.result=result;
        if (result != null && result.getData() != null && result.getData().getAll() != null) {
            // The server list replaces the adapter's list: for example, 3 circles lead to
            // onDataArrived, while 0 circles show the blank-list message through
            // onDataArrivedEmpty.
            mDataAdapter.setmDataList(result.getData().getAll());

            notifyDataSetChanged();
            if (mDataAdapter.getmDataList().size() > 0) {


                onDataArrived();
            } else {

                onDataArrivedEmpty(getString(R.string.alert_blank));
            }
        }
    }
}
