package app.book;

import androidx.annotation.NonNull;

import com.github.barteksc.pdfviewer.PagePartLoader;
import com.github.barteksc.pdfviewer.PdfFile;
import com.github.barteksc.pdfviewer.e_2;
import com.github.barteksc.pdfviewer.g_2;

/**
 * Holds the page-rendering state built on top of one BookData. BookViewModel.clearPageData empties
 * both caches before releasing it, and a later loadPageData builds fresh caches.
 */
public final class PageData {

    @NonNull private final BookData bookData;

    @NonNull private final PdfFile pdfFile;

    @NonNull private final g_2 thumbnailCache;

    @NonNull private final e_2 pagePartCache;

    @NonNull private final com.github.barteksc.pdfviewer.b_2 config;

    @NonNull private final PagePartLoader loader;

    public PageData(@NonNull BookData data, @NonNull PdfFile pdf, @NonNull g_2 thumbnail,
                    @NonNull e_2 pagePart, @NonNull com.github.barteksc.pdfviewer.b_2 conf,
                    int width, int height) {
        bookData = data;
        pdfFile = pdf;
        thumbnailCache = thumbnail;
        pagePartCache = pagePart;
        config = conf;
        loader = new PagePartLoader(data.getPdfiumCore(), pdf, thumbnail, pagePart);
    }

    @NonNull public BookData getBookData() {
        return bookData;
    }

    @NonNull public com.github.barteksc.pdfviewer.b_2 getConfig() {
        return config;
    }

    @NonNull public e_2 getPagePartCache() {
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

    @NonNull public g_2 getThumbnailCache() {
        return thumbnailCache;
    }
}
