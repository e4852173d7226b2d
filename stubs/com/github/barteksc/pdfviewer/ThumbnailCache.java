// Stand-in for the app's PDF viewer thumbnail cache (fork of AndroidPdfViewer's CacheManager thumbnails).
package com.github.barteksc.pdfviewer;

public final class g_2 extends PagePartCache {
    private static final int THUMBNAIL_CACHE_SIZE = 36;

    public g_2() {
        super(THUMBNAIL_CACHE_SIZE);
    }
}
