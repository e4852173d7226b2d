/*
 * Works out a target size from the view and decodes the file on the disk executor through
 * ImageUtils.decodeSampled. It then posts the bitmap back to the main thread, where it is shown as
 * a RoundedBitmapDrawable. The view's tag holds the path last requested, and that is how stale
 * results are dropped.
 */
package com.miretix.app.com.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.executor.IoExecutor;
import app.executor.MainExecutor;
import app.image.ui.ImageUtils;

import kotlin.Unit;

/**
 * Loads image files into ImageViews: decoded scaled down on a background thread, shown with
 * rounded corners.
 */
public final class ImageLoader {
    /** Longest side used when the view has not been measured yet. */
    private static final int DEFAULT_SIZE = 512;

    private ImageLoader() {
    }

    /**
     * Shows the image at path in imageView. A later call for the same view wins over an earlier
     * one still decoding.
     */
    public static void load(ImageView imageView, Context context, String path, int radiusPx) {
        Resources resources = context.getResources();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Takes the measured size first, then a positive layout size, else 512; MATCH_PARENT and
        // WRAP_CONTENT are negative and so fall to 512. Example: an unmeasured view with width 300
        // and height WRAP_CONTENT asks for 300 by 512.
        int width = imageView.getWidth() > 0 ? imageView.getWidth()
                : params != null && params.width > 0 ? params.width : DEFAULT_SIZE;
        int height = imageView.getHeight() > 0 ? imageView.getHeight()
                : params != null && params.height > 0 ? params.height : DEFAULT_SIZE;
        imageView.setTag(path);
        IoExecutor.disk.execute(() -> {
            Bitmap bitmap = ImageUtils.INSTANCE.decodeSampled(path, width, height);
            MainExecutor.mainThread.post(() -> {
                // A null bitmap, or a tag changed by a later call, leaves the view untouched.
                if (bitmap != null && path.equals(imageView.getTag())) {
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
                    drawable.setCornerRadius(radiusPx);
                    imageView.setImageDrawable(drawable);
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }
}
