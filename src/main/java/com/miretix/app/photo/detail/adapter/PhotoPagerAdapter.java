/*
 * Supplies the pager's pages from a list of file paths. Each page is a new ImageView holding the
 * photo decoded within maxSize on both sides; it is added to the container and returned as its own
 * key.
 */
package com.miretix.app.photo.detail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.miretix.app.pdf2img.R;

import java.util.Collections;
import java.util.List;

import app.image.ui.ImageUtils;

/**
 * One page per photo, the photo fitted into the page.
 */
public final class PhotoPagerAdapter extends PagerAdapter {
    private final int maxSize;
    private List<String> photos = Collections.emptyList();

    public PhotoPagerAdapter(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * The list is kept as given, not copied. notifyDataSetChanged, together with getItemPosition's
     * POSITION_NONE, makes the pager rebuild every page.
     */
    public final void setPhotos(List<String> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String path = photos.get(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setId(R.id.iv_pager);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setTag(path);
        // Decoding runs on the calling thread each time a page is created, including rebuilt
        // pages.
        imageView.setImageBitmap(ImageUtils.INSTANCE.decodeSampled(path, maxSize, maxSize));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt when the list changes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
