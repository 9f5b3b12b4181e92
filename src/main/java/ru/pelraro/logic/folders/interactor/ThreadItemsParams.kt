package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

/**
 * Provides static parameters to load thread items
 * @param container - container thread id
 * @param useAnimatedEmptyStates - wether to use animated empty states or legacy ones
 * */
data class ThreadItemsParams(
    override val container: String,
    val useAnimatedEmptyStates: Boolean,
) : ItemsListParams<String> {

    /**
     * Dispatches to the thread branch of the visitor, so callers such as onLoadFinished need no
     * type checks.
     */
    override fun accept(visitor: ItemsListParamsVisitor<*>) = visitor.visitThread(this)

    /**
     * The thread id is passed as the container of a folder items use case. Because this is a data
     * class, params with the same container and flag compare equal.
     */
    override fun createUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<*> {
        return dataManager.getFolderItemsUseCase(useCaseAccessor, container, useAnimatedEmptyStates)
    }
}
