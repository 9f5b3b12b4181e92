/*
 * Binds a layout whose root is a HorizontalScrollView with one required LinearLayout,
 * verticals_container, found by resource ID. If that child is absent, bind throws a
 * NullPointerException that names it; otherwise it casts the root and stores both references in
 * final fields for callers.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.pelraro.search.metasearch.R;

public final class SuperappsearchItemVerticalsBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout verticalsContainer;

  private SuperappsearchItemVerticalsBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout verticalsContainer) {
    this.rootView = rootView;
    this.verticalsContainer = verticalsContainer;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperappsearchItemVerticalsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the missing view.
    int id;
    // With a single lookup, the only ID a break can report is R.id.verticals_container.
    missingId: {
      id = R.id.verticals_container;
      LinearLayout verticalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalsContainer == null) {
        break missingId;
      }

      // The cast is checked after the lookup, so a root of another class fails here with a
      // ClassCastException.
      return new SuperappsearchItemVerticalsBinding((HorizontalScrollView) rootView,
          verticalsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
