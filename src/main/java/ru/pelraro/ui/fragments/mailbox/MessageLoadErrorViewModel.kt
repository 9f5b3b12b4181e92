/*
 * Turns a tap on the open-in-tabs action into a server request that sanitizes a URL built from a
 * configured prefix plus the message id. It then publishes the outcome on eventFlow for the screen
 * to act on. onOpenMailInTabsClicked runs at most one job at a time, and that job calls
 * requestRedirectUrl. requestRedirectUrl waits on the command's future and maps its status to a
 * success event carrying the returned URL or to an error event.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.RequestSanitizeUrlCommand
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.awaitFuture
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.launchInViewModelDefaults
import ru.pelraro.network.NetworkCommand

@HiltViewModel
class MessageLoadErrorViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val dispatcher: CoroutineDispatcher,
    configurationRepository: ConfigurationRepository
) : ViewModel() {

    /**
     * Non-null and unfinished while a request or its trailing delay is running; the click guard
     * reads it.
     */
    private var openMailJob: Job? = null

    /**
     * Read once when the view model is built.
     */
    private val readInTabsUrl = configurationRepository.configuration.huaweiWebViewErrorConfig.readInTabsUrl
    val eventFlow: MutableEventFlow<WebViewWorkaroundEvent> = MutableEventFlow()

    fun onOpenMailInTabsClicked(messageId: String) {
        // Ignore clicks while a previous request (plus its trailing delay) is still running
        if (openMailJob == null || openMailJob?.isCompleted == true) {
            openMailJob = launchInViewModelDefaults(Job() + dispatcher) {
                requestRedirectUrl(messageId)
                // Keeps the job active for 500 ms after the event is emitted, so further clicks in
                // that window are dropped.
                delay(500)
            }
        }
    }

    private fun buildReadInTabsUrl(messageId: String): String {
        // The id is appended exactly as given, with no separator or encoding added.
        return readInTabsUrl + messageId
    }

    private suspend fun requestRedirectUrl(messageId: String) {
        val url = buildReadInTabsUrl(messageId)
        val command = dataManager.sanitizeUrl(RequestSanitizeUrlCommand.Params(url, dataManager.mailboxContext))
        // Suspends until the command completes, so the result below is read only after it is set.
        awaitFuture(command.future)
        command.command.result.let { status ->
            if (NetworkCommand.statusOK(status)) {
                // Reached only when statusOK accepts the status; the payload's url is what the
                // screen opens.
                val data = (status as CommandStatus.OK<*>).data as RequestSanitizeUrlCommand.Result
                eventFlow.value = WebViewWorkaroundEvent.OpenMailInCustomTabs(data.url)
            } else {
                // Every non-OK status maps to this same error event, whatever its cause.
                eventFlow.value = WebViewWorkaroundEvent.OpenMailInCustomTabsError
            }
        }
    }

    companion object
}
