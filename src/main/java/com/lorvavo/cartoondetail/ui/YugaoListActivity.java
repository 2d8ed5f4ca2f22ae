/*
 * Shows two fragment pages in a ViewPager with a radio-button tab bar and a short underline that
 * moves under the selected tab. Tab ids are listed in initConfigs in page order, so a tab's index
 * in tabids is also its page index. Clicking a tab sets that page, and swiping to a page checks
 * that tab. The underline's positions come from screen coordinates read after a short delay in
 * initEvents, and both listeners are attached only after those coordinates are stored.
 */
package com.lorvavo.cartoondetail.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.fragment.FragmentYugaoFirstDeployList;
import com.lorvavo.cartoondetail.fragment.FragmentYugaoUpdateList;

import java.util.ArrayList;
import java.util.List;

/**
 * 预告列表Activity
 */

public class YugaoListActivity extends BaseListActivity {

    @BindView(R.id.vp_mainpage)
    ViewPager vp_mainpage;
    @BindView(R.id.rg_maintab)
    RadioGroup rg_maintab;
    @BindView(R.id.rb_one)
    RadioButton rb_one;
    @BindView(R.id.rb_two)
    RadioButton rb_two;

    @BindView(R.id.iv_tabLine)
    View iv_tabLine;

    FragmentAdapter mFragmentAdapter;
    List<Fragment> mFragmentList;

    /**
     * Window x,y of each tab button in tab order, filled once the layout has run; entry i is read
     * when page i is selected.
     */
    List<int[]> xys = new ArrayList<>();

    /**
     * Radio button ids in page order: index 0 is rb_one and the first fragment, index 1 is rb_two
     * and the second.
     */
    List<Integer> tabids = new ArrayList<>();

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
    public int getRightBtnResID() {
        return 0;
    }

    @Override
    public String getTitleString() {
        return "";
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
            public void onClick(View view) {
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
    protected int getContentViewResId() {
        return R.layout.activity_yugaolist;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        tabids.add(R.id.rb_one);
        tabids.add(R.id.rb_two);
    }

    @Override
    protected void initViews() {
        // Views are bound before the base setup runs and before initTabLineWidth uses rb_one and
        // iv_tabLine.
        ButterKnife.bind(this);
        super.initViews();

        initTabLineWidth();

        mFragmentList = new ArrayList<>();

        // Fragment order here must match tabids and xys, since all three lists are indexed by the
        // same position.
        FragmentYugaoFirstDeployList homeOneFragment = new FragmentYugaoFirstDeployList();
        Bundle bundle = new Bundle();
        homeOneFragment.setArguments(bundle);
        mFragmentList.add(homeOneFragment);

        FragmentYugaoUpdateList homeTwoFragment = new FragmentYugaoUpdateList();
        Bundle bundle1 = new Bundle();
        homeTwoFragment.setArguments(bundle1);
        mFragmentList.add(homeTwoFragment);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        vp_mainpage.setAdapter(mFragmentAdapter);
        vp_mainpage.setCurrentItem(0);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Waits 20 ms so the tab buttons have been laid out before their window positions are
        // read.
        vp_mainpage.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] itemone = new int[2];
                rb_one.getLocationInWindow(itemone);
                xys.add(itemone);
                int[] itemtwo = new int[2];
                rb_two.getLocationInWindow(itemtwo);
                xys.add(itemtwo);

                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                // Centres the underline under the first tab: the tab's x plus half the gap between
                // button width and underline width. For example, a button at x=100 that is 180 px
                // wide with a 30 px underline gives 100 + (180 - 30) / 2 = 175.
                ll.leftMargin = xys.get(0)[0] + (rb_one.getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.w_30)) / 2;
                iv_tabLine.setLayoutParams(ll);
                iv_tabLine.setVisibility(View.VISIBLE);

                // indexOf maps the checked id to a page: rb_one gives 0 and rb_two gives 1.
                rg_maintab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        //直接修改vp的页面
                        vp_mainpage.setCurrentItem(tabids.indexOf(checkedId));
                    }
                });
                // The listeners are attached inside the delayed task so onPageSelected never runs
                // before xys holds both positions.
                vp_mainpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                        // rb_one's width is used for every tab, so the underline is centred only
                        // while both tabs share one width.
                        ll.leftMargin = xys.get(position)[0] + (rb_one.getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.w_30)) / 2;
                        iv_tabLine.setLayoutParams(ll);

                        // Checking the matching radio button keeps the tab bar in step with
                        // swipes.
                        rg_maintab.check(tabids.get(position));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }, 20);
    }

    private void initTabLineWidth() {
        // measure(0, 0) passes UNSPECIFIED specs so rb_one gets a measured width before layout;
        // the underline is then sized w_30 by w_1 and given a red background.
        rb_one.measure(0, 0);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.w_30), getResources().getDimensionPixelSize(R.dimen.w_1));
        iv_tabLine.setLayoutParams(ll);
        iv_tabLine.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
    }


    /**
     * Serves fragments straight from the list it was given, with the page count equal to the list
     * size, two here.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentList = fragments;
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
