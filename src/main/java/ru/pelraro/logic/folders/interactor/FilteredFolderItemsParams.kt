/*
 * Describes a mailbox search as items-list parameters. Visitors are sent to visitFilteredFolder,
 * and createUseCase builds a search use case from the container, withLocalResult and
 * useAnimatedEmptyStates. As a data class, its filter and isMetathreadScreen values also count in
 * equality, although the use case is not given them.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase
import ru.pelraro.ui.fragments.mailbox.filter.Filter

data class FilteredFolderItemsParams(
    override val container: MailboxSearch,
    val useAnimatedEmptyStates: Boolean,
    val filter: Filter,
    val withLocalResult: Boolean,
    val isMetathreadScreen: Boolean
) : AbstractFolderItemsParams<MailboxSearch> {

    override fun accept(visitor: ItemsListParamsVisitor<*>): Any? {
        return visitor.visitFilteredFolder(this)
    }

    /**
     * Argument order matters: the container goes before withLocalResult, which goes before the
     * animated-empty-state flag.
     */
    override fun createUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<*> {
        return dataManager.getSearchItemsUseCase(useCaseAccessor, container, withLocalResult, useAnimatedEmptyStates)
    }
}
