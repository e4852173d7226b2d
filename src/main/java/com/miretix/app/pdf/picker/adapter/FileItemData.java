/*
 * An immutable row model for the file list, holding an int type, a title and an optional
 * BookDetail. The Factory builds the three kinds of row. Folder rows have type 0 and carry the
 * folder path as their title. File rows have type 1 and carry the file with an empty title.
 * Loading rows have type 2 and carry the loading text. Equality and the hash cover all three
 * fields.
 */
package com.miretix.app.pdf.picker.adapter;

import app.file.model.BookDetail;

import kotlin.jvm.internal.Intrinsics;

public final class FileItemData {

    public static final Factory FACTORY = new Factory();

    /**
     * These codes are the view types used by the adapter's onCreateViewHolder, and any other value
     * makes that method throw.
     */
    private final int type;
    private final String title;
    private final BookDetail file;

    public FileItemData(int type, String title, BookDetail file) {
        this.type = type;
        this.title = title;
        this.file = file;
    }

    public final BookDetail getFile() {
        return file;
    }

    public final String getTitle() {
        return title;
    }

    public final int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FileItemData) {
                FileItemData other = (FileItemData) o;
                if (type == other.type && Intrinsics.areEqual(title, other.title) && Intrinsics.areEqual(file, other.file)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual multiplier of 31. A null title or file adds 0, which
        // matches the null-tolerant comparisons in equals.
        int result = type * 31;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        return result + (file != null ? file.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FileItemData(type=" + type + ", title=" + title + ", file=" + file + ")";
    }

    public static final class Factory {

        /**
         * The constructor is private, so FACTORY is the only instance.
         */
        private Factory() {
        }

        public final FileItemData ofFile(BookDetail file) {
            return new FileItemData(1, "", file);
        }

        public final FileItemData ofLoading(String loadText) {
            return new FileItemData(2, loadText, null);
        }

        public final FileItemData ofFolder(String folderPath) {
            return new FileItemData(0, folderPath, null);
        }
    }
}
