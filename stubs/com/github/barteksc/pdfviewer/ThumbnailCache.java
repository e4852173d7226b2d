// Stand-in for the app's PDF viewer thumbnail cache (fork of AndroidPdfViewer's CacheManager thumbnails).
package com.github.barteksc.pdfviewer;

public final class ThumbnailCache extends PagePartCache {
    private static final int THUMBNAIL_CACHE_SIZE = 36;

    public ThumbnailCache() {
        super(THUMBNAIL_CACHE_SIZE);
    }
}
