/*
 * Reuses bitmaps of one fixed size and config. put queues matching bitmaps up to maxSize. create
 * and obtain take a bitmap from the head of the queue, or allocate a new one when the queue is
 * empty. trim and clear recycle the surplus. Every queue access is guarded by the instance's own
 * monitor, while allocation and most logging run outside it. Requests for any other dimensions or
 * config skip the queue and go to the supplied factory.
 */
package app.bitmap;

import android.graphics.Bitmap;

import app.log.Logger;

import java.util.LinkedList;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Pool of up to maxSize bitmaps, all of size width x height and the pool's config. Bitmaps of any
 * other size or config are recycled on put.
 */
public final class BoundedBitmapPool implements BitmapPool, Logger {
    private final Bitmap.Config config;
    private final int height;
    /**
     * The factory is used only for requests whose width, height or config differ from the pool's.
     */
    private final BitmapCreator factory;
    /**
     * This is the capacity of the queue. Once this many bitmaps are held, put recycles each
     * further bitmap it receives.
     */
    private int maxSize;
    /**
     * Works as a FIFO: put appends at the tail, and obtain and trim poll from the head.
     */
    private final LinkedList<Bitmap> bitmaps;
    private final int width;

    public BoundedBitmapPool(int maxSize, Bitmap.Config config, int width, int height, BitmapCreator factory) {
        this.config = config;
        this.width = width;
        this.height = height;
        this.factory = factory;
        this.bitmaps = new LinkedList();
        this.maxSize = maxSize;
    }

    // Default-argument constructor: bit 16 of mask selects the default factory.
    public BoundedBitmapPool(int maxSize, Bitmap.Config config, int width, int height, BitmapCreator factory, int mask, DefaultConstructorMarker marker) {
        this(maxSize, config, width, height, (mask & 16) != 0 ? new ArgbBitmapFactory() : factory);
    }

    @Override
    public Bitmap create(int width, int height) {
        return create(width, height, this.config);
    }

    @Override
    public Bitmap create(int width, int height, Bitmap.Config config) {
        Bitmap bitmap;
        // All three values must match exactly for the queue to be used. For example, a 512x512
        // pool asked for 512x256 allocates through the factory, and a later put of that bitmap
        // recycles it.
        if (this.width == width && this.height == height && this.config == config) {
            bitmap = obtain();
        } else {
            logInfo("create bitmap with other size");
            bitmap = this.factory.create(width, height, config);
        }
        return bitmap;
    }

    public final void clear() {
        // trim clamps -1 to 0, so this call recycles every queued bitmap.
        trim(-1);
    }

    public final void trim(int maxSize) {
        // The clamp is needed because with a negative target the loop would never end: an empty
        // queue's size of 0 still exceeds it.
        if (maxSize < 0) {
            maxSize = 0;
        }
        logInfo("trim to size: " + maxSize);
        synchronized (this) {
            // Each removed bitmap is recycled rather than handed back. For example, trimming 5
            // queued bitmaps to 2 recycles the 3 oldest.
            while (this.bitmaps.size() > maxSize) {
                Bitmap it = this.bitmaps.poll();
                if (it != null) {
                    it.recycle();
                }
            }
        }
    }

    @Override
    public void put(Bitmap bitmap) {
        if (bitmap.getWidth() == this.width && bitmap.getHeight() == this.height && bitmap.getConfig() == this.config) {
            synchronized (this) {
                // At capacity, the incoming bitmap is recycled instead of displacing an older one.
                if (this.bitmaps.size() >= this.maxSize) {
                    if (this.bitmaps.size() > this.maxSize) {
                        // The synchronized block in trim re-enters the monitor that this thread
                        // already holds here.
                        trim(this.maxSize);
                    }
                    logInfo("full, recycle");
                    bitmap.recycle();
                } else {
                    logInfo("put bitmap to cache: " + this.bitmaps.size());
                    this.bitmaps.add(bitmap);
                }
            }
            return;
        }
        logWarning("put bitmap not the size");
        bitmap.recycle();
    }

    public void logInfo(String info) {
        Logger.DefaultImpls.logInfo(this, info);
    }

    @Override
    public void logError(String tag, String log, Throwable throwable) {
        Logger.DefaultImpls.logError(this, tag, log, throwable);
    }

    /**
     * Polls under the lock, then allocates outside it using the pool's own size and config. The
     * allocation calls Bitmap.createBitmap directly, not the factory.
     */
    public final Bitmap obtain() {
        Bitmap bitmap;
        synchronized (this) {
            bitmap = this.bitmaps.poll();
        }
        if (bitmap != null) {
            logInfo("get bitmap from cache");
        } else {
            logInfo("create new bitmap");
            bitmap = Bitmap.createBitmap(this.width, this.height, this.config);
        }
        return bitmap;
    }

    public void logWarning(String info) {
        Logger.DefaultImpls.logWarning(this, info);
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
        // Reports logging as disabled for this pool instead of using the Logger default.
        return false;
    }

    @Override
    public String getTag() {
        // For example, a 320x240 pool gets the tag bmp320-240.
        return "bmp" + this.width + "-" + this.height;
    }
}
