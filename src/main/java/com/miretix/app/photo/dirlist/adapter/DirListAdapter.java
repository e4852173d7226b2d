/*
 * Binds DirInfo rows (name, path, photo count, id) to the folder popup's RecyclerView and forwards
 * row taps to one optional OnDirClickListener. setDirs fills the adapter's own list but does not
 * notify, so callers must notify after calling it. The listener may be set before or after
 * binding, because it is read at tap time.
 */
package com.miretix.app.photo.dirlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miretix.app.pdf2img.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the folder popup: each folder's name and how many photos it holds.
 */
public final class DirListAdapter extends RecyclerView.Adapter<DirListAdapter.DirHolder> {

    public interface OnDirClickListener {
        void onDirClick(DirInfo dirInfo);
    }

    /**
     * One row's data. Only name and count are shown; path and id travel with it to the click
     * listener.
     */
    public static final class DirInfo {
        private final String name;
        private final String path;
        private final int count;
        private final String id;

        public DirInfo(String name, String path, int count, String id) {
            this.name = name;
            this.path = path;
            this.count = count;
            this.id = id;
        }

        public final String getName() {
            return name;
        }

        public final String getPath() {
            return path;
        }

        public final int getCount() {
            return count;
        }

        public final String getId() {
            return id;
        }
    }

    static final class DirHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView countText;

        DirHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.dirNameText);
            countText = itemView.findViewById(R.id.textCount);
        }
    }

    private final LayoutInflater inflater;
    /**
     * Final and owned here. setDirs clears and refills this list rather than replacing it.
     */
    private final List<DirInfo> dirs = new ArrayList<>();
    private OnDirClickListener onDirClickListener;

    public DirListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public final void setOnDirClickListener(OnDirClickListener listener) {
        onDirClickListener = listener;
    }

    /**
     * Takes a copy of the list; the caller notifies the change.
     */
    public final void setDirs(List<DirInfo> list) {
        dirs.clear();
        dirs.addAll(list);
    }

    @Override
    public DirHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DirHolder(inflater.inflate(R.layout.__picker_item_dir, parent, false));
    }

    @Override
    public void onBindViewHolder(DirHolder holder, int position) {
        // Captured per bind, so a tap reports the DirInfo bound to this row at that moment.
        final DirInfo dir = dirs.get(position);
        holder.nameText.setText(dir.getName());
        // The count is shown as a bare number, for example 27.
        holder.countText.setText(String.valueOf(dir.getCount()));
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time, so taps made before a listener is set do nothing.
            if (onDirClickListener != null) {
                onDirClickListener.onDirClick(dir);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dirs.size();
    }
}
