/*
 * Robolectric smoke test of app start. It checks that the Application is the app's App class and
 * is the context AppCore holds. It resolves the launcher activity from the package manager's
 * launch intent instead of naming a class, and builds that activity to resumed. It then expects
 * the menu fragment, a visible list and a settings button. Finally it opens the menu to reveal the
 * about button and expects the nav host's primary fragment to be the PDF scan list.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.core.AppCore;
import app.ui.res.ViewIds;

import com.miretix.app.litpdf.main.MenuFragment;
import com.miretix.app.pdf.picker.ScanPdfFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainScreenWithMenuAndPdfList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the Application class named in the manifest, so this proves the
        // manifest points at App.
        assertTrue(app instanceof App);
        assertSame(app, AppCore.instance.getContext());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // The class comes from the manifest's launcher entry, so the later check on its simple
        // name is what pins it to MainActivity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast holds only if the launcher is a FragmentActivity; otherwise a
        // ClassCastException fails the test.
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(cls, launch).setup().get();

        assertEquals("MainActivity", activity.getClass().getSimpleName());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.menuFragment) instanceof MenuFragment);
        View list = activity.findViewById(ViewIds.recycleView);
        assertNotNull(list);
        // isShown is true only if the view and every ancestor are visible, so a hidden container
        // would fail this too.
        assertTrue(list.isShown());
        assertTrue(activity.findViewById(ViewIds.btnSetting) != null);

        activity.findViewById(ViewIds.btnMenu).performClick();
        assertTrue(activity.findViewById(ViewIds.btnAbout).isShown());
        // The list fragment lives in the nav host's child manager, so searching the activity's own
        // manager would not find it.
        boolean listHosted = activity.getSupportFragmentManager().findFragmentById(ViewIds.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment() instanceof ScanPdfFragment;
        assertTrue(listHosted);
    }
}
