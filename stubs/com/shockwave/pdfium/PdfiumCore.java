// Stand-in for PdfiumAndroid's PdfiumCore: opens, reads and renders PDFs through Apache PDFBox under the same method names.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfiumCore {
    /** One lock for all documents, as pdfium itself is not thread-safe. */
    private static final Object lock = new Object();

    private final int mCurrentDpi;

    public PdfiumCore(Context ctx) {
        mCurrentDpi = ctx.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    /**
     * Reads the whole file behind fd. A missing or wrong password throws PdfPasswordException.
     * The descriptor stays open until closeDocument.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // The whole file is read into memory and parsed by PDFBox, where PdfiumAndroid passes the
        // descriptor to native pdfium.
        final byte[] bytes = new FileInputStream(fd.getFileDescriptor()).readAllBytes();
        synchronized (lock) {
            try {
                return new PdfDocument(Loader.loadPDF(bytes, password == null ? "" : password), fd);
            } catch (InvalidPasswordException e) {
                throw new PdfPasswordException(e.getMessage());
            }
        }
    }

    public int getPageCount(PdfDocument doc) {
        synchronized (lock) {
            return doc.document.getNumberOfPages();
        }
    }

    /**
     * Returns a handle for the page, its index; throws when the document has no such page.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            doc.document.getPage(pageIndex);
            // PdfiumAndroid returns a native page pointer here; this stub returns the index, and
            // no page is held open.
            return pageIndex;
        }
    }

    /** Page width in points as displayed, that is after the page's rotation. */
    public int getPageWidthPoint(PdfDocument doc, int index) {
        synchronized (lock) {
            return Math.round(displayedSize(doc.document.getPage(index))[0]);
        }
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        synchronized (lock) {
            return Math.round(displayedSize(doc.document.getPage(index))[1]);
        }
    }

    /** Page size in pixels at the screen's density. */
    public Size getPageSize(PdfDocument doc, int index) {
        synchronized (lock) {
            final float[] size = displayedSize(doc.document.getPage(index));
            return new Size(Math.round(size[0] * mCurrentDpi / 72f), Math.round(size[1] * mCurrentDpi / 72f));
        }
    }

    /**
     * Draws the page, scaled to drawSizeX x drawSizeY on a white ground, with its top left corner
     * at (startX, startY) of the bitmap; what falls outside the bitmap is left out.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY) {
        final int left = Math.max(0, startX);
        final int top = Math.max(0, startY);
        final int right = Math.min(bitmap.getWidth(), startX + drawSizeX);
        final int bottom = Math.min(bitmap.getHeight(), startY + drawSizeY);
        if (right <= left || bottom <= top) {
            return;
        }
        final BufferedImage image = new BufferedImage(right - left, bottom - top, BufferedImage.TYPE_INT_RGB);
        final Graphics2D graphics = image.createGraphics();
        graphics.setBackground(Color.WHITE);
        graphics.clearRect(0, 0, image.getWidth(), image.getHeight());
        graphics.translate(startX - left, startY - top);
        synchronized (lock) {
            // Rendering works without a prior openPage, which PdfiumAndroid needs before it
            // renders a page.
            final float[] size = displayedSize(doc.document.getPage(pageIndex));
            try {
                doc.renderer().renderPageToGraphics(pageIndex, graphics, drawSizeX / size[0], drawSizeY / size[1]);
            } catch (IOException e) {
                throw new IllegalStateException("render page " + pageIndex, e);
            } finally {
                graphics.dispose();
            }
        }
        final int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        bitmap.setPixels(pixels, 0, image.getWidth(), left, top, image.getWidth(), image.getHeight());
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        synchronized (lock) {
            final PdfDocument.Meta meta = new PdfDocument.Meta();
            final String title = doc.document.getDocumentInformation().getTitle();
            meta.title = title == null ? "" : title;
            return meta;
        }
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        synchronized (lock) {
            final List<PdfDocument.Bookmark> topLevel = new ArrayList<>();
            final PDDocumentOutline outline = doc.document.getDocumentCatalog().getDocumentOutline();
            if (outline != null) {
                recursiveGetBookmark(doc, outline, topLevel);
            }
            return topLevel;
        }
    }

    private void recursiveGetBookmark(PdfDocument doc, PDOutlineNode parent, List<PdfDocument.Bookmark> tree) {
        for (PDOutlineItem item : parent.children()) {
            final PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
            bookmark.title = item.getTitle() == null ? "" : item.getTitle();
            PDPage target;
            try {
                target = item.findDestinationPage(doc.document);
            } catch (IOException e) {
                target = null;
            }
            bookmark.pageIdx = target == null ? -1 : doc.document.getPages().indexOf(target);
            tree.add(bookmark);
            recursiveGetBookmark(doc, item, bookmark.children);
        }
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (lock) {
            try {
                doc.document.close();
            } catch (IOException ignored) {
            }
            try {
                doc.parcelFileDescriptor.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Crop box size in points, width and height swapped for pages turned by 90 or 270 degrees. */
    private static float[] displayedSize(PDPage page) {
        final PDRectangle box = page.getCropBox();
        final boolean turned = page.getRotation() % 180 != 0;
        return turned ? new float[]{box.getHeight(), box.getWidth()} : new float[]{box.getWidth(), box.getHeight()};
    }
}
