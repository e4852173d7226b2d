/*
 * Immutable record of one opened PDF book: the read record it came from, its display name, its
 * page count, the PdfiumCore with the open document, and the table-of-contents tree. The
 * constructor stores every argument as given, without checks or copies, so each getter returns the
 * same object that was passed in.
 */
package app.book;

import androidx.annotation.NonNull;

import app.book.item.ReadData;
import app.reader.model.TextNode;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.util.List;

public final class BookData {

    @NonNull private final ReadData readData;

    @NonNull private final String bookName;

    private final int pageCount;

    /**
     * The core and the document belong together: BookViewModel.onCleared closes this document
     * through this core.
     */
    @NonNull private final PdfiumCore pdfiumCore;

    @NonNull private final PdfDocument document;

    /**
     * Top-level entries only; nested bookmarks sit in each node's children.
     */
    @NonNull private final List<TextNode> tocItems;

    public BookData(@NonNull ReadData data, @NonNull String name, int count, @NonNull PdfiumCore core,
             @NonNull PdfDocument doc, @NonNull List<TextNode> items) {
        readData = data;
        bookName = name;
        pageCount = count;
        pdfiumCore = core;
        document = doc;
        tocItems = items;
    }

    @NonNull public String getBookName() {
        return bookName;
    }

    @NonNull public PdfDocument getDocument() {
        return document;
    }

    public int getPageCount() {
        return pageCount;
    }

    @NonNull public PdfiumCore getPdfiumCore() {
        return pdfiumCore;
    }

    @NonNull public ReadData getReadData() {
        return readData;
    }

    @NonNull public List<TextNode> getTocItems() {
        return tocItems;
    }
}
