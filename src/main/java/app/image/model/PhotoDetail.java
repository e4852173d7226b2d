/*
 * Immutable snapshot of one image file: its path, byte length, pixel width and height,
 * modification time in milliseconds, and two date strings already formatted for display.
 * PhotoInfoFormatter.readInfo builds it, and PhotoInfoFormatter's bind methods read it. equals and
 * hashCode cover all seven fields.
 */
package app.image.model;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoDetail {
    private final String path;
    private final long length;
    private final int width;
    private final int height;
    private final long date;
    private final String dateText;
    private final String detailDateText;

    /**
     * Only the three strings are null-checked. PhotoInfoFormatter treats a width or height of 0 as
     * unknown and turns a date of 0 or less into empty date texts.
     */
    public PhotoDetail(String path, long length, int width, int height, long date, String dateText, String detailDateText) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(dateText, "dateText");
        Intrinsics.checkNotNullParameter(detailDateText, "detailDateText");
        this.path = path;
        this.length = length;
        this.width = width;
        this.height = height;
        this.date = date;
        this.dateText = dateText;
        this.detailDateText = detailDateText;
    }

    public final String getDetailDateText() {
        return this.detailDateText;
    }

    public final int getHeight() {
        return this.height;
    }

    public final long getLength() {
        return this.length;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getWidth() {
        return this.width;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PhotoDetail)) {
            return false;
        } else {
            PhotoDetail detail = (PhotoDetail)other;
            if (Intrinsics.areEqual(this.path, detail.path) && this.length == detail.length && this.width == detail.width && this.height == detail.height && this.date == detail.date && Intrinsics.areEqual(this.dateText, detail.dateText) && Intrinsics.areEqual(this.detailDateText, detail.detailDateText)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        String text = this.path;
        int detailHash = 0;
        int result;
        if (text != null) {
            result = text.hashCode();
        } else {
            result = 0;
        }

        int part = result * 31;
        long bits = this.length;
        result = (part + (int)(bits ^ bits >>> 32)) * 31 + this.width;
        part = this.height;
        bits = this.date;
        result = ((result * 31 + part) * 31 + (int)(bits ^ bits >>> 32)) * 31;
        text = this.dateText;
        if (text != null) {
            part = text.hashCode();
        } else {
            part = 0;
        }

        result = (result + part) * 31;
        text = this.detailDateText;
        if (text != null) {
            detailHash = text.hashCode();
        }

        return result + detailHash;
    }

    @Override
    public String toString() {
        return "PhotoDetail(path=" + this.path + ", length=" + this.length + ", width=" + this.width + ", height=" + this.height + ", date=" + this.date + ", dateText=" + this.dateText + ", detailDateText=" + this.detailDateText + ")";
    }
}
