/*
 * Shows a network-loaded cartoon list in two modes: a pager with a zoom transition, which is the
 * starting view, and a sortable vertical list. The top bar's right button switches to the list,
 * and btn_right_list switches back. initEvents starts the request through CartoonModel.index.
 * PageResponseHandler.onSuccess then passes the same CartoonListRes to buildViewpager, which keeps
 * it in result, and to buildList, which sorts cloned items by update time. A popup opened from
 * ll_type_change re-sorts the list by update time or by rating, and ImageLoader is paused while
 * the list scrolls and resumed shortly after loads and mode switches.
 */
package com.lorvavo.cartoondetail.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.BaseListFragment;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterCartoonList;
import com.lorvavo.cartoondetail.entity.CartoonItem;
import com.lorvavo.cartoondetail.entity.CartoonListRes;
import com.lorvavo.cartoondetail.model.CartoonModel;
import com.lorvavo.cartoondetail.ui.CartoonDetailActivity;
import com.lorvavo.cartoondetail.utils.CartoonItemPingfenCompartor;
import com.lorvavo.cartoondetail.utils.CartoonItemUpdateTimeCompartor;
import com.lorvavo.cartoondetail.viewpage.CartoonListPagerAdapter;
import com.lorvavo.cartoondetail.viewpage.ZoomOutPageTransformer;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * @des 漫画列表列表
 */

public class FragmentMain extends BaseListFragment implements View.OnClickListener {


    @BindView(R.id.vp_main)
    ViewPager vp_main;
    @BindView(R.id.ll_type_change)
    LinearLayout ll_type_change;
    @BindView(R.id.tv_title_list)
    TextView tv_title_list;
    @BindView(R.id.pager_layout)
    RelativeLayout pager_layout;
    /**
     * Kept so that opening the sort popup again dismisses the previous one first, and so that the
     * row click listener can close it.
     */
    PopupWindow popupWindow;
    /**
     * Labels of the two sort orders. Index 0 is the default label shown in tv_title_list, and the
     * popup compares the picked label with these entries to choose the update-time or the rating
     * comparator.
     */
    String[] sortTypes = {"更新时间", "评分最高"};
    @BindView(R.id.btn_right_list)
    TextView btn_right_list;

    @BindView(R.id.rl__mode_list)
    RelativeLayout rl__mode_list;
    /**
     * The last response given to buildViewpager; onPageSelected reads its data by page position.
     */
    CartoonListRes result;

    /**
     * Read in onSuccess, where 0 and 1 both build the pager and the list, and any other value
     * builds nothing.
     */
    int mode = 0;


    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_main;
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
        return 0;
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
        return R.color.color_6dce4d;
    }

    @Override
    public int getRightBtnResID() {
        return R.mipmap.icon_cartoon_mode_list;
    }

    @Override
    public int getTitleResID() {
        // The title string comes from the com.github.jdsjlzx library's R class, not from the app's
        // own resources.
        return com.github.jdsjlzx.R.string.app_name;
    }


    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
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

                // Switches to list mode: it hides the ll_top bar and the pager and shows the mode
                // bar and the list. Image loading is resumed 50 ms later, so loads paused by an
                // earlier scroll start again.
                mView.findViewById(R.id.ll_top).setVisibility(View.GONE);
                mView.findViewById(R.id.rl__mode_list).setVisibility(View.VISIBLE);
                lrv_data.setVisibility(View.VISIBLE);
                pager_layout.setVisibility(View.GONE);
                lrv_data.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.getInstance().resume();
                    }
                }, 50);
            }
        };
    }


    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this, mView);
        isNeedCancelRequest = false;

        // The list starts under the update-time label, which matches the order that buildList
        // applies.
        tv_title_list.setText(sortTypes[0]);

        initListView();
        pager_layout.measure(0, 0);
        // The pager is sized from the screen by fixed ratios, with integer division. For example,
        // a 1080x1920 screen gives 1080*304/360 = 912 wide and 1920*488/640 = 1464 high.
        int width = screenWidth * 304 / 360;
        int height = screenHeight * 488 / 640;
        vp_main.getLayoutParams().width = width;
        vp_main.getLayoutParams().height = height;


        // Pager mode is the starting view; the list stays hidden until the right top-bar button is
        // pressed.
        lrv_data.setVisibility(View.GONE);
        pager_layout.setVisibility(View.VISIBLE);


    }

    @Override
    protected void initEvents() {
        super.initEvents();
        rl__mode_list.setOnClickListener(this);
        btn_right_list.setOnClickListener(this);
        ll_type_change.setOnClickListener(this);
        // The only request started here runs once the listeners are set, so the pager and the list
        // fill only when PageResponseHandler receives the response.
        loadDatas(false);
    }

    /**
     * Installs an AdapterCartoonList with an empty list through the base setAdapter, so
     * mDataAdapter exists before buildList replaces its data. Pull-to-refresh is turned off.
     */
    private void initListView() {


        AdapterCartoonList adapterActivityList = new AdapterCartoonList(mContext, R.layout.item_cartoon_list_paper);
        List<CartoonItem> dataBeanList = new ArrayList<>();
        adapterActivityList.setmDataList(dataBeanList);
        setAdapter(adapterActivityList, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setPullRefreshEnabled(false);

    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        // The base version runs first. The handle from CartoonModel.index is kept in
        // requestHandle, and the response is parsed as CartoonListRes before it reaches
        // PageResponseHandler.
        super.loadDatas(isNeedDialog);

        CartoonModel model = new CartoonModel(mContext);
        requestHandle = model.index(new ResponseHandler(new PageResponseHandler(mContext), CartoonListRes.class));
    }

    @Override
    public void onClick(View v) {
        // Clicks that BaseUtils.isFastDoubleClick reports as rapid repeats return before any
        // branch runs.
        if (!BaseUtils.isFastDoubleClick()) {

        } else {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_type_change:
                showSearchSortType();
                break;
            case R.id.btn_right_list:
                // Switches back to pager mode, which reverses the right top-bar button's listener,
                // with the same delayed ImageLoader resume.
                lrv_data.setVisibility(View.GONE);
                pager_layout.setVisibility(View.VISIBLE);
                mView.findViewById(R.id.ll_top).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.rl__mode_list).setVisibility(View.GONE);
                lrv_data.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.getInstance().resume();
                    }
                }, 50);

                break;

        }
    }


    @Override
    protected void onLrvScrolled(int dx, int dy) {
        super.onLrvScrolled(dx, dy);
        // Any list scroll pauses image loading, and onLrvStoped resumes it, so no new image loads
        // start while the list is moving.
        ImageLoader.getInstance().pause();

    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    private void buildViewpager(CartoonListRes cartoonListRes) {
        // Stores the response in result and fills the pager. onPageSelected indexes
        // result.getData() by page position, so the data must be non-null and must line up with
        // the adapter's pages.
        onDataArrived();
        result = cartoonListRes;

        final CartoonListPagerAdapter pagerAdapter = new CartoonListPagerAdapter(mContext, result.getData());
        // Keeps two pages on each side of the current page in memory.
        vp_main.setOffscreenPageLimit(2);

        // Passing true reverses the drawing order of the pages, while ZoomOutPageTransformer
        // scales them during swipes.
        vp_main.setPageTransformer(true, new ZoomOutPageTransformer());

        vp_main.setAdapter(pagerAdapter);

        // Touches on pager_layout outside the narrower pager are forwarded to vp_main, so swiping
        // in the side area still turns pages.
        pager_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return vp_main.onTouchEvent(event);
            }
        });

        vp_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                CartoonItem item = (CartoonItem) result.getData().get(pos);
                TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
                // On every page change the title view is set to the app name from the jdsjlzx R
                // class.
                tv_title.setText(getResources().getString(com.github.jdsjlzx.R.string.app_name));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void buildList(CartoonListRes result) {
        // Copies the response items into a new list, cloning each one. Sorting this list therefore
        // never reorders result.getData(), which the pager indexes by position.
        if (result.getData() != null) {
            List<CartoonItem> newList = new ArrayList<>();
            for (CartoonItem item : result.getData()) {
                newList.add(item.clone());
            }
            mDataAdapter.setmDataList(newList);
            // The sort uses CartoonItemUpdateTimeCompartor, the order named by the default label.
            Collections.sort(mDataAdapter.getmDataList(), new CartoonItemUpdateTimeCompartor());
            notifyDataSetChanged();

        } else {
            // Null data empties the existing list rather than replacing it, which leads to the
            // empty-state branch below.
            mDataAdapter.getmDataList().clear();
            notifyDataSetChanged();
        }


        // Image loading resumes 50 ms later, after the adapter change has been posted to the list.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 50);

        // A result with zero items or with null data shows the alert_blank message instead of the
        // list.
        if (mDataAdapter.getmDataList().size() > 0) {
            onDataArrived();
        } else {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }
    }


    @Override
    protected void onListItemClick(RecyclerView.ViewHolder vh, int position) {
        // Opens CartoonDetailActivity with the item and the disk-cache path of its cover, resized
        // through an x-oss-process query. The width is 313/360 of the screen and the height keeps
        // a 303:329 ratio. For a 1080-wide screen this gives 1080*313/360 = 939 and 939*329/303 =
        // 1019, after truncation.
        super.onListItemClick(vh, position);
        int itemWidth = screenWidth * 313 / 360;
        int imageHight = itemWidth * 329 / 303;
        CartoonItem cartoonItem = (CartoonItem) mDataAdapter.getmDataList().get(position);
        String url = cartoonItem.getCover() + "?x-oss-process=image/resize,m_fill,h_" + imageHight + ",w_" + itemWidth + ",limit_0";
        Intent intent = new Intent(mContext, CartoonDetailActivity.class);
        intent.putExtra("data", cartoonItem);
        intent.putExtra("bg_url", ImageLoader.getInstance().getDiscCache().get(url).getPath());
        mContext.startActivity(intent);
    }

    @Override
    protected void onListItemInnerClick(View v, Object item, int tag) {
        super.onListItemInnerClick(v, item, tag);
    }

    /**
     * Shows a popup listing the sort labels, with the current label highlighted. Picking a
     * different label re-sorts the list in place and refreshes it, while picking the current label
     * only closes the popup.
     */
    private void showSearchSortType() {
        if (popupWindow != null) {
            // Any earlier popup is closed before a new one is built, so at most one popup is shown
            // at a time.
            popupWindow.dismiss();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_mode_type, null);
        ListView lv_pagenum = (ListView) view.findViewById(R.id.lv_pagenum);
        TypeAdapter pageNumAdapter = new TypeAdapter();
        pageNumAdapter.setCheckedValue(tv_title_list.getText().toString());
        final List<String> list = Arrays.asList(sortTypes);
        pageNumAdapter.setList(list);
        lv_pagenum.setAdapter(pageNumAdapter);
        // The list height is first set to fit all rows and then capped at 75% of the screen, for
        // example 1440 px on a 1920 px screen. The popup height below is this value plus w_15.
        BaseUtils.setListViewHeightBasedOnChildren(lv_pagenum);
        if (lv_pagenum.getLayoutParams().height > screenHeight * 0.75) {
            lv_pagenum.getLayoutParams().height = (int) (screenHeight * 0.75);
        }
        lv_pagenum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                String type = list.get(position);
                if (!TextUtils.equals(tv_title_list.getText().toString(), type)) {
                    tv_title_list.setText(type);

                    if (TextUtils.equals(type, sortTypes[0])) {
                        // Lists with zero or one item are left unchanged, since there is nothing
                        // to reorder.
                        if (mDataAdapter.getmDataList() != null && mDataAdapter.getmDataList().size() > 1) {
                            Collections.sort(mDataAdapter.getmDataList(), new CartoonItemUpdateTimeCompartor());
                            notifyDataSetChanged();
                        }
                    } else if (TextUtils.equals(type, sortTypes[1])) {
                        if (mDataAdapter.getmDataList() != null && mDataAdapter.getmDataList().size() > 1) {
                            Collections.sort(mDataAdapter.getmDataList(), new CartoonItemPingfenCompartor());
                            notifyDataSetChanged();
                        }
                    }


                }
            }
        });
        int popWidth = getResources().getDimensionPixelSize(R.dimen.w_86);
        // The true argument makes the popup focusable. Together with outside-touchable and the
        // background drawable set next, this lets a touch outside the popup dismiss it.
        popupWindow = new PopupWindow(view, popWidth, lv_pagenum.getLayoutParams().height + getResources().getDimensionPixelSize(R.dimen.w_15), true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] pos = new int[2];
        ll_type_change.getLocationOnScreen(pos);
        ll_type_change.measure(0, 0);// 必须测量　否则宽高获取为0
        // Centres the popup under ll_type_change, w_8 below it. For example, a view at x 100 that
        // is 200 wide, with popWidth 172, gives xPos = 100 + 100 - 86 = 114.
        int xPos = pos[0] + ll_type_change.getMeasuredWidth() / 2 - popWidth / 2;
        int yPos = pos[1] + ll_type_change.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.w_8);
        // A gravity of 0 places xPos and yPos from the top-left corner of the window.
        popupWindow.showAtLocation(ll_type_change, 0, xPos, yPos);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {


            }
        });


    }

    /**
     * Adapter for the sort popup rows. Each row shows one label, highlighted when it equals
     * checkedValue, with a divider under every row except the last.
     */
    class TypeAdapter extends BaseAdapter {
        public String getCheckedValue() {
            return checkedValue;
        }

        public void setCheckedValue(String checkedValue) {
            this.checkedValue = checkedValue;
        }

        public String checkedValue;

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        List<String> list;

        @Override
        public int getCount() {
            // A null list yields zero rows; getItem and getView rely on setList having been
            // called.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through the tag holder, so the text colour and the divider
            // visibility are set on every call; otherwise a reused row would keep its old state.
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_page, null);
                holder.tv_pagenum = (TextView) convertView.findViewById(R.id.tv_pagenum);
                holder.view_line = convertView.findViewById(R.id.view_line);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_pagenum.setText(String.valueOf(list.get(position)));
            // A null or empty checkedValue highlights no row.
            if (!TextUtils.isEmpty(checkedValue) && TextUtils.equals(checkedValue, list.get(position))) {
                holder.tv_pagenum.setTextColor(getResources().getColor(R.color.color_d92939));
            } else {
                holder.tv_pagenum.setTextColor(getResources().getColor(R.color.color_a7a7a7));
            }

            holder.view_line.setBackgroundColor(getResources().getColor(R.color.color_222222));
            if (position == getCount() - 1) {
                holder.view_line.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class Holder {
            TextView tv_pagenum;
            View view_line;
        }
    }


    /**
     * Handles the index response. Outcomes for CartoonListRes drive the list's data, empty, failed
     * and no-network states, while other types fall back to the dialog or a toast.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {

            // The loading dialog is dismissed first, whatever the response type.
            dialog.dismiss();

            if (o instanceof CartoonListRes) {
                // Each build branch runs buildViewpager first, so result is set before buildList.
                // The pager's onDataArrived is then followed by buildList's own data-or-empty
                // call.
                if (mode == 0) {
                    buildViewpager((CartoonListRes) o);
                    buildList((CartoonListRes) o);
                } else if (mode == 1) {
                    buildViewpager((CartoonListRes) o);
                    buildList((CartoonListRes) o);
                }
            }

        }

        @Override
        public void onFail(BaseEntity o) {
            // A failed list response shows the list failure state; any other type shows its msg
            // through the dialog.
            if (o instanceof CartoonListRes) {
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
            // The base handling runs first, then onNetError. After that, a list response shows the
            // no-network list state and a NetError shows a toast.
            super.notNetwork(o);
            onNetError();
            if (o instanceof CartoonListRes) {
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError) {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            // Handles a timeout like notNetwork(BaseEntity), but without calling the superclass
            // first.
            onNetError();
            if (o instanceof CartoonListRes) {
                onDataArrivedWithNoNet();
            } else if (o instanceof NetError) {
                showToast(getString(R.string.net_error));
            }
        }
    }


}
