/*
 * Ties a KeyboardVisibilityHelper to a lifecycle. The delegate registers itself as an observer
 * when it is constructed, builds a fresh helper for the current activity on every start and
 * unregisters that helper on destroy.
 */
package ru.pelraro.auth.util

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import ru.pelraro.utils.KeyboardVisibilityHelper

class KeyboardVisibilityHelperDelegate(
    lifecycleOwner: LifecycleOwner,
    private val keyboardVisibilityListener: KeyboardVisibilityHelper.KeyboardVisibilityListener,
    private val getActivity: () -> Activity?
) : LifecycleEventObserver {

    private var keyboardHelper: KeyboardVisibilityHelper? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // Unregistering the previous helper first keeps repeated starts from leaving an
                // old helper registered.
                keyboardHelper?.unregister()
                keyboardHelper = KeyboardVisibilityHelper.create(getActivity())?.also { it.setVisibilityListener(keyboardVisibilityListener) }
            }
            Lifecycle.Event.ON_DESTROY -> {
                keyboardHelper?.unregister()
                keyboardHelper = null
            }
            else -> Unit
        }
    }
}
