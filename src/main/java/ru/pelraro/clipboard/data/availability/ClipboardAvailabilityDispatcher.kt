package ru.pelraro.clipboard.data.availability

/**
 * Tracks when the clipboard may be read: Android lets only the focused window read it, and the
 * plate is not offered while the screen animates.
 */
class ClipboardAvailabilityDispatcher {
    @Volatile
    private var hasWindowFocus = false

    @Volatile
    private var isAnimating = false

    val isAvailable: Boolean
        get() = hasWindowFocus && !isAnimating

    fun onWindowFocusChanged(hasFocus: Boolean) {
        hasWindowFocus = hasFocus
    }

    fun onAnimationStart() {
        isAnimating = true
    }

    fun onAnimationEnd() {
        isAnimating = false
    }
}
