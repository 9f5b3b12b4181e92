/*
 * Builds the whole mail view menu state in one pass using the actual item creator, and if that
 * throws, builds it again with the fallback creator from the same inputs. createState does the
 * shared work: it asks the given MenuItemStateCreator for every item and packs the results into a
 * MenuState. createMenuState turns the loaded flag into a plain boolean and runs the actual pass
 * inside runCatching. It then logs and reports any failure, and only after that runs the fallback
 * pass.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AddressesInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AttachmentsInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.UnsubscribeAvailableInteractor
import ru.pelraro.util.log.LogCollector
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.Locator
import javax.inject.Inject

/**
 * Both creators are injected so the same inputs can be run through either one; the context is used
 * only to locate log and asserter services on failure.
 */
class MenuStateCreator @Inject constructor(
    private val actualCreator: ActualMenuItemStateCreator,
    private val fallbackCreator: FallbackItemStateCreator,
    @ApplicationContext private val appContext: Context,
    private val appLogger: Logger
) {
    private val menuLogger = appLogger.createLogger("MenuStateCreator")

    private fun createState(
        itemCreator: MenuItemStateCreator,
        isContentAvailable: Boolean,
        attachments: AttachmentsInteractor.State?,
        content: MailMessageContent?,
        headerInfo: HeaderInfo,
        addresses : AddressesInteractor.State?,
        darkTheme: Boolean,
        unsubscribeState: UnsubscribeAvailableInteractor.State
    ): MenuState {
        // Arguments are positional, so their order must follow MenuState's parameters. For
        // example, createSpamState with false and then true fills spam and unspam, and
        // createAddressesState with true and then false fills mute and unmute. saveAttachments and
        // shareAttachments both come from identical createHeaderAttachmentsState calls.
        return MenuState(
            itemCreator.createDefaultState(),
            itemCreator.createShareState(isContentAvailable, headerInfo),
            itemCreator.createSpamState(isContentAvailable, headerInfo, false),
            itemCreator.createSpamState(isContentAvailable, headerInfo, true),
            itemCreator.createStateForHeader(isContentAvailable, headerInfo),
            itemCreator.createArchiveState(isContentAvailable, headerInfo),
            itemCreator.createEditState(isContentAvailable, headerInfo),
            itemCreator.createDeleteState(isContentAvailable, headerInfo),
            itemCreator.createForwardState(isContentAvailable, headerInfo),
            itemCreator.createLabelState(isContentAvailable, headerInfo),
            itemCreator.createAttachmentsState(isContentAvailable, attachments),
            itemCreator.createFlagState(isContentAvailable, headerInfo),
            itemCreator.createUnsubscribeState(unsubscribeState),
            itemCreator.createHeaderAttachmentsState(isContentAvailable, headerInfo, attachments),
            itemCreator.createHeaderAttachmentsState(isContentAvailable, headerInfo, attachments),
            itemCreator.createMoveState(isContentAvailable, headerInfo),
            itemCreator.createAddressesState(isContentAvailable, addresses, true),
            itemCreator.createAddressesState(isContentAvailable, addresses, false),
            itemCreator.createPrintState(isContentAvailable, headerInfo),
            itemCreator.createDarkThemeState(isContentAvailable, content, darkTheme),
            itemCreator.createReplyState(isContentAvailable, headerInfo),
            itemCreator.createStateForContent(isContentAvailable, content),
            headerInfo.folderId
        )
    }

    fun createMenuState(
        isContentLoadedState: Boolean?,
        attachments: AttachmentsInteractor.State?,
        content: MailMessageContent?,
        headerInfo: HeaderInfo,
        addresses : AddressesInteractor.State?,
        darkTheme: Boolean,
        unsubscribeState: UnsubscribeAvailableInteractor.State
    ): MenuState {
        // Null and false both give false, so only an explicit true marks the content as available
        // to every item creator.
        val isContentAvailable = (isContentLoadedState == true)
        // runCatching catches any Throwable from the actual pass. onFailure runs before getOrElse,
        // so the failure is logged and reported before the fallback state is built.
        return kotlin.runCatching {
            createState(
                actualCreator,
                isContentAvailable,
                attachments,
                content,
                headerInfo,
                addresses,
                darkTheme,
                unsubscribeState
            )
        }.onFailure {
            menuLogger.e("Unable to create menu", it)

            // These services are looked up only on this error path. If a lookup or the report
            // throws, that exception escapes createMenuState and no fallback state is returned.
            val logCollector = Locator.from(appContext).locate(LogCollector::class.java)
            val asserterConfig = Locator.locate(appContext, AsserterConfigFactory::class.java)
            val config = asserterConfig.createByName("MenuStateCreator")
            AsserterFactory.create(config).report(
                "Unable to create menu",
                it,
                Descriptions.log(logCollector)
            )
        }.getOrElse {
            // The fallback pass is not wrapped, so an exception from fallbackCreator reaches the
            // caller.
            createState(
                fallbackCreator,
                isContentAvailable,
                attachments,
                content,
                headerInfo,
                addresses,
                darkTheme,
                unsubscribeState
            )
        }
    }
}
