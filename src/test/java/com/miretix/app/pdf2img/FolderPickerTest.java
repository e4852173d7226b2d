/*
 * Exercises the folder picker under Robolectric against real folders in external storage, with
 * storage permission granted. It lists the visible rows, walks into folders and back through the
 * breadcrumb bar, and creates folders through the dialog. Finally it checks the path the picker
 * returns. Rows are located with MainScreenTest.row, which lays the list out first; each row's tag
 * is a BookDetail whose name identifies it.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.file.model.BookDetail;

import com.miretix.app.path.picker.DirPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The folder picker browses folders, follows them in the breadcrumb bar, creates
 * folders and returns the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderPickerTest {

    private static DirPickerActivity openPicker() {
        // Permission is granted before the activity is built, because setup runs create and resume
        // straight away.
        TestFiles.grantStorage();
        return Robolectric.buildActivity(DirPickerActivity.class).setup().get();
    }

    private static List<String> folders(DirPickerActivity picker) {
        RecyclerView list = picker.findViewById(R.id.recycleView);
        // Called only for its layout side effect. The predicate always fails, so the returned null
        // is ignored and the children now exist to be read.
        MainScreenTest.row(list, tag -> false);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.dirNameText)).getText().toString());
        }
        return names;
    }

    private static void enter(DirPickerActivity picker, String name) {
        // Clicks the row whose BookDetail name matches; an unknown name makes row return null and
        // the click throws.
        MainScreenTest.row(picker.findViewById(R.id.recycleView),
                tag -> ((BookDetail) tag).getName().equals(name)).performClick();
    }

    private static List<View> crumbs(DirPickerActivity picker) {
        // contentLayout holds one child per breadcrumb, starting with the storage root.
        ViewGroup bar = picker.findViewById(R.id.contentLayout);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            items.add(bar.getChildAt(i));
        }
        return items;
    }

    private static List<String> crumbNames(DirPickerActivity picker) {
        List<String> names = new ArrayList<>();
        for (View item : crumbs(picker)) {
            names.add(((TextView) item.findViewById(R.id.nameText)).getText().toString());
        }
        return names;
    }

    private static void createFolder(DirPickerActivity picker, String name) {
        picker.findViewById(R.id.btnCreateFolder).performClick();
        // The latest alert dialog is the create-folder dialog the button just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editName)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs work posted by the positive button. The folder itself may appear later, so
        // callers wait for it when needed.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void browseFollowBreadcrumbCreateFolderAndReturnIt() throws Exception {
        File base = new File(Environment.getExternalStorageDirectory(), "pick");
        new File(base, "beta").mkdirs();
        new File(base, "alpha/inner").mkdirs();
        // The hidden folder and the PDF file are there to be left out: the expected listing is
        // only "alpha", "beta", in that order.
        new File(base, ".hidden").mkdirs();
        new File(base, "notes.pdf").createNewFile();
        DirPickerActivity picker = openPicker();
        assertEquals(Arrays.asList("Internal storage"), crumbNames(picker));
        assertTrue(folders(picker).contains("pick"));

        enter(picker, "pick");
        assertEquals(Arrays.asList("alpha", "beta"), folders(picker));
        enter(picker, "alpha");
        assertEquals(Arrays.asList("inner"), folders(picker));
        assertEquals(Arrays.asList("Internal storage", "pick", "alpha"), crumbNames(picker));
        // Crumb 1 is "pick". Clicking it drops "alpha" from the trail and lists pick's folders
        // again.
        crumbs(picker).get(1).performClick();
        assertEquals(Arrays.asList("Internal storage", "pick"), crumbNames(picker));
        assertEquals(Arrays.asList("alpha", "beta"), folders(picker));

        createFolder(picker, "gamma");
        TestFiles.waitFor(() -> folders(picker).contains("gamma"));
        assertTrue(new File(base, "gamma").isDirectory());

        // Done finishes with RESULT_OK and puts the current folder, pick, under DATA_PATH.
        picker.findViewById(R.id.btnDone).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(base.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("DATA_PATH"));
    }

    @Test
    public void emptyNameOrFailedCreateShowsToastAndCreatesNothing() {
        File base = Environment.getExternalStorageDirectory();
        new File(base, "taken").mkdirs();
        DirPickerActivity picker = openPicker();
        List<String> before = folders(picker);
        // The on-disk count proves each failed attempt left nothing behind, even in folders the
        // list might not show.
        int onDisk = base.list().length;

        // An empty name is rejected straight away with a toast.
        createFolder(picker, "");
        assertEquals(picker.getString(R.string.path_name_not_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(before, folders(picker));
        assertEquals(onDisk, base.list().length);

        createFolder(picker, "taken");
        // Creating a folder that already exists fails later, so the test waits for the failure
        // toast instead of reading it at once.
        TestFiles.waitFor(() -> picker.getString(R.string.toast_create_folder_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, folders(picker));
        assertEquals(onDisk, base.list().length);
    }
}
