/*
 * Creates files in storage folders, opens MainActivity with automatic scanning on through the
 * PdfListScreen helpers, and reads back the list rows. Each row is a string: a folder heading is
 * the folder's absolute path in brackets, followed by the names of that folder's PDFs. A file is
 * listed only if it has both the PDF name and the PDF content, so a .pdf without the header, a
 * text file that starts with the header and an image are all left out. The second test checks the
 * empty view, then that a rescan shows the loading view until the new file is found.
 */
package com.miretix.app.pdf2img;

import static com.miretix.app.pdf2img.PdfListScreen.rows;
import static com.miretix.app.pdf2img.PdfListScreen.shown;
import static com.miretix.app.pdf2img.PdfListScreen.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.Formatter;
import android.view.View;

import app.store.AppPrefs;
import app.ui.res.ViewIds;

import com.miretix.app.litpdf.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanPdfListTest {

    @Test
    public void autoScanListsValidPdfsUnderTheirFolderHeadings() throws Exception {
        // Auto scan must be on before the activity opens, because the scan is expected to start by
        // itself.
        AppPrefs.INSTANCE.setMainAutoScan(true);
        File docs = storage("Docs");
        File old = storage("Docs/Old");
        File alpha = TestFiles.pdf(new File(docs, "Alpha.pdf"), 1, null, false);
        TestFiles.pdf(new File(docs, "Beta.pdf"), 2, null, false);
        TestFiles.pdf(new File(old, "Gamma.pdf"), 1, null, false);
        PdfListScreen.text(new File(docs, "Fake.pdf"), "just text, no pdf header");
        PdfListScreen.text(new File(docs, "notes.txt"), "%PDF-1.4 but a text file");
        PdfListScreen.text(new File(old, "photo.png"), "png bytes");

        MainActivity activity = PdfListScreen.open();
        PdfListScreen.waitScanned(activity);

        List<String> rows = rows(activity);
        // Five rows: two headings plus Alpha, Beta and Gamma; on failure the message prints the
        // rows.
        assertEquals(rows.toString(), 5, rows.size());
        int docsAt = rows.indexOf("[" + docs.getAbsolutePath() + "]");
        int oldAt = rows.indexOf("[" + old.getAbsolutePath() + "]");
        assertTrue(rows.toString(), docsAt >= 0 && oldAt >= 0);
        // The order inside a folder is not fixed, so the two names after the Docs heading are
        // compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("Alpha.pdf", "Beta.pdf")),
                new HashSet<>(rows.subList(docsAt + 1, docsAt + 3)));
        assertEquals("Gamma.pdf", rows.get(oldAt + 1));

        View row = PdfListScreen.row(activity, "Alpha.pdf");
        assertEquals("PDF", PdfListScreen.label(row, ViewIds.textType));
        // The size label must match Formatter's short size for the file's length.
        assertEquals(Formatter.formatShortFileSize(activity, alpha.length()), PdfListScreen.label(row, ViewIds.sizeText));
        assertFalse(PdfListScreen.label(row, ViewIds.dateText).isEmpty());
        assertTrue(shown(activity, ViewIds.recycleView));
        assertFalse(shown(activity, ViewIds.emptyLayout));
        assertFalse(shown(activity, ViewIds.leadSearchLayout));
    }

    @Test
    public void nothingFoundShowsEmptyLayoutAndRescanShowsLoadingUntilFound() throws Exception {
        AppPrefs.INSTANCE.setMainAutoScan(true);
        File docs = storage("Docs");
        PdfListScreen.text(new File(docs, "Fake.pdf"), "no header here");

        MainActivity activity = PdfListScreen.open();
        PdfListScreen.waitScanned(activity);
        assertTrue(shown(activity, ViewIds.emptyLayout));
        assertFalse(shown(activity, ViewIds.recycleView));

        TestFiles.pdf(new File(docs, "Found.pdf"), 1, null, false);
        // The search button starts a rescan, and the loading view must show at once, before the
        // scan completes.
        activity.findViewById(ViewIds.btnSearchTap).performClick();
        assertTrue(shown(activity, ViewIds.loadLayout));

        PdfListScreen.waitScanned(activity);
        assertEquals(Arrays.asList("[" + docs.getAbsolutePath() + "]", "Found.pdf"), rows(activity));
        assertFalse(shown(activity, ViewIds.loadLayout));
        assertFalse(shown(activity, ViewIds.emptyLayout));
    }
}
