/*
 * Finds supported book files on device storage, groups them by the directory that directly holds
 * them, and publishes the groups through LiveData. startSearch uses the caller's thread only to
 * check its guards and mark Running. It then moves to the disk executor, which loads and filters
 * the cached groups, walks each storage root recursively through scanFiles, and merges every
 * directory group into one shared result list by path. During a walk, partial results are posted
 * at most about once every 500 ms. The full list is then saved to the cache and set on the main
 * thread together with Success and the hasSearched flag.
 */
package app.search.scan;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.file.model.BookDetail;
import app.file.model.FileType;
import app.livedata.ExtensionExtractor;
import app.livedata.LoadState;
import app.search.storage.GroupCacheStore;
import app.search.storage.StoragePaths;

import app.executor.IoExecutor;
import app.executor.MainExecutor;
import app.reader.base.log.Logger;
import app.reader.feature.search.model.FileGroup;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 文件搜索的 ViewModel
 */
public final class FileSearchViewModel extends ViewModel implements Logger {

    /**
     * Holds Running while a search task is in flight and Success after that task publishes;
     * startSearch reads it to refuse a second task while one is running.
     */
    private final MutableLiveData<LoadState> statusLiveData = new MutableLiveData<>();
    /**
     * Receives the cached groups early, then throttled partial snapshots during a scan, then the
     * final full list; partial snapshots are copies, so the scan can keep changing its own list.
     */
    private final MutableLiveData<List<FileGroup>> groupsLiveData = new MutableLiveData<>();

    /**
     * Set only on the main thread after a result is published; once it is true, later calls
     * without force return at once.
     */
    private boolean hasSearched;
    /**
     * Optional extra test applied to each supported file of a requested type; when it is null,
     * scanStorage falls back to AcceptAllFilter, so every such file is kept.
     */
    private Function2<? super File, ? super FileType, Boolean> fileFilter;

    public final LiveData<LoadState> getStatus() {
        return statusLiveData;
    }

    public final LiveData<List<FileGroup>> getGroups() {
        return groupsLiveData;
    }

    /**
     * Returns an empty list rather than null before anything has been published.
     */
    public final List<FileGroup> getGroupsValue() {
        List<FileGroup> list = groupsLiveData.getValue();
        return list != null ? list : CollectionsKt.emptyList();
    }

    public final void setFileFilter(Function2<? super File, ? super FileType, Boolean> filter) {
        fileFilter = filter;
    }

    /**
     * force bypasses the already-searched check and also the cache-only shortcut. cacheOnly with
     * force false publishes only the filtered cache and never touches storage. A running task
     * blocks a new one even when force is true.
     */
    public final void startSearch(List<? extends FileType> searchTypes, boolean force, boolean cacheOnly) {
        logDebug("start search...");

        if (hasSearched && !force) {
            logInfo("has search, return");
            return;
        }

        if (statusLiveData.getValue() == LoadState.Running) {
            logWarn("search task is running");
            return;
        }

        // Set here, before the background task starts, so a call made straight after this one sees
        // Running and returns; because this uses setValue, startSearch has to be called on the
        // main thread.
        statusLiveData.setValue(LoadState.Running);
        IoExecutor.disk.execute(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                run();
                return Unit.INSTANCE;
            }

            public final void run() {
                // Duplicate entries in searchTypes collapse into one here.
                Set<? extends FileType> types = CollectionsKt.toSet(searchTypes);

                logDebug("scan: " + types.size());

                final List<FileGroup> cached = loadCachedGroups(types);
                // On the cache-only path, results are delivered on the main thread with setValue,
                // and both the storage walk and the cache write are skipped.
                if (cacheOnly && !force) {
                    MainExecutor.mainThread.post(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            run();
                            return Unit.INSTANCE;
                        }

                        public final void run() {
                            hasSearched = true;
                            groupsLiveData.setValue(cached);
                            statusLiveData.setValue(LoadState.Success);

                        }
                    });
                    return;
                }

                // The cache is posted early only when it is non-empty; the final publish below
                // happens in either case.
                if (!cached.isEmpty()) {
                    logDebug("load cache group: " + cached.size());

                    groupsLiveData.postValue(cached);
                }

                final List<FileGroup> result = new ArrayList<>();
                // Seeding the result with the cache means a directory found again is matched by
                // path and either replaced or skipped, while cached directories this scan does not
                // reach stay in the result.
                result.addAll(cached);

                List<File> storages = new ArrayList<>();

                // The primary external storage directory comes first, followed by every readable
                // volume under /storage that is not excluded; a failure in one storage is logged
                // and the loop moves on to the next.
                storages.add(StoragePaths.INSTANCE.getExternalStorageDir());
                storages.addAll(StoragePaths.INSTANCE.listStorageDirs(false));

                // 搜索存储设备
                for (File storageDir : storages) {
                    logDebug("start scan storage dir: " + storageDir.getAbsolutePath());
                    try {
                        scanStorage(storageDir, types, result);
                    } catch (Throwable e) {
                        logError("scan storage: " + storageDir.getAbsolutePath(), e);
                    }
                }

                try {
                    // The merged list is written even when some storages failed; a write failure
                    // is only logged and does not stop the publish.
                    GroupCacheStore.INSTANCE.saveGroups(result);
                } catch (Throwable e) {
                    logError("save group cache fail", e);
                }

                logDebug("result: " + result.size());
                MainExecutor.mainThread.post(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        run();
                        return Unit.INSTANCE;
                    }

                    // Runs on the main thread, so hasSearched and both LiveData values change
                    // together and setValue is allowed.
                    public final void run() {
                        hasSearched = true;
                        groupsLiveData.setValue(result);
                        statusLiveData.setValue(LoadState.Success);
                    }
                });
            }
        });
    }

    /**
     * Reads the cached groups and treats any load exception as an empty cache. Each group is
     * rebuilt with only the files whose extension is still supported and whose type was requested,
     * and any group left with no files is dropped. For example, a cached group of three files
     * where one has an unrequested type comes back with two files, while a group whose files are
     * all unrequested disappears.
     */
    private List<FileGroup> loadCachedGroups(Set<? extends FileType> types) {
        List<FileGroup> groups;
        try {
            groups = GroupCacheStore.INSTANCE.loadGroups();
        } catch (Throwable e) {
            logError("load group cache fail", e);
            groups = CollectionsKt.emptyList();
        }

        // Capacity hint: the group count when groups is a collection, otherwise 10.
        List<FileGroup> newGroups = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(groups, 10));
        for (FileGroup group : groups) {
            List<BookDetail> files = group.getFiles();
            List<BookDetail> newFiles = new ArrayList<>();
            for (BookDetail file : files) {
                if (ExtensionExtractor.INSTANCE.isSupported(file.getFile())
                        && types.contains(file.getType())) {
                    newFiles.add(file);
                }
            }

            newGroups.add(new FileGroup(group.getPath(), newFiles));
        }

        List<FileGroup> results = new ArrayList<>();
        for (FileGroup group : newGroups) {
            if (!group.getFiles().isEmpty()) {
                results.add(group);
            }
        }

        return results;
    }

    private void scanStorage(File storageDir, Set<? extends FileType> types, List<FileGroup> groups) {
        // Time of the last partial publish, held in a LongRef so the local collector class can
        // update it. It restarts for each storage, so the first partial post for a storage comes
        // only after more than 500 ms of scanning it.
        Ref.LongRef lastUpdate = new Ref.LongRef();
        lastUpdate.element = System.currentTimeMillis();

        // Callback that scanFiles calls for each non-empty directory; it merges the group into the
        // shared result list by path and applies the publish throttle.
        class GroupCollector extends Lambda<Unit> implements Function1<FileGroup, Unit> {

            GroupCollector() {
                super(1);
            }

            @Override
            public Unit invoke(FileGroup group) {
                collect(group);
                return Unit.INSTANCE;
            }

            public void collect(FileGroup group) {
                logInfo("find group: " + group.getPath() + " " + group.getFiles().size());

                // Add group to the list, or replace it
                int index = -1;
                // Linear search for an existing group with the same path; index stays -1 when none
                // matches.
                int i = 0;
                for (FileGroup existing : groups) {
                    if (Intrinsics.areEqual(group.getPath(), existing.getPath())) {
                        index = i;
                        break;
                    }
                    i++;
                }

                if (index == -1) {
                    groups.add(group);
                } else {
                    // A group that is equal to the stored one returns before the throttle check,
                    // so an unchanged directory never triggers a partial post.
                    FileGroup sameGroup = groups.get(index);
                    // There are same group, skip
                    if (Intrinsics.areEqual(sameGroup, group)) {
                        logInfo("skip same group: " + group.getPath());
                        return;
                    } else {
                        logInfo("replace group: " + group.getPath());
                        // Replacement keeps the old position, so list order stays the order in
                        // which each path was first seen.
                        groups.remove(index);
                        groups.add(index, group);
                    }
                }

                // A snapshot is posted only when more than 500 ms have passed since the last one.
                // With lastUpdate at 1000, a group at 1300 gives delta 300 and nothing is posted;
                // a group at 1600 gives delta 600, the list is posted and lastUpdate becomes 1600.
                // Groups held back this way still reach observers through the final publish.
                long delta = System.currentTimeMillis() - lastUpdate.element;
                if (delta > 500) {
                    logInfo("update result: " + delta);

                    // A copy is posted because the scan keeps changing groups on this thread while
                    // the main thread reads the value.
                    groupsLiveData
                            .postValue(CollectionsKt.toList(groups));

                    lastUpdate.element = System.currentTimeMillis();
                }
            }
        }

        // A missing or unreadable root adds nothing and throws nothing.
        if (!storageDir.exists() || !storageDir.canRead()) {
            return;
        }

        logDebug("search external storage");

        // Read again each time a storage starts, so a filter set mid-search applies to the
        // storages that follow.
        Function2<? super File, ? super FileType, Boolean> filter = fileFilter;
        scanFiles(storageDir, types, filter != null ? filter : AcceptAllFilter.INSTANCE,
                new GroupCollector());
    }

    /**
     * Walks dir depth-first, recursing into subdirectories as it meets them, so their groups reach
     * onGroup before dir's own group. A group holds only the files directly inside dir that have a
     * supported extension and a requested type, pass the filter, and yield a non-null BookDetail;
     * a directory with no such files emits nothing. A null result from listFiles is treated as
     * having no children.
     */
    private void scanFiles(File dir, Set<? extends FileType> types,
                           Function2<? super File, ? super FileType, Boolean> filter,
                           Function1<? super FileGroup, Unit> onGroup) {
        List<BookDetail> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File file : children) {
                if (file.isDirectory()) {
                    scanFiles(file, types, filter, onGroup);
                } else if (ExtensionExtractor.INSTANCE.isSupported(file)) {
                    FileType type = FileType.Companion.fromFile(file);
                    // The filter is consulted only after the type check passes, so it never sees
                    // unsupported files or unrequested types.
                    if (types.contains(type) && filter.invoke(file, type)) {
                        BookDetail detail = BookDetail.Companion.scanBookDetailFromFile(file);
                        if (detail != null) {
                            files.add(detail);
                        }
                    }
                }
            }
        }

        if (!files.isEmpty()) {
            onGroup.invoke(new FileGroup(dir.getAbsolutePath(), files));
        }
    }

    @Override
    public boolean isLogEnabled() {
        return Logger.Defaults.isLogEnabled(this);
    }

    /**
     * Fixed tag for the Logger interface; the log methods below all delegate to Logger.Defaults
     * with this instance.
     */
    @Override
    public String getTag() {
        return "search-files";
    }

    @Override
    public void logError(String tag, String text, Throwable e) {
        Logger.Defaults.logError(this, tag, text, e);
    }

    public void logError(String text, Throwable e) {
        Logger.Defaults.logError(this, text, e);
    }

    public void logInfo(String text) {
        Logger.Defaults.logInfo(this, text);
    }

    @Override
    public void logInfo(String tag, String text) {
        Logger.Defaults.logInfo(this, tag, text);
    }

    public void logWarn(String text) {
        Logger.Defaults.logWarn(this, text);
    }

    @Override
    public void logWarn(String tag, String text) {
        Logger.Defaults.logWarn(this, tag, text);
    }

    public void logDebug(String text) {
        Logger.Defaults.logDebug(this, text);
    }

    @Override
    public void logDebug(String tag, String text) {
        Logger.Defaults.logDebug(this, tag, text);
    }
}
