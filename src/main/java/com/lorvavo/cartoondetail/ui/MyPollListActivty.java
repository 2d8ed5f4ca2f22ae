/*
 * Shows two poll lists in a ViewPager with a radio-button tab bar above it. Page 0, "我发起的", is a
 * FragmentMyPollList with type "poll". Page 1, "我参与的", is one with type "pollvoter". Tabs and
 * pages are linked through tabids, which lists the radio ids in page order. A red underline view
 * is moved under the selected tab using each button's window x-position, stored in xys. Those
 * positions are recorded 20 ms after initEvents, and only then are the tab and page listeners
 * attached, so switching tabs does nothing until that delay has passed.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.fragment.FragmentMyPollList;

import java.util.ArrayList;
import java.util.List;

public class MyPollListActivty extends BaseActivity {

    @BindView(R.id.rg_maintab)
    RadioGroup rg_maintab;
    @BindView(R.id.rb_i_deploy)
    RadioButton rb_i_deploy;
    @BindView(R.id.rb_i_answer)
    RadioButton rb_i_answer;
    @BindView(R.id.iv_tabLine)
    View iv_tabLine;
    @BindView(R.id.tv_mesure)
    TextView tv_mesure;


    @BindView(R.id.vp_mainpage)
    ViewPager vp_mainpage;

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
        return 0;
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

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_mytopiclist;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // The order here must match page order. indexOf turns a checked radio id into a page
        // index, and get(position) turns a page index back into a radio id.
        tabids.add(R.id.rb_i_deploy);
        tabids.add(R.id.rb_i_answer);
    }

    List<Fragment> mFragmentList;
    FragmentAdapter mFragmentAdapter;

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        super.initViews();

        rb_i_deploy.setText("我发起的");
        rb_i_answer.setText("我参与的");

        // Sizes the underline before the pager is built. It stays hidden until the delayed
        // runnable places it.
        initTabLineWidth();

        mFragmentList = new ArrayList<>();
        FragmentMyPollList fragmentMyCommentList = new FragmentMyPollList();

        Bundle bundle = new Bundle();
        bundle.putString("type", "poll");
        fragmentMyCommentList.setArguments(bundle);

        mFragmentList.add(fragmentMyCommentList);

        FragmentMyPollList fragmentMyCommentList1 = new FragmentMyPollList();

        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "pollvoter");
        fragmentMyCommentList1.setArguments(bundle1);

        mFragmentList.add(fragmentMyCommentList1);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        vp_mainpage.setAdapter(mFragmentAdapter);
        vp_mainpage.setCurrentItem(0);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Delayed so the buttons have been laid out and report their real window positions when
        // read.
        vp_mainpage.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] xy = new int[2];
                rb_i_deploy.getLocationInWindow(xy);
                xys.add(xy);
                xy = new int[2];
                rb_i_answer.getLocationInWindow(xy);
                xys.add(xy);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                // Centres the underline under the first tab: leftMargin = x + (buttonWidth - w_30)
                // / 2. Example: with x = 0, a 200 px button and w_30 = 30 px, the margin is 85.
                lp.leftMargin = xys.get(0)[0] + (rb_i_deploy.getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.w_30)) / 2;
                iv_tabLine.setLayoutParams(lp);
                iv_tabLine.setVisibility(View.VISIBLE);

                rg_maintab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Switches to the page whose position matches the checked button's index
                        // in tabids.
                        vp_mainpage.setCurrentItem(tabids.indexOf(checkedId));
                    }
                });

                vp_mainpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                        // The same centring formula, using the selected page's recorded x. The
                        // first button's width is used for both tabs.
                        lp.leftMargin = xys.get(position)[0] + (rb_i_deploy.getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.w_30)) / 2;
                        iv_tabLine.setLayoutParams(lp);
                        // Keeps the radio selection in step when the user swipes between pages.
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
        // measure(0, 0) passes an unspecified size spec, so each view gets its content-based size
        // before layout.
        tv_mesure.measure(0, 0);
        rb_i_deploy.measure(0, 0);
        // The underline is w_30 wide and w_1 tall.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.w_30), getResources().getDimensionPixelSize(R.dimen.w_1));
        iv_tabLine.setLayoutParams(lp);
        iv_tabLine.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
    }

    /**
     * Holds one [x, y] window position per tab, added in tab order by the delayed runnable in
     * initEvents. The list index equals the page position.
     */
    List<int[]> xys = new ArrayList<>();

    List<Integer> tabids = new ArrayList<>();

    /**
     * Serves a fixed list of fragments. getItem(i) returns the i-th fragment, and getCount returns
     * the list size.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            // Replaces the empty list created at declaration with the caller's list.
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

}
