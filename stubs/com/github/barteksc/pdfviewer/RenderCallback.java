// Stand-in for the app's PDF viewer render callback (fork of AndroidPdfViewer): a page part is ready.
package com.github.barteksc.pdfviewer;

import com.github.barteksc.pdfviewer.l.b_2;

public interface d_2 {
    /**
     * Called on the main thread; cached is true when the part was already rendered before.
     */
    void a(b_2 pagePart, boolean cached);
}
