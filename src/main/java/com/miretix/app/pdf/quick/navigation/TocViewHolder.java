/*
 * Draws one table-of-contents row from a TocItem and passes its clicks to the adapter's
 * TocItemListener. bind sets the expand arrow, the text color, the indentation and the label, then
 * replaces both click handlers so they capture the current item. Child views are found through
 * findViewCached, which keeps each view it finds in a map owned by this holder.
 */
package com.miretix.app.pdf.quick.navigation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlinx.android.extensions.LayoutContainer;

import shared.kit.core.util.DimenHelper;
import app.ui.res.ViewIds;

import com.miretix.app.pdf2img.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public final class TocViewHolder extends RecyclerView.ViewHolder implements LayoutContainer, DimenHelper {
    
    private final Context context;
    private final View containerView;
    private final TocAdapter.TocItemListener clickListener;

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public View getContainerView() {
        return this.containerView;
    }

    public final void bind(@NotNull final TocAdapter.TocItem item) {
        
        if (item.hasChild()) {
            ImageView imageExpand = (ImageView)findViewCached(ViewIds.imageExpand);
            Intrinsics.checkExpressionValueIsNotNull(imageExpand, "imageExpand");
            imageExpand.setVisibility(View.VISIBLE);
            if (item.isChildExpanded()) {
                ((ImageView)findViewCached(ViewIds.imageExpand)).setImageResource(R.drawable.ic_arrow_drop_down);
            } else {
                ((ImageView)findViewCached(ViewIds.imageExpand)).setImageResource(R.drawable.ic_arrow_drop_up);
            }
        } else {
            ImageView imageExpand = (ImageView)findViewCached(ViewIds.imageExpand);
            Intrinsics.checkExpressionValueIsNotNull(imageExpand, "imageExpand");
            // INVISIBLE rather than GONE keeps the arrow's space, so leaf labels line up with
            // parent labels at the same level.
            imageExpand.setVisibility(View.INVISIBLE);
        }
        ((ImageView)findViewCached(ViewIds.imageExpand)).setColorFilter(getColor(R.color.theme_icon0));
        if (item.isSelect()) {
            ((TextView)findViewCached(ViewIds.textName)).setTextColor(getColor(R.color.app_color));
        } else {
            ((TextView)findViewCached(ViewIds.textName)).setTextColor(getColor(R.color.font_dark));
        }
        // The indent grows with depth: if 5 sp converts to 15 px, a level-2 item gets 30 px of
        // left padding. The other paddings are reset to 0.
        itemView.setPadding(item.getLevel() * spToPx(5), 0, 0, 0);
        TextView textName = (TextView)findViewCached(ViewIds.textName);
        Intrinsics.checkExpressionValueIsNotNull(textName, "textName");
        textName.setText(item.getText());
        ((TextView)findViewCached(ViewIds.textName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Tapping the label opens the section, while tapping the arrow toggles the
                // children.
                TocViewHolder.this.clickListener.onSectionClick(item);
            }
        });
        ((ImageView)findViewCached(ViewIds.imageExpand)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Leaves never trigger a toggle.
                if (item.hasChild())
                    clickListener.onExpandToggle(item);
            }
        });
    }

    private HashMap viewCache;

    public View findViewCached(int viewId) {
        if (viewCache == null)
            viewCache = new HashMap();
        // A lookup that finds nothing stores null, so the search runs again next time instead of
        // being remembered.
        View cacheView = (View)viewCache.get(viewId);
        if (cacheView == null) {
            View target = getContainerView();
            // Without a container view, nothing is looked up or cached.
            if (target == null)
                return null;
            cacheView = target.findViewById(viewId);
            viewCache.put(viewId, cacheView);
        }
        return cacheView;
    }

    public int getColor(int resId) {
        // Both helpers delegate to the DimenHelper defaults with this holder, so they resolve
        // through the context passed to the constructor.
        return DimenHelper.DefaultImpls.getColor(this, resId);
    }

    public int spToPx(int sp) {
        return DimenHelper.DefaultImpls.spToPx(this, sp);
    }

    public TocViewHolder(Context context, View containerView, TocAdapter.TocItemListener clickListener) {
        super(containerView);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(containerView, "containerView");
        Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
        this.context = context;
        this.containerView = containerView;
        this.clickListener = clickListener;
    }
}
