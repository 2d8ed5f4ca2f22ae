/*
 * Lets a signed-in user pick chapters of one cartoon from a four-column grid and queue them for
 * download. initConfigs restores the cartoon id, name, cover and isAddmore flag, initViews builds
 * the grid, and initEvents wires the buttons and calls loadDatas. loadDatas requests the chapter
 * list through CartoonModel, and PageResponseHandler hands a successful AnthologyRes to buildUI.
 * Every item carries a show mode that all handlers share: 0 unchecked, 1 checked, 2 already
 * recorded for this user in the local relation table. The download button stores each checked
 * chapter as waiting and appends its id to that relation row.
 */
package com.lorvavo.cartoondetail.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.github.jdsjlzx.recyclerview.HeaderSpanSizeLookup;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterDirectorySelectList;
import com.lorvavo.cartoondetail.entity.AnthologyRes;
import com.lorvavo.cartoondetail.model.CartoonModel;
import com.lorvavo.commonui.download.bean.DownLoadBean;
import com.lorvavo.commonui.download.executors.DownLoadManager;
import com.lorvavo.commonui.download.bean.UserCartoonRelationBean;
import com.lorvavo.commonui.download.uitl.DataBaseUtil;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The adapter's items are AnthologyRes.DataBean objects, and every handler here casts list entries
 * to that type.
 */
public class CartoonChapterSelectActivity extends BaseListActivity implements View.OnClickListener {

    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.ll_sort_zheng)
    LinearLayout ll_sort_zheng;
    @BindView(R.id.ll_sort_dao)
    LinearLayout ll_sort_dao;

    @BindView(R.id.headerView)
    View headerView;

    @BindView(R.id.rl_status)
    RelativeLayout rl_status;

    @BindView(R.id.ll_check_all)
    LinearLayout ll_check_all;

    @BindView(R.id.cb_check_all)
    CheckBox cb_check_all;

    @BindView(R.id.tv_check_all)
    TextView tv_check_all;

    @BindView(R.id.ll_downall)
    LinearLayout ll_downall;


    /**
     * Restored in initConfigs and used as the key, as a string, for the user-cartoon relation row.
     */
    int cartoon_id;
    String cartoon_name;
    String cover;

    /**
     * Chooses what the download button does after saving: return the queued beans to the caller,
     * or open DownLoadActivity.
     */
    boolean isAddmore;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_directoryselectlist;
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
        return "";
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
        return "选择章节";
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
                CartoonChapterSelectActivity.this.finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return null;
    }

    /**
     * Without saved state the values come from the intent extras, so the caller must supply the
     * keys "id", "cartoon_name", "cover" and "isAddmore"; a missing key yields 0, null or false.
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        cartoon_id = savedInstanceState.getInt("id");
        cartoon_name = savedInstanceState.getString("cartoon_name");
        cover = savedInstanceState.getString("cover");
        isAddmore = savedInstanceState.getBoolean("isAddmore");
    }

    /**
     * Writes the same four keys that initConfigs reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putInt("id", cartoon_id);
        outState.putString("cartoon_name", cartoon_name);
        outState.putString("cover", cover);
        outState.putBoolean("isAddmore", isAddmore);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Binding must come first, because initListView hides headerView and this method then hides
     * tv_total.
     */
    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        super.initViews();
        initListView();

        tv_total.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_sort_zheng.setOnClickListener(this);
        ll_sort_dao.setOnClickListener(this);
        ll_check_all.setOnClickListener(this);
        ll_downall.setOnClickListener(this);
        // The chapter list is requested once, here, with isNeedDiaglog false; pull-to-refresh is
        // disabled in initListView.
        loadDatas(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sort_zheng:
                // Sorting reverses the loaded list in place instead of requesting it again, so
                // repeated taps alternate the order. Only the opposite button stays visible, which
                // keeps the two buttons toggling.
                Collections.reverse(mDataAdapter.getmDataList());
                ((AdapterDirectorySelectList) mDataAdapter).mode = 0;
                notifyDataSetChanged();
                ll_sort_dao.setVisibility(View.VISIBLE);
                ll_sort_zheng.setVisibility(View.GONE);
                break;

            case R.id.ll_sort_dao:
                Collections.reverse(mDataAdapter.getmDataList());
                ((AdapterDirectorySelectList) mDataAdapter).mode = 1;
                notifyDataSetChanged();
                ll_sort_dao.setVisibility(View.GONE);
                ll_sort_zheng.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_check_all:
                // The checkbox is toggled by the row click, and the download button is enabled
                // only when the box ends up checked and the list is not empty.
                cb_check_all.toggle();
                if (cb_check_all.isChecked()) {
                    tv_check_all.setText("取消全选");
                    if (mDataAdapter.getmDataList().size() == 0){
                        ll_downall.setOnClickListener(null);
                    }else {
                        ll_downall.setOnClickListener(this);
                    }
                } else {
                    tv_check_all.setText("全选");
                    ll_downall.setOnClickListener(null);
                }

                // Items with mode 2 keep their mode. For example, modes [0,2,1] become [1,2,1]
                // after checking and [0,2,0] after unchecking.
                for (Object temp_ : mDataAdapter.getmDataList()) {
                    AnthologyRes.DataBean temp = (AnthologyRes.DataBean) temp_;
                    if (temp.getShowMode() != 2) {
                        temp.setShowMode(cb_check_all.isChecked() ? 1 : 0);
                    }
                }
                notifyDataSetChanged();
                break;
            case R.id.ll_downall:

                // Assumes a login record is present; the uid is written into every queued bean and
                // keys the relation row.
                String uid = UserUtils.getLoginInfo(mContext).getData().getUid();

                List<Integer> checkedList = new ArrayList<>();

                ArrayList<DownLoadBean> loadBeanList = new ArrayList<>();

                for (Object temp_ : mDataAdapter.getmDataList()) {
                    AnthologyRes.DataBean temp = (AnthologyRes.DataBean) temp_;
                    // Only mode 1 items are queued, so chapters already recorded (mode 2) are
                    // never added a second time through this path.
                    if (temp.getShowMode() == 1) {
                        DownLoadBean downLoadBean = new DownLoadBean();
                        downLoadBean.chapter_id = temp.getId();
                        downLoadBean.chapter_title = temp.getTitle();
                        downLoadBean.chapter_cover = "";
                        downLoadBean.cartoon_id = cartoon_id;
                        downLoadBean.chapter_cover = "";
                        downLoadBean.uid = uid;
                        downLoadBean.downloadState = DownLoadManager.STATE_WAITING;
                        // Each checked chapter is stored at once as waiting, before the
                        // relation row is updated.
                        DataBaseUtil.insertDown(downLoadBean);

                        checkedList.add(temp.getId());

                        loadBeanList.add(downLoadBean);
                    }
                }

                // With nothing checked, the relation row is left alone and the screen stays open.
                if (checkedList.size() > 0) {

                    UserCartoonRelationBean searchBean = DataBaseUtil.getUserCartoonRelation(uid, String.valueOf(cartoon_id));

                    // An existing row gets the new ids appended to its stored JSON id list, or to
                    // a fresh list when that column is null. Without a row, one is created with
                    // the cartoon name and cover.
                    if (searchBean != null) {
                        JSONArray jsonArray = null;
                        if (searchBean.chapterlist != null) {
                            jsonArray = JSONArray.parseArray(searchBean.chapterlist);
                        } else {
                            jsonArray = new JSONArray();
                        }
                        for (Integer integer : checkedList) {
                            jsonArray.add(integer);
                        }

                        DataBaseUtil.UpdateUserCartoonRelation(uid, String.valueOf(cartoon_id), jsonArray.toJSONString());
                    } else {
                        JSONArray jsonArray = new JSONArray();
                        for (Integer integer : checkedList) {
                            jsonArray.add(integer);
                        }
                        DataBaseUtil.insertUserCartoonRelation(uid, String.valueOf(cartoon_id), cartoon_name, cover, jsonArray.toJSONString());
                    }

                    // In add-more mode the queued beans go back under "list" with RESULT_OK.
                    // Otherwise DownLoadActivity is opened with the name as "title" and the id as
                    // "data". Either way this screen closes.
                    if (isAddmore) {
                        Intent intent = new Intent();
                        intent.putExtra("list", loadBeanList);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent(mContext, DownLoadActivity.class);
                        intent.putExtra("title", cartoon_name);
                        intent.putExtra("data", cartoon_id);
                        startActivity(intent);
                        finish();
                    }

                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A user id is sent only when a token is stored; without one, userid stays empty. The returned
     * handle is kept in requestHandle.
     */
    @Override
    protected void loadDatas(boolean isNeedDiaglog) {
        super.loadDatas(isNeedDiaglog);
        String userid = "";
        String token = UserUtils.getToken(mContext);
        if (!TextUtils.isEmpty(token)) {
            userid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CartoonModel anthologyModel = new CartoonModel(mContext);
        requestHandle = anthologyModel.anthology(userid, String.valueOf(cartoon_id), "", "", new ResponseHandler(new PageResponseHandler(mContext), AnthologyRes.class));
    }

    /**
     * Starts the adapter on an empty list so it has data before the request returns. The grid uses
     * four columns, and the span lookup is built from mLRecyclerViewAdapter and that span count.
     */
    private void initListView() {

        AdapterDirectorySelectList adapterDirectoryList = new AdapterDirectorySelectList(mContext, R.layout.item_cartoon_directory_select);
        List<AnthologyRes.DataBean> modelList = new ArrayList<>();
        adapterDirectoryList.setmDataList(modelList);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);

        setAdapter(adapterDirectoryList, manager);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup(mLRecyclerViewAdapter, manager.getSpanCount()));
        setPullRefreshEnabled(false);
        headerView.setVisibility(View.GONE);
    }

    /**
     * Recomputes the check-all box from all items after the base click handling. Mode 2 items do
     * not count, so [1,2] ticks the box and enables download, while [0,2] clears the box and
     * disables download.
     */
    @Override
    protected void onListItemClick(final RecyclerView.ViewHolder holder, final int position) {
        super.onListItemClick(holder, position);
        boolean isHasChecked = false;
        boolean isAll = true;
        for (Object temp : mDataAdapter.getmDataList()) {
            AnthologyRes.DataBean dataBean = (AnthologyRes.DataBean) temp;
            if (dataBean.getShowMode() == 1) {
                isHasChecked = true;
            } else if (dataBean.getShowMode() == 0) {
                isAll = false;
            }
        }
        cb_check_all.setChecked(isAll);
        if (isHasChecked) {
            ll_downall.setOnClickListener(this);
        } else {
            ll_downall.setOnClickListener(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the old items and resets the footer before filling the list. An empty or null
     * response leaves an empty list and "总共0话" and ends in the empty state.
     */
    private void buildUI(AnthologyRes entity) {
        headerView.setVisibility(View.VISIBLE);
        mDataAdapter.getmDataList().clear();
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        List<AnthologyRes.DataBean> chapterList;
        if (entity == null || entity.getData() == null || entity.getData().size() == 0) {
            chapterList = new ArrayList<>();
            mDataAdapter.setmDataList(chapterList);
            tv_total.setText("总共0话");
            notifyDataSetChanged();
        } else {
            tv_total.setText("总共" + entity.getData().size() + "话");

            String uid = UserUtils.getLoginInfo(mContext).getData().getUid();
            // The ids stored in the relation's JSON chapter list decide which chapters get mode 2.
            // For example, a stored [3,5] marks the chapters with ids 3 and 5.
            UserCartoonRelationBean searchBean = DataBaseUtil.getUserCartoonRelation(uid, String.valueOf(cartoon_id));
            // 已下载的章节设为状态2
            if (searchBean != null && searchBean.chapterlist != null) {
                JSONArray jsonArray = JSONArray.parseArray(searchBean.chapterlist);
                for (AnthologyRes.DataBean dataBean : entity.getData()) {
                    if (jsonArray.contains(dataBean.getId())) {
                        dataBean.setShowMode(2);
                    }
                }
            }

            chapterList = entity.getData();
            mDataAdapter.setmDataList(chapterList);
            notifyDataSetChanged();
        }
        // The list state is chosen from the final item count, so an empty response shows the blank
        // alert.
        if (mDataAdapter.getmDataList().size() > 0) {
            onDataArrived();
        } else {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }
    }


    /**
     * Routes network outcomes. Results typed as AnthologyRes change the list state, and any other
     * entity type only produces a dialog or a toast.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context ctx) {
            super(ctx);
        }

        @Override
        public void onSuccess(BaseEntity T) {
            if (T instanceof AnthologyRes) {
                lrv_data.refreshComplete();
                buildUI((AnthologyRes) T);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            if (entity instanceof AnthologyRes) {
                onDataArrivedFailed();
            } else {
                dialog.onDealFailed(entity.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * Calls onNetError first. It then shows the no-network list state for the chapter request,
         * or a toast with the NetError message or the generic network error text.
         */
        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            // 无网络的情况，请求失败
            onNetError();
            if (entity instanceof AnthologyRes) {
                onDataArrivedWithNoNet();
            } else {
                if (entity instanceof NetError) {
                    showToast(entity.msg);
                } else {
                    showToast(getString(R.string.net_error));
                }
            }
        }

        /**
         * A timeout on the chapter request is shown as a failed load, and any other timeout as a
         * toast.
         */
        @Override
        public void connectionTimeOut(BaseEntity entity) {
            // 连接超时
            onNetError();
            if (entity instanceof AnthologyRes) {
                onDataArrivedFailed();
            } else {
                showToast(getString(R.string.net_error));
            }
        }
    }

}
