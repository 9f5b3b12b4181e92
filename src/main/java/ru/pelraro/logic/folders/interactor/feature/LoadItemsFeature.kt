/*
 * Contract for loading a mail list from params in pages by offset. The items, loading, progress,
 * empty and error states are published on separate channels. A listener is told when params change
 * and when each load starts and finishes.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.march.channel.DataChannel

interface LoadItemsFeature : ItemsListFeature {
    fun applyParams(params: ItemsListParams<*>)

    fun reloadFromOffset(offset: Int)

    fun refresh()

    fun loadFromOffset(offset: Int)

    fun cancelLoading()

    val items: List<MailListItem<*>>

    val params: ItemsListParams<*>?

    val itemsChannel: DataChannel<BottomBarState>

    val paramsChannel: DataChannel<StateForAds>

    val loadingChannel: DataChannel<Boolean>

    val progressChannel: DataChannel<Unit>

    val emptyChannel: DataChannel<AdapterState>

    val errorChannel: DataChannel<Unit>

    interface ItemsListLoadingListener {
        fun onParamsChanged(newParams: ItemsListParams<*>)

        // onLoadStarted has an empty default, so a listener must implement only params changes and
        // finished loads.
        fun onLoadStarted(params: ItemsListParams<*>) {}

        fun onLoadFinished(params: ItemsListParams<*>)
    }
}
