package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

/**
 * Provides static parameters to load virtual folder items
 * @param container - container mailbox search id
 * @param useAnimatedEmptyStates - wether to use animated empty states or legacy ones
 * @param withLocalResult - wether to search locally or not
 * */
data class VirtualFolderItemsParams(
    override val container: MailboxSearch,
    val useAnimatedEmptyStates: Boolean,
    private val withLocalResult: Boolean
) : AbstractFolderItemsParams<MailboxSearch> {

    /**
     * Dispatches to the virtual folder branch of the visitor.
     */
    override fun accept(visitor: ItemsListParamsVisitor<*>) = visitor.visitVirtualFolder(this)

    /**
     * withLocalResult is private but still a constructor property, so it takes part in equals,
     * hashCode and copy. Two searches that differ only in this flag are therefore distinct params.
     */
    override fun createUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<*> =
        dataManager.getSearchItemsUseCase(useCaseAccessor, container, withLocalResult, useAnimatedEmptyStates)
}
