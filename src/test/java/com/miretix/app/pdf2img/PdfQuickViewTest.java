/*
 * Drives PdfQuickActivity end to end on Robolectric with native graphics. Each test writes a
 * generated PDF under the quickview folder and hands it to FileReceiveActivity as an ACTION_VIEW
 * intent, then builds the quick view from the intent that receiver started for a result. Helpers
 * wait for the thumbnail grid to fill, read texts, draw a cell's background to read its border
 * colour, and check the selection mark. The tests cover the title and recents, password prompts, a
 * file that cannot load, per-page thumbnails with the current-page border, bitmap reuse across
 * instances, the contents tree, and the page selection result.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.book.item.BookItem;
import app.store.BookInfoStore;

import com.miretix.app.litpdf.FileReceiveActivity;
import com.miretix.app.pdf.quick.PdfQuickActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/** The quick view loads the PDF, shows thumbnails and contents, picks pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfQuickViewTest {

    /**
     * All files share one quickview folder; pages, password and outline are passed to
     * TestFiles.pdf unchanged.
     */
    private static File pdf(String name, int pages, String password, boolean outline) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "quickview");
        return TestFiles.pdf(new File(dir, name), pages, password, outline);
    }

    /** The quick view as FileReceiveActivity starts it for a viewed file. */
    private static ActivityController<PdfQuickActivity> start(File file) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf");
        FileReceiveActivity receiver = Robolectric.buildActivity(FileReceiveActivity.class, view).setup().get();
        // Takes the intent FileReceiveActivity started for a result, so any extras it adds reach
        // the quick view as they would in the app.
        Intent intent = shadowOf(receiver).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PdfQuickActivity.class, intent).setup();
    }

    private static RecyclerView cells(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // The grid counts as ready only when it has exactly count children and the last one
        // already shows a bitmap, since thumbnails can appear after the cells do.
        TestFiles.waitFor(() -> list.getChildCount() == count && thumb(list.getChildAt(count - 1)) != null);
        return list;
    }

    private static Bitmap thumb(View cell) {
        Drawable drawable = ((ImageView) cell.findViewById(R.id.thumbView)).getDrawable();
        // Null while the cell has no drawable yet; any drawable that is not a BitmapDrawable fails
        // the cast.
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Colour of the cell's border 2 px in from its left edge: inside the thick border only. */
    private static int border(View cell) {
        // Draws the background alone, without the cell's children, into a bitmap of the cell's
        // size, so the thumbnail cannot cover the sampled pixel. y is the vertical middle, for
        // example 50 in a 100 px high cell.
        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable background = cell.getBackground();
        background.setBounds(0, 0, cell.getWidth(), cell.getHeight());
        background.draw(new Canvas(bitmap));
        return bitmap.getPixel(2, cell.getHeight() / 2);
    }

    private static boolean checked(View cell) {
        View check = cell.findViewById(R.id.imgSelect);
        // A cell counts as checked only when its mark is both visible and selected; a hidden mark
        // that is still selected reads as unchecked.
        return check.getVisibility() == View.VISIBLE && check.isSelected();
    }

    @Test
    public void loadShowsTitleAndPutsTheBookFirstInRecents() throws Exception {
        File file = pdf("titled.pdf", 3, null, false);
        PdfQuickActivity quick = start(file).get();
        cells(quick, 3);
        // The generated file's title metadata is shown rather than its file name, and the counter
        // starts on page 1 of 3.
        assertEquals("titled title", text(quick, R.id.titleTextTopBar));
        assertEquals("1 / 3", text(quick, R.id.textPageNumView));
        // The first recent entry must become this file's absolute path; the test waits for this
        // instead of reading once.
        TestFiles.waitFor(() -> {
            List<BookItem> recents = BookInfoStore.INSTANCE.getRecents();
            return !recents.isEmpty() && recents.get(0).getPath().equals(file.getAbsolutePath());
        });

        File untitled = pdf("untitled.pdf", 1, null, false);
        // Clears the title with PDFBox and saves over the same file, so the top bar has to fall
        // back to the file name.
        try (PDDocument document = Loader.loadPDF(Files.readAllBytes(untitled.toPath()))) {
            document.getDocumentInformation().setTitle(null);
            document.save(untitled);
        }
        PdfQuickActivity second = start(untitled).get();
        cells(second, 1);
        assertEquals("untitled.pdf", text(second, R.id.titleTextTopBar));
    }

    private static AlertDialog passwordDialog(Activity quick, int message) {
        // Requires the latest dialog both to hold the password field and to be showing. An
        // answered dialog can stay the latest one until the next appears, so waiting for the field
        // alone could match the old dialog.
        TestFiles.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pwdEdit) != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Comparing the message with a string resource tells the first prompt apart from the
        // wrong-password prompt.
        assertEquals(quick.getString(message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void answer(AlertDialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.pwdEdit)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void passwordIsAskedAgainWhenWrongAndOpensWhenRight() throws Exception {
        PdfQuickActivity quick = start(pdf("locked.pdf", 2, "secret", false)).get();
        // Each of two wrong answers must bring the dialog back with the wrong-password message
        // before the right answer opens the file.
        answer(passwordDialog(quick, R.string.quick_password_msg), "wrong");
        answer(passwordDialog(quick, R.string.quick_password_wrong), "still wrong");
        answer(passwordDialog(quick, R.string.quick_password_wrong), "secret");
        cells(quick, 2);
        assertEquals("locked title", text(quick, R.id.titleTextTopBar));
        assertFalse(quick.isFinishing());

        // Clears the dialogs recorded so far, so the next wait cannot match the first activity's
        // dialog.
        ShadowAlertDialog.reset();
        PdfQuickActivity cancelled = start(pdf("locked2.pdf", 1, "secret", false)).get();
        passwordDialog(cancelled, R.string.quick_password_msg).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so the work queued by cancel runs before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void brokenFileShowsErrorAndFinishes() throws Exception {
        File broken = pdf("broken.pdf", 1, null, false);
        // Replaces the generated PDF with plain text, so loading fails.
        Files.write(broken.toPath(), "not a pdf at all".getBytes());
        ShadowAlertDialog.reset();
        PdfQuickActivity quick = start(broken).get();
        TestFiles.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(quick.getString(R.string.quick_open_fail), shadowOf(dialog).getMessage().toString());
        // The activity stays open while the error dialog shows and finishes only after the dialog
        // is dismissed and the looper has idled.
        assertFalse(quick.isFinishing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quick.isFinishing());
    }

    @Test
    public void thumbnailPerPageWithImageNumberAndCurrentPageBorder() throws Exception {
        PdfQuickActivity quick = start(pdf("thumbs.pdf", 3, null, false)).get();
        RecyclerView list = cells(quick, 3);
        int previousInk = 0;
        // For every page, the pixel at the middle of the upper fifth must be white. The count of
        // non-white pixels along the row at four fifths of the height must grow from page to page,
        // so page 1 counts more than 0 and page 2 more than page 1.
        for (int i = 0; i < 3; i++) {
            View cell = list.getChildAt(i);
            assertEquals(String.valueOf(i + 1), text(cell, R.id.textPage));
            Bitmap image = thumb(cell);
            assertEquals(Color.WHITE, image.getPixel(image.getWidth() / 2, image.getHeight() / 5));
            int ink = 0;
            for (int x = 0; x < image.getWidth(); x++) {
                ink += image.getPixel(x, image.getHeight() * 4 / 5) != Color.WHITE ? 1 : 0;
            }
            assertTrue("page " + i + " draws a wider box", ink > previousInk);
            previousInk = ink;
        }
        // The current page's border uses app_color, and any other cell's border must differ from
        // it.
        int current = quick.getColor(R.color.app_color);
        assertEquals(current, border(list.getChildAt(0)));
        assertNotEquals(current, border(list.getChildAt(1)));

        list.getChildAt(2).performClick();
        // Waits again so the cells have rebound after the click before the counter and borders are
        // read.
        cells(quick, 3);
        assertEquals("3 / 3", text(quick, R.id.textPageNumView));
        assertEquals(current, border(list.getChildAt(2)));
        assertNotEquals(current, border(list.getChildAt(0)));
    }

    @Test
    public void closedViewGivesThumbnailBitmapsBackToThePool() throws Exception {
        ActivityController<PdfQuickActivity> first = start(pdf("pooled1.pdf", 3, null, false));
        RecyclerView list = cells(first.get(), 3);
        // An identity set compares bitmaps by reference, so reuse means the very same objects come
        // back.
        Set<Bitmap> used = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int i = 0; i < 3; i++) {
            used.add(thumb(list.getChildAt(i)));
        }
        // Destroying the first activity must hand back its three thumbnail bitmaps, which a second
        // view of the same page count then uses for all three cells.
        first.pause().stop().destroy();

        RecyclerView next = cells(start(pdf("pooled2.pdf", 3, null, false)).get(), 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(used.contains(thumb(next.getChildAt(i))));
        }
    }

    @Test
    public void contentsTreeFoldsAndJumpsToItsPage() throws Exception {
        PdfQuickActivity quick = start(pdf("outlined.pdf", 3, null, true)).get();
        cells(quick, 3);
        quick.findViewById(R.id.btnToc).performClick();
        RecyclerView toc = quick.findViewById(R.id.tocList);
        // Three rows at first: Chapter 1, its Section 1.1, and Chapter 2, with Chapter 1 expanded.
        TestFiles.waitFor(() -> toc.getChildCount() == 3);
        assertTrue(toc.isShown());
        assertFalse(quick.findViewById(R.id.recycleView).isShown());
        assertEquals("Chapter 1", text(toc.getChildAt(0), R.id.textName));
        assertEquals("Section 1.1", text(toc.getChildAt(1), R.id.textName));
        // Nesting shows as left padding, zero for a top entry and more for a child. A leaf's
        // expand arrow is INVISIBLE, so it still takes up its space in the row.
        assertEquals(0, toc.getChildAt(0).getPaddingLeft());
        assertTrue(toc.getChildAt(1).getPaddingLeft() > 0);
        assertEquals(View.INVISIBLE, toc.getChildAt(1).findViewById(R.id.imageExpand).getVisibility());

        // Clicking the arrow collapses Chapter 1 and removes its section; clicking it again brings
        // the section back.
        toc.getChildAt(0).findViewById(R.id.imageExpand).performClick();
        TestFiles.waitFor(() -> toc.getChildCount() == 2);
        assertEquals("Chapter 2", text(toc.getChildAt(1), R.id.textName));
        toc.getChildAt(0).findViewById(R.id.imageExpand).performClick();
        TestFiles.waitFor(() -> toc.getChildCount() == 3);

        // Tapping the third entry's name closes the tree, shows the grid again and moves to page 3
        // with the current-page border.
        toc.getChildAt(2).findViewById(R.id.textName).performClick();
        RecyclerView list = cells(quick, 3);
        assertTrue(list.isShown());
        assertEquals("3 / 3", text(quick, R.id.textPageNumView));
        assertEquals(quick.getColor(R.color.app_color), border(list.getChildAt(2)));

        PdfQuickActivity plain = start(pdf("plain.pdf", 2, null, false)).get();
        cells(plain, 2);
        plain.findViewById(R.id.btnToc).performClick();
        // A file without an outline shows the empty layout instead of the tree.
        assertTrue(plain.findViewById(R.id.emptyLayout).isShown());
        assertFalse(plain.findViewById(R.id.tocList).isShown());
    }

    @Test
    public void longPressStartsSelectionTapsToggleAndSelectAllReturnsEveryPage() throws Exception {
        PdfQuickActivity quick = start(pdf("picked.pdf", 3, null, false)).get();
        RecyclerView list = cells(quick, 3);
        // The selection mark stays hidden until a long press starts selection, and the
        // long-pressed page starts out checked.
        assertFalse(list.getChildAt(0).findViewById(R.id.imgSelect).isShown());
        list.getChildAt(1).performLongClick();
        cells(quick, 3);
        assertTrue(checked(list.getChildAt(1)));
        assertFalse(checked(list.getChildAt(0)));
        // In selection mode a tap toggles a page, so page 1 becomes checked and page 2 unchecked.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        cells(quick, 3);
        assertTrue(checked(list.getChildAt(0)));
        assertFalse(checked(list.getChildAt(1)));

        quick.findViewById(R.id.btnAllSelect).performClick();
        cells(quick, 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(checked(list.getChildAt(i)));
        }
        quick.findViewById(R.id.btnConfirm).performClick();
        Intent result = shadowOf(quick).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(quick).getResultCode());
        // The selected pages come back zero-based, together with the page count.
        assertArrayEquals(new int[]{0, 1, 2}, result.getIntArrayExtra(PdfQuickActivity.EXTRA_SELECT_PAGES));
        assertEquals(3, result.getIntExtra(PdfQuickActivity.EXTRA_PAGE_COUNT, 0));
    }

    @Test
    public void confirmWithNoPageCheckedReturnsNothing() throws Exception {
        PdfQuickActivity quick = start(pdf("unpicked.pdf", 2, null, false)).get();
        RecyclerView list = cells(quick, 2);
        // The long press checks page 1 and the tap unchecks it again, so nothing is checked when
        // confirming.
        list.getChildAt(0).performLongClick();
        list.getChildAt(0).performClick();
        quick.findViewById(R.id.btnConfirm).performClick();
        // With nothing checked, confirm only shows a toast: no result is set and the activity
        // stays open.
        assertEquals(quick.getString(R.string.quick_select_none), ShadowToast.getTextOfLatestToast());
        assertFalse(quick.isFinishing());
        assertNull(shadowOf(quick).getResultIntent());
    }
}
