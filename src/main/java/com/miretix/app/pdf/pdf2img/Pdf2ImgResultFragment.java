/*
 * Shows the outcome of a PDF-to-image conversion. It reads the task result from the view model,
 * shows counts of succeeded, failed and skipped pages, and opens a photo grid of the output pages
 * when tapped. onInitViews fills in the counts, sets up the rating item and a native ad, then
 * registers a back handler that shows an exit ad, a rating dialog, or relaunches the main screen
 * and finishes. Every view lookup goes through findCachedViewById, and its cache is emptied in
 * onDestroyView so a recreated view never gets stale references.
 */
package com.miretix.app.pdf.pdf2img;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;

import com.galbevel.app.ads.AdHelper;
import com.galbevel.app.ads.SmallNativeAdView;
import com.galbevel.app.rate.RateQualityView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.miretix.app.ad.widget.ExpansionLayout;
import com.miretix.app.base.AppPreferences;
import com.miretix.app.base.KtFragment;
import com.miretix.app.com.reside.FeedbackActivity;
import com.miretix.app.pdf.pdf2img.model.Pdf2ImgModel;
import com.miretix.app.pdf.pdf2img.result.PageResult;
import com.miretix.app.pdf.pdf2img.result.Pdf2ImgResult;
import com.miretix.app.pdf2img.R;
import com.miretix.app.photo.grid.PhotoGridActivity;
import com.miretix.app.photo.widget.ResultPhotoListView;

import app.core.AppCore;
import app.core.RateManager;
import app.ui.res.ViewIds;
import app.book.source.MainLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.Unit;

public final class Pdf2ImgResultFragment extends KtFragment {
    /**
     * Maps view ids to views found under the current root view; created on first lookup and
     * emptied when the view is destroyed.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Resolved on the first getViewModel call through getValue, then reused for the fragment's
     * lifetime.
     */
    private final Lazy<Pdf2ImgModel> viewModel = activityViewModel("Pdf2ImgModel", Pdf2ImgModel.class);

    public Pdf2ImgResultFragment() {
        super(R.layout.fragment_pdf2img_result);
    }

    /**
     * Does nothing once the fragment is detached and getActivity returns null; otherwise launches
     * the main screen before finishing this activity.
     */
    private void closeActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            MainLauncher.shared.launch(activity);
            activity.finish();
        }
    }

    private Pdf2ImgModel getViewModel() {
        return viewModel.getValue();
    }

    /**
     * A cached ad is shown at once with expand(false); without one, the ad area is hidden and
     * collapsed, a load is requested, and the area is shown with expand(true) when the load
     * completes.
     */
    private void showNativeAd() {
        UnifiedNativeAd ad = AdHelper.INSTANCE.getCachedNativeAd();
        if (ad != null) {
            logMessage("has native ad cache and show");
            ((ExpansionLayout) findCachedViewById(ViewIds.adLayout)).setVisibility(View.VISIBLE);
            ((ExpansionLayout) findCachedViewById(ViewIds.adLayout)).expand(false);
            ((SmallNativeAdView) findCachedViewById(ViewIds.nativeAdView)).setAd(ad);
        } else {
            logMessage("no native ad cache, load");
            ((ExpansionLayout) findCachedViewById(ViewIds.adLayout)).setVisibility(View.GONE);
            ((ExpansionLayout) findCachedViewById(ViewIds.adLayout)).collapse(false);
            // Throws if the fragment is detached; this runs from onInitViews, while an activity is
            // attached.
            FragmentActivity activity = Objects.requireNonNull(getActivity());
            AdHelper.INSTANCE.loadNativeAd(activity, (loaded, loadedAd) -> {
                // The load callback runs after bindViews has returned, so the views are updated
                // only while isAdded() holds.
                if (isAdded()) {
                    logMessage("native ad loaded, show");
                    ((ExpansionLayout) findCachedViewById(ViewIds.adLayout)).setVisibility(View.VISIBLE);
                    ((ExpansionLayout) findCachedViewById(ViewIds.adLayout)).expand(true);
                    ((SmallNativeAdView) findCachedViewById(ViewIds.nativeAdView)).setAd(loadedAd);
                }
                return Unit.INSTANCE;
            });
        }
    }

    private void setupQualityItem() {
        View qualityItem = findCachedViewById(ViewIds.qualityItem);
        int visibility;
        // Showing the item also tells the rate manager it was shown, so that call happens only
        // when rating is enabled.
        if (AppCore.instance.getRateManager().isRateEnabled()) {
            AppCore.instance.getRateManager().markQualityItemShow();
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        qualityItem.setVisibility(visibility);
        ((RateQualityView) findCachedViewById(ViewIds.qualityItem)).setFeedbackClick(() -> {
            // The feedback tap opens FeedbackActivity from the hosting activity.
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
            return Unit.INSTANCE;
        });
    }

    /**
     * Leaves all views untouched if no result has been posted yet.
     */
    private void bindTaskResult() {
        Pdf2ImgResult taskResult = getViewModel().getTaskResultData().getValue();
        if (taskResult == null) {
            return;
        }
        // Counts results produced, not pages requested.
        int numTotal = taskResult.getResults().size();
        List<PageResult> successResults = new ArrayList<>();
        for (PageResult pageResult : taskResult.getResults()) {
            if (pageResult.isSuccess()) {
                successResults.add(pageResult);
            }
        }
        int numSuccess = successResults.size();
        int numError = numTotal - numSuccess;
        // Requested pages with no result are counted as skipped; for example 10 requested pages
        // and 8 results, 6 of them successful, give success 6, error 2 and skip 2.
        int numSkip = taskResult.getTaskData().getPages().size() - numTotal;
        ((TextView) findCachedViewById(ViewIds.textFile)).setText(taskResult.getTaskData().getPdfFile());
        ((TextView) findCachedViewById(ViewIds.textSuccessNum)).setText(String.valueOf(numSuccess));
        ((TextView) findCachedViewById(ViewIds.textSkipNum)).setText(String.valueOf(numSkip));
        ((TextView) findCachedViewById(ViewIds.textErrorNum)).setText(String.valueOf(numError));
        ((TextView) findCachedViewById(ViewIds.textPath)).setText(AppPreferences.folderPaths.getAppInstance().getPdf2ImgResultPath());
        ((LinearLayout) findCachedViewById(ViewIds.totalLayout)).setOnClickListener(view -> openPhotoGrid());
    }

    /**
     * Passes the view model's current page paths, so pages removed in onResume are not shown in
     * the grid.
     */
    private void openPhotoGrid() {
        List<String> pagePaths = getViewModel().getPagePaths();
        FragmentActivity activity = Objects.requireNonNull(getActivity());
        PhotoGridActivity.Companion.launch(activity, pagePaths, "Result");
    }

    @Override
    protected void onInitData() {
        // The observer is bound to the fragment's lifecycle, and it refills the detail list from
        // the view model's page paths each time the task result changes.
        getViewModel().getTaskResultData().observe(this, result ->
                ((ResultPhotoListView) findCachedViewById(ViewIds.detailView))
                        .setPhotos(getViewModel().getPagePaths()));
    }

    @Override
    protected void onInitViews() {
        ((ImageView) findCachedViewById(ViewIds.btnPhoto)).setOnClickListener(view -> openPhotoGrid());
        bindTaskResult();
        setupQualityItem();
        showNativeAd();
        final RateManager rateManager = AppCore.instance.getRateManager();
        // Counts a visit under the key "result", the same key the back handler passes to
        // shouldShowRate.
        rateManager.incRateHitTime("result");
        ComponentActivity activity = requireActivity();
        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        activity.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // An exit ad closes the screen itself; otherwise ask for a rating or close
                boolean adShown = AdHelper.INSTANCE.showAd(() -> {
                    closeActivity();
                    return Unit.INSTANCE;
                });
                FragmentActivity fragmentActivity = getActivity();
                // A shown ad closes the screen through its own callback, so nothing more happens
                // here in that case.
                if (!adShown && fragmentActivity != null) {
                    if (rateManager.shouldShowRate(fragmentActivity, "result")) {
                        rateManager.showRateDialog(fragmentActivity, "result");
                    } else {
                        closeActivity();
                    }
                }
            }
        });
        AdHelper.INSTANCE.preload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the photo grid or feedback screen opened
        // from here.
        getViewModel().removeMissingPages();
    }

    /**
     * Returns null before the view exists or after it is gone. A null lookup result is stored, but
     * it reads back as a miss, so absent ids are searched again on each call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // Clears without dropping the map, so a later lookup refills it from the new root view.
        HashMap<Integer, View> viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
