/*
 * Describes a search listing: the visitor is dispatched through visitSearch, and the load use case
 * comes from the data manager, built from the container and both flags. As a data class, two
 * params are equal only when the container and both flags match.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

data class SearchItemsParams(override val container: MailboxSearch,
                             val useAnimatedEmptyStates: Boolean,
                             val withLocalResult: Boolean
)  : ItemsListParams<MailboxSearch> {

    override fun accept(visitor: ItemsListParamsVisitor<*>): Any? {
        return visitor.visitSearch(this)
    }

    override fun createUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<*> {
        return dataManager.getSearchItemsUseCase(useCaseAccessor, container, withLocalResult, useAnimatedEmptyStates)
    }
}
