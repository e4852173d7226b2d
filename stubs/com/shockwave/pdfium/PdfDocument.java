// Stand-in for PdfiumAndroid's PdfDocument: an opened PDF (here an Apache PDFBox document) with its Meta and Bookmark types.
package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {

    /**
     * Document information; values missing from the PDF are empty strings.
     */
    public static class Meta {
        /**
         * Only the title is kept; PdfiumAndroid's Meta also holds author, subject, keywords,
         * creator, producer and dates.
         */
        String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * One entry of the table of contents. pageIdx is the zero-based target page, -1 when the entry
     * points nowhere.
     */
    public static class Bookmark {
        final List<Bookmark> children = new ArrayList<>();
        String title;
        long pageIdx;

        public List<Bookmark> getChildren() {
            return children;
        }

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return pageIdx;
        }
    }

    final PDDocument document;
    final ParcelFileDescriptor parcelFileDescriptor;
    private PDFRenderer renderer;

    PdfDocument(PDDocument document, ParcelFileDescriptor parcelFileDescriptor) {
        this.document = document;
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    PDFRenderer renderer() {
        if (renderer == null) {
            renderer = new PDFRenderer(document);
        }
        return renderer;
    }
}
