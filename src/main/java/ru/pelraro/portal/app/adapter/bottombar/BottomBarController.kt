package ru.pelraro.portal.app.adapter.bottombar

import ru.pelraro.ui.bottombar.AnimationType

/**
 * Follows the portal bottom bar as it is shown, hidden or animated.
 */
interface BottomBarController {
    fun onShown()
    fun onHidden()
    fun onAnimationUpdate(animatedFrame: Float, animationType: AnimationType)
}
