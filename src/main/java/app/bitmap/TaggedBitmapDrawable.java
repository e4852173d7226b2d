/*
 * Draws a holder's bitmap only while that bitmap is present and unrecycled. The check runs under
 * the holder's lock, so code that recycles or replaces the bitmap under the same lock cannot do so
 * mid-draw. Factory.create applies the same check, under the same lock, before constructing the
 * drawable.
 */
package app.bitmap;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TaggedBitmapDrawable extends BitmapDrawable {
    public static final Factory FACTORY = new Factory(null);

    private final BitmapHolder holder;

    public TaggedBitmapDrawable(Resources resources, BitmapHolder holder) {
        super(resources, holder.getBitmap());
        this.holder = holder;
    }

    @Override
    public void draw(Canvas canvas) {
        // The check reads the holder's current bitmap, while super.draw paints the bitmap captured
        // at construction.
        synchronized (this.holder.getLock()) {
            if (this.holder.hasValidBitmap()) {
                super.draw(canvas);
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        // Returns null when the holder's bitmap is missing or already recycled.
        public final TaggedBitmapDrawable create(Resources resources, BitmapHolder holder) {
            TaggedBitmapDrawable drawable;
            synchronized (holder.getLock()) {
                drawable = holder.hasValidBitmap() ? new TaggedBitmapDrawable(resources, holder) : null;
            }
            return drawable;
        }
    }
}
