/*
 * Backs the attachment preview strip shown for a message row in the mail list. The init block
 * subscribes to the attachments interactor's result channel. A click passed to trackAttachClick
 * only starts a load. The later Success result opens a single attachment or the gallery, and Fail
 * shows an error. Scroll offsets written by onScrolled are kept per message id and read back by
 * loadViewModel, so a rebound row restores its position.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItem
import ru.pelraro.march.channel.observe
import ru.pelraro.ui.webview.AttachNavigator
import ru.pelraro.ui.webview.AttachmentsInteractor
import kotlin.math.max

class AttachesPreviewListPlatePresenterImpl(
    interactorFactory: InteractorFactory,
    private val navigator: AttachNavigator,
    private val analytics: MailAppAnalytics,
    configuration: Configuration,
    private val dataManager: DataManager
) : AttachesPreviewListPlatePresenter {

    private val interactor = interactorFactory.getAttachmentsInteractor()
    private val attachPreviewsConfig = configuration.mailsListAttachPreviewsConfig
    /**
     * Keyed by mailMessageId and never cleared, so entries live as long as this presenter.
     */
    private val scrollOffsets = mutableMapOf<String, Int>()

    init {
        interactor.resultChannel.observe { result ->
            when (result) {
                is AttachmentsInteractor.Result.Success -> {
                    val attachId = result.attachId
                    val attach = result.attachInfo
                    // attachId wins when both are set; if both are null the success result is
                    // silently dropped.
                    if (attachId != null) {
                        navigator.openAttach(result.content, attachId, result.pos)
                    } else if (attach != null) {
                        navigator.openGallery(result.content, attach, result.pos)
                    }
                }
                is AttachmentsInteractor.Result.Fail ->
                    navigator.showError()
            }
        }
    }

    // Empty slots, one per expected attachment
    private fun createAttachesList(attachCount: Int): MutableList<AttachInformation?> =
        MutableList(attachCount) { null }

    override fun loadViewModel(message: MailItem<*>): AttachesPreviewViewModel {
        // Without loaded attaches, null placeholder slots are built, at least one: attachesCount 0
        // gives one slot, 3 gives three.
        val attaches = message.attaches.ifEmpty { createAttachesList(max(1, message.attachesCount)) }
        // A message never scrolled starts at offset 0.
        return AttachesPreviewViewModel(attaches, scrollOffsets[message.mailMessageId] ?: 0)
    }

    private fun isPreviewEnabled(folderId: Long) = attachPreviewsConfig.isEnabledForFolder(folderId)

    override fun trackAttachClick(
        messageId: String,
        folderId: Long,
        attach: AttachInformation,
        pos: Int,
        totalCount: Int
    ) {
        // Navigation does not happen here; it follows from the result observed in init.
        interactor.loadAttachment(messageId, pos, null, attach)
        analytics.onAttachPreviewFromListClicked(totalCount, messageId, folderId, account)
    }

    override fun trackAttachLongClick(
        messageId: String,
        folderId: Long,
        attach: AttachInformation,
        pos: Int,
        totalCount: Int
    ) {
        // A long click only records analytics and loads nothing.
        analytics.onAttachPreviewFromListLongClicked(totalCount, messageId, folderId, account)
    }

    override fun onScrolled(message: MailItem<*>, offset: Int) {
        scrollOffsets[message.mailMessageId] = offset
    }

    override val account: String
        get() = dataManager.activeLogin.orEmpty()

    override fun canShow(message: MailItem<*>) : Boolean =
        message.hasAttach() && isPreviewEnabled(message.folderId)
}
