/*
 * Describes a folder, identified by a Long id, as items-list parameters. Visitors are sent to
 * visitFolder, and createUseCase asks DataManager for an items use case from the container,
 * isMetaThreadAllowed and useAnimatedEmptyStates. The spam and metathread-screen flags count only
 * in equality and visitors.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

data class FolderItemsParams(
    override val container: Long,
    val account: String,
    val useAnimatedEmptyStates: Boolean,
    val isMetaThreadAllowed: Boolean,
    val isMetathreadScreen: Boolean,
    val isUseEmptyStateForSpam: Boolean,
    val isShowPlateForSpam: Boolean
): AbstractFolderItemsParams<Long> {

    override fun accept(visitor: ItemsListParamsVisitor<*>): Any? = visitor.visitFolder(this)

    override fun createUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<*> {
        return dataManager.getItemsUseCase(useCaseAccessor, container, isMetaThreadAllowed, useAnimatedEmptyStates)
    }
}
