/*
 * Holds one horizontal LinearLayout inside the scroll view and fills it with one fixed-size square
 * thumbnail per path. Each view is handed to ImageLoader with its path and corner radius.
 * setPhotos clears and rebuilds the whole row on every call.
 */
package com.miretix.app.photo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.livedata.DimenUtils;

import com.miretix.app.com.utils.ImageLoader;
import com.miretix.app.pdf2img.R;

import java.util.List;

/**
 * A scrollable row of thumbnails of image files.
 */
public class ResultPhotoListView extends HorizontalScrollView {
    private static final int THUMB_DP = 72;
    private static final int GAP_DP = 6;
    private static final int RADIUS_DP = 4;

    private final LinearLayout row;

    public ResultPhotoListView(Context context) {
        this(context, null);
    }

    public ResultPhotoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes only one child, so all thumbnails go into this row.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows one thumbnail per path, in order, replacing the previous ones.
     */
    public void setPhotos(List<String> photos) {
        row.removeAllViews();
        Context context = getContext();
        // Sizes are converted from dp on each call, for example 72 dp becomes 144 px at density 2.
        int size = DimenUtils.Companion.dpToPx(context, THUMB_DP);
        int gap = DimenUtils.Companion.dpToPx(context, GAP_DP);
        int radius = DimenUtils.Companion.dpToPx(context, RADIUS_DP);
        for (String path : photos) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(context.getColor(R.color.pdf2img_thumb_edge));
            // The one-pixel padding lets the background colour show as a thin edge around the
            // picture.
            imageView.setPadding(1, 1, 1, 1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Every thumbnail, including the last one, gets the gap after it.
            params.setMarginEnd(gap);
            row.addView(imageView, params);
            ImageLoader.load(imageView, context, path, radius);
        }
    }
}
