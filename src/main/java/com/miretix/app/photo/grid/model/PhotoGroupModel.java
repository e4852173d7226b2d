/*
 * Keeps the grid's state for the activity and its fragments: the photo list, the select flag and
 * the checked paths, plus a one-shot event for taps outside select mode. Every update stores a new
 * collection rather than changing the old one, so observers always receive a fresh object.
 * setPhotos and setSelectMode keep the checked set inside the list and empty outside select mode.
 * The setters use setValue, so callers must be on the main thread.
 */
package com.miretix.app.photo.grid.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.livedata.SingleLiveEvent;

/**
 * The photos of the grid, the select mode and the checked photos, shared by the screen and its
 * grid fragment.
 */
public final class PhotoGroupModel extends ViewModel {
    /** Holds no value until the first setPhotos. */
    private final MutableLiveData<List<String>> photoList = new MutableLiveData<>();
    private final MutableLiveData<Boolean> selectMode = new MutableLiveData<>(Boolean.FALSE);
    private final MutableLiveData<Set<String>> selection = new MutableLiveData<>(Collections.<String>emptySet());
    private final SingleLiveEvent<String> clickedPhoto = new SingleLiveEvent<>();

    /**
     * Checks of photos that are not in the new list are dropped.
     */
    public final void setPhotos(List<String> photos) {
        // An unmodifiable copy, so neither the caller nor observers can change the stored list.
        List<String> newPhotos = Collections.unmodifiableList(new ArrayList<>(photos));
        Set<String> kept = new LinkedHashSet<>(getSelectedPhotos());
        // For example, checks {a, c} with a new list [a, b] leave {a}.
        kept.retainAll(newPhotos);
        // The list is set before the selection, so list observers run first.
        photoList.setValue(newPhotos);
        selection.setValue(kept);
    }

    public final List<String> getPhotos() {
        List<String> photos = photoList.getValue();
        return photos != null ? photos : Collections.<String>emptyList();
    }

    public final LiveData<List<String>> getPhotoList() {
        return photoList;
    }

    /**
     * Leaving select mode clears the checks.
     */
    public final void setSelectMode(boolean isSelecting) {
        selectMode.setValue(isSelecting);
        if (!isSelecting) {
            selection.setValue(Collections.<String>emptySet());
        }
    }

    public final LiveData<Boolean> getSelectMode() {
        return selectMode;
    }

    /**
     * A copy of the checked photos, in the order they were checked.
     */
    public final Set<String> getSelectedPhotos() {
        Set<String> selected = selection.getValue();
        return selected != null ? new LinkedHashSet<>(selected) : new LinkedHashSet<String>();
    }

    public final LiveData<Set<String>> getSelection() {
        return selection;
    }

    /**
     * Each tap is delivered once.
     */
    public final LiveData<String> getClickedPhoto() {
        return clickedPhoto;
    }

    /**
     * In select mode a tap checks or unchecks the photo; otherwise it is reported as the
     * clicked photo.
     */
    public final void clickPhoto(String path) {
        if (Boolean.TRUE.equals(selectMode.getValue())) {
            Set<String> selected = getSelectedPhotos();
            // remove returns false when the path was not checked, so one tap toggles: tapping a
            // checked a unchecks it, and tapping it again checks it.
            if (!selected.remove(path)) {
                selected.add(path);
            }
            selection.setValue(selected);
        } else {
            clickedPhoto.setValue(path);
        }
    }
}
