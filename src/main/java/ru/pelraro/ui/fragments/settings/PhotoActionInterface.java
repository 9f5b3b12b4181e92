package ru.pelraro.ui.fragments.settings;

public interface PhotoActionInterface {
     void onPhotoSelected(String photoPath, long photoId);
     void onPhotoRemoved(String previousPhotoProfile);
     /**
      * Reported before the capture starts; the file holds no photo yet.
      */
     void onPhotoFileCreated(String photoPath);
}
