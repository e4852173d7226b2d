// Stand-in for AndroidPdfViewer's PdfFile (the app's fork, public constructor): the document's page sizes fitted to the view.
package com.github.barteksc.pdfviewer;

import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import java.util.ArrayList;
import java.util.List;

public class PdfFile {
    private final List<Size> pageSizes = new ArrayList<>();

    /**
     * Fits every page into viewSize by the policy: by its own size when fitEachPage, else at the
     * scale that fits the largest page. Page order, orientation and spacing belong to the scrolling
     * view, which the quick view does not have, so they do not change the sizes here.
     */
    public PdfFile(PdfiumCore pdfiumCore, PdfDocument pdfDocument, FitPolicy pageFitPolicy, Size viewSize,
                   int[] originalUserPages, boolean isVertical, int spacing, boolean autoSpacing,
                   boolean fitEachPage) {
        final int count = pdfiumCore.getPageCount(pdfDocument);
        final List<Size> originalSizes = new ArrayList<>(count);
        int maxWidth = 1;
        int maxHeight = 1;
        for (int i = 0; i < count; i++) {
            final Size size = pdfiumCore.getPageSize(pdfDocument, i);
            originalSizes.add(size);
            maxWidth = Math.max(maxWidth, size.getWidth());
            maxHeight = Math.max(maxHeight, size.getHeight());
        }
        for (Size size : originalSizes) {
            final float width = fitEachPage ? Math.max(1, size.getWidth()) : maxWidth;
            final float height = fitEachPage ? Math.max(1, size.getHeight()) : maxHeight;
            final float ratio;
            if (pageFitPolicy == FitPolicy.WIDTH) {
                ratio = viewSize.getWidth() / width;
            } else if (pageFitPolicy == FitPolicy.HEIGHT) {
                ratio = viewSize.getHeight() / height;
            } else {
                ratio = Math.min(viewSize.getWidth() / width, viewSize.getHeight() / height);
            }
            pageSizes.add(new Size(Math.max(1, Math.round(size.getWidth() * ratio)),
                    Math.max(1, Math.round(size.getHeight() * ratio))));
        }
    }

    public int getPagesCount() {
        return pageSizes.size();
    }

    /** Fitted size of the page in pixels. */
    public Size getPageSize(int pageIndex) {
        return pageSizes.get(pageIndex);
    }
}
