/*
 * Gives every screen a fixed setup order and shared helpers. onCreate sets the layout id passed to
 * the constructor before any hook runs, so every hook can find views. The activity holds one
 * replaceable message dialog and one reusable loading dialog, and closes both in onDestroy. It
 * implements PermissionHandler and Logger by passing itself to their Defaults helpers and exposing
 * the requests map. Fragments reach the view-model, extra, dialog and keyboard helpers through the
 * public methods.
 */
package com.miretix.app.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.miretix.app.pdf2img.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function3;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.properties.ReadOnlyProperty;
import lib.common.app.log.Logger;
import lib.common.app.permission.PermissionHandler;
import lib.common.app.permission.Permissions;
import lib.common.app.widget.sheet.Sheet;

/**
 * Base of the app's activities. onCreate sets the layout and then runs the hooks initViews,
 * observeData and handleIncomingIntent, in that order. It also keeps the dialogs, the loading
 * indicator, the keyboard and the storage permission requests of the activity and its fragments.
 */
public abstract class BaseActivity extends FragmentActivity implements PermissionHandler, Logger {

    private final int layoutRes;

    /**
     * Keyed by Integer and returned as this same instance from getRequests; LinkedHashMap keeps
     * the entries in insertion order.
     */
    private final Map<Integer, PermissionHandler.Request> requests = new LinkedHashMap<>();

    /**
     * The error, confirm or custom dialog on screen; only one at a time.
     */
    private AlertDialog dialog;

    /**
     * Built on the first showLoading and reused afterwards.
     */
    private AlertDialog loadingDialog;

    public BaseActivity(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        // initViews runs first, so the observers set up in observeData can update views that
        // already exist.
        initViews();
        observeData();
        handleIncomingIntent();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed here, so neither stays open once the activity is destroyed.
        dismissDialog();
        hideLoading();
        super.onDestroy();
    }

    protected void initViews() {
    }

    protected void observeData() {
    }

    protected void handleIncomingIntent() {
    }

    /**
     * Activity scope: fragments asking with the same key and class get the same model. Nothing is
     * created before the first getValue().
     */
    public <T extends ViewModel> Lazy<T> lazyViewModel(final String key, final Class<T> modelClass) {
        // The activity is the ViewModelProvider owner, so the model is tied to the activity rather
        // than to a fragment. NONE mode adds no locking, so the value must not be first read from
        // several threads at once.
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> new ViewModelProvider(this, ViewModelFactory.INSTANCE).get(key, modelClass));
    }

    /**
     * Reads the launch intent's extra under key on each access; defaultValue when it is absent.
     */
    @SuppressWarnings("unchecked")
    public <T> ReadOnlyProperty<Object, T> extraDelegate(final String key, final T defaultValue) {
        return (thisRef, property) -> {
            Bundle extras = getIntent().getExtras();
            // containsKey tells an absent extra from one stored as null: an extra put as null
            // returns null, not defaultValue. The cast is unchecked, so a value of another type
            // fails only where the caller uses it.
            if (extras == null || !extras.containsKey(key)) {
                return defaultValue;
            }
            return (T) extras.get(key);
        };
    }

    /**
     * Reads the launch intent's extra under key on each access; null when it is absent.
     */
    @SuppressWarnings("unchecked")
    public <T> ReadOnlyProperty<Object, T> intentExtra(final String key) {
        return (thisRef, property) -> {
            Bundle extras = getIntent().getExtras();
            // Unlike extraDelegate there is no default, so an absent key and a null value both
            // read as null.
            return extras == null ? null : (T) extras.get(key);
        };
    }

    public <T> Lazy<T> lazyValue(Function0<? extends T> initializer) {
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, initializer);
    }

    public void showToast(int messageRes) {
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A spinner in a dialog that the user cannot cancel; stays until hideLoading.
     */
    public void showLoading() {
        // Reusing one dialog and checking isShowing means repeated calls show a single spinner,
        // not a stack of them.
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(this)
                    .setView(new ProgressBar(this))
                    .setCancelable(false)
                    .create();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * onDismiss runs however the dialog goes away: the OK button or Back.
     */
    public void showErrorDialog(int titleRes, int messageRes, final Function0<Unit> onDismiss) {
        dismissDialog();
        // The OK button has no listener of its own and just dismisses. onDismiss also runs when
        // dismissDialog, or a newer dialog, closes this one.
        dialog = new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(d -> onDismiss.invoke())
                .show();
    }

    /**
     * The listener gets true for OK and false for Cancel or Back.
     */
    public void showConfirmDialog(int titleRes, int messageRes, final Function1<? super Boolean, Unit> listener) {
        dismissDialog();
        // Back reaches the listener through the cancel listener. dismissDialog, or a newer dialog,
        // closes this one without calling the listener at all.
        dialog = new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.invoke(true))
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.invoke(false))
                .setOnCancelListener(d -> listener.invoke(false))
                .show();
    }

    /**
     * Default-argument form of showConfirmDialog: bit 4 of mask leaves out the listener.
     */
    public static void showConfirmDialog(BaseActivity host, int titleRes, int messageRes, Function1<? super Boolean, Unit> listener, int mask, Object marker) {
        // Example: mask 4 swaps the given listener for one that ignores the answer; marker is not
        // read.
        if ((mask & 4) != 0) {
            listener = ok -> Unit.INSTANCE;
        }
        host.showConfirmDialog(titleRes, messageRes, listener);
    }

    /**
     * Shows view under the title, with the message when messageRes is not 0. The listener gets the
     * dialog and true for OK, false for Cancel.
     */
    public void showCustomDialog(View view, int titleRes, int messageRes, final Function2<? super DialogInterface, ? super Boolean, Unit> listener) {
        dismissDialog();
        // No cancel listener is set, so Back closes this dialog without calling the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.invoke(d, true))
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.invoke(d, false));
        if (messageRes != 0) {
            builder.setMessage(messageRes);
        }
        dialog = builder.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the user has already closed the dialog.
        dialog = null;
    }

    /**
     * Runs block once storage access is granted, asking for it first when needed.
     */
    public void requestStoragePermission(Function0<Unit> block) {
        // PermissionHandler.Defaults does the checking and prompting, with this activity as
        // handler and the main_rationale_storage strings as the rationale.
        PermissionHandler.Defaults.requestPermissionWithRationale(this, Permissions.Permission.EXTERNAL_STORAGE,
                R.string.main_rationale_storage_title, R.string.main_rationale_storage, block);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that the permission helper does not claim go on to the platform's normal
        // handling.
        if (!PermissionHandler.Defaults.handlePermissionResult(this, requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean hasPermission(Permissions.Permission permission) {
        return PermissionHandler.Defaults.hasPermission(this, permission);
    }

    @Override
    public Map<Integer, PermissionHandler.Request> getRequests() {
        return requests;
    }

    @Override
    public FragmentActivity requireHostActivity() {
        return this;
    }

    @Override
    public Context requireHostContext() {
        return this;
    }

    /**
     * The id of the destination shown by the NavHostFragment with that container id; 0 when there is
     * none.
     */
    public int currentDestinationId(int navHostId) {
        // 0 means no destination: it is returned when the container holds no NavHostFragment or
        // its controller has no current destination.
        Fragment fragment = getSupportFragmentManager().findFragmentById(navHostId);
        if (!(fragment instanceof NavHostFragment)) {
            return 0;
        }
        NavDestination destination = ((NavHostFragment) fragment).getNavController().getCurrentDestination();
        return destination == null ? 0 : destination.getId();
    }

    @Override
    public String getTagName() {
        // Uses the runtime class name, so log lines carry the subclass's name rather than
        // BaseActivity.
        return getClass().getSimpleName();
    }

    public void logInfo(String text) {
        Logger.Defaults.logInfo(this, getTagName(), text);
    }

    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    public void setupEditText(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        View focused = getCurrentFocus();
        // With nothing focused, the decor view's token is used, so the keyboard can still be
        // hidden.
        View view = focused != null ? focused : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showListSheet(List<String> items, Function3<? super Sheet, ? super Integer, ? super String, Unit> listener) {
        // The Sheet gets the listener directly; this activity keeps no reference to the sheet.
        new Sheet(this, items, listener).show();
    }

    /**
     * Hooks that fragments reach through KtFragment; subclasses override the ones they use.
     */
    public boolean isCheckEnabled() {
        return false;
    }

    public void clearState() {
    }

    public void dispatchAction() {
    }

    public void refresh() {
    }

    public void reset() {
    }
}
