/*
 * Holds the recent and favorite book lists as LiveData, loads them once from BookInfoStore and
 * then keeps them and the store in step with reader events. loadPageInfos scans each stored path
 * on the disk executor and publishes both lists on the main thread, which also marks the model
 * initialized; updates asked for before that are dropped. setRecent and setFavorite queue a disk
 * task that rebuilds the list with the item moved to the front or removed, posts it, and saves the
 * whole list back to the store. Update tasks share updatedLists and run one at a time under its
 * lock, each building on the last result. The book-open listener feeds recents, and the
 * file-delete listener removes the path from whichever lists hold it.
 */
package app.pagefile;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.executor.IoExecutor;
import app.executor.MainExecutor;
import app.livedata.LoadState;
import app.reader.base.log.Logger;
import app.file.model.BookDetail;
import app.book.item.BookFileItem;
import app.book.item.BookItem;
import app.book.item.ReadData;
import app.receiver.ReadReceiver;
import app.store.BookInfoStore;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked") final public class PageFileViewModel
        extends ViewModel implements Logger {
    private static final PageFileViewModel instance = new PageFileViewModel();

    /**
     * Set only on the main thread once both lists hold loaded values; until then loadPageInfos may
     * run and updateBookItem refuses work.
     */
    private boolean initialized = false;
    /**
     * Guards against starting a second load while one is still running.
     */
    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>();

    private final MutableLiveData<List<BookFileItem>> recents = new MutableLiveData<>();
    private final MutableLiveData<List<BookFileItem>> favorites = new MutableLiveData<>();
    // The lists as the update tasks last left them. A posted value lands on the main thread later,
    // so the next task reads its list here rather than from the LiveData.
    private final Map<LiveData<List<BookFileItem>>, List<BookFileItem>> updatedLists = new HashMap<>();

    public PageFileViewModel() {
        // Mapped views of both item lists; the results are not kept.
        Transformations.<List<BookFileItem>, List<BookDetail>>map(recents, list -> {
            // A null list, as before loading finishes, maps to an empty detail list.
            if (list == null) {
                return CollectionsKt.emptyList();
            }
            List<BookDetail> details = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (BookFileItem item : list) {
                details.add(item.getDetail());
            }
            return details;
        });
        Transformations.<List<BookFileItem>, List<BookDetail>>map(favorites, list -> {
            if (list == null) {
                return CollectionsKt.emptyList();
            }
            List<BookDetail> details = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (BookFileItem item : list) {
                details.add(item.getDetail());
            }
            return details;
        });
    }

    /**
     * Adds or moves (keep true) or removes (keep false) the item for one path, then saves the
     * whole list through save. The work runs on the IO executor.
     */
    private void updateBookItem(
            String file, boolean keep,
            String title, String coverUrl, String coverFile,
            MutableLiveData<List<BookFileItem>> itemData,
            Function1<? super List<BookItem>, Unit> save) {
        // Before loading finishes the lists are still null, so an update here is discarded rather
        // than queued.
        if (!initialized) {
            logWarn("set book item: nor init!");
            return;
        }
        if (file.length() == 0) {
            return;
        }
        logInfo("set book item(" + keep + "): " + file);

        class UpdateBookItemTask extends Lambda<Unit> implements Function0<Unit> {
            UpdateBookItemTask() {
                super(0);
            }

            @Override
            public Unit invoke() {
                // Holding the lock through the whole update makes concurrent tasks apply one after
                // another, each reading the list the previous one stored.
                synchronized (updatedLists) {
                    apply();
                }
                return Unit.INSTANCE;
            }

            private void apply() {
                // A present key means an earlier task already produced a list newer than the
                // LiveData may yet show; otherwise the loaded value is the starting point.
                List<BookFileItem> list = updatedLists.containsKey(itemData) ? updatedLists.get(itemData) : itemData.getValue();
                if (list == null) {
                    return;
                }
                BookFileItem existing = null;
                for (BookFileItem e : list) {
                    if (Intrinsics.areEqual(e.getDetail().getPath(), file)) {
                        existing = e;
                        break;
                    }
                }
                // Removing an absent path changes nothing and skips the save.
                if (!keep && existing == null) {
                    logInfo("no item to remove: " + file);
                    return;
                }
                List<BookFileItem> updated;
                if (existing == null) {
                    updated = CollectionsKt.toMutableList(list);
                } else {
                    // Every item with this path is dropped, so duplicates collapse; for example
                    // [A, B, C] with path B gives [A, C].
                    List<BookFileItem> others = new ArrayList<>();
                    for (BookFileItem e : list) {
                        if (!Intrinsics.areEqual(e.getDetail().getPath(), file)) {
                            others.add(e);
                        }
                    }
                    updated = CollectionsKt.toMutableList(others);
                }
                if (keep) {
                    BookDetail detail = BookDetail.Companion
                            .scanBookDetailFromFile(new File(file));
                    // If the file no longer scans, the task stops before posting or saving, so the
                    // list stays as it was even when keep had an existing item to move.
                    if (detail == null) {
                        return;
                    }
                    // The current time marks the item as newest, matching the newest-first order
                    // that loadPageInfos sorts by.
                    BookFileItem item = new BookFileItem(
                            title, detail, System.currentTimeMillis(),
                            coverUrl, coverFile);

                    // The new item goes to the front, merged with the old one if there was one:
                    // setRecent(B, true) on [A, B, C] yields [B, A, C].
                    updated.add(0, existing != null ? item.merge(existing) : item);
                }
                // Recorded before posting so the next task sees this list even if the main thread
                // has not yet delivered the posted value.
                updatedLists.put(itemData, updated);
                itemData.postValue(updated);

                // Converts to the stored form, taking the path from the scanned detail.
                List<BookItem> bookItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(updated, 10));
                for (BookFileItem item : updated) {
                    bookItems.add(new BookItem(
                            item.getTitle(), item.getDetail().getPath(), item.getTime(),
                            item.getCoverUrl(), item.getCoverFile()));
                }
                // The full updated list, not a single change, is passed to save on this disk
                // thread.
                save.invoke(bookItems);
            }
        };
        IoExecutor.disk.execute(new UpdateBookItemTask());
    }

    /**
     * select chooses between adding or moving to the front (true) and removing (false); the result
     * is saved through BookInfoStore's recents.
     */
    public final void setRecent(
            String file, boolean select,
            String title, String coverUrl, String coverFile) {
        updateBookItem(
                file, select, title, coverUrl, coverFile,
                recents, (list) -> {
                    BookInfoStore.INSTANCE.setRecents(list);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Same as setRecent but on the favorites list and the store's favorites.
     */
    public final void setFavorite(
            String file, boolean select,
            String title, String coverUrl, String coverFile) {
        updateBookItem(
                file, select, title, coverUrl, coverFile,
                favorites, (list) -> {
                    BookInfoStore.INSTANCE.setFavorites(list);
                    return Unit.INSTANCE;
                });
    }

    /**
     * The recent books, newest first; null until loadPageInfos has finished.
     */
    public final LiveData<List<BookFileItem>> getRecents() {
        return recents;
    }

    /**
     * Like recents: null until loaded, then newest first with each updated item placed at the
     * front.
     */
    public final LiveData<List<BookFileItem>> getFavorites() {
        return favorites;
    }

    public final ReadReceiver.BookOpenListener getBookOpenListener() {
        return bookOpenListener;
    }

    private final ReadReceiver.BookOpenListener bookOpenListener =
            new ReadReceiver.BookOpenListener() {
                @Override
                public void onBookOpened(String file, ReadData data) {
                    logInfo("onBookOpened: " + file);

                    // Opening a book adds it to recents or moves it to the front, with the
                    // reader's title and cover data.
                    setRecent(file, true,
                            data.getTitle(),
                            data.getCoverUrl(),
                            data.getCoverFile());
                }
            };

    private final ReadReceiver.FileDeleteListener fileDeleteListener = new ReadReceiver.FileDeleteListener() {
        @Override
        public void onFileDeleted(String file) {
            logInfo("onFileDeleted: " + file);

            // Reads the values the main thread last received and queues a removal only for a list
            // that holds the path, avoiding a task and a store write otherwise.
            List<BookFileItem> list = recents.getValue();
            if (list == null)
                list = CollectionsKt.emptyList();

            if (!list.isEmpty()) {
                BookFileItem it = null;
                for (BookFileItem e : list) {
                    if (Intrinsics.areEqual(e.getDetail().getPath(), file)) {
                        it = e;
                        break;
                    }
                }
                if (it != null) {
                    logInfo("set recent false");
                    // Title and cover arguments are unused when removing, so empty strings are
                    // enough.
                    setRecent(file, false, "", "", "");
                }
            }

            list = favorites.getValue();
            if (list == null)
                list = CollectionsKt.emptyList();

            if (!list.isEmpty()) {
                BookFileItem it = null;
                for (BookFileItem e : list) {
                    if (Intrinsics.areEqual(e.getDetail().getPath(), file)) {
                        it = e;
                        break;
                    }
                }
                if (it != null) {
                    logInfo("set favorite false");
                    setFavorite(file, false, "", "", "");
                }
            }
        }
    };

    public final ReadReceiver.FileDeleteListener getFileDeleteListener() {
        return fileDeleteListener;
    }

    final public void loadPageInfos() {
        // Loading happens once per instance; later calls return after a successful load.
        if (initialized) {
            logInfo("has init recents");
            return;
        }

        LoadState current = loadState.getValue();
        // Also returns while an earlier load is still on the disk executor.
        if (current != null && current.isRunning()) {
            logInfo("running");
            return;
        }

        logInfo("start load page infos");
        // setValue needs the main thread, so this method must be called there.
        loadState.setValue(LoadState.Running);

        class LoadRecentsTask extends Lambda<Unit> implements Function0<Unit> {
            LoadRecentsTask() {
                super(0);
            }

            @Override
            public Unit invoke() {
                apply();
                return Unit.INSTANCE;
            }

            private void apply() {
                // Newest first.
                List<BookItem> recentItems = CollectionsKt.sortedWith(
                        BookInfoStore.INSTANCE.getRecents(),
                        (BookItem a, BookItem b) ->
                                ComparisonsKt.compareValues(b.getTime(), a.getTime())
                );
                List<BookFileItem> recentList = new ArrayList<>();
                for (BookItem it : recentItems) {
                    // Entries whose file no longer scans are left out here but stay in the store
                    // until the next update of that list saves the filtered list.
                    BookDetail detail = BookDetail.Companion
                            .scanBookDetailFromFile(new File(it.getPath()));
                    if (detail != null) {
                        recentList.add(new BookFileItem(
                                it.getTitle(), detail, it.getTime(),
                                it.getCoverUrl(), it.getCoverFile()));
                    }
                }

                List<BookItem> favoriteItems = CollectionsKt.sortedWith(
                        BookInfoStore.INSTANCE.getFavorites(),
                        (BookItem a, BookItem b) ->
                                ComparisonsKt.compareValues(b.getTime(), a.getTime())
                );
                List<BookFileItem> favoriteList = new ArrayList<>();
                for (BookItem it : favoriteItems) {
                    BookDetail detail = BookDetail.Companion
                            .scanBookDetailFromFile(new File(it.getPath()));
                    if (detail != null) {
                        favoriteList.add(new BookFileItem(
                                it.getTitle(), detail, it.getTime(),
                                it.getCoverUrl(), it.getCoverFile()));
                    }
                }

                logInfo("load recent " + recentList.size() +
                        ", favorite: " + favoriteList.size());

                class ApplyLoadedTask extends Lambda<Unit> implements Function0<Unit> {
                    ApplyLoadedTask() {
                        super(0);
                    }

                    @Override
                    public Unit invoke() {
                        finish();
                        return Unit.INSTANCE;
                    }

                    private void finish() {
                        // Runs on the main thread; initialized is set after both lists have
                        // values, so an update accepted from then on finds a list to work on.
                        favorites.setValue(favoriteList);
                        recents.setValue(recentList);
                        loadState.setValue(LoadState.Success);
                        initialized = true;
                    }
                }
                // Posting moves the LiveData writes and the initialized flag onto the main thread.
                MainExecutor.mainThread.post(new ApplyLoadedTask());
            }
        }
        IoExecutor.disk.execute(new LoadRecentsTask());
    }

    @Override
    public void printError(String tag, String text, Throwable e) {
        Logger.DefaultImpls.printError(this, tag, text, e);
    }

    @Override
    public void logInfo(String text) {
        Logger.DefaultImpls.logInfo(this, text);
    }

    @Override
    public void printInfo(String tag, String text) {
        Logger.DefaultImpls.printInfo(this, tag, text);
    }

    @Override
    public void logWarn(String text) {
        Logger.DefaultImpls.logWarn(this, text);
    }

    @Override
    public void printWarn(String tag, String text) {
        Logger.DefaultImpls.printWarn(this, tag, text);
    }

    @Override
    public void printDebug(String tag, String text) {
        Logger.DefaultImpls.printDebug(this, tag, text);
    }

    @Override
    public boolean isLogEnabled() {
        return Logger.DefaultImpls.isLogEnabled(this);
    }

    @Override
    public String getTag() {
        return "page-file";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * A shared instance created when the class loads; the public constructor can still make
         * others, each with its own lists.
         */
        public final PageFileViewModel getInstance() {
            return PageFileViewModel.instance;
        }
    }

    final public static Companion Companion = new Companion();
}
