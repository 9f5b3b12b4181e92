/*
 * Declares one callback, onThumbnailsChanged, which takes no arguments and returns nothing.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

interface ThumbnailsChangeObserver {

    void onThumbnailsChanged();
}
