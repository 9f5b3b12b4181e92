/*
 * Hides the logo while the keyboard is open and fades it back in when the keyboard closes. Both
 * views may be null, and then opening does nothing.
 */
package ru.pelraro.ui.auth.universal

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import ru.pelraro.utils.KeyboardVisibilityHelper

internal class LogoAlphaKeyboardListener(
    private val backButton: ImageView?,
    private val logoIcon: ImageView?
) : KeyboardVisibilityHelper.KeyboardVisibilityListener {
    override fun onKeyboardOpened() {
        // Hides the logo only when the back button's top edge is at or below the logo's top edge.
        if (backButton != null && logoIcon != null && backButton.top >= logoIcon.top) {
            logoIcon.visibility = View.GONE
            logoIcon.alpha = 0f
        }
    }

    override fun onKeyboardClosed() {
        // Runs only when the logo was hidden by the opening step, which set it to GONE.
        if (logoIcon == null || logoIcon.visibility != View.GONE) {
            return
        }
        // Fades alpha linearly from 0 to 1 over 400 ms, and the start action makes the logo
        // visible first.
        logoIcon.animate().setInterpolator(LinearInterpolator()).setDuration(400)
            .alpha(1f).setStartDelay(0).withStartAction {
                showLogo(this@LogoAlphaKeyboardListener)
            }.start()
    }

    private fun showLogo(listener: LogoAlphaKeyboardListener) {
        listener.logoIcon?.visibility = View.VISIBLE
    }
}
