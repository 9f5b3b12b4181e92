package ru.pelraro.ui.fragments.settings;

public interface PhotoActionInterface {
     /**
      * No photo source reports a selection or removal through this interface yet, so
      * implementers need not handle them.
      */
     default void onPhotoSelected(String photoPath, long photoId) {}
     default void onPhotoRemoved(String previousPhotoProfile) {}
     /**
      * Reported before the capture starts; the file holds no photo yet.
      */
     void onPhotoFileCreated(String photoPath);
}
