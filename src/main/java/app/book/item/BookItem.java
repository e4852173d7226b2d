/*
 * JSON-backed record of a book: title, path, add time and two cover strings. The static parser
 * turns a JSONObject into a BookItem, and toJson writes the fields back under the same keys, so a
 * written item can be parsed again. Companion.getParser returns the same static parser.
 */
package app.book.item;

import common.json.JsonModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class BookItem implements JsonModel {
    public static final Companion Companion = new Companion( null);
    /**
     * path is the only required key; getString throws JSONException when it is absent. All other
     * keys fall back to defaults.
     */
    private static final Parser<BookItem> parser = new Parser<BookItem>() {
        @Override
        public BookItem parse(JSONObject json) throws JSONException {
            Intrinsics.checkNotNullParameter(json, "json");
            String path = json.getString("path");
            // Reads "addTime" first, then "date", then 0. Example: {"path":"p","date":7} gives
            // time 7 and an empty title and cover fields.
            long time = json.optLong("addTime", json.optLong("date"));
            String title = json.optString("title", "");

            String coverUrl = json.optString("coverUrl", "");
            String coverFile = json.optString("coverFile", "");
            Intrinsics.checkNotNullExpressionValue(path, "path");
            Intrinsics.checkNotNullExpressionValue(title, "title");
            Intrinsics.checkNotNullExpressionValue(coverUrl, "cover");
            Intrinsics.checkNotNullExpressionValue(coverFile, "coverFile");
            return new BookItem(title, path, time, coverUrl, coverFile);
        }
    };
    private final String title;
    private final String path;
    private final long time;
    private final String coverUrl;
    private final String coverFile;

    public BookItem(String title, String path, long time, String coverUrl, String coverFile) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(coverUrl, "coverUrl");
        Intrinsics.checkNotNullParameter(coverFile, "coverFile");
        this.title = title;
        this.path = path;
        this.time = time;
        this.coverUrl = coverUrl;
        this.coverFile = coverFile;
    }

    public static final Parser<BookItem> getParser() {
        return parser;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("title", this.title);
        json.put("path", this.path);
        // The time is written only under "addTime". The parser reads that key first, so the "date"
        // fallback is never used for items this method produced.
        json.put("addTime", this.time);
        json.put("coverUrl", this.coverUrl);
        json.put("coverFile", this.coverFile);
        return json;
    }

    public final long getTime() {
        return this.time;
    }

    public final String getCoverFile() {
        return this.coverFile;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getTitle() {
        return this.title;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Delegates to the static getter, so every caller shares one parser instance.
         */
        public final Parser<BookItem> getParser() {
            return BookItem.getParser();
        }

    }
}
