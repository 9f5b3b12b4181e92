/*
 * Binds the suggestions section header: inflate loads superappsearch_item_header_suggests, and
 * bind finds its one child, header_text. Unlike the other row bindings, the root is a FrameLayout,
 * so bind must be given a view of that type.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.pelraro.search.metasearch.R;

/**
 * Views of a suggestions section header. bind fills every field or throws.
 */
public final class SuperappsearchItemHeaderSuggestsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView headerText;

  private SuperappsearchItemHeaderSuggestsBinding(@NonNull FrameLayout rootView, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperappsearchItemHeaderSuggestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperappsearchItemHeaderSuggestsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so that root is the header itself; addView then attaches it on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.superappsearch_item_header_suggests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperappsearchItemHeaderSuggestsBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the block either returns a binding or falls through with id set to
    // header_text for the exception message.
    missingId: {
      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      return new SuperappsearchItemHeaderSuggestsBinding((FrameLayout) rootView, headerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
