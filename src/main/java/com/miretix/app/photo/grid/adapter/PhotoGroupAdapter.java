/*
 * Renders grid cells from a list of paths, a select-mode flag and a checked set. Each is replaced
 * through its own setter, which redraws every cell. Each bind decodes the thumbnail at the cell
 * size, shows the check mark only in select mode, marks it selected when the path is checked, and
 * sends taps with the path to the listener given at construction.
 */
package com.miretix.app.photo.grid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.miretix.app.pdf2img.R;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.image.ui.ImageUtils;

/**
 * One cell per photo. In select mode each cell shows whether it is checked.
 */
public final class PhotoGroupAdapter extends RecyclerView.Adapter<PhotoGroupAdapter.PhotoHolder> {

    public interface OnPhotoClickListener {
        void onPhotoClick(String path);
    }

    static final class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView imageItem;
        final ImageView imageSelect;

        PhotoHolder(View itemView) {
            super(itemView);
            imageItem = itemView.findViewById(R.id.imageItem);
            imageSelect = itemView.findViewById(R.id.imageSelect);
        }
    }

    private final LayoutInflater inflater;
    private final OnPhotoClickListener listener;
    /**
     * The cell size in pixels from the photo_cell_size dimension, used as both decode limits.
     */
    private final int thumbSize;
    /**
     * Held as given, not copied; the model hands over a new list or set on each change.
     */
    private List<String> photos = Collections.emptyList();
    private Set<String> checked = Collections.emptySet();
    private boolean selectMode;

    public PhotoGroupAdapter(Context context, OnPhotoClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.thumbSize = context.getResources().getDimensionPixelSize(R.dimen.photo_cell_size);
    }

    public final void setPhotos(List<String> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public final void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public final void setChecked(Set<String> checked) {
        this.checked = checked;
        notifyDataSetChanged();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(inflater.inflate(R.layout.item_photo_group, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        final String path = photos.get(position);
        // Decoded synchronously on every bind, including the rebinds that follow any setter call.
        holder.imageItem.setImageBitmap(ImageUtils.INSTANCE.decodeSampled(path, thumbSize, thumbSize));
        holder.imageSelect.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // setSelected lets the check mark's drawable show its selected state. It is set even while
        // the mark is hidden.
        holder.imageSelect.setSelected(checked.contains(path));
        holder.itemView.setOnClickListener(v -> listener.onPhotoClick(path));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}
