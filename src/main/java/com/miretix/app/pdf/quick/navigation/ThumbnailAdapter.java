/*
 * Feeds a RecyclerView of page thumbnails, with one row for each page of the PageData's BookData.
 * Each bind resets the row to its page number, applies the current-page border and the
 * selection-mode tick from adapter state, and wires the click callbacks. It then asks the
 * PageData's loader to render that page, and the render callback passes the result to the holder.
 * The holder drops results for a page it no longer shows. The setters only store state and never
 * notify the RecyclerView, so callers must refresh rows after changing the source, selection or
 * mode.
 */
package com.miretix.app.pdf.quick.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bitmap.TaggedBitmapDrawable;
import app.book.BookData;
import app.book.PageData;
import app.livedata.DimenUtils;

import app.core.AppCore;

import com.github.barteksc.pdfviewer.RenderCallback;
import com.github.barteksc.pdfviewer.model.PagePart;
import com.miretix.app.pdf2img.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Singleton through which the view holder reads the shared border width.
     */
    public static final Companion Companion;

    private final Context context;
    /**
     * Pages ticked in selection mode; the set drops duplicate page indices, and each bind reads it
     * with contains().
     */
    private final Set<Integer> selectedPages = new LinkedHashSet<>();
    private PageData pageSource;
    /**
     * Page drawn with the thick highlight border; it starts at 0, so the first page is highlighted
     * until another page is set.
     */
    private int selectedPage;
    /**
     * Both callbacks receive the zero-based page position; either may stay null, and then the
     * click is ignored.
     */
    private Function1<? super Integer, Unit> itemClickListener;
    private Function1<? super Integer, Unit> itemLongClickListener;
    private boolean selectionMode;

    public ThumbnailAdapter(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "_context");
        this.context = context;
    }

    /**
     * 设置页面数据源
     */
    public final void setPageSource(PageData data) {
        pageSource = data;
    }

    /**
     * 设置页面单击事件回调
     */
    public final void setItemClickListener(@NotNull Function1<? super Integer, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置要选中的页面
     */
    public final void setSelectedPages(@NotNull List<Integer> pages) {
        Intrinsics.checkParameterIsNotNull(pages, "pages");
        // Replaces the earlier selection rather than merging with it.
        selectedPages.clear();
        selectedPages.addAll(pages);
    }

    /**
     * 设置是否选择模式
     */
    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int getItemCount() {
        PageData pageData = pageSource;
        // With no source or no book the list is empty, so onBindViewHolder is never reached
        // without a source to render from.
        if (pageData == null) {
            return 0;
        }
        BookData bookData = pageData.getBookData();
        return bookData != null ? bookData.getPageCount() : 0;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Passing false lets the RecyclerView attach the inflated row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pdf_quick_thumbnail_item, parent, false);
        return new ThumbnailViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The position is bound before loading so the render callback below has something to
        // compare against.
        if (holder instanceof ThumbnailViewHolder) {
            ((ThumbnailViewHolder) holder).bindPosition(position);
            ((ThumbnailViewHolder) holder).updateSelection(selectedPage == position, selectionMode, selectedPages.contains(position));
            // Each bind installs new listeners that capture this position; the listener field is
            // read at click time, so a listener set after binding still takes effect.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function1<Integer, Unit> listener = getItemClickListener();
                    if (listener != null) {
                        listener.invoke(position);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View it) {
                    Function1<Integer, Unit> listener = getItemLongClickListener();
                    if (listener != null) {
                        listener.invoke(position);
                    }
                    // Returning true consumes the long press, so a normal click is not delivered
                    // after it.
                    return true;
                }
            });

            PageData pageData = pageSource;
            // Without a source the row keeps its cleared image and shows only the page number.
            if (pageData != null) {
                // 加载指定的页面数据
                pageData.getLoader().load(pageData.getBookData().getDocument(), position, new RenderCallback() {
                    @Override
                    public void onRendered(@NotNull PagePart pagePart, boolean cached) {
                        Intrinsics.checkParameterIsNotNull(pagePart, "pagePart");
                        ((ThumbnailViewHolder) holder).bindPagePart(pagePart);
                    }
                });
            }
        }
    }

    public final void setItemLongClickListener(Function1<? super Integer, Unit> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public final Function1<Integer, Unit> getItemClickListener() {
        return (Function1<Integer, Unit>) itemClickListener;
    }

    public final Function1<Integer, Unit> getItemLongClickListener() {
        return (Function1<Integer, Unit>) itemLongClickListener;
    }

    /**
     * Like the other setters this does not redraw rows; the border changes on the next bind.
     */
    public final void setSelectedPage(int position) {
        this.selectedPage = position;
    }

    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        
        private final TextView textPage;
        private final ImageView thumbView;
        private final View itemLayout;
        private final ImageView imgSelect;
        /**
         * -1 means no page is bound yet, so the first bindPosition always clears and labels the
         * row.
         */
        private int position;

        public ThumbnailViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            TextView textPage = itemView.findViewById(R.id.textPage);
            Intrinsics.checkExpressionValueIsNotNull(textPage, "itemView.findViewById(R.id.textPage)");
            this.textPage = textPage;

            ImageView thumbView = itemView.findViewById(R.id.thumbView);
            Intrinsics.checkExpressionValueIsNotNull(thumbView, "itemView.findViewById(R.id.thumbView)");
            this.thumbView = thumbView;

            View itemLayout = itemView.findViewById(R.id.itemLayout);
            Intrinsics.checkExpressionValueIsNotNull(itemLayout, "itemView.findViewById(R.id.itemLayout)");
            this.itemLayout = itemLayout;

            ImageView imgSelect = itemView.findViewById(R.id.imgSelect);
            Intrinsics.checkExpressionValueIsNotNull(imgSelect, "itemView.findViewById(R.id.imgSelect)");
            this.imgSelect = imgSelect;

            position = -1;
        }

        public final void bindPagePart(@NotNull PagePart pagePart) {
            Intrinsics.checkParameterIsNotNull(pagePart, "pagePart");
            // The drawable is applied only when pagePart.getPage() equals the position this holder
            // currently shows. Otherwise a late answer for an earlier position would overwrite the
            // current thumbnail.
            if (position == pagePart.getPage()) {
                // If the view has no context, res stays null and is passed to the factory as is.
                Resources res = null;
                Context context = thumbView.getContext();
                if (context != null) {
                    res = context.getResources();
                }
                thumbView.setImageDrawable(TaggedBitmapDrawable.FACTORY.create(res, pagePart));
            }
        }

        public final void updateSelection(boolean isSelectedPage, boolean isSelectionMode, boolean selected) {
            Drawable drawable = this.itemLayout.getBackground();
            // Only a GradientDrawable background gets a stroke; any other background is left
            // untouched.
            if (drawable != null && (drawable instanceof GradientDrawable)) {
                GradientDrawable gradientDrawable = (GradientDrawable)drawable;
                // Example: on a screen where 1 dp is 3 px, the current page outside selection mode
                // gets a 9 px stroke in the app color, and every other row gets a 3 px dark one.
                // In selection mode every row takes the thin stroke.
                if (isSelectedPage && !isSelectionMode) {
                    gradientDrawable.setStroke(3 * ThumbnailAdapter.Companion.getBorderWidth(), AppCore.instance.getContext().getColor(R.color.app_color));
                } else {
                    gradientDrawable.setStroke(ThumbnailAdapter.Companion.getBorderWidth(), AppCore.instance.getContext().getColor(R.color.font_dark));
                }
            }
            // The tick is GONE outside selection mode, so it takes no space; inside selection
            // mode, setSelected carries the membership flag into the view's state.
            if (isSelectionMode) {
                this.imgSelect.setVisibility(View.VISIBLE);
                this.imgSelect.setSelected(selected);
            } else {
                this.imgSelect.setVisibility(View.GONE);
            }
        }

        public final void bindPosition(int position) {
            // Rebinding the same position keeps the current thumbnail instead of blanking it while
            // the page renders again.
            if (position == this.position) {
                return;
            }
            thumbView.setImageDrawable(null);
            // Positions are zero-based and labels one-based, so position 0 shows "1".
            textPage.setText(String.valueOf(position + 1));
            this.position = position;
        }

    }

    public static final class Companion {
        
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        /**
         * Returns the value fixed when the class loaded, the same on every call.
         */
        public final int getBorderWidth() {
            return ThumbnailAdapter.borderWidth;
        }
    }

    /**
     * Thin border width in pixels, converted from 1 dp once when the class loads.
     * AppCore.instance must already be set up at that point.
     */
    private static final int borderWidth = DimenUtils.Companion.dpToPx(AppCore.instance.getContext(), 1);

    static {
       // Runs after the borderWidth initializer, which comes earlier in the class text, so the
       // width is ready before Companion exists.
       Companion = new Companion(null);
    }
}
