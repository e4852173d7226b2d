/*
 * Tests the search screen reached from the main list's search button. openSearch writes three
 * one-page PDFs, two in Docs and one in Docs/Old, then opens the list with auto-scan on and waits
 * for the scan. It then clicks search and waits until the navigation controller's current
 * destination is the search fragment. Typing sets the query field and reads the rows back through
 * PdfListScreen. Picks and back navigation are checked against the plain list's behaviour.
 */
package com.miretix.app.pdf2img;

import static com.miretix.app.pdf2img.PdfListScreen.rows;
import static com.miretix.app.pdf2img.PdfListScreen.shown;
import static com.miretix.app.pdf2img.PdfListScreen.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.navigation.fragment.NavHostFragment;

import app.store.AppPrefs;
import app.ui.res.ViewIds;

import com.miretix.app.litpdf.FileReceiveActivity;
import com.miretix.app.litpdf.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PdfSearchTest {

    private static MainActivity openSearch() throws Exception {
        AppPrefs.INSTANCE.setMainAutoScan(true);
        TestFiles.pdf(storage("Docs/Annual Report.pdf"), 1, null, false);
        TestFiles.pdf(storage("Docs/Budget.pdf"), 1, null, false);
        TestFiles.pdf(storage("Docs/Old/report-2020.pdf"), 1, null, false);
        MainActivity activity = PdfListScreen.open();
        PdfListScreen.waitScanned(activity);
        activity.findViewById(ViewIds.btnSearch).performClick();
        TestFiles.waitFor(() -> destination(activity) == ViewIds.searchFragment);
        return activity;
    }

    private static int destination(MainActivity activity) {
        // The current destination id, taken from the host fragment's nav controller, is how the
        // tests tell search apart from the file picker.
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.navHostFragment))
                .getNavController().getCurrentDestination().getId();
    }

    private static List<String> type(MainActivity activity, String query) {
        ((EditText) activity.findViewById(ViewIds.searchText)).setText(query);
        // rows lays the list out again, so the filtered result can be read right after the text is
        // set.
        return rows(activity);
    }

    private static HashSet<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    @Test
    public void searchFiltersByTitleAndPickGoesOnLikeAListPick() throws Exception {
        MainActivity activity = openSearch();
        // Sets are compared because result order is not asserted. With an empty query every file
        // is listed, with no folder headings or loading row.
        assertEquals(set("Annual Report.pdf", "Budget.pdf", "report-2020.pdf"), new HashSet<>(rows(activity)));

        // Matching ignores case and finds the query anywhere in the name: REP matches Annual
        // Report.pdf and report-2020.pdf but not Budget.pdf.
        assertEquals(set("Annual Report.pdf", "report-2020.pdf"), new HashSet<>(type(activity, "REP")));
        PdfListScreen.row(activity, "Annual Report.pdf").performClick();
        // A pick from search starts FileReceiveActivity with the file's URI.
        Intent picked = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileReceiveActivity.class.getName(), picked.getComponent().getClassName());
        assertEquals(Uri.fromFile(storage("Docs/Annual Report.pdf")), picked.getData());

        // Back from search returns to the file picker without finishing. Picking the same file
        // there must start an intent that filterEquals the one from search: same action, data,
        // type, class and categories.
        activity.onBackPressed();
        TestFiles.waitFor(() -> destination(activity) == ViewIds.filePickerFragment);
        assertFalse(activity.isFinishing());
        PdfListScreen.waitScanned(activity);
        PdfListScreen.row(activity, "Annual Report.pdf").performClick();
        assertTrue(picked.filterEquals(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void hintClearButtonAndNoMatch() throws Exception {
        MainActivity activity = openSearch();
        assertTrue(shown(activity, ViewIds.textHint) && shown(activity, ViewIds.imgSearch));
        assertFalse(shown(activity, ViewIds.btnClose));

        // Only one file matches here, so the exact list is compared.
        assertEquals(Arrays.asList("Budget.pdf"), type(activity, "bUdGeT"));
        // A query that matches nothing shows the empty layout, hides the list, the hint and its
        // icon, and shows the close button.
        assertTrue(type(activity, "zzz").isEmpty());
        assertTrue(shown(activity, ViewIds.emptyLayout));
        assertFalse(shown(activity, ViewIds.recycleView));
        assertFalse(shown(activity, ViewIds.textHint) || shown(activity, ViewIds.imgSearch));
        assertTrue(shown(activity, ViewIds.btnClose));

        // Close clears the query, which brings back all three rows and the hint.
        activity.findViewById(ViewIds.btnClose).performClick();
        assertEquals("", ((EditText) activity.findViewById(ViewIds.searchText)).getText().toString());
        assertEquals(3, rows(activity).size());
        assertFalse(shown(activity, ViewIds.emptyLayout));
        assertTrue(shown(activity, ViewIds.textHint) && shown(activity, ViewIds.imgSearch));
        assertFalse(shown(activity, ViewIds.btnClose));
    }
}
