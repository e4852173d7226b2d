// Stand-in for the app's PDF viewer page-part cache (fork of AndroidPdfViewer's CacheManager parts).
package com.github.barteksc.pdfviewer;

public final class e_2 extends PagePartCache {
    private static final int PAGE_PART_CACHE_SIZE = 3;

    public e_2() {
        super(PAGE_PART_CACHE_SIZE);
    }
}
