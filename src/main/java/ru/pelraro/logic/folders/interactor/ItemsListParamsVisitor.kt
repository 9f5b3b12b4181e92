/*
 * Defines one method per kind of list params, so each operation returns a result of type R for
 * each list kind.
 */
package ru.pelraro.logic.folders.interactor

interface ItemsListParamsVisitor<R> {
    fun visitSearch(itemsParams: SearchItemsParams): R

    fun visitFilteredFolder(itemsParams: FilteredFolderItemsParams): R

    fun visitThread(itemsParams: ThreadItemsParams): R

    fun visitVirtualFolder(itemsParams: VirtualFolderItemsParams): R

    fun visitFolder(itemsParams: FolderItemsParams): R
}
