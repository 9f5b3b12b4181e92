/*
 * Wraps a layout that consists of a single TextView, so the root and the text field are one and
 * the same view.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SuperappsearchItemSearchButtonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private SuperappsearchItemSearchButtonBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperappsearchItemSearchButtonBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so this explicit check is what turns a null root into an
    // exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with a ClassCastException.
    TextView text = (TextView) rootView;

    return new SuperappsearchItemSearchButtonBinding((TextView) rootView, text);
  }
}
