/*
 * Drives the folder photo screen end to end under Robolectric. Each test writes real image files
 * into storage and launches the screen through the same companion start call the main screen uses.
 * It then checks the views, the folder popup window, started intents, toasts and dialogs. File
 * setup and grid taps come from helpers shared with PhotoGridTest, so this class adds only folder
 * building and popup handling. Background loading and deleting are awaited with TestFiles.waitFor,
 * and each test keeps its files under its own storage subpath.
 */
package com.miretix.app.pdf2img;

import static com.miretix.app.pdf2img.PhotoGridTest.answerDelete;
import static com.miretix.app.pdf2img.PhotoGridTest.cell;
import static com.miretix.app.pdf2img.PhotoGridTest.click;
import static com.miretix.app.pdf2img.PhotoGridTest.grid;
import static com.miretix.app.pdf2img.PhotoGridTest.image;
import static com.miretix.app.pdf2img.PhotoGridTest.sharedPaths;
import static com.miretix.app.pdf2img.PhotoGridTest.storage;
import static com.miretix.app.pdf2img.PhotoGridTest.tapCell;
import static com.miretix.app.pdf2img.PhotoGridTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppCore;

import com.miretix.app.photo.dirlist.DirPhotoActivity;
import com.miretix.app.photo.dirlist.data.PhotoFolder;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * NATIVE graphics mode runs Bitmap compression and decoding for real, so the generated JPEG and
 * PNG files are genuine images the screen can load.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DirPhotoTest {

    /** The ad SDK that App starts is ready long before a user opens this screen. */
    @Before
    public void adSdkReady() {
        // A one-element array gives the lambda a flag it can set, since a lambda may only capture
        // effectively final locals.
        boolean[] ready = {false};
        // The callback is a Kotlin function type, so it has to return Unit.INSTANCE.
        AppCore.instance.getAdManager().initAdSdk(ok -> {
            ready[0] = true;
            return Unit.INSTANCE;
        });
        // Blocks until the callback fires, so the screen always opens with the ad SDK already
        // initialised.
        TestFiles.waitFor(() -> ready[0]);
    }

    /**
     * Both the id and the path are set to the absolute path, so this id never equals
     * "DIR_ID_ALL_PHOTO". The name, e.g. "one", is what textDir and the popup rows show.
     */
    private static PhotoFolder folder(File dir) {
        return new PhotoFolder(dir.getAbsolutePath(), dir.getName(), dir.getAbsolutePath());
    }

    /** Opens the screen the way the main screen does: DirPhotoActivity.Companion.start from an activity. */
    private static DirPhotoActivity start(PhotoFolder... folders) {
        // The plain host activity only calls start(). The intent it records is captured rather
        // than followed.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DirPhotoActivity.Companion.start(from, "Images", Arrays.asList(folders));
        // getNextStartedActivity pops the recorded intent, so the real screen is built from
        // exactly the extras start() put in.
        Intent intent = shadowOf(from).getNextStartedActivity();
        DirPhotoActivity activity = Robolectric.buildActivity(DirPhotoActivity.class, intent).setup().get();
        // textDir is filled only once folder data has arrived. Waiting for it to be non-empty
        // ensures the first folder is loaded before any assertion runs.
        TestFiles.waitFor(() -> text(activity, R.id.textDir).length() > 0);
        return activity;
    }

    /** Opens the folder popup and gives its rows as "name count". */
    private static List<String> openPopup(Activity activity) {
        // Clicking dirLayout opens the popup; clicking it again closes it, as the select test does
        // after reading counts.
        click(activity, R.id.dirLayout);
        List<String> rows = new ArrayList<>();
        RecyclerView list = popupList(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes its name plus count, so folder "one" holding two images reads "one
            // 2".
            rows.add(((TextView) row.findViewById(R.id.dirNameText)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textCount)).getText());
        }
        return rows;
    }

    private static RecyclerView popupList(Activity activity) {
        // The popup lives in its own window, so every window view the shadow window manager holds
        // is searched.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (View window : windows) {
            RecyclerView list = window.findViewById(R.id.recycleView);
            // Skipping the activity's own decor view and any hidden window leaves only the visible
            // popup. Null therefore means the popup is closed, which the switch test relies on.
            if (list != null && window != activity.getWindow().getDecorView() && window.isShown()) {
                return list;
            }
        }
        return null;
    }

    private static void pickFolder(Activity activity, int row) {
        // Idling after the click lets the folder switch and grid reload run before the caller
        // asserts.
        popupList(activity).getChildAt(row).performClick();
        PhotoGridTest.idle();
    }

    private static void write(File file, String text) throws Exception {
        // Try-with-resources closes the writer, so the file is complete on disk before the screen
        // scans the folder.
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }

    @Test
    public void foldersLoadTheirImagesFirstIsShownAndPopupListsCountsAndSwitches() throws Exception {
        File one = storage("pics/one");
        File two = storage("pics/two");
        String a = image(new File(one, "a.jpg"), 40, 30, Bitmap.CompressFormat.JPEG, 0);
        image(new File(one, "b.png"), 30, 40, Bitmap.CompressFormat.PNG, 0);
        // A non-image file sits beside the two images, and the expected counts prove it is
        // skipped.
        write(new File(one, "notes.txt"), "not an image");
        String c = image(new File(two, "c.png"), 20, 20, Bitmap.CompressFormat.PNG, 0);
        DirPhotoActivity activity = start(folder(one), folder(two));

        assertEquals("Images", text(activity, R.id.titleTextTopBar));
        assertEquals("one", text(activity, R.id.textDir));
        // Two cells, for a.jpg and b.png; notes.txt gets no cell.
        assertEquals(2, grid(activity).getChildCount());
        // Outside select mode, tapping a cell puts that image's path into imageLocation. Cell 0 is
        // a.jpg, so the value must equal a.
        tapCell(activity, 0);
        assertEquals(a, text(activity, R.id.imageLocation));

        assertEquals(Arrays.asList("one 2", "two 1"), openPopup(activity));
        pickFolder(activity, 1);
        // Picking a row dismisses the popup, so no visible popup list remains.
        assertNull(popupList(activity));
        assertEquals("two", text(activity, R.id.textDir));
        assertEquals(1, grid(activity).getChildCount());
        tapCell(activity, 0);
        assertEquals(c, text(activity, R.id.imageLocation));
    }

    @Test
    public void folderWhoseIdMatchesIsShownFirstAndAnEmptyFolderShowsTheEmptyPage() throws Exception {
        File full = storage("match/full");
        image(new File(full, "a.png"), 10, 10, Bitmap.CompressFormat.PNG, 0);
        File empty = storage("match/empty");
        empty.mkdirs();
        write(new File(empty, "readme.txt"), "no images");
        // Only this folder carries the id "DIR_ID_ALL_PHOTO". Although it is listed second, it is
        // the one shown first.
        PhotoFolder emptyAll = new PhotoFolder("DIR_ID_ALL_PHOTO", "empty", empty.getAbsolutePath());
        DirPhotoActivity activity = start(folder(full), emptyAll);

        assertEquals("empty", text(activity, R.id.textDir));
        assertTrue(activity.findViewById(R.id.textHint).isShown());
        // With no images there is no grid in the view tree at all; the hint page is shown instead.
        assertNull(grid(activity));

        assertEquals(Arrays.asList("full 1", "empty 0"), openPopup(activity));
        pickFolder(activity, 0);
        // After switching to a folder with images, the hint view is removed from the tree rather
        // than just hidden.
        assertNull(activity.findViewById(R.id.textHint));
        assertEquals(1, grid(activity).getChildCount());
    }

    @Test
    public void selectChecksSharesDeletesRefreshesCountsAndBackLeavesSelectModeThenCloses() throws Exception {
        File one = storage("sel/one");
        File two = storage("sel/two");
        String a = image(new File(one, "a.jpg"), 40, 30, Bitmap.CompressFormat.JPEG, 0);
        String b = image(new File(one, "b.png"), 30, 40, Bitmap.CompressFormat.PNG, 0);
        String c = image(new File(one, "c.png"), 20, 20, Bitmap.CompressFormat.PNG, 0);
        image(new File(two, "d.png"), 20, 20, Bitmap.CompressFormat.PNG, 0);
        DirPhotoActivity activity = start(folder(one), folder(two));

        // Select mode swaps Select for Share and Delete and disables dirLayout, so the folder
        // cannot be changed while photos are checked.
        click(activity, R.id.btnSelect);
        assertTrue(activity.findViewById(R.id.btnShare).isShown());
        assertTrue(activity.findViewById(R.id.btnDelete).isShown());
        assertFalse(activity.findViewById(R.id.btnSelect).isShown());
        assertFalse(activity.findViewById(R.id.dirLayout).isEnabled());
        tapCell(activity, 0);
        // Cells 0 and 2 are a and c; cell 1 stays unchecked.
        tapCell(activity, 2);
        assertTrue(cell(activity, 0).findViewById(R.id.imageSelect).isSelected());
        assertFalse(cell(activity, 1).findViewById(R.id.imageSelect).isSelected());

        click(activity, R.id.btnShare);
        // The share intent carries the checked paths in grid order, a then c.
        assertEquals(Arrays.asList(a, c), sharedPaths(shadowOf(activity).getNextStartedActivity()));

        click(activity, R.id.btnDelete);
        answerDelete(true);
        // Deletion finishes in the background, so the test waits until the grid drops to the one
        // remaining image, b.
        TestFiles.waitFor(() -> grid(activity).getChildCount() == 1);
        assertFalse(new File(a).exists() || new File(c).exists());
        assertTrue(new File(b).exists());
        assertTrue(activity.findViewById(R.id.btnSelect).isShown());
        assertTrue(activity.findViewById(R.id.dirLayout).isEnabled());
        // Popup counts are recomputed after the delete: folder one goes from 3 to 1, and two is
        // unchanged.
        assertEquals(Arrays.asList("one 1", "two 1"), openPopup(activity));
        click(activity, R.id.dirLayout);

        click(activity, R.id.btnSelect);
        // The first back press only leaves select mode; the second finishes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btnSelect).isShown());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareWithNothingCheckedToastsDeleteAnsweredNoKeepsFilesAndAFailedDeleteEndsLoading() throws Exception {
        File dir = storage("keep/one");
        String a = image(new File(dir, "a.png"), 10, 10, Bitmap.CompressFormat.PNG, 0);
        String b = image(new File(dir, "b.png"), 12, 12, Bitmap.CompressFormat.PNG, 0);
        DirPhotoActivity activity = start(folder(dir));

        click(activity, R.id.btnSelect);
        click(activity, R.id.btnShare);
        // With nothing checked, Share only shows a toast and starts no activity.
        assertEquals("Please select photos first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tapCell(activity, 1);
        click(activity, R.id.btnDelete);
        // Answering no leaves both files, keeps the check on cell 1 and stays in select mode.
        answerDelete(false);
        assertTrue(new File(a).exists() && new File(b).exists());
        assertEquals(2, grid(activity).getChildCount());
        assertTrue(cell(activity, 1).findViewById(R.id.imageSelect).isSelected());
        assertTrue(activity.findViewById(R.id.btnDelete).isShown());

        // The checked photo can't be deleted: each path now names a folder that holds another.
        for (String path : new String[] {a, b}) {
            assertTrue(new File(path).delete() && new File(path, "inside").mkdirs());
        }
        click(activity, R.id.btnDelete);
        answerDelete(true);
        // The latest dialog after confirming is the loading dialog. Waiting for it to hide shows
        // that a failed delete still ends loading.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        TestFiles.waitFor(() -> !loading.isShowing());
        assertTrue(new File(a).exists() && new File(b).exists());
    }
}
