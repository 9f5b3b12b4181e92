/*
 * Binds a search history row: inflate loads superappsearch_item_history, and bind finds the delete
 * icon, the deleting overlay and the two text views, then keeps them with the ConstraintLayout
 * root. historyDeletingOverlay is typed as a plain View, so a view of any class with that id
 * satisfies the lookup. The private constructor sets the fields once, and they are never
 * reassigned.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.pelraro.search.metasearch.R;

/**
 * Views of a search history row. bind fills every field or throws.
 */
public final class SuperappsearchItemHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView historyDelete;

  @NonNull
  public final View historyDeletingOverlay;

  @NonNull
  public final TextView historyFromTo;

  @NonNull
  public final TextView historyQuery;

  private SuperappsearchItemHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView historyDelete, @NonNull View historyDeletingOverlay, @NonNull TextView historyFromTo, @NonNull TextView historyQuery) {
    this.rootView = rootView;
    this.historyDelete = historyDelete;
    this.historyDeletingOverlay = historyDeletingOverlay;
    this.historyFromTo = historyFromTo;
    this.historyQuery = historyQuery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperappsearchItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperappsearchItemHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching happens after inflating so bind always receives the row root; with attachToParent
    // true, the parent must not be null.
    View root = inflater.inflate(R.layout.superappsearch_item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperappsearchItemHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id still set to that view.
    // For example, a layout lacking both history_from_to and history_query reports only
    // history_from_to.
    missingId: {
      id = R.id.history_delete;
      ImageView historyDelete = ViewBindings.findChildViewById(rootView, id);
      if (historyDelete == null) {
        break missingId;
      }

      id = R.id.history_deleting_overlay;
      View historyDeletingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (historyDeletingOverlay == null) {
        break missingId;
      }

      id = R.id.history_from_to;
      TextView historyFromTo = ViewBindings.findChildViewById(rootView, id);
      if (historyFromTo == null) {
        break missingId;
      }

      id = R.id.history_query;
      TextView historyQuery = ViewBindings.findChildViewById(rootView, id);
      if (historyQuery == null) {
        break missingId;
      }

      // Reached only when all four views exist; a root of another type makes the cast throw
      // ClassCastException.
      return new SuperappsearchItemHistoryBinding((ConstraintLayout) rootView, historyDelete, historyDeletingOverlay, historyFromTo, historyQuery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
