/*
 * Binds the add-account container layout. bind requires a FrameLayout root that holds a view with
 * id add_account_btn. It exposes that child as addAccountBtn and the root itself as both container
 * and the result of getRoot.
 */
package ru.pelraro.auth.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.pelraro.auth.R;

public final class LayoutAddAccountContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addAccountBtn;

  @NonNull
  public final FrameLayout container;

  private LayoutAddAccountContainerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView addAccountBtn, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.addAccountBtn = addAccountBtn;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddAccountContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_account_btn;
      // If the button is missing, control leaves the labeled block with id still set to
      // add_account_btn, and the NullPointerException names it.
      ImageView addAccountBtn = ViewBindings.findChildViewById(rootView, id);
      if (addAccountBtn == null) {
        break missingId;
      }

      // container is the root cast again, not a separate child, and a root of another type throws
      // ClassCastException here.
      FrameLayout container = (FrameLayout) rootView;

      return new LayoutAddAccountContainerBinding((FrameLayout) rootView, addAccountBtn, container);
    }
    // Resolves the id to its resource name so that the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
