// Stand-in for AndroidPdfViewer's CacheManager (the app's fork splits it into the caches ThumbnailCache and PageCache): rendered parts by page.
package com.github.barteksc.pdfviewer;

import com.github.barteksc.pdfviewer.model.PagePart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps at most capacity parts, the least recently used leaving first. A part that leaves gives
 * its bitmap back to its pool.
 */
public abstract class PagePartCache {
    private final int capacity;
    private final LinkedHashMap<Integer, PagePart> parts = new LinkedHashMap<>(16, 0.75f, true);
    private boolean cleared;

    PagePartCache(int capacity) {
        this.capacity = capacity;
    }

    /** The page's part with a usable bitmap, or null. */
    synchronized PagePart get(int page) {
        final PagePart part = parts.get(page);
        return part != null && part.hasValidBitmap() ? part : null;
    }

    /**
     * Adds the part. Once the cache has been cleared nothing is kept any more: the part is given
     * back at once and false is returned.
     */
    synchronized boolean put(PagePart part) {
        if (cleared) {
            part.release();
            return false;
        }
        final PagePart old = parts.put(part.getPage(), part);
        if (old != null && old != part) {
            old.release();
        }
        final Iterator<PagePart> eldest = parts.values().iterator();
        while (parts.size() > capacity && eldest.hasNext()) {
            final PagePart out = eldest.next();
            eldest.remove();
            out.release();
        }
        return true;
    }

    /** Empties the cache for good and gives every bitmap back to its pool. */
    public synchronized void recycle() {
        cleared = true;
        final List<PagePart> all = new ArrayList<>(parts.values());
        parts.clear();
        for (PagePart part : all) {
            part.release();
        }
    }
}
