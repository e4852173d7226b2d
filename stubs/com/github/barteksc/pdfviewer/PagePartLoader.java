// Stand-in for AndroidPdfViewer's RenderingHandler (the app's fork): renders thumbnails and pages through PdfiumCore off the main thread.
package com.github.barteksc.pdfviewer;

import android.graphics.Bitmap;

import app.bitmap.BitmapPool;
import app.bitmap.BoundedBitmapPool;
import app.bitmap.DelegatingBitmapFactory;
import app.bitmap.SingleBitmapPool;
import app.executor.IoExecutor;
import app.executor.MainExecutor;

import com.github.barteksc.pdfviewer.model.PagePart;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers from the caches when it can, else renders once per page however often it is asked and
 * answers every asker on the main thread. Bitmaps come from pools shared by all loaders, so the
 * bitmaps a cleared cache gives back serve the next book.
 */
public final class PagePartLoader {
    /** Thumbnails are rendered at this share of the fitted page size. */
    public static final float THUMBNAIL_RATIO = 0.4f;

    private static final int THUMBNAIL_POOL_SIZE = 24;

    private static final BitmapPool pagePool = new SingleBitmapPool(new DelegatingBitmapFactory());

    private static BoundedBitmapPool thumbnailPool;
    private static int thumbnailPoolWidth;
    private static int thumbnailPoolHeight;

    private final PdfiumCore pdfiumCore;
    private final PdfFile pdfFile;
    private final ThumbnailCache thumbnailCache;
    private final PageCache pagePartCache;
    private final BitmapPool thumbnails;
    private final Map<Integer, List<RenderCallback>> thumbnailWaiters = new HashMap<>();
    private final Map<Integer, List<RenderCallback>> pageWaiters = new HashMap<>();

    public PagePartLoader(PdfiumCore pdfiumCore, PdfFile pdfFile, ThumbnailCache thumbnailCache, PageCache pagePartCache) {
        this.pdfiumCore = pdfiumCore;
        this.pdfFile = pdfFile;
        this.thumbnailCache = thumbnailCache;
        this.pagePartCache = pagePartCache;
        // The pool holds bitmaps of the first page's thumbnail size; other sizes bypass it.
        thumbnails = pdfFile.getPagesCount() > 0 ? thumbnailPool(thumbnailSize(0)) : pagePool;
    }

    /** Loads the page's thumbnail. Call on the main thread. */
    public void load(PdfDocument document, int page, RenderCallback callback) {
        request(document, page, callback, thumbnailCache, thumbnailWaiters, thumbnailSize(page), thumbnails);
    }

    /** Loads the whole page at its fitted size. Call on the main thread. */
    public void loadPage(PdfDocument document, int page, RenderCallback callback) {
        request(document, page, callback, pagePartCache, pageWaiters, pdfFile.getPageSize(page), pagePool);
    }

    private Size thumbnailSize(int page) {
        final Size size = pdfFile.getPageSize(page);
        return new Size(Math.max(1, Math.round(size.getWidth() * THUMBNAIL_RATIO)),
                Math.max(1, Math.round(size.getHeight() * THUMBNAIL_RATIO)));
    }

    private void request(final PdfDocument document, final int page, RenderCallback callback, final PagePartCache cache,
                         final Map<Integer, List<RenderCallback>> waiters, final Size size, final BitmapPool pool) {
        final PagePart cached = cache.get(page);
        if (cached != null) {
            callback.onRendered(cached, true);
            return;
        }
        final List<RenderCallback> waiting = waiters.get(page);
        if (waiting != null) {
            waiting.add(callback);
            return;
        }
        final List<RenderCallback> callbacks = new ArrayList<>();
        callbacks.add(callback);
        waiters.put(page, callbacks);
        IoExecutor.disk.execute(() -> {
            final PagePart part = render(document, page, size, pool);
            MainExecutor.mainThread.post(() -> {
                waiters.remove(page);
                // A cache cleared meanwhile takes the part back, and nobody is answered.
                if (part != null && cache.put(part)) {
                    for (RenderCallback waiter : callbacks) {
                        waiter.onRendered(part, false);
                    }
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /** Null when the page cannot be rendered, for instance once the document is closed. */
    private PagePart render(PdfDocument document, int page, Size size, BitmapPool pool) {
        final Bitmap bitmap = pool.create(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            pdfiumCore.openPage(document, page);
            pdfiumCore.renderPageBitmap(document, bitmap, page, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return new PagePart(page, bitmap, pool);
        } catch (RuntimeException e) {
            pool.put(bitmap);
            return null;
        }
    }

    private static synchronized BitmapPool thumbnailPool(Size size) {
        if (thumbnailPool == null || thumbnailPoolWidth != size.getWidth() || thumbnailPoolHeight != size.getHeight()) {
            if (thumbnailPool != null) {
                thumbnailPool.clear();
            }
            thumbnailPool = new BoundedBitmapPool(THUMBNAIL_POOL_SIZE, Bitmap.Config.ARGB_8888, size.getWidth(),
                    size.getHeight(), new DelegatingBitmapFactory());
            thumbnailPoolWidth = size.getWidth();
            thumbnailPoolHeight = size.getHeight();
        }
        return thumbnailPool;
    }
}
