/*
 * Drives a RecyclerView of folder titles, files and an optional loading header, all held in one
 * list of FileItemData whose type is used as the view type. setItems replaces the rows but keeps a
 * loading header at index 0. setLoading adds or removes that header with single-item
 * notifications. Each file row carries its BookDetail as the view tag, and one shared click
 * listener reads the tag back and forwards it to the current FileSelectListener.
 */
package com.miretix.app.pdf.picker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.book.group.CoverCache;
import app.file.model.BookDetail;
import app.file.model.FileSelectListener;
import app.core.pdf.search.holder.FolderTitleViewHolder;
import app.core.pdf.search.holder.LoadingViewHolder;

import com.miretix.app.pdf.picker.holder.FileItemHolder;

import java.util.ArrayList;
import java.util.List;

public final class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FileSelectListener listener;
    private final Context context;
    private final List<FileItemData> datas;
    private final View.OnClickListener itemClickListener;
    private final CoverCache coverCache;

    public FileListAdapter(Context context) {
        super();
        this.context = context;
        datas = new ArrayList<>();
        // One listener serves every file row. It reads the listener at click time, so setListener
        // may be called after rows are bound. Taps on views whose tag is not a BookDetail are
        // ignored.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                if (it == null) {
                    return;
                }

                Object tag = it.getTag();
                if (tag instanceof BookDetail) {
                    FileSelectListener current = getListener();
                    if (current != null) {
                        current.onFileSelected((BookDetail) tag);
                    }
                }
            }
        };
        // A shared cover cache, passed to each file holder when its cover is bound.
        coverCache = CoverCache.Companion.getInstance();
    }

    public final void setListener(FileSelectListener listener) {
        this.listener = listener;
    }

    public final FileSelectListener getListener() {
        return listener;
    }

    /**
     * The header survives a refresh because loading and results can overlap. For example,
     * [loading, A, f1] with new items [B, f2] becomes [loading, B, f2]. With no header, the list
     * is just the new items.
     */
    public final void setItems(List<FileItemData> items) {
        if (hasLoadingHeader()) {
            FileItemData header = datas.get(0);
            datas.clear();
            datas.add(header);
        } else {
            datas.clear();
        }

        datas.addAll(items);
        notifyDataSetChanged();
    }

    public final void setLoading(boolean isLoading, String loadText) {
        // The cases are as follows. An empty list with isLoading false does nothing. An empty list
        // with isLoading true adds the header. A present header with isLoading false is removed. A
        // present header with isLoading true is kept, and its text is not updated. With no header
        // and isLoading true, a header is inserted at 0. Each change notifies only position 0.
        if (datas.isEmpty()) {
            if (!isLoading) {
                return;
            }
            datas.add(FileItemData.FACTORY.ofLoading(loadText));
        } else {
            boolean hasLoading = hasLoadingHeader();
            if (!isLoading) {
                if (hasLoading) {
                    datas.remove(0);
                    notifyItemRemoved(0);
                }
                return;
            }

            if (hasLoading) {
                return;
            }

            datas.add(0, FileItemData.FACTORY.ofLoading(loadText));
        }
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return FolderTitleViewHolder.Companion.create(context, parent);
            case 1:
                return FileItemHolder.Companion.create(context, parent);
            case 2:
                return LoadingViewHolder.Companion.create(context, parent);
            default:
                // sneakyThrow never returns, so this throw only satisfies the compiler, and the
                // checked Exception escapes as if it were unchecked.
                throw FileListAdapter.<RuntimeException>sneakyThrow(new Exception("wrong view type : " + viewType));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileItemData data = datas.get(position);
        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).bind(data.getTitle());
        }

        if (holder instanceof FolderTitleViewHolder) {
            ((FolderTitleViewHolder) holder).bind(data.getTitle());
        }

        if (holder instanceof FileItemHolder) {
            BookDetail file = data.getFile();
            // A file row with no file is left unbound and keeps any tag and listener from its
            // earlier use.
            if (file == null) {
                return;
            }

            FileItemHolder fileHolder = (FileItemHolder) holder;
            fileHolder.bindInfo(file);
            fileHolder.bindCover(context, file, coverCache);
            // itemClickListener reads this tag to find which file was tapped.
            holder.itemView.setTag(file);
            holder.itemView.setOnClickListener(itemClickListener);
        }
    }

    public final boolean hasLoadingHeader() {
        // The header is only ever placed at index 0, so checking the first row is enough.
        return !datas.isEmpty() && datas.get(0).getType() == 2;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at runtime and the original throwable is thrown
        // unchanged.
        throw (T) thrown;
    }
}
