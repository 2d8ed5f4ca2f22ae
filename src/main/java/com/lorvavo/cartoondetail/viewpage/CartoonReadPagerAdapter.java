/*
 * Pages a chapter's images in a ViewPager, one inflated page per ChapterBean in meidiaList. Each
 * page loads its image through the shared ImageLoader, preferring a local file over the remote
 * URL. It also overlays tag views, placed by fractional coordinates inside a box sized from the
 * screen width; tapping a tag opens TagDetailActivity, and tapping the image goes to the
 * registered OnListItemCallBack. notifyDataSetChanged and getItemPosition work as a pair so that,
 * after a data change, every live page is dropped and rebuilt.
 */
package com.lorvavo.cartoondetail.viewpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorvavo.baselibrary.event.OnListItemCallBack;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.AnthologyRes;
import com.lorvavo.cartoondetail.entity.TagItem;
import com.lorvavo.cartoondetail.ui.TagDetailActivity;

import java.util.List;

public class CartoonReadPagerAdapter extends PagerAdapter {

    private Context context;
    //是否显示标签
    public boolean isShowTag = true;
    /**
     * Screen size is read once from the hosting BaseActivity; itemWidth sizes the tag box and
     * scales every tag offset.
     */
    private int itemWidth, itemHight;

    /**
     * Backing data, held by reference as passed to setMeidiaList; a null list makes getCount
     * report zero pages.
     */
    public List<AnthologyRes.ChapterBean> meidiaList;

    DisplayImageOptions defaultOptions;

    public CartoonReadPagerAdapter(Context context) {
        this.context = context;
        // The context must be a BaseActivity, because this cast throws ClassCastException for any
        // other Context.
        BaseActivity baseActivity = (BaseActivity) context;
        itemWidth = baseActivity.screenWidth;
        itemHight = baseActivity.screenHeight;
        initImageLoadingOption();
    }

    public OnListItemCallBack onListItemCallBack;

    public void setOnListItemCallBack(OnListItemCallBack onListItemCallBack) {
        this.onListItemCallBack = onListItemCallBack;
    }

    public List<AnthologyRes.ChapterBean> getMeidiaList() {
        return meidiaList;
    }

    public void setMeidiaList(List<AnthologyRes.ChapterBean> meidiaList) {
        this.meidiaList = meidiaList;
    }

    /**
     * Number of upcoming getItemPosition calls that must still answer POSITION_NONE.
     */
    private int mChildCount = 0;

    @Override
    public void notifyDataSetChanged() {
        // Arm the countdown with the new page count before the superclass asks each live page for
        // its position. For example, with 5 pages the next 5 getItemPosition calls return
        // POSITION_NONE, so ViewPager destroys and re-instantiates those pages instead of keeping
        // stale views.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Once the countdown reaches zero, the default answer applies, which keeps pages where
        // they are.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return meidiaList != null ? meidiaList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return getNewView(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key, so identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // The view is only detached and nothing is kept for reuse, so returning to a page inflates
        // it again.
        container.removeView(view);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    /**
     * Builds one page in this order: tag overlay, page label, image load, attach to the container,
     * then the image tap listener.
     */
    private View getNewView(ViewGroup container, int position) {

        AnthologyRes.ChapterBean item = meidiaList.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_cartoon_read, null);
        LinearLayout ll_default = (LinearLayout) view.findViewById(R.id.ll_default);
        ImageView iv_content = (ImageView) view.findViewById(R.id.iv_content);

        TextView tv_default = (TextView) view.findViewById(R.id.tv_default);
        FrameLayout fl_tags = (FrameLayout) view.findViewById(R.id.fl_tags);
        // The tag box is 1.4 times the screen width tall, so 1080 px wide gives 1512 px, the
        // height that addTags scales y fractions against.
        fl_tags.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, (int) (itemWidth * 1.4f)));
        addTags(fl_tags, item);
        // Concatenation runs left to right, so the zero-based index is incremented before it
        // becomes text: index 0 shows "1页".
        tv_default.setText(item.getIndexOfinChapter() + 1 + "页");
        String url = item.getUrl();
        url = TextUtils.isEmpty(item.getLocalPath()) ? url : "file://" + item.getLocalPath();

        ImageLoader.getInstance().displayImage(url, iv_content, defaultOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                // The placeholder layout stays visible on failure or cancel and is hidden only
                // once a bitmap arrives.
                ll_default.setVisibility(View.GONE);

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        container.addView(view);

        iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemCallBack != null) {
                    // The view passed on is the tapped ImageView, not the page root.
                    onListItemCallBack.onItemInnerClick(view, item, 1);
                }
            }
        });

        return view;
    }

    private void addTags(FrameLayout fl_tags, final AnthologyRes.ChapterBean item) {
        // A null tag list leaves the box untouched; otherwise the box is cleared before the tags
        // are added, so repeated calls on one box do not stack duplicates.
        if (item.getTagsList() != null) {
            fl_tags.removeAllViews();
            for (final TagItem tag : item.getTagsList()) {
                final TagItem curItem = tag;
                View view = LayoutInflater.from(context).inflate(R.layout.item_tag_drag_view, null);
                ImageView iv_left_suffix = (ImageView) view.findViewById(R.id.iv_left_suffix);
                ImageView iv_right_suffix = (ImageView) view.findViewById(R.id.iv_right_suffix);
                TextView tv_tag_content = (TextView) view.findViewById(R.id.tv_tag_content);
                // Position 0 shows the right-hand marker; any other value shows the left-hand one.
                if (tag.getPosition() == 0) {
                    iv_left_suffix.setVisibility(View.GONE);
                    iv_right_suffix.setVisibility(View.VISIBLE);
                } else {
                    iv_left_suffix.setVisibility(View.VISIBLE);
                    iv_right_suffix.setVisibility(View.GONE);
                }
                tv_tag_content.setText(tag.getTitle());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Coordinates are fractions of the tag box. With itemWidth 1080, position_y 0.5
                // gives topMargin 756 and position_x 0.25 gives leftMargin 270.
                params.topMargin = (int) (itemWidth * 1.4f * tag.getPosition_y());
                params.leftMargin = (int) (itemWidth * tag.getPosition_x());
                view.setLayoutParams(params);
                fl_tags.addView(view);
                //跳转到标签详情
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, TagDetailActivity.class);
                        // Both the tag and its chapter go into the intent as extras, so both types
                        // must be serializable or parcelable for putExtra to accept them.
                        intent.putExtra("data", curItem);
                        intent.putExtra("chapterBean", item);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    private void initImageLoadingOption() {
        // Stub, empty-URI and failure states all show the same default icon, and
        // resetViewBeforeLoading clears the previous bitmap. RGB_565 uses two bytes per pixel,
        // half of ARGB_8888.
        defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default)
                .showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
