/*
 * Keeps one keyboard observer per registered ViewGroup and, when KeyboardController reports the
 * keyboard opening or closing, runs that view's layout callbacks inside an animated transition. A
 * view must go through onViewWithKeyboardCreated before the other two calls do anything for it;
 * onViewWithKeyboardConfigChanged reapplies the current keyboard state without animation, and
 * onViewWithKeyboardDestroyed unregisters and forgets the observer.
 */
package com.vk.auth

import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.vk.auth.utils.KeyboardController

object AlignmentHelper {
    /**
     * Entries live from onViewWithKeyboardCreated until onViewWithKeyboardDestroyed; the map is
     * also the only handle used later to unregister from KeyboardController.
     */
    private val observers: MutableMap<ViewGroup, KeyboardObserver> = mutableMapOf()

    fun onViewWithKeyboardConfigChanged(
        parent: ViewGroup
    ) {
        // Does nothing for a parent that was never registered, because both calls go through the
        // null-safe map lookup.
        if (KeyboardController.isKeyboardOpened) {
            observers[parent]?.withKeyboardConfig?.invoke(KeyboardController.getKeyboardHeight())
        } else {
            observers[parent]?.withoutKeyboardConfig?.invoke()
        }
    }

    fun onViewWithKeyboardCreated(
        parent: ViewGroup,
        withKeyboardConfig: (height: Int) -> Unit,
        withoutKeyboardConfig: () -> Unit
    ) {
        observers[parent] = KeyboardObserver(parent, withKeyboardConfig, withoutKeyboardConfig)
        KeyboardController.trackView(parent)
        // Registers the stored instance so that the same object can be passed to removeObserver on
        // destroy.
        KeyboardController.addObserver(observers[parent]!!)
    }

    fun onViewWithKeyboardDestroyed(
        parent: ViewGroup
    ) {
        // Unregisters before the entry is dropped, since the observer can only be found through
        // the map.
        observers[parent]?.let(KeyboardController::removeObserver)
        observers.remove(parent)
    }

    class KeyboardObserver(
        private val parent: ViewGroup,
        val withKeyboardConfig: (height: Int) -> Unit,
        val withoutKeyboardConfig: () -> Unit
    ) : KeyboardController.Observer {

        override fun onKeyboardOpened(height: Int) {
            TransitionSet().apply {
                addTransition(Fade())
                addTransition(ChangeBounds())
                setInterpolator(DecelerateInterpolator())
                setDuration(300)
            }.also { transitionSet ->
                TransitionManager.beginDelayedTransition(parent, transitionSet)
                withKeyboardConfig.invoke(height)
                parent.requestLayout()
            }
        }

        override fun onKeyboardClosed() {
            // Uses the default transition instead of the custom set used when the keyboard opens.
            TransitionManager.beginDelayedTransition(parent)
            withoutKeyboardConfig.invoke()
            parent.requestLayout()
        }
    }
}
