package com.miretix.app.pdf.pdf2img;

import android.content.Context;
import android.content.Intent;

import com.miretix.app.base.LayoutActivityBase;
import com.miretix.app.pdf.pdf2img.model.Pdf2ImgModel;
import com.miretix.app.pdf.pdf2img.result.TaskData;
import com.miretix.app.pdf2img.R;

import f.c0.g_2;
import f.z.d.k;
import f.z.d.r;
import f.z.d.v;

/**
 * Hosts the conversion screens and supplies their TaskData, read from the launch intent.
 */
public final class Pdf2ImgActivity extends LayoutActivityBase implements Pdf2ImgTaskProvider {
   static final g_2[] taskDataProperties;
   public static final Pdf2ImgActivity.Companion Companion;

   private final f.a0.a_2 taskDataDelegate;

   private final TaskData taskData() {
      return (TaskData)this.taskDataDelegate.a(this, taskDataProperties[0]);
   }

   @Override
   public TaskData getTaskData() {
      return this.taskData();
   }

   public Pdf2ImgActivity() {
      super(R.layout.activity_pdf2img);
      // "EXTRA_DATA" must match the key that Companion.start writes.
      this.taskDataDelegate = this.extraDelegate("EXTRA_DATA", TaskData.Companion.getEmpty());
      this.lazyViewModel("Pdf2ImgModel", Pdf2ImgModel.class);
   }

   static {
      g_2[] properties = new g_2[1];
      // taskDataProperties[0] is the property that taskData() passes to the delegate.
      r reference = new r(Pdf2ImgActivity.class, "_taskData", "get_taskData()Lcom/miretix/app/pdf/pdf2img/base/TaskData;", 0);
      v.a(reference);
      properties[0] = reference;
      taskDataProperties = properties;
      Companion = new Pdf2ImgActivity.Companion(null);
   }

   public static final class Companion {
      /**
       * Puts data under "EXTRA_DATA", the key the activity's delegate reads.
       */
      public final void start(Context context, TaskData data) {
         k.c(context, "context");
         k.c(data, "data");
         Intent intent = new Intent(context, Pdf2ImgActivity.class);
         intent.putExtra("EXTRA_DATA", data);
         context.startActivity(intent);
      }

      private Companion() {
      }

      public Companion(f.z.d.g_2 marker) {
         this();
      }
   }
}
