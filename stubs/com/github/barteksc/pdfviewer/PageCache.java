// Stand-in for the app's PDF viewer page-part cache (fork of AndroidPdfViewer's CacheManager parts).
package com.github.barteksc.pdfviewer;

public final class PageCache extends PagePartCache {
    private static final int PAGE_PART_CACHE_SIZE = 3;

    public PageCache() {
        super(PAGE_PART_CACHE_SIZE);
    }
}
