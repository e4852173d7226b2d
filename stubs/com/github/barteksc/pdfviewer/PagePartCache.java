// Stand-in for AndroidPdfViewer's CacheManager (the app's fork splits it into the caches g_2 and e_2): rendered parts by page.
package com.github.barteksc.pdfviewer;

import com.github.barteksc.pdfviewer.l.b_2;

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
    private final LinkedHashMap<Integer, b_2> parts = new LinkedHashMap<>(16, 0.75f, true);
    private boolean cleared;

    PagePartCache(int capacity) {
        this.capacity = capacity;
    }

    /** The page's part with a usable bitmap, or null. */
    synchronized b_2 get(int page) {
        final b_2 part = parts.get(page);
        return part != null && part.hasValidBitmap() ? part : null;
    }

    /**
     * Adds the part. Once the cache has been cleared nothing is kept any more: the part is given
     * back at once and false is returned.
     */
    synchronized boolean put(b_2 part) {
        if (cleared) {
            part.release();
            return false;
        }
        final b_2 old = parts.put(part.d(), part);
        if (old != null && old != part) {
            old.release();
        }
        final Iterator<b_2> eldest = parts.values().iterator();
        while (parts.size() > capacity && eldest.hasNext()) {
            final b_2 out = eldest.next();
            eldest.remove();
            out.release();
        }
        return true;
    }

    /** Empties the cache for good and gives every bitmap back to its pool. */
    public synchronized void a() {
        cleared = true;
        final List<b_2> all = new ArrayList<>(parts.values());
        parts.clear();
        for (b_2 part : all) {
            part.release();
        }
    }
}
