/*
 * One shared instance hands out a cover loader that accepts only the PDF file type. The loader
 * opens the file read-only and gives the descriptor to a new PdfiumCore document. It then reads
 * the first page's size in points and draws that page into a new bitmap sized to fit the requested
 * box. The document and the descriptor are both closed before the call returns, on every path that
 * gets past opening.
 */
package app.book.repository;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import app.book.group.CoverLoader;
import app.core.AppCore;
import app.file.model.FileType;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Renders a PDF's first page as its cover.
 */
public final class PdfCoverRenderer {
    public static final PdfCoverRenderer INSTANCE = new PdfCoverRenderer();

    private final CoverLoader renderer = new FirstPageLoader();

    private PdfCoverRenderer() {
    }

    public final CoverLoader getRenderer() {
        return renderer;
    }

    private static final class FirstPageLoader implements CoverLoader {

        @Override
        public boolean supports(FileType type) {
            return type == FileType.Pdf;
        }

        /**
         * The page is scaled to fit inside width x height, keeping its aspect ratio, on a white
         * background. A document that can't be opened throws.
         */
        @Override
        public Bitmap loadBitmap(File file, FileType type, int width, int height) throws FileNotFoundException {
            // Throws FileNotFoundException when the file can't be opened, before anything exists
            // that would need closing.
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfiumCore core = new PdfiumCore(AppCore.instance.getContext());
            PdfDocument document;
            try {
                document = core.newDocument(descriptor);
            } catch (IOException e) {
                closeQuietly(descriptor);
                throw new UncheckedIOException(e);
            }
            try {
                if (core.getPageCount(document) < 1) {
                    return null;
                }
                core.openPage(document, 0);
                float pageWidth = core.getPageWidthPoint(document, 0);
                float pageHeight = core.getPageHeightPoint(document, 0);
                // The smaller ratio wins so both sides fit: a 612 x 792 point page in a 300 x 300
                // box gives min(0.490, 0.379) = 0.379, so the bitmap is 232 x 300.
                float scale = Math.min(width / pageWidth, height / pageHeight);
                // Kept at 1 pixel or more, since createBitmap rejects a zero width or height.
                int bitmapWidth = Math.max(1, Math.round(pageWidth * scale));
                int bitmapHeight = Math.max(1, Math.round(pageHeight * scale));

                Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                // A new ARGB_8888 bitmap is transparent, so the white fill is what shows wherever
                // the page paints nothing.
                bitmap.eraseColor(Color.WHITE);
                core.renderPageBitmap(document, bitmap, 0, 0, 0, bitmapWidth, bitmapHeight);
                return bitmap;
            } finally {
                core.closeDocument(document);
                closeQuietly(descriptor);
            }
        }

        /**
         * Close errors are dropped so they can't replace the bitmap or an exception already on its
         * way out.
         */
        private static void closeQuietly(ParcelFileDescriptor descriptor) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
            }
        }
    }
}
