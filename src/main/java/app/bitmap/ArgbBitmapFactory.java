/*
 * Creates bitmaps directly with Bitmap.createBitmap and uses ARGB_8888 when the caller gives no
 * config.
 */
package app.bitmap;

import android.graphics.Bitmap;

public final class ArgbBitmapFactory implements BitmapCreator {
    @Override
    public Bitmap create(int width, int height) {
        return create(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public Bitmap create(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
