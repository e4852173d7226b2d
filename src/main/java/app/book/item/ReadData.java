/*
 * Immutable description of a book to open: a source id, a file path or uri string, a book type, a
 * title, an id and cover strings. It moves between components either as a Parcelable or as JSON.
 * The Parcel constructor must read fields in the same order that writeToParcel writes them, and
 * parser must read the same keys that toJson writes. getPath and getFileName use file when it is
 * non-empty and fall back to uriString otherwise.
 */
package app.book.item;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import common.json.JsonModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReadData implements Parcelable, JsonModel {
    /**
     * Rebuilds instances through the Parcel constructor, which is the reverse of writeToParcel.
     */
    public static final Parcelable.Creator<ReadData> CREATOR;
    private static final Parser<ReadData> parser;
    private final int source;
    private final String file;
    private final String uriString;
    private final int bookType;
    private final String title;
    private final String bookId;
    private final String coverUrl;
    private final String coverFile;

    static {
        new Companion(null);
        // Mask 252 is 4+8+16+32+64+128, so this instance gets an empty uriString, title, bookId,
        // coverUrl and coverFile, and bookType 0. source and file are taken as given.
        new ReadData(0, "", null, 0, null, null, null, null, 252, null);
        CREATOR = new Parcelable.Creator<ReadData>() {
            @Override
            public ReadData createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                return new ReadData(parcel);
            }

            @Override
            public ReadData[] newArray(int size) {
                return new ReadData[size];
            }
        };
        // source, file, bookType, title, bookId and coverUrl are required; getInt and getString
        // throw JSONException when a key is missing. uriString and coverFile are optional and
        // become "" when absent.
        parser = new Parser<ReadData>() {
            @Override
            public ReadData parse(JSONObject json) throws JSONException {
                Intrinsics.checkNotNullParameter(json, "json");
                int source = json.getInt("source");
                String file = json.getString("file");
                int bookType = json.getInt("bookType");
                String title = json.getString("title");
                String bookId = json.getString("bookId");
                String coverUrl = json.getString("coverUrl");
                String uriString = json.optString("uriString");
                String coverFile = json.optString("coverFile", "");
                Intrinsics.checkNotNullExpressionValue(file, "file");
                Intrinsics.checkNotNullExpressionValue(uriString, "uriString");
                Intrinsics.checkNotNullExpressionValue(title, "title");
                Intrinsics.checkNotNullExpressionValue(bookId, "bookId");
                Intrinsics.checkNotNullExpressionValue(coverUrl, "coverUrl");
                Intrinsics.checkNotNullExpressionValue(coverFile, "coverFile");
                return new ReadData(source, file, uriString, bookType, title, bookId, coverUrl, coverFile);
            }
        };
    }

    /**
     * All six string parameters must be non-null; source and bookType accept any int.
     */
    public ReadData(int source, String file, String uriString, int bookType, String title, String bookId,
            String coverUrl, String coverFile) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(uriString, "uriString");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(bookId, "bookId");
        Intrinsics.checkNotNullParameter(coverUrl, "coverUrl");
        Intrinsics.checkNotNullParameter(coverFile, "coverFile");
        this.source = source;
        this.file = file;
        this.uriString = uriString;
        this.bookType = bookType;
        this.title = title;
        this.bookId = bookId;
        this.coverUrl = coverUrl;
        this.coverFile = coverFile;
    }

    /**
     * Each mask bit replaces one argument with its default: 4 uriString, 8 bookType (0), 16 title,
     * 32 bookId, 64 coverUrl and 128 coverFile. Every default other than bookType is "". No bit
     * covers source or file, so those two always come from the arguments.
     */
    public ReadData(int source, String file, String uriString, int bookType, String title, String bookId,
            String coverUrl, String coverFile, int mask, DefaultConstructorMarker marker) {
        this(source, file, (mask & 4) != 0 ? "" : uriString, (mask & 8) != 0 ? 0 : bookType,
                (mask & 0x10) != 0 ? "" : title, (mask & 0x20) != 0 ? "" : bookId,
                (mask & 0x40) != 0 ? "" : coverUrl, (mask & 0x80) != 0 ? "" : coverFile);
    }

    // Fields are read in the order writeToParcel writes them
    public ReadData(Parcel parcel) {
        // Java evaluates the arguments left to right, which fixes the read order. requireParcel
        // runs first, so a null parcel throws before any read. A string that was written as null
        // comes back as "".
        this(requireParcel(parcel).readInt(), readStringOrEmpty(parcel), readStringOrEmpty(parcel), parcel.readInt(),
                readStringOrEmpty(parcel), readStringOrEmpty(parcel), readStringOrEmpty(parcel),
                readStringOrEmpty(parcel));
    }

    /**
     * Lets the null check run inside the this(...) call, because no statement may come before that
     * call.
     */
    private static Parcel requireParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return parcel;
    }

    /**
     * Converts a null string from the parcel into "", so the non-null checks in the main
     * constructor pass.
     */
    private static String readStringOrEmpty(Parcel parcel) {
        String value = parcel.readString();
        if (value == null) {
            value = "";
        }
        Intrinsics.checkNotNullExpressionValue(value, "parcel.readString()?:\"\"");
        return value;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("source", this.source);
        object.put("file", this.file);
        object.put("uriString", this.uriString);
        object.put("bookType", this.bookType);
        object.put("title", this.title);
        object.put("bookId", this.bookId);
        object.put("coverUrl", this.coverUrl);
        object.put("coverFile", this.coverFile);
        return object;
    }

    public static final Parser<ReadData> getParser() {
        return parser;
    }

    public final String getBookId() {
        return this.bookId;
    }

    public final String getCoverFile() {
        return this.coverFile;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Falls back to the uri when no file path is set
    public final String getPath() {
        return (this.file.length() == 0 ? 1 : 0) != 0 ? this.uriString : this.file;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ReadData) {
                ReadData data = (ReadData) other;
                if (this.source == data.source && Intrinsics.areEqual(this.file, data.file)
                        && Intrinsics.areEqual(this.uriString, data.uriString) && this.bookType == data.bookType
                        && Intrinsics.areEqual(this.title, data.title) && Intrinsics.areEqual(this.bookId, data.bookId)
                        && Intrinsics.areEqual(this.coverUrl, data.coverUrl)
                        && Intrinsics.areEqual(this.coverFile, data.coverFile)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getFile() {
        return this.file;
    }

    /**
     * With an empty file, returns the last path segment of the parsed uriString, or "" if it has
     * none. Otherwise returns the last name of the file path; for example, "/books/a.pdf" gives
     * "a.pdf".
     */
    public final String getFileName() {
        String name;
        String message;
        if ((this.file.length() == 0 ? 1 : 0) != 0) {
            Uri uri = Uri.parse(this.uriString);
            Intrinsics.checkNotNullExpressionValue(uri, "Uri.parse(uriString)");
            name = uri.getLastPathSegment();
            if (name == null) {
                name = "";
            }
            message = "Uri.parse(uriString).lastPathSegment?: \"\"";
        } else {
            name = new File(this.file).getName();
            message = "File(file).name";
        }
        Intrinsics.checkNotNullExpressionValue(name, message);
        return name;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        int result = this.source * 31;
        String file = this.file;
        result = (result + (file != null ? file.hashCode() : 0)) * 31;
        String uriString = this.uriString;
        result = ((result + (uriString != null ? uriString.hashCode() : 0)) * 31 + this.bookType) * 31;
        String title = this.title;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        String bookId = this.bookId;
        result = (result + (bookId != null ? bookId.hashCode() : 0)) * 31;
        String coverUrl = this.coverUrl;
        result = (result + (coverUrl != null ? coverUrl.hashCode() : 0)) * 31;
        String coverFile = this.coverFile;
        return result + (coverFile != null ? coverFile.hashCode() : 0);
    }

    public final String getUriString() {
        return this.uriString;
    }

    @Override
    public String toString() {
        return "ReadData(source=" + this.source + ", file=" + this.file + ", uriString=" + this.uriString
                + ", bookType=" + this.bookType + ", title=" + this.title + ", bookId=" + this.bookId
                + ", coverUrl=" + this.coverUrl + ", coverFile=" + this.coverFile + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.source);
        parcel.writeString(this.file);
        parcel.writeString(this.uriString);
        parcel.writeInt(this.bookType);
        parcel.writeString(this.title);
        parcel.writeString(this.bookId);
        parcel.writeString(this.coverUrl);
        parcel.writeString(this.coverFile);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
