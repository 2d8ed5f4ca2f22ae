/*
 * Hosts three child fragments in a ViewPager below a three-button radio tab bar with a short red
 * underline, and wires the top bar's search and edit buttons. initConfigs records the tab ids in
 * page order, and initViews binds the views, sizes the underline and attaches the pager adapter.
 * initEvents waits briefly for layout and then reads each tab's window position into xys. After
 * that, tab taps move the pager, and page changes move the underline and check the matching tab,
 * so tabids, xys and mFragmentList must share one order. The edit button captures the window into
 * a static bitmap before opening AddActivty.
 */
package com.lorvavo.cartoondetail.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baselibrary.ui.BaseListFragment;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.CartoonApplication;
import com.lorvavo.cartoondetail.ui.AddActivty;
import com.lorvavo.cartoondetail.ui.SearchActivty;

import java.util.ArrayList;
import java.util.List;

public class FragmentCommunity extends BaseListFragment
{
    @Override
    protected int getContentViewResId() { return R.layout.fragment_community; }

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
        return R.mipmap.icon_search;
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
        return R.mipmap.icon_edit;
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
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search page opens only when isFastDoubleClick reports no rapid repeat tap.
                if (!BaseUtils.isFastDoubleClick())
                {
                    Intent intent = new Intent(mContext,SearchActivty.class);
                    startActivity(intent);
                }
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtils.isFastDoubleClick())
                {
                    // The previous capture is recycled before being replaced, so
                    // CartoonApplication.bmp holds at most one; it becomes null if the capture
                    // fails.
                    if (CartoonApplication.bmp != null)
                    {
                        CartoonApplication.bmp.recycle();
                    }
                    // mContext is used as an Activity here; the decor view covers the whole
                    // window, top bar included.
                    CartoonApplication.bmp = getViewBitmap(mContext.getWindow().getDecorView());

                    Intent intent = new Intent(mContext, AddActivty.class);
                    Bundle bundle = new Bundle();
                    // The bundle is empty; the capture is left in the static field and not put in
                    // the intent.
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        };
    }

    @BindView(R.id.tv_mesure)
    TextView tv_mesure;
    @BindView(R.id.vp_community)
    ViewPager vp_community;
    @BindView(R.id.rg_maintab)
    RadioGroup rg_maintab;
    @BindView(R.id.rb_recommend)
    RadioButton rb_recommend;
    @BindView(R.id.rb_follow)
    RadioButton rb_follow;
    @BindView(R.id.rb_circle)
    RadioButton rb_circle;
    @BindView(R.id.iv_tabLine)
    View iv_tabLine;

    FragmentAdapter mFragmentAdapter;
    List<Fragment> mFragmentList;
    /**
     * xys holds each tab's window position in page order once layout has happened; tabids maps a
     * page index to its radio button id and back.
     */
    List<int[]> xys = new ArrayList<>();
    List<Integer> tabids = new ArrayList<>();

    @Override
    protected void initConfigs() {
        super.initConfigs();

        tabids.add(R.id.rb_recommend);
        tabids.add(R.id.rb_follow);
        tabids.add(R.id.rb_circle);
    }

    @Override
    protected void initViews() {
        // Binding comes first so the @BindView fields are set before initTabLineWidth and the
        // pager setup use them.
        ButterKnife.bind(this,mView);

        super.initViews();

        initTabLineWidth();

        mFragmentList = new ArrayList<>();
        mFragmentList.add(new FragmentMainRecommend());
        mFragmentList.add(new FragmentMainFollow());
        mFragmentList.add(new FragmentMainCircle());
        // Pages are added through this fragment's child fragment manager, not the activity's
        // manager.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList);
        vp_community.setAdapter(mFragmentAdapter);
        // The pager starts on the first page, which matches the tab checked at the end of
        // initEvents.
        vp_community.setCurrentItem(0);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Positions are read in a 20 ms delayed post, since getLocationInWindow only gives real
        // coordinates after the tabs are laid out.
        vp_community.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] xy = new int[2];
                rb_recommend.getLocationInWindow(xy);
                xys.add(xy);
                xy = new int[2];
                rb_follow.getLocationInWindow(xy);
                xys.add(xy);
                xy = new int[2];
                rb_circle.getLocationInWindow(xy);
                xys.add(xy);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                // The underline is centred under a tab by adding half the spare width to the tab's
                // x; for a tab at x 0 that is 200 px wide and a 60 px line, leftMargin is 70.
                // Every tab uses rb_recommend's width.
                lp.leftMargin = xys.get(0)[0] + (rb_recommend.getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.w_30)) / 2;
                iv_tabLine.setLayoutParams(lp);
                iv_tabLine.setVisibility(View.VISIBLE);

                rg_maintab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int id) {
                        // The pager jumps to the tapped tab's index without animation.
                        vp_community.setCurrentItem(tabids.indexOf(id), false);
                    }
                });

                vp_community.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float offset, int offsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                        // Selecting a page moves the underline to that tab and checks its radio
                        // button, so swipes and taps stay in step.
                        lp.leftMargin = xys.get(position)[0] + (rb_recommend.getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.w_30)) / 2;
                        iv_tabLine.setLayoutParams(lp);
                        rg_maintab.check(tabids.get(position));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // Checking the first tab fires the listener set above, which selects page 0.
                rb_recommend.setChecked(true);
            }
        },20);
    }

    private void initTabLineWidth(){
        // measure(0,0) measures with an unspecified size, so measured widths exist before layout.
        tv_mesure.measure(0,0);
        rb_recommend.measure(0,0);
        // The line is w_30 wide and w_1 tall, coloured with the platform's light red.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.w_30), getResources().getDimensionPixelSize(R.dimen.w_1));
        iv_tabLine.setLayoutParams(lp);
        iv_tabLine.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
    }

    private Bitmap getViewBitmap(View v) {
        // Focus and pressed state are cleared so they do not show in the capture.
        v.clearFocus();
        v.setPressed(false);

        // The view's cache setting and cache background colour are saved here and restored after
        // the copy.
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);

        // A non-zero old background colour means an existing cache was drawn on that colour, so it
        // is dropped and rebuilt on the transparent one.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            Log.e("Folder", "failed getViewBitmap(" + v + ")",
                    new RuntimeException());
            return null;
        }

        // The cache bitmap is copied before destroyDrawingCache releases it, so the returned
        // bitmap stays valid.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**************************************ViewPagerAdapter*******************************************/
    class FragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the list's existing instances rather than new ones, and the page count
            // follows the list size.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
