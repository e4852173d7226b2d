/*
 * Collects the settings for one PDF-to-image conversion and starts it. onAttach takes the hosting
 * activity as the task provider. onInitViews shows the file, page count and page list, sets
 * quality to 90, and shows the format and the saved output folder. It also wires the start, folder
 * and format buttons. A picked folder returns through onActivityResult and is saved to
 * preferences, and the format sheet sets outputFormat. Start checks that the PDF exists, hands
 * task, folder, quality and format to the activity-scoped Pdf2ImgModel, then navigates to the
 * process screen, which watches the same model.
 */
package com.miretix.app.pdf.pdf2img;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import app.ui.res.ViewIds;
import app.image.model.ImageFormat;

import com.galbevel.app.ads.AdHelper;
import com.miretix.app.base.AppPreferences;
import com.miretix.app.base.KtFragment;
import com.miretix.app.com.widget.EditSeekBar;
import com.miretix.app.path.picker.DirPickerActivity;
import com.miretix.app.pdf.pdf2img.model.Pdf2ImgModel;
import com.miretix.app.pdf.pdf2img.result.TaskData;
import com.miretix.app.pdf2img.R;

import lib.common.app.widget.sheet.Sheet;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public final class Pdf2ImgOptionFragment extends KtFragment {
   /**
    * JPEG until the format sheet changes it; tvFormat is updated alongside.
    */
   private ImageFormat outputFormat;
   /**
    * Set only when the attached context implements the provider; while null, onInitViews and
    * startConversion do nothing.
    */
   private Pdf2ImgTaskProvider viewHost;
   /**
    * Activity-scoped, so this fragment and the process fragment share one model instance.
    */
   private final Lazy viewModelDelegate;
   /**
    * Cleared in onDestroyView so views from a destroyed layout are not returned.
    */
   private HashMap viewCache;

   static {
      new Pdf2ImgOptionFragment.Companion(null);
   }

   private final Pdf2ImgModel getViewModel() {
      return (Pdf2ImgModel)this.viewModelDelegate.getValue();
   }

   @Override
   protected void onInitViews() {
      Pdf2ImgTaskProvider host = this.viewHost;
      // Without a host or task data, no view is filled in and no listener is wired.
      if (host != null) {
         TaskData taskData = host.getTaskData();
         if (taskData != null) {
            final class StartClick extends Lambda<Unit> implements Function0<Unit> {
               StartClick() {
                  super(0);
               }

               @Override
               public Unit invoke() {
                  this.run();
                  return Unit.INSTANCE;
               }

               public final void run() {
                  Pdf2ImgOptionFragment.runConversion(Pdf2ImgOptionFragment.this);
               }
            }
            ((Button)this.findCachedView(ViewIds.btnStart)).setOnClickListener(this.createClickListener(new StartClick()));
            TextView textView = (TextView)this.findCachedView(ViewIds.textFile);
            Intrinsics.checkNotNullExpressionValue(textView, "textFile");
            textView.setText(taskData.getPdfFile());
            textView = (TextView)this.findCachedView(ViewIds.textPageNum);
            Intrinsics.checkNotNullExpressionValue(textView, "textPageNum");
            // Shows the size of the task's page list.
            textView.setText(String.valueOf(taskData.getPages().size()));
            textView = (TextView)this.findCachedView(ViewIds.textPages);
            Intrinsics.checkNotNullExpressionValue(textView, "textPages");
            // Shows the capped, 1-based list built by describePages.
            textView.setText(this.describePages(taskData));
            ((EditSeekBar)this.findCachedView(ViewIds.qualitySeekbar)).setProgress(90);
            textView = (TextView)this.findCachedView(ViewIds.tvFormat);
            Intrinsics.checkNotNullExpressionValue(textView, "tvFormat");
            // The enum name, which matches the labels offered in the format sheet.
            textView.setText(this.outputFormat.name());
            textView = (TextView)this.findCachedView(ViewIds.tvPath);
            Intrinsics.checkNotNullExpressionValue(textView, "tvPath");
            // The label shows the stored folder, but startConversion reads the preference again
            // rather than this label.
            textView.setText(AppPreferences.folderPaths.getAppInstance().getPdf2ImgResultPath());
            ((FrameLayout)this.findCachedView(ViewIds.btnPath)).setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  Pdf2ImgOptionFragment.openDirPicker(Pdf2ImgOptionFragment.this);
               }
            });
            ((FrameLayout)this.findCachedView(ViewIds.btnFormat)).setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  Pdf2ImgOptionFragment.openFormatDialog(Pdf2ImgOptionFragment.this);
               }
            });
            // Starts loading an ad, then shows one with a completion callback that does nothing.
            AdHelper.INSTANCE.preload();
            FragmentActivity activity = this.getActivity();
            Intrinsics.checkNotNull(activity);
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            AdHelper.INSTANCE.showAd(() -> Unit.INSTANCE);
         }
      }
   }

   private final void showDirPicker() {
      final class PickerLauncher extends Lambda<Unit> implements Function0<Unit> {
         PickerLauncher() {
            super(0);
         }

         @Override
         public Unit invoke() {
            this.run();
            return Unit.INSTANCE;
         }

         public final void run() {
            // 328 is the request code that onActivityResult checks to recognise the picker's
            // result.
            DirPickerActivity.launcher.launchForResultFromFragment(Pdf2ImgOptionFragment.this, 328);
         }
      }
      // The launch runs as a callback handed to requestStoragePermission.
      this.requestStoragePermission(new PickerLauncher());
   }

   private final void showFormatDialog() {
      final class FormatSelected extends Lambda<Unit> implements Function3<Sheet, Integer, String, Unit> {
         FormatSelected() {
            super(3);
         }

         @Override
         public Unit invoke(Sheet dialog, Integer which, String value) {
            this.invoke(dialog, which.intValue(), value);
            return Unit.INSTANCE;
         }

         public final void invoke(Sheet dialog, int which, String value) {
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            Intrinsics.checkNotNullParameter(value, "value");
            TextView formatText = (TextView)Pdf2ImgOptionFragment.this.findCachedView(ViewIds.tvFormat);
            Intrinsics.checkNotNullExpressionValue(formatText, "tvFormat");
            formatText.setText(value);
            ImageFormat format;
            // Indexes follow the list order passed to showListSheet: 0 is JPEG, 1 is PNG, 2 is
            // WEBP, and any other index falls back to JPEG. The label shows the sheet's value
            // string.
            switch(which) {
            case 0:
               format = ImageFormat.JPEG;
               break;
            case 1:
               format = ImageFormat.PNG;
               break;
            case 2:
               format = ImageFormat.WEBP;
               break;
            default:
               format = ImageFormat.JPEG;
            }

            Pdf2ImgOptionFragment.setOutputFormat(Pdf2ImgOptionFragment.this, format);
            dialog.dismiss();
         }
      }
      this.showListSheet(CollectionsKt.listOf(new String[]{"JPEG", "PNG", "WEBP"}), new FormatSelected());
   }

   private final void startConversion() {
      Pdf2ImgTaskProvider host = this.viewHost;
      if (host != null) {
         TaskData taskData = host.getTaskData();
         if (taskData != null) {
            // Checked when Start is pressed; if the file is missing, a toast is shown and the
            // screen stays put.
            if (!new File(taskData.getPdfFile()).exists()) {
               this.showToast("PDF is not exist!");
               return;
            }

            // Reads the preference, which onActivityResult updates, so a picked folder is used.
            String outputPath = AppPreferences.folderPaths.getAppInstance().getPdf2ImgResultPath();
            int quality = ((EditSeekBar)this.findCachedView(ViewIds.qualitySeekbar)).getProgress();
            // The task is handed to the shared model before navigating, so the process screen
            // observes a model that already holds it.
            this.getViewModel().convert(taskData, new File(outputPath), quality, this.outputFormat);
            Navigation.findNavController((LinearLayout)this.findCachedView(ViewIds.mainLayout)).navigate(R.id.action_pdf2ImgOptionFragment_to_pdf2ImgProcessFragment);
         }
      }

   }

   /**
    * Builds a comma-separated list of 1-based page numbers, capped at 26. Example: 30 pages give
    * "1, 2, …, 26, ...". Exactly 27 pages also end in "...". An empty list gives an empty string.
    */
   private final String describePages(TaskData taskData) {
      StringBuilder builder = new StringBuilder();
      Iterator<Integer> iterator = taskData.getPages().iterator();
      int index = 0;

      while(iterator.hasNext()) {
         int page = iterator.next().intValue();
         // The separator is added before the cap check, so the ellipsis is preceded by ", ".
         if (index != 0) {
            builder.append(", ");
         }

         // index counts the numbers already written; once 26 are written, the next page adds "..."
         // and stops.
         if (index > 25) {
            builder.append("...");
            break;
         }

         // Stored page indexes are 0-based, so page 0 is shown as 1.
         builder.append(String.valueOf(page + 1));
         index++;
      }

      String text = builder.toString();
      Intrinsics.checkNotNullExpressionValue(text, "StringBuilder().apply(builderAction).toString()");
      return text;
   }

   @Override
   public void onAttach(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      // A host that does not implement the provider leaves viewHost null.
      if (context instanceof Pdf2ImgTaskProvider) {
         this.viewHost = (Pdf2ImgTaskProvider)context;
      }

      super.onAttach(context);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // A failed read keeps the empty path, and an empty path leaves
      // both the label and the preference unchanged.
      if (resultCode == Activity.RESULT_OK && requestCode == 328 && data != null) {
         String path = "";

         try {
            path = data.getStringExtra("DATA_PATH");
         } catch (Exception e) {
         }

         Intrinsics.checkNotNullExpressionValue(path, "path");
         // The label and the preference change together, so the shown folder is the one
         // startConversion reads.
         if (path.length() > 0) {
            TextView pathText = (TextView)this.findCachedView(ViewIds.tvPath);
            Intrinsics.checkNotNullExpressionValue(pathText, "tvPath");
            pathText.setText(path);
            AppPreferences.folderPaths.getAppInstance().setPdf2ImgResultPath(path);
         }
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Runs after the view is torn down so a recreated view is looked up fresh.
      this.clearViewCache();
   }

   /**
    * Static bridges called from the listener classes in onInitViews and showFormatDialog.
    */
   public static final void openFormatDialog(Pdf2ImgOptionFragment fragment) {
      fragment.showFormatDialog();
   }

   public static final void setOutputFormat(Pdf2ImgOptionFragment fragment, ImageFormat format) {
      // The only change to outputFormat after construction.
      fragment.outputFormat = format;
   }

   public static final void openDirPicker(Pdf2ImgOptionFragment fragment) {
      fragment.showDirPicker();
   }

   public static final void runConversion(Pdf2ImgOptionFragment fragment) {
      fragment.startConversion();
   }

   /**
    * Before the view exists, or after it is gone, this returns null and caches nothing. A stored
    * null reads as a miss and is searched again.
    */
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   public Pdf2ImgOptionFragment() {
      super(R.layout.fragment_pdf2img_option);
      // Same key and activity scope as the process fragment, so both see one model.
      this.viewModelDelegate = this.activityViewModel("Pdf2ImgModel", Pdf2ImgModel.class);
      // Default format, the same one the format sheet falls back to.
      this.outputFormat = ImageFormat.JPEG;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
