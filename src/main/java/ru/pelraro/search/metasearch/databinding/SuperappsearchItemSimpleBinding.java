/*
 * Holds typed references to the views of a simple row under a ConstraintLayout root: a suggestion
 * text and icon, plus a quick-answer image and text along with their group. bind looks up the five
 * children by resource ID in the order written and throws a NullPointerException naming the first
 * one that is absent. Only then does it cast the root and build the instance through the private
 * constructor.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.pelraro.search.metasearch.R;

public final class SuperappsearchItemSimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group points to other views in the same layout instead of containing them,
   * and changing its visibility changes theirs; it is still a required child, found by ID like the
   * rest.
   */
  @NonNull
  public final Group quickAnswerContainer;

  @NonNull
  public final AppCompatImageView quickAnswerImage;

  @NonNull
  public final TextView quickAnswerText;

  @NonNull
  public final AppCompatImageView suggestIcon;

  @NonNull
  public final TextView suggestionText;

  private SuperappsearchItemSimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group quickAnswerContainer, @NonNull AppCompatImageView quickAnswerImage,
      @NonNull TextView quickAnswerText, @NonNull AppCompatImageView suggestIcon,
      @NonNull TextView suggestionText) {
    this.rootView = rootView;
    this.quickAnswerContainer = quickAnswerContainer;
    this.quickAnswerImage = quickAnswerImage;
    this.quickAnswerText = quickAnswerText;
    this.suggestIcon = suggestIcon;
    this.suggestionText = suggestionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperappsearchItemSimpleBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id is assigned before each search, so a break leaves it naming the missing view. For
    // example, if quick_answer_container, quick_answer_image and quick_answer_text are found but
    // suggest_icon is not, id equals R.id.suggest_icon, and suggestion_text is never looked up.
    missingId: {
      id = R.id.quick_answer_container;
      Group quickAnswerContainer = ViewBindings.findChildViewById(rootView, id);
      if (quickAnswerContainer == null) {
        break missingId;
      }

      id = R.id.quick_answer_image;
      AppCompatImageView quickAnswerImage = ViewBindings.findChildViewById(rootView, id);
      if (quickAnswerImage == null) {
        break missingId;
      }

      id = R.id.quick_answer_text;
      TextView quickAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (quickAnswerText == null) {
        break missingId;
      }

      id = R.id.suggest_icon;
      AppCompatImageView suggestIcon = ViewBindings.findChildViewById(rootView, id);
      if (suggestIcon == null) {
        break missingId;
      }

      id = R.id.suggestion_text;
      TextView suggestionText = ViewBindings.findChildViewById(rootView, id);
      if (suggestionText == null) {
        break missingId;
      }

      // A root of another class clears all five lookups and then fails this cast with a
      // ClassCastException.
      return new SuperappsearchItemSimpleBinding((ConstraintLayout) rootView,
          quickAnswerContainer, quickAnswerImage, quickAnswerText, suggestIcon, suggestionText);
    }
    // The exception message is built from the full resource name of whichever ID was left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
