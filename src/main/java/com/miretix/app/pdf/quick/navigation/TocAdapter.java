/*
 * Shows a collapsible table of contents as a flat list. setTocData walks the TextNode tree
 * depth-first and stores every node as a TocItem in allItems. An item's index is its position in
 * that list, and its parent is the parent's index, or -1 for a root. visibleItems holds only the
 * items flagged visible, and it is what the RecyclerView counts and binds. Expand toggles from a
 * row rewrite the visible flags of that item's descendants, rebuild visibleItems and refresh;
 * selectPage marks the items whose section matches the given page and refreshes the same way.
 */
package com.miretix.app.pdf.quick.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.reader.model.PageInfo;
import app.reader.model.Section;
import app.reader.model.TextNode;

import com.miretix.app.pdf2img.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 目录项适配器
 */
public final class TocAdapter extends RecyclerView.Adapter<TocViewHolder> {

    private final Context context;
    /**
     * Every item in depth-first order; each item's index equals its slot here, which
     * onExpandToggle and setChildrenVisible rely on.
     */
    private final List<TocItem> allItems = new ArrayList<>();
    /**
     * Holds the same TocItem objects as allItems, filtered by isVisible, and is rebuilt after
     * every change.
     */
    private final List<TocItem> visibleItems = new ArrayList<>();
    /**
     * Section index of the last selected page, or -1 for none; setTocData also reads it to
     * preselect items.
     */
    private int currentPage;
    private final TocItemListener itemListener;
    private Function1<? super PageInfo, Unit> sectionClickListener;

    public TocAdapter(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "_context");
        currentPage = -1;
        itemListener = new TocItemListener() {
            // Forwards the item's PageInfo; without a listener the click is dropped.
            public void onSectionClick(@NotNull TocItem item) {
                Intrinsics.checkParameterIsNotNull(item, "item");
                Function1<PageInfo, Unit> sectionClickListener = getSectionClickListener();
                if (sectionClickListener != null) {
                    sectionClickListener.invoke(item.getPage());
                }
            }

            public void onExpandToggle(@NotNull TocItem item) {
                // The item is the same object stored at allItems[index], because visibleItems
                // shares references, so the flag flips on that object.
                int index = item.getIndex();
                boolean isVisible = !item.isChildExpanded();
                allItems.get(index).setChildExpanded(isVisible);
                // Example: A(0) has child B(1), which has child C(2). Collapsing A hides B and,
                // since hiding always recurses, C too. Expanding A shows B, and because B's own
                // expanded flag is still true, C as well; had B been collapsed, C would stay
                // hidden.
                setChildrenVisible(index, isVisible);
                rebuildVisibleItems();
                notifyDataSetChanged();
            }
        };
        this.context = context;
    }

    /**
     * Sets the visible flag of the descendants of the item at index to the same value: hiding
     * reaches every depth, showing stops below a collapsed child. Each level scans all of allItems
     * to find the children.
     */
    private final void setChildrenVisible(int index, boolean visible) {
        Collection children = new ArrayList();
        for (TocItem item : allItems) {
            if (item.getParent() == index)
                children.add(item);
        }
        for (TocItem child : (List<TocItem>)children) {
            // A child's own expanded flag is never changed here, so a branch the user collapsed
            // stays collapsed when an ancestor is reopened.
            if (child.hasChild() && (!visible || child.isChildExpanded()))
                setChildrenVisible(child.getIndex(), visible);
            child.setVisible(visible);
        }
    }

    /**
     * 目录项点击回调
     */
    public static interface TocItemListener {
        /**
         * 目录项状态切换
         */
        void onExpandToggle(@NotNull TocItem item);

        /**
         * 目录项单击
         */
        void onSectionClick(@NotNull TocItem item);
    }

    public final void selectPage(@NotNull PageInfo page) {
        Intrinsics.checkParameterIsNotNull(page, "pageInfo");
        // An unchanged section index skips all work, including the refresh.
        if (currentPage == page.getSectionIndex()) {
            return;
        }
        // currentPage is stored before the empty check, so a page selected before setTocData still
        // preselects the matching items once the tree arrives.
        currentPage = page.getSectionIndex();
        if (allItems.isEmpty())
            return;
        // Every item is cleared first, then every item with the matching section index is
        // selected; several entries can share one section.
        for (TocItem tocItem : allItems) {
            tocItem.setSelect(false);
        }
        Collection matched = new ArrayList<>();
        Iterator<TocItem> it = allItems.iterator();
        while (it.hasNext()) {
            TocItem element = it.next();
            if (element.getSection().getSectionIndex() == page.getSectionIndex()) {
                matched.add(element);
            }
        }
        Iterator<TocItem> matches = matched.iterator();
        while (matches.hasNext()) {
            TocItem tocItem = matches.next();
            tocItem.setSelect(true);
        }
        // Selection does not expand ancestors, so a matched item inside a collapsed branch stays
        // hidden.
        rebuildVisibleItems();
        notifyDataSetChanged();
    }

    public void onBindViewHolder(@NotNull TocViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The position indexes visibleItems, not allItems, so it differs from TocItem.getIndex
        // once any branch is collapsed.
        holder.bind(visibleItems.get(position));
    }

    public final Function1<PageInfo, Unit> getSectionClickListener() {
        return (Function1<PageInfo, Unit>) sectionClickListener;
    }

    public final void setSectionClickListener(Function1<? super PageInfo, Unit> sectionClickListener) {
        this.sectionClickListener = sectionClickListener;
    }

    /**
     * 保存目录数据源
     */
    public final void setTocData(@NotNull final List<TextNode> datas) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        // 扁平化树结构, 方便操作
        final List items = new ArrayList();
        // One counter is shared by every recursive call and every root, so indices run on across
        // roots. Example: roots A (children B, C) and D give A=0 (parent -1, level 0), B=1 and C=2
        // (parent 0, level 1), and D=3 (parent -1, level 0).
        final Ref.IntRef counter = new Ref.IntRef();
        counter.element = -1;
        class TocBuilder extends Lambda<Unit> implements Function3<TextNode, Integer, Integer, Unit> {
            TocBuilder() {
                super(3);
            }

            @Override
            public Unit invoke(TextNode tocData, Integer parent, Integer level) {
                // The boxed form unboxes and forwards to the int overload, so a null Integer would
                // throw.
                invoke(tocData, parent.intValue(), level.intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(TextNode tocData, int parent, int level) {
                Intrinsics.checkParameterIsNotNull(tocData, "tocData");
                counter.element ++;
                boolean selected = (currentPage != -1) && (tocData.getSection().getSectionIndex() == currentPage);
                // Each item starts expanded and visible, so the whole tree is shown after loading;
                // hasChild comes from a non-empty child list.
                TocItem tocItem = new TocItem(counter.element, tocData.getText(), tocData.getSection(), tocData.getPage(), parent, level, !tocData.getChildren().isEmpty(), selected, true, true);
                // A node is added before its children, which makes the list pre-order and keeps
                // index equal to list position.
                items.add(tocItem);
                for (TextNode child: tocData.getChildren())
                    this.invoke(child, tocItem.getIndex(), level + 1);
            }

        }

        TocBuilder tocBuilder = new TocBuilder();
        for (TextNode data : datas)
            tocBuilder.invoke(data, -1, 0);
        // Earlier items and their expand states are dropped. No notify happens here, so the caller
        // must refresh the RecyclerView.
        allItems.clear();
        allItems.addAll(items);
        rebuildVisibleItems();
    }

    public int getItemCount() {
        return visibleItems.size();
    }

    @NotNull
    public TocViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pdf_quick_toc_item, parent, false);
        return new TocViewHolder(context, view, itemListener);
    }

    private final void rebuildVisibleItems() {
        // Keeps allItems order, so children follow their parent in the shown list.
        Collection visible = new ArrayList<>();
        for (TocItem item : allItems) {
            if (item.isVisible())
                visible.add(item);
        }
        visibleItems.clear();
        visibleItems.addAll(visible);
    }

    /**
     * One flattened node. The first seven values are fixed when the tree is built, while the
     * select, expanded and visible flags change as the user interacts.
     */
    public static final class TocItem {
        
        public final int getIndex() {
            return this.index;
        }

        public final String getText() {
            return this.text;
        }

        public final Section getSection() {
            return this.section;
        }

        public final PageInfo getPage() {
            return this.page;
        }

        public final int getParent() {
            return this.parent;
        }

        public final int getLevel() {
            return this.level;
        }

        public final boolean hasChild() {
            return this.hasChild;
        }

        public final boolean isSelect() {
            return isSelect;
        }

        public final void setSelect(boolean select) {
            isSelect = select;
        }

        public final boolean isChildExpanded() {
            return isChildExpanded;
        }

        public final void setChildExpanded(boolean expanded) {
            isChildExpanded = expanded;
        }

        public final boolean isVisible() {
            return isVisible;
        }

        public final void setVisible(boolean visible) {
            isVisible = visible;
        }

        public TocItem(int index, @NotNull String text, @NotNull Section section, @NotNull PageInfo page, int parent, int level, boolean hasChild, boolean isSelect, boolean isChildExpanded, boolean isVisible) {

            Intrinsics.checkParameterIsNotNull(text, "text");
            Intrinsics.checkParameterIsNotNull(section, "section");
            Intrinsics.checkParameterIsNotNull(page, "page");
            this.index = index;
            this.text = text;
            this.section = section;
            this.page = page;
            this.parent = parent;
            this.level = level;
            this.hasChild = hasChild;
            this.isSelect = isSelect;
            this.isChildExpanded = isChildExpanded;
            this.isVisible = isVisible;
        }

        public String toString() {
            return "TocItem(" + "index=" + this.index + ", text=" + this.text + ", section=" + this.section + ", page=" + this.page + ", parent=" + this.parent + ", level=" + this.level + ", hasChild=" + this.hasChild + ", isSelect=" + this.isSelect + ", childExpend=" + this.isChildExpanded + ", visible=" + this.isVisible + ")";
        }

        @Override
        public int hashCode() {
            // The mutable flags are included, so an item's hash changes after setSelect,
            // setChildExpanded or setVisible; items should not be kept as hash keys across such
            // changes.
            return ((((((((this.index * 31 + (this.text != null ? this.text.hashCode() : 0)) * 31 + (this.section != null ? this.section.hashCode() : 0)) * 31 + (this.page != null ? this.page.hashCode() : 0)) * 31 + this.parent) * 31 + this.level) * 31 + (this.hasChild ? 1 : 0)) * 31 + (this.isSelect ? 1 : 0)) * 31 + (this.isChildExpanded ? 1 : 0)) * 31 + (this.isVisible ? 1 : 0);
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                if (o instanceof TocItem) {
                    TocItem tocItem = (TocItem)o;
                    // Every field, the mutable flags included, must match for two items to be
                    // equal.
                    if (this.index == tocItem.index && Intrinsics.areEqual((Object)this.text, (Object)tocItem.text) && Intrinsics.areEqual(this.section, tocItem.section) && Intrinsics.areEqual(this.page, tocItem.page) && this.parent == tocItem.parent && this.level == tocItem.level && this.hasChild == tocItem.hasChild && this.isSelect == tocItem.isSelect && this.isChildExpanded == tocItem.isChildExpanded && this.isVisible == tocItem.isVisible)
                        return true;
                }
                return false;
            }
            return true;
        }

        private final int index;
        
        private final String text;
        
        private final Section section;
        
        private final PageInfo page;
        private final int parent;
        private final int level;
        private final boolean hasChild;
        private boolean isSelect;
        private boolean isChildExpanded;
        private boolean isVisible;
    }
}
