/*
 * Sends an extra bottom padding to the refresh callback each time window insets arrive; the
 * padding is nonzero only under gesture navigation.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class GestureNavigationPaddingHandler(container: View, private val refresh: (Int) -> Unit) {
    private var bottomInset = 0

    init {
        ViewCompat.setOnApplyWindowInsetsListener(container, ::onApplyInsets)
        // Forces an initial dispatch, so refresh runs once without waiting for an inset change.
        container.requestApplyInsets()
    }

    private fun onApplyInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemGestureInsets = windowInsets.systemGestureInsets
        // Side gesture insets on both edges mean gesture navigation is active
        bottomInset = if (systemGestureInsets.left != 0 && systemGestureInsets.right != 0) {
            (systemGestureInsets.bottom - windowInsets.systemWindowInsetBottom).coerceAtLeast(0)
        } else {
            0
        }
        // The padding is how far the gesture bottom inset exceeds the window bottom inset: gesture
        // 48 and window 24 give 24, while window 60 clamps to 0.
        refresh(bottomInset)
        return windowInsets
    }

    fun notifyPaddingChanged() {
        refresh(bottomInset)
    }
}
