/*
 * Fragment that shows a single image. newInstance stores the address in the arguments and onCreate
 * reads it back. onCreateView inflates the layout and finds the image and spinner views, and
 * onActivityCreated starts the Universal-Image-Loader request. That request must come after
 * onCreateView, because both the loader and its listener use the views found there.
 */
package com.lorvavo.cartoondetail.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorvavo.cartoon.R;

/**
 * One page of ImagePagerActivity: the image at "url" in a zoomable view, with a spinner while it
 * loads.
 */
public class ImageDetailFragment extends Fragment {

    private String mImageUrl;
    private ImageView iv_image;
    private ProgressBar pb_loading;

    /**
     * Use this instead of the constructor so the address is kept in the arguments and survives the
     * fragment being recreated.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the address is null and the loader is asked to display null.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_detail, container, false);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener only toggles the spinner: visible when loading starts, gone on failure or
        // completion. The image itself is set by the loader.
        ImageLoader.getInstance().displayImage(mImageUrl, iv_image, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                pb_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                pb_loading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
                pb_loading.setVisibility(View.GONE);
            }
        });
    }
}
