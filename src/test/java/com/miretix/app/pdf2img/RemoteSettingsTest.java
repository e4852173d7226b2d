/*
 * Sets values on the FirebaseRemoteConfig instance and reads them through AppCore's
 * ConfigProvider, checking that remote strings are converted to int, string and boolean. Only
 * remote values count: in_app_pages has only a Firebase default of 7, yet it still yields the
 * caller's default of 3. Unknown keys, and text that does not parse as the requested type, also
 * yield the caller's default.
 */
package com.miretix.app.pdf2img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.AppCore;
import app.core.ConfigProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * AppCore's config gives remote values typed and the caller's default for
 * anything else.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
    /**
     * The config that AppCore exposes; values set on the Firebase instance must be visible through
     * it.
     */
    private final ConfigProvider config = AppCore.instance.getConfig();

    @Test
    public void remoteValuesComeTypedAndOtherKeysOrSourcesGiveDefaults() {
        FirebaseRemoteConfig.getInstance().setRemoteValue("max_pages", "42");
        FirebaseRemoteConfig.getInstance().setRemoteValue("share_text", "Made with PDF2IMG");
        FirebaseRemoteConfig.getInstance().setRemoteValue("show_rate", "true");
        FirebaseRemoteConfig.getInstance().setDefaultValue("in_app_pages", "7");

        assertEquals(42, config.getInt("max_pages", 1));
        assertEquals("Made with PDF2IMG", config.getString("share_text", ""));
        assertTrue(config.getBoolean("show_rate", false));
        assertEquals(3, config.getInt("in_app_pages", 3));
        assertEquals(5, config.getInt("no_such_key", 5));
        assertEquals("none", config.getString("no_such_key", "none"));
        assertTrue(config.getBoolean("no_such_key", true));
    }

    @Test
    public void unreadableRemoteValuesGiveDefaults() {
        // Neither many nor maybe parses, so the default passed in decides the result; reading
        // auto_scan with false and then with true shows this.
        FirebaseRemoteConfig.getInstance().setRemoteValue("page_limit", "many");
        FirebaseRemoteConfig.getInstance().setRemoteValue("auto_scan", "maybe");
        assertEquals(9, config.getInt("page_limit", 9));
        assertFalse(config.getBoolean("auto_scan", false));
        assertTrue(config.getBoolean("auto_scan", true));
    }
}
