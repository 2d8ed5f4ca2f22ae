/*
 * Shows the saved search keywords as a tag cloud and lets the user pick one or clear them all. The
 * tags are read once from LocalUtils when the view is built. Tapping a tag posts a
 * SearchActivty.EventQequestResult carrying that keyword on the default EventBus. Clearing saves a
 * null key and empties the on-screen list. Both actions are ignored while
 * BaseUtils.isFastDoubleClick reports a repeated tap.
 */
package com.lorvavo.cartoondetail.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baselibrary.ui.BaseFragment;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.TagAdapter;
import com.lorvavo.cartoondetail.ui.SearchActivty;
import com.lorvavo.cartoondetail.utils.LocalUtils;
import com.lorvavo.componentlibrary.view.TagCloudLayout;

import java.util.List;

import org.simple.eventbus.EventBus;

public class FragmentSearchHistory extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.lv_tags)
    TagCloudLayout lv_tags;

    TagAdapter groupTagAdapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_search_history;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
    }

    @Override
    protected void initViews() {
        // Binding runs before super.initViews, so the ButterKnife fields are already set when the
        // base setup runs.
        ButterKnife.bind(this, mView);
        super.initViews();
        tv_clear = (TextView) mView.findViewById(R.id.tv_clear);
        lv_tags = (TagCloudLayout) mView.findViewById(R.id.lv_tags);
        initTagLayout();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tv_clear.setOnClickListener(this);
    }


    private void initTagLayout() {
        groupTagAdapter = new TagAdapter(mContext);
        // History is read only here, so keywords saved later do not appear until the view is built
        // again.
        List<String> list=LocalUtils.getAllSearchHistory(mContext);
        groupTagAdapter.setmList(list);
        lv_tags.setAdapter(groupTagAdapter);
        lv_tags.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override public void itemClick(int position) {
                if (!BaseUtils.isFastDoubleClick()) {
                    // The keyword is taken from the adapter's own list at the tapped position, so
                    // the list and the tags must stay in step.
                    String key=(String) groupTagAdapter.getmList().get(position);
                    EventBus.getDefault().post(new SearchActivty.EventQequestResult(key));
                }
            }
        });
    }

    @Override public void onClick(View v) {
        if (!BaseUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.tv_clear:

                    // The stored history is updated with null first, then the in-memory list is
                    // emptied and redrawn so the cloud shows no tags.
                    LocalUtils.saveSearchKey(mContext,null);
                    groupTagAdapter.getmList().clear();
                    groupTagAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }


}
