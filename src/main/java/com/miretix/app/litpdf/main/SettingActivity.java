/*
 * Shows two settings: an auto-scan checkbox bound to AppPrefs through AutoScanListener, and the
 * main folder path. The path is changed by picking a directory in DirPickerActivity, launched from
 * the storage-permission callback. The pick returns in onActivityResult under request code 987 in
 * the DATA_PATH extra. It is then shown in the path label and saved to the folder-path
 * preferences.
 */
package com.miretix.app.litpdf.main;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.res.ViewIds;
import app.store.AppPrefs;

import com.miretix.android.ui.widget.Checkbox;
import com.miretix.app.base.AppPreferences;
import com.miretix.app.base.LayoutActivityBase;
import com.miretix.app.path.picker.DirPickerActivity;
import com.miretix.app.pdf2img.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class SettingActivity extends LayoutActivityBase {

    public SettingActivity() {
        super(R.layout.activity_setting_main);
    }

    /**
     * Maps view ids to views. A stored null is looked up again on the next call, since get returns
     * null for it too.
     */
    private HashMap viewCache;

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * The stored state is applied before AutoScanListener is attached, so that initial setCheck
     * cannot reach the listener and rewrite the preference.
     */
    @Override
    protected void initViews() {
        ((Checkbox) findCachedView(ViewIds.checkAutoScan)).setCheck(AppPrefs.INSTANCE.getMainAutoScan());
        ((Checkbox) findCachedView(ViewIds.checkAutoScan)).setCheckChangeListener(AutoScanListener.instance);

        TextView tvPath = (TextView) findCachedView(ViewIds.tvPath);
        // Shows the currently saved main folder path.
        tvPath.setText(AppPreferences.folderPaths.getAppInstance().getMainFolderPagePath());
        ((FrameLayout) findCachedView(ViewIds.btnPath)).setOnClickListener(v -> SettingActivity.this.launchDirPicker());
    }

    private void launchDirPicker() {
        // The picker is launched only from the callback handed to requestStoragePermission.
        requestStoragePermission(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // 987 is the request code that onActivityResult matches on.
                DirPickerActivity.launcher.launchForResult(SettingActivity.this, 987);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, a non-OK result or a missing Intent goes straight to the base
        // class with nothing changed.
        if (resultCode != RESULT_OK || requestCode != 987 || data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        String path = "";
        // Any exception from reading the extra leaves path at its empty default.
        try {
            path = data.getStringExtra("DATA_PATH");
        } catch (Exception ignored) {
        }
        // An empty path changes nothing. DirPickerActivity sends one when it has no current
        // directory.
        if (path.isEmpty()) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        TextView tvPath = (TextView) findCachedView(ViewIds.tvPath);
        tvPath.setText(path);
        // Label and preference are updated together, so the screen matches what was saved.
        AppPreferences.folderPaths.getAppInstance().setMainFolderPagePath(path);

        super.onActivityResult(requestCode, resultCode, data);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    static {
        new Companion(null);
    }
}
