/*
 * A list row with a spinner and a text view. It is built only through Companion.create, which
 * inflates its layout, and bind changes the text under the spinner.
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
 * The row shown at the top of the list while a search is running: a spinner and its text.
 */
public final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();

    private final TextView loadText;

    private LoadingViewHolder(View itemView) {
        super(itemView);
        // Found once when the row is built, so bind only has to set the text.
        loadText = itemView.findViewById(ViewIds.loadText);
    }

    public final void bind(String text) {
        loadText.setText(text);
    }

    public static final class Companion {
        private Companion() {
        }

        public final LoadingViewHolder create(Context context, ViewGroup parent) {
            // Inflated with the parent for its layout params but not attached, since RecyclerView
            // attaches rows itself.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_search_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
    }
}
