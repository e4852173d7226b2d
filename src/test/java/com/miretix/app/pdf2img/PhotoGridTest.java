/*
 * Tests PhotoGridActivity: a grid of the given image paths, a detail pager opened by tapping a
 * cell, and a select mode with share and delete. Images are written in chosen sizes and formats,
 * optionally padded with zero bytes to reach a set file size. The grid is launched the way the app
 * does it, by capturing the intent that PhotoGridActivity.Companion.launch starts from a plain
 * activity. Most actions are followed by idling the main looper, so the asserts see the views
 * after all posted work has run.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miretix.app.photo.grid.PhotoGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoGridTest {

    /** Writes a w x h picture; when padTo is larger than the file, zeros after the image make it padTo bytes. */
    static String image(File file, int w, int h, Bitmap.CompressFormat format, int padTo) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The fill colour depends on w and h, each taken modulo 250 so it stays in range; a 40 by
        // 30 image, for example, is filled with rgb(200, 40, 30).
        bitmap.eraseColor(Color.rgb(200, w % 250, h % 250));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
            // The bytes written so far, read from the stream's channel position after compress.
            // Padding adds padTo minus that many zero bytes: a 300-byte image with padTo 1024000
            // gets 1023700 zeros. No padding is added when padTo is 0 or not larger than the
            // image.
            long length = out.getChannel().position();
            if (padTo > length) {
                out.write(new byte[(int) (padTo - length)]);
            }
        }
        return file.getPath();
    }

    static File storage(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recycleView);
    }

    static View cell(Activity activity, int position) {
        // The holder for that position must already be laid out, or the lookup yields null and
        // itemView throws.
        return grid(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void tapCell(Activity activity, int position) {
        cell(activity, position).performClick();
        idle();
    }

    /** The file paths in the share sheet's ACTION_SEND_MULTIPLE intent. */
    static List<String> sharedPaths(Intent chooser) {
        // The started intent is a chooser that wraps the real send intent in EXTRA_INTENT; the
        // paths come from that intent's EXTRA_STREAM URIs, in order.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> paths = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            paths.add(uri.getPath());
        }
        return paths;
    }

    static void answerDelete(boolean yes) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        // The title and message are checked before answering, so a different latest dialog fails
        // here instead of being answered.
        assertEquals("Delete photos", shadow.getTitle().toString());
        assertEquals("Delete the selected photos from this device?", shadow.getMessage().toString());
        dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** Opens the grid the way the result page does: PhotoGridActivity.Companion.launch from an activity. */
    private static PhotoGridActivity launch(String title, String... paths) {
        // A bare Activity serves only as the caller whose started intent is captured.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoGridActivity.Companion.launch(from, Arrays.asList(paths), title);
        Intent intent = shadowOf(from).getNextStartedActivity();
        PhotoGridActivity activity = Robolectric.buildActivity(PhotoGridActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The pager is on the photo at index, that page shows it, and the info rows describe it. */
    private static void assertDetail(Activity activity, int index, String path, String size, String resolution) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(index, pager.getCurrentItem());
        // The page is found by its tag, which equals the path. The shown bitmap's width and height
        // must read the same as the resolution text, for example 24 × 36.
        ImageView page = pager.findViewWithTag(path);
        assertEquals(resolution, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() + " × "
                + ((BitmapDrawable) page.getDrawable()).getBitmap().getHeight());
        // The counter is one-based over the adapter's count: index 1 of 3 reads 2 / 3.
        assertEquals((index + 1) + " / " + pager.getAdapter().getCount(), text(activity, R.id.textCount));
        assertEquals(path, text(activity, R.id.imageLocation));
        assertEquals(size, text(activity, R.id.imageSize));
        assertEquals(resolution, text(activity, R.id.imageResolution));
    }

    @Test
    public void gridShowsTitleAndOneCellPerPathAndTapOpensDetail() throws Exception {
        File dir = storage("grid");
        String a = image(new File(dir, "a.jpg"), 40, 30, Bitmap.CompressFormat.JPEG, 0);
        String b = image(new File(dir, "b.png"), 30, 40, Bitmap.CompressFormat.PNG, 0);
        String c = image(new File(dir, "c.png"), 20, 20, Bitmap.CompressFormat.PNG, 0);
        PhotoGridActivity activity = launch("Result", a, b, c);

        assertEquals("Result", text(activity, R.id.titleTextTopBar));
        assertEquals(3, grid(activity).getChildCount());
        ImageView thumb = cell(activity, 1).findViewById(R.id.imageItem);
        // b.png is 30 px wide, so a cell bitmap that is also 30 wide shows the cell got b's image
        // at its own width.
        assertEquals(30, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
        // The pager view does not exist until a cell is tapped.
        assertNull(activity.findViewById(R.id.viewPager));

        tapCell(activity, 2);
        assertTrue(activity.findViewById(R.id.viewPager).isShown());
        assertEquals(c, text(activity, R.id.imageLocation));
    }

    @Test
    public void detailShowsTappedPhotoWithItsInfoAndMovesBetweenPhotos() throws Exception {
        File dir = storage("detail");
        String a = image(new File(dir, "a.jpg"), 40, 30, Bitmap.CompressFormat.JPEG, 0);
        String b = image(new File(dir, "b.png"), 24, 36, Bitmap.CompressFormat.PNG, 0);
        String c = image(new File(dir, "c.png"), 50, 20, Bitmap.CompressFormat.PNG, 0);
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2020, Calendar.SEPTEMBER, 13, 15, 26, 40);
        // Sets b's modification time, which the detail then shows as its date.
        new File(b).setLastModified(afternoon.getTimeInMillis());
        PhotoGridActivity activity = launch("Detail", a, b, c);

        tapCell(activity, 1);
        // A file under a kilobyte still shows as 1K.
        assertDetail(activity, 1, b, "1K", "24 × 36");
        assertEquals("Sep 13, 2020 15:26:40", text(activity, R.id.imageDate));

        // The arrow buttons move the pager one photo at a time, so two lefts from index 2 reach
        // index 0.
        click(activity, R.id.btnRight);
        assertDetail(activity, 2, c, "1K", "50 × 20");
        click(activity, R.id.btnLeft);
        click(activity, R.id.btnLeft);
        assertDetail(activity, 0, a, "1K", "40 × 30");
    }

    @Test
    public void detailSizeIsOneKUnderAKilobyteKilobytesUpTo1000AndMegabytesAbove() throws Exception {
        File dir = storage("sizes");
        String tiny = image(new File(dir, "tiny.png"), 2, 2, Bitmap.CompressFormat.PNG, 0);
        // Padding to exactly 1000 * 1024 bytes must read 1000K, and 1500 * 1024 bytes must read
        // 1.5M.
        String kilo = image(new File(dir, "kilo.png"), 8, 8, Bitmap.CompressFormat.PNG, 1000 * 1024);
        String mega = image(new File(dir, "mega.jpg"), 8, 8, Bitmap.CompressFormat.JPEG, 1500 * 1024);
        PhotoGridActivity activity = launch("Sizes", tiny, kilo, mega);

        tapCell(activity, 0);
        assertDetail(activity, 0, tiny, "1K", "2 × 2");
        click(activity, R.id.btnRight);
        assertDetail(activity, 1, kilo, "1000K", "8 × 8");
        click(activity, R.id.btnRight);
        assertDetail(activity, 2, mega, "1.5M", "8 × 8");
    }

    @Test
    public void gridSelectChecksSharesDeletesAndBackLeavesSelectModeThenCloses() throws Exception {
        File dir = storage("gridselect");
        String a = image(new File(dir, "a.jpg"), 40, 30, Bitmap.CompressFormat.JPEG, 0);
        String b = image(new File(dir, "b.png"), 30, 40, Bitmap.CompressFormat.PNG, 0);
        String c = image(new File(dir, "c.png"), 20, 20, Bitmap.CompressFormat.PNG, 0);
        PhotoGridActivity activity = launch("Result", a, b, c);
        assertFalse(activity.findViewById(R.id.btnShare).isShown());

        // Select mode swaps the select button for share and delete, and taps then toggle marks
        // instead of opening the detail.
        click(activity, R.id.btnSelect);
        assertTrue(activity.findViewById(R.id.btnShare).isShown());
        assertTrue(activity.findViewById(R.id.btnDelete).isShown());
        assertFalse(activity.findViewById(R.id.btnSelect).isShown());
        tapCell(activity, 0);
        tapCell(activity, 2);
        assertTrue(cell(activity, 2).findViewById(R.id.imageSelect).isSelected());
        assertFalse(cell(activity, 1).findViewById(R.id.imageSelect).isSelected());
        assertNull(activity.findViewById(R.id.viewPager));

        click(activity, R.id.btnShare);
        // The shared paths keep grid order: a, then c.
        assertEquals(Arrays.asList(a, c), sharedPaths(shadowOf(activity).getNextStartedActivity()));

        click(activity, R.id.btnDelete);
        answerDelete(true);
        // After the confirmed delete, only b's file remains and select mode has ended, so the
        // select button is back.
        TestFiles.waitFor(() -> grid(activity).getChildCount() == 1);
        assertFalse(new File(a).exists() || new File(c).exists());
        assertTrue(new File(b).exists());
        assertTrue(activity.findViewById(R.id.btnSelect).isShown());

        click(activity, R.id.btnSelect);
        // The first back only leaves select mode; the second back finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btnSelect).isShown());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
