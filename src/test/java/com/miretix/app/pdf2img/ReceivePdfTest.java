/*
 * Drives FileReceiveActivity with view and send intents that carry a PDF uri, then follows the
 * handoff chain. The receiver starts PdfQuickActivity for a result with request code 2317. The
 * quick view's result is fed back through Robolectric's shadow, and the receiver then starts
 * Pdf2ImgActivity with a TaskData holding the file path and the picked pages before it finishes.
 * PdfProvider serves content uris from the folder returned by dir(), so send intents work without
 * a real sending app. Unsupported types, missing uris and other actions must show an error dialog
 * and finish only after it is dismissed, while a cancelled or empty pick starts nothing and
 * finishes.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.recyclerview.widget.RecyclerView;

import com.miretix.app.litpdf.FileReceiveActivity;
import com.miretix.app.pdf.pdf2img.Pdf2ImgActivity;
import com.miretix.app.pdf.pdf2img.result.TaskData;
import com.miretix.app.pdf.quick.PdfQuickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;

/** Another app sends or opens a PDF; the picked pages go on to conversion. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceivePdfTest {

    /** What another app offers: a content uri whose bytes come from a file of the test's folder. */
    public static class PdfProvider extends ContentProvider {
        /**
         * Must match the authority the test registers through Robolectric.setupContentProvider and
         * uses to build its content uris.
         */
        static final String AUTHORITY = "test.sender.files";

        /**
         * Takes the uri's last path segment as a file name inside dir(), so a uri ending in
         * shared.pdf opens dir()/shared.pdf read-only; a missing file throws FileNotFoundException
         * to the caller.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(dir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * The remaining provider operations return null or 0, and creation reports success so the
         * provider can be registered.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Folder under the emulated external storage where test PDFs are written and where PdfProvider
     * reads them; each call only builds a File and does not create the directory.
     */
    static File dir() {
        return new File(Environment.getExternalStorageDirectory(), "receive");
    }

    /**
     * Shapes the intent the way senders do: ACTION_SEND puts the uri in EXTRA_STREAM next to a
     * bare type, and every other action sets it as data with the type. setup() runs create, start
     * and resume, so the receiver's launch logic has already run when it is returned.
     */
    private static FileReceiveActivity receive(String action, String type, Uri uri) {
        Intent intent = new Intent(action);
        if (Intent.ACTION_SEND.equals(action)) {
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.setDataAndType(uri, type);
        }
        return Robolectric.buildActivity(FileReceiveActivity.class, intent).setup().get();
    }

    private static IntentForResult quickStarted(FileReceiveActivity receiver, Uri uri) {
        // Takes the next activity started for a result; if none was started this throws a
        // NullPointerException. Otherwise it asserts the target, request code 2317 and that the
        // uri is passed on unchanged as data.
        IntentForResult started = shadowOf(receiver).getNextStartedActivityForResult();
        assertEquals(PdfQuickActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2317, started.requestCode);
        assertEquals(uri, started.intent.getData());
        return started;
    }

    /** The quick view from the receiver's own intent, loaded; long press page 2, tap page 0, confirm. */
    private static Intent pickPages(IntentForResult started) {
        // Launches the quick view with exactly the intent the receiver started, so it reads the
        // same uri.
        PdfQuickActivity quick = Robolectric.buildActivity(PdfQuickActivity.class, started.intent).setup().get();
        RecyclerView list = quick.findViewById(R.id.recycleView);
        // The callers' PDFs have three pages, so waiting for three rows ensures the pages are
        // bound before clicking children by position.
        TestFiles.waitFor(() -> list.getChildCount() == 3);
        // The long press on index 2 comes first and the tap then adds index 0; callers expect
        // both, reported in ascending order as 0, 2.
        list.getChildAt(2).performLongClick();
        list.getChildAt(0).performClick();
        quick.findViewById(R.id.btnConfirm).performClick();
        assertTrue(quick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quick).getResultCode());
        return shadowOf(quick).getResultIntent();
    }

    @Test
    public void viewOfFileAndSendOfContentOpenQuickViewAndPickedPagesGoToConversion() throws Exception {
        File file = TestFiles.pdf(new File(dir(), "viewed.pdf"), 3, null, false);
        Uri fileUri = Uri.fromFile(file);
        FileReceiveActivity viewer = receive(Intent.ACTION_VIEW, "application/pdf", fileUri);
        IntentForResult started = quickStarted(viewer, fileUri);
        // Hands the quick view's real result back as if it returned from startActivityForResult,
        // which is what makes the receiver start the conversion.
        shadowOf(viewer).receiveResult(started.intent, Activity.RESULT_OK, pickPages(started));
        Intent convert = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Pdf2ImgActivity.class.getName(), convert.getComponent().getClassName());
        TaskData task = convert.getParcelableExtra("EXTRA_DATA");
        // For a file uri the task keeps the original absolute path.
        assertEquals(file.getAbsolutePath(), task.getPdfFile());
        // The pages come back sorted as 0 then 2, even though 2 was picked first.
        assertEquals(Arrays.asList(0, 2), task.getPages());
        assertTrue(viewer.isFinishing());

        TestFiles.pdf(new File(dir(), "shared.pdf"), 3, null, false);
        // Registering the provider lets the content resolver open uris under AUTHORITY.
        Robolectric.setupContentProvider(PdfProvider.class, PdfProvider.AUTHORITY);
        Uri contentUri = Uri.parse("content://" + PdfProvider.AUTHORITY + "/shared.pdf");
        // Other PDF type spellings, upper case included, must also be accepted; each one only has
        // to reach the quick view.
        for (String type : new String[]{"application/x-pdf", "TEXT/PDF", "application/vnd.pdf"}) {
            quickStarted(receive(Intent.ACTION_SEND, type, contentUri), contentUri);
        }
        FileReceiveActivity sender = receive(Intent.ACTION_SEND, "application/pdf", contentUri);
        Intent shared = pickPages(quickStarted(sender, contentUri));
        File copy = new File(shared.getStringExtra("EXTRA_FILE"));
        // For a content uri the result names a file under the app's cache directory rather than
        // the uri, and its bytes must equal the shared source.
        assertTrue(copy.getPath().startsWith(RuntimeEnvironment.getApplication().getCacheDir().getPath()));
        assertArrayEquals(Files.readAllBytes(new File(dir(), "shared.pdf").toPath()), Files.readAllBytes(copy.toPath()));
        assertArrayEquals(new int[]{0, 2}, shared.getIntArrayExtra("EXTRA_SELECT_PAGES"));
        // The page count is the whole document, 3, not the two picked pages.
        assertEquals(3, shared.getIntExtra("EXTRA_PAGE_COUNT", 0));
    }

    /**
     * Error path: no quick view is started, the newest dialog shows the given message, the top bar
     * is visible, and the receiver must not be finishing until the dialog is dismissed.
     */
    private static void assertErrorThenFinish(FileReceiveActivity receiver, int message) {
        assertNull(shadowOf(receiver).getNextStartedActivityForResult());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(receiver.getString(message), shadowOf(dialog).getMessage().toString());
        assertTrue(receiver.findViewById(R.id.topbar).isShown());
        assertTrue(!receiver.isFinishing());
        dialog.dismiss();
        // The dismiss callback runs through the main looper, so the looper is idled before
        // finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void otherTypeOrMissingUriShowsErrorAndFinishesOnDismiss() throws Exception {
        Uri uri = Uri.fromFile(TestFiles.pdf(new File(dir(), "typed.pdf"), 1, null, false));
        // A non-PDF type, or a send with no type, gives the unsupported-file message; a send
        // without a stream uri, or an action that is neither view nor send, gives the open-failed
        // message.
        assertErrorThenFinish(receive(Intent.ACTION_VIEW, "image/png", uri), R.string.error_not_support_file);
        assertErrorThenFinish(receive(Intent.ACTION_SEND, null, uri), R.string.error_not_support_file);
        assertErrorThenFinish(receive(Intent.ACTION_SEND, "application/pdf", null), R.string.error_open_file_fail);
        assertErrorThenFinish(receive(Intent.ACTION_EDIT, "application/pdf", uri), R.string.error_open_file_fail);
    }

    @Test
    public void cancelOrNoPageCheckedStartsNoConversionButFinishes() throws Exception {
        Uri uri = Uri.fromFile(TestFiles.pdf(new File(dir(), "none.pdf"), 2, null, false));
        FileReceiveActivity cancelled = receive(Intent.ACTION_VIEW, "application/pdf", uri);
        IntentForResult started = quickStarted(cancelled, uri);
        // Clears the recorded quick-view start so that getNextStartedActivity below sees only
        // starts made after the result.
        shadowOf(cancelled).clearNextStartedActivities();
        shadowOf(cancelled).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertTrue(cancelled.isFinishing());

        FileReceiveActivity empty = receive(Intent.ACTION_VIEW, "application/pdf", uri);
        // A hand-built OK result with an empty page array must be handled like a cancel.
        Intent noPages = new Intent().putExtra("EXTRA_SELECT_PAGES", new int[0])
                .putExtra("EXTRA_PAGE_COUNT", 2).putExtra("EXTRA_FILE", uri.getPath());
        started = quickStarted(empty, uri);
        shadowOf(empty).clearNextStartedActivities();
        shadowOf(empty).receiveResult(started.intent, Activity.RESULT_OK, noPages);
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertTrue(empty.isFinishing());
    }
}
