package com.miretix.app.base;

/**
 * Passes the layout id straight to KeyboardHelper and adds nothing else.
 */
public abstract class LayoutActivityBase extends KeyboardHelper {

  public LayoutActivityBase(int layoutId) {
    super(layoutId);
  }
}
