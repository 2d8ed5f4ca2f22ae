/*
 * Builds a bookshelf screen: a ViewPager with three child fragments (collection, download,
 * history) and a row of three radio tabs that follow each other. An underline view sits under the
 * selected tab. Its position comes from the tabs' window coordinates, which are read once after a
 * short delay. A right-hand top-bar button toggles an edit mode and posts EditorMode events on the
 * default EventBus. Changing pages always leaves edit mode. tabids (set in initConfigs) and the
 * views found in initViews must exist before the delayed runnable in initEvents runs.
 */
package com.lorvavo.cartoondetail.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.lorvavo.baselibrary.ui.BaseListFragment;
import com.lorvavo.cartoon.R;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class FragmentBookshelf extends BaseListFragment {
    FragmentAdapter mFragmentAdapter;
    List<Fragment> mFragmentList;
    RadioButton rb_one;
    RadioButton rb_three;
    RadioButton rb_two;
    RadioGroup rg_maintab;
    /**
     * Maps a radio button id to a page: the index of an id in this list is the page index, in the
     * order rb_one, rb_two, rb_three.
     */
    List<Integer> tabids = new ArrayList();
    View iv_tabLine;

    /**
     * Window [x, y] of each tab, in page order, filled once by the delayed runnable and indexed by
     * page position in onPageSelected.
     */
    List<int[]> xys = new ArrayList();
    ViewPager vp_bookself;

    /**
     * Top-bar hooks: black status and bar, no left button, and a right button that shows a text
     * label with no icon.
     */
    public int getSystemStatusColor() {
        return R.color.black;
    }

    public boolean isSysytemStatusLight() {
        return false;
    }

    public int getTopBarBgColorID() {
        return R.color.black;
    }

    public String getLeftString() {
        return "";
    }

    public int getLeftResID() {
        return 0;
    }

    public int getTitleColorID() {
        return R.color.text_attr_color;
    }

    public String getRightString() {
        return "编辑";
    }

    public int getRightTitleColorID() {
        return R.color.white;
    }

    public int getRightBtnResID() {
        return 0;
    }

    public String getTitleString() {
        return "";
    }

    public boolean isHasLeftButton() {
        return false;
    }

    public boolean isHasRightButton() {
        return true;
    }

    /**
     * Does nothing; isHasLeftButton returns false, so no left button is shown.
     */
    public OnClickListener getLeftClickListener() {
        return new OnClickListener() {
            public void onClick(View v) {
            }
        };
    }

    /**
     * The tag on tv_right holds the edit state, where null means not editing. A click with a null
     * tag sets the tag to true, changes the label and posts mode 1. Any other click clears the
     * tag, restores the label and posts mode 0.
     */
    public OnClickListener getRightClickListener() {
        return new OnClickListener() {
            public void onClick(View v) {
                TextView tv_right = (TextView) FragmentBookshelf.this.mView.findViewById(R.id.tv_right);
                if (tv_right.getTag() == null) {
                    tv_right.setTag(true);
                    tv_right.setText("取消");
                    EditorMode editorMode = new EditorMode();
                    editorMode.mode = 1;
                    EventBus.getDefault().post(editorMode);
                    return;
                }
                // Leaves edit mode; this restores the same label that getRightString supplies at
                // start.
                tv_right.setTag(null);
                tv_right.setText("编辑");
                EditorMode editorMode = new EditorMode();
                editorMode.mode = 0;
                EventBus.getDefault().post(editorMode);
            }
        };
    }

    protected int getContentViewResId() {
        return R.layout.fragment_bookshelf;
    }

    /**
     * The order of these adds fixes the tab-to-page mapping used by both listeners.
     */
    protected void initConfigs() {
        super.initConfigs();
        this.tabids.add(Integer.valueOf(R.id.rb_one));
        this.tabids.add(Integer.valueOf(R.id.rb_two));
        this.tabids.add(Integer.valueOf(R.id.rb_three));
    }

    protected void initViews() {
        super.initViews();
        this.vp_bookself = (ViewPager) this.mView.findViewById(R.id.vp_bookself);
        this.rg_maintab = (RadioGroup) this.mView.findViewById(R.id.rg_maintab);
        this.rb_one = (RadioButton) this.mView.findViewById(R.id.rb_one);
        this.rb_two = (RadioButton) this.mView.findViewById(R.id.rb_two);
        this.rb_three = (RadioButton) this.mView.findViewById(R.id.rb_three);
        this.iv_tabLine = this.mView.findViewById(R.id.iv_tabLine);
        initTabLineWidth();
        this.mFragmentList = new ArrayList();
        FragmentCartoonCollection mFragmentCartoonCollection = new FragmentCartoonCollection();
        this.mFragmentList.add(mFragmentCartoonCollection);
        FragmentCartoonDownload mFragmentCartoonDownload = new FragmentCartoonDownload();
        this.mFragmentList.add(mFragmentCartoonDownload);
        FragmentCartoonHistory mFragmentCartoonHistory = new FragmentCartoonHistory();
        this.mFragmentList.add(mFragmentCartoonHistory);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        this.mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), this.mFragmentList);
        this.vp_bookself.setAdapter(this.mFragmentAdapter);
        this.vp_bookself.setCurrentItem(0);
        // Keeps one page on each side alive; with three pages, selecting the middle one keeps all
        // three loaded.
        this.vp_bookself.setOffscreenPageLimit(1);
    }

    protected void initEvents() {
        super.initEvents();
        // Delayed so the tab buttons are laid out before their positions are read
        this.vp_bookself.postDelayed(new Runnable() {
            public void run() {
                int[] xy = new int[2];
                FragmentBookshelf.this.rb_one.getLocationInWindow(xy);
                FragmentBookshelf.this.xys.add(xy);
                xy = new int[2];
                FragmentBookshelf.this.rb_two.getLocationInWindow(xy);
                FragmentBookshelf.this.xys.add(xy);
                xy = new int[2];
                FragmentBookshelf.this.rb_three.getLocationInWindow(xy);
                FragmentBookshelf.this.xys.add(xy);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) FragmentBookshelf.this.iv_tabLine.getLayoutParams();
                lp.leftMargin = FragmentBookshelf.this.xys.get(0)[0] + ((FragmentBookshelf.this.rb_one.getMeasuredWidth() - FragmentBookshelf.this.getResources().getDimensionPixelSize(R.dimen.w_30)) / 2);
                FragmentBookshelf.this.iv_tabLine.setLayoutParams(lp);
                // 0 is View.VISIBLE; the line is shown only after it has been positioned.
                FragmentBookshelf.this.iv_tabLine.setVisibility(0);
                // Both listeners are set here, after xys has all three entries, so onPageSelected
                // never indexes an empty list.
                FragmentBookshelf.this.rg_maintab.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Jumps to the page for the checked tab without a smooth scroll.
                        FragmentBookshelf.this.vp_bookself.setCurrentItem(FragmentBookshelf.this.tabids.indexOf(Integer.valueOf(checkedId)), false);
                    }
                });
                FragmentBookshelf.this.vp_bookself.setOnPageChangeListener(new OnPageChangeListener() {
                    public void onPageScrollStateChanged(int state) {
                    }

                    public void onPageScrolled(int position, float offset, int offsetPixels) {
                    }

                    public void onPageSelected(int position) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) FragmentBookshelf.this.iv_tabLine.getLayoutParams();
                        // Uses the same centering as the first tab but takes the x of the selected
                        // tab; rb_one's measured width is used for every tab.
                        lp.leftMargin = FragmentBookshelf.this.xys.get(position)[0] + ((FragmentBookshelf.this.rb_one.getMeasuredWidth() - FragmentBookshelf.this.getResources().getDimensionPixelSize(R.dimen.w_30)) / 2);
                        FragmentBookshelf.this.iv_tabLine.setLayoutParams(lp);
                        // Keeps the checked radio button in step when the page changes by swiping.
                        FragmentBookshelf.this.rg_maintab.check(FragmentBookshelf.this.tabids.get(position).intValue());
                        TextView tv_right = (TextView) FragmentBookshelf.this.mView.findViewById(R.id.tv_right);
                        // Any page change resets the edit button and posts mode 0, so the page
                        // that was left does not stay in edit mode.
                        tv_right.setTag(null);
                        tv_right.setText("编辑");
                        EditorMode editorMode = new EditorMode();
                        editorMode.mode = 0;
                        EventBus.getDefault().post(editorMode);
                    }
                });
            }
        }, 20);
    }

    private void initTabLineWidth() {
        // measure(0, 0) passes unspecified specs so that rb_one has a measured width before normal
        // layout.
        this.rb_one.measure(0, 0);
        // The underline is w_30 wide and w_1 tall.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.w_30), getResources().getDimensionPixelSize(R.dimen.w_1));
        this.iv_tabLine.setLayoutParams(lp);
        this.iv_tabLine.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
    }

    /**
     * Serves prebuilt fragment instances from the list built in initViews instead of creating new
     * ones.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList();

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            // Replaces the default empty list with the caller's list, so the page count follows
            // that list.
            this.fragmentList = fragmentList;
        }

        public Fragment getItem(int position) {
            return this.fragmentList.get(position);
        }

        public int getCount() {
            return this.fragmentList.size();
        }
    }

    /**
     * Edit-mode signal posted on the default EventBus: mode 1 enters edit mode and mode 0 leaves
     * it.
     */
    public static class EditorMode {
        public int mode;
    }
}
