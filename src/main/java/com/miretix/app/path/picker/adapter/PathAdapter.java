/*
 * Feeds a RecyclerView from a list of BookDetail entries. Directories are shown with a folder
 * holder and every other entry with a file holder. getItemViewType maps each entry to 0 or 1, and
 * onCreateViewHolder builds the holder that matches that number. onBindViewHolder binds the holder
 * and tags its row view with the entry. One shared click listener reads that tag back and passes
 * the entry to whichever FileSelectListener is set when the tap happens.
 */
package com.miretix.app.path.picker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.file.model.BookDetail;
import app.file.model.FileSelectListener;
import app.shared.main.path.holder.FileViewHolder;
import app.shared.main.path.holder.FolderViewHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class PathAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Created once in the constructor and owned by the adapter; setDatas copies into it and never
    * swaps the reference.
    */
   private final List<BookDetail> datas;
   private FileSelectListener listener;
   private final Context context;
   /**
    * One instance serves every row. onBindViewHolder stores the row's entry as the view tag, so a
    * recycled row reports the entry it was last bound to. A tap is dropped when no listener is
    * set.
    */
   private final View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
         if (v != null) {
            Object tag = v.getTag();
            if (tag instanceof BookDetail) {
               FileSelectListener selectListener = PathAdapter.this.getListener();
               if (selectListener != null) {
                  selectListener.onFileSelected((BookDetail)tag);
               }
            }
         }
      }
   };

   static {
      new PathAdapter.Companion(null);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // Depends on getItemViewType returning 0 only for directories; any other value gets a file
      // holder.
      return viewType == 0 ? FolderViewHolder.Companion.create(this.context, parent) : FileViewHolder.Companion.create(this.context, parent);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      BookDetail data = this.datas.get(position);
      // Folder holders receive only the entry's name, while file holders receive the whole entry.
      if (holder instanceof FolderViewHolder) {
         ((FolderViewHolder)holder).bind(data.getName());
      }

      if (holder instanceof FileViewHolder) {
         ((FileViewHolder)holder).bind(data);
      }

      View itemView = holder.itemView;
      Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
      // Set on every bind because rows are reused for other positions.
      itemView.setTag(data);
      holder.itemView.setOnClickListener(this.clickListener);
   }

   public final void setListener(FileSelectListener listener) {
      this.listener = listener;
   }

   public final FileSelectListener getListener() {
      return this.listener;
   }

   public final void setDatas(List<BookDetail> newDatas) {
      Intrinsics.checkNotNullParameter(newDatas, "datas");
      // If the same list object is passed in, areEqual is true and nothing runs. Without this
      // check, clear() would empty the source before addAll could copy it.
      if (!Intrinsics.areEqual(newDatas, this.datas)) {
         this.datas.clear();
         this.datas.addAll(newDatas);
      }

   }

   @Override
   public int getItemViewType(int position) {
      // Directories map to 0 and everything else to 1, matching the branch in onCreateViewHolder.
      return this.datas.get(position).isDirectory() ? 0 : 1;
   }

   @Override
   public int getItemCount() {
      return this.datas.size();
   }

   public PathAdapter(Context context) {
      super();
      Intrinsics.checkNotNullParameter(context, "context");
      this.context = context;
      this.datas = new ArrayList<>();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
