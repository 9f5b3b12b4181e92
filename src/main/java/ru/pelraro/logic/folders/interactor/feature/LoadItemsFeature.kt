package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.march.channel.DataChannel

interface LoadItemsFeature<ListParams : ItemsListParams<*>> : ItemsListFeature {
    fun applyParams(params: ListParams)

    fun reloadFromOffset(offset: Int)

    fun refresh()

    fun loadFromOffset(offset: Int)

    fun cancelLoading()

    /**
     * Bulk actions read this list, so they see only what has been loaded so far.
     */
    val items: List<MailListItem>

    fun getParams(): ListParams

    fun getItemsChannel(): DataChannel

    fun getParamsChannel(): DataChannel

    fun getLoadingChannel(): DataChannel

    fun getProgressChannel(): DataChannel

    fun getEmptyChannel(): DataChannel

    fun getErrorChannel(): DataChannel

    /**
     * onLoadStarted defaults to a no-op. The other two callbacks must be implemented.
     */
    interface ItemsListLoadingListener {
        fun onParamsChanged(newParams: ItemsListParams<*>)

        fun onLoadStarted(params: ItemsListParams<*>) {}

        fun onLoadFinished(params: ItemsListParams<*>)
    }
}
