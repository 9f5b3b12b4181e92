/*
 * Builds the header info used to open a tapped list item, chosen by the kind of list it is in. One
 * private visitor instance is reused for every call. buildHeaderInfo stores the item in it through
 * setItem and then runs it over the params, so the item must be set before each visit. The item
 * from the last call stays stored.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.header.BuildHeaderInfoVisitor
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder

class ItemHeaderInfoBuilder {
    private val headerInfoVisitor = BuildListItemHeaderInfoVisitor()

    fun buildHeaderInfo(item: MailListItem<*>, itemsListParams: ItemsListParams<*>): HeaderInfo? {
        // accept returns Any?, so the result is cast back to the visitor's HeaderInfo? type.
        return itemsListParams.accept(headerInfoVisitor.setItem(item)) as HeaderInfo?
    }

    private class BuildListItemHeaderInfoVisitor : ItemsListParamsVisitor<HeaderInfo?> {

        /**
         * Holds the item for the current visit and is replaced on each call to setItem. It is null
         * only before the first call.
         */
        private var item: MailListItem<*>? = null

        override fun visitSearch(itemsParams: SearchItemsParams): HeaderInfo? {
            // Search lists are the only case that passes true as the real-search flag. Filtered
            // and virtual folders use the same path with false.
            return headerInfoForMessage(itemsParams.container, true)
        }

        override fun visitFilteredFolder(itemsParams: FilteredFolderItemsParams): HeaderInfo? {
            return headerInfoForMessage(itemsParams.container, false)
        }

        override fun visitThread(itemsParams: ThreadItemsParams): HeaderInfo? {
            // The item itself is first turned into header info by its own visitor. A null item, or
            // a null result from that visitor, makes this whole method return null.
            val headerInfo = item?.let {
                val listItemVisitor = BuildHeaderInfoVisitor()
                it.acceptVisitor(listItemVisitor) as HeaderInfo?
            }
            return if (headerInfo != null) {
                HeaderInfoBuilder.createForThread(headerInfo, itemsParams.container)
            } else null
        }

        override fun visitVirtualFolder(itemsParams: VirtualFolderItemsParams): HeaderInfo? {
            return headerInfoForMessage(itemsParams.container, false)
        }

        override fun visitFolder(itemsParams: FolderItemsParams): HeaderInfo? {
            // The field is copied to a local so that the type checks below can smart-cast it.
            val item = item
            // A message gives header info directly, and a thread representation gives thread
            // header info. Any other kind of item gives null, and the caller then does not open
            // it.
            return if (item is MailMessage) {
                HeaderInfoBuilder.createFromMessage(item)
            } else if ((item as? MailThreadRepresentation) != null) {
                HeaderInfoBuilder.createFromThread(item as? MailThreadRepresentation)
            } else {
                null
            }
        }

        private fun headerInfoForMessage(container: MailboxSearch, isRealSearch: Boolean): HeaderInfo? {
            val item = item
            // Only messages can be shown in search-like lists. For any other item type this
            // returns null.
            return if (item is MailMessage) {
                HeaderInfoBuilder.createForSearch(HeaderInfoBuilder.createFromMessage(item), container, isRealSearch)
            } else null
        }

        fun setItem(item: MailListItem<*>): BuildListItemHeaderInfoVisitor {
            this.item = item
            return this
        }
    }
}
