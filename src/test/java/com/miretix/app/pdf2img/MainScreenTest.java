/*
 * Runs one end-to-end path through the launcher screen: launch via the package's launch intent and
 * check its menu and scan-list fragments. It then opens the drawer and the images folder row, and
 * taps a scanned PDF. That tap leads to FileReceiveActivity, which goes on to PdfQuickActivity.
 * The class also provides row, the layout-and-find helper FolderPickerTest reuses.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.file.model.BookDetail;

import com.miretix.app.base.AppPreferences;
import com.miretix.app.litpdf.FileReceiveActivity;
import com.miretix.app.litpdf.main.MainActivity;
import com.miretix.app.litpdf.main.MenuFragment;
import com.miretix.app.pdf.picker.ScanPdfFragment;
import com.miretix.app.pdf.quick.PdfQuickActivity;
import com.miretix.app.photo.dirlist.DirPhotoActivity;
import com.miretix.app.photo.dirlist.data.PhotoFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The launcher screen hosts the PDF list and the menu, the menu's folder row
 * opens the converted images, and a picked PDF goes on to the quick view.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void launcherHostsListAndMenuFolderOpensImagesAndPickedPdfGoesToQuickView() throws Exception {
        TestFiles.grantStorage();
        File pdf = TestFiles.pdf(new File(Environment.getExternalStorageDirectory(), "docs/book.pdf"), 2, null, false);
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so the test also proves MainActivity is
        // the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menuFragment) instanceof MenuFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment() instanceof ScanPdfFragment);

        main.findViewById(R.id.btnMenu).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.drawerLayout).getVisibility());
        main.findViewById(R.id.btnFolder).performClick();
        Intent photos = shadowOf(main).getNextStartedActivity();
        assertEquals(DirPhotoActivity.class.getName(), photos.getComponent().getClassName());
        // The first folder handed to the images screen is the converted-image result path from
        // preferences.
        List<PhotoFolder> folders = photos.getParcelableArrayListExtra("EXTRA_DIR_DATAS");
        assertEquals(AppPreferences.folderPaths.getAppInstance().getPdf2ImgResultPath(), folders.get(0).getPath());
        // Advancing the clock 500 ms lets the drawer's closing finish, after which it is GONE.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, main.findViewById(R.id.drawerLayout).getVisibility());

        RecyclerView list = main.findViewById(R.id.recycleView);
        // Matches only a BookDetail for this PDF's path, since other rows or tags may be present.
        Predicate<Object> isBook = tag -> tag instanceof BookDetail && ((BookDetail) tag).getPath().equals(pdf.getAbsolutePath());
        // The PDF scan runs in the background, so the test waits until the row appears.
        TestFiles.waitFor(() -> row(list, isBook) != null);
        row(list, isBook).performClick();
        Intent received = shadowOf(main).getNextStartedActivity();
        assertEquals(FileReceiveActivity.class.getName(), received.getComponent().getClassName());

        FileReceiveActivity receiver = Robolectric.buildActivity(FileReceiveActivity.class, received).setup().get();
        // On setup, the receiver starts the quick view for a result, with the PDF passed as the
        // intent's data URI.
        ShadowActivity.IntentForResult quick = shadowOf(receiver).getNextStartedActivityForResult();
        assertEquals(PdfQuickActivity.class.getName(), quick.intent.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), quick.intent.getData().getPath());
        // The test pins the exact request code the receiver uses.
        assertEquals(2317, quick.requestCode);
    }

    /**
     * Lays the list out and returns its first row whose tag passes the test, or null.
     */
    static View row(RecyclerView list, Predicate<Object> tagTest) {
        // Measuring at an exact 480x1600 makes the RecyclerView create child views without a real
        // window; only rows that fit in that height are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (tagTest.test(list.getChildAt(i).getTag())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
