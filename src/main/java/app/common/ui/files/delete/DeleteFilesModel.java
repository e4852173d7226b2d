/*
 * A view model that deletes files by path on a background thread and publishes Running, then
 * Success or Failure, through one LiveData.
 */
package app.common.ui.files.delete;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.executor.IoExecutor;
import app.livedata.LoadState;
import kotlin.Unit;

/**
 * Deletes files from the disk on the io executor and reports the progress as a LoadState.
 */
public final class DeleteFilesModel extends ViewModel {
    private final MutableLiveData<LoadState> deleteState = new MutableLiveData<>();

    public final LiveData<LoadState> getDeleteState() {
        return deleteState;
    }

    /**
     * The state turns Running at once, then Success when every file is gone, or Failure when
     * some file is still there afterwards.
     */
    public final void deleteFiles(List<String> paths) {
        // Copied so that changes the caller makes to its own list later don't reach the background
        // loop.
        final List<String> targets = new ArrayList<>(paths);
        // setValue needs the main thread, so deleteFiles must be called there; the worker uses
        // postValue instead.
        deleteState.setValue(LoadState.Running);
        IoExecutor.disk.execute(() -> {
            boolean allGone = true;
            for (String path : targets) {
                File file = new File(path);
                // A file that could not be deleted but no longer exists, such as one already
                // missing, still counts as gone. An empty list ends in Success.
                if (!file.delete() && file.exists()) {
                    allGone = false;
                }
            }
            deleteState.postValue(allGone ? LoadState.Success : LoadState.Failure);
            return Unit.INSTANCE;
        });
    }
}
