/*
 * Opens the named SharedPreferences once, in the constructor, through PrefsHelper with the
 * application context from AppCore. It keeps that object for its whole life, and other code reads
 * it through the static getPreferences.
 */
package lib.common.app.pref;

import android.content.SharedPreferences;

import app.core.AppCore;
import app.prefs.PrefsHelper;

/**
 * A preferences file of the app, named by prefName. AppCore must hold the application before one is
 * made.
 */
public abstract class PreferenceBase {

    private final SharedPreferences preferences;

    public PreferenceBase(String prefName) {
        preferences = PrefsHelper.instance.getPrefs(AppCore.instance.getContext(), prefName);
    }

    public static SharedPreferences getPreferences(PreferenceBase preferenceBase) {
        return preferenceBase.preferences;
    }
}
