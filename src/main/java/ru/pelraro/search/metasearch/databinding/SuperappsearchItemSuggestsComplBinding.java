/*
 * Binds a layout whose root is a HorizontalScrollView holding one required ChipGroup, found by
 * resource ID. If that ChipGroup is absent, bind throws a NullPointerException that names it;
 * otherwise it casts the root and stores both views in final fields.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import ru.pelraro.search.metasearch.R;

public final class SuperappsearchItemSuggestsComplBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final ChipGroup complContainer;

  private SuperappsearchItemSuggestsComplBinding(@NonNull HorizontalScrollView rootView,
      @NonNull ChipGroup complContainer) {
    this.rootView = rootView;
    this.complContainer = complContainer;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperappsearchItemSuggestsComplBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the missing view.
    int id;
    // There is only one lookup, so a break always leaves id equal to R.id.compl_container.
    missingId: {
      id = R.id.compl_container;
      ChipGroup complContainer = ViewBindings.findChildViewById(rootView, id);
      if (complContainer == null) {
        break missingId;
      }

      // A root that is not a HorizontalScrollView passes the lookup and then fails this cast with
      // a ClassCastException.
      return new SuperappsearchItemSuggestsComplBinding((HorizontalScrollView) rootView,
          complContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
