/*
 * An immutable value of three strings that can travel in a Parcel, for example inside an Intent or
 * Bundle. CREATOR rebuilds it by reading the strings back in the order writeToParcel wrote them.
 */
package com.miretix.app.photo.dirlist.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A folder whose photos are shown: an id to pick it by, the name shown and the folder path.
 */
public final class PhotoFolder implements Parcelable {
    private final String id;
    private final String name;
    private final String path;

    public PhotoFolder(String id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, path must match the read order in createFromParcel.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(path);
    }

    public static final Creator<PhotoFolder> CREATOR = new Creator<PhotoFolder>() {
        @Override
        public PhotoFolder createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three reads land in id, name and path
            // in that order.
            return new PhotoFolder(source.readString(), source.readString(), source.readString());
        }

        @Override
        public PhotoFolder[] newArray(int size) {
            return new PhotoFolder[size];
        }
    };
}
