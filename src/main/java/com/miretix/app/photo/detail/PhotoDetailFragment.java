/*
 * Shows the activity-scoped PhotoDetailViewModel's photos in a ViewPager, one page each, and keeps
 * the pager, the counter and the info fields in step with the model's current index. The model's
 * photo list feeds the adapter, and its current index drives showPhoto. A swipe reports the page
 * back through selectPhoto, which changes the index and calls showPhoto again. That second call
 * finds the pager already on the page and only refreshes the texts.
 */
package com.miretix.app.photo.detail;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.miretix.app.base.KtFragment;
import com.miretix.app.pdf2img.R;
import com.miretix.app.photo.detail.adapter.PhotoPagerAdapter;
import com.miretix.app.photo.detail.model.PhotoDetailViewModel;

import java.util.List;

import app.image.model.PhotoDetail;
import app.image.ui.PhotoInfoFormatter;
import kotlin.Lazy;

/**
 * One photo of the list at a time, with its path, size, resolution and date. Swiping or the
 * previous / next buttons move through the list.
 */
public final class PhotoDetailFragment extends KtFragment {
    /**
     * Passed as both the width and the height limit to the pager adapter's decodeSampled calls.
     */
    private static final int MAX_PHOTO_SIZE = 2048;

    /**
     * Uses the same key as the grid activity's detail model, so both read one state.
     */
    private final Lazy<PhotoDetailViewModel> detailModel = activityViewModel("PhotoDetailModel", PhotoDetailViewModel.class);
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;

    public PhotoDetailFragment() {
        super(R.layout.fragment_photo_detail);
    }

    private PhotoDetailViewModel getDetailModel() {
        return detailModel.getValue();
    }

    @Override
    protected void onInitViews() {
        viewPager = requireView().findViewById(R.id.viewPager);
        pagerAdapter = new PhotoPagerAdapter(MAX_PHOTO_SIZE);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onInitData() {
        getDetailModel().getPhotos().observe(getViewLifecycleOwner(), photos -> pagerAdapter.setPhotos(photos));
        getDetailModel().getCurrentIndex().observe(getViewLifecycleOwner(), index -> showPhoto(index));
    }

    @Override
    protected void onInitListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                List<String> photos = getDetailModel().currentPhotos();
                // Skips positions outside the model's current list, so a pager still holding an
                // older, longer list cannot index past it.
                if (position < photos.size()) {
                    getDetailModel().selectPhoto(photos.get(position));
                }
            }
        });
        // ViewPager clamps the target item to the page range, so pressing left on the first page
        // stays on that page.
        requireView().findViewById(R.id.btnLeft).setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1));
        requireView().findViewById(R.id.btnRight).setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1));
    }

    private void showPhoto(int index) {
        List<String> photos = getDetailModel().currentPhotos();
        // An index outside the list, such as -1 or an old index after the list shrank, changes
        // nothing on screen.
        if (index < 0 || index >= photos.size()) {
            return;
        }
        // The pager moves only when it is on another page, so a swipe-driven update does not set
        // the page again. Model-driven jumps are not animated.
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        }
        View root = requireView();
        ((TextView) root.findViewById(R.id.textCount)).setText((index + 1) + " / " + photos.size());
        PhotoDetail info = PhotoInfoFormatter.shared.readInfo(photos.get(index));
        PhotoInfoFormatter.shared.bindAll(root.findViewById(R.id.imageLocation), root.findViewById(R.id.imageSize),
                root.findViewById(R.id.imageResolution), root.findViewById(R.id.imageDate), info);
    }
}
