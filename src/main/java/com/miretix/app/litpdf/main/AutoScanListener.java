/*
 * Writes a checkbox's new checked state straight into the main auto-scan preference.
 * SettingActivity installs the shared instance on its auto-scan checkbox.
 */
package com.miretix.app.litpdf.main;

import app.store.AppPrefs;

import com.miretix.android.ui.widget.Checkbox;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class AutoScanListener extends Lambda<Unit> implements Function2<Checkbox, Boolean, Unit> {

    public static final AutoScanListener instance = new AutoScanListener();

    AutoScanListener() {
        // Arity 2 tells the Kotlin lambda base that invoke takes two arguments.
        super(2);
    }

    @Override
    public Unit invoke(Checkbox checkbox, Boolean checked) {
        onCheckChanged(checkbox, checked);
        return Unit.INSTANCE;
    }

    public void onCheckChanged(Checkbox checkbox, boolean check) {
        AppPrefs.INSTANCE.setMainAutoScan(check);
    }
}
