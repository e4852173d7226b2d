/*
 * Persists search result groups as JSON in a fixed file under the app's private files directory,
 * loading them with FileGroup's parser and saving whole lists through JsonStore; neither method
 * catches exceptions, so callers handle failures.
 */
package app.search.storage;

import app.core.AppCore;
import app.reader.base.store.JsonStore;
import app.reader.feature.search.model.FileGroup;

import java.io.File;
import java.util.List;

/**
 * 搜索结果分组的缓存
 */
public final class GroupCacheStore {
    public static final GroupCacheStore INSTANCE = new GroupCacheStore();

    private GroupCacheStore() {
    }

    private File getCacheFile() {
        return new File(AppCore.instance.getContext().getFilesDir(), "info/info_search_file.json");
    }

    public final List<FileGroup> loadGroups() {
        return JsonStore.INSTANCE.load(getCacheFile(), FileGroup.Companion.getParser());
    }

    public final void saveGroups(List<FileGroup> list) {
        JsonStore.INSTANCE.save(getCacheFile(), list);
    }
}
