/*
 * Caches at most one bitmap. put stores a bitmap and recycles whichever one it replaces. create
 * hands out the cached bitmap only if it is unrecycled and matches the request, and clears the
 * slot so the same bitmap is never returned twice; otherwise it allocates through the factory. The
 * checks and the slot swap happen under the instance monitor, while allocation and logging run
 * outside it.
 */
package app.bitmap;

import android.graphics.Bitmap;

import app.log.Logger;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SingleBitmapPool implements BitmapPool, Logger {
    /**
     * This is the single cached slot. It is null when empty or after create has handed its bitmap
     * out.
     */
    private Bitmap bitmap;
    private final BitmapCreator factory;

    public SingleBitmapPool(BitmapCreator bitmapFactory) {
        this.factory = bitmapFactory;
    }

    // Default-argument constructor: bit 1 of mask selects the default factory.
    public SingleBitmapPool(BitmapCreator bitmapFactory, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new ArgbBitmapFactory() : bitmapFactory);
    }

    @Override
    public Bitmap create(int width, int height) {
        Bitmap it;
        synchronized (this) {
            it = this.bitmap;
            // Width and height must match, but config is not compared here, so a cached bitmap of
            // any config can be returned.
            if (it == null || it.isRecycled() || it.getWidth() != width || it.getHeight() != height) {
                it = null;
            } else {
                // Taking the bitmap empties the slot, so two callers cannot receive the same
                // instance.
                this.bitmap = null;
            }
        }
        if (it != null) {
            logInfo("get cache (" + width + " * " + height + ")");
        } else {
            logInfo("create bitmap (" + width + " * " + height + ")");
            // Runs outside the lock, so a slow or failing allocation does not hold the monitor
            // that put and clear need.
            it = this.factory.create(width, height);
        }
        return it;
    }

    @Override
    public Bitmap create(int width, int height, Bitmap.Config config) {
        Bitmap it;
        synchronized (this) {
            it = this.bitmap;
            // Same rule as the two-argument create, except that the config must also be identical.
            if (it == null || it.isRecycled() || it.getWidth() != width || it.getHeight() != height || it.getConfig() != config) {
                it = null;
            } else {
                this.bitmap = null;
            }
        }
        if (it != null) {
            logInfo("get cache (" + width + " * " + height + ")");
        } else {
            logInfo("create bitmap (" + width + " * " + height + ")");
            it = this.factory.create(width, height, config);
        }
        return it;
    }

    public void clear() {
        logInfo("clear");
        synchronized (this) {
            Bitmap it = this.bitmap;
            if (it != null) {
                // Only the bitmap still in the slot is recycled. A bitmap already handed out by
                // create is unaffected, because the slot no longer refers to it.
                it.recycle();
            }
            this.bitmap = null;
        }
    }

    @Override
    public void put(Bitmap bitmap) {
        logInfo("put bitmap");
        // A recycled bitmap is ignored, and any bitmap already cached stays in place.
        if (bitmap.isRecycled()) return;
        synchronized (this) {
            Bitmap it = this.bitmap;
            if (it != null) {
                // Only one bitmap is kept, so the previous one is recycled. For example, put A
                // then put B leaves B cached and A recycled.
                it.recycle();
            }
            this.bitmap = bitmap;
        }
    }

    public void logInfo(String info) {
        Logger.DefaultImpls.logInfo(this, info);
    }

    @Override
    public void logError(String tag, String log, Throwable throwable) {
        Logger.DefaultImpls.logError(this, tag, log, throwable);
    }

    @Override
    public void logInfo(String tag, String log) {
        Logger.DefaultImpls.logInfo(this, tag, log);
    }

    @Override
    public void logDebug(String tag, String log) {
        Logger.DefaultImpls.logDebug(this, tag, log);
    }

    @Override
    public void logWarning(String tag, String log) {
        Logger.DefaultImpls.logWarning(this, tag, log);
    }

    @Override
    public boolean isLogEnabled() {
        return Logger.DefaultImpls.isLogEnabled(this);
    }

    @Override
    public String getTag() {
        return "single-bitmap";
    }
}
