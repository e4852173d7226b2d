/*
 * Writes recents and favourites JSON files into the files directory before the application exists,
 * then lets PageFileViewModel load them and checks their order and filtering. LazyApplication
 * defers creating the application until getApplication is called. That is why the files directory
 * is built from Robolectric's temp directory and only afterwards compared with the application's
 * own. Entries are ordered by time, read from either addTime or date, and an entry whose file does
 * not exist is dropped.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import app.book.item.BookFileItem;
import app.pagefile.PageFileViewModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * On start, the lists stored by an earlier run are loaded newest first, leaving
 * out entries whose file is gone. The application starts only after the lists are in place.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecentsOnStartTest {

    @Test
    public void storedListsLoadNewestFirstWithoutGoneFiles() throws Exception {
        // Built by hand because asking the application for it would create the application before
        // the lists are written.
        File filesDir = RuntimeEnvironment.getTempDirectory()
                .createIfNotExists("com.miretix.app.pdf2img-dataDir").resolve("files").toFile();
        File books = new File(Environment.getExternalStorageDirectory(), "books");
        String old = TestFiles.pdf(new File(books, "old.pdf"), 1, null, false).getAbsolutePath();
        String recent = TestFiles.pdf(new File(books, "new.pdf"), 1, null, false).getAbsolutePath();
        // Never created, so its entries must be filtered out even though its recents time, 300, is
        // the highest.
        String gone = new File(books, "gone.pdf").getAbsolutePath();
        // Times 100, 300 and 200 under mixed keys: once gone is dropped, recent (200, read from
        // date) must lead old (100), which shows the date key is read as well as addTime.
        write(new File(filesDir, "info/info_recents.json"), entry(old, "addTime", 100), entry(gone, "addTime", 300),
                entry(recent, "date", 200));
        // In favourites gone comes first with 5; once it is dropped, only old remains.
        write(new File(filesDir, "info/info_favorite.json"), entry(gone, "addTime", 5), entry(old, "addTime", 1));

        // This first call creates the application, and it must use the directory the files were
        // written into.
        assertEquals(filesDir.getCanonicalFile(), RuntimeEnvironment.getApplication().getFilesDir().getCanonicalFile());
        PageFileViewModel pages = PageFileViewModel.Companion.getInstance();
        TestFiles.waitFor(() -> pages.getRecents().getValue() != null);

        List<BookFileItem> recents = pages.getRecents().getValue();
        assertEquals(Arrays.asList(recent, old), paths(recents));
        // Titles come from the stored entry, here the prefix plus the path.
        assertEquals("Title of " + recent, recents.get(0).getTitle());
        assertEquals(Arrays.asList(old), paths(pages.getFavorites().getValue()));
    }

    /**
     * Builds one stored entry; timeKey lets a caller write either time field name.
     */
    private static JSONObject entry(String path, String timeKey, long time) throws Exception {
        return new JSONObject().put("path", path).put("title", "Title of " + path).put(timeKey, time);
    }

    private static void write(File file, JSONObject... entries) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new JSONArray(Arrays.asList(entries)).toString().getBytes("UTF-8"));
    }

    private static List<String> paths(List<BookFileItem> items) {
        List<String> paths = new ArrayList<>();
        for (BookFileItem item : items) {
            paths.add(item.getDetail().getPath());
        }
        return paths;
    }
}
