/*
 * Singleton that reports what the book list supports. It offers one cover loader, the renderer
 * taken from PdfCoverRenderer, and a set of file types that contains only Pdf.
 */
package app.book.source;

import app.book.group.CoverLoader;
import app.book.repository.PdfCoverRenderer;
import app.file.model.FileType;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import java.util.List;
import java.util.Set;

public final class BookSources {
    public static final  BookSources shared = new BookSources();

    private BookSources()
    {
    }

    public List<CoverLoader> coverLoaders() {
           return CollectionsKt.listOf(PdfCoverRenderer.INSTANCE.getRenderer());
    }

    public Set<FileType> supportedFileTypes() {
        return SetsKt.setOf(FileType.Pdf);
    }
}
