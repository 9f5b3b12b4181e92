/*
 * Builds a web URL for reading or replying to a message, sends it to the server through the
 * sanitize-URL command, and publishes either the returned redirect URL or an error label as an
 * Effect. initExecutor must be called first; until then, requests are logged and dropped. Each
 * request runs on the IO executor, waits for the data manager to initialize, awaits the command,
 * passes it through the error and network interceptors, and hands the final command to
 * handleResult.
 */
package ru.pelraro.ui.fragments.mailbox.webview.workaround

import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.EmptyCoroutineContext
import ru.pelraro.data.cmd.server.RequestSanitizeUrlCommand
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.interactor.IoExecutor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.util.log.Log
import javax.inject.Inject

@ViewModelScoped
class WebViewWorkaroundInteractor @Inject constructor(
    private val dataManager: DataManager
) {

    sealed interface Effect {
        class GetRedirectUrl(val url: String) : Effect
        class Error(val error: String) : Effect
    }

    private val log = Log.getLog("WebViewWorkaroundInteractorImpl")

    /**
     * Assigned only by initExecutor, so requestRedirectUrl checks isInitialized instead of letting
     * an uninitialized access throw.
     */
    private lateinit var executor: CoroutineExecutor

    /**
     * One flow is shared by both request kinds; each handled result overwrites its value with the
     * newest effect.
     */
    val effects = MutableEventFlow<Effect>()

    /**
     * Each call builds a new executor and launches it in a fresh scope, replacing any earlier
     * executor.
     */
    fun initExecutor(accessor: InteractorAccessInvoker) {
        executor = IoExecutor(accessor, dataManager)
        executor.launch(CoroutineScope(EmptyCoroutineContext))
    }

    suspend fun requestReadRedirectUrl(messageId: String, folderId: Long) {
        log.i("requestReadRedirectUrl: messageId = $messageId, folderId = $folderId")
        requestRedirectUrl(ReadUrlCreator(messageId, folderId))
    }

    suspend fun requestReplyRedirectUrl(messageId: String) {
        log.i("requestReplyRedirectUrl: messageId = $messageId")
        requestRedirectUrl(ReplyUrlCreator(messageId))
    }


    private suspend fun requestRedirectUrl(urlCreator: UrlCreator) {
        if (!::executor.isInitialized) {
            log.w("Calling requestRedirectUrl before initializing executor!")
            return
        }
        executor.execute { errorInterceptor, networkInterceptor ->
            DataManagerChecker(dataManager).waitUntilInitialized()

            val command = dataManager.sanitizeUrl(createParams(urlCreator))
            // When sanitizeUrl returns null, nothing is awaited and no effect is emitted.
            command?.let { result ->
                val access = result.future.await()
                InterceptorDelegate.of(access)
                    .intercept(ErrorInterceptor(errorInterceptor))
                    .transform(NetworkInterceptor(networkInterceptor, result.command))
                    .map { handleResult(it) }
            }
        }
    }

    private fun createParams(urlCreator: UrlCreator): RequestSanitizeUrlCommand.Params {
        val url = urlCreator.createUrl()
        log.i("url: $url")
        return RequestSanitizeUrlCommand.Params(url, dataManager.mailboxContext)
    }

    private fun handleResult(command: Command<*, *>) {
        // An OK status carries the sanitize result with the redirect URL. An exceeded retry limit
        // becomes "timeout", and any other status becomes "error".
        when (val result  = command.result) {
            is CommandStatus.OK<*> -> {
                val url = (result.data as RequestSanitizeUrlCommand.Result).redirectUrl
                log.i("redirectUrl: $url")
                effects.value = Effect.GetRedirectUrl(url)
            }
            is NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<*> -> {
                effects.value = Effect.Error("timeout")
            }
            else -> {
                effects.value = Effect.Error("error")
            }
        }
    }

    private class ReadUrlCreator(
        private val messageId: String,
        private val folderId: Long,
    ) : UrlCreator {
        override fun createUrl(): String {
            // For messageId "42" and folderId 5, the path is "5/0:42:5/", followed by the fixed
            // query flags.
            return "https://messages.example/" +
                    "$folderId/" +
                    "0:$messageId:$folderId/" +
                    "?mv=1&remove_back_button=true&custom_tabs=true"
        }
    }

    private class ReplyUrlCreator(
        private val messageId: String,
    ) : UrlCreator {
        override fun createUrl(): String {
            // For messageId "42", the path is "compose/42/reply/", followed by the same query
            // flags as the read URL.
            return "https://messages.example/" +
                    "compose/$messageId/reply" +
                    "/?mv=1&remove_back_button=true&custom_tabs=true"
        }
    }

    private fun interface UrlCreator {
        fun createUrl(): String
    }
}
