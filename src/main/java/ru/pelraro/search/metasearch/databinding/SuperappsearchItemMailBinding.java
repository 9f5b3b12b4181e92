/*
 * Holds typed references to the views of one mail result row under a FrameLayout root. The static
 * bind method is the only way to get an instance: it looks up ten child views by resource ID in a
 * fixed order and stops at the first one that is absent. Only when every child is found does it
 * cast the root and pass all references to the private constructor, which stores each one in a
 * final field that callers read directly. getRoot returns that same root, so it can be attached to
 * a parent while the fields are used to fill in the row.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.pelraro.search.metasearch.R;

public final class SuperappsearchItemMailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView letterBadge;

  @NonNull
  public final AppCompatTextView letterContent;

  @NonNull
  public final AppCompatTextView letterDate;

  /**
   * Typed as plain View, like letterImageSelectionOverlay, so only base View operations are
   * available on it without a cast.
   */
  @NonNull
  public final View letterDivider;

  @NonNull
  public final AppCompatTextView letterFolder;

  @NonNull
  public final AppCompatImageView letterImage;

  @NonNull
  public final View letterImageSelectionOverlay;

  @NonNull
  public final AppCompatTextView letterSubtitle;

  @NonNull
  public final LinearLayout letterSubtitleContainer;

  @NonNull
  public final AppCompatTextView letterTitle;

  /**
   * Private so that every instance comes through bind, which has already checked that each
   * argument was found and is not null.
   */
  private SuperappsearchItemMailBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView letterBadge, @NonNull AppCompatTextView letterContent,
      @NonNull AppCompatTextView letterDate, @NonNull View letterDivider,
      @NonNull AppCompatTextView letterFolder, @NonNull AppCompatImageView letterImage,
      @NonNull View letterImageSelectionOverlay, @NonNull AppCompatTextView letterSubtitle,
      @NonNull LinearLayout letterSubtitleContainer, @NonNull AppCompatTextView letterTitle) {
    this.rootView = rootView;
    this.letterBadge = letterBadge;
    this.letterContent = letterContent;
    this.letterDate = letterDate;
    this.letterDivider = letterDivider;
    this.letterFolder = letterFolder;
    this.letterImage = letterImage;
    this.letterImageSelectionOverlay = letterImageSelectionOverlay;
    this.letterSubtitle = letterSubtitle;
    this.letterSubtitleContainer = letterSubtitleContainer;
    this.letterTitle = letterTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperappsearchItemMailBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The labeled block gives all failures a single exit, and each lookup assigns id before it
    // searches, so at any break id holds the view that was not found. For example, if letter_badge
    // is found but letter_content is not, the break at the second check leaves id equal to
    // R.id.letter_content, and the eight later lookups never run.
    missingId: {
      id = R.id.letter_badge;
      AppCompatTextView letterBadge = ViewBindings.findChildViewById(rootView, id);
      if (letterBadge == null) {
        break missingId;
      }

      id = R.id.letter_content;
      AppCompatTextView letterContent = ViewBindings.findChildViewById(rootView, id);
      if (letterContent == null) {
        break missingId;
      }

      id = R.id.letter_date;
      AppCompatTextView letterDate = ViewBindings.findChildViewById(rootView, id);
      if (letterDate == null) {
        break missingId;
      }

      id = R.id.letter_divider;
      View letterDivider = ViewBindings.findChildViewById(rootView, id);
      if (letterDivider == null) {
        break missingId;
      }

      id = R.id.letter_folder;
      AppCompatTextView letterFolder = ViewBindings.findChildViewById(rootView, id);
      if (letterFolder == null) {
        break missingId;
      }

      id = R.id.letter_image;
      AppCompatImageView letterImage = ViewBindings.findChildViewById(rootView, id);
      if (letterImage == null) {
        break missingId;
      }

      id = R.id.letter_image_selection_overlay;
      View letterImageSelectionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (letterImageSelectionOverlay == null) {
        break missingId;
      }

      id = R.id.letter_subtitle;
      AppCompatTextView letterSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (letterSubtitle == null) {
        break missingId;
      }

      id = R.id.letter_subtitle_container;
      LinearLayout letterSubtitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (letterSubtitleContainer == null) {
        break missingId;
      }

      id = R.id.letter_title;
      AppCompatTextView letterTitle = ViewBindings.findChildViewById(rootView, id);
      if (letterTitle == null) {
        break missingId;
      }

      // The cast runs only after all ten children are found, so a root of another type passes
      // every lookup and then fails here with a ClassCastException instead of the missing-view
      // exception.
      return new SuperappsearchItemMailBinding((FrameLayout) rootView, letterBadge, letterContent,
          letterDate, letterDivider, letterFolder, letterImage, letterImageSelectionOverlay,
          letterSubtitle, letterSubtitleContainer, letterTitle);
    }
    // getResourceName turns the numeric ID into its full resource name so the message is readable;
    // it throws Resources.NotFoundException if the ID has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
