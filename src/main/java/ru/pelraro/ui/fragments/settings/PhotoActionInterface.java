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
     /**
      * A picked or shared image, as a content URI with its size or as a file path. Only the avatar
      * screens take these (see AccountAvatarAndNameFragment.processAttachments); others ignore them.
      */
     default void onUriSelected(String uri, long size) {}
     default void onFileSelected(String path) {}
}
