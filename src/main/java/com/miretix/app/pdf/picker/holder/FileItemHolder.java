package com.miretix.app.pdf.picker.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bitmap.TaggedBitmapDrawable;
import app.book.group.CoverCache;
import app.file.model.BookDetail;
import app.ui.res.ViewIds;

import com.miretix.app.pdf2img.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;

/**
 * One file row: the cover on the left, the file name above a details row (type, size, date).
 */
public final class FileItemHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();

    private final ImageView imageIcon;
    private final TextView textName;
    private final TextView textType;
    private final TextView sizeText;
    private final TextView dateText;

    private FileItemHolder(View itemView) {
        super(itemView);
        imageIcon = itemView.findViewById(ViewIds.imageIcon);
        textName = itemView.findViewById(ViewIds.textName);
        textType = itemView.findViewById(ViewIds.textType);
        sizeText = itemView.findViewById(ViewIds.sizeText);
        dateText = itemView.findViewById(ViewIds.dateText);
    }

    public final void bindInfo(BookDetail file) {
        textName.setText(file.getName());
        textType.setText(file.getType().getText());
        sizeText.setText(Formatter.formatShortFileSize(itemView.getContext(), file.getSize()));
        dateText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(file.getLastModified())));
    }

    /**
     * Shows the placeholder, then the cover once the cache delivers it. The image keeps the path it
     * was bound for, so a cover arriving after the row was bound to another file is dropped.
     */
    public final void bindCover(Context context, BookDetail file, CoverCache cache) {
        final String path = file.getPath();
        imageIcon.setTag(path);
        imageIcon.setImageResource(R.drawable.list_cover_placeholder);
        int width = context.getResources().getDimensionPixelSize(R.dimen.list_cover_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.list_cover_height);
        cache.loadCover(path, file.getType(), width, height, entry -> {
            if (path.equals(imageIcon.getTag())) {
                Drawable cover = TaggedBitmapDrawable.FACTORY.create(context.getResources(), entry);
                if (cover != null) {
                    imageIcon.setImageDrawable(cover);
                }
            }
            return Unit.INSTANCE;
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public final FileItemHolder create(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_search_file_item, parent, false);
            return new FileItemHolder(view);
        }
    }
}
