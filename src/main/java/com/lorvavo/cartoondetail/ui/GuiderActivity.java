/*
 * Guide screen with a ViewPager over guideImages and a row of dot views beneath it. initViews
 * builds one dot per image and attaches GuidePagerAdapter, whose page count also comes from
 * guideImages, so dots and pages always match. showPage highlights the current dot and shows the
 * start button only on the last page; the page-change listener calls it on every swipe. Tapping
 * start opens MainPageActivity and finishes this screen, so back does not return here.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.cartoon.R;

/**
 * 引导页：几页引导图，下方圆点指示当前页，最后一页显示开始按钮，点击进入首页。
 */
public class GuiderActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.guide_viewpager)
    ViewPager guide_viewpager;
    @BindView(R.id.guide_ll_point)
    LinearLayout guide_ll_point;
    @BindView(R.id.guide_start)
    ImageButton guide_start;

    /**
     * 引导图，每张一页
     */
    int[] guideImages = {R.mipmap.bg_splash, R.mipmap.bg_splash, R.mipmap.bg_splash};

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_guider;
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
        return 0;
    }

    @Override
    public String getLeftString() {
        return "";
    }

    @Override
    public int getLeftResID() {
        return 0;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return null;
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return null;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        guide_start.setImageResource(R.mipmap.icon_back);
        // Each dot is a w_8 square with that same size as its left and right margin; three images
        // give three dots.
        int size = getResources().getDimensionPixelSize(R.dimen.w_8);
        for (int i = 0; i < guideImages.length; i++) {
            View point = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size;
            params.rightMargin = size;
            guide_ll_point.addView(point, params);
        }
        guide_viewpager.setAdapter(new GuidePagerAdapter());
        // Called directly for the first page, since the page-change listener fires only when the
        // page changes.
        showPage(0);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        guide_start.setOnClickListener(this);
        guide_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /**
     * 点亮当前页的圆点；开始按钮只在最后一页显示
     */
    private void showPage(int position) {
        for (int i = 0; i < guide_ll_point.getChildCount(); i++) {
            // Recolours every dot on each call, so the previously highlighted one returns to grey.
            guide_ll_point.getChildAt(i).setBackgroundColor(getResources().getColor(i == position ? R.color.white : R.color.color_a7a7a7));
        }
        // With the three images here, the button is visible only at position 2.
        guide_start.setVisibility(position == guideImages.length - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_start) {
            Intent intent = new Intent(mContext, MainPageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(guideImages[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
