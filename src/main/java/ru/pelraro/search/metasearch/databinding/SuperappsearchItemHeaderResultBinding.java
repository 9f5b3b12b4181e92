/*
 * Binds the results section header layout: inflate loads superappsearch_item_header_result and
 * hands its root to bind. bind finds result_header_all and result_header_text and keeps them with
 * the ConstraintLayout root. The fields are final, so each binding belongs to one inflated header.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.pelraro.search.metasearch.R;

/**
 * Views of a results section header. bind fills every field or throws.
 */
public final class SuperappsearchItemHeaderResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView resultHeaderAll;

  @NonNull
  public final TextView resultHeaderText;

  private SuperappsearchItemHeaderResultBinding(@NonNull ConstraintLayout rootView, @NonNull TextView resultHeaderAll, @NonNull TextView resultHeaderText) {
    this.rootView = rootView;
    this.resultHeaderAll = resultHeaderAll;
    this.resultHeaderText = resultHeaderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperappsearchItemHeaderResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperappsearchItemHeaderResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Layout params come from parent, but attaching is done separately so bind receives the header
    // root rather than the parent. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.superappsearch_item_header_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperappsearchItemHeaderResultBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the view that was not found, so the exception reports it.
    // result_header_all is checked first, so when both views are absent only it is named.
    missingId: {
      id = R.id.result_header_all;
      TextView resultHeaderAll = ViewBindings.findChildViewById(rootView, id);
      if (resultHeaderAll == null) {
        break missingId;
      }

      id = R.id.result_header_text;
      TextView resultHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (resultHeaderText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new SuperappsearchItemHeaderResultBinding((ConstraintLayout) rootView, resultHeaderAll, resultHeaderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
