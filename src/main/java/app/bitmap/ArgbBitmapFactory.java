package app.bitmap;

import android.graphics.Bitmap;

/**
 * There is no OutOfMemoryError handling here. Allocation failures reach the caller, unlike with
 * DelegatingBitmapFactory.
 */
public final class ArgbBitmapFactory implements BitmapFactory2 {
    @Override
    public Bitmap create(int width, int height) {
        return create(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public Bitmap create(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        return bitmap;
    }
}
