/*
 * Sends the app's local broadcasts for an opened book and a deleted file, then follows their
 * effect on PageFileViewModel's live recents and favourites, the BookInfoStore lists, the JSON
 * files under the files directory and the reader open counter. The view model is a shared instance
 * whose recents load in the background. The test therefore waits for a non-null value before
 * broadcasting and waits again after each step, because the updates land asynchronously. The order
 * is open, then favourite, then delete, and the delete must empty all four lists.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.book.item.BookFileItem;
import app.book.item.ReadData;
import app.pagefile.PageFileViewModel;
import app.store.AppPrefs;
import app.store.BookInfoStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * A book opened goes first in recents and is saved; favourites are saved; a
 * deleted file leaves both lists.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentsAndFavouritesTest {

    @Test
    public void openedBookLeadsRecentsAndDeletedFileLeavesBothLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PageFileViewModel pages = PageFileViewModel.Companion.getInstance();
        TestFiles.waitFor(() -> pages.getRecents().getValue() != null);
        String path = TestFiles.pdf(new File(Environment.getExternalStorageDirectory(), "books/a.pdf"), 1, null, false)
                .getAbsolutePath();
        // Read before the broadcast, so the test checks for exactly one increment rather than an
        // absolute count.
        int opens = AppPrefs.INSTANCE.getReaderFileOpenTime();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);

        // The title and both cover values from ReadData must be copied onto the recent item; the
        // remaining fields are zero or empty here.
        broadcasts.sendBroadcast(new Intent("ACTION_BOOK_OPENED").putExtra("EXTRA_DATA",
                new ReadData(0, path, "", 0, "Book A", "a1", "http://covers/a.png", "/covers/a.png")));
        // Both the shown list and the store must reach one entry, because the store is kept and
        // written separately.
        TestFiles.waitFor(() -> pages.getRecents().getValue().size() == 1 && BookInfoStore.INSTANCE.getRecents().size() == 1);
        BookFileItem first = pages.getRecents().getValue().get(0);
        assertEquals(path, first.getDetail().getPath());
        assertEquals("Book A", first.getTitle());
        assertEquals("http://covers/a.png", first.getCoverUrl());
        assertEquals("/covers/a.png", first.getCoverFile());
        assertEquals(opens + 1, AppPrefs.INSTANCE.getReaderFileOpenTime());
        // Recents persist in info/info_recents.json as a JSON array of objects with path and title
        // keys.
        File recentsFile = new File(app.getFilesDir(), "info/info_recents.json");
        JSONObject stored = new JSONArray(new String(Files.readAllBytes(recentsFile.toPath()), "UTF-8")).getJSONObject(0);
        assertEquals(path, stored.getString("path"));
        assertEquals("Book A", stored.getString("title"));
        assertEquals("/covers/a.png", BookInfoStore.INSTANCE.getRecents().get(0).getCoverFile());

        // Only the path and title are given; the cover values are empty.
        pages.setFavorite(path, true, "Book A", "", "");
        TestFiles.waitFor(() -> pages.getFavorites().getValue().size() == 1 && BookInfoStore.INSTANCE.getFavorites().size() == 1);
        assertEquals(path, BookInfoStore.INSTANCE.getFavorites().get(0).getPath());
        assertEquals(path, new JSONArray(new String(Files.readAllBytes(new File(app.getFilesDir(),
                "info/info_favorite.json").toPath()), "UTF-8")).getJSONObject(0).getString("path"));

        // The deletion is matched on the EXTRA_FILE path and must remove the entry from both
        // lists, in memory and in the store.
        broadcasts.sendBroadcast(new Intent("ACTION_FILE_DELETED").putExtra("EXTRA_FILE", path));
        TestFiles.waitFor(() -> pages.getRecents().getValue().isEmpty() && pages.getFavorites().getValue().isEmpty()
                && BookInfoStore.INSTANCE.getRecents().isEmpty() && BookInfoStore.INSTANCE.getFavorites().isEmpty());
    }
}
