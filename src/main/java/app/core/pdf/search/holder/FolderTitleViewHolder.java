/*
 * A list row with one text view that shows a folder's heading. Rows are built only through
 * Companion.create, which inflates the row layout, and bind sets the text.
 */
package app.core.pdf.search.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.res.ViewIds;

import com.miretix.app.pdf2img.R;

/**
 * The heading row above one folder's files.
 */
public final class FolderTitleViewHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();

    private final TextView textGroupTitle;

    private FolderTitleViewHolder(View itemView) {
        super(itemView);
        // Looked up once here so that bind doesn't search the view tree on every rebind.
        textGroupTitle = itemView.findViewById(ViewIds.textGroupTitle);
    }

    public final void bind(String title) {
        textGroupTitle.setText(title);
    }

    public static final class Companion {
        private Companion() {
        }

        public final FolderTitleViewHolder create(Context context, ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself; the
            // parent still supplies the layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_search_folder_item, parent, false);
            return new FolderTitleViewHolder(view);
        }
    }
}
