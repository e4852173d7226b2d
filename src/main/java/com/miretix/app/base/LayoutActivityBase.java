package com.miretix.app.base;

/**
 * Passes the layout id straight to BaseActivity and adds nothing else.
 */
public abstract class LayoutActivityBase extends BaseActivity {

  public LayoutActivityBase(int layoutId) {
    super(layoutId);
  }
}
