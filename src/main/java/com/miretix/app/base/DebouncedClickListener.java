package com.miretix.app.base;

import android.view.View;

import kotlin.jvm.functions.Function0;

// Ignores clicks that follow the last handled click within one second.
public final class DebouncedClickListener implements View.OnClickListener {

  final Function0 callback;

  private long lastClickTime;

  @Override public void onClick(View v) {
    // lastClickTime starts at 0, so the first click always runs. The gap must exceed 1000 ms, so a
    // click exactly 1000 ms later is ignored.
    if (System.currentTimeMillis() - lastClickTime > 1000) {
      callback.invoke();
      // Stamped after the callback, so the window starts when the callback returns. If the
      // callback throws, the time is not updated.
      lastClickTime = System.currentTimeMillis();
    }
  }

  DebouncedClickListener(Function0 callback) {
    this.callback = callback;
  }
}
