// Stand-in for the app's PDF viewer render callback (fork of AndroidPdfViewer): a page part is ready.
package com.github.barteksc.pdfviewer;

import com.github.barteksc.pdfviewer.model.PagePart;

public interface RenderCallback {
    /**
     * Called on the main thread; cached is true when the part was already rendered before.
     */
    void onRendered(PagePart pagePart, boolean cached);
}
