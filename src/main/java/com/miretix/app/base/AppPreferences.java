/*
 * Builds a settings object on top of PreferenceBase. The constructor creates one j per setting
 * from a class token, getPreferences(this), a string name and a Function0 that returns a value
 * computed in the constructor. Getters and setters pass this object and the matching entry of the
 * static delegatedProperties array to the ReadWriteProperty stored for that setting. One instance
 * is published through registerInstance and read back by getInstance or
 * folderPaths.getAppInstance. FolderPaths derives folders under external storage, and some of the
 * Function0 values come from them.
 */
package com.miretix.app.base;

import android.os.Environment;

import c.b.a.a.a.d_2;
import c.b.a.a.a.j;

import lib.common.app.AppComponent;
import lib.common.app.pref.PreferenceBase;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlin.jvm.functions.Function0;

import java.io.File;

/**
 * 记录一些需要保存的配置项，如：文件夹位置
 */
public abstract class AppPreferences extends PreferenceBase {

  /**
   * Stays null until registerInstance is called; getInstance returns it unchecked, so it gives
   * null before then and the most recently registered object afterwards.
   */
  private static AppPreferences instance;

  public static final AppPreferences getInstance() {
    return instance;
  }

  static final KProperty[] delegatedProperties;

  static {
    // The eight references keep a fixed order, and the accessors index this array by position (0
    // for the version code, 2 for the main folder path, 3 for the PDF-to-image path), so
    // reordering or inserting entries would pair an accessor with the wrong reference.
    KProperty[] properties = new KProperty[8];
    MutablePropertyReference1Impl versionCodeProperty = new MutablePropertyReference1Impl(AppPreferences.class, "versionCodeForFirstInstall", "getVersionCodeForFirstInstall()I", 0);
    Reflection.mutableProperty1(versionCodeProperty);
    properties[0] = versionCodeProperty;
    MutablePropertyReference1Impl firstOpenProperty = new MutablePropertyReference1Impl(AppPreferences.class, "isFirstOpenApp", "isFirstOpenApp()Z", 0);
    Reflection.mutableProperty1(firstOpenProperty);
    properties[1] = firstOpenProperty;
    MutablePropertyReference1Impl mainFolderProperty = new MutablePropertyReference1Impl(AppPreferences.class, "mainFolderPagePath", "getMainFolderPagePath()Ljava/lang/String;", 0);
    Reflection.mutableProperty1(mainFolderProperty);
    properties[2] = mainFolderProperty;
    MutablePropertyReference1Impl pdf2ImgProperty = new MutablePropertyReference1Impl(AppPreferences.class, "pdf2ImgResultPath", "getPdf2ImgResultPath()Ljava/lang/String;", 0);
    Reflection.mutableProperty1(pdf2ImgProperty);
    properties[3] = pdf2ImgProperty;
    MutablePropertyReference1Impl img2PdfProperty = new MutablePropertyReference1Impl(AppPreferences.class, "img2PdfResultPath", "getImg2PdfResultPath()Ljava/lang/String;", 0);
    Reflection.mutableProperty1(img2PdfProperty);
    properties[4] = img2PdfProperty;
    MutablePropertyReference1Impl photoResizeProperty = new MutablePropertyReference1Impl(AppPreferences.class, "photoResizePath", "getPhotoResizePath()Ljava/lang/String;", 0);
    Reflection.mutableProperty1(photoResizeProperty);
    properties[5] = photoResizeProperty;
    MutablePropertyReference1Impl qualitySubmitProperty = new MutablePropertyReference1Impl(AppPreferences.class, "hasQualityItemSubmit", "getHasQualityItemSubmit()Z", 0);
    Reflection.mutableProperty1(qualitySubmitProperty);
    properties[6] = qualitySubmitProperty;
    MutablePropertyReference1Impl qualityShowTimesProperty = new MutablePropertyReference1Impl(AppPreferences.class, "qualityItemShowTimes", "getQualityItemShowTimes()I", 0);
    Reflection.mutableProperty1(qualityShowTimesProperty);
    properties[7] = qualityShowTimesProperty;
    delegatedProperties = properties;
  }

  /**
   * Must run before folderPaths.getAppInstance is used; a later call replaces the earlier
   * instance.
   */
  public final void registerInstance() {
    instance = this;
  }

  /**
   * Instance field initializers run after super(prefName) returns and before the constructor body,
   * so this string is already set when the body passes it to j.
   */
  private final String versionCodeKey = "version_code_for_first_install";

  private final ReadWriteProperty versionCodeForFirstInstallPref;

  public final int getVersionCodeForFirstInstall() {
    // The stored value comes back as an Object and is cast to Number before intValue, so any boxed
    // numeric type is accepted here.
    return ((Number) versionCodeForFirstInstallPref.getValue(this, delegatedProperties[0])).intValue();
  }

  public final void setVersionCodeForFirstInstall(int versionCode) {
    versionCodeForFirstInstallPref.setValue(this, delegatedProperties[0], Integer.valueOf(versionCode));
  }

  private final ReadWriteProperty mainFolderPagePathPref;

  public final String getMainFolderPagePath() {
    return (String) mainFolderPagePathPref.getValue(this, delegatedProperties[2]);
  }

  public final void setMainFolderPagePath(String path) {
    // Throws when path is null, before anything is written; setPdf2ImgResultPath has the same
    // guard.
    Intrinsics.checkNotNullParameter(path, "<set-?>");
    mainFolderPagePathPref.setValue(this, delegatedProperties[2], path);
  }

  private final ReadWriteProperty pdf2ImgResultPathPref;

  public final String getPdf2ImgResultPath() {
    return (String) pdf2ImgResultPathPref.getValue(this, delegatedProperties[3]);
  }

  public final void setPdf2ImgResultPath(String path) {
    Intrinsics.checkNotNullParameter(path, "<set-?>");
    pdf2ImgResultPathPref.setValue(this, delegatedProperties[3], path);
  }

  /**
   * Each Function0 captures a local computed here, so the value it returns is fixed at
   * construction; for example the one for main_folder_page_path returns the external storage path
   * as it was while the object was built, however late it is invoked.
   */
  public AppPreferences(String prefName) {
    super(prefName);
    Intrinsics.checkNotNullParameter(prefName, "prefName");
    // Shared by the Function0 for the version code and the one for quality_rate_show_times; both
    // return 0 boxed as an Integer.
    int zero = 0;
    versionCodeForFirstInstallPref = new j(new d_2(Integer.class), getPreferences(this),
        versionCodeKey, new Function0<Integer>() {
      public final Integer invoke() {
        return zero;
      }
    });
    boolean firstOpenDefault = true;
    new j(new d_2(Boolean.class), getPreferences(this),
        "first_open_app", new Function0<Boolean>() {
      public final Boolean invoke() {
        return firstOpenDefault;
      }
    });
    final String sdCardRoot =
        Environment.getExternalStorageDirectory().getAbsolutePath();
    mainFolderPagePathPref = new j(new d_2(String.class), getPreferences(this),
        "main_folder_page_path", new Function0<String>() {
      public final String invoke() {
        return sdCardRoot;
      }
    });
    // folderPaths is a static field, so it is set during class initialization, before any
    // constructor runs; each get call recomputes its path from external storage and the configured
    // root folder name.
    final String pdf2ImgResultPath = folderPaths.getImagesPath();
    pdf2ImgResultPathPref = new j(new d_2(String.class), getPreferences(this),
        "pdf2img_result_path", new Function0<String>() {
      public final String invoke() {
        return pdf2ImgResultPath;
      }
    });
    final String img2PdfResultPath = folderPaths.getImg2PdfPath();
    new j(new d_2(String.class), getPreferences(this),
        "img2pdf_result_path", new Function0<String>() {
      public final String invoke() {
        return img2PdfResultPath;
      }
    });
    final String photoResizePath = folderPaths.getResizePath();
    new j(new d_2(String.class), getPreferences(this),
        "photo_resize_result_path", new Function0<String>() {
      public final String invoke() {
        return photoResizePath;
      }
    });
    Boolean qualitySubmitDefault = false;
    new j(new d_2(Boolean.class), getPreferences(this),
        "quality_rate_show", new Function0<Boolean>() {
      public final Boolean invoke() {
        return qualitySubmitDefault;
      }
    });
    new j(new d_2(Integer.class), getPreferences(this),
        "quality_rate_show_times", new Function0<Integer>() {
      public final Integer invoke() {
        return zero;
      }
    });
  }

  public static final class FolderPaths {

    /**
     * The private constructor leaves folderPaths as the only instance.
     */
    private FolderPaths() {}

    private final File getRootFolder() {
      return new File(Environment.getExternalStorageDirectory(),
          AppComponent.config.getRootFolderName());
    }

    public final String getImg2PdfPath() {
      return new File(getRootFolder(), "img2pdf").getAbsolutePath();
    }

    /**
     * With external storage at S and root folder name N, this returns S/N/images, getImg2PdfPath
     * returns S/N/img2pdf and getResizePath returns S/N/resize, all as absolute paths.
     */
    public final String getImagesPath() {
      return new File(getRootFolder(), "images").getAbsolutePath();
    }

    public final String getResizePath() {
      return new File(getRootFolder(), "resize").getAbsolutePath();
    }

    /**
     * Unlike getInstance, this never returns null: before registerInstance it throws
     * UninitializedPropertyAccessException naming _instance, and the throw null after that call is
     * never reached because the call always throws.
     */
    public final AppPreferences getAppInstance() {
      AppPreferences instance = AppPreferences.getInstance();
      if (instance == null) {
        Intrinsics.throwUninitializedPropertyAccessException("_instance");
        throw null;
      }

      return instance;
    }
  }

  public static final FolderPaths folderPaths = new FolderPaths();
}
