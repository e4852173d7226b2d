/*
 * Lets the user browse directories, create a folder and return the chosen directory to the caller.
 * A lazily obtained DirListModel holds the current directory, its subdirectory list and a load
 * state. The activity observes all three to drive the address bar, the RecyclerView adapter and a
 * loading indicator. Taps on list rows and on the address bar go back to the model through
 * enterDir. The done button finishes with RESULT_OK and puts the current directory's absolute path
 * in the DATA_PATH extra, or an empty string when no directory is set.
 */
package com.miretix.app.path.picker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.livedata.LoadState;
import app.ui.res.ViewIds;
import app.search.scan.DirListModel;

import com.miretix.app.base.LayoutActivityBase;
import com.miretix.app.path.picker.adapter.PathAdapter;
import com.miretix.app.path.widget.FolderAddressView;
import com.miretix.app.pdf2img.R;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.HashMap;

public final class DirPickerActivity extends LayoutActivityBase {

    /**
     * Starts the picker for a result from either an activity or a fragment. The result comes back
     * to that caller's onActivityResult with the given request code.
     */
    static public final class Launcher {
        public void launchForResult(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, DirPickerActivity.class), requestCode);
        }
        public void launchForResultFromFragment(Fragment fragment, int requestCode) {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), DirPickerActivity.class), requestCode);
        }
        private Launcher() {
        }
        /**
         * Only chains to the private constructor. The one shared instance is launcher below.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
    public final static Launcher launcher = new Launcher(null);

    public DirPickerActivity() {
        super(R.layout.activity_dir_picker);
    }

    // Delegate + lazy
    private final Lazy dirListModelLazy = lazyViewModel("dirListModel", DirListModel.class);

    /**
     * Resolved through the Lazy delegate on first call and reused afterwards.
     */
    private final DirListModel getDirListModel() {
        return (DirListModel) this.dirListModelLazy.getValue();
    }

    private void showNewFolderDialog() {
        dismissDialog();

        View view = View.inflate(this, R.layout.dialog_new_folder_input, null);
        final EditText nameEdit =  view.findViewById(R.id.editName);
        // Local class so the confirm handler can read nameEdit. Arity 2 matches invoke's two
        // parameters.
        final class NewFolderConfirm extends Lambda<Unit> implements Function2<DialogInterface, Boolean, Unit> {
            NewFolderConfirm() {
                super(2);
            }

            /**
             * A folder is created only when the dialog is confirmed with a non-empty name. A
             * confirmed empty name shows a toast instead.
             */
            void confirm(DialogInterface dialog, boolean ok) {
                if (ok) {
                    String name = nameEdit.getText().toString();
                    if (name.length() > 0) {
                        DirPickerActivity.this.getDirListModel().createFolder(name);
                    } else {
                        DirPickerActivity.this.showToast(R.string.path_name_not_empty);
                    }
                }

                // Runs in every case, including when ok is false.
                dialog.dismiss();
            }

            @Override
            public Unit invoke(DialogInterface dialog, Boolean ok) {
                this.confirm(
                        dialog,
                        ok);
                return Unit.INSTANCE;
            }
        }

        showCustomDialog(view, R.string.path_new_folder, 0, new NewFolderConfirm());
    }

    @Override
    protected void observeData() {
        // A null state does nothing. The three checks are independent, so a state that reports
        // more than one applies each. Any failed state shows the create-folder failure toast.
        getDirListModel().getState().observe(this, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState loadState) {
                if (loadState != null && loadState.isRunning()) DirPickerActivity.this.showLoading();
                if (loadState != null && loadState.isFinished()) DirPickerActivity.this.hideLoading();
                if (loadState != null && loadState.isFailed()) {
                    DirPickerActivity.this.showToast(R.string.toast_create_folder_fail);
                }
            }
        });
        // The address bar follows the model's current directory.
        getDirListModel().getCurrentDir().observe(this, dir -> ((FolderAddressView) findCachedView(ViewIds.addressLayout)).setCurrentDir(dir));
        getDirListModel().getDirs().observe(this, dirs -> {
            // Relies on the PathAdapter installed in initViews being in place when dirs emits. The
            // whole list is replaced and every row is redrawn.
            PathAdapter adapter = (PathAdapter) ((RecyclerView) findCachedView(ViewIds.recycleView)).getAdapter();
            adapter.setDatas(dirs);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void initViews() {
        ((ImageView) findCachedView(ViewIds.btnDone)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                String path = "";
                // Reads the model's current value directly rather than waiting for an emission. A
                // null value leaves path empty.
                File currentDir = DirPickerActivity.this.getDirListModel().getCurrentDir().getValue();
                if (currentDir != null) {
                    path = currentDir.getAbsolutePath();
                }
                intent.putExtra("DATA_PATH", path);
                // Returns to the caller through launchForResult's request code.
                DirPickerActivity.this.setResult(RESULT_OK, intent);
                DirPickerActivity.this.finish();
            }
        });
        ((ImageView) findCachedView(ViewIds.btnCreateFolder)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View it) {
                DirPickerActivity.this.showNewFolderDialog();
            }
        });
        PathAdapter adapter = new PathAdapter(this);
        // Row taps navigate through the model, not the views. The observers render whatever the
        // model then emits.
        adapter.setListener(detail -> getDirListModel().enterDir(detail.getFile()));
        RecyclerView recycleView = (RecyclerView) findCachedView(ViewIds.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        ((FolderAddressView) findCachedView(ViewIds.addressLayout)).setDirClick(dir -> {
            // Address bar taps take the same enterDir path as row taps.
            getDirListModel().enterDir(dir);
            return Unit.INSTANCE;
        });
    }

    private HashMap viewCache;

    /**
     * Same lazily filled id-to-view cache as in SettingActivity, and it is never cleared here.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

}
