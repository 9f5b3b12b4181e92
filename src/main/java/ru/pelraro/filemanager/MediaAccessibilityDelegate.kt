/*
 * Gives a media thumbnail its accessibility info: when node info is initialized, the node is made
 * checkable with the given state and described as the media label followed by the file name.
 */
package ru.pelraro.filemanager

import android.view.View
import ru.pelraro.filemanager.thumbsource.Thumbnail
import ru.pelraro.ui.utils.AccessibilityUtils

class MediaAccessibilityDelegate {
    /**
     * Установить [AccessibilityDelegateCompat] для view
     * с информацией, что за медиа и какое имя.
     */
    fun prepareThumbnailInfo(
        view: View,
        thumbnail: Thumbnail,
        isChecked: Boolean,
        textVideo: String,
        textImage: String
    ) {
        with(AccessibilityUtils) {
        view.setAccessibilityDelegateCompat(
            onInitializeAccessibilityNodeInfo = { _, info ->
                info?.let {
                    // A thumbnail without playback data counts as an image.
                    val mediaType = if (thumbnail.playbackData == null)
                        textImage
                    else
                        textVideo

                    it.isChecked = isChecked
                    it.isCheckable = true

                    // For a path like /DCIM/cat.jpg this gives cat.jpg, while a null source or
                    // path gives an empty name.
                    val fileName =
                        thumbnail.source?.path?.substringAfterLast('/').orEmpty()

                    it.contentDescription = "$mediaType $fileName"
                }
            }
        )
        }
    }
}
