/*
 * Exposes a state flow and a trigger for conditional collector creation.
 */
package ru.pelraro.ui.fragments.mailbox.forcecollector

import kotlinx.coroutines.flow.StateFlow

interface ForceCollectorCreateInteractor {

    val state: StateFlow<*>

    fun forceCreateCollectorIfNeeded()
}
