/*
 * Drives the PDF-to-image screen end to end in Robolectric with native graphics. Each test makes a
 * PDF under Download and opens the screen through open, which grants storage and replays the
 * intent built by the screen's own start method. The test then works the option, process and
 * result destinations of the screen's navigation host. Helpers press Start and wait for the
 * result, pick from the format dialog, read the output folder from app preferences and decode the
 * written files. Pages in TaskData are zero-based, while labels and file names count from one:
 * page index 2 of model.pdf is written as model_3.jpg.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.core.AppCore;
import app.image.model.ImageFormat;
import app.ui.res.ViewIds;

import com.miretix.app.base.AppPreferences;
import com.miretix.app.com.widget.EditSeekBar;
import com.miretix.app.com.reside.FeedbackActivity;
import com.miretix.app.litpdf.main.MainActivity;
import com.miretix.app.path.picker.DirPickerActivity;
import com.miretix.app.pdf.pdf2img.Pdf2ImgActivity;
import com.miretix.app.pdf.pdf2img.model.Pdf2ImgModel;
import com.miretix.app.pdf.pdf2img.result.PageResult;
import com.miretix.app.pdf.pdf2img.result.TaskData;
import com.miretix.app.photo.grid.PhotoGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/** Converting PDF pages to images, from the options screen to the result screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConvertPagesToImagesTest {

    /**
     * TestFiles.pdf writes a PDF with the given page count at Download/<name>.pdf on external
     * storage and returns the file.
     */
    private static File pdf(String name, int pages) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name + ".pdf");
        return TestFiles.pdf(file, pages, null, false);
    }

    /** Starts the screen with the intent that Pdf2ImgActivity.Companion.start builds. */
    private static ActivityController<Pdf2ImgActivity> open(File pdf, int total, Integer... pages) {
        // Grants storage before launch, so the screen starts with the permission already held.
        TestFiles.grantStorage();
        Application app = RuntimeEnvironment.getApplication();
        Pdf2ImgActivity.Companion.start(app, new TaskData(pdf.getPath(), total, Arrays.asList(pages)));
        // The intent that start placed on the application is taken back off the shadow, so the
        // activity gets the same extras a real launch would carry.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(Pdf2ImgActivity.class, intent).setup();
    }

    private static String text(Pdf2ImgActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean on(Pdf2ImgActivity activity, int destination) {
        // Compares the current destination of the navigation host, so a test can tell whether the
        // option, process or result fragment is showing.
        return activity.currentDestinationId(ViewIds.navHostFragment) == destination;
    }

    private static void chooseFormat(Pdf2ImgActivity activity, int which) {
        activity.findViewById(ViewIds.btnFormat).performClick();
        // Item positions are 0 for JPEG, 1 for PNG and 2 for WEBP, the order in which the format
        // dialog lists them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    /** Presses Start and waits for the result screen. */
    private static void convert(Pdf2ImgActivity activity) {
        activity.findViewById(ViewIds.btnStart).performClick();
        // The conversion finishes asynchronously, so waitFor polls until the result destination is
        // current.
        TestFiles.waitFor(() -> on(activity, R.id.pdf2ImgResultFragment));
    }

    private static Pdf2ImgModel model(Pdf2ImgActivity activity) {
        // The tests expect the screen to keep its model under this same key, so this returns the
        // instance that holds the status and results.
        return new ViewModelProvider(activity).get("Pdf2ImgModel", Pdf2ImgModel.class);
    }

    private static File outDir() {
        return new File(AppPreferences.folderPaths.getAppInstance().getPdf2ImgResultPath());
    }

    private static BitmapFactory.Options decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A null bitmap fails with the file name as the message; otherwise the options carry the
        // decoded MIME type and size.
        assertNotNull(file.getName(), BitmapFactory.decodeFile(file.getPath(), options));
        return options;
    }

    @Test
    public void optionsShowTaskAndChooseFormatAndFolder() throws Exception {
        File pdf = pdf("opts", 3);
        // Pages 0 and 2 of a three-page file: the screen shows a count of 2 and the one-based list
        // 1, 3.
        Pdf2ImgActivity activity = open(pdf, 3, 0, 2).get();
        assertTrue(on(activity, R.id.pdf2ImgOptionFragment));
        assertEquals(pdf.getPath(), text(activity, ViewIds.textFile));
        assertEquals("2", text(activity, ViewIds.textPageNum));
        assertEquals("1, 3", text(activity, ViewIds.textPages));
        assertEquals("JPEG", text(activity, ViewIds.tvFormat));
        // The default settings are JPEG at quality 90, saved to the folder stored in app
        // preferences.
        assertEquals(90, ((EditSeekBar) activity.findViewById(ViewIds.qualitySeekbar)).getProgress());
        String folder = AppPreferences.folderPaths.getAppInstance().getPdf2ImgResultPath();
        assertEquals(folder, text(activity, ViewIds.tvPath));
        assertTrue(folder, folder.endsWith("/PdfToImage/images"));

        activity.findViewById(ViewIds.btnFormat).performClick();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[JPEG, PNG, WEBP]", Arrays.toString(shadowOf(sheet).getItems()));
        // Picking item 2 selects WEBP and closes the dialog.
        shadowOf(sheet).clickOnItem(2);
        assertEquals("WEBP", text(activity, ViewIds.tvFormat));
        assertFalse(sheet.isShowing());

        activity.findViewById(ViewIds.btnPath).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The folder button opens DirPickerActivity for a result.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(DirPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        String picked = new File(Environment.getExternalStorageDirectory(), "Pictures/picked").getPath();
        try {
            // Result code -1 is Activity.RESULT_OK; the chosen path comes back in the DATA_PATH
            // extra and is both shown on screen and saved to preferences.
            shadow.receiveResult(picker.intent, -1, new Intent().putExtra("DATA_PATH", picked));
            assertEquals(picked, text(activity, ViewIds.tvPath));
            assertEquals(picked, AppPreferences.folderPaths.getAppInstance().getPdf2ImgResultPath());
        } finally {
            // Puts the default folder back even when an assertion fails, since the picked folder
            // was written to preferences.
            AppPreferences.folderPaths.getAppInstance().setPdf2ImgResultPath(folder);
        }
    }

    @Test
    public void optionsCutLongPageListAndRefuseMissingPdf() {
        Integer[] pages = new Integer[30];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = i;
        }
        File missing = new File(Environment.getExternalStorageDirectory(), "Download/gone.pdf");
        // The file is never created, so the options screen opens for a PDF that does not exist.
        Pdf2ImgActivity activity = open(missing, 30, pages).get();
        String list = text(activity, ViewIds.textPages);
        // With 30 pages the list is cut: it starts at page 1 and ends at page 26 followed by an
        // ellipsis.
        assertTrue(list, list.startsWith("1, 2, 3, "));
        assertTrue(list, list.endsWith(", 25, 26, ..."));

        activity.findViewById(ViewIds.btnStart).performClick();
        // Runs the main looper so the toast posted by the click is shown before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PDF is not exist!", ShadowToast.getTextOfLatestToast());
        // A missing file blocks navigation, so the screen stays on options.
        assertTrue(on(activity, R.id.pdf2ImgOptionFragment));
    }

    @Test
    public void conversionWritesOneFilePerPageAndRecordsFailures() throws Exception {
        // Page index 9 is past the end of a three-page file, so it is the page that must fail.
        Pdf2ImgActivity activity = open(pdf("model", 3), 3, 0, 9, 2).get();
        convert(activity);
        Pdf2ImgModel model = model(activity);
        assertTrue(model.getStatus().getValue().isFinished());
        List<PageResult> results = model.getTaskResultData().getValue().getResults();
        // There is one result per requested page, in request order, failures included.
        assertEquals(3, results.size());
        File first = new File(outDir(), "model_1.jpg");
        File third = new File(outDir(), "model_3.jpg");
        assertEquals(first.getPath(), results.get(0).getImageFile());
        assertEquals(third.getPath(), results.get(2).getImageFile());
        assertTrue(results.get(0).isSuccess() && results.get(2).isSuccess());
        // The failed entry's index is 1, its position in the request list, not its page number 9;
        // its text records a java exception.
        assertEquals(1, results.get(1).getIndex());
        assertFalse(results.get(1).isSuccess());
        assertTrue(results.get(1).toString().contains("exception=java."));
        // No file is written for the failed page, which would otherwise be named model_10.jpg.
        assertFalse(new File(outDir(), "model_10.jpg").exists());
        assertTrue(first.length() > 0 && third.length() > 0);
        // The written files are handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths()
                .containsAll(Arrays.asList(first.getPath(), third.getPath())));
    }

    @Test
    public void processShowsProgressAndPreviewThenResult() throws Exception {
        Pdf2ImgActivity activity = open(pdf("proc", 7), 7, 0, 1, 2, 3, 4, 5, 6).get();
        activity.findViewById(ViewIds.btnStart).performClick();
        // The main looper is stepped one task at a time instead of idled, so each intermediate
        // progress state can be seen before the next replaces it. When the looper is idle, the
        // test sleeps 5 ms so background work can post more, for up to 10 seconds in all.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<String> seen = new ArrayList<>();
        ImageView preview = null;
        long end = System.currentTimeMillis() + 10000;
        while (!on(activity, R.id.pdf2ImgResultFragment) && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
            TextView progress = activity.findViewById(ViewIds.tvProcess);
            if (progress != null) {
                preview = activity.findViewById(ViewIds.imageProcess);
                String step = progress.getText() + " " + ((ProgressBar) activity.findViewById(ViewIds.progressBar))
                        .getProgress() + "% " + preview.getTag();
                // A step is recorded only when the text, percentage or preview tag changes, so
                // repeated layouts add nothing.
                if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(step)) {
                    seen.add(step);
                }
            }
        }
        String p3 = new File(outDir(), "proc_3.jpg").getPath();
        String p6 = new File(outDir(), "proc_6.jpg").getPath();
        // The percentage is n * 100 / 7 rounded down: 3 pages give 42.86, shown as 42. The preview
        // tag holds an image path and changes only after pages 3 and 6.
        assertEquals(Arrays.asList("0 / 7 0% null", "1 / 7 14% null", "2 / 7 28% null", "3 / 7 42% " + p3,
                "4 / 7 57% " + p3, "5 / 7 71% " + p3, "6 / 7 85% " + p6, "7 / 7 100% " + p6), seen);
        assertTrue(on(activity, R.id.pdf2ImgResultFragment));
        ImageView shown = preview;
        // The preview captured during processing must still receive its image once the result
        // screen is showing.
        TestFiles.waitFor(() -> shown.getDrawable() != null);
    }

    @Test
    public void stopAsksAndCancelsOnlyOnYes() throws Exception {
        // Enough pages that the conversion is still running when the stop is confirmed.
        Integer[] pages = new Integer[400];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = i;
        }
        Pdf2ImgActivity activity = open(pdf("stop", pages.length), pages.length, pages).get();
        activity.findViewById(ViewIds.btnStart).performClick();
        // Stop is pressed while the process destination is current.
        TestFiles.waitFor(() -> on(activity, R.id.pdf2ImgProcessFragment));
        activity.findViewById(ViewIds.btnStop).performClick();
        // Declining the dialog must let the conversion carry on: at least two more files are
        // written and the screen stays on process.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        int written = written("stop_");
        TestFiles.waitFor(() -> written("stop_") >= written + 2);
        assertTrue(on(activity, R.id.pdf2ImgProcessFragment));

        activity.findViewById(ViewIds.btnStop).performClick();
        // Confirming stops the run and moves to the result screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestFiles.waitFor(() -> on(activity, R.id.pdf2ImgResultFragment));
        int success = Integer.parseInt(text(activity, ViewIds.textSuccessNum));
        // Every page not converted before the stop counts as skipped, and the success count
        // matches the files on disk: 57 successes give a skip count of 343.
        assertTrue(success >= written + 2 && success < pages.length);
        assertEquals(String.valueOf(pages.length - success), text(activity, ViewIds.textSkipNum));
        assertEquals(success, written("stop_"));
    }

    private static int written(String prefix) {
        // File.list returns null when the folder is missing, which counts as zero files.
        String[] names = outDir().list((dir, name) -> name.startsWith(prefix));
        return names == null ? 0 : names.length;
    }

    @Test
    public void resultShowsCountsPhotosRatingAndLeavesOnBack() throws Exception {
        boolean[] adReady = new boolean[1];
        // The ad SDK init is started and waited for before the conversion, so the result screen
        // opens with ads ready.
        AppCore.instance.getAdManager().initAdSdk(ok -> {
            adReady[0] = ok;
            return Unit.INSTANCE;
        });
        TestFiles.waitFor(() -> adReady[0]);
        File pdf = pdf("res", 2);
        // Pages 0 and 1 exist and page 5 does not: 2 successes, 1 error and no skips, since
        // nothing was stopped.
        Pdf2ImgActivity activity = open(pdf, 2, 0, 1, 5).get();
        convert(activity);
        assertEquals(pdf.getPath(), text(activity, ViewIds.textFile));
        assertEquals("2", text(activity, ViewIds.textSuccessNum));
        assertEquals("0", text(activity, ViewIds.textSkipNum));
        assertEquals("1", text(activity, ViewIds.textErrorNum));
        assertEquals(outDir().getPath(), text(activity, ViewIds.textPath));
        // The first child of detailView holds one thumbnail per written image.
        ViewGroup photos = (ViewGroup) ((ViewGroup) activity.findViewById(ViewIds.detailView)).getChildAt(0);
        assertEquals(2, photos.getChildCount());
        TestFiles.waitFor(() -> ((ImageView) photos.getChildAt(1)).getDrawable() != null);
        List<String> paths = Arrays.asList(new File(outDir(), "res_1.jpg").getPath(),
                new File(outDir(), "res_2.jpg").getPath());

        ShadowActivity shadow = shadowOf(activity);
        ViewGroup rate = activity.findViewById(ViewIds.qualityItem);
        // The rating row is visible; clicking the third control inside its second child opens
        // FeedbackActivity.
        assertTrue(rate.isShown());
        ((ViewGroup) rate.getChildAt(1)).getChildAt(2).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Both the photo button and the total area open PhotoGridActivity with the written paths,
        // in page order, in EXTRA_PHOTOS.
        for (int id : new int[] {ViewIds.btnPhoto, ViewIds.totalLayout}) {
            activity.findViewById(id).performClick();
            Intent grid = shadow.getNextStartedActivity();
            assertEquals(PhotoGridActivity.class.getName(), grid.getComponent().getClassName());
            assertEquals(paths, grid.getStringArrayListExtra("EXTRA_PHOTOS"));
        }

        // Back goes through the dispatcher; after the looper runs, the screen starts MainActivity
        // and finishes itself.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultDropsDeletedFilesOnResume() throws Exception {
        ActivityController<Pdf2ImgActivity> controller = open(pdf("del", 3), 3, 0, 1, 2);
        Pdf2ImgActivity activity = controller.get();
        convert(activity);
        ViewGroup photos = (ViewGroup) ((ViewGroup) activity.findViewById(ViewIds.detailView)).getChildAt(0);
        assertEquals(3, photos.getChildCount());
        assertTrue(new File(outDir(), "del_2.jpg").delete());
        // On resume the result screen checks its files again, dropping the thumbnails and grid
        // paths of files deleted in the meantime.
        controller.pause().resume();
        assertEquals(2, photos.getChildCount());
        activity.findViewById(ViewIds.btnPhoto).performClick();
        assertEquals(Arrays.asList(new File(outDir(), "del_1.jpg").getPath(), new File(outDir(), "del_3.jpg").getPath()),
                shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("EXTRA_PHOTOS"));
    }

    @Test
    public void writtenFilesDecodeWithPageAspect() throws Exception {
        Pdf2ImgActivity activity = open(pdf("aspect", 4), 4, 1, 3).get();
        // Item 1 is PNG.
        chooseFormat(activity, 1);
        convert(activity);
        String[] names = outDir().list((dir, name) -> name.startsWith("aspect_"));
        Arrays.sort(names);
        // Pages 1 and 3 come out as aspect_2.png and aspect_4.png; sorting makes the comparison
        // independent of the order File.list returns.
        assertEquals(Arrays.asList("aspect_2.png", "aspect_4.png"), Arrays.asList(names));
        for (String name : names) {
            BitmapFactory.Options image = decode(new File(outDir(), name));
            assertEquals("image/png", image.outMimeType);
            // Width over height must lie within 0.01 of 200 / 300; a 400 by 600 image, for
            // example, passes.
            assertEquals(200.0 / 300.0, (double) image.outWidth / image.outHeight, 0.01);
        }
    }

    @Test
    public void eachFormatWritesItsOwnTypeAtTheChosenQuality() throws Exception {
        String[] types = {"image/jpeg", "image/png", "image/webp"};
        File pdf = pdf("fmt", 1);
        File jpeg = new File(outDir(), "fmt_1.jpg");
        // The dialog position and the MIME type index are both ordinal() - 1, so JPEG, at ordinal
        // 1, maps to position 0.
        for (ImageFormat format : new ImageFormat[] {ImageFormat.JPEG, ImageFormat.PNG, ImageFormat.WEBP}) {
            Pdf2ImgActivity activity = open(pdf, 1, 0).get();
            chooseFormat(activity, format.ordinal() - 1);
            convert(activity);
            // Each format writes fmt_1 with its own extension; fmt_1.jpg keeps the output made at
            // the default quality 90 until the last run overwrites it.
            File file = new File(outDir(), "fmt_1." + format.getExtension());
            assertEquals(types[format.ordinal() - 1], decode(file).outMimeType);
        }
        long quality90 = jpeg.length();
        // Reopens the screen and types 5 into the second child of the quality EditSeekBar, its
        // text field, before converting.
        Pdf2ImgActivity activity = open(pdf, 1, 0).get();
        ((EditText) ((ViewGroup) activity.findViewById(ViewIds.qualitySeekbar)).getChildAt(1)).setText("5");
        convert(activity);
        // At quality 5 the same page produces a smaller JPEG than at 90, and this run overwrites
        // fmt_1.jpg.
        assertTrue(jpeg.length() < quality90);
    }
}
