/*
 * Wraps a layout whose root view is the AppCompatImageView itself. inflate builds it from
 * layout_email_service_image, and bind casts the root, so imageView and getRoot refer to the same
 * view.
 */
package ru.pelraro.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import ru.pelraro.auth.R;

public final class LayoutEmailServiceImageBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView imageView;

  private LayoutEmailServiceImageBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmailServiceImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent's layout params while not attaching. The explicit addView
    // below attaches the view only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_email_service_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmailServiceImageBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException whose message is rootView, before any
    // cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no id lookup here, so a root of another class fails with ClassCastException.
    AppCompatImageView imageView = (AppCompatImageView) rootView;

    return new LayoutEmailServiceImageBinding((AppCompatImageView) rootView, imageView);
  }
}
