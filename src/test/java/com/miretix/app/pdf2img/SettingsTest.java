/*
 * Robolectric test of the settings activity. It first checks that the auto-scan checkbox starts at
 * the stored preference and that one click flips it. It then checks that the folder button
 * launches the folder picker for a result. The picker is built by hand from the intent captured
 * from the settings activity, the "books" row is clicked and Done is pressed. The picker's result
 * is then handed back through receiveResult, because nothing passes it back on its own here. The
 * last asserts check that the picked path reaches both the label and the stored main folder
 * preference.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.file.model.BookDetail;
import app.store.AppPrefs;

import com.miretix.android.ui.widget.Checkbox;
import com.miretix.app.base.AppPreferences;
import com.miretix.app.litpdf.main.SettingActivity;
import com.miretix.app.path.picker.DirPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The settings screen shows and saves the auto-scan switch and the main folder,
 * which the user picks in the folder picker.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void autoScanAndPickedFolderAreShownAndSaved() {
        // Granted before any activity is built, since setup() drives each activity straight to its
        // resumed state.
        TestFiles.grantStorage();
        // This root is the path the label must show before any folder is picked.
        File root = Environment.getExternalStorageDirectory();
        File books = new File(root, "books");
        // The folder must exist on disk so the picker lists it as a row that can be picked by its
        // name.
        books.mkdirs();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        Checkbox autoScan = settings.findViewById(R.id.checkAutoScan);
        // The expected state is read from the preference rather than fixed, so the test holds
        // whichever value earlier runs or defaults left there.
        boolean before = AppPrefs.INSTANCE.getMainAutoScan();
        assertEquals(before, autoScan.isCheck());
        // One click must write the opposite value to AppPrefs at once, not only toggle the view.
        autoScan.performClick();
        assertEquals(!before, AppPrefs.INSTANCE.getMainAutoScan());

        TextView label = settings.findViewById(R.id.tvPath);
        assertEquals(root.getAbsolutePath(), label.getText().toString());
        settings.findViewById(R.id.btnPath).performClick();
        // The launch is only recorded, not performed, so the picker is built by hand from the
        // recorded intent below.
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(DirPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(987, pick.requestCode);

        DirPickerActivity picker = Robolectric.buildActivity(DirPickerActivity.class, pick.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycleView);
        // Clicks the row whose BookDetail tag is named "books", which is the folder made above.
        MainScreenTest.row(list, tag -> ((BookDetail) tag).getName().equals("books")).performClick();
        picker.findViewById(R.id.btnDone).performClick();
        // Hands the picker's result code and intent to the settings activity under the recorded
        // request, as a real return from the picker would.
        shadowOf(settings).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(books.getAbsolutePath(), label.getText().toString());
        // The pick must also reach the stored preference, not just the label on screen.
        assertEquals(books.getAbsolutePath(), AppPreferences.folderPaths.getAppInstance().getMainFolderPagePath());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }
}
