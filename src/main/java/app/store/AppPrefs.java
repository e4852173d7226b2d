package app.store;

import android.content.SharedPreferences;

import app.book.source.BookSources;
import app.book.item.SourceTab;
import app.book.item.ViewMode;

import c.b.a.a.a.d_2;
import c.b.a.a.a.j;

import com.miretix.app.base.AppPreferences;

import kotlin.jvm.functions.Function0;

import f.c0.g_2;
import kotlin.Lazy;
import f.u.h;
import f.z.d.l;
import f.z.d.n;
import f.z.d.v;

import app.file.model.FileType;

import java.util.ArrayList;
import java.util.Collection;

public final class AppPrefs extends AppPreferences {

    /**
     * INSTANCE must stay declared above the preference fields. Static fields initialize in textual
     * order, and delegate() passes INSTANCE to PreferenceUtils, so declaring it later would hand
     * over null.
     */
    public static final AppPrefs INSTANCE = new AppPrefs();

    private AppPrefs() {
        super("reader_app_pref");
    }

    static {
        //收集支持的文件类型名称，结果未使用
        Iterable<FileType> types = BookSources.shared.supportedFileTypes();
        Collection<String> names = new ArrayList<>(h.a(types, 10));
        for (FileType type : types) {
            names.add(type.getText());
        }
        h.h(names);
    }

    /**
     * The key strings, not the field names, locate stored values. Changing a key, such as
     * "has_v_permission" here, stops this field from reading data saved under the old key.
     */
    private static final f.a0.b_2 appFirstOpen = bool("app_first_open", true);

    /**
     * Reading through this goes via FirstOpenReset, which also clears the stored flag.
     */
    private static final Lazy firstOpenLazy = f.g_2.a(FirstOpenReset.INSTANCE);

    private static final f.a0.b_2 vpnHasPermission = bool("has_v_permission", false);

    private final void setAppFirstOpenValue(boolean b) {
        // properties[0] is the appFirstOpen entry. Each accessor's index must match that field's
        // position in the properties array.
        appFirstOpen.a(this, properties[0], Boolean.valueOf(b));
    }

    /**
     * This returns true only while the stored flag is still true. Reading true also writes false,
     * so later reads of the stored flag see false.
     */
    public final boolean consumeAppFirstOpen() {
        return (Boolean) firstOpenLazy.getValue();
    }

    private final boolean getAppFirstOpenValue() {
        return (Boolean) appFirstOpen.a(this, properties[0]);
    }

    /**
     * This stores the tab's integer id, not the enum. A default of SourceTab.AllFile means an
     * absent key yields AllFile's id.
     */
    private static final f.a0.b_2 mainFileSourcePage = digit("main_file_source_page", SourceTab.AllFile.getTabId());

    private static final f.a0.b_2 mainFileShowStyle = digit("main_file_show_style", ViewMode.List.getModeId());

    private static final f.a0.b_2 mainSearchLeadShow = bool("main_search_lead_show", false);

    private static final f.a0.b_2 mainSearchTypeFilterShow = bool("main_search_type_filter_show", false);

    private static final f.a0.b_2 mainHasSearchFile = bool("main_has_search_files", false);

    // 是否自动扫描
    private static final f.a0.b_2 mainAutoScan = bool("main_auto_scan", true);

    // 是否显示评价提示弹窗
    private static final f.a0.b_2 mainHasShowRateLeadDialog = bool("main_show_rate_lead_dialog", false);


    private static final f.a0.b_2 readerFileOpenTime = digit("reader_file_open_time", 0);
    private static final f.a0.b_2 readerThemeColor = digit("reader_theme_color", 0);
    private static final f.a0.b_2 readerFontSize = digit("reader_font_size", 23);

    private static final f.a0.b_2 readerFontId = digit("reader_font_id", 10);

    private static final f.a0.b_2 readerTranslateLang = string("reader_translate_tolang", "");

    private static final f.a0.b_2 recentFileOpen = bool("recent_file_open", false);
    private static final f.a0.b_2 recentFilePath = string("recent_file_path", "");
    private static final f.a0.b_2 recentOpenReadDataJson = string("recent_open_read_data", "");

    private static final f.a0.b_2 recentFileRestartEnable = bool("recent_file_restart_enable", true);

    private static final f.a0.b_2 hasBookStoreShow = bool("book_store_has_showed", false);
    private static final f.a0.b_2 hasBookStoreMoveAssets = bool("book_store_move_assets", false);
    private static final f.a0.b_2 bookStoreBaseUrl = string("book_store_base_url", "");

    private static final f.a0.b_2 bookStoreMainPage = digit("book_store_main_last_page", 0);

    /**
     * This is the only long-valued entry, so it goes through prop() with Long.class.
     */
    private static final f.a0.b_2 lastCheckBaseUrlTime = prop("book_store_check_url_time", 0L);

    private static final f.a0.b_2 hasRemoveAdBilling = bool("remove_ad_billing_state", false);
    private static final f.a0.b_2 hasRemoveAdPageShow = bool("remove_ad_page_show", false);

    public final boolean getHasRemoveAdPageShow() {
        // Index 24 is the last entry of properties. Keep it in step with the array's order.
        return (Boolean) hasRemoveAdPageShow.a(this, properties[24]);
    }

    public final void setHasRemoveAdPageShow(boolean z) {
        hasRemoveAdPageShow.a(this, properties[24], Boolean.valueOf(z));
    }

    public final int getReaderFileOpenTime() {
        // The stored Integer is read as Number and narrowed with intValue().
        return ((Number) readerFileOpenTime.a(this, properties[9])).intValue();
    }

    public final void setReaderFileOpenTime(int i) {
        readerFileOpenTime.a(this, properties[9], Integer.valueOf(i));
    }

    public final boolean getMainAutoScan() {
        return (Boolean) mainAutoScan.a(this, properties[7]);
    }

    public final void setMainAutoScan(boolean z) {
        mainAutoScan.a(this, properties[7], Boolean.valueOf(z));
    }

    /**
     * Accessors pick entries by position: 0 appFirstOpen, 7 mainAutoScan, 9 readerFileOpenTime, 24
     * hasRemoveAdPageShow. Inserting or reordering entries shifts those indexes, so new entries
     * belong at the end.
     */
    static final g_2[] properties = new g_2[]{
            register(new n(AppPrefs.class, "appFirstOpen", "getAppFirstOpen()Z", 0)),
            register(new n(AppPrefs.class, "vpnHasPermission", "getVpnHasPermission()Z", 0)),
            register(new n(AppPrefs.class, "mainFileSourcePage", "getMainFileSourcePage()I", 0)),
            register(new n(AppPrefs.class, "mainFileShowStyle", "getMainFileShowStyle()I", 0)),
            register(new n(AppPrefs.class, "mainSearchLeadShow", "getMainSearchLeadShow()Z", 0)),
            register(new n(AppPrefs.class, "mainSearchTypeFilterShow", "getMainSearchTypeFilterShow()Z", 0)),
            register(new n(AppPrefs.class, "mainHasSearchFile", "getMainHasSearchFile()Z", 0)),
            register(new n(AppPrefs.class, "mainAutoScan", "getMainAutoScan()Z", 0)),
            register(new n(AppPrefs.class, "mainHasShowRateLeadDialog", "getMainHasShowRateLeadDialog()Z", 0)),
            register(new n(AppPrefs.class, "readerFileOpenTime", "getReaderFileOpenTime()I", 0)),
            register(new n(AppPrefs.class, "readerThemeColor", "getReaderThemeColor()I", 0)),
            register(new n(AppPrefs.class, "readerFontSize", "getReaderFontSize()I", 0)),
            register(new n(AppPrefs.class, "readerFontId", "getReaderFontId()I", 0)),
            register(new n(AppPrefs.class, "readerTranslateLang", "getReaderTranslateLang()Ljava/lang/String;", 0)),
            register(new n(AppPrefs.class, "recentFileOpen", "getRecentFileOpen()Z", 0)),
            register(new n(AppPrefs.class, "recentFilePath", "getRecentFilePath()Ljava/lang/String;", 0)),
            register(new n(AppPrefs.class, "recentOpenReadDataJson", "getRecentOpenReadDataJson()Ljava/lang/String;", 0)),
            register(new n(AppPrefs.class, "recentFileRestartEnable", "getRecentFileRestartEnable()Z", 0)),
            register(new n(AppPrefs.class, "hasBookStoreShow", "getHasBookStoreShow()Z", 0)),
            register(new n(AppPrefs.class, "hasBookStoreMoveAssets", "getHasBookStoreMoveAssets()Z", 0)),
            register(new n(AppPrefs.class, "bookStoreBaseUrl", "getBookStoreBaseUrl()Ljava/lang/String;", 0)),
            register(new n(AppPrefs.class, "bookStoreMainPage", "getBookStoreMainPage()I", 0)),
            register(new n(AppPrefs.class, "lastCheckBaseUrlTime", "getLastCheckBaseUrlTime()J", 0)),
            register(new n(AppPrefs.class, "hasRemoveAdBilling", "getHasRemoveAdBilling()Z", 0)),
            register(new n(AppPrefs.class, "hasRemoveAdPageShow", "getHasRemoveAdPageShow()Z", 0)),
    };

    /**
     * This returns its argument unchanged so it can wrap each element inline in the array
     * initializer.
     */
    private static n register(n property) {
        v.a(property);
        return property;
    }

    private static f.a0.b_2 bool(String key, boolean defaultValue) {
        return delegate(Boolean.class, key, defaultValue);
    }

    private static f.a0.b_2 digit(String key, int defaultValue) {
        return delegate(Integer.class, key, defaultValue);
    }

    private static f.a0.b_2 string(String key, String defaultValue) {
        return delegate(String.class, key, defaultValue);
    }

    private static f.a0.b_2 prop(String key, long defaultValue) {
        return delegate(Long.class, key, defaultValue);
    }

    // 基于 SharedPreferences 的属性委托，默认值由 lambda 提供
    private static <T> f.a0.b_2 delegate(Class<T> type, String key, T defaultValue) {
        SharedPreferences preferences = getPreferences(INSTANCE);
        Function0<T> defaultProvider = () -> defaultValue;
        return new j<>(new d_2<>(type), preferences, key, defaultProvider);
    }


    private static final class FirstOpenReset extends l implements Function0<Boolean> {

        public static final FirstOpenReset INSTANCE = new FirstOpenReset();

        FirstOpenReset() {
            super(0);
        }

        @Override
        public Boolean invoke() {
            return consumeFirstOpen();
        }

        /**
         * This reads the flag and, only when it is true, persists false before returning true. The
         * first call after install yields true, and later calls yield false.
         */
        public final boolean consumeFirstOpen() {
            boolean v = AppPrefs.INSTANCE.getAppFirstOpenValue();
            if (v) {
                AppPrefs.INSTANCE.setAppFirstOpenValue(false);

            }
            return v;
        }

    }


}
