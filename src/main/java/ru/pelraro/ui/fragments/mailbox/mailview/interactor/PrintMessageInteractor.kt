/*
 * Caches the latest non-null message header and content from two flows, then prints the message or
 * saves it as a PDF on request and reports each action to analytics. Results go out as Effect
 * values on a shared flow that the UI must collect and render. On Android P and newer, print loads
 * the content and emits PrintMessage. Older versions and savePdf pass a write-storage permission
 * check, make sure the download directory exists, load the content and emit ShowSaveAsPdfView.
 * Every public entry point runs inside header?.run, so nothing happens until a header has arrived.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.os.Build

import dagger.hilt.android.scopes.ViewModelScoped

import java.io.File

import kotlinx.coroutines.flow.MutableSharedFlow

import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.EmailsActionAnalyticsHandler
import ru.pelraro.ui.fragments.mailbox.mailview.PermissionChecker
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Logger
import javax.inject.Inject

@ViewModelScoped
class PrintMessageInteractor @Inject constructor(
    private val scope: SharedViewModelScope,
    private val accessor: SharedAccessor,
    @ApplicationContext private val appContext: Context,
    private val directoryRepo: DirectoryRepository,
    private val dataManager: DataManager,
    appLogger: Logger,
    private val permissionChecker: PermissionChecker,
    private val actionAnalytics: EmailsActionAnalyticsHandler,
    headerInfoInteractor: HeaderInfoInteractor,
    contentInteractor: MessageContentInteractor,
) {

    /**
     * Keeps the last non-null header, because null values from the flow are skipped. While it is
     * still null, print, savePdf and printMessage do nothing.
     */
    private var header: HeaderInfo? = null
    /**
     * Holds the latest loaded content. It is used only as analytics context; print and PDF output
     * load fresh content by message id.
     */
    private var messageContent: MailMessageContent? = null

    private val logger = appLogger.createLogger("PrintMessageInteractor")

    /**
     * Created with no replay and no buffer, so emit suspends until collectors take the value, and
     * a value emitted while nobody collects is lost.
     */
    val effects = MutableSharedFlow<Effect>()

    init {
        scope.collect(headerInfoInteractor.headerInfoFlow) {
            if (it != null) {
                header = it
            }
        }
        scope.collect(contentInteractor.state) {
            val content = it.content
            if (content != null) {
                messageContent = content
            }
        }
    }

    /**
     * A regular file at the path counts as missing, and the caller then tries mkdir on it.
     */
    private fun isExistingDirectory(dir: File) = dir.exists() && dir.isDirectory

    private fun emitEffect(effectValue: Effect) {
        scope.launchInScope { effects.emit(effectValue) }
    }

    private fun getAccountName(): String = header?.accountName.orEmpty()

    private fun getMailMessageId(): String = header?.mailMessageId.orEmpty()

    private fun isSettingEnabled(): Boolean = BaseSettingsActivity.isSettingEnabled(appContext)

    /**
     * Loads the message content by id in the current folder; onLoaded gets null when loading
     * failed.
     */
    private fun loadMessageContent(
        holder: AccessCallBackHolder,
        mailMessageId: String,
        onLoaded: (MailMessageContent?) -> Unit
    ) {
        // The callback hands over a call object that takes the listener. Success passes the
        // content on, and an error passes null, which callers must handle.
        dataManager.loadMessageContentById(
            holder,
            mailMessageId,
            DataManager.Callback<DataManager.GetMailMessageContentListener> { call ->
                call.call(object : DataManager.GetMailMessageContentListener {
                    override fun onMessageContentReceived(mailMessageContent: MailMessageContent) {
                        onLoaded(mailMessageContent)
                    }

                    override fun onError() {
                        onLoaded(null)
                    }
                })
            },
            RequestInitiator.MANUAL
        )
    }

    private fun printMessageContent(mailMessageId: String, folderId: Long) {
        accessor.runWithAccess {
            loadMessageContent(it, mailMessageId) { messageContent ->
                if (messageContent != null) {
                    emitEffect(Effect.PrintMessage(messageContent))
                } else {
                    logger.w("MessageContentLoading fail for print")
                }
            }
        }
    }

    private fun saveAsPdf(mailMessageId: String, folderId: Long) {
        accessor.runWithAccess {
            val rootDir = directoryRepo.downloadDirectory
            // mkdir creates only the last path segment. If the parent is missing it fails, and
            // after the warning the check below routes to DirectoryCreatingError.
            if (!isExistingDirectory(rootDir) && !rootDir.mkdir()) {
                logger.w("Cant create directory $rootDir")
            }
            // Checked again because mkdir may have failed or the directory may already have
            // existed.
            if (isExistingDirectory(rootDir)) {
                loadMessageContent(it, mailMessageId) { mailMessageContent ->
                    scope.launchInScope {
                        // The content here can be null after a failed load, and the effect is
                        // still emitted with that null. The print path only logs in that case.
                        emitEffect(Effect.ShowSaveAsPdfView(mailMessageContent))
                    }
                }
            } else {
                val path = rootDir.absolutePath
                // The UI receives the absolute path to show.
                emitEffect(Effect.DirectoryCreatingError(path))
                logger.e("$path - directory not exist")
            }
        }
    }

    private fun saveAsPdfFromHeader() {
        header?.run {
            saveAsPdfWithPermissionCheck(mailMessageId, folderId)
            // Runs right after the permission check is started, so the action is recorded even if
            // permission is later denied or the load fails.
            reportAction("SaveAsPdf")
        }
    }

    private fun saveAsPdfWithPermissionCheck(mailMessageId: String, folderId: Long) {
        val permission = Permission.WRITE_EXTERNAL_STORAGE
        permissionChecker.check(
            accessor,
            permission,
            accessDeniedCallback = { scope.launchInScope { emitEffect(Effect.PermissionDenied(permission)) } },
            accessGrantedCallback = { saveAsPdf(mailMessageId, folderId) },
        )
    }

    private fun reportAction(action: String) {
        // Falls back to empty strings for id and account when header is null. messageContent may
        // still be null if the content flow has not produced anything yet.
        actionAnalytics.trackMessageActionWithId(
            action,
            isSettingEnabled(),
            getMailMessageId(),
            getAccountName(),
            header,
            messageContent
        )
    }

    fun print() {
        when {
            // VERSION_CODES.P is API 28. Below it, print falls back to the PDF save flow.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> printMessage()
            else -> saveAsPdfFromHeader()
        }
    }

    fun savePdf() {
        saveAsPdfFromHeader()
    }

    fun printMessage() {
        header?.run {
            printMessageContent(mailMessageId, folderId)
            reportAction("Print")
        }
    }

    /**
     * The UI-facing results: an error with a path, a denied permission, content to print, or
     * content to show in the PDF save view, which may be null.
     */
    interface Effect {
        data class DirectoryCreatingError(val directoryPath: String) : Effect
        data class PermissionDenied(val permission: Permission) : Effect
        data class PrintMessage(val content: MailMessageContent) : Effect
        data class ShowSaveAsPdfView(val content: MailMessageContent?) : Effect
    }
}
