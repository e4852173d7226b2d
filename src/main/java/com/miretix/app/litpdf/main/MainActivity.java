package com.miretix.app.litpdf.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import app.file.model.BookDetail;
import app.file.model.FileSelectListener;
import app.ui.res.ViewIds;

import com.miretix.app.base.AppPreferences;
import com.miretix.app.base.LayoutActivityBase;
import com.miretix.app.litpdf.FileReceiveActivity;
import com.miretix.app.pdf2img.R;
import com.miretix.app.photo.dirlist.DirPhotoActivity;
import com.miretix.app.photo.dirlist.data.PhotoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher screen: a top bar with the menu and search buttons, the PDF list (and the search
 * screen) in the main nav host, and the slide menu in a panel shown over them.
 */
public final class MainActivity extends LayoutActivityBase implements MenuActionListener, FileSelectListener {
    public static final Companion Companion = new Companion();

    public MainActivity() {
        super(R.layout.activity_main);
    }

    @Override
    protected void initViews() {
        findViewById(ViewIds.btnMenu).setOnClickListener(v -> showMenu(!isMenuShown()));
        findViewById(ViewIds.maskLayout).setOnClickListener(v -> showMenu(false));
        findViewById(ViewIds.btnSearch).setOnClickListener(v -> openSearch());
    }

    private boolean isMenuShown() {
        return findViewById(ViewIds.drawerLayout).getVisibility() == View.VISIBLE;
    }

    private void showMenu(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        findViewById(ViewIds.drawerLayout).setVisibility(visibility);
        findViewById(ViewIds.maskLayout).setVisibility(visibility);
    }

    /**
     * Opens the search screen over the list, unless it is already shown.
     */
    private void openSearch() {
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(ViewIds.navHostFragment);
        NavController controller = host.getNavController();
        NavDestination current = controller.getCurrentDestination();
        if (current == null || current.getId() != ViewIds.searchFragment) {
            controller.navigate(ViewIds.action_global_to_searchFragment);
        }
    }

    @Override
    public void onBackPressed() {
        if (isMenuShown()) {
            showMenu(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows the converted images: the output folder first, then each folder inside it.
     */
    @Override
    public void onFolderSelected() {
        File outputDir = new File(AppPreferences.folderPaths.getAppInstance().getPdf2ImgResultPath());
        List<PhotoFolder> folders = new ArrayList<>();
        folders.add(new PhotoFolder(outputDir.getAbsolutePath(), outputDir.getName(), outputDir.getAbsolutePath()));
        File[] dirs = outputDir.listFiles(File::isDirectory);
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                folders.add(new PhotoFolder(dir.getAbsolutePath(), dir.getName(), dir.getAbsolutePath()));
            }
        }
        DirPhotoActivity.Companion.start(this, getString(R.string.main_output_images), folders);
    }

    @Override
    public void onMenuClosed() {
        showMenu(false);
    }

    /**
     * A picked PDF takes the path of a PDF received from another app, so its pages go on to the
     * quick view and the conversion.
     */
    @Override
    public void onFileSelected(BookDetail detail) {
        Intent intent = new Intent(this, FileReceiveActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(detail.getFile()), "application/pdf");
        startActivity(intent);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Brings back the main screen already in the task, closing what was opened above it, or
         * starts a new one.
         */
        public final void start(Context context) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }
}
