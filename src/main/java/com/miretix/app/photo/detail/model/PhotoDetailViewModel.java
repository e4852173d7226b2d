/*
 * Holds the photo paths and the selected position for the photo detail screen as LiveData.
 * setPhotos stores a copy of the caller's list, and selectPhoto finds the index in that stored
 * list, so setPhotos has to be called first; a path not in the list leaves the index as it was.
 */
package com.miretix.app.photo.detail.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PhotoDetailViewModel extends ViewModel {
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    /**
     * Starts as an empty list, and currentIndex starts at 0, so readers see a value before
     * setPhotos is ever called.
     */
    private final MutableLiveData<List<String>> photos;
    private final MutableLiveData<Integer> currentIndex;

    public PhotoDetailViewModel() {
        photos = new MutableLiveData<>(CollectionsKt.<String>emptyList());
        currentIndex = new MutableLiveData<>(Integer.valueOf(0));
    }

    public final void setPhotos(List<String> photos) {
        Intrinsics.checkNotNullParameter(photos, "photos");
        // toList stores a new list, so later changes to the caller's list do not reach observers.
        this.photos.setValue(CollectionsKt.toList(photos));
    }

    public final void selectPhoto(String photo) {
        Intrinsics.checkNotNullParameter(photo, "photo");
        // indexOf compares with equals and returns the first match: for [a, b, a] and "a" the
        // index becomes 0. A result of -1 means the path is absent, and the earlier index is kept.
        int index = currentPhotos().indexOf(photo);
        if (index != -1) {
            currentIndex.setValue(Integer.valueOf(index));
        }
    }

    public final LiveData<Integer> getCurrentIndex() {
        return currentIndex;
    }

    public final LiveData<List<String>> getPhotos() {
        return photos;
    }

    public final List<String> currentPhotos() {
        List<String> value = photos.getValue();
        // Falls back to an empty list if the LiveData value was set to null.
        return value != null ? value : CollectionsKt.emptyList();
    }
}
