/*
 * Sends the user's mail category feedback to the server in the background and exposes the outcome
 * as state flows that the UI observes. A send marks the state as in progress and runs the command
 * on the executor. The awaited future then passes through the access and network error
 * interceptors, and handleCommandResult sets a success or error result and reports it to
 * analytics. attachAccessor must run before sendFeedback, because it creates the executor.
 */
package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.CommandFutureResult
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.interactor.IoExecutor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.awaitFuture
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackInteractor.MailCategoryFeedbackViewState
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.serverapi.FolderState
import ru.pelraro.util.log.Log

class MailCategoryFeedbackInteractorImpl(
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics,
    private val accountInfo: AccountInfo,
    private val folderState: FolderState?,
    private val prefs: SharedPreferences
): Interactor(), MailCategoryFeedbackInteractor {
    private val log = Log.getLog("MailCategoryFeedbackInteractorImpl")
    /**
     * Holds the latest command's future and command, which the same executor block reads to await
     * the future and to build the NetworkInterceptor.
     */
    private var commandResult: CommandFutureResult<*>? = null
    private val viewState = MailCategoryFeedbackViewState(
        isInProgress = false,
        isFeedbackSent = false,
        feedbackResult = null
    )
    private val observeViewState: MutableStateFlow<MailCategoryFeedbackViewState> = MutableStateFlow(viewState)
    private val visibilityFlow = MutableStateFlow(false)
    /**
     * Accessing this before attachAccessor has run throws UninitializedPropertyAccessException.
     */
    private lateinit var executor: CoroutineExecutor

    override fun sendFeedback(
        category: String,
        messageId: String,
        otherCategory: Boolean
    ) {
        // The third component, feedbackResult, is ignored by the guard below.
        val (isInProgress, isFeedbackSent, _) = observeViewState.value
        // Repeated calls are ignored: a second tap while a send is running fails on isInProgress,
        // and after success the cleared visibility flag blocks further sends.
        if (visibilityFlow.value && !isInProgress && !isFeedbackSent) {
            // The flag is set before the work is queued, so a call arriving in between already
            // sees the send as in progress.
            observeViewState.update { it.copy(isInProgress = true) }
            executor.execute { accessErrorHandler, networkErrorHandler ->
                commandResult = MailCategoryFeedbackCommand.Params(
                    messageId,
                    category,
                    otherCategory,
                    accountInfo,
                    folderState
                ).let {
                    dataManager.sendCategoryFeedback(it)
                }
                commandResult?.let { commandResult ->
                    @Suppress("UNCHECKED_CAST")
                    val future = commandResult.future as ObservableFuture<Any?>
                    // Access errors go to accessErrorHandler and network errors to
                    // networkErrorHandler; only the remaining command result reaches
                    // handleCommandResult.
                    InterceptorDelegate.intoResult(awaitFuture(future))
                        .intercept(ErrorInterceptor<Any?>(accessErrorHandler))
                        .transform(NetworkInterceptor<Any?>(networkErrorHandler, commandResult.command))
                        .map { command: Command<*, *> ->
                            handleCommandResult(command)
                        }
                }
            }
        }
    }

    override fun observeViewState(): MutableStateFlow<MailCategoryFeedbackViewState> = observeViewState

    override fun cancelPending() {
        // Clears only the shown result and keeps the progress and sent flags, so this alone does
        // not allow a new send.
        observeViewState.update { it.copy(feedbackResult = null) }
    }

    override fun reset() {
        // Marks feedback as sent, which makes every later sendFeedback call do nothing.
        observeViewState.update { it.copy(isFeedbackSent = true) }
    }

    override fun setVisible(visible: Boolean) {
        visibilityFlow.value = visible
    }

    /**
     * Returns the visibility flow itself, so a collector sees setVisible changes and the hide done
     * on success.
     */
    override fun observeResult(): MutableStateFlow<Boolean> {
        return visibilityFlow
    }

    override fun isInProgress() = observeViewState.value.isInProgress

    override fun isFeedbackSent() = observeViewState.value.isFeedbackSent

    override fun loadCategories() {
        // Stores the current time in milliseconds under this preferences key; apply writes it
        // asynchronously.
        prefs.edit()
            ?.putLong(
                "mail_category_feedback_last_shown_date",
                System.currentTimeMillis()
            )
            ?.apply()
    }

    override fun isNewCategory() = observeViewState.value.isNew

    override fun setIsNew(new: Boolean) {
        // isInitialIsNewSet records that setIsNew has been called at least once.
        observeViewState.update { it.copy(isNew = new, isInitialIsNewSet = true) }
    }

    override fun attachAccessor(accessor: InteractorAccessInvoker) {
        executor = IoExecutor(accessor, dataManager)
            .apply {
                // The executor is started in scope right away, so it is ready before any
                // sendFeedback call.
                launch(scope)
            }
    }

    private fun handleCommandResult(command: Command<*, *>) {
        when (val result = command.result) {
            is CommandStatus.OK<*> -> {
                // A response that is missing or of another type gives null and is treated as an
                // error.
                val responseString = (result.data as? MailCategoryFeedbackCommand.Result)?.response
                if (!responseString.isNullOrEmpty()) {
                    val requestId = try {
                        // optString returns an empty string when "id" is absent, so a body of "{}"
                        // leads to the warning and error code "-2". Malformed JSON throws and
                        // becomes null, with the same outcome.
                        JSONObject(responseString).optString("id")
                    } catch (ex: Exception) {
                        null
                    }
                    if (!requestId.isNullOrEmpty()) {
                        log.d("Category feedback request success")
                        setSuccessResult()
                        analytics.onCategoryFeedbackPlateRequestSuccess()
                        return
                    }
                    log.w("Category feedback request id is empty")
                } else {
                    log.e("Category feedback request error")
                }
                setErrorResult()
                analytics.onCategoryFeedbackPlateRequestError("-2")
            }

            is CommandStatus.CANCELLED<*> -> {
                // A cancelled send only clears progress; it sets no result and reports nothing to
                // analytics.
                observeViewState.update { it.copy(isInProgress = false) }
            }

            is CommandStatus.ERROR_WITH_STATUS_CODE<*> -> {
                // The status data becomes the reported code, for example 500 gives "500"; if there
                // is no data, the code is "-1".
                val errorCode = result.data?.toString() ?: "-1"
                log.e("Category feedback request failed code: $errorCode")
                setErrorResult()
                analytics.onCategoryFeedbackPlateRequestError(errorCode)
            }

            else -> {
                log.e("Category feedback request failed")
                setErrorResult()
                analytics.onCategoryFeedbackPlateRequestError("-1")
            }
        }
    }

    private fun setErrorResult() {
        observeViewState.update {
            it.copy(
                isInProgress = false,
                feedbackResult = CategoryFeedbackResult.Error
            )
        }
    }

    private fun setSuccessResult() {
        // Clearing visibility hides the plate and blocks further sends.
        visibilityFlow.value = false
        observeViewState.update {
            it.copy(
                isInProgress = false,
                feedbackResult = CategoryFeedbackResult.Success
            )
        }
    }

    companion object
}
