/*
 * Checks the cover images the main list shows for PDF rows, on Robolectric with native graphics so
 * rendered pixels can be read back. One test renders a generated two-page PDF and samples the
 * cover bitmap. The other starts with a file that does not parse and lets two separate launches
 * each log a failure for it. It then rewrites that file as a real PDF and expects the list to keep
 * skipping it while a new file still gets a cover. Both switch on auto-scan in AppPrefs before any
 * activity opens, and both read the list through PdfListScreen.
 */
package com.miretix.app.pdf2img;

import static com.miretix.app.pdf2img.PdfListScreen.storage;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.bitmap.TaggedBitmapDrawable;
import app.core.AppCore;
import app.store.AppPrefs;
import app.ui.res.ViewIds;

import com.miretix.app.litpdf.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfCoverTest {

    /**
     * Finds the row whose name text equals name and returns whatever its icon view holds right
     * now. Until a cover arrives this is not a TaggedBitmapDrawable, which is what the waits below
     * test for.
     */
    private static Drawable cover(MainActivity activity, String name) {
        return ((ImageView) PdfListScreen.row(activity, name).findViewById(ViewIds.imageIcon)).getDrawable();
    }

    /**
     * Counts the entries logged under the cover-cache tag whose message equals message exactly.
     * ShadowLog keeps entries for the whole test, so the count only grows across launches.
     */
    private static long logs(String message) {
        return ShadowLog.getLogsForTag("cover-cache").stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void eachRowGetsItsFirstPageAsCover() throws Exception {
        // Auto-scan must be on before open, so the list finds the file without a user action.
        AppPrefs.INSTANCE.setMainAutoScan(true);
        TestFiles.pdf(storage("Docs/Blue.pdf"), 2, null, false);

        MainActivity activity = PdfListScreen.open();
        PdfListScreen.waitScanned(activity);
        TestFiles.waitFor(() -> cover(activity, "Blue.pdf") instanceof TaggedBitmapDrawable);

        Bitmap bitmap = ((BitmapDrawable) cover(activity, "Blue.pdf")).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // the page's dark box sits at the lower left; its upper right is blank
        int box = bitmap.getPixel(w / 4, h * 4 / 5);
        // The box pixel must be clearly blue, with its blue channel more than 60 above its red
        // channel. The pixel's hex value is the failure message.
        assertTrue(Integer.toHexString(box), Color.blue(box) > Color.red(box) + 60);
        assertTrue(Integer.toHexString(bitmap.getPixel(w * 3 / 4, h / 5)), bitmap.getPixel(w * 3 / 4, h / 5) == Color.WHITE);
    }

    @Test
    public void coverThatFailedTwiceIsNotTriedAgain() throws Exception {
        AppPrefs.INSTANCE.setMainAutoScan(true);
        // Debug is switched on before any launch, because the test reads the path fail and has
        // fail lines from the cover-cache log.
        AppCore.instance.setDebug(true);
        // Written as raw text: a PDF header followed by an object that does not parse, so drawing
        // its cover fails.
        File broken = PdfListScreen.text(storage("Docs/Broken.pdf"), "%PDF-1.4\n1 0 obj broken\n");
        String path = broken.getAbsolutePath();

        PdfListScreen.waitScanned(PdfListScreen.open());
        TestFiles.waitFor(() -> logs("path fail: " + path) >= 1);
        // A second launch is needed to reach two recorded failures for the same path.
        PdfListScreen.waitScanned(PdfListScreen.open());
        TestFiles.waitFor(() -> logs("path fail: " + path) >= 2);

        // Overwrites Broken.pdf with a valid one-page PDF at the same path. The has fail log line
        // and the absent cover below then show that the recorded failures decide, not the file's
        // new content.
        TestFiles.pdf(broken, 1, null, false);
        TestFiles.pdf(storage("Docs/Fresh.pdf"), 1, null, false);
        MainActivity activity = PdfListScreen.open();
        PdfListScreen.waitScanned(activity);
        // Waiting for Fresh.pdf's cover makes sure this launch's cover pass has run before
        // Broken.pdf is checked.
        TestFiles.waitFor(() -> cover(activity, "Fresh.pdf") instanceof TaggedBitmapDrawable);
        assertTrue(logs("has fail: " + path) >= 1);
        assertFalse(cover(activity, "Broken.pdf") instanceof TaggedBitmapDrawable);
    }
}
