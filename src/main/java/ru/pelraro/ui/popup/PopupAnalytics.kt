/*
 * Reports from MessageInfoPopup when its anchor is detached or showing fails.
 */
package ru.pelraro.ui.popup

interface PopupAnalytics {
    fun onAnchorDetached()

    fun onError(ex: Exception)
}
