/*
 * Shows the activity's PhotoGroupModel as a three-column grid. Taps go back to the model, and the
 * model's list, select mode and checked set are each pushed into the adapter as they change. The
 * adapter is built in onInitViews before onInitData's observers use it.
 */
package com.miretix.app.photo.grid;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miretix.app.base.KtFragment;
import com.miretix.app.pdf2img.R;
import com.miretix.app.photo.grid.adapter.PhotoGroupAdapter;
import com.miretix.app.photo.grid.model.PhotoGroupModel;

import kotlin.Lazy;

/**
 * The grid of the screen's photos. A tap goes to PhotoGroupModel.clickPhoto.
 */
public final class PhotoGroupFragment extends KtFragment {
    private static final int SPAN_COUNT = 3;

    /**
     * Activity-scoped under the key PhotoGridActivity uses, so the fragment and the screen share
     * one model.
     */
    private final Lazy<PhotoGroupModel> groupModel = activityViewModel("TAG_GROUP_MODEL", PhotoGroupModel.class);
    private PhotoGroupAdapter adapter;

    public PhotoGroupFragment() {
        super(R.layout.fragment_photo_group);
    }

    private PhotoGroupModel getGroupModel() {
        return groupModel.getValue();
    }

    @Override
    protected void onInitViews() {
        RecyclerView recycleView = requireView().findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new GridLayoutManager(requireContext(), SPAN_COUNT));
        // The fragment only forwards the tap; the model decides whether the tap checks the photo
        // or opens it.
        adapter = new PhotoGroupAdapter(requireContext(), path -> getGroupModel().clickPhoto(path));
        recycleView.setAdapter(adapter);
    }

    @Override
    protected void onInitData() {
        getGroupModel().getPhotoList().observe(getViewLifecycleOwner(), photos -> adapter.setPhotos(photos));
        // A null mode counts as off.
        getGroupModel().getSelectMode().observe(getViewLifecycleOwner(), mode -> adapter.setSelectMode(Boolean.TRUE.equals(mode)));
        getGroupModel().getSelection().observe(getViewLifecycleOwner(), checked -> adapter.setChecked(checked));
    }
}
