/*
 * Holds typed references to the six child views of a site result row under a ConstraintLayout
 * root. bind searches for each child by resource ID in the order written and stops at the first
 * one that is absent, throwing a NullPointerException that names it. Once all six are present, it
 * casts the root and calls the private constructor, which stores every reference in a final field
 * for callers to read directly.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.pelraro.search.metasearch.R;

public final class SuperappsearchItemSerpSiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * siteContent and siteTitle are declared as plain TextView while siteUrl is AppCompatTextView,
   * and each lookup's result type is inferred from these declarations.
   */
  @NonNull
  public final TextView siteContent;

  @NonNull
  public final AppCompatImageView siteFavicon;

  @NonNull
  public final AppCompatImageView siteImage;

  @NonNull
  public final TextView siteTitle;

  @NonNull
  public final AppCompatTextView siteUrl;

  @NonNull
  public final AppCompatImageView siteVerified;

  private SuperappsearchItemSerpSiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView siteContent, @NonNull AppCompatImageView siteFavicon,
      @NonNull AppCompatImageView siteImage, @NonNull TextView siteTitle,
      @NonNull AppCompatTextView siteUrl, @NonNull AppCompatImageView siteVerified) {
    this.rootView = rootView;
    this.siteContent = siteContent;
    this.siteFavicon = siteFavicon;
    this.siteImage = siteImage;
    this.siteTitle = siteTitle;
    this.siteUrl = siteUrl;
    this.siteVerified = siteVerified;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperappsearchItemSerpSiteBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each step sets id before it searches, so id always names the view being looked for. If
    // site_content, site_favicon and site_image exist but site_title does not, the break leaves id
    // at R.id.site_title, so the message names site_title and the site_url and site_verified
    // lookups are skipped.
    missingId: {
      id = R.id.site_content;
      // findChildViewById is generic, so a view found under this ID but of an incompatible class
      // fails with a ClassCastException at this assignment rather than producing null.
      TextView siteContent = ViewBindings.findChildViewById(rootView, id);
      if (siteContent == null) {
        break missingId;
      }

      id = R.id.site_favicon;
      AppCompatImageView siteFavicon = ViewBindings.findChildViewById(rootView, id);
      if (siteFavicon == null) {
        break missingId;
      }

      id = R.id.site_image;
      AppCompatImageView siteImage = ViewBindings.findChildViewById(rootView, id);
      if (siteImage == null) {
        break missingId;
      }

      id = R.id.site_title;
      TextView siteTitle = ViewBindings.findChildViewById(rootView, id);
      if (siteTitle == null) {
        break missingId;
      }

      id = R.id.site_url;
      AppCompatTextView siteUrl = ViewBindings.findChildViewById(rootView, id);
      if (siteUrl == null) {
        break missingId;
      }

      id = R.id.site_verified;
      AppCompatImageView siteVerified = ViewBindings.findChildViewById(rootView, id);
      if (siteVerified == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a ConstraintLayout
      // fails here with a ClassCastException.
      return new SuperappsearchItemSerpSiteBinding((ConstraintLayout) rootView, siteContent,
          siteFavicon, siteImage, siteTitle, siteUrl, siteVerified);
    }
    // The numeric ID is resolved to its resource name only on this failure path, so a successful
    // bind makes no resource lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
