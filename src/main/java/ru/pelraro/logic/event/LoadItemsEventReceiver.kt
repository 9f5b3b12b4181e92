/*
 * Receives notice when item loading completes and each updated adapter state.
 */
package ru.pelraro.logic.event

import ru.pelraro.logic.usecase.AdapterState

interface LoadItemsEventReceiver {
    fun onLoadCompleted()
    fun onAdapterStateUpdated(adapterState: AdapterState)
}
