/*
 * Picks the analytics event name for a click on a list item, based on the kind of list it is in.
 * Plain folders report "CommonMailClick", threads report "ThreadMailClick", and search, filtered
 * and virtual folder lists share "MailClick".
 */
package ru.pelraro.logic.folders.interactor

internal class ItemClickNameVisitor : ItemsListParamsVisitor<String> {
    override fun visitFilteredFolder(itemsParams: FilteredFolderItemsParams): String {
        return "MailClick"
    }

    override fun visitSearch(itemsParams: SearchItemsParams): String {
        return "MailClick"
    }

    override fun visitFolder(itemsParams: FolderItemsParams): String {
        return "CommonMailClick"
    }

    override fun visitThread(itemsParams: ThreadItemsParams): String {
        return "ThreadMailClick"
    }

    override fun visitVirtualFolder(itemsParams: VirtualFolderItemsParams): String {
        return "MailClick"
    }
}
