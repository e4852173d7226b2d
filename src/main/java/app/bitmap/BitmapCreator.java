/*
 * Interface for making bitmaps of a given size, with or without a chosen pixel config.
 */
package app.bitmap;

import android.graphics.Bitmap;

/**
 * The two-argument create leaves the pixel config to the implementation.
 */
public interface BitmapCreator {
    Bitmap create(int width, int height);

    Bitmap create(int width, int height, Bitmap.Config config);
}
