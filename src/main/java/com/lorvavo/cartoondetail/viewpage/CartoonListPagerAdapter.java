/*
 * Builds one card page for each CartoonItem in a ViewPager. The constructor derives page and image
 * sizes from the host activity's screen size and builds the shared image options. instantiateItem
 * then inflates item_cartoonlist and fills in its statistics and review. It loads the cover and
 * avatar through ImageLoader, adds the page to the container and returns it as the page key. Three
 * click targets open CartoonDetailActivity, CartoonReadActivty and CircleDetailActivty with the
 * item's data, and destroyItem removes the page again.
 */
package com.lorvavo.cartoondetail.viewpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.CartoonItem;
import com.lorvavo.cartoondetail.entity.CircleItem;
import com.lorvavo.cartoondetail.ui.CartoonDetailActivity;
import com.lorvavo.cartoondetail.ui.CartoonReadActivty;
import com.lorvavo.cartoondetail.ui.CircleDetailActivty;

import java.util.List;

/**
 * 漫画列表ViewPager适配器
 */
public class CartoonListPagerAdapter extends PagerAdapter {
    /**
     * Read directly by getCount and getNewView, so a caller that changes it must call
     * notifyDataSetChanged, as PagerAdapter requires.
     */
    public List<CartoonItem> meidiaList;
    private Context context;
    private int itemWidth;
    private int itemHight;
    private int imageHight;

    public CartoonListPagerAdapter(Context context, List<CartoonItem> meidiaList) {
        this.context = context;
        this.meidiaList = meidiaList;
        // The cast throws ClassCastException unless context is a BaseActivity, which supplies
        // screenWidth and screenHeight.
        BaseActivity baseActivity = (BaseActivity) context;
        // Multiplying before dividing keeps integer precision: a 1080 pixel wide screen gives 1080
        // * 313 / 360 = 939, and the image height becomes 939 * 329 / 303 = 1019.
        itemWidth = baseActivity.screenWidth * 313 / 360;
        itemHight = baseActivity.screenHeight * 500 / 640;
        imageHight = itemWidth * 329 / 303;

        initImageLoadingOption();
    }

    /**
     * Built once by initImageLoadingOption in the constructor and shared by every page's image
     * loads.
     */
    DisplayImageOptions defaultOptions;

    @Override
    public int getCount() {
        return meidiaList != null ? meidiaList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getNewView(container, position);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key returned by instantiateItem, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

    }

    private View getNewView(ViewGroup container, int position) {
        final CartoonItem cartoonItem = meidiaList.get(position);
        // Inflating with a null parent drops the root's layout_ attributes, and addView below
        // gives the page the ViewPager's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cartoonlist, null);
        CardView cardView = (CardView) view.findViewById(R.id.cv_card);
        View view_overlay = (View) view.findViewById(R.id.view_overlay);
        ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
        LinearLayout ll_pingfen = (LinearLayout) view.findViewById(R.id.ll_pingfen);
        TextView tv_pingfen = (TextView) view.findViewById(R.id.tv_pingfen);
        LinearLayout ll_guankan = (LinearLayout) view.findViewById(R.id.ll_guankan);
        TextView tv_guankan = (TextView) view.findViewById(R.id.tv_guankan);
        LinearLayout ll_bianqian = (LinearLayout) view.findViewById(R.id.ll_bianqian);
        TextView tv_biaoqian = (TextView) view.findViewById(R.id.tv_biaoqian);

        LinearLayout ll_dianping = (LinearLayout) view.findViewById(R.id.ll_dianping);
        ImageView iv_header = (ImageView) view.findViewById(R.id.iv_header);
        TextView tv_username = (TextView) view.findViewById(R.id.tv_username);
        RatingBar bar_star = (RatingBar) view.findViewById(R.id.bar_star);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        LinearLayout ll_read = (LinearLayout) view.findViewById(R.id.ll_read);
        LinearLayout ll_circle = (LinearLayout) view.findViewById(R.id.ll_circle);

        iv_cover.getLayoutParams().width = itemWidth;
        tv_pingfen.setText(String.valueOf(cartoonItem.getStar()));
        tv_guankan.setText(String.valueOf(cartoonItem.getViewsCount()));
        tv_biaoqian.setText(String.valueOf(cartoonItem.getTagsCount()));

        bar_star.setRating((float) cartoonItem.getStar());

        // INVISIBLE keeps the review block's space, so cards with and without a review share one
        // layout.
        if (cartoonItem.getReview() != null) {
            ll_dianping.setVisibility(View.VISIBLE);
        } else {
            ll_dianping.setVisibility(View.INVISIBLE);
        }

        // A missing review or empty username falls back to fixed placeholder text, and the
        // description below does the same.
        if (cartoonItem.getReview() != null && !TextUtils.isEmpty(cartoonItem.getReview().getUsername()))
            tv_username.setText(cartoonItem.getReview().getUsername());
        else
            tv_username.setText("未知");

        if (cartoonItem.getReview() != null && !TextUtils.isEmpty(cartoonItem.getReview().getContent()))
            tv_desc.setText(cartoonItem.getReview().getContent());
        else
            tv_desc.setText("无");

        if (!TextUtils.isEmpty(cartoonItem.getCover())) {
            // The cover is fetched resized to the page's pixel size through an appended
            // image-processing query, for example h_1019,w_939 on a 1080 pixel wide screen. An
            // empty cover starts no load.
            String url = cartoonItem.getCover() + "?x-oss-process=image/resize,m_fill,h_" + imageHight + ",w_" + itemWidth + ",limit_0";
            ImageLoader.getInstance().displayImage(url, iv_cover, defaultOptions);
        }
        if (cartoonItem.getReview() != null && !TextUtils.isEmpty(cartoonItem.getReview().getProfile_image_url())) {
            String url = cartoonItem.getReview().getProfile_image_url() + "?x-oss-process=image/resize,m_fill,h_100,w_100,limit_0";
            ImageLoader.getInstance().displayImage(url, iv_header, defaultOptions);
        }


        // ViewPager expects instantiateItem to attach the view it returns, so the page is added
        // here.
        container.addView(view);

        view_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three handlers acts only when BaseUtils.isFastDoubleClick returns
                // false.
                if (!BaseUtils.isFastDoubleClick()) {
                    String url = cartoonItem.getCover() + "?x-oss-process=image/resize,m_fill,h_" + imageHight + ",w_" + itemWidth + ",limit_0";
                    Intent intent = new Intent(context, CartoonDetailActivity.class);
                    intent.putExtra("data", cartoonItem);
                    // The disk cache path is looked up with the URL rebuilt exactly as in the
                    // cover load, so the two strings must stay identical for the detail screen to
                    // receive the cached cover's file.
                    intent.putExtra("bg_url", ImageLoader.getInstance().getDiscCache().get(url).getPath());
                    context.startActivity(intent);
                }
            }
        });
        ll_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(context, CartoonReadActivty.class);
                    intent.putExtra("data", cartoonItem);
                    context.startActivity(intent);
                }
            }
        });
        ll_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(context, CircleDetailActivty.class);
                    // The circle screen receives a new CircleItem whose only field set here is the
                    // fid copied from the item.
                    CircleItem circleItem = new CircleItem();
                    circleItem.setFid(cartoonItem.getFid());
                    intent.putExtra("data", circleItem);
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }


    private void initImageLoadingOption() {
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, so a 939 by 1019 cover
        // takes about 1.9 MB in memory rather than 3.8 MB.
        defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                // 设置图片在下载期间显示的图片
                .showStubImage(R.mipmap.icon_image_default)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.mipmap.icon_image_default)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.mipmap.icon_image_default)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                // 设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();// 构建完成
    }
}
