/*
 * Holds a bitmap reference that can be replaced, plus a lock object that callers synchronize on.
 * hasValidBitmap reports true only for a non-null bitmap that has not been recycled.
 */
package app.bitmap;

import android.graphics.Bitmap;

public class BitmapHolder {
    private Bitmap bitmap;
    private final Object lock = new Object();

    public BitmapHolder() {
    }

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final Object getLock() {
        return lock;
    }

    public final boolean hasValidBitmap() {
        Bitmap it = this.bitmap;
        return it != null ? !it.isRecycled() : false;
    }
}
