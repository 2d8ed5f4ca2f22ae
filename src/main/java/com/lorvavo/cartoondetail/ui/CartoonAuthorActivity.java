/*
 * Lists the authors of a cartoon from a CartoonDetailRes passed in under the "data" extra, with no
 * network request. The object is read in initConfigs and written back in onSaveInstanceState so
 * that a recreated screen can restore it. Its author list goes straight to an
 * AdapterCartoonAuthorList in initListView, and pull-to-refresh stays off because there is nothing
 * to reload.
 */
package com.lorvavo.cartoondetail.ui;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterCartoonAuthorList;
import com.lorvavo.cartoondetail.entity.CartoonDetailRes;

import java.util.List;

public class CartoonAuthorActivity extends BaseListActivity implements View.OnClickListener {


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_cartoon_author;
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
        return "保存";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_6dce4d;
    }

    @Override
    public String getTitleString() {
        return "作者";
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
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        Bundle bundle;
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }
        // The same key is used in onSaveInstanceState, so after recreation the object comes from
        // the saved bundle rather than the intent.
        result=(CartoonDetailRes)bundle.getSerializable("data");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putSerializable("data",result);
        super.onSaveInstanceState(outState, outPersistentState);
    }


    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
    initListView();
    }

    @Override
    protected void initEvents() {
        super.initEvents();

    }

    @Override
    public void onClick(View v) {
        if (BaseUtils.isFastDoubleClick()) {
            // After the double-click guard no view id is handled, so a click here has no further
            // effect.
            return;
        }
    }
    /**
     * Must be set by initConfigs before initListView reads it, and its getData() must be non-null
     * for the author list to be read.
     */
    CartoonDetailRes result;

    private void initListView() {
        AdapterCartoonAuthorList fAdapter = new AdapterCartoonAuthorList(mContext,R.layout.item_cartoon_author_type);
        List<CartoonDetailRes.DataBean.AuthorListBean> list = result.getData().getAuthorList();
        fAdapter.setmDataList(list);
        setAdapter(fAdapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(false);
    }
}
