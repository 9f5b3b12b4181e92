/*
 * Wraps a layout made of a single ProgressBar, so bind makes no child lookup and progressBar is
 * the root view itself.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SuperappsearchViewLoadingBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar progressBar;

  private SuperappsearchViewLoadingBinding(@NonNull ProgressBar rootView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperappsearchViewLoadingBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null argument, so this check turns a null root into a
    // NullPointerException naming it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ProgressBar fails this cast with a ClassCastException.
    ProgressBar progressBar = (ProgressBar) rootView;

    return new SuperappsearchViewLoadingBinding((ProgressBar) rootView, progressBar);
  }
}
