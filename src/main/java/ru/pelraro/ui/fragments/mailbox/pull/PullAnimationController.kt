/*
 * Accepts the delegate that receives pull progress and release events.
 */
package ru.pelraro.ui.fragments.mailbox.pull

interface PullAnimationController {
    fun setAnimationDelegate(animationDelegate: PullAnimationDelegate)
}
