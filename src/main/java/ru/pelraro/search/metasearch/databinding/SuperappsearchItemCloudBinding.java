/*
 * Holds the five views of a cloud file row laid out by superappsearch_item_cloud. inflate builds
 * the row, adds it to the parent if asked, then calls bind. bind looks up cloud_badge,
 * cloud_metadata, cloud_name, cloud_path and cloud_thumbnail in that order. The first id that is
 * missing ends the lookups with a NullPointerException naming it.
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
 * Views of a cloud file row. bind fills every field or throws.
 */
public final class SuperappsearchItemCloudBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cloudBadge;

  @NonNull
  public final TextView cloudMetadata;

  @NonNull
  public final TextView cloudName;

  @NonNull
  public final TextView cloudPath;

  @NonNull
  public final ImageView cloudThumbnail;

  /**
   * Only bind calls this constructor, after all five lookups have succeeded, so every field is
   * non-null.
   */
  private SuperappsearchItemCloudBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cloudBadge, @NonNull TextView cloudMetadata, @NonNull TextView cloudName, @NonNull TextView cloudPath, @NonNull ImageView cloudThumbnail) {
    this.rootView = rootView;
    this.cloudBadge = cloudBadge;
    this.cloudMetadata = cloudMetadata;
    this.cloudName = cloudName;
    this.cloudPath = cloudPath;
    this.cloudThumbnail = cloudThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperappsearchItemCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperappsearchItemCloudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.superappsearch_item_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperappsearchItemCloudBinding bind(@NonNull View rootView) {
    // This holds the id being looked up, so the throw after the block names the view whose lookup
    // failed.
    int id;
    missingId: {
      id = R.id.cloud_badge;
      TextView cloudBadge = ViewBindings.findChildViewById(rootView, id);
      if (cloudBadge == null) {
        break missingId;
      }

      id = R.id.cloud_metadata;
      TextView cloudMetadata = ViewBindings.findChildViewById(rootView, id);
      if (cloudMetadata == null) {
        break missingId;
      }

      id = R.id.cloud_name;
      TextView cloudName = ViewBindings.findChildViewById(rootView, id);
      if (cloudName == null) {
        break missingId;
      }

      id = R.id.cloud_path;
      TextView cloudPath = ViewBindings.findChildViewById(rootView, id);
      if (cloudPath == null) {
        break missingId;
      }

      id = R.id.cloud_thumbnail;
      ImageView cloudThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (cloudThumbnail == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails on this cast with a ClassCastException.
      return new SuperappsearchItemCloudBinding((ConstraintLayout) rootView, cloudBadge, cloudMetadata, cloudName, cloudPath, cloudThumbnail);
    }
    // Reached only by a break, and the id left from the failed lookup becomes its full resource
    // name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
