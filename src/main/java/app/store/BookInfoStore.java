/*
 * Keeps the favorite and recent book lists as JSON files in an info folder under the app's
 * internal files directory. Loading goes through JsonStore with BookItem's parser, and saving
 * passes the whole list back to JsonStore. The Android context is taken from AppCore on the first
 * file access and cached after that.
 */
package app.store;

import android.content.Context;

import app.book.item.BookItem;

import app.core.AppCore;
import app.reader.base.store.JsonStore;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.LazyKt;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.List;

public final class BookInfoStore {

    public static final BookInfoStore INSTANCE = new BookInfoStore();

    private BookInfoStore() {
    }

    /**
     * Resolves names under the info subfolder, so "info_favorite.json" maps to
     * filesDir/info/info_favorite.json.
     */
    private final File infoFile(String fileName) {
        return new File(getContext().getFilesDir(), "info/" + fileName);
    }

    /**
     * Deferred until the first file access, so this class can load before AppCore.instance has a
     * context, as long as no list is read or written before then.
     */
    private static final Lazy<Context> contextLazy = LazyKt.lazy(AppContextProvider.INSTANCE);

    private final Context getContext() {
        return contextLazy.getValue();
    }

    public final List<BookItem> getFavorites() {
        return JsonStore.INSTANCE.load(infoFile("info_favorite.json"), BookItem.Companion.getParser());
    }

    public final void setFavorites(List<BookItem> list) {
        JsonStore.INSTANCE.save(infoFile("info_favorite.json"), list);
    }

    public final List<BookItem> getRecents() {
        return JsonStore.INSTANCE.load(infoFile("info_recents.json"), BookItem.Companion.getParser());
    }

    public final void setRecents(List<BookItem> list) {
        JsonStore.INSTANCE.save(infoFile("info_recents.json"), list);
    }

    static final class AppContextProvider extends Lambda<Context> implements Function0<Context> {

        public static final AppContextProvider INSTANCE = new AppContextProvider();

        AppContextProvider() {
            super(0);
        }

        @Override
        public final Context invoke() {
            return AppCore.instance.getContext();
        }
    }

}
