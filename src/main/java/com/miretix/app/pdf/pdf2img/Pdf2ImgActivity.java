/*
 * Hosts the PDF-to-image screens and gives its fragments the TaskData it was started with.
 * Companion.start puts the data into the intent under EXTRA_DATA. The activity reads it back
 * through an extra delegate that falls back to an empty TaskData, so getTaskData has a value even
 * when the extra is absent. The shared Pdf2ImgModel is registered here as a lazy view model that
 * the fragments reach at activity scope.
 */
package com.miretix.app.pdf.pdf2img;

import android.content.Context;
import android.content.Intent;

import com.miretix.app.base.LayoutActivityBase;
import com.miretix.app.pdf.pdf2img.model.Pdf2ImgModel;
import com.miretix.app.pdf.pdf2img.result.TaskData;
import com.miretix.app.pdf2img.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;


public final class Pdf2ImgActivity extends LayoutActivityBase implements Pdf2ImgTaskProvider {
   /**
    * Property metadata that the delegate receives when read; index 0 is the task data property.
    */
   static final KProperty[] taskDataProperties;
   public static final Pdf2ImgActivity.Companion Companion;

   private final ReadOnlyProperty taskDataDelegate;

   private final TaskData taskData() {
      // Resolved through the delegate on each call rather than stored in a field.
      return (TaskData)this.taskDataDelegate.getValue(this, taskDataProperties[0]);
   }

   @Override
   public TaskData getTaskData() {
      return this.taskData();
   }

   public Pdf2ImgActivity() {
      super(R.layout.activity_pdf2img);
      // The key must match the one written in Companion.start, or the empty default is used.
      this.taskDataDelegate = this.extraDelegate("EXTRA_DATA", TaskData.Companion.getEmpty());
      // Registered under the same key that both fragments use for their activity-scoped model.
      this.lazyViewModel("Pdf2ImgModel", Pdf2ImgModel.class);
   }

   static {
      KProperty[] properties = new KProperty[1];
      PropertyReference1Impl reference = new PropertyReference1Impl(Pdf2ImgActivity.class, "_taskData", "get_taskData()Lcom/miretix/app/pdf/pdf2img/base/TaskData;", 0);
      Reflection.property1(reference);
      properties[0] = reference;
      taskDataProperties = properties;
      Companion = new Pdf2ImgActivity.Companion(null);
   }

   public static final class Companion {
      public final void start(Context context, TaskData data) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intrinsics.checkNotNullParameter(data, "data");
         Intent intent = new Intent(context, Pdf2ImgActivity.class);
         // Because this overload compiles, TaskData is a type that Intent can carry as an extra.
         intent.putExtra("EXTRA_DATA", data);
         context.startActivity(intent);
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
