/*
 * Drives a menu screen with several buttons. It restyles the remove-ad entry from the premium
 * status and sends each button to a host callback, an activity launch or the billing page. Every
 * action that runs then asks the host to close the menu after a delay. The host is captured in
 * onAttach only when the attaching context implements MenuActionListener. Without it, the folder
 * action and its close request never happen. Views are looked up once and kept in a per-fragment
 * cache, which is emptied when the view is destroyed, so later lookups resolve against the new
 * view.
 */
package com.miretix.app.litpdf.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.core.AppCore;
import app.core.BillingGateway;
import app.ui.res.ViewIds;
import app.store.AppPrefs;

import com.miretix.app.base.KtFragment;
import com.miretix.app.com.reside.AboutActivity;
import com.miretix.app.com.reside.FeedbackActivity;
import com.miretix.app.pdf2img.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class MenuFragment extends KtFragment {

    private MenuActionListener listener;

    public MenuFragment() { super(R.layout.fragment_menu); }

    @Override
    protected void onInitData() {
        // Observing with the fragment as owner ties the updates to its lifecycle.
        // areEqual(premium, true) treats both null and false as not premium.
        AppCore.instance.getBilling().getPremiumLiveData().observe(this, premium -> {
            if (Intrinsics.areEqual(premium, true)) {
                ((ImageView) findCachedView(ViewIds.imageRemoveAd)).setImageResource(R.drawable.svg_no_ad);
                TextView textRemoveAd = (TextView) findCachedView(ViewIds.textRemoveAd);
                textRemoveAd.setText("Premium Edition");
                ((TextView) findCachedView(ViewIds.textRemoveAd)).setTextColor(0xFF00BCD4);
            } else {
                ((ImageView) findCachedView(ViewIds.imageRemoveAd)).setImageResource(R.drawable.svg_has_ad);
                TextView textRemoveAd = (TextView) findCachedView(ViewIds.textRemoveAd);
                textRemoveAd.setText("Remove Ad");
            }
        });
    }

    /**
     * The empty handler on mainLayout lets the menu body take its own clicks without doing
     * anything. Every other button ends with postDelayedHide.
     */
    @Override
    protected void onInitListeners() {
        ((LinearLayout) findCachedView(ViewIds.mainLayout)).setOnClickListener(v -> { });
        ((FrameLayout) findCachedView(ViewIds.btnFolder)).setOnClickListener(v -> requestStoragePermission(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Read into a local because the field stays null when the host does not implement
                // the interface. In that case neither the folder callback nor the delayed close
                // runs.
                MenuActionListener listener = MenuFragment.this.listener;
                if (listener != null) {
                    listener.onFolderSelected();
                    postDelayedHide();
                }
                return Unit.INSTANCE;
            }
        }));
        ((FrameLayout) findCachedView(ViewIds.btnAbout)).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            // Throws if the fragment is no longer attached, instead of building an Intent with a
            // null context.
            Intrinsics.checkNotNull(activity);
            startActivity(new Intent(activity, AboutActivity.class));
            postDelayedHide();
        });
        ((FrameLayout) findCachedView(ViewIds.btnFeedback)).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            startActivity(new Intent(activity, FeedbackActivity.class));
            postDelayedHide();
        });
        ((FrameLayout) findCachedView(ViewIds.btnSetting)).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            startActivity(new Intent(activity, SettingActivity.class));
            postDelayedHide();
        });
        ((FrameLayout) findCachedView(ViewIds.btnRemoveAd)).setOnClickListener(v -> {
            BillingGateway billing = AppCore.instance.getBilling();
            FragmentActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            billing.showBillingPage(activity);
            // Setting this flag makes onResume hide the red point from then on.
            AppPrefs.INSTANCE.setHasRemoveAdPageShow(true);
            postDelayedHide();
        });
    }

    @Override
    public void onAttach(Context context) {
        // A context that is not a MenuActionListener leaves listener null, so every callback is
        // skipped.
        if (context instanceof MenuActionListener) {
            listener = (MenuActionListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache(); // 取消 View 的使用, 不在内存中缓存无用 View.
    }

    @Override
    public void onResume() {
        super.onResume();
        View viewRedPoint = findCachedView(ViewIds.viewRedPoint);
        // The red point stays visible until the remove-ad button has set the flag. It is rechecked
        // on each resume, so it disappears after returning from the billing page.
        viewRedPoint.setVisibility(AppPrefs.INSTANCE.getHasRemoveAdPageShow() ? View.GONE : View.VISIBLE);
    }

    /**
     * Defers the close request by passing 500 to runDelayed. The listener is read again when the
     * delayed block runs.
     */
    private void postDelayedHide() {
        runDelayed(500L, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                notifyDismiss();
                return Unit.INSTANCE;
            }
        });
    }

    private void notifyDismiss() {
        MenuActionListener listener = this.listener;
        if (listener != null) {
            listener.onMenuClosed();
        }
    }

    /**
     * Maps view ids to found views. A lookup that found null also stores null, and because get
     * then returns null, the next call looks it up again.
     */
    private HashMap viewCache;

    /**
     * Returns null without caching while the fragment has no view, for example after
     * onDestroyView.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Empties the map rather than dropping it, so the next findCachedView refills it from the
     * current view.
     */
    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
