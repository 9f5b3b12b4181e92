package ru.pelraro.ui.auth.universal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Consumer of this class should pass the lifecycle owner in /observeSuccessBind/ that should be ready to have
 * all logic that were ment to be handled only for RESUMED state
 */
class UserBoundByVKIDDelegate {

    /**
     * A true set while the owner is below RESUMED stays pending until the next resume. Repeated
     * notifications before it is consumed collapse into one.
     */
    private val bindSuccessState = MutableStateFlow(false)

    /**
     * Subscribe to event of success bind and disable event flow
     */
    fun observeSuccessBind(lifecycle: LifecycleOwner, onSigned: () -> Unit) {
        lifecycle.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                bindSuccessState.collect { bindSuccess ->
                    if (bindSuccess) {
                        onSigned()
                        // Disable all received events
                        bindSuccessState.value = false
                    }
                }
            }
        }
    }

    fun notifySuccessBind() {
        bindSuccessState.value = true
    }

}
