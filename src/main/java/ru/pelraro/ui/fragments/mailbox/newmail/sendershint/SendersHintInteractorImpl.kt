/*
 * Decides whether the senders hint should appear and counts how often it was shown.
 * requestSendersHint() emits true on sendersHintFlow only when the config flag is on and storage
 * reports no earlier show. notifySendersHintShown() raises the stored counter, which stops later
 * requests.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.sendershint

import ru.pelraro.config.Configuration
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.util.log.Log
import javax.inject.Inject

internal class SendersHintInteractorImpl @Inject constructor(
    private val config: Configuration,
    private val sendersHintStorage: SendersHintStorage
) : SendersHintInteractor {

    private val log = Log.getLog("SendersHintInteractorImpl")
    override val sendersHintFlow = MutableEventFlow<Boolean>()

    override fun requestSendersHint() {
        log.d("requestSendersHint config.isCollectorsHintEnabled = ${config.isCollectorsHintEnabled} sendersHintStorage.getShowCounter() = ${sendersHintStorage.getShowCounter()}")
        // With the limit below 1, requests keep emitting true until the first notify call; false
        // is never emitted here.
        if (config.isCollectorsHintEnabled && sendersHintStorage.getShowCounter() < 1) {
            sendersHintFlow.value = true
        }
    }

    override fun notifySendersHintShown() {
        log.d("notifySendersHintShown")
        sendersHintStorage.incrementShowCounter()
    }

    companion object
}
