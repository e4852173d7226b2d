/*
 * Shows the photos of the folders passed in the launching intent, one folder at a time, with a
 * drop-down popup for switching folders. observeData asks DirImageModel for the photos under every
 * folder path. The resulting map fills dirPhotoMap and the popup rows, then reaches the grid
 * through showDir, which hands the chosen folder's paths to PhotoGroupModel and routes the grid
 * host to the group or the empty fragment. Select mode in PhotoGroupModel swaps the action
 * buttons, and a finished delete prunes dirPhotoMap instead of reloading. Tapping a photo copies
 * the grid's list into PhotoDetailViewModel and navigates the separate detail host.
 */
package com.miretix.app.photo.dirlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.livedata.DimenUtils;
import app.livedata.LoadState;
import app.ui.res.ViewIds;
import app.common.ui.files.delete.DeleteFilesModel;
import app.common.ui.page.PageTitleOwner;
import app.core.AppCore;
import app.core.RateManager;

import com.galbevel.app.ads.AdHelper;
import com.miretix.android.ui.widget.Topbar;
import com.miretix.app.base.LayoutActivityBase;
import com.miretix.app.com.utils.ShareUtils;
import com.miretix.app.photo.detail.model.PhotoDetailViewModel;
import com.miretix.app.photo.dirlist.adapter.DirListAdapter;
import com.miretix.app.photo.dirlist.data.PhotoFolder;
import com.miretix.app.photo.dirlist.model.DirImageModel;
import com.miretix.app.photo.grid.model.PhotoGroupModel;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlin.collections.MapsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Activity to display the images of the given directories.
 * Uses the photo group fragment for the actual image grid.
 */
public final class DirPhotoActivity extends LayoutActivityBase implements PageTitleOwner {
    /**
     * Property descriptors passed to the ReadOnlyProperty delegates: index 0 is used by
     * getTitleText for the title extra, and index 1 by getDirDatas for the folder list.
     */
    static final /* synthetic */ KProperty[] propertyRefs = {Reflection.property1(new PropertyReference1Impl(DirPhotoActivity.class, "_title", "get_title()Ljava/lang/String;", 0)), Reflection.property1(new PropertyReference1Impl(DirPhotoActivity.class, "_dirDatas", "get_dirDatas()Ljava/util/List;", 0))};
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The title and folders go into the extras that titleExtra and dirDatasExtra read.
         * putParcelableArrayListExtra needs an ArrayList, so the list is copied into one.
         */
        public final void start(Context context, String title, List<PhotoFolder> datas) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(datas, "datas");
            Intent intent = new Intent(context, DirPhotoActivity.class);
            intent.putExtra("EXTRA_TITLE", title);
            intent.putParcelableArrayListExtra("EXTRA_DIR_DATAS", new ArrayList(datas));
            context.startActivity(intent);
        }
    }

    /**
     * Each Lazy creates its value on the first getValue call, so none of these models or the
     * adapter exists until a getter first asks for it.
     */
    private final Lazy deleteFilesModel = lazyViewModel("deleteFiles", DeleteFilesModel.class);
    private final Lazy photoDetailModel = lazyViewModel("PhotoDetailModel", PhotoDetailViewModel.class);
    private final ReadOnlyProperty titleExtra = intentExtra("EXTRA_TITLE");
    private final ReadOnlyProperty dirDatasExtra = intentExtra("EXTRA_DIR_DATAS");
    /**
     * Keys are folder paths, not folder ids, and values are the photo paths in that folder.
     * onMapChanged fills this map, showDir and refreshDirs read it, and dropDeletedPhotos prunes
     * it.
     */
    private final Map<String, List<String>> dirPhotoMap = new LinkedHashMap();
    /**
     * Id of the folder shown now. onMapChanged looks this id up again after each load, so a reload
     * keeps the same folder and falls back to the first folder only when the id matches none.
     */
    private String currentDirId = "DIR_ID_ALL_PHOTO";
    private final Lazy dirListAdapter = lazyValue(new Function0<DirListAdapter>() {
        @Override
        public final DirListAdapter invoke() {
            return new DirListAdapter(DirPhotoActivity.this);
        }
    });
    private final Lazy dirImageModel = lazyViewModel("loadDirImage", DirImageModel.class);
    private final Lazy groupModel = lazyViewModel("TAG_GROUP_MODEL", PhotoGroupModel.class);

    private HashMap viewCache;
    /**
     * Assigned in setupDirPopup. toggleDirPopup, showDir and refreshDirs all throw if it is still
     * null, so setupDirPopup has to run before any of them.
     */
    private PopupWindow dirListWindow;

    public DirPhotoActivity() {
        super(com.miretix.app.pdf2img.R.layout.activity_dir_photo);
    }

    private final String getTitleText() {
        return (String) titleExtra.getValue(this, propertyRefs[0]);
    }

    private final List<PhotoFolder> getDirDatas() {
        return (List<PhotoFolder>) dirDatasExtra.getValue(this, propertyRefs[1]);
    }

    private final DirListAdapter getDirListAdapter() {
        return (DirListAdapter) dirListAdapter.getValue();
    }

    private final DirImageModel getDirImageModel() {
        return (DirImageModel) dirImageModel.getValue();
    }

    private final PhotoGroupModel getGroupModel() {
        return (PhotoGroupModel) groupModel.getValue();
    }

    private final DeleteFilesModel getDeleteFilesModel() {
        return (DeleteFilesModel) deleteFilesModel.getValue();
    }

    private final PhotoDetailViewModel getPhotoDetailModel() {
        return (PhotoDetailViewModel) photoDetailModel.getValue();
    }

    @Override
    protected void initViews() {
        // Setup TopBar
        Topbar topbar = (Topbar) findCachedViewById(ViewIds.topbar);
        topbar.setTitle(getTitleText());

        // Setup action buttons
        ((ImageView) findCachedViewById(ViewIds.btnShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DirPhotoActivity.this.shareSelected();
            }
        });

        ((ImageView) findCachedViewById(ViewIds.btnDelete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DirPhotoActivity.this.confirmDelete();
            }
        });

        ((ImageView) findCachedViewById(ViewIds.btnSelect)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Only turns select mode on. The selectMode observer then swaps the buttons, and
                // onBackPressed or a finished delete turns it off again.
                DirPhotoActivity.this.getGroupModel().setSelectMode(true);
            }
        });

        // Setup dir click for filtering
        ((FrameLayout) findCachedViewById(ViewIds.dirLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DirPhotoActivity.this.toggleDirPopup();
            }
        });

        // Initial state
        updateActionButtons(false);

        // Builds the popup here so that dirListWindow exists before onMapChanged calls refreshDirs
        // and showDir, which both read it.
        setupDirPopup();

        // Preload ad
        AdHelper.INSTANCE.preload();
        // Increment hit time
        RateManager rateManager = AppCore.instance.getRateManager();
        // "result" is the same key that onBackPressed passes to shouldShowRate and showRateDialog.
        rateManager.incRateHitTime("result");
    }

    private final void setupDirPopup() {
        prepareWindow();
        View popupView = LayoutInflater.from(this).inflate(com.miretix.app.pdf2img.R.layout.__picker_layout_dir_list, null);
        RecyclerView recycleView = (RecyclerView) popupView.findViewById(com.miretix.app.pdf2img.R.id.recycleView);
        Intrinsics.checkNotNullExpressionValue(recycleView, "recycleView");
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(getDirListAdapter());
        // Starts at WRAP_CONTENT height; refreshDirs later sets a fixed height from the number of
        // folders.
        PopupWindow newPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.dirListWindow = newPopup;
        if (newPopup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_dirListWindow");
            throw null;
        }
        newPopup.setOutsideTouchable(false);
        PopupWindow popupWindow = this.dirListWindow;
        if (popupWindow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_dirListWindow");
            throw null;
        }
        popupWindow.setFocusable(true);
        PopupWindow popupWindow2 = this.dirListWindow;
        if (popupWindow2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_dirListWindow");
            throw null;
        }
        popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        PopupWindow popupWindow3 = this.dirListWindow;
        if (popupWindow3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_dirListWindow");
            throw null;
        }
        // Every dismissal, whether from a row tap in showDir, a second tap in toggleDirPopup or
        // any other cause, resets the arrow to the down icon.
        popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                ((ImageView) DirPhotoActivity.this.findCachedViewById(ViewIds.imageArrow)).setImageResource(com.miretix.app.pdf2img.R.drawable.ic_arrow_down);
            }
        });
        getDirListAdapter().setOnDirClickListener(new DirListAdapter.OnDirClickListener() {
            @Override
            public void onDirClick(DirListAdapter.DirInfo dir) {
                Intrinsics.checkNotNullParameter(dir, "dirInfo");
                // Rebuilds a PhotoFolder from the tapped row so that showDir can look up its
                // photos by path and record its id.
                showDir(new PhotoFolder(dir.getId(), dir.getName(), dir.getPath()));
            }
        });
    }

    /**
     * Closes the popup of an earlier setup before a new one takes its place.
     */
    private final void prepareWindow() {
        if (this.dirListWindow != null && this.dirListWindow.isShowing()) {
            this.dirListWindow.dismiss();
        }
    }

    @Override
    protected void observeData() {
        // Observe delete progress.
        getDeleteFilesModel().getDeleteState().observe(this, new Observer<LoadState>() {
            @Override
            public final void onChanged(LoadState state) {
                // A deletion shows the loading view. On success, the deleted paths are dropped
                // from local state in dropDeletedPhotos rather than loading the folders again.
                if (state != null && state.isRunning()) {
                    showLoading();
                }
                if (state != null && state.isFailed()) {
                    hideLoading();
                }
                if (state != null && state.isSuccess()) {
                    hideLoading();
                    dropDeletedPhotos();
                }
            }
        });

        // The map arrives after loadDirImages; a null value is ignored and leaves the loading view
        // up.
        getDirImageModel().getDirImages().observe(this, new Observer() {
            @Override
            public void onChanged(Object dirImages) {
                onMapChanged((Map) dirImages);
            }

            public final void onMapChanged(Map<String, ? extends List<String>> it) {
                if (it != null) {
                    hideLoading();
                    // Replaces the contents instead of merging them, so a folder missing from the
                    // new map keeps no stale list.
                    DirPhotoActivity.this.dirPhotoMap.clear();
                    DirPhotoActivity.this.dirPhotoMap.putAll(it);
                    // The row counts come from the same map; a folder whose path is absent from it
                    // shows 0.
                    refreshDirs(it);
                    DirPhotoActivity activity = DirPhotoActivity.this;
                    // Finds the intent folder whose id equals currentDirId. If none matches, the
                    // first folder is used, which needs the extra to hold at least one folder,
                    // since get(0) on an empty list throws.
                    Iterator iterator = activity.getDirDatas().iterator();
                    Object match = null;
                    while (iterator.hasNext()) {
                        Object element = iterator.next();
                        if (Intrinsics.areEqual(((PhotoFolder) element).getId(), activity.currentDirId)) {
                            match = element;
                            break;
                        }
                    }
                    PhotoFolder photoFolder = (PhotoFolder) match;
                    if (photoFolder == null) {
                        photoFolder = activity.getDirDatas().get(0);
                    }
                    showDir(photoFolder);
                }
            }
        });

        // A tapped path opens the detail screen; a null value is skipped.
        getGroupModel().getClickedPhoto().observe(this, new Observer() {
            @Override
            public final void onChanged(Object path) {
                if (path != null) {
                    DirPhotoActivity.this.openPhotoDetail((String) path);
                }
            }
        });

        getGroupModel().getSelectMode().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean mode) {
                if (mode != null) {
                    updateActionButtons(mode);
                }
            }
        });

        // The loading view stays until onMapChanged receives the first non-null map, or until a
        // delete state hides it.
        showLoading();
        List<PhotoFolder> folders = getDirDatas();
        // Collects each folder's path. toSet drops duplicate paths, and showDir and refreshDirs
        // later look up the result map by these same paths.
        Collection dirPaths = new ArrayList(CollectionsKt.collectionSizeOrDefault(folders, 10));
        for (PhotoFolder folder : folders) {
            dirPaths.add(folder.getPath());
        }

        getDirImageModel().loadDirImages(CollectionsKt.toSet(dirPaths));
    }

    private final void toggleDirPopup() {
        PopupWindow popupWindow = this.dirListWindow;
        if (popupWindow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_dirListWindow");
            throw null;
        }
        // Tapping while the popup is open only closes it; the dismiss listener then restores the
        // arrow.
        if (popupWindow.isShowing()) {
            PopupWindow popupWindow2 = this.dirListWindow;
            if (popupWindow2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("_dirListWindow");
                throw null;
            }
            popupWindow2.dismiss();
            return;
        }
        ((ImageView) findCachedViewById(ViewIds.imageArrow)).setImageResource(com.miretix.app.pdf2img.R.drawable.ic_arrow_on);
        PopupWindow popupWindow3 = this.dirListWindow;
        if (popupWindow3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_dirListWindow");
            throw null;
        }
        // The arrow is set to "on" before showing, and the dismiss listener resets it.
        popupWindow3.showAsDropDown((FrameLayout) findCachedViewById(ViewIds.dirLayout), 0, 0, Gravity.TOP);
    }

    private final void showDir(PhotoFolder dir) {
        PopupWindow popupWindow = this.dirListWindow;
        if (popupWindow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_dirListWindow");
            throw null;
        }
        // A row tap lands here with the popup open, so choosing a folder also collapses the list.
        if (popupWindow.isShowing()) {
            PopupWindow popupWindow2 = this.dirListWindow;
            if (popupWindow2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("_dirListWindow");
                throw null;
            }
            popupWindow2.dismiss();
        }
        // The lookup is by path. A folder with no entry gets an empty list, which routes the grid
        // host to the empty fragment.
        List<String> paths = this.dirPhotoMap.get(dir.getPath());
        if (paths == null) {
            paths = CollectionsKt.emptyList();
        }
        getGroupModel().setPhotos(paths);
        // navigateToFragment only navigates when the target differs from the current destination,
        // so switching between two non-empty folders keeps the same group fragment, and only
        // setPhotos changes what it shows.
        navigateToFragment(paths.isEmpty());
        TextView textDir = (TextView) findCachedViewById(ViewIds.textDir);
        Intrinsics.checkNotNullExpressionValue(textDir, "textDir");
        textDir.setText(dir.getName());
        ((ImageView) findCachedViewById(ViewIds.imageArrow)).setImageResource(com.miretix.app.pdf2img.R.drawable.ic_arrow_down);
        // Recorded last; onMapChanged reads it to show the same folder again after a reload.
        currentDirId = dir.getId();
    }

    private final void refreshDirs(Map<String, ? extends List<String>> dirMap) {
        List<PhotoFolder> folders = getDirDatas();
        Collection dirInfoList = new ArrayList(CollectionsKt.collectionSizeOrDefault(folders, 10));
        for (PhotoFolder folder : folders) {
            String dirId = folder.getId();
            List<String> list = dirMap.get(folder.getPath());
            // DirInfo takes the name, path, photo count and id, in that order; the count is 0 when
            // the path has no entry in dirMap.
            dirInfoList.add(new DirListAdapter.DirInfo(folder.getName(), folder.getPath(), list != null ? list.size() : 0, dirId));
        }
        List<DirListAdapter.DirInfo> dirInfos = (List) dirInfoList;
        getDirListAdapter().setDirs(dirInfos);
        getDirListAdapter().notifyDataSetChanged();
        // Shows at most five rows of 65 dp each: 3 folders give a popup 195 dp tall, while 8
        // folders still give 325 dp, and the list scrolls.
        int rowCount = dirInfos.size() < 5 ? dirInfos.size() : 5;
        PopupWindow popupWindow = this.dirListWindow;
        if (popupWindow != null) {
            popupWindow.setHeight(rowCount * DimenUtils.Companion.dpToPx(this, 65));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("_dirListWindow");
            throw null;
        }
    }

    private final void navigateToFragment(boolean isEmpty) {
        // Reads the grid host's current destination so that navigate is called only when the
        // wanted fragment is not already shown.
        int currentDest = currentDestinationId(com.miretix.app.pdf2img.R.id.gridLayout);
        if (isEmpty) {
            if (currentDest == com.miretix.app.pdf2img.R.id.photoEmptyFragment) {
                return;
            }
            Navigation.findNavController(this, com.miretix.app.pdf2img.R.id.gridLayout).navigate(com.miretix.app.pdf2img.R.id.action_global_to_photoEmptyFragment);
            return;
        }
        if (currentDest == com.miretix.app.pdf2img.R.id.photoGroupFragment) {
            return;
        }
        Navigation.findNavController(this, com.miretix.app.pdf2img.R.id.gridLayout).navigate(com.miretix.app.pdf2img.R.id.action_global_to_photoGroupFragment);
    }

    /**
     * Removes the selected paths from the grid's list and from every folder in dirPhotoMap,
     * refreshes the popup counts, then leaves select mode. It uses the selection as it stands when
     * the delete reports success. Example: a grid of [a, b, c] with b and c selected becomes [a],
     * and a folder holding [b, d] becomes [d].
     */
    private final void dropDeletedPhotos() {
        Set selected = getGroupModel().getSelectedPhotos();
        Iterable allPhotos = getGroupModel().getPhotos();
        Collection remainingPhotos = new ArrayList();
        for (Object photo : allPhotos) {
            if (!selected.contains(photo)) {
                remainingPhotos.add(photo);
            }
        }
        List remaining = (List) remainingPhotos;
        // Iterates over a copy of the map while writing each filtered list back into dirPhotoMap
        // under the same key.
        for (Map.Entry entry : MapsKt.toMutableMap(this.dirPhotoMap).entrySet()) {
            String key = (String) entry.getKey();
            Iterable dirPhotos = (List) entry.getValue();
            Collection keptPhotos = new ArrayList();
            for (Object photo : dirPhotos) {
                if (!selected.contains(photo)) {
                    keptPhotos.add(photo);
                }
            }
            this.dirPhotoMap.put(key, (List) keptPhotos);
        }
        // Refreshes the popup so its row counts match the pruned lists.
        refreshDirs(this.dirPhotoMap);
        getGroupModel().setPhotos(remaining);
        getGroupModel().setSelectMode(false);
    }

    private final void shareSelected() {
        // An empty selection shows a toast and shares nothing.
        Set<String> selected = getGroupModel().getSelectedPhotos();
        if (selected.isEmpty()) {
            showToast(com.miretix.app.pdf2img.R.string.list_select_toast);
            return;
        }

        // Each selected path becomes a File for ShareUtils.
        Collection files = new ArrayList(CollectionsKt.collectionSizeOrDefault(selected, 10));
        for (String path : selected) {
            files.add(new File(path));
        }

        ShareUtils.shareFiles(this, (List) files);
    }

    private final void confirmDelete() {
        // Captured for the dialog callback, which passes it to deleteFiles only after the user
        // confirms. Progress then arrives through the deleteState observer in observeData.
        final Set<String> selected = getGroupModel().getSelectedPhotos();
        if (selected.isEmpty()) {
            showToast(com.miretix.app.pdf2img.R.string.list_select_toast);
            return;
        }

        showConfirmDialog(com.miretix.app.pdf2img.R.string.list_delete_title, com.miretix.app.pdf2img.R.string.list_delete_msg, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean confirmed) {
                onConfirm(confirmed.booleanValue());
                return Unit.INSTANCE;
            }

            public final void onConfirm(boolean ok) {
                if (ok) {
                    DirPhotoActivity.this.getDeleteFilesModel().deleteFiles(CollectionsKt.toList(selected));
                }
            }
        });
    }

    private final void openPhotoDetail(String selectedPath) {
        // The detail model gets the grid's full list before selectPhoto, because selectPhoto finds
        // the index in that list. Navigation then uses the detail host, not the grid host.
        getPhotoDetailModel().setPhotos(getGroupModel().getPhotos());
        getPhotoDetailModel().selectPhoto(selectedPath);
        Navigation.findNavController(this, com.miretix.app.pdf2img.R.id.detailLayout).navigate(com.miretix.app.pdf2img.R.id.action_global_anim_to_photoDetailFragment);
    }

    /**
     * Select mode shows share and delete and hides select. It also disables the folder switcher
     * and hides its arrow, so the folder cannot change while photos are selected.
     */
    private final void updateActionButtons(boolean isSelecting) {
        ImageView btnShare = (ImageView) findCachedViewById(ViewIds.btnShare);
        Intrinsics.checkNotNullExpressionValue(btnShare, "btnShare");
        if (isSelecting) {
            btnShare.setVisibility(View.VISIBLE);
            ((ImageView) findCachedViewById(ViewIds.btnDelete)).setVisibility(View.VISIBLE);
            ((ImageView) findCachedViewById(ViewIds.btnSelect)).setVisibility(View.GONE);
        } else {
            btnShare.setVisibility(View.GONE);
            ((ImageView) findCachedViewById(ViewIds.btnDelete)).setVisibility(View.GONE);
            ((ImageView) findCachedViewById(ViewIds.btnSelect)).setVisibility(View.VISIBLE);
        }

        FrameLayout dirLayout = (FrameLayout) findCachedViewById(ViewIds.dirLayout);
        Intrinsics.checkNotNullExpressionValue(dirLayout, "dirLayout");
        dirLayout.setEnabled(!isSelecting);
        ImageView imageArrow = (ImageView) findCachedViewById(ViewIds.imageArrow);
        Intrinsics.checkNotNullExpressionValue(imageArrow, "imageArrow");
        imageArrow.setVisibility(isSelecting ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getPageTitle() {
        return getTitleText();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode if it is on. Otherwise, unless the empty fragment is
        // shown, Back tries an ad that finishes the activity when it closes, then the rate dialog
        // for "result". The default Back runs only when neither of these shows, or when the empty
        // fragment is current.
        Boolean isSelectingValue = getGroupModel().getSelectMode().getValue();
        if (Intrinsics.areEqual(isSelectingValue, Boolean.valueOf(true))) {
            getGroupModel().setSelectMode(false);
            return;
        }
        int currentNav = currentDestinationId(com.miretix.app.pdf2img.R.id.gridLayout);
        if (currentNav != com.miretix.app.pdf2img.R.id.photoEmptyFragment) {
            // showAd reports whether an ad was shown; when it returns true, finishing waits for
            // its callback.
            boolean shown = AdHelper.INSTANCE.showAd(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    finishActivity();
                    return Unit.INSTANCE;
                }

                public final void finishActivity() {
                    finish();
                }
            });
            if (shown) {
                return;
            }
            RateManager rateManager = AppCore.instance.getRateManager();
            if (rateManager.shouldShowRate(this, "result")) {
                rateManager.showRateDialog(this, "result");
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Looks a view up once and keeps it in viewCache by id. A null from findViewById is stored
     * too, but a stored null reads the same as a missing key, so the next call searches again.
     */
    public View findCachedViewById(final int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
