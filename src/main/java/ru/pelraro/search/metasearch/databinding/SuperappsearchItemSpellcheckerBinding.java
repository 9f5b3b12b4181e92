/*
 * Holds typed references to three text views, spch_button, spch_text and
 * spch_text_search_only_origin, under a FrameLayout root. bind searches for them in that order,
 * throws a NullPointerException naming the first one that is absent, and otherwise casts the root
 * and builds the instance.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.pelraro.search.metasearch.R;

public final class SuperappsearchItemSpellcheckerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView spchButton;

  @NonNull
  public final TextView spchText;

  @NonNull
  public final TextView spchTextSearchOnlyOrigin;

  private SuperappsearchItemSpellcheckerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView spchButton, @NonNull TextView spchText,
      @NonNull TextView spchTextSearchOnlyOrigin) {
    this.rootView = rootView;
    this.spchButton = spchButton;
    this.spchText = spchText;
    this.spchTextSearchOnlyOrigin = spchTextSearchOnlyOrigin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperappsearchItemSpellcheckerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Because id is set before each search, a break leaves it on the missing view. For example, if
    // spch_button is found but spch_text is not, the message names spch_text and
    // spch_text_search_only_origin is not checked.
    missingId: {
      id = R.id.spch_button;
      TextView spchButton = ViewBindings.findChildViewById(rootView, id);
      if (spchButton == null) {
        break missingId;
      }

      id = R.id.spch_text;
      TextView spchText = ViewBindings.findChildViewById(rootView, id);
      if (spchText == null) {
        break missingId;
      }

      id = R.id.spch_text_search_only_origin;
      TextView spchTextSearchOnlyOrigin = ViewBindings.findChildViewById(rootView, id);
      if (spchTextSearchOnlyOrigin == null) {
        break missingId;
      }

      // The FrameLayout cast comes after the lookups, so a root of the wrong class fails here with
      // a ClassCastException rather than a missing-view error.
      return new SuperappsearchItemSpellcheckerBinding((FrameLayout) rootView, spchButton, spchText,
          spchTextSearchOnlyOrigin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
