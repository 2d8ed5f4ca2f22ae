/*
 * Shows search results under two tabs, a radio group over a ViewPager whose two child pages
 * (circle results, then topic results) both get the same "type" and "key" arguments. initConfigs
 * reads the arguments and fixes the tab id order, initViews finds the views, sizes the indicator
 * line and attaches the pager adapter. initEvents waits 20 ms for layout, records each tab's
 * window position in xys, then wires the listeners. From then on, tab checks and page swipes keep
 * each other in step through tabids: a check moves the pager, and a page selection moves the
 * indicator and checks the matching tab.
 */
package com.lorvavo.cartoondetail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.lorvavo.baselibrary.ui.BaseFragment;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchResult extends BaseFragment {
    RadioGroup rg_maintab;
    RadioButton rb_one;
    RadioButton rb_two;
    View iv_tabLine;
    ViewPager vp_mainpage;

    /**
     * Window x/y of each tab, index 0 for rb_one and 1 for rb_two; it stays empty until the
     * delayed runnable in initEvents runs, so indicator positioning must not happen before that.
     */
    List<int[]> xys = new ArrayList<>();
    List<Fragment> mFragmentList;
    FragmentAdapter mFragmentAdapter;
    /**
     * Tab button ids in page order: page i maps to tabids.get(i), and indexOf(id) maps a checked
     * button back to its page.
     */
    List<Integer> tabids = new ArrayList<>();

    String type;
    String key;
    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // The fragment must be created with an arguments bundle, or getArguments() is null here; a
        // missing "type" or "key" just gives null strings that are passed on.
        type = getArguments().getString("type");
        key = getArguments().getString("key");

        // This order must match the order pages are added to mFragmentList in initViews.
        tabids.add(R.id.rb_one);
        tabids.add(R.id.rb_two);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(mView);
        super.initViews();

        rg_maintab = (RadioGroup) mView.findViewById(R.id.rg_maintab);
        rb_one = (RadioButton) mView.findViewById(R.id.rb_one);
        rb_two = (RadioButton) mView.findViewById(R.id.rb_two);

        iv_tabLine = mView.findViewById(R.id.iv_tabLine);

        vp_mainpage = (ViewPager) mView.findViewById(R.id.vp_mainpage);

        initTabLineWidth();

        mFragmentList = new ArrayList<>();
        FragmentSearchCircleResultList circleList = new FragmentSearchCircleResultList();
        // One Bundle instance is given to both child pages.
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("key",key);
        circleList.setArguments(bundle);
        mFragmentList.add(circleList);

        FragmentSearchTopicResultList topicList = new FragmentSearchTopicResultList();
        topicList.setArguments(bundle);
        mFragmentList.add(topicList);

        // The child fragment manager makes the two pages children of this fragment rather than of
        // the activity.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(),mFragmentList);
        vp_mainpage.setAdapter(mFragmentAdapter);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The 20 ms delay lets layout run so getLocationInWindow and getMeasuredWidth give real
        // values; the listeners are attached only inside, so no switch can read xys before it is
        // filled.
        rg_maintab.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] xy = new int[2];
                rb_one.getLocationInWindow(xy);
                xys.add(xy);
                xy = new int[2];
                rb_two.getLocationInWindow(xy);
                xys.add(xy);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                lp.leftMargin = xys.get(0)[0] + (rb_one.getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.w_30)) / 2;
                iv_tabLine.setLayoutParams(lp);
                iv_tabLine.setVisibility(View.VISIBLE);

                rg_maintab.setOnCheckedChangeListener(onCheckedChangeListener);
                vp_mainpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                        // Same centring formula for the selected page; rb_one's measured width is
                        // used for every tab.
                        lp.leftMargin = xys.get(position)[0] + (rb_one.getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.w_30)) / 2;
                        iv_tabLine.setLayoutParams(lp);

                        // Checking the tab fires onCheckedChangeListener, which calls
                        // setCurrentItem with the page that is already current.
                        rg_maintab.check(tabids.get(position));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // "ALL" or "FORUM" opens the circle tab, and any other type, null included, opens
                // the topic tab; this check also drives the first page switch through the
                // listener.
                if (TextUtils.equals("ALL",type)||TextUtils.equals("FORUM",type)){
                    rg_maintab.check(R.id.rb_one);
                }else {
                    rg_maintab.check(R.id.rb_two);
                }
            }
        }, 20);
    }

    private void initTabLineWidth() {
        // measure(0, 0) measures with UNSPECIFIED specs, so rb_one has a measured width before its
        // first layout pass.
        rb_one.measure(0, 0);
        // The line is w_30 wide and w_1 tall; new LinearLayout params are set so the later casts
        // to LinearLayout.LayoutParams hold.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.w_30), getResources().getDimensionPixelSize(R.dimen.w_1));
        iv_tabLine.setLayoutParams(lp);
        iv_tabLine.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
    }
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // On a rapid repeat tap, the tabs are disabled for 200 ms, no switch happens and the
            // checked tab is set back to the page shown.
            if (BaseUtils.isFastDoubleClick()) {
                // The listener is detached while reverting the check so the revert does not
                // re-enter this method.
                rg_maintab.setOnCheckedChangeListener(null);
                rg_maintab.check(tabids.get(vp_mainpage.getCurrentItem()));
                rg_maintab.setOnCheckedChangeListener(onCheckedChangeListener);
                rg_maintab.setEnabled(false);
                rb_one.setEnabled(false);
                rb_two.setEnabled(false);
                rg_maintab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rg_maintab.setEnabled(true);
                        rb_one.setEnabled(true);
                        rb_two.setEnabled(true);
                    }
                }, 200);
                return;
            }
            // 点击切换的时候取消请求
            if(requestHandle!=null){
                requestHandle.cancel(true);
            }
            LinearLayout.LayoutParams lp;
            switch (id) {
                case R.id.rb_one:
                    lp = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                    lp.leftMargin = xys.get(0)[0] + (rb_one.getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.w_30)) / 2;
                    iv_tabLine.setLayoutParams(lp);
                    break;
                case R.id.rb_two:
                    lp = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                    lp.leftMargin = xys.get(1)[0] + (rb_one.getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.w_30)) / 2;
                    iv_tabLine.setLayoutParams(lp);
                    break;
            }
            // Moves the pager to the checked tab's page, which in turn fires onPageSelected for
            // that page.
            vp_mainpage.setCurrentItem(tabids.indexOf(id));
        }
    };
    /**
     * Serves the fragment instances in the given list; getItem returns the stored objects in list
     * order, so page count equals list size.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<>();
        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
