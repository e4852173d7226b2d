// Stand-in for the app's PDF viewer configuration (fork of AndroidPdfViewer): the page layout options PdfFile is built with.
package com.github.barteksc.pdfviewer;

import com.github.barteksc.pdfviewer.util.FitPolicy;

public final class PdfFileConfig {
    private final FitPolicy pageFitPolicy;
    private final boolean swipeVertical;
    private final int spacingPx;
    private final boolean autoSpacing;
    private final boolean fitEachPage;

    public PdfFileConfig(FitPolicy pageFitPolicy, boolean swipeVertical, int spacingPx, boolean autoSpacing,
               boolean fitEachPage) {
        this.pageFitPolicy = pageFitPolicy;
        this.swipeVertical = swipeVertical;
        this.spacingPx = spacingPx;
        this.autoSpacing = autoSpacing;
        this.fitEachPage = fitEachPage;
    }

    /** Page fit policy. */
    public FitPolicy getPageFitPolicy() {
        return pageFitPolicy;
    }

    /** Whether pages follow each other vertically. */
    public boolean isSwipeVertical() {
        return swipeVertical;
    }

    /** Space between pages in pixels. */
    public int getSpacingPx() {
        return spacingPx;
    }

    /** Whether the spacing adapts to the page sizes. */
    public boolean isAutoSpacing() {
        return autoSpacing;
    }

    /** Whether every page is fitted on its own rather than scaled with the largest page. */
    public boolean isFitEachPage() {
        return fitEachPage;
    }
}
