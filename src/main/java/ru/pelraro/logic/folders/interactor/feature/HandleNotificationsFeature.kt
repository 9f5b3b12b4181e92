/*
 * Contract for clearing notifications tied to the container an items list shows.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.folders.interactor.ItemsListParams

interface HandleNotificationsFeature : ItemsListFeature {

    fun clearContainerNotifications(itemsListParams: ItemsListParams<*>)
}
