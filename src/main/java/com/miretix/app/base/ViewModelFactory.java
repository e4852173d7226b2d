/*
 * A single shared INSTANCE, used by KtFragment's view-model helpers, creates models from a static
 * list of factories held by the class.
 */
package com.miretix.app.base;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Asks the registered factories first and falls back to plain instantiation.
public final class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

  public static final ViewModelFactory INSTANCE = new ViewModelFactory();

  private static final List<ViewModelProvider.Factory> factories = new ArrayList();

  private ViewModelFactory() {
  }

  @Override public <T extends ViewModel> T create(Class<T> modelClass) {
    Intrinsics.checkNotNullParameter(modelClass, "modelClass");
    // The first factory whose create returns non-null wins, in list order; an empty list, or every
    // factory returning null, falls to NewInstanceFactory, which calls the class's no-argument
    // constructor.
    Iterator<ViewModelProvider.Factory> iterator = factories.iterator();

    T model;
    do {
      if (!iterator.hasNext()) {
        return super.create(modelClass);
      }

      ViewModelProvider.Factory factory = iterator.next();
      model = factory.create(modelClass);
    } while (model == null);

    return model;
  }
}
