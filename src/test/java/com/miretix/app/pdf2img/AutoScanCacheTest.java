/*
 * Tests how the main PDF list uses the saved scan result in info/info_search_file.json. With
 * auto-scan on, a scan writes the groups it found to that file. With auto-scan off, a new screen
 * shows the saved groups until the search button forces a rescan. On a later start with auto-scan
 * on, the saved groups are published before the rescan's results.
 */
package com.miretix.app.pdf2img;

import static com.miretix.app.pdf2img.PdfListScreen.rows;
import static com.miretix.app.pdf2img.PdfListScreen.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProviders;

import app.search.scan.FileSearchViewModel;
import app.store.AppPrefs;
import app.ui.res.ViewIds;

import com.miretix.app.base.ViewModelFactory;
import com.miretix.app.litpdf.main.MainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoScanCacheTest {

    /**
     * Reads the saved scan as UTF-8 text from the app's files directory; it throws if no scan has
     * been saved yet.
     */
    private static String cache() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "info/info_search_file.json");
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void autoScanOffShowsCachedGroupsUntilRescan() throws Exception {
        AppPrefs.INSTANCE.setMainAutoScan(true);
        File docs = storage("Docs");
        File alpha = TestFiles.pdf(new File(docs, "Alpha.pdf"), 1, null, false);
        PdfListScreen.waitScanned(PdfListScreen.open());
        // The file holds a JSON array of groups, each with the folder path and a files array whose
        // entries carry their own path.
        JSONArray saved = new JSONArray(cache());
        assertEquals(1, saved.length());
        assertEquals(docs.getAbsolutePath(), saved.getJSONObject(0).getString("path"));
        assertEquals(alpha.getAbsolutePath(), saved.getJSONObject(0).getJSONArray("files").getJSONObject(0).getString("path"));

        TestFiles.pdf(new File(docs, "Beta.pdf"), 1, null, false);
        // Beta.pdf is already on disk when auto-scan is turned off, so its absence from the rows
        // below shows that the list came from the file and not from a scan.
        AppPrefs.INSTANCE.setMainAutoScan(false);
        MainActivity activity = PdfListScreen.open();
        PdfListScreen.waitScanned(activity);
        // A group appears as a header row holding its path in brackets, followed by one row per
        // file.
        assertEquals(Arrays.asList("[" + docs.getAbsolutePath() + "]", "Alpha.pdf"), rows(activity));

        activity.findViewById(ViewIds.btnSearchTap).performClick();
        // Right after the click, the first row is a loading row, shown before any new result
        // arrives.
        assertEquals("loading", rows(activity).get(0));
        PdfListScreen.waitScanned(activity);
        // Three rows: the Docs header, Alpha.pdf and Beta.pdf.
        assertEquals(3, rows(activity).size());
        assertTrue(rows(activity).contains("Beta.pdf"));
        assertTrue(cache().contains("Beta.pdf"));
    }

    @Test
    public void nextStartShowsCachedGroupsFirst() throws Exception {
        AppPrefs.INSTANCE.setMainAutoScan(true);
        File docs = storage("Docs");
        TestFiles.pdf(new File(docs, "Alpha.pdf"), 1, null, false);
        PdfListScreen.waitScanned(PdfListScreen.open());
        TestFiles.pdf(new File(docs, "Beta.pdf"), 1, null, false);

        ActivityController<MainActivity> controller = PdfListScreen.launcher().create();
        // The model is fetched under the TAG_SEARCH_FILE_MODEL key from an activity that is
        // created but not yet started, so the observer is attached before the screen publishes its
        // first groups.
        FileSearchViewModel model = ViewModelProviders.of(controller.get(), ViewModelFactory.INSTANCE)
                .get("TAG_SEARCH_FILE_MODEL", FileSearchViewModel.class);
        List<Integer> seen = new ArrayList<>();
        model.getGroups().observeForever(groups -> seen.add(groups.get(0).getFiles().size()));
        MainActivity activity = controller.start().postCreate(null).resume().visible().get();
        PdfListScreen.waitScanned(activity);

        // The first value has one file, the saved Alpha-only group; the last has two, after the
        // rescan finds Beta.
        assertEquals(1, (int) seen.get(0));
        assertEquals(2, (int) seen.get(seen.size() - 1));
        assertEquals(3, rows(activity).size());
    }
}
