/*
 * Binds the contact row layout to typed fields: inflate loads superappsearch_item_contact and
 * passes its root to bind, which looks up seven child views by id and keeps them with the
 * ConstraintLayout root. The private constructor sets every field once, so a binding always
 * belongs to a single inflated row. bind can also take a row that was inflated elsewhere, such as
 * a recycled item view.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.pelraro.search.metasearch.R;

/**
 * Views of a contact row. bind fills every field or throws.
 */
public final class SuperappsearchItemContactBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot; it is cast from the view given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactBadge;

  @NonNull
  public final FrameLayout contactBadgeContainer;

  @NonNull
  public final TextView contactBadgeEmailsFrom;

  @NonNull
  public final ImageView contactCall;

  @NonNull
  public final TextView contactEmail;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final TextView contactName;

  private SuperappsearchItemContactBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contactBadge, @NonNull FrameLayout contactBadgeContainer, @NonNull TextView contactBadgeEmailsFrom, @NonNull ImageView contactCall, @NonNull TextView contactEmail, @NonNull ImageView contactImage, @NonNull TextView contactName) {
    this.rootView = rootView;
    this.contactBadge = contactBadge;
    this.contactBadgeContainer = contactBadgeContainer;
    this.contactBadgeEmailsFrom = contactBadgeEmailsFrom;
    this.contactCall = contactCall;
    this.contactEmail = contactEmail;
    this.contactImage = contactImage;
    this.contactName = contactName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the row gets no layout params from a container until it is added to one.
   */
  @NonNull
  public static SuperappsearchItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperappsearchItemContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies only layout params here. Attaching is done by addView below, so root is
    // always the row itself and not the parent, which is what bind needs. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.superappsearch_item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperappsearchItemContactBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block runs the lookups in order and breaks out at the first null. id still holds
    // that view's id, so the exception names the first missing view. For example, if contact_call
    // is absent, the message ends with its resource name in package:id/contact_call form, and the
    // later ids are not checked.
    missingId: {
      id = R.id.contact_badge;
      TextView contactBadge = ViewBindings.findChildViewById(rootView, id);
      if (contactBadge == null) {
        break missingId;
      }

      id = R.id.contact_badge_container;
      FrameLayout contactBadgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactBadgeContainer == null) {
        break missingId;
      }

      id = R.id.contact_badge_emails_from;
      TextView contactBadgeEmailsFrom = ViewBindings.findChildViewById(rootView, id);
      if (contactBadgeEmailsFrom == null) {
        break missingId;
      }

      id = R.id.contact_call;
      ImageView contactCall = ViewBindings.findChildViewById(rootView, id);
      if (contactCall == null) {
        break missingId;
      }

      id = R.id.contact_email;
      TextView contactEmail = ViewBindings.findChildViewById(rootView, id);
      if (contactEmail == null) {
        break missingId;
      }

      id = R.id.contact_image;
      ImageView contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      // Reached only when all seven views were found; a root that is not a ConstraintLayout makes
      // this cast throw ClassCastException.
      return new SuperappsearchItemContactBinding((ConstraintLayout) rootView, contactBadge, contactBadgeContainer, contactBadgeEmailsFrom, contactCall, contactEmail, contactImage, contactName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
