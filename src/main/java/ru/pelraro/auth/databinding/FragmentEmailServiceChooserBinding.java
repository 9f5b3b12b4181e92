/*
 * Binds the email-service chooser layout, whose root is a ConstraintLayout, to typed fields. bind
 * looks up the add-account container and the email services list by id and wraps the container in
 * its own LayoutAddAccountContainerBinding. It reuses the root as layout. A missing view stops
 * binding with a NullPointerException that names that view's id.
 */
package ru.pelraro.auth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.pelraro.auth.R;
import ru.pelraro.authorizesdk.presentation.servicechooser.adapter.EmailServicesRecycleView;

public final class FragmentEmailServiceChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutAddAccountContainerBinding addAccountContainer;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final EmailServicesRecycleView emailServices;

  private FragmentEmailServiceChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAddAccountContainerBinding addAccountContainer,
      @NonNull ConstraintLayout layout, @NonNull EmailServicesRecycleView emailServices) {
    this.rootView = rootView;
    this.addAccountContainer = addAccountContainer;
    this.layout = layout;
    this.emailServices = emailServices;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailServiceChooserBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the latest lookup, so breaking out of this labeled block reports
    // the first view that was not found. For example, if add_account_container is absent,
    // email_services is never searched.
    missingId: {
      id = R.id.add_account_container;
      View addAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (addAccountContainer == null) {
        break missingId;
      }
      // The nested bind can throw on its own, and its message then names an id inside the
      // container layout rather than one of this layout's ids.
      LayoutAddAccountContainerBinding binding_addAccountContainer = LayoutAddAccountContainerBinding.bind(addAccountContainer);

      // layout and rootView are the same object, and this cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.email_services;
      EmailServicesRecycleView emailServices = ViewBindings.findChildViewById(rootView, id);
      if (emailServices == null) {
        break missingId;
      }

      return new FragmentEmailServiceChooserBinding((ConstraintLayout) rootView,
          binding_addAccountContainer, layout, emailServices);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
