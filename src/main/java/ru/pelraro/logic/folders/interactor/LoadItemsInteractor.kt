/*
 * Declares the list loading contract: start loading with params, page or refresh, stop, and get
 * results through the channels.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.march.channel.DataChannel

interface LoadItemsInteractor {

    fun startLoading(params: ItemsListParams<*>)

    fun loadFrom(offset: Int)

    fun loadPageAt(offset: Int)

    fun refresh()

    fun stop()

    val itemsChannel: DataChannel<AdapterState>

    val stateChannel: DataChannel<Unit>
}
