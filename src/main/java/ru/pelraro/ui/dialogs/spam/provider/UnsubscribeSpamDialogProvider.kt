/*
 * Decides whether the spam confirmation should offer unsubscribing, and builds the dialog or sheet
 * that does so. isDialogAvailable must run first. It checks the configuration flag, the feature,
 * the active login and the editor factory, then loads the selected items and stores them in
 * mailItems. createSpamDialog reads that stored list, sorts each item into one of three undoable
 * group operations, and counts mails and distinct senders for the args. The companion finds the
 * configured promo with id "unsubscribe_spam_dialog", or builds a default one from assets.
 */
package ru.pelraro.ui.dialogs.spam.provider

import android.content.Context
import com.my.mail.R
import ru.pelraro.android_utils.AssetsUtils
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.cmd.GroupAction
import ru.pelraro.logic.cmd.UndoPreparedListener
import ru.pelraro.logic.cmd.UndoableGroupOperation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailItem
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.spam.ConfirmUnsubscribeSpamDialog
import ru.pelraro.ui.dialogs.spam.ConfirmUnsubscribeSpamSheet
import ru.pelraro.ui.dialogs.spam.SpamDialog
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider

internal class UnsubscribeSpamDialogProvider(
    private val dataManager: DataManager,
    private val factory: EditorFactory,
    private val undoStringProvider: UndoStringProvider,
    private val listener: UndoPreparedListener,
    private val config: Configuration
) : SpamDialogProvider {
    /**
     * Only isDialogAvailable sets this, and only when loading returns a non-empty list. If
     * createSpamDialog runs before that, it builds args with every count at zero and three empty
     * operations.
     */
    private var mailItems: List<MailItem<*>> = emptyList()

    /**
     * Returns false before loading anything when the config flag is off, the factory was opened
     * from the mail view, unsubscribe is unsupported, or the login is null or blank. Otherwise it
     * returns true only if at least one loaded item passes isUnsubscribeCandidate.
     */
    override suspend fun isDialogAvailable(): Boolean {
        val applicationContext = dataManager.applicationContext
        val unsubscribeEnabled = dataManager.isFeatureSupported(MailFeature.UNSUBSCRIBE, applicationContext)
        val login = dataManager.activeLogin

        if (!config.shouldShowSpamOrUnsubscribeDialog
            || factory.isOpenedFromMailView
            || !unsubscribeEnabled
            || login.isNullOrBlank()
        ) {
            return false
        }

        val folderIds = factory.folders.toList()
        val threadIds = factory.threadsIds
        val mailIds = factory.mailsIds

        val loadedItems = loadMailItems(
            login = login,
            folderIds = folderIds,
            threadIds = threadIds,
            mailIds = mailIds
        )
        // An empty load keeps whatever mailItems held before and reports the dialog as
        // unavailable.
        if (loadedItems.isEmpty()) return false
        mailItems = loadedItems
        return mailItems.any(::isUnsubscribeCandidate)
    }

    /**
     * Uses the mailItems stored by the last successful isDialogAvailable call. The dialog is
     * returned with the MARK_SPAM request code and the chosen container id.
     */
    override fun createSpamDialog(): SpamDialog {
        val args = buildSheetArgs()
        val applicationContext = dataManager.applicationContext
        // Tablets get a centered dialog, phones a bottom sheet
        val (dialog, containerId) =
            if (SystemUtils.isTablet(applicationContext)) {
                // The tablet dialog gets the same values as the sheet, copied by toDialogArgs, and
                // uses container id 0.
                ConfirmUnsubscribeSpamDialog.newInstance(toDialogArgs(args)) to 0
            } else {
                ConfirmUnsubscribeSpamSheet.newInstance(args) to R.id.bottom_sheet_container
            }
        return SpamDialog(dialog, RequestCode.MARK_SPAM.id(), containerId)
    }

    /**
     * Passes the ids to dataManager.moveMessages and suspends until its future completes. Any
     * result other than a Success carrying a CommonResponse whose isSuccess is true gives an empty
     * list.
     */
    private suspend fun loadMailItems(
        login: String,
        folderIds: List<Long>,
        threadIds: List<String>,
        mailIds: List<String>
    ): List<MailItem<*>> {
        val executionResult = dataManager.moveMessages(
            login,
            folderIds,
            mailIds,
            threadIds
        ).future.await()
        // Both safe casts turn a failure result, or a value of another type, into a null response,
        // so the check below is false and nothing is loaded.
        val response = (executionResult as? ExecutionResult.Success)?.value as? AsyncDbHandler.CommonResponse<*, *>
        return if (response?.isSuccess == true) {
            response.obj as List<MailItem<*>>
        } else {
            emptyList()
        }
    }

    /**
     * All three flags must hold. For example, a verified newsletter that cannot be unsubscribed
     * lands in the spam group instead.
     */
    private fun isUnsubscribeCandidate(mailItem: MailItem<*>): Boolean =
        mailItem.canUnsubscribe() && mailItem.isNewsletter && mailItem.isSenderVerified

    private fun buildSheetArgs(): ConfirmUnsubscribeSpamSheet.Args {
        val sendersToUnsub = mutableSetOf<String>()
        val mailIdsToUnsub = mutableListOf<String>()
        val threadIdsToUnsub = mutableListOf<String>()
        var mailsToUnsubCount = 0

        val mailIdsToUnsubDelete = mutableListOf<String>()
        val threadIdsToUnsubDelete = mutableListOf<String>()

        val sendersToSpam = mutableSetOf<String>()
        val mailIdsToSpam = mutableListOf<String>()
        val threadIdsToSpam = mutableListOf<String>()
        var mailsToSpamCount = 0

        // Candidates already in trash are only unsubscribed, other candidates are unsubscribed and deleted,
        // everything else is moved to spam
        mailItems.forEach { mailItem ->
            val unsubscribeCandidate = isUnsubscribeCandidate(mailItem)
            // Compared per item, so a selection that mixes trash and other folders can be split
            // across the unsubscribe and unsubscribe-and-delete groups.
            val inTrashFolder = mailItem.folderId == MailBoxFolder.trashFolderId()
            // The first matching branch wins, so the trash branches must stay above the general
            // candidate branches, or trashed candidates would be deleted again. Items that are
            // neither MailMessage nor MailThreadRepresentation match no branch and are left out of
            // every count and operation.
            when {
                unsubscribeCandidate && inTrashFolder && mailItem is MailMessage -> {
                    mailIdsToUnsub += mailItem.id
                    mailsToUnsubCount++
                    sendersToUnsub += mailItem.from
                }
                unsubscribeCandidate && inTrashFolder && mailItem is MailThreadRepresentation -> {
                    threadIdsToUnsub += mailItem.mailThread.id
                    // A thread adds all of its messages. One single message plus a thread of 4
                    // gives mailsToUnsubCount 5. Sender sets drop duplicates, so two mails from
                    // the same address count as one sender.
                    mailsToUnsubCount += mailItem.messagesCount
                    sendersToUnsub += mailItem.from
                }
                unsubscribeCandidate && mailItem is MailMessage -> {
                    mailIdsToUnsubDelete += mailItem.id
                    mailsToUnsubCount++
                    sendersToUnsub += mailItem.from
                }
                unsubscribeCandidate && mailItem is MailThreadRepresentation -> {
                    threadIdsToUnsubDelete += mailItem.mailThread.id
                    mailsToUnsubCount += mailItem.messagesCount
                    sendersToUnsub += mailItem.from
                }
                mailItem is MailMessage -> {
                    mailIdsToSpam += mailItem.id
                    mailsToSpamCount++
                    sendersToSpam += mailItem.from
                }
                mailItem is MailThreadRepresentation -> {
                    threadIdsToSpam += mailItem.mailThread.id
                    mailsToSpamCount += mailItem.messagesCount
                    sendersToSpam += mailItem.from
                }
            }
        }

        // All three operations are always passed on, even when their id lists are empty, in the
        // order spam, unsubscribe, unsubscribe-and-delete.
        val undoOps = listOf(
            UndoableGroupOperation(
                mailsIds = mailIdsToSpam,
                threadsIds = threadIdsToSpam,
                action = GroupAction.MOVE_SPAM
            ),
            UndoableGroupOperation(
                mailsIds = mailIdsToUnsub,
                threadsIds = threadIdsToUnsub,
                action = GroupAction.UNSUBSCRIBE
            ),
            UndoableGroupOperation(
                mailsIds = mailIdsToUnsubDelete,
                threadsIds = threadIdsToUnsubDelete,
                action = GroupAction.UNSUBSCRIBE_AND_DELETE
            )
        )

        return createSheetArgs(
            mailsToUnsubCount = mailsToUnsubCount,
            sendersToUnsub = sendersToUnsub,
            mailsToSpamCount = mailsToSpamCount,
            sendersToSpam = sendersToSpam,
            undoableGroupOperations = undoOps
        )
    }

    /**
     * Positional copy: the argument order must match ConfirmUnsubscribeSpamDialog.Args exactly,
     * because swapping two Int counts would still compile.
     */
    private fun toDialogArgs(args: ConfirmUnsubscribeSpamSheet.Args) = ConfirmUnsubscribeSpamDialog.Args(
        args.editorFactory,
        args.undoStringProvider,
        args.listener,
        args.mailsToUnsubCount,
        args.sendersToUnsubCount,
        args.mailsToSpamCount,
        args.sendersToSpamCount,
        args.undoableGroupOperations
    )

    /**
     * The sender sets are reduced to their sizes here, so only distinct-sender counts reach the
     * sheet, not the addresses.
     */
    private fun createSheetArgs(
        mailsToUnsubCount: Int,
        sendersToUnsub: MutableSet<String>,
        mailsToSpamCount: Int,
        sendersToSpam: MutableSet<String>,
        undoableGroupOperations: List<UndoableGroupOperation>
    ) = ConfirmUnsubscribeSpamSheet.Args(
        editorFactory = factory,
        undoStringProvider = undoStringProvider,
        listener = listener,
        mailsToUnsubCount = mailsToUnsubCount,
        sendersToUnsubCount = sendersToUnsub.size,
        mailsToSpamCount = mailsToSpamCount,
        sendersToSpamCount = sendersToSpam.size,
        undoableGroupOperations = undoableGroupOperations
    )

    companion object {

        // Default promo with a close button and no show conditions.
        private fun createDefaultPromo(context: Context) = Configuration.OmicronPromo(
            id = "unsubscribe_spam_dialog",
            divKitJson = AssetsUtils.readAssets(context, "unsubscribe_spam_dialog.json"),
            closeButtonDefinition = Configuration.CloseButtonDefinition(
                enabled = true,
                color = context.getString(R.color.mail_colorIconPrimary),
                colorDark = context.getString(R.color.mail_colorIconPrimary_night),
            ),
            plateRule = Configuration.OmicronPlateRule(),
            conditions = emptyList(),
            type = Configuration.OmicronPlateType.DIALOG
        )

        // Takes the first entry whose id matches. If none matches, a new default promo is built on
        // each call, which reads the asset file again.
        fun findPromo(context: Context, dialogs: List<Configuration.OmicronPromo>) =
            dialogs.firstOrNull { dialog ->
                dialog.id == "unsubscribe_spam_dialog"
            } ?: createDefaultPromo(context)
    }
}
