/*
 * Immutable record of one book file: a title, a BookDetail, a time value and two cover strings.
 * merge combines two records so that this item's non-empty values win and the other item fills the
 * gaps. It builds the result through copy$default and then copy, so every result passes the same
 * null checks as the constructor. equals and hashCode cover all five fields, so two records with
 * equal fields are interchangeable in sets and maps.
 */
package app.book.item;

import app.file.model.BookDetail;
import kotlin.jvm.internal.Intrinsics;


public final class BookFileItem {
    private final String title;
    private final BookDetail detail;
    private final long time;
    private final String coverUrl;
    private final String coverFile;

    /**
     * The four reference parameters must be non-null or a NullPointerException is thrown. time is
     * a primitive and is not checked; merge treats 0 as unset.
     */
    public BookFileItem(String title, BookDetail detail, long time, String coverUrl, String coverFile) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(detail, "detail");
        Intrinsics.checkNotNullParameter(coverUrl, "coverUrl");
        Intrinsics.checkNotNullParameter(coverFile, "coverFile");
        this.title = title;
        this.detail = detail;
        this.time = time;
        this.coverUrl = coverUrl;
        this.coverFile = coverFile;
    }


    // Each set bit of mask keeps the source's value for that field
    public static BookFileItem copy$default(BookFileItem source, String title, BookDetail detail, long time, String coverUrl, String coverFile, int mask, Object marker) {
        // For example, merge passes mask 2, so only detail is taken from source and the other four
        // values come from the arguments. Mask 0 would use every argument as given, and mask 31
        // would reproduce source.
        if ((mask & 1) != 0) {
            title = source.title;
        }

        if ((mask & 2) != 0) {
            detail = source.detail;
        }

        if ((mask & 4) != 0) {
            time = source.time;
        }

        if ((mask & 8) != 0) {
            coverUrl = source.coverUrl;
        }

        if ((mask & 16) != 0) {
            coverFile = source.coverFile;
        }

        // copy repeats the null checks, so a null argument whose mask bit is clear still fails
        // here.
        return source.copy(title, detail, time, coverUrl, coverFile);
    }


    /**
     * This item's values take priority; a field is taken from other only when it is an empty
     * string here, or 0 for time. Example: this has title "A" and time 0, other has title "B" and
     * time 500, so the result has title "A" and time 500.
     */
    public final BookFileItem merge(BookFileItem other) {
        Intrinsics.checkNotNullParameter(other, "other");
        long mergedTime = this.time;
        // Only exactly 0 counts as unset, so a negative time is kept as it is.
        if (mergedTime == 0L) {
            mergedTime = other.time;
        }

        String mergedTitle;
        if (this.title.length() == 0) {
            mergedTitle = other.title;
        } else {
            mergedTitle = this.title;
        }

        String mergedCoverUrl;
        if (this.coverUrl.length() == 0) {
            mergedCoverUrl = other.coverUrl;
        } else {
            mergedCoverUrl = this.coverUrl;
        }


        String mergedCoverFile;
        if (this.coverFile.length() == 0) {
            mergedCoverFile = other.coverFile;
        } else {
            mergedCoverFile = this.coverFile;
        }

        // detail is passed as null, but bit 2 of the mask replaces it with this.detail, so merge
        // never takes other's detail.
        return copy$default(this, mergedTitle, null, mergedTime, mergedCoverUrl,  mergedCoverFile, 2, null);
    }

    public final BookFileItem copy(String title, BookDetail detail, long time, String coverUrl, String coverFile) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(detail, "detail");
        Intrinsics.checkNotNullParameter(coverUrl, "coverUrl");
        Intrinsics.checkNotNullParameter(coverFile, "coverFile");
        return new BookFileItem(title, detail, time, coverUrl, coverFile);
    }

    public final String getCoverFile() {
        return this.coverFile;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final BookDetail getDetail() {
        return this.detail;
    }

    public final long getTime() {
        return this.time;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof BookFileItem)) {
            return false;
        } else {
            BookFileItem item = (BookFileItem)other;
            if (Intrinsics.areEqual(this.title, item.title) && Intrinsics.areEqual(this.detail, item.detail) && this.time == item.time && Intrinsics.areEqual(this.coverUrl, item.coverUrl) && Intrinsics.areEqual(this.coverFile, item.coverFile)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        String text = this.title;
        int coverFileHash = 0;
        int result;
        if (text != null) {
            result = text.hashCode();
        } else {
            result = 0;
        }

        result *= 31;
        BookDetail bookDetail = this.detail;
        int partial;
        if (bookDetail != null) {
            partial = bookDetail.hashCode();
        } else {
            partial = 0;
        }

        partial = (result + partial) * 31;
        long bits = this.time;
        // Folds the 64-bit time into an int by XOR-ing its high and low halves; for example, time
        // 1 contributes 1.
        result = (int)(bits ^ bits >>> 32);
        text = this.coverUrl;
        int combined;
        if (text != null) {
            combined = text.hashCode();
        } else {
            combined = 0;
        }

        combined = ((partial + result) * 31 + combined) * 31;
        text = this.coverFile;
        if (text != null) {
            coverFileHash = text.hashCode();
        }

        return combined + coverFileHash;
    }

    @Override
    public String toString() {
        return "BookFileItem(title=" + this.title + ", detial=" + this.detail + ", time=" + this.time + ", coverUrl=" + this.coverUrl + ", coverFile=" + this.coverFile + ")";
    }
}
