/*
 * Installs an accessibility delegate on a thumbnail view. Screen readers then announce the
 * thumbnail as a checkable item that is checked when the thumbnail is selected, labelled as an
 * image or a video and followed by its MIME type.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker

import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import ru.pelraro.ui.utils.AccessibilityUtils

class ThumbnailAccessibilityDelegate {
    fun prepareThumbnailInfo(view: View, thumbnail: ThumbnailViewModel, textVideo: String, textImage: String) {
        AccessibilityUtils.setAccessibilityDelegateCompatWithDefaults(view, onInitializeAccessibilityNodeInfo = { _: View?, info: AccessibilityNodeInfoCompat? ->
            info?.let {
                // A duration of zero or less counts as an image, and any positive duration counts
                // as a video.
                val text = if (thumbnail.getDuration() <= 0) textImage else textVideo
                it.setChecked(thumbnail.isSelected)
                it.setCheckable(true)
                it.contentDescription = "$text ${thumbnail.getMimeType() ?: ""}"
            }
        })
    }
}
