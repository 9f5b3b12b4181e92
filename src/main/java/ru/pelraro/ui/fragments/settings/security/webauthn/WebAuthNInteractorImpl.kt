/*
 * Requests a WebAuthn add-key page address from the server and publishes the outcome through
 * stateFlow. setAccessor must run before startAuth, because it creates the executor that
 * loadAuthUrl uses. startAuth moves the state to WaitingForUrl, builds the address from the host
 * and the dark-theme flag, and sends it to dataManager.sanitizeUrl. The awaited command then
 * passes through the error and network interceptors, and applyResult turns it into Success with
 * the sanitized URL or into Error.
 */
package ru.pelraro.ui.fragments.settings.security.webauthn

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import com.my.mail.R
import ru.pelraro.data.cmd.server.RequestSanitizeUrlCommand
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
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.network.HostProviderWrapper
import ru.pelraro.network.NetworkCommand
import ru.pelraro.ui.fragments.settings.security.webauthn.WebAuthNInteractor.State
import ru.pelraro.util.DarkThemeUtils

class WebAuthNInteractorImpl(
    private val context: Context,
    private val dataManager: DataManager,
    private val hostProviderWrapper: HostProviderWrapper,
) : Interactor(), WebAuthNInteractor {

    /**
     * Creates the executor and launches it in the interactor scope. Calling startAuth before this
     * throws, since executor is lateinit. A second call replaces the executor and launches it
     * again.
     */
    override fun setAccessor(interactorAccessInvoker: InteractorAccessInvoker) {
        executor = IoExecutor(interactorAccessInvoker, dataManager)
        executor.launch(scope)
    }

    /**
     * Starts as EmptyState, and the state is replaced whole on each update.
     */
    override val stateFlow: MutableStateFlow<State> = MutableStateFlow(State.EmptyState)

    private lateinit var executor: CoroutineExecutor
    /**
     * Holds the last request so the network interceptor can read the command that belongs to it.
     */
    private var command: CommandFutureResult<*>? = null

    private fun createParams(): RequestSanitizeUrlCommand.Params {
        val urlToSanitize = buildAuthUrl()
        val mailboxContext = dataManager.mailboxContext
        return RequestSanitizeUrlCommand.Params(urlToSanitize, mailboxContext)
    }

    /**
     * Appends the theme flag to the configured host, for example "&dark=true" when the setting is
     * DARK and "&dark=false" for any other setting.
     */
    private fun buildAuthUrl(): String {
        return hostProviderWrapper.getHostById(R.string.web_auth_n_add_key_url) +
                "&dark=${DarkThemeUtils(context).getDarkThemeSetting() == DarkThemeUtils.DarkThemeSetting.DARK}"
    }

    /**
     * A status that passes NetworkCommand.statusOK is cast to OK whose data is
     * RequestSanitizeUrlCommand.Result. Any other status becomes Error.
     */
    private fun applyResult(command: Command<*, *>) {
        val result = command.result
        if (NetworkCommand.statusOK(result)) {
            val data = (result as CommandStatus.OK<*>).data as RequestSanitizeUrlCommand.Result
            val redirectUrl = data.sanitizedUrl
            stateFlow.update {
                State.Success(redirectUrl)
            }
        } else {
            stateFlow.update {
                State.Error
            }
        }
    }

    /**
     * errorHandler and networkErrorHandler come from the executor. The future is awaited, then
     * intercepted, then transformed, and applyResult runs only in the final map step.
     */
    private suspend fun loadAuthUrl() {
        executor.execute { errorHandler, networkErrorHandler ->
            command = dataManager.sanitizeUrl(createParams())
            command?.let {
                @Suppress("UNCHECKED_CAST")
                val future = it.future as ObservableFuture<Any?>
                // The unchecked cast lets the interceptor chain work on Any? whatever the
                // command's result type is.
                InterceptorDelegate.toInterceptorDelegate(awaitFuture(future))
                    .intercept(ErrorInterceptor<Any?>(errorHandler))
                    .transform(NetworkInterceptor<Any?>(networkErrorHandler, it.command))
                    .map { command: Command<*, *> ->
                        applyResult(command)
                    }
            }
        }
    }

    /**
     * The state is set before the request so the view can show progress while loadAuthUrl
     * suspends.
     */
    override suspend fun startAuth() {
        stateFlow.update {
            State.WaitingForUrl
        }
        loadAuthUrl()
    }
}
