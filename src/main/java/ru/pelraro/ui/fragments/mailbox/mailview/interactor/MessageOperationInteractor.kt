/*
 * Turns actions on an opened mail message (read, pin, flag, spam, unsubscribe, archive, delete,
 * move) into immediate mark operations or into dialog requests emitted on a shared flow for the
 * UI. Each action reads the header info and message content from the header and content
 * interactors at call time, so results follow their latest state. Each action builds an
 * EditorFactory aimed at either the whole thread or the single message. It then records analytics
 * through the action handler and, when enabled, the trusted-mail delegate. Methods that emit
 * effects are suspend and need a coroutine.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context

import dagger.hilt.android.scopes.ViewModelScoped

import kotlinx.coroutines.flow.MutableSharedFlow

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditOperationContextImpl
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.FolderMatcher
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.ui.fragments.mailbox.EmailsActionAnalyticsHandler
import ru.pelraro.ui.fragments.mailbox.TrustedAnalyticsType
import ru.pelraro.ui.fragments.mailbox.TrustedMailsAnalyticsDelegate
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.MoveToAnalyticsManager
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import javax.inject.Inject

/**
 * Hilt keeps one instance per view model scope, so every collector of that view model shares the
 * effects flow below.
 */
@ViewModelScoped
class MessageOperationInteractor @Inject constructor(
    private val accessor: SharedAccessor,
    private val dataManager: DataManager,
    private val configRepo: ConfigurationRepository,
    @ApplicationContext private val appContext: Context,
    private val markOperationsInteractor: MarkOperationsInteractor,
    private val actionAnalytics: EmailsActionAnalyticsHandler,
    private val headerInfoInteractor: HeaderInfoInteractor,
    private val contentInteractor: MessageContentInteractor,
) {

    /**
     * Built with no replay and no extra buffer, so an effect emitted while nothing collects is
     * lost. Emit suspends until every collector has taken the value, and analytics after an emit
     * run only once it returns.
     */
    val effects: MutableSharedFlow<Effect> = MutableSharedFlow()

    private val configuration get() = configRepo.configuration

    /**
     * Decided once, at first access: if trusted mail is disabled then, the delegate stays null for
     * this instance's lifetime and trusted analytics become no-ops.
     */
    private val trustedMailsAnalyticsDelegate by lazy {
        if (configuration.trustedMailConfig.isEnabled) {
            TrustedMailsAnalyticsDelegate(appContext)
        } else {
            null
        }
    }

    /**
     * Reads the message id, account, header and content at call time, so after the header is
     * cleared empty strings and nulls are reported.
     */
    private fun trackAction(action: String) {
        actionAnalytics.trackMessageActionWithId(
            action,
            isSettingEnabled(),
            mailMessageId,
            accountName,
            headerInfo,
            mailMessageContent,
        )
    }


    /**
     * These getters re-read the header flow on each access, so two reads in one method can
     * disagree if the header changes between them.
     */
    private val threadId get() = headerInfo?.threadId.orEmpty()
    private val accountName get() = headerInfo?.accountName.orEmpty()
    /**
     * Falls back to -1 when no header is loaded, and that value then reaches the folder lookups in
     * archive, delete, toggleFlag and move.
     */
    private val folderId get() = headerInfo?.folderId ?: -1L
    /**
     * Yields a one-element array with the header's folder, or an empty array when no header is
     * loaded.
     */
    private val folderIds get() = headerInfo?.run { longArrayOf(folderId) } ?: longArrayOf()
    private val headerInfo get() = headerInfoInteractor.headerInfoFlow.value
    private val mailMessageContent get() = contentInteractor.state.value.content
    private val mailMessageId get() = headerInfo?.mailMessageId.orEmpty()

    /**
     * True only when a header exists, is not comparable with a mail message and has no multiple
     * messages; with no header the single-message path is used.
     */
    private fun isThreadEditing() = headerInfo?.run {
        !isComparableWithMailMessage && !hasMultipleMessages()
    } ?: false

    private fun isNewsletter() = headerInfo?.isNewsletter ?: false

    /**
     * A fresh factory on each call, so the target (thread or message) matches the header at the
     * moment of the operation.
     */
    private fun MessageOperationInteractor.applyMarkOperation(markOperation: MarkOperation) {
        markOperationsInteractor.markMessage(this.accessor, createEditorFactory(), markOperation)
    }

    /**
     * Does nothing when no header is loaded; otherwise a new message is marked read and any other
     * is marked unread.
     */
    fun toggleReadStatus() {
        headerInfo?.let {
            if (it.isNew) {
                markAsRead()
            } else {
                markAsUnread()
            }
        }
    }

    private fun pinMessage() {
        applyMarkOperation(MarkOperation.PIN_SET)
        trackAction("MarkPinned")
        trackTrustedAnalytics(TrustedAnalyticsType.MarkPinned)
    }

    private fun unpinMessage() {
        applyMarkOperation(MarkOperation.PIN_UNSET)
        trackAction("MarkUnpinned")
        trackTrustedAnalytics(TrustedAnalyticsType.MarkUnpinned)
    }

    private fun markAsRead() {
        applyMarkOperation(MarkOperation.UNREAD_UNSET)
        trackAction("MarkRead")
        trackTrustedAnalytics(TrustedAnalyticsType.MarkAsRead)
    }

    private fun flagMessage() {
        applyMarkOperation(MarkOperation.FLAG_SET)
        trackAction("MarkFlag")
    }

    private fun unflagMessage() {
        applyMarkOperation(MarkOperation.FLAG_UNSET)
        trackAction("MarkUnflag")
    }

    private fun markAsUnread() {
        applyMarkOperation(MarkOperation.UNREAD_SET)
        trackAction("MarkUnread")
        trackTrustedAnalytics(TrustedAnalyticsType.MarkAsUnread)
    }

    /**
     * Passes a fixed folder id to the dialog; the spam is only tracked here, and the dialog's
     * outcome is handled by the UI.
     */
    suspend fun spam() {
        effects.emit(
            Effect.OpenSpamDialog(
                createEditorFactory(),
                950L,
                shouldShowRemoveDialog
            )
        )
        trackAction("MarkSpam")
        trackTrustedAnalytics(TrustedAnalyticsType.Spam)
    }

    suspend fun unspam() {
        effects.emit(
            Effect.OpenUnspamDialog(createEditorFactory())
        )
        trackAction("MarkNotSpam")
    }

    suspend fun unsubscribe() {
        val editorFactory = createEditorFactory()
        // Removal is offered only when both the config flag and the data manager's
        // REMOVE_AFTER_SPAM support hold. With the flag on but the feature unsupported,
        // shouldRemove is false. The same factory drives the check and the dialog.
        val shouldRemove = shouldShowRemoveDialog && isRemoveAfterSpamSupported(editorFactory)
        effects.emit(
            Effect.OpenUnsubscribeDialog(
                editorFactory,
                shouldRemove,
                configuration.isRemoveAfterSpamNewslettersOnly,
                configuration.isRemoveAfterSpamGrantedByDefault
            )
        )
        trackAction("Unsubscribe")
    }

    suspend fun archive() {
        val factory = createEditorFactory()
        effects.emit(
            Effect.OpenArchiveDialog(
                factory,
                FolderGrantsManager.getArchiveFolderIdForFolder(folderId, 500010L)
            )
        )
        trackAction("Archive")
        trackTrustedAnalytics(TrustedAnalyticsType.Archive)
    }

    private val shouldShowRemoveDialog get() = configuration.shouldShowRemoveDialogFromMailView

    suspend fun delete() {
        // Outside trash the message is offered a move to the trash folder; inside trash it is
        // offered permanent deletion with an undo id of -1. Trusted Delete analytics are recorded
        // in both branches.
        if (!FolderMatcher.isTrash(folderId)) {
            val trashFolderId = FolderGrantsManager.getTrashFolderId(folderId, MailBoxFolder.trashFolderId())
            effects.emit(
                Effect.OpenMoveToBinDialog(
                    createEditorFactory(),
                    trashFolderId
                )
            )
            trackAction("MoveToBin")
        } else {
            effects.emit(
                Effect.OpenDeleteDialog(
                    createEditorFactory(),
                    -1L
                )
            )
            trackAction("Delete")
        }
        trackTrustedAnalytics(TrustedAnalyticsType.Delete)
    }

    suspend fun toggleFlag() {
        headerInfo?.let {
            // The grant is checked against the header's own folder, and when it is denied no mark
            // operation runs and only the denial effect reaches the UI.
            if (!FolderGrantsManager.isGrantAllowed(it.folderId, GrantsEnum.MARK_AS_IMPORTANT)) {
                effects.emit(
                    Effect.MessageOperationDenied
                )
            } else if (it.isFlagged) {
                unflagMessage()
            } else flagMessage()
        }
    }

    private fun trackTrustedAnalytics(type: TrustedAnalyticsType) {
        // Skipped when content has not loaded or the delegate is null.
        mailMessageContent?.let {
            trustedMailsAnalyticsDelegate?.trackMessageAction(type, it)
        }
    }

    private fun createEditorFactory(): EditorFactory {
        // A thread factory gets the thread id plus the folder ids; a message factory gets only the
        // message id. Both are marked as opened from the mail view.
        return if (isThreadEditing()) {
            EditorFactory.ThreadEditorFactory(
                listOf(threadId),
                EditOperationContextImpl(folderIds, isNewsletter()).apply { setOpenedFromMailView(true) }
            )
        } else {
            EditorFactory.MailsEditorFactory(
                mailMessageId,
                EditOperationContextImpl(isNewsletter()).apply { setOpenedFromMailView(true) }
            )
        }
    }

    private fun isSettingEnabled() = BaseSettingsActivity.isThreadsEnabled(appContext)

    private fun isRemoveAfterSpamSupported(factory: EditorFactory): Boolean {
        return dataManager.isFeatureSupported(
            MailFeature.REMOVE_AFTER_SPAM,
            MailFeature.RemoveAfterSpamParams(appContext, factory.hasNewsletters())
        )
    }

    fun isReadmailEnabled(): Boolean {
        // Both the pin config flag and data-manager support for MAILS_PIN must hold.
        return configuration.mailsPin.readmailEnabled && dataManager.isFeatureSupported(MailFeature.MAILS_PIN)
    }

    suspend fun move() {
        // Copied once so the owner lookup and the dialog get the same folder id even if the header
        // changes between getter reads.
        val folderId = folderId
        effects.emit(
            Effect.OpenMoveDialog(
                createEditorFactory(),
                FolderGrantsManager.getFolderOwner(folderId),
                folderId,
                500014L
            )
        )
        trackAction("Move")
        // Stores the current content, which may be null, after the dialog effect has been emitted.
        MoveToAnalyticsManager.rememberMailData(mailMessageContent)
    }

    /**
     * Unlike the other dialog actions, no analytics are recorded here.
     */
    suspend fun moveToInbox() {
        effects.emit(
            Effect.OpenMoveToInboxDialog(
                createEditorFactory(),
                0L,
                500017L
            )
        )
    }

    /**
     * OperationDialog effects carry the editor factory the dialog acts on; PinClicked and
     * MessageOperationDenied carry no data.
     */
    sealed interface Effect {

        class OpenSpamDialog(
            val editorFactory: EditorFactory,
            val folderId: Long,
            val shouldShowRemoveDialog: Boolean
        ) : OperationDialog

        class OpenUnspamDialog(val editorFactory: EditorFactory) : OperationDialog

        class OpenUnsubscribeDialog(
            val editorFactory: EditorFactory,
            val shouldRemove: Boolean,
            val isRemoveNewslettersOnly: Boolean,
            val isRemoveByDefault: Boolean
        ) : OperationDialog

        class OpenArchiveDialog(val editorFactory: EditorFactory, val archiveId: Long) : OperationDialog

        class OpenDeleteDialog(val editorFactory: EditorFactory, val undoId: Long) : OperationDialog

        object PinClicked : Effect

        object MessageOperationDenied : Effect

        class OpenMoveDialog(
            val editorFactory: EditorFactory,
            val folderOwner: String?,
            val folderId: Long,
            val disabledFolderId: Long

        ) : OperationDialog

        class OpenMoveToBinDialog(val editorFactory: EditorFactory, val trashId: Long) : OperationDialog

        class OpenMoveToInboxDialog(val editorFactory: EditorFactory, val folderId: Long, val undoId: Long) : OperationDialog

        interface OperationDialog : Effect
    }

    /**
     * PinClicked is emitted only when pinning, after the pin mark and its analytics; unpinning
     * emits nothing.
     */
    suspend fun togglePin() {
        headerInfo?.let {
            if (it.isPinned) {
                unpinMessage()
            } else {
                pinMessage()
                effects.emit(Effect.PinClicked)
            }
        }
    }

    /**
     * Applies the same mark as markAsRead but records no analytics, and does nothing for a message
     * already read or with no header loaded.
     */
    fun markAsReadIfNew() {
        headerInfo?.let {
            if (it.isNew) {
                applyMarkOperation(MarkOperation.UNREAD_UNSET)
            }
        }
    }
}
