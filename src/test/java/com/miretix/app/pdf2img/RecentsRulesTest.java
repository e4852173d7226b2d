/*
 * Drives the recents list through ACTION_BOOK_OPENED and ACTION_FILE_DELETED local broadcasts and
 * compares PageFileViewModel's live list with BookInfoStore's stored one. open() waits until both
 * lists show the new title at the front, so each reopen is observed before the next one starts.
 * The last part instead sends two broadcasts back to back and idles the main looper only once, so
 * the updates overlap. Store writes finish in the background, which is why the checks poll.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.book.item.BookFileItem;
import app.book.item.BookItem;
import app.book.item.ReadData;
import app.pagefile.PageFileViewModel;
import app.store.AppPrefs;
import app.store.BookInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opening a book again moves it to the front without a duplicate;
 * broadcasts without their extra change nothing; updates arriving together are all kept.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentsRulesTest {
    /**
     * The shared view model from getInstance, whose recents this test observes.
     */
    private final PageFileViewModel pages = PageFileViewModel.Companion.getInstance();
    private final LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void reopenedBookMovesToFrontOnceBroadcastsWithoutExtraChangeNothingAndQuickOpensBothStay() throws Exception {
        TestFiles.waitFor(() -> pages.getRecents().getValue() != null);
        String a = pdf("a.pdf");
        String b = pdf("b.pdf");
        open(a, "A");
        open(b, "B");
        // Reopening a uses a new title, so the wait can tell this update apart from the first open
        // of a.
        open(a, "A again");
        // a moves ahead of b and appears only once, and the reopen's title replaces the old one.
        assertEquals(Arrays.asList(a, b), paths(pages.getRecents().getValue()));
        assertEquals("A again", pages.getRecents().getValue().get(0).getTitle());
        assertEquals(Arrays.asList(a, b), storedPaths());

        List<BookFileItem> before = pages.getRecents().getValue();
        int opens = AppPrefs.INSTANCE.getReaderFileOpenTime();
        // Neither broadcast carries its extra; after idling, the list must be the very same
        // object, the counter unchanged and the store untouched.
        broadcasts.sendBroadcast(new Intent("ACTION_BOOK_OPENED"));
        broadcasts.sendBroadcast(new Intent("ACTION_FILE_DELETED"));
        ShadowLooper.idleMainLooper();
        assertSame(before, pages.getRecents().getValue());
        assertEquals(opens, AppPrefs.INSTANCE.getReaderFileOpenTime());
        assertEquals(Arrays.asList(a, b), storedPaths());

        // Two books opened in quick succession both stay.
        String c = pdf("c.pdf");
        String d = pdf("d.pdf");
        // Sent without waiting, so the second update can start before the first has published its
        // list.
        broadcasts.sendBroadcast(opened(c, "C"));
        broadcasts.sendBroadcast(opened(d, "D"));
        // Both updates start before either list has landed on the main thread.
        ShadowLooper.idleMainLooper();
        // Polls the store for up to ten seconds in 20 ms steps, because the background writes may
        // finish after the main looper is idle; the assertion below fails if an update was lost.
        long end = System.currentTimeMillis() + 10000;
        while (!storedPaths().containsAll(Arrays.asList(c, d)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(storedPaths().containsAll(Arrays.asList(a, b, c, d)));
        // The shown list must end up equal to the stored one, in the same order.
        TestFiles.waitFor(() -> paths(pages.getRecents().getValue()).equals(storedPaths()));
    }

    private static String pdf(String name) throws Exception {
        return TestFiles.pdf(new File(Environment.getExternalStorageDirectory(), "books/" + name), 1, null, false)
                .getAbsolutePath();
    }

    /**
     * Only the path and title are set; the other ReadData fields are zero or empty.
     */
    private static Intent opened(String path, String title) {
        return new Intent("ACTION_BOOK_OPENED").putExtra("EXTRA_DATA", new ReadData(0, path, "", 0, title, "", "", ""));
    }

    /**
     * Sends one open, then waits until both the shown and the stored list have this title at the
     * front. Titles, not paths, are matched, so a reopen of the same path is still detected.
     */
    private void open(String path, String title) {
        broadcasts.sendBroadcast(opened(path, title));
        TestFiles.waitFor(() -> {
            List<BookFileItem> shown = pages.getRecents().getValue();
            List<BookItem> stored = BookInfoStore.INSTANCE.getRecents();
            return !shown.isEmpty() && shown.get(0).getTitle().equals(title)
                    && !stored.isEmpty() && stored.get(0).getTitle().equals(title);
        });
    }

    private static List<String> paths(List<BookFileItem> items) {
        List<String> paths = new ArrayList<>();
        for (BookFileItem item : items) {
            paths.add(item.getDetail().getPath());
        }
        return paths;
    }

    /**
     * Paths in the store's order, read fresh on each call.
     */
    private static List<String> storedPaths() {
        List<String> paths = new ArrayList<>();
        for (BookItem item : BookInfoStore.INSTANCE.getRecents()) {
            paths.add(item.getPath());
        }
        return paths;
    }
}
