/*
 * A view model for a folder picker. enterDir sets the current folder and lists its subfolders at
 * once, on the calling thread. createFolder makes a folder on the io executor and posts the
 * outcome back to the main thread, where all three LiveData values are set.
 */
package app.search.scan;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.executor.IoExecutor;
import app.executor.MainExecutor;
import app.file.model.BookDetail;
import app.livedata.LoadState;
import app.search.storage.StoragePaths;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Folder browsing for the picker: the current folder, its visible subfolders sorted by name, and
 * the state of the last folder creation. Starts on the external storage root.
 */
public final class DirListModel extends ViewModel {

    private final MutableLiveData<File> currentDir = new MutableLiveData<>();

    private final MutableLiveData<List<BookDetail>> dirs = new MutableLiveData<>();

    private final MutableLiveData<LoadState> state = new MutableLiveData<>();

    public DirListModel() {
        // This calls setValue from the constructor, so the model must be created on the main
        // thread.
        enterDir(StoragePaths.INSTANCE.getExternalStorageDir());
    }

    public LiveData<File> getCurrentDir() {
        return currentDir;
    }

    public LiveData<List<BookDetail>> getDirs() {
        return dirs;
    }

    public LiveData<LoadState> getState() {
        return state;
    }

    public void enterDir(File dir) {
        currentDir.setValue(dir);
        dirs.setValue(listDirs(dir));
    }

    /**
     * Creates the folder inside the current one on a background thread. On success the list is
     * read again, so the new folder shows up.
     */
    public void createFolder(String name) {
        // Read now, so moving to another folder before the background work runs doesn't change
        // where the new folder is made.
        final File parent = currentDir.getValue();
        state.setValue(LoadState.Running);
        IoExecutor.disk.execute(() -> {
            // mkdir returns false when the folder already exists or its parent is missing, which
            // ends in Failure.
            final boolean created = new File(parent, name).mkdir();
            MainExecutor.mainThread.post(() -> {
                // The list is refreshed only when the picker is still in the same folder, so a
                // late result can't replace another folder's list.
                if (created && parent.equals(currentDir.getValue())) {
                    dirs.setValue(listDirs(parent));
                }
                state.setValue(created ? LoadState.Success : LoadState.Failure);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    private static List<BookDetail> listDirs(File dir) {
        List<BookDetail> result = new ArrayList<>();
        File[] children = dir.listFiles();
        // listFiles gives null for a path that is not a readable folder, which shows as an empty
        // list.
        if (children == null) {
            return result;
        }
        for (File child : children) {
            if (child.isDirectory() && !child.isHidden()) {
                BookDetail detail = BookDetail.Companion.scanBookDetailFromFile(child);
                if (detail != null) {
                    result.add(detail);
                }
            }
        }
        // Case is ignored, so "apps", "Books" and "docs" stay in that order.
        result.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return result;
    }
}
