/*
 * Pulses a view by scaling it to 1.2 and back to 1 for stepCount steps, read from configuration,
 * then tells the registered listeners. Each later step starts after 100 ms, or after stepDelay
 * when its index is in stepsWithDelay. For example, with stepCount 3 and stepsWithDelay [2], step
 * 0 starts at once, step 1 after 100 ms and step 2 after stepDelay. A cancel only raises a flag
 * that the next scaleUp checks, so the pulse in progress still finishes and listeners get no end
 * callback.
 */
package ru.pelraro.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.view.toolbar.bottom.middleAction.MiddleActionAnimationListener

class BottomBarFabUnreadAnimationDelegate(configuration: Configuration) {
    private val onboardingAnimation: Configuration.ClipboardPlatesConfig.FromMenuPlusConfig.OnboardingAnimation = configuration.clipboardPlatesConfig.fromMenuPlusConfig.onboardingAnimation
    private var isAnimationCancelled: Boolean = false
    private var isAnimating: Boolean = false

    private var listeners: MutableList<MiddleActionAnimationListener> = mutableListOf()
    private val stepsWithDelay: List<Int> = onboardingAnimation.stepsWithDelay

    fun addListener(listener: MiddleActionAnimationListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: MiddleActionAnimationListener) {
        listeners.remove(listener)
    }

    /**
     * Clears both flags before the callbacks, so a listener may start a new run from
     * onAnimationEnd.
     */
    private fun notifyListenersFinished() {
        isAnimationCancelled = false
        isAnimating = false

        for (listener in listeners) {
            listener.onAnimationEnd()
        }
    }

    private fun resetState() {
        isAnimationCancelled = false
        isAnimating = false
    }

    private fun scaleUp(view: View, step: Int, startDelay: Long) {
        // This is the only place cancellation is checked; it clears the flags and stops the chain
        // without notifying listeners.
        if (isAnimationCancelled) {
            resetState()
            return
        }

        view.animate()
                .setStartDelay(startDelay)
                .scaleX(1.2f)
                .scaleY(1.2f)
                .setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        scaleDown(view, step)
                    }
                })
                .start()
    }

    private fun scaleDown(view: View, step: Int) {
        view.animate().setStartDelay(100)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        val stepIndex = step + 1
                        // Step indexes run from 0 to stepCount - 1. Step 0 always plays, even when
                        // stepCount is 0 or 1.
                        if (stepIndex < onboardingAnimation.stepCount) {
                            val delay = if (stepsWithDelay.any { it == stepIndex }) {
                                onboardingAnimation.stepDelay
                            } else {
                                100
                            }

                            scaleUp(view, stepIndex, delay.toLong())
                        } else {
                            notifyListenersFinished()
                        }
                    }
                })
                .start()
    }

    fun startAnimation(view: View) {
        // A second start while a run is in progress is ignored rather than restarted.
        if (isAnimating) return

        isAnimating = true
        scaleUp(view, 0, 0)
    }

    fun cancel() {
        // A cancel while idle is dropped, so it cannot stop a later run before it begins.
        if (!isAnimating) return
        isAnimationCancelled = true
    }
}
