/*
 * Gives a single shared listener instance that a view can register so that its taps have no
 * effect.
 */
package com.miretix.app.pdf.pdf2img;

import android.view.View;

// Click listener that does nothing.
final class NoOpClickListener implements View.OnClickListener {
   public static final NoOpClickListener INSTANCE = new NoOpClickListener();

   @Override
   public final void onClick(View it) {
   }
}
