/*
 * Keeps up to 40 cover bitmaps keyed by file path and renders missing or too-small ones in the
 * background. loadCover hands a cached entry to the callback at once, stops if it is at least the
 * requested size, skips paths that have failed twice, and otherwise renders on the disk executor
 * through the loader chain. The result is cached and then posted to the callback on the main
 * thread. Removed entries get their bitmaps recycled, and failure counts are shared across threads
 * under the map's lock.
 */
package app.book.group;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.bitmap.BitmapHolder;
import app.executor.IoExecutor;
import app.executor.MainExecutor;
import app.reader.base.log.Logger;
import app.file.model.FileType;
import app.book.source.BookSources;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CoverCache extends LruCache<String, CoverCache.CoverEntry> implements Logger {
    private static final CoverCache instance = new CoverCache();

    /**
     * A bitmap with the path and the width and height it was requested at; loadCover compares
     * these, not the bitmap's own size, with new requests.
     */
    public static final class CoverEntry extends BitmapHolder {
        private final String path;
        private final int width;
        private final int height;

        public CoverEntry(String path, FileType type, int width, int height, Bitmap bitmap) {
            super(bitmap);
            this.path = path;
            this.width = width;
            this.height = height;
        }

        public final String getPath() {
            return path;
        }

        public final int getWidth() {
            return width;
        }

        public final int getHeight() {
            return height;
        }
    }

    private final CoverLoader loader = new CoverLoaderChain(BookSources.shared.coverLoaders());
    private final Map<String, Integer> failCounts = new LinkedHashMap<>();

    public CoverCache() {
        // LruCache's default sizeOf counts each entry as 1, so this limits the number of covers,
        // not bytes.
        super(40);
    }

    @Override
    protected void entryRemoved(
            boolean evicted, String path,
            CoverEntry oldValue, CoverEntry newEntry) {
        // LruCache calls this on eviction, explicit removal and replacement by put; the bitmap is
        // recycled and cleared under the entry's lock, so code reading it under that same lock
        // gets null rather than a recycled bitmap.
        if (oldValue == null)
            return;
        synchronized (oldValue.getLock()) {
            Bitmap bitmap = oldValue.getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
            oldValue.setBitmap(null);
        }
    }

    private void postLoaded(final Function1<? super CoverEntry, Unit> loaded, CoverEntry entry) {
        // Freshly rendered covers reach the callback on the main thread, unlike cache hits, which
        // loadCover delivers on the caller's thread.
        MainExecutor.mainThread.post(() -> {
            loaded.invoke(entry);
            return Unit.INSTANCE;
        });
    }

    // A path that failed to render twice is not tried again.
    private boolean hasFailed(String path) {
        synchronized (failCounts) {
            Integer count = failCounts.get(path);
            // A path with no record counts as zero; the first failure gives 1 and still allows a
            // retry, the second gives 2 and blocks further renders.
            return (count != null ? count : 0) >= 2;
        }
    }

    private void recordFailure(String path) {
        logInfo("path fail: " + path);
        synchronized (failCounts) {
            Integer count = failCounts.get(path);
            int c = count != null ? count : 0;
            failCounts.put(path, c + 1);
        }
    }

    final public boolean supports(FileType type) {
        return loader.supports(type);
    }

    final public void loadCover(
            final String path, final FileType type,
            final int width, final int height, final Function1<? super CoverEntry, Unit> loaded) {
        if (!supports(type)) {
            return;
        }
        CoverEntry entry = get(path);
        if (entry != null) {
            // A cached cover is handed over even when too small, so the callback may run twice: a
            // cached 100x150 entry fails a 200x300 request below, and a 200x300 render follows.
            loaded.invoke(entry);
            if (entry.getWidth() >= width && entry.getHeight() >= height) {
                logInfo("match: " + path);
                return;
            }
            logInfo("match small size and load: " + path);
        }
        if (hasFailed(path)) {
            logInfo("has fail: " + path);
            return;
        }
        class RenderCoverTask extends Lambda<Unit> implements Function0<Unit> {
            RenderCoverTask() {
                super(0);
            }

            @Override
            public Unit invoke() {
                render();
                return Unit.INSTANCE;
            }

            private void render() {
                Bitmap bitmap = null;
                try {
                    logInfo("render cover: " + path + ", " + type);

                    // Exceptions from the chain, such as its unsupported-type error or
                    // FileNotFoundException, count as failures just like a null bitmap.
                    bitmap = loader.loadBitmap(new File(path), type, width, height);
                } catch (Throwable e) {
                    recordFailure(path);
                    logError(e);
                    return;
                }
                if (bitmap != null) {
                    CoverEntry entry = new CoverEntry(path, type, width, height, bitmap);
                    // Putting over a smaller entry for the same path replaces it and triggers
                    // entryRemoved, which recycles the old bitmap.
                    put(path, entry);
                    postLoaded(loaded, entry);
                } else {
                    recordFailure(path);
                }
            }
        }
        IoExecutor.disk.execute(new RenderCoverTask());
    }

    @Override
    public void logInfo(String text) {
        Logger.DefaultImpls.logInfo(this, text);
    }

    @Override
    public void logError(Throwable e) {
        Logger.DefaultImpls.logError(this, e);
    }

    @Override
    public void printError(String tag, String text, Throwable e) {
        Logger.DefaultImpls.printError(this, tag, text, e);
    }

    @Override
    public void printInfo(String tag, String text) {
        Logger.DefaultImpls.printInfo(this, tag, text);
    }

    @Override
    public void printWarn(String tag, String text) {
        Logger.DefaultImpls.printWarn(this, tag, text);
    }

    @Override
    public void printDebug(String tag, String text) {
        Logger.DefaultImpls.printDebug(this, tag, text);
    }

    @Override
    public boolean isLogEnabled() {
        return Logger.DefaultImpls.isLogEnabled(this);
    }

    @Override
    public String getTag() {
        return "cover-cache";
    }

    public static final class Companion {
        private Companion() {
        }

        public final CoverCache getInstance() {
            return CoverCache.instance;
        }
    }

    final public static Companion Companion = new Companion();
}
