/*
 * Runs a search screen: as the user types, it asks CommunityModel.association for suggestions and
 * shows them in the base class's list; on the keyboard search action or an EventQequestResult it
 * swaps a FragmentSearchResult into fl_content, which otherwise holds FragmentSearchHistory.
 * fl_content and the list lrv_data take turns being visible. The counter liandongSeq ties each
 * suggestion reply to the request that made it, so only the newest reply is drawn. A popup picks
 * the search type, kept as the tag of tv_type (ALL, FORUM or THREAD), which requests and result
 * fragments receive. Searched keywords are moved to the front of the history saved through
 * LocalUtils.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterSearchLiandongList;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.entity.SearchLiandongRes;
import com.lorvavo.cartoondetail.fragment.FragmentSearchHistory;
import com.lorvavo.cartoondetail.fragment.FragmentSearchResult;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.utils.LocalUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivty extends BaseListActivity implements View.OnClickListener {


    @BindView(R.id.fl_content)
    FrameLayout fl_content;
    @BindView(R.id.ll_type)
    LinearLayout ll_type;
    @BindView(R.id.tv_type)
    TextView tv_type;

    @BindView(R.id.cb_check_state)
    CheckBox cb_check_state;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;


    /**
     * Order matters: the popup lists these in this order, and its click handler maps entries 0, 1
     * and 2 to the tags ALL, FORUM and THREAD by comparing against them.
     */
    String[] types = {"全部", "圈子", "话题"};

    /**
     * Last suggestion reply drawn, kept so that changing the type in the popup can refilter it
     * without a new request; stays null until the first reply is drawn.
     */
    SearchLiandongRes result;

    /**
     * Request counter: requestLiandong stamps each handler with the incremented value, and
     * clearing the text or showing results bumps it too, so any reply still in flight no longer
     * matches and is dropped.
     */
    int liandongSeq;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_search;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.black;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return false;
    }

    //toolbar的背景颜色
    @Override
    public int getTopBarBgColorID() {
        return R.color.black;
    }

    //左侧文字
    @Override
    public String getLeftString() {
        return "   ";
    }

    //左侧图标
    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }


    //中间标题的文字颜色
    @Override
    public int getTitleColorID() {
        return R.color.text_attr_color;
    }

    //右侧的文字
    @Override
    public String getRightString() {
        return "";
    }

    //右侧标题的文字颜色
    @Override
    public int getRightTitleColorID() {
        return R.color.color_6dce4d;
    }

    //中间文字
    @Override
    public String getTitleString() {
        return "关于";
    }

    //是否需要左侧按钮
    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    //是否需要右侧按钮
    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        // The back control just closes the screen.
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


    }

    @Override
    protected void initViews() {

        // Binding comes first so the annotated view fields are set before the calls below read
        // them.
        ButterKnife.bind(this);
        super.initViews();
        initListView();
        // Default search type until the user picks one in the popup.
        tv_type.setTag("ALL");
        showHistory();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_type.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box bumps liandongSeq so a late reply for the old text is ignored,
                // empties all three suggestion lists and shows fl_content again in place of the
                // list.
                if (s.toString().length() == 0) {
                    liandongSeq++;

                    AdapterSearchLiandongList adapter = (AdapterSearchLiandongList) mDataAdapter;
                    adapter.setForumList(null);
                    adapter.setThreadList(null);
                    adapter.setUserList(null);
                    notifyDataSetChanged();
                    fl_content.setVisibility(View.VISIBLE);
                    lrv_data.setVisibility(View.GONE);
                } else {
                    // Each edit sends a request; typing a then b gives requests 1 and 2, and if
                    // request 1 answers last its seq no longer equals liandongSeq, so the list
                    // keeps request 2's data.
                    requestLiandong((String) tv_type.getTag(), s.toString());
                }
            }
        });

        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only action id 3 with non-empty text hides the keyboard and opens the result
                // fragment; returning false otherwise leaves the action unconsumed.
                if (actionId == 3) {
                    if (!TextUtils.isEmpty(et_content.getText().toString())) {
                        //隐藏键盘
                        ((InputMethodManager) et_content.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                SearchActivty.this.mContext.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        showResult((String) tv_type.getTag(), et_content.getText().toString());
                        return true;

                    }
                }
                return false;
            }
        });


    }


    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof EventQequestResult) {
            EventQequestResult event = (EventQequestResult) mEvent;
            // Shows results for the received keyword, then moves it to the front of the saved
            // history: with history [a, b, c] and value b, the saved list is [b, a, c]; with no
            // history it is just [b].
            showResult((String) tv_type.getTag(), event.value);
            //保存历史搜索记录
            List<String> list = LocalUtils.getAllSearchHistory(mContext);
            if (list != null && list.contains(event.value)) {
                list.remove(event.value);
            }
            List<String> keys = new ArrayList<>();
            keys.add(event.value);
            if (list != null) {
                keys.addAll(list);
            }
            LocalUtils.saveSearchKey(mContext, keys);
        }
    }

    /**
     * Event carrying a keyword to search; value is both the result fragment's key and the new
     * history entry.
     */
    public static class EventQequestResult {
        public String value;

        public EventQequestResult(String value) {
            this.value = value;
        }
    }

    public static class EventQequestLiandong {

    }

    private void initListView() {
        // Adapter starts with an empty list; afterTextChanged, freshLiandongList and the type
        // popup later cast mDataAdapter back to this type to fill its forum, thread and user
        // lists.
        AdapterSearchLiandongList conditionAdapter = new AdapterSearchLiandongList(mContext, R.layout.item_search_condition);

        List<BaseEntity> conditionList = new ArrayList<>();
        conditionAdapter.setmDataList(conditionList);

        setAdapter(conditionAdapter, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(true);


    }


    @Override
    public void onClick(View v) {
        // Rapid repeat taps, as judged by BaseUtils.isFastDoubleClick, are ignored.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_type:
                showSearchTypeSelectView();
                break;
            case R.id.tv_cancel:
                this.finish();
                break;
        }
    }


    private void requestLiandong(String type, String keyword) {
        CommunityModel model = new CommunityModel(this.mContext);
        SearchActivty.PageResponseHandler handler = new SearchActivty.PageResponseHandler(this.mContext);
        // Pre-increment so the handler's seq equals liandongSeq right after the call; only the
        // latest request can pass the check in onSuccess.
        handler.seq = ++liandongSeq;
        // The request handle is kept in the base class field; the reply is parsed as
        // SearchLiandongRes.
        this.requestHandle = model.association(type, keyword, new ResponseHandler<>(handler, SearchLiandongRes.class));
    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int index) {
        super.onListItemClick(vh, index);
    }


    @Override
    protected void onListItemInnerClick(View v, Object data, int tag) {
        super.onListItemInnerClick(v, data, tag);

        // Whatever is in the search box at tap time is moved to the front of the history, the same
        // way onEventReceive does it.
        String et = et_content.getText().toString();
        List<String> list = LocalUtils.getAllSearchHistory(mContext);
        if (list != null && list.contains(et)) {
            list.remove(et);
        }
        List<String> keys = new ArrayList<>();
        keys.add(et);
        if (list != null) {
            keys.addAll(list);
        }
        LocalUtils.saveSearchKey(mContext, keys);

        // Action 1 opens a circle using the item id as fid, and tag 2 opens a topic using it as
        // pid. Any other tag only updates the history.
        if (tag == 1) {
            //跳转到圈子详情
            SearchLiandongRes.ConditionBean conditionBean = (SearchLiandongRes.ConditionBean) data;

            // The detail screen gets a CircleItem holding only the fid, passed under the extra key
            // data.
            Intent intent = new Intent(mContext, CircleDetailActivty.class);
            CircleItem circleItem = new CircleItem();
            circleItem.setFid(conditionBean.getId());
            intent.putExtra("data", circleItem);
            startActivity(intent);
        } else if (tag == 2) {
            SearchLiandongRes.ConditionBean conditionBean = (SearchLiandongRes.ConditionBean) data;

            // Likewise a MyTopicItem holding only the pid, under the same extra key.
            Intent intent = new Intent(mContext, TopicDetailActivty.class);
            MyTopicItem myTopicItem = new MyTopicItem();
            myTopicItem.setPid(conditionBean.getId());
            intent.putExtra("data", myTopicItem);
            startActivity(intent);
        }
    }


    /**
     * Draws a suggestion reply: caches it for the type popup, shows the list in place of
     * fl_content and passes the typed text to the adapter as the keyword; result.getData() is
     * expected to be non-null, and all three lists are set whatever type is chosen.
     */
    private void freshLiandongList(SearchLiandongRes result) {
        this.result = result;
        fl_content.setVisibility(View.GONE);
        lrv_data.setVisibility(View.VISIBLE);
        AdapterSearchLiandongList adapter = (AdapterSearchLiandongList) mDataAdapter;
        adapter.setKeyword(et_content.getText().toString());
        adapter.setForumList(result.getData().getForum());
        adapter.setThreadList(result.getData().getThread());
        adapter.setUserList(result.getData().getUser());
        notifyDataSetChanged();
    }

    /**
     * Callback for one suggestion request; seq is set by requestLiandong before the request
     * starts.
     */
    class PageResponseHandler extends ANetworkResult {
        public PageResponseHandler(Context context) {
            super(context);
        }

        public Object data;

        int seq;

        @Override
        public void onSuccess(BaseEntity baseEntity) {
            // The dialog is dismissed on every success, but only a SearchLiandongRes whose seq is
            // still current is drawn; stale replies still end the pull-refresh.
            dialog.dismiss();
            if (baseEntity instanceof SearchLiandongRes) {
                SearchLiandongRes response = (SearchLiandongRes) baseEntity;
                if (seq == liandongSeq) {
                    freshLiandongList(response);
                }
                lrv_data.refreshComplete();
            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            // A failed suggestion reply shows its message as a toast; any other entity type is
            // reported through the dialog.
            if (baseEntity instanceof SearchLiandongRes) {
                showToast(baseEntity.msg);
                lrv_data.refreshComplete();
            } else {
                dialog.onDealFailed(baseEntity.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            // Reports the lost network through the base handling and onNetError, ends the refresh,
            // then shows the NetError message or, for other entities, the generic net_error
            // string.
            super.notNetwork(entity);
            onNetError();
            lrv_data.refreshComplete();
            if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        /**
         * 连接超时
         */
        @Override
        public void connectionTimeOut(BaseEntity baseEntity) {
            // A timeout is handled like a lost connection: generic net_error toast and the refresh
            // ends.
            onNetError();
            showToast(getString(R.string.net_error));
            lrv_data.refreshComplete();
        }
    }


    /**
     * Puts FragmentSearchHistory, with an empty argument bundle, into fl_content and hides the
     * list; commitAllowingStateLoss lets the swap run even after the activity state has been
     * saved.
     */
    private void showHistory() {
        fl_content.setVisibility(View.VISIBLE);
        lrv_data.setVisibility(View.GONE);
        FragmentSearchHistory lFragment = new FragmentSearchHistory();
        Bundle bundle = new Bundle();
        lFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, lFragment).commitAllowingStateLoss();
    }

    private void showResult(String type, String key) {
        // Bumping the counter first discards any suggestion reply still in flight, so it cannot
        // bring the list back over the results.
        liandongSeq++;

        lrv_data.setVisibility(View.GONE);
        // The type selector is hidden while results are shown.
        ll_type.setVisibility(View.GONE);

        fl_content.setVisibility(View.VISIBLE);


        FragmentSearchResult lFragment = new FragmentSearchResult();
        Bundle bundle = new Bundle();
        // Type tag and keyword go to the fragment under the keys type and key.
        bundle.putString("type", type);
        bundle.putString("key", key);
        lFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, lFragment).commitAllowingStateLoss();
    }

    /**
     * The one type popup kept, so opening it again first dismisses the previous one.
     */
    PopupWindow popupWindow;

    private void showSearchTypeSelectView() {


        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        View contentView = getLayoutInflater().inflate(R.layout.pop_search_type, null);


        ListView lv_pagenum = (ListView) contentView.findViewById(R.id.lv_pagenum);

        TypeAdapter pageNumAdapter = new TypeAdapter();
        List<String> mList = Arrays.asList(types);
        pageNumAdapter.setList(mList);
        lv_pagenum.setAdapter(pageNumAdapter);
        // The list is sized to fit all rows, then capped at three quarters of the screen: with
        // screenHeight 2000 a 1600 px list is cut to 1500.
        BaseUtils.setListViewHeightBasedOnChildren(lv_pagenum);
        if (lv_pagenum.getLayoutParams().height > screenHeight * 0.75) {
            lv_pagenum.getLayoutParams().height = (int) (screenHeight * 0.75);
        }
        lv_pagenum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row sets the shown text and the matching tag; the tag is what later
                // requests and result fragments receive.
                popupWindow.dismiss();
                String str = (String) mList.get(position);
                tv_type.setText(str);
                if (TextUtils.equals(str, types[0])) {
                    tv_type.setTag("ALL");
                } else if (TextUtils.equals(str, types[1])) {
                    tv_type.setTag("FORUM");
                } else if (TextUtils.equals(str, types[2])) {
                    tv_type.setTag("THREAD");
                }
                //更换type之后重新显示list中的结果


                if (result != null) {


                    // With a cached reply the list is refiltered locally: ALL shows the forum and
                    // thread lists, FORUM only forums, THREAD only threads; the user list is left
                    // as it was.
                    if (TextUtils.equals("ALL", (String) tv_type.getTag())) {
                        AdapterSearchLiandongList adapter = (AdapterSearchLiandongList) mDataAdapter;
                        adapter.setForumList(result.getData().getForum());
                        adapter.setThreadList(result.getData().getThread());
                        notifyDataSetChanged();
                    } else if (TextUtils.equals("FORUM", (String) tv_type.getTag())) {
                        AdapterSearchLiandongList adapter = (AdapterSearchLiandongList) mDataAdapter;
                        adapter.setForumList(result.getData().getForum());
                        adapter.setThreadList(null);
                        notifyDataSetChanged();
                    } else if (TextUtils.equals("THREAD", (String) tv_type.getTag())) {
                        AdapterSearchLiandongList adapter = (AdapterSearchLiandongList) mDataAdapter;
                        adapter.setForumList(null);
                        adapter.setThreadList(result.getData().getThread());
                        notifyDataSetChanged();
                    }
                }
            }
        });

        // Popup width is w_86; its height is the list height plus w_15.
        int width = (int) getResources().getDimensionPixelSize(R.dimen.w_86);
        popupWindow = new PopupWindow(contentView, width, lv_pagenum.getLayoutParams().height + getResources().getDimensionPixelSize(R.dimen.w_15), true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        ll_type.getLocationOnScreen(location);
        //必须测量，否则会获取到0
        ll_type.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centers the popup under ll_type: with ll_type at x 100, measured width 200 and popup
        // width 172, xPos is 100 + 100 - 86 = 114; yPos is its bottom edge plus a w_8 gap.
        int xPos = location[0] + ll_type.getMeasuredWidth() / 2 - width / 2;
        int yPos = location[1] + ll_type.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.w_8);
        popupWindow.showAtLocation(ll_type, Gravity.NO_GRAVITY, xPos, yPos);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    /**
     * Adapter for the type popup rows; getCount treats a null list as empty.
     */
    class TypeAdapter extends BaseAdapter {
        List<String> list;

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Rows are recycled: a new row stores its views in a Holder tag, and a reused row
            // reads them back.
            if (view == null) {
                holder = new Holder();
                view = getLayoutInflater().inflate(R.layout.item_page, null);
                holder.tv_pagenum = (TextView) view.findViewById(R.id.tv_pagenum);
                holder.view_line = (View) view.findViewById(R.id.view_line);


                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            holder.tv_pagenum.setText(String.valueOf(list.get(i)));
            // The row matching the currently shown type text is drawn in color_d92939, the others
            // in white.
            if (TextUtils.equals(tv_type.getText().toString(), list.get(i))) {
                holder.tv_pagenum.setTextColor(getResources().getColor(R.color.color_d92939));
            } else {
                holder.tv_pagenum.setTextColor(getResources().getColor(R.color.white));
            }

            holder.view_line.setBackgroundColor(getResources().getColor(R.color.white));

            // The divider is hidden under the last row only.
            if (i == getCount() - 1) {
                holder.view_line.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }
            return view;
        }

        class Holder {
            TextView tv_pagenum;
            View view_line;
        }
    }
}
