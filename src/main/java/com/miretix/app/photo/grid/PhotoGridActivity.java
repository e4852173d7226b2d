/*
 * Shows a titled grid of file paths taken from the intent, with select, share and delete, and
 * opens a photo's detail in a second nav host. The paths go into the shared PhotoGroupModel once.
 * The model's list, select mode and clicked-photo event then decide which grid page shows, which
 * buttons appear and when the detail opens. Deletion runs through DeleteFilesModel. When its state
 * stops running, the activity prunes the vanished paths from the model and ends select mode.
 */
package com.miretix.app.photo.grid;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.navigation.Navigation;

import com.miretix.android.ui.widget.Topbar;
import com.miretix.app.base.LayoutActivityBase;
import com.miretix.app.com.utils.ShareUtils;
import com.miretix.app.pdf2img.R;
import com.miretix.app.photo.detail.model.PhotoDetailViewModel;
import com.miretix.app.photo.grid.model.PhotoGroupModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.common.ui.files.delete.DeleteFilesModel;
import app.common.ui.page.PageTitleOwner;
import kotlin.Lazy;
import kotlin.Unit;

/**
 * A titled grid of the given photos, with the same grid, detail, select, share and delete parts
 * as the folder photo screen.
 */
public final class PhotoGridActivity extends LayoutActivityBase implements PageTitleOwner {
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_PHOTOS = "EXTRA_PHOTOS";

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * The paths are copied into an ArrayList because that is the type the extra takes. A null
         * title later reads as an empty one.
         */
        public final void launch(Activity activity, List<String> paths, String title) {
            Intent intent = new Intent(activity, PhotoGridActivity.class);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putStringArrayListExtra(EXTRA_PHOTOS, new ArrayList<>(paths));
            activity.startActivity(intent);
        }
    }

    /**
     * These keys must match the fragments' activityViewModel keys, otherwise the screen and its
     * fragments would get separate models.
     */
    private final Lazy<PhotoGroupModel> groupModel = lazyViewModel("TAG_GROUP_MODEL", PhotoGroupModel.class);
    private final Lazy<PhotoDetailViewModel> detailModel = lazyViewModel("PhotoDetailModel", PhotoDetailViewModel.class);
    private final Lazy<DeleteFilesModel> deleteFilesModel = lazyViewModel("deleteFiles", DeleteFilesModel.class);

    public PhotoGridActivity() {
        super(R.layout.activity_photo_grid);
    }

    private PhotoGroupModel getGroupModel() {
        return groupModel.getValue();
    }

    @Override
    public String getPageTitle() {
        // With no title extra the title is empty rather than null.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        return title != null ? title : "";
    }

    @Override
    protected void initViews() {
        ((Topbar) findViewById(R.id.topbar)).setTitle(getPageTitle());
        findViewById(R.id.btnSelect).setOnClickListener(v -> getGroupModel().setSelectMode(true));
        findViewById(R.id.btnShare).setOnClickListener(v -> shareSelected());
        findViewById(R.id.btnDelete).setOnClickListener(v -> confirmDelete());
        // Starts in the non-select button state before any observer fires.
        showSelectActions(false);
    }

    @Override
    protected void observeData() {
        // The model outlives a recreated screen, so the intent's list goes in only once.
        if (getGroupModel().getPhotoList().getValue() == null) {
            // A missing extra gives an empty grid, which then shows the empty page.
            List<String> paths = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
            getGroupModel().setPhotos(paths != null ? paths : new ArrayList<>());
        }
        getGroupModel().getPhotoList().observe(this, photos -> showGridPage(photos.isEmpty()));
        getGroupModel().getSelectMode().observe(this, mode -> showSelectActions(Boolean.TRUE.equals(mode)));
        getGroupModel().getClickedPhoto().observe(this, path -> {
            if (path != null) {
                openPhotoDetail(path);
            }
        });
        deleteFilesModel.getValue().getDeleteState().observe(this, state -> {
            if (state == null) {
                return;
            }
            // Any state that is not running counts as finished, and the grid is checked against
            // the file system.
            if (state.isRunning()) {
                showLoading();
            } else {
                hideLoading();
                dropDeletedPhotos();
            }
        });
    }

    private void showSelectActions(boolean isSelecting) {
        findViewById(R.id.btnShare).setVisibility(isSelecting ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnDelete).setVisibility(isSelecting ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnSelect).setVisibility(isSelecting ? View.GONE : View.VISIBLE);
    }

    private void showGridPage(boolean isEmpty) {
        int target = isEmpty ? R.id.photoEmptyFragment : R.id.photoGroupFragment;
        // Navigating only on a change keeps repeated list updates from stacking the same
        // destination.
        if (currentDestinationId(R.id.gridLayout) != target) {
            Navigation.findNavController(this, R.id.gridLayout).navigate(isEmpty
                    ? R.id.action_global_to_photoEmptyFragment : R.id.action_global_to_photoGroupFragment);
        }
    }

    private void openPhotoDetail(String path) {
        // The detail model gets the whole current list first, so selectPhoto can find the tapped
        // path's index in it.
        detailModel.getValue().setPhotos(getGroupModel().getPhotos());
        detailModel.getValue().selectPhoto(path);
        Navigation.findNavController(this, R.id.detailLayout).navigate(R.id.action_global_anim_to_photoDetailFragment);
    }

    private void shareSelected() {
        Set<String> selected = getGroupModel().getSelectedPhotos();
        // When nothing is checked, a toast appears instead of an empty share.
        if (selected.isEmpty()) {
            showToast(R.string.list_select_toast);
            return;
        }
        List<File> files = new ArrayList<>();
        for (String path : selected) {
            files.add(new File(path));
        }
        ShareUtils.shareFiles(this, files);
    }

    private void confirmDelete() {
        // Copied now so the dialog's callback deletes exactly what was checked when the dialog
        // opened.
        final List<String> selected = new ArrayList<>(getGroupModel().getSelectedPhotos());
        if (selected.isEmpty()) {
            showToast(R.string.list_select_toast);
            return;
        }
        // Deletion starts only when the callback reports ok.
        showConfirmDialog(R.string.list_delete_title, R.string.list_delete_msg, ok -> {
            if (ok) {
                deleteFilesModel.getValue().deleteFiles(selected);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Checked photos whose files are gone leave the grid, and select mode ends.
     */
    private void dropDeletedPhotos() {
        Set<String> selected = getGroupModel().getSelectedPhotos();
        List<String> remaining = new ArrayList<>();
        for (String path : getGroupModel().getPhotos()) {
            // A path stays if it was not checked or its file still exists. For example, with a and
            // b checked and only b's file gone, a stays and b leaves.
            if (!selected.contains(path) || new File(path).exists()) {
                remaining.add(path);
            }
        }
        // setPhotos also drops checks of removed paths, and setSelectMode(false) then clears the
        // rest.
        getGroupModel().setPhotos(remaining);
        getGroupModel().setSelectMode(false);
    }

    /**
     * Back first leaves select mode, then goes back as usual (closing the detail, then the screen).
     */
    @Override
    public void onBackPressed() {
        // The value is a Boolean, and the equals test keeps a null from counting as select mode.
        if (Boolean.TRUE.equals(getGroupModel().getSelectMode().getValue())) {
            getGroupModel().setSelectMode(false);
            return;
        }
        super.onBackPressed();
    }
}
