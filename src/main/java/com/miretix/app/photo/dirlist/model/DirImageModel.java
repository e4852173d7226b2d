/*
 * Collects, for each given folder, the image files directly inside it on the io executor, then
 * publishes the whole map at once through dirImages. Each call to loadDirImages posts a fresh map,
 * and observers hold the last one posted.
 */
package com.miretix.app.photo.dirlist.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.executor.IoExecutor;
import app.image.ui.ImageUtils;
import kotlin.Unit;

/**
 * Lists the image files of folders on the io executor: folder path to its image paths.
 */
public final class DirImageModel extends ViewModel {
    private final MutableLiveData<Map<String, List<String>>> dirImages = new MutableLiveData<>();

    public final LiveData<Map<String, List<String>>> getDirImages() {
        return dirImages;
    }

    public final void loadDirImages(Set<String> dirs) {
        // Copied before the hand-off so the background task never reads the caller's set.
        final List<String> dirPaths = new ArrayList<>(dirs);
        IoExecutor.disk.execute(() -> {
            // LinkedHashMap keeps the folders in the iteration order of the copied set.
            Map<String, List<String>> images = new LinkedHashMap<>();
            for (String dir : dirPaths) {
                images.put(dir, listImages(dir));
            }
            // postValue is used because this runs off the main thread.
            dirImages.postValue(images);
            return Unit.INSTANCE;
        });
    }

    /**
     * The files right in the folder whose extension is an image one, in name order. A missing
     * folder has none.
     */
    private static List<String> listImages(String dir) {
        List<String> images = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return images;
        }
        // File compares by path string, so within one folder, for example, a10.jpg comes before
        // a2.jpg.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && ImageUtils.INSTANCE.hasImageExtension(file.getName())) {
                images.add(file.getPath());
            }
        }
        return images;
    }
}
