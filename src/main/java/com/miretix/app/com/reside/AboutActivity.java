/*
 * On creation, formats the installed package's versionName into the ui_about_version string and
 * puts it in the version text view.
 */
package com.miretix.app.com.reside;

import android.content.pm.PackageManager;
import android.widget.TextView;

import app.ui.res.ViewIds;

import com.miretix.app.base.LayoutActivityBase;
import com.miretix.app.pdf2img.R;

/**
 * Shows the app's name and version.
 */
public final class AboutActivity extends LayoutActivityBase {

    public AboutActivity() {
        super(R.layout.activity_about);
    }

    @Override
    protected void initViews() {
        String version = "";
        try {
            // If the package lookup fails, the version stays empty and the screen still shows the
            // formatted line.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) findViewById(ViewIds.tvVersion)).setText(getString(R.string.ui_about_version, version));
    }
}
