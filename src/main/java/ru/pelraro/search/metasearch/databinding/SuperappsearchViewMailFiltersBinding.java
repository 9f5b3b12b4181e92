/*
 * Holds typed references to the mail filter chips and their ChipGroup. bind looks up six children
 * by resource ID in the order written and throws a NullPointerException naming the first one that
 * is absent. The root is kept as a plain View without a cast, so the class of the root never
 * causes a failure; only the six lookups can.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import ru.pelraro.search.metasearch.R;

public final class SuperappsearchViewMailFiltersBinding implements ViewBinding {
  /**
   * Declared as View, so getRoot gives callers no layout-specific methods without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Chip filtersAll;

  @NonNull
  public final ChipGroup filtersContainer;

  @NonNull
  public final Chip filtersFrom;

  @NonNull
  public final Chip filtersMore;

  @NonNull
  public final Chip filtersSubject;

  @NonNull
  public final Chip filtersTo;

  private SuperappsearchViewMailFiltersBinding(@NonNull View rootView, @NonNull Chip filtersAll,
      @NonNull ChipGroup filtersContainer, @NonNull Chip filtersFrom, @NonNull Chip filtersMore,
      @NonNull Chip filtersSubject, @NonNull Chip filtersTo) {
    this.rootView = rootView;
    this.filtersAll = filtersAll;
    this.filtersContainer = filtersContainer;
    this.filtersFrom = filtersFrom;
    this.filtersMore = filtersMore;
    this.filtersSubject = filtersSubject;
    this.filtersTo = filtersTo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperappsearchViewMailFiltersBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each step assigns id before it searches, so a break reports the view that was being sought.
    // For example, if filters_all, filters_container and filters_from are found but filters_more
    // is not, the message names filters_more, and filters_subject and filters_to are never
    // searched.
    missingId: {
      id = R.id.filters_all;
      Chip filtersAll = ViewBindings.findChildViewById(rootView, id);
      if (filtersAll == null) {
        break missingId;
      }

      id = R.id.filters_container;
      ChipGroup filtersContainer = ViewBindings.findChildViewById(rootView, id);
      if (filtersContainer == null) {
        break missingId;
      }

      id = R.id.filters_from;
      Chip filtersFrom = ViewBindings.findChildViewById(rootView, id);
      if (filtersFrom == null) {
        break missingId;
      }

      id = R.id.filters_more;
      Chip filtersMore = ViewBindings.findChildViewById(rootView, id);
      if (filtersMore == null) {
        break missingId;
      }

      id = R.id.filters_subject;
      Chip filtersSubject = ViewBindings.findChildViewById(rootView, id);
      if (filtersSubject == null) {
        break missingId;
      }

      id = R.id.filters_to;
      Chip filtersTo = ViewBindings.findChildViewById(rootView, id);
      if (filtersTo == null) {
        break missingId;
      }

      // rootView is passed on without a cast, unlike the other bindings here that cast their root,
      // so a root of any View type is accepted once all six chips and the group are found.
      return new SuperappsearchViewMailFiltersBinding(rootView, filtersAll, filtersContainer,
          filtersFrom, filtersMore, filtersSubject, filtersTo);
    }
    // The message carries the full resource name of the failed ID, so the missing view can be
    // identified without looking up the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
