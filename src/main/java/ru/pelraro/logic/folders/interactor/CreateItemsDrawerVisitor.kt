/*
 * Picks, for each kind of items list parameters, how the list is drawn: a view type factory
 * creator, a creator for the empty-list decoration and a creator for the empty-state delegate,
 * bundled into ItemsDrawerState. The creators are lambdas or anonymous objects that read
 * itemsParams only when called, so the choice is fixed here but the work is deferred. Filtered
 * folders, search and virtual folders use the search view types; plain folders and threads use the
 * common ones.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator
import ru.pelraro.ui.fragments.SearchViewTypeFactoryCreator
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator
import ru.pelraro.ui.fragments.mailbox.MailsDecoration
import ru.pelraro.ui.fragments.mailbox.MailsDecorationCreator
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher

class CreateItemsDrawerVisitor : ItemsListParamsVisitor<ItemsDrawerState> {

    override fun visitFilteredFolder(itemsParams: FilteredFolderItemsParams): ItemsDrawerState {
        val viewTypeFactoryCreator = SearchViewTypeFactoryCreator()
        // The decoration's message comes from the filter, so each filter shows its own empty text.
        val mailsDecorationCreator = MailsDecorationCreator {
            MailsDecoration.forMessageRes(itemsParams.filter.emptyTextResId)
        }
        val emptyStateDelegateCreator = object : EmptyStateDelegateCreator {

            // Throws IllegalArgumentException when folder is null, and the dispatcher is ignored.
            // The filter supplies both the text and the icon resources.
            override fun createEmptyStateDelegate(
                factory: EmptyStateDelegateFactory,
                folder: MailBoxFolder?,
                dispatcher: PullForActionDispatcher?): EmptyStateDelegate =
                factory.createFilterDelegate(
                    requireNotNull(folder) { "Folder is required" },
                    itemsParams.filter,
                    itemsParams.filter.emptyTextResId,
                    itemsParams.filter.emptyIconResId
                )
        }
        return ItemsDrawerState(viewTypeFactoryCreator, mailsDecorationCreator, emptyStateDelegateCreator)
    }

    override fun visitFolder(itemsParams: FolderItemsParams): ItemsDrawerState {
        val viewTypeFactoryCreator = CommonViewTypeFactoryCreator()
        val mailsDecorationCreator = MailsDecorationCreator {
            // The decoration is built for an empty folder but enabled only when both conditions
            // hold; for example, container 950 with isShowPlateForSpam false leaves it disabled.
            MailsDecoration.forFolderEmpty().apply {
                // 950 is the spam folder id
                enabled = itemsParams.container == 950L &&
                        itemsParams.isShowPlateForSpam
            }
        }
        val emptyStateDelegateCreator = object : EmptyStateDelegateCreator {

            override fun createEmptyStateDelegate(
                factory: EmptyStateDelegateFactory,
                folder: MailBoxFolder?,
                dispatcher: PullForActionDispatcher?): EmptyStateDelegate =
                when {
                    // This branch uses isUseEmptyStateForSpam, separate from the
                    // isShowPlateForSpam flag behind the decoration above. Container 950 with this
                    // flag false falls to the mails delegate, and either branch throws if folder
                    // is null.
                    itemsParams.container == 950L &&
                            itemsParams.isUseEmptyStateForSpam -> factory.createSpamDelegate(
                        requireNotNull(folder) { "Folder is required" })
                    else -> factory.createMailsDelegate(
                        requireNotNull(folder) { "Folder is required" })
                }

        }
        return ItemsDrawerState(viewTypeFactoryCreator, mailsDecorationCreator, emptyStateDelegateCreator)
    }

    override fun visitSearch(itemsParams: SearchItemsParams): ItemsDrawerState {
        val viewTypeFactoryCreator = SearchViewTypeFactoryCreator()
        val mailsDecorationCreator = MailsDecorationCreator {
            MailsDecoration.forSearchNoResults()
        }
        val emptyStateDelegateCreator = object : EmptyStateDelegateCreator {

            // Search ignores folder and dispatcher, so it works with a null folder.
            override fun createEmptyStateDelegate(
                factory: EmptyStateDelegateFactory,
                folder: MailBoxFolder?,
                dispatcher: PullForActionDispatcher?): EmptyStateDelegate =
                factory.createSearchDelegate()

        }
        return ItemsDrawerState(viewTypeFactoryCreator, mailsDecorationCreator, emptyStateDelegateCreator)
    }

    override fun visitThread(itemsParams: ThreadItemsParams): ItemsDrawerState {
        val viewTypeFactoryCreator = CommonViewTypeFactoryCreator()
        val mailsDecorationCreator =  MailsDecorationCreator {
            MailsDecoration.forThreadNoMails()
        }
        val emptyStateDelegateCreator = object : EmptyStateDelegateCreator {

            // The thread delegate likewise needs no folder.
            override fun createEmptyStateDelegate(
                factory: EmptyStateDelegateFactory,
                folder: MailBoxFolder?,
                dispatcher: PullForActionDispatcher?): EmptyStateDelegate =
                factory.createThreadDelegate()

        }
        return ItemsDrawerState(viewTypeFactoryCreator, mailsDecorationCreator, emptyStateDelegateCreator)
    }

    override fun visitVirtualFolder(itemsParams: VirtualFolderItemsParams): ItemsDrawerState {
        val viewTypeFactoryCreator = SearchViewTypeFactoryCreator()
        val mailsDecorationCreator = MailsDecorationCreator {
            MailsDecoration.forNoMails()
        }
        val emptyStateDelegateCreator = object : EmptyStateDelegateCreator {

            // Unlike search and thread, virtual folders require a non-null folder.
            override fun createEmptyStateDelegate(
                factory: EmptyStateDelegateFactory,
                folder: MailBoxFolder?,
                dispatcher: PullForActionDispatcher?): EmptyStateDelegate =
                factory.createVirtualDelegate(requireNotNull(folder) { "Folder is required" })

        }
        return ItemsDrawerState(viewTypeFactoryCreator, mailsDecorationCreator, emptyStateDelegateCreator)
    }
}
