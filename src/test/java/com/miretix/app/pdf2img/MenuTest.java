/*
 * Launches MainActivity with a launcher-style intent and opens its menu. Each test then taps menu
 * rows and checks the started activity or shown dialog. It also checks the analytics event from
 * feedback, the remove-ad red dot clearing, and the row label when billing reports premium. Shared
 * state lives in AppPrefs and AppCore, so tests set the flags they depend on.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.billing.LocalBillingGateway;
import app.core.AppCore;
import app.store.AppPrefs;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.miretix.app.com.reside.AboutActivity;
import com.miretix.app.com.reside.FeedbackActivity;
import com.miretix.app.litpdf.main.MainActivity;
import com.miretix.app.litpdf.main.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The menu's About, Feedback, Settings and Remove ad rows, and the remove-ad
 * row's label and red dot.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static ActivityController<MainActivity> launchMain() {
        // Builds the ACTION_MAIN / LAUNCHER intent by hand, so the screen opens the way the
        // launcher starts it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Opening the menu first makes its rows available to tap.
        controller.get().findViewById(R.id.btnMenu).performClick();
        return controller;
    }

    private static Intent tap(MainActivity main, int row) {
        main.findViewById(row).performClick();
        // Pops the intent the tap started, so each tap is read separately.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuRowsOpenAboutFeedbackSettingsAndBillingPage() {
        // Clearing the flag means the red dot is expected to be visible until the billing page has
        // been shown.
        AppPrefs.INSTANCE.setHasRemoveAdPageShow(false);
        ActivityController<MainActivity> controller = launchMain();
        MainActivity main = controller.get();

        Intent about = tap(main, R.id.btnAbout);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Version 1.0.0", ((TextView) aboutScreen.findViewById(R.id.tvVersion)).getText().toString());

        Intent feedback = tap(main, R.id.btnFeedback);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        FeedbackActivity feedbackScreen = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        ((EditText) feedbackScreen.findViewById(R.id.editQuestion)).setText("How do I pick pages?");
        ((EditText) feedbackScreen.findViewById(R.id.editEmail)).setText("reader@example.com");
        // Submitting finishes the screen and logs a "feedback" event carrying the question and
        // email. Logging may lag, so the check waits for the event.
        feedbackScreen.findViewById(R.id.btnSubmit).performClick();
        assertTrue(feedbackScreen.isFinishing());
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        TestFiles.waitFor(() -> analytics.getLoggedEvents().stream().anyMatch(event -> event.name.equals("feedback")
                && "How do I pick pages?".equals(event.params.get("question"))
                && "reader@example.com".equals(event.params.get("email"))));

        assertEquals(SettingActivity.class.getName(), tap(main, R.id.btnSetting).getComponent().getClassName());

        View redPoint = main.findViewById(R.id.viewRedPoint);
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        main.findViewById(R.id.btnRemoveAd).performClick();
        AlertDialog page = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(page.isShowing());
        assertEquals(main.getString(R.string.billing_page_title), shadowOf(page).getTitle().toString());
        // Pausing and resuming makes the menu re-read the flag set by opening the billing page;
        // only then is the red dot gone.
        controller.pause().resume();
        assertEquals(View.GONE, redPoint.getVisibility());
        assertTrue(AppPrefs.INSTANCE.getHasRemoveAdPageShow());
    }

    @Test
    public void removeAdRowShowsPremiumOnlyWhenBillingSaysSo() {
        MainActivity main = launchMain().get();
        TextView label = main.findViewById(R.id.textRemoveAd);
        assertEquals("Remove Ad", label.getText().toString());
        ((LocalBillingGateway) AppCore.instance.getBilling()).setPremium(true);
        ShadowLooper.idleMainLooper();
        assertEquals("Premium Edition", label.getText().toString());
    }
}
