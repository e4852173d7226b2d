/*
 * A bitmap creator that also takes bitmaps back through put.
 */
package app.bitmap;

import android.graphics.Bitmap;

public interface BitmapPool extends BitmapCreator {
    void put(Bitmap bitmap);
}
