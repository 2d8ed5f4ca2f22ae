/*
 * Shows two FragmentMyTopicList pages, one with type "release" and one with type "reply", in a
 * ViewPager driven by a two-button RadioGroup, with a short line under the checked tab.
 * initConfigs fills tabids, initViews binds views, sizes the line and builds the pages, and
 * initEvents waits for layout before reading tab positions and attaching listeners. Index i in
 * tabids, xys and the fragment list all refer to the same tab, so the three must stay in the same
 * order. The remaining overrides return fixed values for the base activity's status bar and top
 * bar settings.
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
import com.lorvavo.cartoondetail.fragment.FragmentMyTopicList;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的话题列表页面（发布 / 回复）
 */
public class MyTopicListActivty extends BaseActivity {

    @BindView(R.id.vp_mainpage)
    ViewPager vp_mainpage;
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

    FragmentAdapter mFragmentAdapter;
    List<Fragment> mFragmentList;

    /**
     * Window [x, y] of each tab button in page order, empty until the delayed task in initEvents
     * runs, which is also when the listener that reads it is attached.
     */
    List<int[]> xys = new ArrayList<>();
    /**
     * Radio button ids in page order: position 0 is rb_i_deploy and position 1 is rb_i_answer.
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
        // This order must match the order in which fragments are added in initViews.
        tabids.add(R.id.rb_i_deploy);
        tabids.add(R.id.rb_i_answer);
    }

    @Override
    protected void initViews() {
        // Binding runs first so the annotated fields are set before initTabLineWidth and the pager
        // setup below use them.
        ButterKnife.bind(this);
        super.initViews();

        initTabLineWidth();

        mFragmentList = new ArrayList<>();
        FragmentMyTopicList fragment2 = new FragmentMyTopicList();
        Bundle args1 = new Bundle();
        args1.putString("type", "release");
        fragment2.setArguments(args1);
        mFragmentList.add(fragment2);
        FragmentMyTopicList fragment3 = new FragmentMyTopicList();
        Bundle args3 = new Bundle();
        args3.putString("type", "reply");
        fragment3.setArguments(args3);
        mFragmentList.add(fragment3);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        vp_mainpage.setAdapter(mFragmentAdapter);
        // Page 0 is the release list, paired with rb_i_deploy, which is where the tab line is
        // first placed.
        vp_mainpage.setCurrentItem(0);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Tab positions are only known after layout, so wait briefly before reading them
        vp_mainpage.postDelayed(new Runnable() {
            @Override
            public void run() {

                // A fresh array is needed for each button, because xys stores the array reference
                // and would otherwise hold the same array twice.
                int[] tlocation = new int[2];
                rb_i_deploy.getLocationInWindow(tlocation);
                xys.add(tlocation);
                tlocation = new int[2];
                rb_i_answer.getLocationInWindow(tlocation);
                xys.add(tlocation);

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                // Centres the line under the first tab: for a button at x = 40 that is 200 px wide
                // and a w_30 of 30 px, leftMargin = 40 + (200 - 30) / 2 = 125.
                layoutParams1.leftMargin = xys.get(0)[0] + (rb_i_deploy.getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.w_30)) / 2;
                iv_tabLine.setLayoutParams(layoutParams1);
                iv_tabLine.setVisibility(View.VISIBLE);

                // Both listeners are attached only inside this task, so taps and swipes before it
                // runs do not move the line or switch pages.
                rg_maintab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Maps the checked radio id to its page index through tabids.
                        vp_mainpage.setCurrentItem(tabids.indexOf(checkedId));
                    }
                });

                vp_mainpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                        // The first button's width is used for every tab, so the line is centred
                        // only while the tabs are equally wide.
                        layoutParams1.leftMargin = xys.get(position)[0] + (rb_i_deploy.getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.w_30)) / 2;
                        iv_tabLine.setLayoutParams(layoutParams1);
                        // Keeps the radio group in step when the user swipes; RadioGroup ignores a
                        // check of the id already checked, so this and onCheckedChanged do not
                        // call each other in a loop.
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
        // measure(0, 0) passes an UNSPECIFIED spec, giving each view its natural size before
        // layout so getMeasuredWidth already has a value.
        tv_mesure.measure(0, 0);
        rb_i_deploy.measure(0, 0);
        // The line is w_30 wide and w_1 tall; initEvents later reads these same params back and
        // changes only leftMargin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.w_30), getResources().getDimensionPixelSize(R.dimen.w_1));
        iv_tabLine.setLayoutParams(layoutParams);
        iv_tabLine.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));

    }

    /**
     * Serves the prebuilt fragments by position, so the list order set in initViews decides which
     * page each tab shows.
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
