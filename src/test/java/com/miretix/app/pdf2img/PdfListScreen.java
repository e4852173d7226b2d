/*
 * Helpers shared by the list, cover and search tests: they put files under external storage, start
 * MainActivity the way the home screen would, and read the list back as text. open builds and
 * fully sets up the activity after storage access is granted. rows forces a measure and layout of
 * the RecyclerView so its children exist to be read, and row reuses that layout to find one file
 * row by its name. The helpers keep no state and read views on the calling thread.
 */
package com.miretix.app.pdf2img;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.res.ViewIds;

import com.miretix.app.litpdf.main.MainActivity;
import com.miretix.app.pdf.picker.adapter.FileListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen as the list tests drive it: opened from the launcher intent, its PDF list read
 * row by row ("[folder]" for a heading, the file name for a file, "loading" for the loading row).
 */
final class PdfListScreen {
    private PdfListScreen() {
    }

    /**
     * Resolves path against Robolectric's external storage directory, so every test's files live
     * in its sandbox; nothing is created here.
     */
    static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * Creates any missing parent folders, then writes content as ISO-8859-1, one byte per char, so
     * text such as a fake PDF header lands byte for byte. An existing file is replaced.
     */
    static File text(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    static ActivityController<MainActivity> launcher() {
        // Storage is granted before the activity is built, so the activity has the permission from
        // its first lifecycle step.
        TestFiles.grantStorage();
        Application app = RuntimeEnvironment.getApplication();
        // The intent the launcher would send for this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch);
    }

    static MainActivity open() {
        // setup drives create, start, resume and visible, so the returned activity is on screen.
        return launcher().setup().get();
    }

    /** Waits until the list's scan has ended: no loading layout and no loading row. */
    static void waitScanned(MainActivity activity) {
        TestFiles.waitFor(() -> !shown(activity, ViewIds.loadLayout)
                && !((FileListAdapter) list(activity).getAdapter()).hasLoadingHeader());
    }

    static RecyclerView list(MainActivity activity) {
        return activity.findViewById(ViewIds.recycleView);
    }

    static boolean shown(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    static List<String> rows(MainActivity activity) {
        RecyclerView list = list(activity);
        // A RecyclerView creates child views only during layout. Measuring it at a fixed 1000 by
        // 5000 px bounds how many rows exist, so in a list taller than that only the first rows
        // are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The order of checks matters: any row with a group title counts as a heading, then a
            // row with loading text is the loading row. Every other row is read from textName,
            // which must exist there.
            if (row.findViewById(ViewIds.textGroupTitle) != null) {
                rows.add("[" + label(row, ViewIds.textGroupTitle) + "]");
            } else if (row.findViewById(ViewIds.loadText) != null) {
                rows.add("loading");
            } else {
                rows.add(label(row, ViewIds.textName));
            }
        }
        return rows;
    }

    static View row(MainActivity activity, String name) {
        // Called only for its layout, so the children read below are current.
        rows(activity);
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View text = row.findViewById(ViewIds.textName);
            // Exact, case-sensitive match on the file name; headings and the loading row have no
            // textName and are skipped.
            if (text != null && name.equals(((TextView) text).getText().toString())) {
                return row;
            }
        }
        // The message lists every laid-out row, which helps when the name is misspelt or lies
        // beyond the laid-out area.
        throw new AssertionError("no row " + name + " in " + rows(activity));
    }

    static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
