/*
 * When the Lottie splash view is ready, swaps it in for the placeholder and sets the progress
 * indicator by splash type: animated splashes loop forever with progress hidden, while static ones
 * keep progress visible.
 */
package com.vk.superapp.browser.ui

import android.view.View
import android.view.ViewGroup
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.superapp.api.dto.app.WebAppSplashScreen
import com.vk.superapp.bridges.SuperappLottieBridge
import com.vk.superapp.browser.R

internal class SplashAnimationCallback(
    private val placeholderView: VKPlaceholderView,
    private val container: ViewGroup,
    private val splashScreen: WebAppSplashScreen
) : (SuperappLottieBridge.AnimatedView) -> Unit {
    override fun invoke(view: SuperappLottieBridge.AnimatedView) {
        // The placeholder is replaced first, so the animated view is already in the layout before
        // playback starts.
        placeholderView.replaceWith(view.view)
        // The progress view may be absent from the container, so both branches skip it when it is
        // null.
        val progress = container.findViewById<View>(R.id.progress)

        if (splashScreen.isAnimated) {
            view.playAnimationInfinitely()
            progress?.setGone()
        } else {
            progress?.setVisible()
        }
    }
}
