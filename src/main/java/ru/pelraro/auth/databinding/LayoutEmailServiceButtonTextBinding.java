/*
 * Wraps a layout whose root is itself the TextView. inflate builds the view from
 * layout_email_service_button_text and bind casts the root, so textView and getRoot return the
 * same object.
 */
package ru.pelraro.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.pelraro.auth.R;

public final class LayoutEmailServiceButtonTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private LayoutEmailServiceButtonTextBinding(@NonNull TextView rootView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmailServiceButtonTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params. The
    // view is added to the parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_email_service_button_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmailServiceButtonTextBinding bind(@NonNull View rootView) {
    // A null root is rejected before the cast with a NullPointerException whose message is
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException, because no child lookup is done.
    TextView textView = (TextView) rootView;

    return new LayoutEmailServiceButtonTextBinding((TextView) rootView, textView);
  }
}
