package app.search.scan;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.r;
import androidx.lifecycle.z;

import app.file.model.BookDetail;
import app.file.model.FileType;
import app.livedata.ExtensionExtractor;
import app.livedata.LoadState;
import app.search.storage.GroupCacheStore;
import app.search.storage.StoragePaths;

import app.reader.base.thread.AppExecutor;
import app.reader.base.log.Logger;
import app.reader.feature.search.model.FileGroup;

import f.s;
import f.u.h;
import f.z.c.a_2;
import f.z.c.l;
import f.z.c.p;
import f.z.d.k;
import f.z.d.u;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 文件搜索的 ViewModel
 */
public final class FileSearchViewModel extends z implements Logger {

    private final r<LoadState> statusLiveData = new r<>();
    private final r<List<FileGroup>> groupsLiveData = new r<>();

    private boolean hasSearched;
    private p<? super File, ? super FileType, Boolean> fileFilter;

    public final LiveData<LoadState> getStatus() {
        return statusLiveData;
    }

    public final LiveData<List<FileGroup>> getGroups() {
        return groupsLiveData;
    }

    public final List<FileGroup> getGroupsValue() {
        List<FileGroup> list = groupsLiveData.a();
        return list != null ? list : h.a();
    }

    public final void setFileFilter(p<? super File, ? super FileType, Boolean> filter) {
        fileFilter = filter;
    }

    /**
     * force reruns a finished search and also overrides cacheOnly. The Running check stops a
     * second scan from starting while one is in progress.
     */
    public final void startSearch(List<? extends FileType> searchTypes, boolean force, boolean cacheOnly) {
        logDebug("start search...");

        // hasSearched is set only after a run completes, so a call made during a run still reaches
        // the Running check below.
        if (hasSearched && !force) {
            logInfo("has search, return");
            return;
        }

        if (statusLiveData.a() == LoadState.Running) {
            logWarn("search task is running");
            return;
        }

        // Running is set on the calling thread before the background task starts, so the next
        // call's check already sees it.
        statusLiveData.b(LoadState.Running);
        AppExecutor.Companion.runInBackground(new a_2<s>() {
            @Override
            public s a() {
                invoke();
                return s.a;
            }

            public final void invoke() {
                // The requested types become a set, so duplicate types count once.
                Set<? extends FileType> types = h.h(searchTypes);

                logDebug("scan: " + types.size());

                final List<FileGroup> cached = loadCachedGroups(types);
                // cacheOnly returns the filtered cache and skips scanning. An empty cache still
                // ends in Success.
                if (cacheOnly && !force) {
                    AppExecutor.Companion.runOnMain(new a_2<s>() {
                        @Override
                        public s a() {
                            invoke();
                            return s.a;
                        }

                        public final void invoke() {
                            hasSearched = true;
                            groupsLiveData.b(cached);
                            statusLiveData.b(LoadState.Success);

                        }
                    });
                    return;
                }

                // Cached groups are passed to groupsLiveData before the slow scan.
                if (!cached.isEmpty()) {
                    logDebug("load cache group: " + cached.size());

                    groupsLiveData.a(cached);
                }

                // The scan starts from the cached groups. A group found again by path replaces its
                // cached entry in place. Cached groups not seen again stay in the result and are
                // saved again.
                final List<FileGroup> result = new ArrayList<>();
                result.addAll(cached);

                List<File> storages = new ArrayList<>();

                // Primary storage comes first, then the other readable volumes under /storage. A
                // directory reached twice merges by path in the collector.
                storages.add(StoragePaths.INSTANCE.getExternalStorageDir());
                storages.addAll(StoragePaths.INSTANCE.listStorageDirs(false));

                // 搜索存储设备
                for (File storageDir : storages) {
                    logDebug("start scan storage dir: " + storageDir.getAbsolutePath());
                    // A failure on one storage is logged and the others are still scanned. Groups
                    // collected before the failure are kept.
                    try {
                        scanStorage(storageDir, types, result);
                    } catch (Throwable e) {
                        logError("scan storage: " + storageDir.getAbsolutePath(), e);
                    }
                }

                // A failed cache write is logged and does not stop the results from being
                // delivered.
                try {
                    GroupCacheStore.INSTANCE.saveGroups(result);
                } catch (Throwable e) {
                    logError("save group cache fail", e);
                }

                logDebug("result: " + result.size());
                AppExecutor.Companion.runOnMain(new a_2<s>() {
                    @Override
                    public s a() {
                        invoke();
                        return s.a;
                    }

                    public final void invoke() {
                        hasSearched = true;
                        groupsLiveData.b(result);
                        statusLiveData.b(LoadState.Success);
                    }
                });
            }
        });
    }

    /**
     * Returns the cached groups with only files whose extension is supported and whose type was
     * requested. Groups left with no files are dropped. A failed load yields an empty list.
     */
    private List<FileGroup> loadCachedGroups(Set<? extends FileType> types) {
        List<FileGroup> groups;
        try {
            groups = GroupCacheStore.INSTANCE.loadGroups();
        } catch (Throwable e) {
            logError("load group cache fail", e);
            groups = h.a();
        }

        List<FileGroup> newGroups = new ArrayList<>(h.a(groups, 10));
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

    /**
     * Each directory's files are reported as one group. Its path is the key for adding or
     * replacing a group in the shared list.
     */
    private void scanStorage(File file, Set<? extends FileType> types, List<FileGroup> groups) {
        u lastUpdate = new u();
        lastUpdate.b = System.currentTimeMillis();

        class GroupCollector extends f.z.d.l implements l<FileGroup, s> {

            GroupCollector() {
                super(1);
            }

            @Override
            public s a(FileGroup group) {
                invoke(group);
                return s.a;
            }

            /**
             * Runs on the background scan thread and changes the groups list in place.
             */
            public void invoke(FileGroup group) {
                logInfo("find group: " + group.getPath() + " " + group.getFiles().size());

                // Add group to the list, or replace it
                int index = -1;
                int i = 0;
                for (FileGroup g : groups) {
                    if (k.a((Object) group.getPath(), (Object) g.getPath())) {
                        index = i;
                        break;
                    }
                    i++;
                }

                // An unseen path is appended. An existing path keeps its position, so order stays
                // stable across updates.
                if (index == -1) {
                    groups.add(group);
                } else {
                    FileGroup sameGroup = groups.get(index);
                    // There are same group, skip
                    if (k.a(sameGroup, group)) {
                        logInfo("skip same group: " + group.getPath());
                        return;
                    } else {
                        logInfo("replace group: " + group.getPath());
                        groups.remove(index);
                        groups.add(index, group);
                    }
                }

                // Limits intermediate updates to one per 500 ms. The timer starts when this
                // storage's scan begins, so no update is sent in the first 500 ms.
                long delta = System.currentTimeMillis() - lastUpdate.b;
                if (delta > 500) {
                    logInfo("update result: " + delta);

                    groupsLiveData
                            .a(h.f(groups));

                    lastUpdate.b = System.currentTimeMillis();
                }
            }
        }

        // A missing or unreadable storage root adds nothing and is not an error.
        if (!file.exists() || !file.canRead()) {
            return;
        }

        logDebug("search external storage");

        // With no filter set, every file of a requested type is accepted.
        p<? super File, ? super FileType, Boolean> filter = fileFilter;
        scanFiles(file, types, filter != null ? filter : AcceptAllFilter.INSTANCE,
                new GroupCollector());
    }

    /**
     * Depth-first: a subdirectory's group is reported before its parent's group. A null listFiles
     * result counts as an empty directory. A directory with no matching files reports nothing.
     */
    private void scanFiles(File dir, Set<? extends FileType> types,
                           p<? super File, ? super FileType, Boolean> filter,
                           l<? super FileGroup, s> onGroup) {
        List<BookDetail> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File file : children) {
                if (file.isDirectory()) {
                    scanFiles(file, types, filter, onGroup);
                } else if (ExtensionExtractor.INSTANCE.isSupported(file)) {
                    FileType type = FileType.Companion.fromFile(file);
                    // The filter is consulted only for files with a supported extension and a
                    // requested type.
                    if (types.contains(type) && filter.a(file, type)) {
                        BookDetail detail = BookDetail.Companion.fromFile(file);
                        // Files that BookDetail cannot describe are skipped.
                        if (detail != null) {
                            files.add(detail);
                        }
                    }
                }
            }
        }

        if (!files.isEmpty()) {
            String groupPath = dir.getAbsolutePath();

            onGroup.a(new FileGroup(groupPath, files));
        }
    }

    @Override
    public boolean isLogEnabled() {
        return Logger.Defaults.isLogEnabled(this);
    }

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
