/*
 * Pairs a loaded BookData with the render state built for one view configuration: the laid-out
 * PdfFile, a thumbnail cache, a page-part cache, the config that shaped the layout, and a
 * PagePartLoader. BookViewModel.loadPageData builds one on the disk executor with fresh caches.
 * BookViewModel.clearPageData recycles both caches through the getters.
 */
package app.book;

import androidx.annotation.NonNull;

import com.github.barteksc.pdfviewer.PagePartLoader;
import com.github.barteksc.pdfviewer.PdfFile;
import com.github.barteksc.pdfviewer.PdfFileConfig;
import com.github.barteksc.pdfviewer.PageCache;
import com.github.barteksc.pdfviewer.ThumbnailCache;

public final class PageData {

    @NonNull private final BookData bookData;

    @NonNull private final PdfFile pdfFile;

    @NonNull private final ThumbnailCache thumbnailCache;

    @NonNull private final PageCache pagePartCache;

    @NonNull private final PdfFileConfig config;

    @NonNull private final PagePartLoader loader;

    public PageData(@NonNull BookData data, @NonNull PdfFile pdf, @NonNull ThumbnailCache thumbnail,
                    @NonNull PageCache pagePart, @NonNull PdfFileConfig conf,
                    int width, int height) {
        bookData = data;
        pdfFile = pdf;
        thumbnailCache = thumbnail;
        pagePartCache = pagePart;
        config = conf;
        // The loader gets the same core, PdfFile and cache instances this object holds, so
        // anything it renders is visible through getThumbnailCache and getPagePartCache.
        loader = new PagePartLoader(data.getPdfiumCore(), pdf, thumbnail, pagePart);
    }

    @NonNull public BookData getBookData() {
        return bookData;
    }

    @NonNull public PdfFileConfig getConfig() {
        return config;
    }

    @NonNull public PageCache getPagePartCache() {
        return pagePartCache;
    }

    /**
     * Renders thumbnails into the thumbnail cache and whole pages into the page-part cache.
     */
    @NonNull public PagePartLoader getLoader() {
        return loader;
    }

    @NonNull public PdfFile getPdfFile() {
        return pdfFile;
    }

    @NonNull public ThumbnailCache getThumbnailCache() {
        return thumbnailCache;
    }
}
