/*
 * Shows the PDF files found by a shared search view model, grouped under folder titles, and passes
 * a tapped file to the host. The view model's status LiveData adds or removes the loading header
 * and switches between the loading layout and the list. Its groups LiveData is flattened into
 * folder and file rows for the adapter. A search starts through requestFiles, which hides the lead
 * search layout and calls startSearch only inside the callback given to requestStoragePermission.
 * Views are looked up through a per-fragment cache that is emptied when the view is destroyed.
 */
package com.miretix.app.pdf.picker;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.livedata.LoadState;
import app.ui.res.ViewIds;
import app.store.AppPrefs;
import app.file.model.BookDetail;
import app.file.model.FileSelectListener;
import app.file.model.FileType;
import app.reader.feature.search.model.FileGroup;
import app.search.scan.FileSearchViewModel;

import com.miretix.app.base.KtFragment;
import com.miretix.app.pdf.picker.adapter.FileItemData;
import com.miretix.app.pdf.picker.adapter.FileListAdapter;
import com.miretix.app.pdf2img.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ScanPdfFragment extends KtFragment {

    private FileSelectListener listener;
    private HashMap<Integer, View> viewCache;
    private final Lazy searchFileModel = activityViewModel("TAG_SEARCH_FILE_MODEL", FileSearchViewModel.class);
    private final Lazy fileAdapter;

    public ScanPdfFragment() {
        super(R.layout.fragment_scan_pdf);
        // Built lazily on first use because it needs the activity as its context; if the fragment
        // has no activity by then, checkNotNull throws.
        fileAdapter = lazyInit(() -> {
            FragmentActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            return new FileListAdapter(activity);
        });
    }

    private FileListAdapter getFileAdapter() {
        return (FileListAdapter) fileAdapter.getValue();
    }

    private FileSearchViewModel getSearchFileModel() {
        return (FileSearchViewModel) searchFileModel.getValue();
    }

    @Override
    public void onAttach(Context context) {
        // A host that does not implement FileSelectListener leaves listener null, and picks are
        // then dropped at the null check in onInitViews.
        if (context instanceof FileSelectListener) {
            listener = (FileSelectListener) context;
        }

        super.onAttach(context);
    }

    @Override
    protected void onInitData() {
        // Set before the first search starts, so PDFs that fail the PDF check are left out of the
        // results.
        getSearchFileModel().setFileFilter(FileTypeFilter.INSTANCE);
        getSearchFileModel().getStatus().observe(this, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState state) {
                // While a search runs, the full-screen loading layout replaces the list only when
                // no groups exist yet; if earlier results exist, the list stays and only gains the
                // loading header.
                if (state != null && state.isRunning()) {
                    if (getSearchFileModel().getGroupsValue().isEmpty()) {
                        ((LinearLayout) findViewCached(ViewIds.loadLayout)).setVisibility(View.VISIBLE);
                        ((RecyclerView) findViewCached(ViewIds.recycleView)).setVisibility(View.GONE);
                    }

                    // The header is inserted at position 0, and the scroll that follows brings it
                    // into view.
                    getFileAdapter().setLoading(true, getString(R.string.search_files));
                    ((RecyclerView) findViewCached(ViewIds.recycleView)).scrollToPosition(0);
                }

                // On finish the header is removed and the loading layout hidden, whatever the
                // groups hold.
                if (state != null && state.isFinished()) {
                    getFileAdapter().setLoading(false, "");
                    ((LinearLayout) findViewCached(ViewIds.loadLayout)).setVisibility(View.GONE);
                }
            }
        });
        getSearchFileModel().getGroups().observe(this, new Observer<List<FileGroup>>() {
            @Override
            public void onChanged(List<FileGroup> groups) {
                // A null value is ignored, and an empty list shows the empty layout in place of
                // the list.
                if (groups != null) {
                    if (groups.isEmpty()) {
                        ((RecyclerView) findViewCached(ViewIds.recycleView)).setVisibility(View.GONE);
                        ((LinearLayout) findViewCached(ViewIds.emptyLayout)).setVisibility(View.VISIBLE);
                    } else {
                        ((LinearLayout) findViewCached(ViewIds.loadLayout)).setVisibility(View.GONE);
                        ((RecyclerView) findViewCached(ViewIds.recycleView)).setVisibility(View.VISIBLE);
                        ((LinearLayout) findViewCached(ViewIds.emptyLayout)).setVisibility(View.GONE);

                        // Rebuilds every row from getGroupsValue rather than from the observed
                        // argument.
                        refreshFiles();
                    }
                }
            }
        });
        // When the auto-scan preference is off, cacheOnly is true; force is false here, while the
        // search button passes true.
        requestFiles(false, !AppPrefs.INSTANCE.getMainAutoScan());
    }

    @Override
    protected void onInitViews() {
        ((FrameLayout) findViewCached(ViewIds.mainLayout)).setOnClickListener(EmptyClickListener.INSTANCE);

        // Reads the listener field at each click, so it follows whatever onAttach last stored.
        getFileAdapter().setListener(new FileSelectListener() {
            @Override
            public void onFileSelected(BookDetail file) {
                if (listener != null) {
                    listener.onFileSelected(file);
                }
            }
        });
        ((TextView) findViewCached(ViewIds.btnSearchTap)).setOnClickListener(view -> requestFiles(true, false));
        RecyclerView recycleView = (RecyclerView) findViewCached(ViewIds.recycleView);
        FragmentActivity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        ((RecyclerView) findViewCached(ViewIds.recycleView)).setAdapter(getFileAdapter());
    }

    /**
     * Flattens the groups into rows: one folder row holding the group title, then one file row per
     * file. For example, group A with f1 and f2 and group B with f3 give [A, f1, f2, B, f3], five
     * rows. An empty input returns the shared empty list, which setItems only copies from.
     */
    private List<FileItemData> buildItems(List<FileGroup> groups) {
        if (groups.isEmpty()) {
            return CollectionsKt.emptyList();
        }

        List<FileItemData> datas = new ArrayList<>();
        for (FileGroup group : groups) {
            datas.add(FileItemData.FACTORY.ofFolder(group.getTitle()));
            for (BookDetail file : group.getFiles()) {
                datas.add(FileItemData.FACTORY.ofFile(file));
            }
        }

        return datas;
    }

    private void refreshFiles() {
        getFileAdapter().setItems(buildItems(getSearchFileModel().getGroupsValue()));
    }

    /**
     * Both flags go straight to startSearch, limited to PDFs. The layout change and the search
     * happen only when requestStoragePermission runs the callback.
     */
    public final void requestFiles(boolean force, boolean cacheOnly) {
        requestStoragePermission(() -> {
            ((FrameLayout) findViewCached(ViewIds.leadSearchLayout)).setVisibility(View.GONE);
            getSearchFileModel().startSearch(CollectionsKt.listOf(FileType.Pdf), force, cacheOnly);
            // The callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache after the view hierarchy goes away keeps a recreated view from being
        // served View objects from the old one.
        clearViewCache();
    }

    /**
     * Looks a view up once and reuses it. While the fragment has no view it returns null and
     * caches nothing. If findViewById finds nothing, null is stored, and the next call treats that
     * as a miss and looks the view up again.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        // The guard is needed because the map is created only on the first lookup.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
