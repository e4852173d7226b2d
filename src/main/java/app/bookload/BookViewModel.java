/*
 * ViewModel that opens a PDF in two stages and publishes each stage through LiveData. loadBook
 * opens the file or content URI on the disk executor and reads its metadata and bookmarks into a
 * BookData. loadPageData then lays that document out for a config and view size and wraps the
 * result in a PageData. Both stages share one loadState: a call that arrives while it is Running
 * is ignored. Results go back to the main thread. A failed open records a passwordRetry code.
 * onCleared recycles the caches and closes the document.
 */
package app.bookload;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.core.AppCore;
import app.book.BookData;
import app.book.PageData;
import app.book.item.ReadData;
import app.executor.IoExecutor;
import app.executor.MainExecutor;
import app.livedata.LoadState;
import app.log.Logger;
import app.reader.model.PageInfo;
import app.reader.model.Section;
import app.reader.model.TextNode;

import com.github.barteksc.pdfviewer.PdfFile;
import com.github.barteksc.pdfviewer.PdfFileConfig;
import com.github.barteksc.pdfviewer.PageCache;
import com.github.barteksc.pdfviewer.ThumbnailCache;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfPasswordException;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class BookViewModel extends ViewModel implements Logger {

    static {
        new Companion();
    }

    public static final class Companion {

        private Companion() {
        }
    }

    private final MutableLiveData<BookData> bookDataLiveData = new MutableLiveData<>();

    private final MutableLiveData<PageData> pageData = new MutableLiveData<>();

    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>();

    /**
     * Stays at -1 until the first failed open. The catch in loadBook then sets it to 1, 3 or 2.
     */
    private int passwordRetry = -1;

    public final LiveData<LoadState> getLoadStateLiveData() {
        return loadState;
    }

    public final LiveData<BookData> getBookDataLiveData() {
        return bookDataLiveData;
    }

    public final int getPasswordRetry() {
        return passwordRetry;
    }

    public final LiveData<PageData> getPageDataLiveData() {
        return pageData;
    }

    public final void setPasswordRetry(int retry) {
        passwordRetry = retry;
    }

    // bit 2 of mask set means no password was given
    public static void loadBook(BookViewModel viewModel, ReadData readData, String pass, int mask, Object marker) {
        // Any mask with the 2 bit set, such as 2 or 3, replaces pass with "", so the instance
        // loadBook takes its no-password branch.
        if ((mask & 2) != 0) {
            pass = "";
        }

        viewModel.loadBook(readData, pass);
    }

    public final void loadBook(@NonNull final ReadData readData, @NonNull final String pass) {
        // Refuses to start a second open while either stage is still Running.
        final LoadState state = loadState.getValue();
        if (state != null && state.isRunning()) {
            logMessage("load book running!!");
            return;
        }

        final BookData data = bookDataLiveData.getValue();
        // A request for the path already held in bookDataLiveData returns early. Objects.equals
        // also counts two null paths as equal.
        if (data != null && Objects.equals(data.getReadData().getPath(), readData.getPath())) {
            logMessage("book has loaded!!");
            return;
        }

        // Set before dispatching so that a second call on the main thread sees Running at once.
        // setValue must be called on the main thread.
        loadState.setValue(LoadState.Running);
        IoExecutor.disk.execute(new Function0<Unit>() {
            @Override public Unit invoke() {
                logMessage("load book: " + readData.getBookId());

                ParcelFileDescriptor descriptor = null;
                try {
                    final PdfiumCore core = new PdfiumCore(AppCore.instance.getContext());
                    final PdfDocument document;

                    // An empty file path means the book can only be reached by content URI.
                    // requireNonNull turns a null descriptor from the resolver into an exception,
                    // which the catch below handles.
                    if (readData.getFile().length() == 0) {
                        final Uri uri = Uri.parse(readData.getUriString());
                        descriptor = AppCore.instance.getContext().getContentResolver().openFileDescriptor(uri, "r");
                        Objects.requireNonNull(descriptor);
                    } else {
                        descriptor = ParcelFileDescriptor.open(new File(readData.getFile()), ParcelFileDescriptor.MODE_READ_ONLY);
                    }

                    // An empty password uses the overload without a password, so a document with
                    // no password never receives one.
                    if (pass.length() == 0) {
                        document = core.newDocument(descriptor);
                    } else {
                        document = core.newDocument(descriptor, pass);
                    }

                    // get book data
                    logMessage("file opened");
                    final PdfDocument.Meta meta = core.getDocumentMeta(document);
                    final List<PdfDocument.Bookmark> bookmarks = core.getTableOfContents(document);
                    logMessage("meta data get");

                    // toTocItem converts each top-level bookmark together with its whole subtree.
                    final List<TextNode> tocItems = new ArrayList<>();
                    for (PdfDocument.Bookmark bookmark : bookmarks) {
                        tocItems.add(toTocItem(bookmark));
                    }

                    final String name;
                    // Falls back to the file name when the PDF has an empty title.
                    if (meta.getTitle().length() == 0) {
                        name = readData.getFileName();
                    } else {
                        name = meta.getTitle();
                    }

                    final int pageCount = core.getPageCount(document);
                    final BookData created = new BookData(readData, name, pageCount, core, document, tocItems);
                    logMessage("book data created");

                    // LiveData.setValue is main-thread only, so the results are posted there.
                    MainExecutor.mainThread.post(new Function0<Unit>() {
                        @Override public Unit invoke() {
                            bookDataLiveData.setValue(created);
                            loadState.setValue(LoadState.Success);
                            return Unit.INSTANCE;
                        }
                    });
                } catch (Throwable e) {
                    // password error: 1, or 3 when the previous try was a password error too; other errors: 2
                    setPasswordRetry((e instanceof PdfPasswordException) ? (passwordRetry == 1 ? 3 : 1) : 2);
                    // The descriptor is closed only when the open fails. After a successful open
                    // the document keeps reading from it.
                    if (descriptor != null) {
                        try {
                            descriptor.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // postValue, because this code runs on the disk executor thread.
                    loadState.postValue(LoadState.Failure);
                    logException(e);
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Needs a BookData from a successful loadBook. Without one, the method returns silently and
     * loadState is left unchanged.
     */
    public final void loadPageData(final @NonNull PdfFileConfig config, final int width, final int height) {
        final LoadState state = loadState.getValue();
        if (state != null && state.isRunning()) {
            logMessage("load book running!!");
            return;
        }

        final BookData data = bookDataLiveData.getValue();
        if (data == null) {
            return;
        }

        final Size pageSize = new Size(width, height);
        loadState.setValue(LoadState.Running);
        IoExecutor.disk.execute(new Function0<Unit>() {
            @Override public Unit invoke() {
                final PdfiumCore core = data.getPdfiumCore();
                final PdfDocument document = data.getDocument();

                final PdfFile pdfFile = new PdfFile(core, document, config.getPageFitPolicy(), pageSize, null, config.isSwipeVertical(),
                        config.getSpacingPx(), config.isAutoSpacing(), config.isFitEachPage());

                // Each call builds fresh caches. The PageData it replaces is released only by
                // clearPageData.
                final PageData created = new PageData(data, pdfFile, new ThumbnailCache(), new PageCache(), config,
                        width, height);
                MainExecutor.mainThread.post(new Function0<Unit>() {
                    @Override public Unit invoke() {
                        pageData.setValue(created);
                        loadState.setValue(LoadState.Success);
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Releases the page caches first, then closes the document through the core that opened it.
     */
    @Override protected void onCleared() {
        clearPageData();

        final BookData data = bookDataLiveData.getValue();
        if (data == null) {
            return;
        }

        data.getPdfiumCore().closeDocument(data.getDocument());   // close
    }

    /**
     * Depth first: the child nodes are built before their parent. For example, a bookmark at page
     * 4 with two children becomes a TextNode with PageInfo for page 4, Section(4, -1, -1) and two
     * child nodes. The long page index is cast to int.
     */
    private TextNode toTocItem(PdfDocument.Bookmark bookmark) {
        final List<TextNode> children = new ArrayList<>();
        for (PdfDocument.Bookmark child : bookmark.getChildren()) {
            children.add(toTocItem(child));
        }

        final String title = bookmark.getTitle();
        final int pageIndex = (int) bookmark.getPageIdx();
        final PageInfo pageInfo = PageInfo.FACTORY.create(pageIndex);
        final Section section = new Section(pageIndex, -1, -1);
        return new TextNode(title, pageInfo, section, children);
    }

    @Override public String getTag() {
        return "load-book";
    }

    /**
     * Does nothing when no PageData is held. Otherwise it recycles both caches before the LiveData
     * is cleared.
     */
    public final void clearPageData() {
        final PageData data = pageData.getValue();
        if (data == null) {
            return;
        }

        data.getThumbnailCache().recycle();   // clear thumbnail
        data.getPagePartCache().recycle();   // clear cache
        // pageData.setValue(null) comes after both caches are cleared, so an immediate second call
        // returns early.
        pageData.setValue(null);
    }
}
