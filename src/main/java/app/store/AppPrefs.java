/*
 * Stores the reader app's settings in the "reader_app_pref" preferences, one delegate per key,
 * each with a typed default. Every field is built through bool, digit, string or prop, which all
 * pass through delegate and bind to the preferences of the single INSTANCE. Accessors read and
 * write a field by handing its delegate the matching entry of the properties array, so each
 * accessor's index must point at that field's entry. The first-open flag is read once per process
 * through a lazy value that also clears it in storage.
 */
package app.store;

import android.content.SharedPreferences;

import app.book.source.BookSources;
import app.book.item.SourceTab;
import app.book.item.ViewMode;

import c.b.a.a.a.d_2;
import c.b.a.a.a.j;

import com.miretix.app.base.AppPreferences;

import kotlin.jvm.functions.Function0;

import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlin.Lazy;

import app.file.model.FileType;

import java.util.ArrayList;
import java.util.Collection;

public final class AppPrefs extends AppPreferences {

    /**
     * INSTANCE must stay declared above the preference fields. Static fields initialize in textual
     * order, and delegate() passes INSTANCE to PreferenceBase.getPreferences, so declaring it
     * later would hand over null.
     */
    public static final AppPrefs INSTANCE = new AppPrefs();

    /**
     * Private, so INSTANCE is the only object and every delegate in this class binds to the
     * preferences opened under this one name.
     */
    private AppPrefs() {
        super("reader_app_pref");
    }

    static {
        //收集支持的文件类型名称，结果未使用
        Iterable<FileType> types = BookSources.shared.supportedFileTypes();
        Collection<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(types, 10));
        for (FileType type : types) {
            names.add(type.getText());
        }
        CollectionsKt.toSet(names);
    }

    /**
     * Reads true while the key has never been written, so a fresh install starts out counting as a
     * first open.
     */
    private static final ReadWriteProperty appFirstOpen = bool("app_first_open", true);

    /**
     * Caches the result of FirstOpenReset; because LazyKt.lazy synchronizes its initializer, the
     * reset runs at most once per process even if several threads ask at the same time.
     */
    private static final Lazy<Boolean> firstOpenLazy = LazyKt.lazy(FirstOpenReset.INSTANCE);

    private static final ReadWriteProperty vpnHasPermission = bool("has_v_permission", false);

    /**
     * Only FirstOpenReset calls this; entry 0 of properties is the reference for appFirstOpen.
     */
    private final void setAppFirstOpenValue(boolean value) {
        appFirstOpen.setValue(this, properties[0], Boolean.valueOf(value));
    }

    /**
     * On a fresh install the first call reads true, stores false and returns true; later calls in
     * the same process return the cached true, and the next process start reads false.
     */
    public final boolean consumeAppFirstOpen() {
        return firstOpenLazy.getValue();
    }

    private final boolean getAppFirstOpenValue() {
        return (Boolean) appFirstOpen.getValue(this, properties[0]);
    }

    /**
     * With nothing stored, these read back as the AllFile tab id and the List mode id.
     */
    private static final ReadWriteProperty mainFileSourcePage = digit("main_file_source_page", SourceTab.AllFile.getTabId());

    private static final ReadWriteProperty mainFileShowStyle = digit("main_file_show_style", ViewMode.List.getModeId());

    private static final ReadWriteProperty mainSearchLeadShow = bool("main_search_lead_show", false);

    private static final ReadWriteProperty mainSearchTypeFilterShow = bool("main_search_type_filter_show", false);

    private static final ReadWriteProperty mainHasSearchFile = bool("main_has_search_files", false);

    // 是否自动扫描
    private static final ReadWriteProperty mainAutoScan = bool("main_auto_scan", true);

    // 是否显示评价提示弹窗
    private static final ReadWriteProperty mainHasShowRateLeadDialog = bool("main_show_rate_lead_dialog", false);

    /**
     * Stored as Integer values; the defaults 0, 0 and 23 are returned only while the key is
     * absent.
     */
    private static final ReadWriteProperty readerFileOpenTime = digit("reader_file_open_time", 0);
    private static final ReadWriteProperty readerThemeColor = digit("reader_theme_color", 0);
    private static final ReadWriteProperty readerFontSize = digit("reader_font_size", 23);

    private static final ReadWriteProperty readerFontId = digit("reader_font_id", 10);

    private static final ReadWriteProperty readerTranslateLang = string("reader_translate_tolang", "");

    private static final ReadWriteProperty recentFileOpen = bool("recent_file_open", false);
    private static final ReadWriteProperty recentFilePath = string("recent_file_path", "");
    private static final ReadWriteProperty recentOpenReadDataJson = string("recent_open_read_data", "");

    private static final ReadWriteProperty recentFileRestartEnable = bool("recent_file_restart_enable", true);

    private static final ReadWriteProperty hasBookStoreShow = bool("book_store_has_showed", false);
    private static final ReadWriteProperty hasBookStoreMoveAssets = bool("book_store_move_assets", false);
    private static final ReadWriteProperty bookStoreBaseUrl = string("book_store_base_url", "");

    private static final ReadWriteProperty bookStoreMainPage = digit("book_store_main_last_page", 0);

    /**
     * The only field stored as a long, created through prop with a 0L default; its properties
     * entry carries the J getter signature to match.
     */
    private static final ReadWriteProperty lastCheckBaseUrlTime = prop("book_store_check_url_time", 0L);

    private static final ReadWriteProperty hasRemoveAdBilling = bool("remove_ad_billing_state", false);
    private static final ReadWriteProperty hasRemoveAdPageShow = bool("remove_ad_page_show", false);

    /**
     * Index 24 is the last entry of properties, the one for hasRemoveAdPageShow.
     */
    public final boolean getHasRemoveAdPageShow() {
        return (Boolean) hasRemoveAdPageShow.getValue(this, properties[24]);
    }

    public final void setHasRemoveAdPageShow(boolean z) {
        hasRemoveAdPageShow.setValue(this, properties[24], Boolean.valueOf(z));
    }

    /**
     * Index 9 is readerFileOpenTime's entry; the delegate's value is read as a Number and narrowed
     * with intValue.
     */
    public final int getReaderFileOpenTime() {
        return ((Number) readerFileOpenTime.getValue(this, properties[9])).intValue();
    }

    public final void setReaderFileOpenTime(int count) {
        readerFileOpenTime.setValue(this, properties[9], Integer.valueOf(count));
    }

    /**
     * Index 7 is mainAutoScan's entry, which defaults to true when nothing is stored.
     */
    public final boolean getMainAutoScan() {
        return (Boolean) mainAutoScan.getValue(this, properties[7]);
    }

    public final void setMainAutoScan(boolean enabled) {
        mainAutoScan.setValue(this, properties[7], Boolean.valueOf(enabled));
    }

    /**
     * Holds one property reference per field, in the order the accessors index them, for example
     * mainAutoScan at 7 and readerFileOpenTime at 9. Inserting or removing an entry shifts every
     * later index and makes accessors pass the wrong reference. The array is built after the
     * delegate fields, so it is only safe to read once class initialization has finished, which is
     * the case whenever an accessor runs.
     */
    static final KProperty[] properties = new KProperty[]{
            register(new MutablePropertyReference1Impl(AppPrefs.class, "appFirstOpen", "getAppFirstOpen()Z", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "vpnHasPermission", "getVpnHasPermission()Z", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "mainFileSourcePage", "getMainFileSourcePage()I", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "mainFileShowStyle", "getMainFileShowStyle()I", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "mainSearchLeadShow", "getMainSearchLeadShow()Z", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "mainSearchTypeFilterShow", "getMainSearchTypeFilterShow()Z", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "mainHasSearchFile", "getMainHasSearchFile()Z", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "mainAutoScan", "getMainAutoScan()Z", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "mainHasShowRateLeadDialog", "getMainHasShowRateLeadDialog()Z", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "readerFileOpenTime", "getReaderFileOpenTime()I", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "readerThemeColor", "getReaderThemeColor()I", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "readerFontSize", "getReaderFontSize()I", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "readerFontId", "getReaderFontId()I", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "readerTranslateLang", "getReaderTranslateLang()Ljava/lang/String;", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "recentFileOpen", "getRecentFileOpen()Z", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "recentFilePath", "getRecentFilePath()Ljava/lang/String;", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "recentOpenReadDataJson", "getRecentOpenReadDataJson()Ljava/lang/String;", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "recentFileRestartEnable", "getRecentFileRestartEnable()Z", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "hasBookStoreShow", "getHasBookStoreShow()Z", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "hasBookStoreMoveAssets", "getHasBookStoreMoveAssets()Z", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "bookStoreBaseUrl", "getBookStoreBaseUrl()Ljava/lang/String;", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "bookStoreMainPage", "getBookStoreMainPage()I", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "lastCheckBaseUrlTime", "getLastCheckBaseUrlTime()J", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "hasRemoveAdBilling", "getHasRemoveAdBilling()Z", 0)),
            register(new MutablePropertyReference1Impl(AppPrefs.class, "hasRemoveAdPageShow", "getHasRemoveAdPageShow()Z", 0)),
    };

    /**
     * Passes each reference through Reflection.mutableProperty1, ignores that call's result, and
     * returns the same object it was given.
     */
    private static MutablePropertyReference1Impl register(MutablePropertyReference1Impl property) {
        Reflection.mutableProperty1(property);
        return property;
    }

    /**
     * bool, digit, string and prop differ only in the Class token and default type they hand to
     * delegate: Boolean, Integer, String and Long.
     */
    private static ReadWriteProperty bool(String key, boolean defaultValue) {
        return delegate(Boolean.class, key, defaultValue);
    }

    private static ReadWriteProperty digit(String key, int defaultValue) {
        return delegate(Integer.class, key, defaultValue);
    }

    private static ReadWriteProperty string(String key, String defaultValue) {
        return delegate(String.class, key, defaultValue);
    }

    private static ReadWriteProperty prop(String key, long defaultValue) {
        return delegate(Long.class, key, defaultValue);
    }

    // 基于 SharedPreferences 的属性委托，默认值由 lambda 提供
    private static <T> ReadWriteProperty delegate(Class<T> type, String key, T defaultValue) {
        // Runs once for every preference field during static initialization, so each field gets
        // its own delegate bound to the same preferences.
        SharedPreferences preferences = getPreferences(INSTANCE);
        // The lambda captures defaultValue, so every request for a default returns that same boxed
        // value.
        Function0<T> defaultProvider = () -> defaultValue;
        return new j<>(new d_2<>(type), preferences, key, defaultProvider);
    }

    /**
     * The initializer for firstOpenLazy; super(0) declares it as a function that takes no
     * arguments.
     */
    private static final class FirstOpenReset extends Lambda<Boolean> implements Function0<Boolean> {

        public static final FirstOpenReset INSTANCE = new FirstOpenReset();

        FirstOpenReset() {
            super(0);
        }

        @Override
        public Boolean invoke() {
            return consumeFirstOpen();
        }

        /**
         * Writes false only when the stored flag is true, so later reads find false without
         * another write; the value read before that write is the one returned.
         */
        public final boolean consumeFirstOpen() {
            boolean firstOpen = AppPrefs.INSTANCE.getAppFirstOpenValue();
            if (firstOpen) {
                AppPrefs.INSTANCE.setAppFirstOpenValue(false);

            }
            return firstOpen;
        }

    }

}
