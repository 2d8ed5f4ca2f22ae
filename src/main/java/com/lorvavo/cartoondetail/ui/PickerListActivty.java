/*
 * Shows a single-choice list built from a JSON array of PickerValue items sent by the caller, and
 * passes each choice to a PageControler. initConfigs reads the title, the list and the controller
 * key from the intent, or uses a default title, "gender" and an empty list when "type" is absent,
 * then gets the controller from PageControlerFactory. initViews parses the list into
 * AdapterPickerList. A tap selects only the tapped item and passes its value, id, type and
 * controller key to the controller's onRequestStarted.
 */
package com.lorvavo.cartoondetail.ui;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baselibrary.entity.PickerValue;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterPickerList;
import com.lorvavo.cartoondetail.controler.PageControler;
import com.lorvavo.cartoondetail.controler.PageControlerFactory;

import java.util.List;

public class PickerListActivty extends BaseListActivity {

    /**
     * initConfigs sets these: the title shown after the fixed prefix, the raw JSON list, and the
     * key that chooses the PageControler.
     */
    String type;
    String list;
    String controlerType;
    public PageControler pageControler;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_pickerlist;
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

    /**
     * PersionalInfoActivty passes the gender row's title as type, so the header reads the fixed
     * prefix followed by that title.
     */
    @Override
    public String getTitleString() {
        return  "选择" + type;
    }

    @Override
    public String getRightString() {
        return "保存";
    }

    @Override
    public int getRightTitleColorID() {
        return super.getRightTitleColorID();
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
            public void onClick(View v) {

            }
        };
    }

    /**
     * getExtras is used without a null check, so the activity must be started with extras.
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (getIntent().getExtras().containsKey("type")) {
            type = getIntent().getExtras().getString("type");
            controlerType = getIntent().getExtras().getString("controlerType");
            list = getIntent().getStringExtra("value");
        } else {
            type = "标题";
            controlerType = "gender";
            list = "";
        }
        pageControler = PageControlerFactory.getPageControler(mContext, controlerType);
    }

    /**
     * Saves the three fields set in initConfigs under "type", "controlerType" and "list".
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putString("type", type);
        outState.putString("controlerType", controlerType);
        outState.putString("list", list);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Binds before super.initViews, unlike PersionalInfoActivty. fastjson parses the list string
     * into PickerValue items, and pull-to-refresh is turned off for this list.
     */
    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        super.initViews();
        List<PickerValue> pickerValueList = JSONObject.parseArray(list, PickerValue.class);
        AdapterPickerList adapterServiceList = new AdapterPickerList(mContext, R.layout.item_pickerlist);
        adapterServiceList.setmDataList(pickerValueList);
        setAdapter(adapterServiceList, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(false);
    }

    /**
     * Clears the selected flag on every item before setting it on the tapped one, so at most one
     * item is selected. For example, tapping position 1 of the gender list leaves id "0"
     * unselected and id "1" selected. The bundle goes only to the controller, which is checked for
     * null first.
     */
    @Override
    protected void onListItemClick(RecyclerView.ViewHolder holder, int position) {
        super.onListItemClick(holder, position);
        if (!BaseUtils.isFastDoubleClick()) {
            PickerValue pickerValue = (PickerValue) mDataAdapter.getmDataList().get(position);
            for (int i = 0; i < mDataAdapter.getmDataList().size(); i++) {
                ((PickerValue) mDataAdapter.getmDataList().get(i)).setSelected(false);
            }
            pickerValue.setSelected(true);
            notifyDataSetChanged();
            Bundle bundle = new Bundle();
            bundle.putString("value", pickerValue.getValue());
            bundle.putString("id", pickerValue.getId());
            bundle.putString("type", type);
            bundle.putString("controlerType", controlerType);
            if (pageControler != null)
                pageControler.onRequestStarted(bundle);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }
}
