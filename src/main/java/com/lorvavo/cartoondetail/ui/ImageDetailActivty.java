/*
 * Shows one chapter image full-screen with pinch zoom, and draws the chapter's tags over it. The
 * image comes from the chapter's local file when one is set, or else from its URL. The tags are
 * laid out by addTags only after the image has loaded, using fractional coordinates scaled by the
 * screen width. The tag layer is hidden when a zoom starts and shown again only when the zoom
 * returns to normal size.
 */
package com.lorvavo.cartoondetail.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.AnthologyRes;
import com.lorvavo.cartoondetail.entity.TagItem;
import com.lorvavo.componentlibrary.view.TouchImageView;

public class ImageDetailActivty extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_image_detail;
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
        return R.color.white;
    }

    @Override
    public String getRightString() {
        return "保存";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_6dce4d;
    }

    @Override
    public String getTitleString() {
        return "关于";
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

    @BindView(R.id.fl_tags)
    FrameLayout fl_tags;
    @BindView(R.id.iv_cartoon)
    TouchImageView iv_cartoon;
    TagItem tagItem;
    /**
     * Must be present in the saved state or the extras, because initViews reads it without a null
     * check.
     */
    AnthologyRes.ChapterBean chapterBean;
    DisplayImageOptions defaultOptions;

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        tagItem = (TagItem) savedInstanceState.getSerializable("data");
        chapterBean = (AnthologyRes.ChapterBean) savedInstanceState.getSerializable("chapterBean");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putSerializable("data", tagItem);
        outState.putSerializable("chapterBean", chapterBean);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        initImageLoadingOption();
        String imageurl;
        if (!TextUtils.isEmpty(chapterBean.getLocalPath())) {
            imageurl = "file://" + chapterBean.getLocalPath();
        } else {
            imageurl = chapterBean.getUrl();
        }

        // Tags are added only when loading completes, so a failed or cancelled load leaves the
        // image without tags.
        ImageLoader.getInstance().displayImage(imageurl, iv_cartoon, defaultOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                addTags();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_cartoon.setOnScaleListener(new TouchImageView.OnScaleListener() {
            @Override
            public void onScaleBegin() {
                fl_tags.setVisibility(View.GONE);
            }

            @Override
            public void onScaleEnd(float normalSize, float targetSize) {
                // Tag positions assume an unscaled image, so they return only when the zoom ends
                // at exactly 1.0.
                if (targetSize == 1.0f) {
                    fl_tags.setVisibility(View.VISIBLE);
                } else {
                    fl_tags.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only filters quick repeated taps; no click action follows.
        if (BaseUtils.isFastDoubleClick()) return;
    }

    private void addTags() {
        // A null tag list leaves any tags already drawn in place.
        if (chapterBean.getTagsList() != null) {
            // Clears old tags first so that a second load does not draw duplicates.
            fl_tags.removeAllViews();
            for (TagItem tag : chapterBean.getTagsList()) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_drag_view, null);
                ImageView iv_left_suffix = (ImageView) view.findViewById(R.id.iv_left_suffix);
                ImageView iv_right_suffix = (ImageView) view.findViewById(R.id.iv_right_suffix);
                TextView tv_tag_content = (TextView) view.findViewById(R.id.tv_tag_content);
                // Position 0 shows the right marker and hides the left one; any other value does
                // the reverse.
                if (tag.getPosition() == 0) {
                    iv_left_suffix.setVisibility(View.GONE);
                    iv_right_suffix.setVisibility(View.VISIBLE);
                } else {
                    iv_left_suffix.setVisibility(View.VISIBLE);
                    iv_right_suffix.setVisibility(View.GONE);
                }
                tv_tag_content.setText(tag.getTitle());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // With a screenWidth of 1080 and y = 0.5, the top margin is (int)(1080 × 1.4 ×
                // 0.5) = 756; with x = 0.25, the left margin is 270.
                params.topMargin = (int) (screenWidth * 1.4f * tag.getPosition_y());
                params.leftMargin = (int) (screenWidth * tag.getPosition_x());
                view.setLayoutParams(params);
                fl_tags.addView(view);
            }
        }
    }

    /**
     * Shows the default icon while loading, for an empty URI and on failure, caches in memory and
     * on disk, and decodes as RGB_565 at 2 bytes per pixel.
     */
    private void initImageLoadingOption() {
        defaultOptions = new DisplayImageOptions.Builder().
                resetViewBeforeLoading(true).showStubImage(R.mipmap.icon_image_default).
                showImageForEmptyUri(R.mipmap.icon_image_default).
                showImageOnFail(R.mipmap.icon_image_default).cacheInMemory(true).
                cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
