/*
 * Full-screen pager that shows a list of media strings passed in through the launching Intent, one
 * ImageDetailFragment per entry, with a text indicator of the form "current/total". The start page
 * is read only from the EXTRA_MEDIA_INDEX extra, so onCreate copies any page saved by
 * onSaveInstanceState back into the Intent before the base class starts. A fresh launch and a
 * restore then take the same path through initViews. The top bar is set up through the
 * BaseActivity overrides, and its left button finishes the activity.
 */
package com.lorvavo.cartoondetail.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.cartoon.R;

import java.util.List;

public class ImagePagerActivity extends BaseActivity {
	public static final String EXTRA_MEDIA_FILES = "media_files";
	public static final String EXTRA_MEDIA_INDEX = "media_index";
	public static final String GALLERY_MODE = "MODE";
	public static final String GALLERY_TYPE_IMAGE = "IMAGE";
	public static final String MEDIA_TYPE_VIDEO = "VIDEO";

	private static final String STATE_POSITION = "STATE_POSITION";

	@BindView(R.id.pager)
	HackyViewPager mPager;
	private int pagerPosition;
	@BindView(R.id.indicator)
	TextView indicator;

	double lat;
	double lng;

	List<String> mediaList;

	String MODE = GALLERY_TYPE_IMAGE;

	public static boolean isMoreClickable = false;

	@Override
	protected int getContentViewResId() {
		return R.layout.image_detail_pager;
	}

	@Override
	public int getSystemStatusColor() {
		return R.color.white;
	}

	@Override
	public boolean isSysytemStatusLight() {
		return true;
	}

	@Override
	public int getTopBarBgColorID() {
		return R.color.white;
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
	public int getRightBtnResID() {
		return 0;
	}

	@Override
	public int getTitleColorID() {
		return R.color.text_attr_color;
	}

	@Override
	public String getTitleString() {
		return "附近的物品";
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
		return null;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Overwrites the start index with the saved page, so a page of 3 saved before
			// recreation becomes EXTRA_MEDIA_INDEX 3 and the same image is shown again.
			getIntent().putExtra(EXTRA_MEDIA_INDEX, savedInstanceState.getInt(STATE_POSITION));
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		super.initViews();
		ButterKnife.bind(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// If the extra is absent, getStringExtra returns null and replaces the IMAGE default.
		MODE = getIntent().getStringExtra(GALLERY_MODE);
		pagerPosition = getIntent().getIntExtra(EXTRA_MEDIA_INDEX, 0);
		// This is an unchecked cast, and the list's size() is called directly below, so callers
		// must always supply this extra as a serializable List<String>.
		mediaList = (List<String>) getIntent().getSerializableExtra(EXTRA_MEDIA_FILES);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mediaList);

		mPager.setAdapter(mAdapter);

		// The indicator starts at "1/N" even when pagerPosition is not 0. The listener is
		// registered before setCurrentItem, so moving to index 2 of 5 fires onPageSelected and the
		// text becomes "3/5".
		final String text = 1 + "/" + mediaList.size();
		indicator.setText(text);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Positions are zero-based and shown one-based, so position 0 of 4 pages reads
				// "1/4".
				CharSequence text = (arg0 + 1) + "/" + mPager.getAdapter().getCount();
				indicator.setText(text);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		mPager.setCurrentItem(pagerPosition);
		// Keeps one fragment alive on each side of the current page; pages farther away are torn
		// down by the state adapter.
		mPager.setOffscreenPageLimit(1);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * Builds pages on demand from the list the activity holds. As a state adapter, it destroys
	 * fragments outside the offscreen limit and keeps their saved state.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public List<String> meidiaList;

		public ImagePagerAdapter(FragmentManager fm, List<String> meidiaList) {
			super(fm);
			this.meidiaList = meidiaList;
		}

		@Override
		public int getCount() {
			// A null list yields zero pages instead of failing.
			return meidiaList == null ? 0 : meidiaList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String mediaBean = meidiaList.get(position);
			return ImageDetailFragment.newInstance(mediaBean);
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.d("destroyItem", "" + position);
			// 回收没有必要存在的View
			super.destroyItem(container, position, object);
		}
	}

}
