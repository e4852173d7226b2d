/*
 * Supplies the shared plumbing for the app's fragments. onCreateView calls onPreInflate and then
 * inflates layoutId, and onViewCreated runs onInitViews, onInitData and onInitListeners in that
 * order. Every method that needs the activity goes through getHostActivity and, when it returns
 * null, does nothing or returns null, false or a new map. The interface methods for arguments,
 * logging, messages, delays and permissions forward to the matching Defaults helper with this
 * fragment as receiver. View models are created lazily through ViewModelFactory.INSTANCE.
 */
package com.miretix.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.miretix.app.pdf2img.R;

import app.host.BundleProvider;
import lib.common.app.livedata.ArgumentDelegates;
import lib.common.app.livedata.UiMessenger;
import lib.common.app.task.DelayedRunner;
import lib.common.app.log.Logger;
import lib.common.app.permission.PermissionHandler;
import lib.common.app.permission.Permissions;
import lib.common.app.ui.Screen;
import lib.common.app.widget.sheet.Sheet;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.properties.ReadOnlyProperty;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base fragment that inflates a fixed layout. It forwards dialogs, sheets, keyboard setup and
 * permission requests to the host activity when that host is a BaseActivity. With any other host
 * those calls do nothing.
 */
public abstract class KtFragment extends Fragment implements UiMessenger, Logger, PermissionHandler, ArgumentDelegates, DelayedRunner, Screen {

  /**
   * Read only in onCreateView, so a subclass fixes its layout once through the constructor.
   */
  private final int layoutId;

  private HashMap viewCache;

  /**
   * Returns null when the activity is absent or is not a BaseActivity, so every caller must
   * handle null.
   */
  private final BaseActivity getHostActivity() {
    FragmentActivity activity = getActivity();
    // instanceof is false for null, so a detached fragment also yields null here.
    return (BaseActivity) (activity instanceof BaseActivity ? activity : null);
  }

  protected void onInitListeners() {
  }

  protected void onInitData() {
  }

  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    onPreInflate();
    // Inflating with a null root leaves attaching to the fragment framework, which adds the
    // returned view to its container after this method returns.
    return inflater.inflate(layoutId, null);
  }

  @Override public ReadOnlyProperty<BundleProvider, String> argumentString(String name, String defaultValue) {
    Intrinsics.checkNotNullParameter(name, "name");
    Intrinsics.checkNotNullParameter(defaultValue, "default");
    // This fragment is passed as the BundleProvider, whose getBundle returns the fragment's
    // arguments.
    return ArgumentDelegates.Defaults.argumentString(this, name, defaultValue);
  }

  public ReadOnlyProperty<BundleProvider, Boolean> argumentBoolean(String name, boolean defaultValue) {
    Intrinsics.checkNotNullParameter(name, "name");
    return ArgumentDelegates.Defaults.argumentBoolean(this, name, defaultValue);
  }

  /**
   * The provider runs on the first getValue, not here, and getActivity must be non-null at that
   * point or checkNotNull throws. The model is scoped to the activity, so fragments of one
   * activity that ask with the same key and class share a single instance. NONE means no locking,
   * so read it from one thread.
   */
  public final <T extends ViewModel> Lazy<T> activityViewModel(final String key, final Class<T> clazz) {
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(clazz, "clazz");
    final class ActivityViewModelProvider extends Lambda<T> implements Function0<T> {
      ActivityViewModelProvider() {
        super(0);
      }

      public final T invoke() {
        FragmentActivity activity = KtFragment.this.getActivity();
        Intrinsics.checkNotNull(activity);
        return ViewModelProviders.of(activity, ViewModelFactory.INSTANCE).get(key, clazz);
      }
    }
    return LazyKt.lazy(LazyThreadSafetyMode.NONE, new ActivityViewModelProvider());
  }

  @Override public void showConfirmDialog(int titleRes, int messageRes) {
    BaseActivity host = getHostActivity();
    if (host != null) {
      // Uses the same host lookup as the three-argument overload but passes null where that one
      // passes a listener.
      BaseActivity.showConfirmDialog(host, titleRes, messageRes, null, 4, null);
    }
  }

  /**
   * When there is no BaseActivity host, nothing is shown and the listener never fires.
   */
  public final void showConfirmDialog(int titleRes, int messageRes, Function1<? super Boolean, Unit> clickListener) {
    Intrinsics.checkNotNullParameter(clickListener, "clickListener");
    BaseActivity host = getHostActivity();
    if (host != null) {
      host.showConfirmDialog(titleRes, messageRes, clickListener);
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    Intrinsics.checkNotNullParameter(permissions, "permissions");
    Intrinsics.checkNotNullParameter(grantResults, "grantResults");
    // A true result means the request was handled and Fragment's own handler is skipped; false
    // falls through to super.
    if (!handlePermissionResult(requestCode, permissions, grantResults)) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  public void runDelayed(long delayMs, Function0<Unit> block) {
    Intrinsics.checkNotNullParameter(block, "block");
    DelayedRunner.Defaults.runDelayed(this, delayMs, block);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    // onInitViews runs first so that overrides of onInitData and onInitListeners can use the views
    // it has set up.
    onInitViews();
    onInitData();
    onInitListeners();
  }

  protected void onInitViews() {
  }

  protected void onPreInflate() {
  }

  public final void setupEditText(EditText editText) {
    Intrinsics.checkNotNullParameter(editText, "editText");
    BaseActivity host = getHostActivity();
    // Without a host the EditText is left untouched; hideKeyboard likewise does nothing then.
    if (host != null) {
      host.setupEditText(editText);
    }
  }

  public final void hideKeyboard() {
    BaseActivity host = getHostActivity();
    if (host != null) {
      host.hideKeyboard();
    }
  }

  public void requestPermissionWithRationale(Permissions.Permission permission, int titleRes, int subTitleRes, Function0<Unit> block) {
    Intrinsics.checkNotNullParameter(permission, "permission");
    Intrinsics.checkNotNullParameter(block, "block");
    PermissionHandler.Defaults.requestPermissionWithRationale(this, permission, titleRes, subTitleRes, block);
  }

  /**
   * The callback is dropped if isAdded() is false when the rationale flow completes.
   */
  public final void requestStoragePermission(final Function0<Unit> callback) {
    Intrinsics.checkNotNullParameter(callback, "callback");
    final class StorageRationale extends Lambda<Unit> implements Function0<Unit> {
      StorageRationale() {
        super(0);
      }

      public final void runIfAttached() {
        // The rationale flow can finish after the fragment has been removed; checking isAdded
        // keeps the callback from running without an activity.
        if (KtFragment.this.isAdded()) {
          callback.invoke();
        }
      }

      public Unit invoke() {
        runIfAttached();
        return Unit.INSTANCE;
      }
    }
    requestPermissionWithRationale(Permissions.Permission.EXTERNAL_STORAGE, R.string.main_rationale_storage_title, R.string.main_rationale_storage, new StorageRationale());
  }

  @Override public void logError(String tag, String text, Throwable error) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(text, "text");
    Intrinsics.checkNotNullParameter(error, "e");
    // Like the other log and message methods below, this only forwards to the interface's Defaults
    // helper with this fragment as receiver.
    Logger.Defaults.logError(this, tag, text, error);
  }

  public final void showListSheet(List<String> data, final Function3<? super Sheet, ? super Integer, ? super String, Unit> listener) {
    Intrinsics.checkNotNullParameter(data, "data");
    Intrinsics.checkNotNullParameter(listener, "listener");
    BaseActivity host = getHostActivity();
    if (host != null) {
      final class SheetListener extends Lambda<Unit> implements Function3<Sheet, Integer, String, Unit> {
        SheetListener() {
          super(3);
        }

        /**
         * Selections arriving while isAdded() is false are discarded, as with the storage callback.
         */
        public final void onSheetItemSelected(Sheet sheet, int position, String text) {
          Intrinsics.checkNotNullParameter(sheet, "sheet");
          Intrinsics.checkNotNullParameter(text, "text");
          if (KtFragment.this.isAdded()) {
            listener.invoke(sheet, position, text);
          }
        }

        public Unit invoke(Sheet sheet, Integer position, String text) {
          // position arrives boxed and is unboxed here, so a null Integer would throw before the
          // isAdded check.
          onSheetItemSelected(sheet, position.intValue(), text);
          return Unit.INSTANCE;
        }
      }
      // Without a host the sheet is never shown and listener is never called.
      host.showListSheet(data, new SheetListener());
    }
  }

  @Override public boolean hasPermission(Permissions.Permission permission) {
    Intrinsics.checkNotNullParameter(permission, "permission");
    return PermissionHandler.Defaults.hasPermission(this, permission);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clearing after super keeps entries from the destroyed view hierarchy out of the next one,
    // since the fragment instance can outlive its view.
    clearViewCache();
  }

  protected final <T> Lazy<T> lazyInit(Function0<? extends T> initializer) {
    Intrinsics.checkNotNullParameter(initializer, "initializer");
    // LazyThreadSafetyMode.NONE skips synchronization, so the result is only dependable when first
    // read from a single thread.
    return LazyKt.lazy(LazyThreadSafetyMode.NONE, initializer);
  }

  public final <T extends ViewModel> Lazy<T> hostViewModel(final String key, final Class<T> clazz) {
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(clazz, "clazz");
    final class HostViewModelProvider extends Lambda<T> implements Function0<T> {
      HostViewModelProvider() {
        super(0);
      }

      public final T invoke() {
        // Scoped to this fragment rather than its activity, so the model lives as long as the
        // fragment and is not shared with sibling fragments; no attachment check is made.
        return ViewModelProviders.of(KtFragment.this, ViewModelFactory.INSTANCE).get(key, clazz);
      }
    }
    return LazyKt.lazy(LazyThreadSafetyMode.NONE, new HostViewModelProvider());
  }

  public void logMessage(String text) {
    Intrinsics.checkNotNullParameter(text, "text");
    Logger.Defaults.logMessage(this, text);
  }

  @Override public void logMessage(String tag, String text) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(text, "text");
    Logger.Defaults.logMessage(this, tag, text);
  }

  public boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    Intrinsics.checkNotNullParameter(permissions, "permissions");
    Intrinsics.checkNotNullParameter(grantResults, "grantResults");
    return PermissionHandler.Defaults.handlePermissionResult(this, requestCode, permissions, grantResults);
  }

  public final View.OnClickListener createClickListener(Function0<Unit> onClick) {
    Intrinsics.checkNotNullParameter(onClick, "onClick");
    // Each call creates a listener with its own lastClickTime starting at 0, so the first click
    // always passes and throttling is per listener. Example: with clicks at t, t+500 and t+1200 ms
    // and a fast callback, the callback runs at t and t+1200. The gap must exceed 1000 ms and is
    // measured from when the previous callback returned.
    return new DebouncedClickListener(onClick);
  }

  public void logWarning(String text) {
    Intrinsics.checkNotNullParameter(text, "text");
    Logger.Defaults.logWarning(this, text);
  }

  @Override public void logInfo(String tag, String text) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(text, "text");
    Logger.Defaults.logInfo(this, tag, text);
  }

  public void showToast(String message) {
    Intrinsics.checkNotNullParameter(message, "message");
    UiMessenger.Defaults.showToast(this, message);
  }

  @Override public void logWarning(String tag, String text) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(text, "text");
    Logger.Defaults.logWarning(this, tag, text);
  }

  public int resolveColor(int colorRes) {
    return UiMessenger.Defaults.resolveColor(this, colorRes);
  }

  @Override public Map<Integer, PermissionHandler.Request> getRequests() {
    // With a host, the fragment shares the activity's request map, so requests stored through
    // either are visible to both. Otherwise each call returns a new empty LinkedHashMap, and
    // entries added to it are not kept between calls.
    BaseActivity host = getHostActivity();
    Map<Integer, PermissionHandler.Request> requests;
    if (host != null) {
      requests = host.getRequests();
      if (requests != null) {
        return requests;
      }
    }
    return new LinkedHashMap();
  }

  public void showMessageRes(int messageRes) {
    UiMessenger.Defaults.showMessageRes(this, messageRes);
  }

  @Override public boolean isLogEnabled() {
    return Logger.Defaults.isLogEnabled(this);
  }

  @Override public Context requireHostContext() {
    FragmentActivity activity = getActivity();
    // Throws when the fragment is not attached to an activity.
    Intrinsics.checkNotNull(activity);
    return activity;
  }

  @Override public Bundle getBundle() {
    // Null when no arguments were set.
    return getArguments();
  }

  @Override public FragmentActivity requireHostActivity() {
    // Returns getActivity() as is, so it is null before attach and after detach, unlike
    // requireHostContext.
    return getActivity();
  }

  public void clearViewCache() {
    HashMap viewCache = this.viewCache;
    // A null cache is skipped, so calling this before any cache exists does nothing.
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  private final Lazy tagLazy;

  @Override public String getTagName() {
    // The name is computed on the first call from the runtime class and then reused; a subclass
    // named MainFragment gets MainFragment, while an anonymous subclass gets an empty string, as
    // getSimpleName gives.
    return (String) tagLazy.getValue();
  }

  public KtFragment(final int layoutId) {
    this.layoutId = layoutId;
    final class TagName extends Lambda<String> implements Function0<String> {
      TagName() {
        super(0);
      }

      public final String invoke() {
        // Java equivalent of getSimpleName();
        String simpleName = KtFragment.this.getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
        return simpleName;
      }
    }
    this.tagLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new TagName());
  }

  /**
   * False when there is no BaseActivity host.
   */
  public final boolean isHostCheckEnabled() {
    BaseActivity host = getHostActivity();
    if (host != null) {
      return host.isCheckEnabled();
    }
    return false;
  }

  /**
   * Returns null instead of Unit.INSTANCE when no BaseActivity host exists, so callers can tell
   * the two cases apart.
   */
  public final Unit clearHostState() {
    BaseActivity host = getHostActivity();
    if (host != null) {
      host.clearState();
      return Unit.INSTANCE;
    }
    return null;
  }

  public final Unit dispatchHostAction() {
    BaseActivity host = getHostActivity();
    if (host != null) {
      // Follows clearHostState: it returns Unit after the host call and null when there is no
      // host.
      host.dispatchAction();
      return Unit.INSTANCE;
    }
    return null;
  }

  public final void refreshHost() {
    BaseActivity host = getHostActivity();
    if (host != null) {
      // Nothing is returned, so callers cannot tell whether a host existed; the same holds for
      // resetHost.
      host.refresh();
    }
  }

  public final void resetHost() {
    BaseActivity host = getHostActivity();
    if (host != null) {
      host.reset();
    }
  }
}
