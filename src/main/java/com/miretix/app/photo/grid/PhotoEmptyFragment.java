/*
 * Inflates only the empty-state layout. PhotoGridActivity navigates here when its photo list is
 * empty.
 */
package com.miretix.app.photo.grid;

import com.miretix.app.base.KtFragment;
import com.miretix.app.pdf2img.R;

/**
 * Shown in place of the grid when there are no images.
 */
public final class PhotoEmptyFragment extends KtFragment {

    public PhotoEmptyFragment() {
        super(R.layout.fragment_photo_empty);
    }
}
