/*
 * Shows a breadcrumb row of folder names for a directory under one of two storage roots and
 * reports a tap on any crumb as that crumb's File. setCurrentDir picks the root that the directory
 * equals or lies under. It clears the row, adds a root crumb labelled from a string resource, then
 * adds one crumb for each folder between that root and the directory. Each crumb keeps its File as
 * its view tag, and the click handler passes that File to the dirClick callback. The constructor
 * inflates the layout and starts at the internal storage root.
 */
package com.miretix.app.path.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppCore;
import app.livedata.ExtensionExtractor;
import app.ui.res.ViewIds;
import app.search.storage.StoragePaths;

import com.miretix.app.pdf2img.R;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class FolderAddressView extends FrameLayout {
   private final File internalStorageDir = StoragePaths.INSTANCE.getExternalStorageDir();
   private final File sdCardDir = StoragePaths.INSTANCE.getStorageRoot();
   /**
    * Receives the File of the tapped crumb; while null, taps are ignored.
    */
   private Function1<? super File, Unit> dirClickListener;
   /**
    * Maps a view id to the view found for it; created on the first lookup.
    */
   private HashMap viewCache;

   private final void addRootItem(File root, int resId) {
      ((LinearLayout)this.findCachedView(ViewIds.contentLayout)).removeAllViews();
      Context context = this.getContext();
      String name;
      // A missing context or string gives an empty label instead of failing.
      if (context == null || (name = context.getString(resId)) == null) {
         name = "";
      }

      Intrinsics.checkNotNullExpressionValue(name, "context?.getString(nameId) ?: \"\"");
      this.addCrumbItem(root, name);
   }

   private final void addBreadcrumbs(File root, File current) {
      List<File> segments = new ArrayList<>();

      // Walks up from current through getParentFile until it reaches root or runs out of parents,
      // nearest folder first. Example: root /a and current /a/b/c collect [/a/b/c, /a/b]. Root
      // itself is excluded because addRootItem has already added it.
      for(File dir = current; dir != null && !Intrinsics.areEqual(root, dir); dir = dir.getParentFile()) {
         segments.add(dir);
      }

      if (!segments.isEmpty()) {
         // Reversed so crumbs read outward from the root: /a/b, then /a/b/c.
         CollectionsKt.reverse(segments);
         Iterator<File> iterator = segments.iterator();

         while(iterator.hasNext()) {
            File segment = iterator.next();
            String segmentName = segment.getName();
            Intrinsics.checkNotNullExpressionValue(segmentName, "it.name");
            this.addCrumbItem(segment, segmentName);
         }
      }

   }

   private final void addCrumbItem(File dir, String name) {
      // Inflated without being attached, so its layout params come from the content row; it is
      // added at the end of this method.
      View view = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_folder_address_item, (LinearLayout)this.findCachedView(ViewIds.contentLayout), false);
      Intrinsics.checkNotNullExpressionValue(view, "view");
      view.setTag(dir);
      View nameView = view.findViewById(R.id.nameText);
      Intrinsics.checkNotNullExpressionValue(nameView, "view.findViewById<TextView>(R.id.nameText)");
      ((TextView)nameView).setText(name);
      view.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            Intrinsics.checkNotNullExpressionValue(v, "it");
            Object tag = v.getTag();
            // A tag that is not a File makes the tap do nothing.
            File file = (File)(tag instanceof File ? tag : null);
            if (file != null) {
               Function1<File, Unit> dirClick = FolderAddressView.this.getDirClick();
               if (dirClick != null) {
                  dirClick.invoke(file);
               }
            }
         }
      });
      ((LinearLayout)this.findCachedView(ViewIds.contentLayout)).addView(view);
   }

   public final Function1<File, Unit> getDirClick() {
      return (Function1<File, Unit>)this.dirClickListener;
   }

   public final void setDirClick(Function1<? super File, Unit> listener) {
      this.dirClickListener = listener;
   }

   public final void setCurrentDir(File dir) {
      Intrinsics.checkNotNullParameter(dir, "dir");
      // Exact root matches are checked first, so a root shows only its root crumb. The internal
      // root is tested before the SD root, so a directory under both is shown under internal
      // storage. A directory under neither root leaves the row unchanged.
      if (Intrinsics.areEqual(dir, this.internalStorageDir)) {
         this.addRootItem(this.internalStorageDir, R.string.folder_address_internal_storage);
      } else if (Intrinsics.areEqual(dir, this.sdCardDir)) {
         this.addRootItem(this.sdCardDir, R.string.folder_address_storage);
      } else if (ExtensionExtractor.INSTANCE.isSubDir(this.internalStorageDir, dir)) {
         this.addRootItem(this.internalStorageDir, R.string.folder_address_internal_storage);
         this.addBreadcrumbs(this.internalStorageDir, dir);
      } else {
         if (ExtensionExtractor.INSTANCE.isSubDir(this.sdCardDir, dir)) {
            // Only this branch reports an event, carrying the directory's absolute path.
            AppCore.instance.getEventReporter().reportEvent("folder_sd_dir_click", MapsKt.mapOf(TuplesKt.to("path", dir.getAbsolutePath())));
            this.addRootItem(this.sdCardDir, R.string.folder_address_storage);
            this.addBreadcrumbs(this.sdCardDir, dir);
         }
      }

   }

   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // A failed lookup stores null, which reads as a miss next time, so it is searched again.
      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   // Applies the default arguments selected by the mask bits.
   public FolderAddressView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      // Example: the two-argument constructor passes mask 4, so defStyleAttr becomes 0. The
      // one-argument constructor passes 6, so attrs also becomes null.
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public FolderAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Intrinsics.checkNotNullParameter(context, "context");
      // Must come before setCurrentDir, which finds the content row through findCachedView.
      FrameLayout.inflate(context, R.layout.layout_folder_address, this);
      this.setCurrentDir(this.internalStorageDir);
   }

   public FolderAddressView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   public FolderAddressView(Context context) {
      this(context, null, 0, 6, null);
   }
}
