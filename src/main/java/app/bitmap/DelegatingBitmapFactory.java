/*
 * Forwards bitmap creation to the SafeBitmapFactory singleton, so an OutOfMemoryError leads to its
 * retries with RGB_565 or at smaller sizes.
 */
package app.bitmap;

import android.graphics.Bitmap;

public final class DelegatingBitmapFactory implements BitmapCreator {
    @Override
    public Bitmap create(int width, int height) {
        return SafeBitmapFactory.INSTANCE.create(width, height);
    }

    @Override
    public Bitmap create(int width, int height, Bitmap.Config config) {
        return SafeBitmapFactory.INSTANCE.createWithFallback(width, height, config);
    }
}
