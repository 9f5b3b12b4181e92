/*
 * Checks whether the message WebView actually renders, gated by a remote config and skipped for
 * AMP messages. checkWebViewWorkStatus picks the JS-callback checker or the message-render checker
 * from config. When Gecko is enabled, it only runs the JS check and turns Gecko off if the WebView
 * works. Otherwise it records a start time and emits a not-responding event on failure.
 * onRenderComplete stops the render checker, sets renderReported and reports the elapsed time.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.TimerEvaluator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dynamicfeature.geckoview.GeckoManager
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.utils.WebViewWorksCheckerByJsCallback
import ru.pelraro.ui.fragments.utils.WebViewWorksCheckerByMessageRender
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.TimeProvider
import javax.inject.Inject

@ViewModelScoped
class WebViewDetectInteractor @Inject constructor(
    private val scope: SharedViewModelScope,
    configRepo: ConfigurationRepository,
    private val logger: Logger,
    private val timeProvider: TimeProvider,
    private val analytics: MailAppAnalytics,
    private val webViewCheckerByJs: WebViewWorksCheckerByJsCallback,
    private val webViewCheckerByMessage: WebViewWorksCheckerByMessageRender,
    private val geckoManager: GeckoManager,
) {
    /**
     * Created with no replay or buffer, so emit suspends until current collectors take the event,
     * and an event emitted with no collector is lost.
     */
    private val notRespondingFlow = MutableSharedFlow<WebViewIsNotResponding>()

    private val huaweiConfig = configRepo.configuration.huaweiWebViewErrorConfig

    /**
     * Zero means no timed check has started, and onRenderComplete then sends no analytics.
     */
    private var renderStartTime = 0L

    @Volatile
    private var renderReported = false

    /**
     * Runs the JS callback check and returns whether the WebView works.
     */
    private suspend fun checkByJsCallback(): Boolean {
        logger.d("Use new WebView detect")
        val initTimeout = huaweiConfig.webViewInitTimeout
        val doesntWorkTimeout = huaweiConfig.webViewDoesntWorkTimeout
        val isWorking = webViewCheckerByJs.check(initTimeout.toLong(), doesntWorkTimeout.toLong())
        logger.d("WebView work status: $isWorking")
        return isWorking
    }

    private suspend fun checkByMessageRender(): Boolean {
        logger.d("Use old WebView detect")
        // The config timeout is multiplied by 1000, so 5 becomes 5000.
        val isWorking = webViewCheckerByMessage.check(scope.viewModelScope, huaweiConfig.timeout * 1000L)
        logger.d("WebView work status: $isWorking")
        return isWorking
    }

    suspend fun checkWebViewWorkStatus(messageId: String, isAmp: Boolean) {
        if (!huaweiConfig.isEnabled || renderReported || isAmp) return

        // The Gecko path never records a start time or emits a not-responding event.
        if (geckoManager.isEnabled) {
            if (!huaweiConfig.newDetectEnabled) return

            val isWorking = checkByJsCallback()
            if (isWorking) {
                geckoManager.disable()
            }
            return
        }

        renderStartTime = timeProvider.currentTimeMillis
        val isWorking = if (huaweiConfig.newDetectEnabled) {
            checkByJsCallback()
        } else {
            checkByMessageRender()
        }

        if (!isWorking) {
            notRespondingFlow.emit(WebViewIsNotResponding(messageId))
        }
    }

    class WebViewIsNotResponding(val messageId: String)

    fun getNotRespondingFlow(): MutableSharedFlow<WebViewIsNotResponding> {
        return notRespondingFlow
    }

    fun onRenderComplete(isAmp: Boolean) {
        if (huaweiConfig.isEnabled && !renderReported && !isAmp) {
            webViewCheckerByMessage.stop()
            renderReported = true
            // Example: start 1000 and now 1450 give a renderTime of 450.
            if (renderStartTime != 0L) {
                val renderTime = timeProvider.currentTimeMillis - renderStartTime
                val timerValue = TimerEvaluator(10).evaluate(renderTime)
                analytics.sendRenderMessageTime(timerValue)
            }
        }
    }
}
