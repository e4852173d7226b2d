/*
 * Opens SettingActivity with a saved main folder path, starts the folder picker from its path
 * button, then feeds three results back. These are the picker's own result after Back, an OK
 * result with an empty DATA_PATH, and an OK result with no intent. None of them may change the
 * shown label or the saved path.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.miretix.app.base.AppPreferences;
import com.miretix.app.litpdf.main.SettingActivity;
import com.miretix.app.path.picker.DirPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Leaving the folder picker by Back, or a pick with no path, keeps the folder
 * shown and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPickChangesNothingTest {

    @Test
    public void cancelledOrEmptyPickKeepsFolder() {
        TestFiles.grantStorage();
        AppPreferences prefs = AppPreferences.folderPaths.getAppInstance();
        prefs.setMainFolderPagePath("/kept/folder");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView label = settings.findViewById(R.id.tvPath);
        settings.findViewById(R.id.btnPath).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();

        // The picker is launched with the exact intent that settings sent, and pressing its Back
        // button determines the result it finishes with.
        DirPickerActivity picker = Robolectric.buildActivity(DirPickerActivity.class, pick.intent).setup().get();
        picker.findViewById(R.id.btnBackTopBar).performClick();
        // All three results reuse the same request intent, so settings treats each one as a reply
        // to the folder pick.
        shadowOf(settings).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("DATA_PATH", ""));
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, null);

        assertEquals("/kept/folder", label.getText().toString());
        assertEquals("/kept/folder", prefs.getMainFolderPagePath());
    }
}
