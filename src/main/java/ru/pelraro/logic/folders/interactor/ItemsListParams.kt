/*
 * Describes the kind of list to show. It builds the use case that loads that list and dispatches
 * to the matching visitor method.
 */
package ru.pelraro.logic.folders.interactor

import java.io.Serializable
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

interface ItemsListParams<Container : Serializable?> {

    fun createUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<*>

    /**
     * The result is untyped because the visitor's type parameter is erased here, so callers cast
     * it, for example to HeaderInfo? or String.
     */
    fun accept(visitor: ItemsListParamsVisitor<*>): Any?

    val container: Container
}
