/*
 * Binds the external-account migration screen. bind finds the confirm button, vendor image,
 * toolbar, subtitle and title under a ConstraintLayout root and stores them in final fields, and
 * getRoot returns that root. Lookups run in a fixed order and stop at the first missing view,
 * which is reported by resource name in a NullPointerException.
 */
package ru.pelraro.auth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.pelraro.auth.R;

public final class FragmentExternalAccMigrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final AppCompatImageView ivMailVendor;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  private FragmentExternalAccMigrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnConfirm, @NonNull AppCompatImageView ivMailVendor,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvSubTitle,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivMailVendor = ivMailVendor;
    this.toolbar = toolbar;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExternalAccMigrationBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when a check breaks out, id still names the view
    // that failed. For example, if both btnConfirm and toolbar are absent, the message names
    // btnConfirm.
    missingId: {
      id = R.id.btnConfirm;
      // A view that has this id but a different class fails with ClassCastException rather than
      // the missing-view error.
      AppCompatButton btnConfirm = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ivMailVendor;
      AppCompatImageView ivMailVendor = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMailVendor == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed, and the root cast here also requires a
      // ConstraintLayout.
      return new FragmentExternalAccMigrationBinding((ConstraintLayout) rootView, btnConfirm,
          ivMailVendor, toolbar, tvSubTitle, tvTitle);
    }
    // getResourceName converts the numeric id into its readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
