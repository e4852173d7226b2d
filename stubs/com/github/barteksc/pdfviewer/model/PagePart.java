// Stand-in for AndroidPdfViewer's PagePart (the app's fork makes it an app.bitmap.BitmapHolder): one rendered page bitmap.
package com.github.barteksc.pdfviewer.model;

import android.graphics.Bitmap;

import app.bitmap.BitmapHolder;
import app.bitmap.BitmapPool;

public final class PagePart extends BitmapHolder {
    private final int page;
    private final BitmapPool pool;

    public PagePart(int page, Bitmap bitmap, BitmapPool pool) {
        super(bitmap);
        this.page = page;
        this.pool = pool;
    }

    /** Zero-based page index. */
    public int getPage() {
        return page;
    }

    /**
     * Takes the bitmap out under the holder's lock, so drawables of this part stop drawing it,
     * and gives it back to the pool it came from.
     */
    public void release() {
        final Bitmap bitmap;
        synchronized (getLock()) {
            bitmap = getBitmap();
            setBitmap(null);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            pool.put(bitmap);
        }
    }
}
