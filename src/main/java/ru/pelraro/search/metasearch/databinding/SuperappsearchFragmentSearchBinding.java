/*
 * Holds the views of the superappsearch_fragment_search layout. inflate builds the layout, adds it
 * to the parent if asked, then calls bind. bind looks up each required id under the root in a
 * fixed order and stops at the first one that is missing. It then throws a NullPointerException
 * naming that id's resource name. The search_loading child is wrapped in its own
 * SuperappsearchViewLoadingBinding instead of being kept as a bare view.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.pelraro.search.metasearch.R;
import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersView;
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView;

/**
 * Views of the meta-search screen. bind fills every field or throws.
 */
public final class SuperappsearchFragmentSearchBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the CoordinatorLayout that bind casts
   * the root to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MailFiltersView mailFilters;

  @NonNull
  public final AdvancedFiltersView searchAdvancedFilters;

  @NonNull
  public final View searchAdvancedFiltersBackground;

  @NonNull
  public final ImageView searchBack;

  @NonNull
  public final ImageView searchClear;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final FrameLayout searchInputContainer;

  /**
   * A nested binding for the loading view, not a View itself; its root is the view found under
   * search_loading.
   */
  @NonNull
  public final SuperappsearchViewLoadingBinding searchLoading;

  @NonNull
  public final TextView searchNotFound;

  @NonNull
  public final SwipeRefreshLayout searchRefresh;

  @NonNull
  public final RecyclerView searchResults;

  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this constructor, and it does so after every lookup has succeeded, so no field
   * is ever null.
   */
  private SuperappsearchFragmentSearchBinding(@NonNull CoordinatorLayout rootView, @NonNull MailFiltersView mailFilters, @NonNull AdvancedFiltersView searchAdvancedFilters, @NonNull View searchAdvancedFiltersBackground, @NonNull ImageView searchBack, @NonNull ImageView searchClear, @NonNull ImageView searchIcon, @NonNull EditText searchInput, @NonNull FrameLayout searchInputContainer, @NonNull SuperappsearchViewLoadingBinding searchLoading, @NonNull TextView searchNotFound, @NonNull SwipeRefreshLayout searchRefresh, @NonNull RecyclerView searchResults, @NonNull CoordinatorLayout snackbarContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.mailFilters = mailFilters;
    this.searchAdvancedFilters = searchAdvancedFilters;
    this.searchAdvancedFiltersBackground = searchAdvancedFiltersBackground;
    this.searchBack = searchBack;
    this.searchClear = searchClear;
    this.searchIcon = searchIcon;
    this.searchInput = searchInput;
    this.searchInputContainer = searchInputContainer;
    this.searchLoading = searchLoading;
    this.searchNotFound = searchNotFound;
    this.searchRefresh = searchRefresh;
    this.searchResults = searchResults;
    this.snackbarContainer = snackbarContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperappsearchFragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperappsearchFragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent supplies only layout params,
    // and attaching is done by hand below. When attachToParent is true, parent must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.superappsearch_fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperappsearchFragmentSearchBinding bind(@NonNull View rootView) {
    // This is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    int id;
    // A labelled block. Every failed lookup breaks out past the return and lands on the throw that
    // follows the block.
    missingId: {
      // The lookup order decides which id is reported when several views are missing: here
      // mail_filters is checked first, so it is reported first.
      id = R.id.mail_filters;
      // findChildViewById searches the descendants of rootView for the id and returns null when
      // none matches. The result is assigned to the declared view type.
      MailFiltersView mailFilters = ViewBindings.findChildViewById(rootView, id);
      if (mailFilters == null) {
        break missingId;
      }

      id = R.id.search_advanced_filters;
      AdvancedFiltersView searchAdvancedFilters = ViewBindings.findChildViewById(rootView, id);
      if (searchAdvancedFilters == null) {
        break missingId;
      }

      id = R.id.search_advanced_filters_background;
      View searchAdvancedFiltersBackground = ViewBindings.findChildViewById(rootView, id);
      if (searchAdvancedFiltersBackground == null) {
        break missingId;
      }

      id = R.id.search_back;
      ImageView searchBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.search_clear;
      ImageView searchClear = ViewBindings.findChildViewById(rootView, id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_input_container;
      FrameLayout searchInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchInputContainer == null) {
        break missingId;
      }

      id = R.id.search_loading;
      View searchLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (searchLoadingView == null) {
        break missingId;
      }
      // Runs only once the loading view exists; the nested bind can itself throw for a view
      // missing inside the loading layout.
      SuperappsearchViewLoadingBinding searchLoading = SuperappsearchViewLoadingBinding.bind(searchLoadingView);

      id = R.id.search_not_found;
      TextView searchNotFound = ViewBindings.findChildViewById(rootView, id);
      if (searchNotFound == null) {
        break missingId;
      }

      id = R.id.search_refresh;
      SwipeRefreshLayout searchRefresh = ViewBindings.findChildViewById(rootView, id);
      if (searchRefresh == null) {
        break missingId;
      }

      id = R.id.search_results;
      RecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      id = R.id.snackbar_container;
      CoordinatorLayout snackbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (snackbarContainer == null) {
        break missingId;
      }

      // The last lookup; reaching the return means all fourteen child views were found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so a layout with another root type fails here with
      // a ClassCastException rather than the missing-view error.
      return new SuperappsearchFragmentSearchBinding((CoordinatorLayout) rootView, mailFilters, searchAdvancedFilters, searchAdvancedFiltersBackground, searchBack, searchClear, searchIcon, searchInput, searchInputContainer, searchLoading, searchNotFound, searchRefresh, searchResults, snackbarContainer, toolbar);
    }
    // getResourceName gives the full "package:type/entry" name of the missing id, which makes the
    // error message point at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
