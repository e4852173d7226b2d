/*
 * Helpers shared by the Robolectric tests. pdf builds a real PDF file with PDFBox, with an
 * optional outline and password, for the app to open. grantStorage gives the Robolectric
 * application read and write access to external storage. waitFor repeatedly runs the tasks queued
 * on the main looper and rechecks a condition, so results that the app posts from background
 * threads become visible to the test.
 */
package com.miretix.app.pdf2img;

import android.Manifest;
import android.os.Looper;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test data and waits shared by the tests: PDFs written with PDFBox, the storage permission, and
 * waiting for the app's background threads.
 */
public final class TestFiles {
    private TestFiles() {
    }

    /**
     * Writes a PDF of the given number of 200 x 300 pt pages, each with a dark box; outline gives
     * "Chapter 1" (page 1) with a child "Section 1.1" (page 2) and "Chapter 2" (last page).
     */
    public static File pdf(File file, int pages, String password, boolean outline) throws IOException {
        // Parent folders are created so a file can be written into a folder that does not exist
        // yet; the result of mkdirs is ignored, and save fails if the folder is still missing.
        file.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            // With pages at zero and outline set, getPage(-1) fails below; without an outline an
            // empty document is saved.
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage(new PDRectangle(200, 300));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.setNonStrokingColor(0.1f, 0.2f, 0.6f);
                    // Each box is 10 pt wider than the one on the page before, so pages 1, 2 and 3
                    // get widths of 60, 70 and 80 pt.
                    content.addRect(20, 20, 60 + 10 * i, 100);
                    content.fill();
                }
            }
            // The title is the file name without ".pdf" plus " title", so "a.pdf" gives "a title";
            // replace removes every occurrence of ".pdf", not just the ending.
            document.getDocumentInformation().setTitle(file.getName().replace(".pdf", "") + " title");
            if (outline) {
                PDDocumentOutline root = new PDDocumentOutline();
                PDOutlineItem first = item("Chapter 1", document.getPage(0));
                // For a one-page file min(1, 0) is 0, so Section 1.1 points at the first page as
                // well.
                first.addLast(item("Section 1.1", document.getPage(Math.min(1, pages - 1))));
                root.addLast(first);
                root.addLast(item("Chapter 2", document.getPage(pages - 1)));
                document.getDocumentCatalog().setDocumentOutline(root);
            }
            // The password serves as both owner and user password, so it is needed to open the
            // file; the default AccessPermission grants every permission.
            if (password != null) {
                document.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
            }
            // protect only sets the policy; the encryption itself happens during save.
            document.save(file);
        }
        return file;
    }

    private static PDOutlineItem item(String title, PDPage page) {
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(title);
        item.setDestination(page);
        return item;
    }

    /**
     * Robolectric denies these permissions until they are granted, so call this before the app
     * checks them.
     */
    public static void grantStorage() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Idles the main looper until the condition holds, letting background threads post their
     * results; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because the background threads run in real time
        // rather than on Robolectric's clock.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (true) {
            // Idling runs whatever the background threads have posted so far, and the condition is
            // checked right after, so a condition that is already true returns without sleeping.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a result that arrives in the last
            // idle still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                // The short sleep gives the background threads time to progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of ending the wait early.
                throw new AssertionError(e);
            }
        }
    }
}
