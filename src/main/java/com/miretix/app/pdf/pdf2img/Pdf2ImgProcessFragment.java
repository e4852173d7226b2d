/*
 * Shows the progress of a running conversion and moves to the result screen when it ends. It reads
 * the same activity-scoped Pdf2ImgModel as the option screen. Each task-result update redraws the
 * progress bar and the "done / total" counter, and every third page it shows a preview of the
 * latest image. A load status that reports finished triggers navigation to the result screen. The
 * stop button asks for confirmation and cancels the model's task only when the user confirms.
 */
package com.miretix.app.pdf.pdf2img;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

import app.livedata.DimenUtils;
import app.livedata.LoadState;
import app.ui.res.ViewIds;

import com.miretix.app.base.KtFragment;
import com.miretix.app.com.utils.ImageLoader;
import com.miretix.app.pdf.pdf2img.model.Pdf2ImgModel;
import com.miretix.app.pdf.pdf2img.result.PageResult;
import com.miretix.app.pdf.pdf2img.result.Pdf2ImgResult;
import com.miretix.app.pdf2img.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Pdf2ImgProcessFragment extends KtFragment {
   private final Lazy viewModelDelegate;
   private HashMap viewCache;

   private final Pdf2ImgModel getViewModel() {
      return (Pdf2ImgModel)this.viewModelDelegate.getValue();
   }

   @Override
   protected void onInitViews() {
      ((LinearLayout)this.findCachedView(ViewIds.mainLayout)).setOnClickListener(NoOpClickListener.INSTANCE);
      ((TextView)this.findCachedView(ViewIds.btnStop)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            final class StopConfirmed extends Lambda<Unit> implements Function1<Boolean, Unit> {
               StopConfirmed() {
                  super(1);
               }

               @Override
               public Unit invoke(Boolean confirmed) {
                  this.onConfirmed(confirmed.booleanValue());
                  return Unit.INSTANCE;
               }

               public final void onConfirmed(boolean confirmed) {
                  // Declining does nothing, and the conversion is left running.
                  if (confirmed) {
                     Pdf2ImgProcessFragment.modelOf(Pdf2ImgProcessFragment.this).cancel();
                  }

               }
            }
            Pdf2ImgProcessFragment.this.showConfirmDialog(R.string.process_stop_title, R.string.process_stop_msg, new StopConfirmed());
         }
      });
   }

   @Override
   protected void onInitData() {
      // Both observers use this fragment as lifecycle owner, so updates arrive only while it is at
      // least started.
      this.getViewModel().getStatus().observe(this, new Observer<LoadState>() {
         @Override
         public final void onChanged(LoadState state) {
            // Any state whose isFinished is true moves on to the result screen.
            if (state != null && state.isFinished()) {
               Navigation.findNavController((LinearLayout)Pdf2ImgProcessFragment.this.findCachedView(ViewIds.mainLayout)).navigate(R.id.action_pdf2ImgProcessFragment_to_pdf2ImgResultFragment);
            }

         }
      });
      this.getViewModel().getTaskResultData().observe(this, new Observer<Pdf2ImgResult>() {
         @Override
         public final void onChanged(Pdf2ImgResult result) {
            // A null result is skipped and leaves the display as it was.
            if (result != null) {
               Pdf2ImgProcessFragment.showProgress(Pdf2ImgProcessFragment.this, result);
            }

         }
      });
   }

   private final void renderProgress(Pdf2ImgResult result) {
      int pageCount = result.getTaskData().getPages().size();
      // With no results yet, the bar and counter show zero against the task's page count.
      if (result.getResults().isEmpty()) {
         ProgressBar progressBar = (ProgressBar)this.findCachedView(ViewIds.progressBar);
         Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
         progressBar.setProgress(0);
         TextView processText = (TextView)this.findCachedView(ViewIds.tvProcess);
         Intrinsics.checkNotNullExpressionValue(processText, "tvProcess");
         processText.setText("0 / " + pageCount);
      } else {
         // Progress comes from the last result's index plus one, not from how many results exist.
         // Example: with 8 pages and last index 3, completed is 4, the bar is 4*100/8 = 50 and the
         // text reads "4 / 8".
         PageResult lastResult = CollectionsKt.last(result.getResults());
         int completed = lastResult.getIndex() + 1;
         ProgressBar progressBar = (ProgressBar)this.findCachedView(ViewIds.progressBar);
         Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
         // Integer division rounds down: 1 of 3 pages gives 33.
         progressBar.setProgress(completed * 100 / pageCount);
         TextView processText = (TextView)this.findCachedView(ViewIds.tvProcess);
         Intrinsics.checkNotNullExpressionValue(processText, "tvProcess");
         processText.setText(completed + " / " + pageCount);
         // The preview is reloaded only when completed is 3, 6, 9 and so on, so it changes at most
         // once every three pages.
         if (completed % 3 == 0) {
            ImageView imageView = (ImageView)this.findCachedView(ViewIds.imageProcess);
            Intrinsics.checkNotNullExpressionValue(imageView, "imageProcess");
            FragmentActivity activity = this.getActivity();
            Intrinsics.checkNotNull(activity);
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            // Loads the latest image file into the preview, passing 5 dp converted to pixels for
            // this context.
            ImageLoader.load(imageView, activity, lastResult.getImageFile(), DimenUtils.Companion.dpToPx(requireContext(), 5));
         }
      }

   }

   /**
    * Static bridges that the inner listener and observer classes call.
    */
   public static final Pdf2ImgModel modelOf(Pdf2ImgProcessFragment fragment) {
      return fragment.getViewModel();
   }

   public static final void showProgress(Pdf2ImgProcessFragment fragment, Pdf2ImgResult result) {
      fragment.renderProgress(result);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   /**
    * Returns null and caches nothing while there is no view. A stored null reads as a miss and is
    * searched again.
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

   public Pdf2ImgProcessFragment() {
      super(R.layout.fragment_pdf2img_process);
      // Same key and activity scope as the option fragment, so this screen observes the task that
      // fragment handed over.
      this.viewModelDelegate = this.activityViewModel("Pdf2ImgModel", Pdf2ImgModel.class);
   }
}
