package ru.pelraro.portal.app.adapter

import androidx.lifecycle.Lifecycle

/**
 * Indicates which lifecycle state an [AppAdapter] expects for its fragment while
 * the app is not selected.
 *
 * Defaults to [CREATED].
 */
enum class HiddenAppLifecycleState {
    CREATED {
        override fun getMaxFragmentLifecycleState(): Lifecycle.State = Lifecycle.State.CREATED
    },
    STARTED {
        override fun getMaxFragmentLifecycleState(): Lifecycle.State = Lifecycle.State.STARTED
    };

    /**
     * Upper bound for the fragment's lifecycle while the app is hidden. STARTED keeps it started,
     * CREATED stops it.
     */
    abstract fun getMaxFragmentLifecycleState(): Lifecycle.State
}
