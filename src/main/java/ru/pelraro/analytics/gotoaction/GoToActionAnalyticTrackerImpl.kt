/*
 * Forwards "go to action" button events from the mail list to MailAnalyticsKt, sending each
 * message's "shown" event only once between lifecycle stops. The constructor registers the tracker
 * as an observer of the given lifecycle, by default the process one. An ON_STOP event clears the
 * set of already-reported ids, so a message can be reported as shown again after the next stop.
 */
package ru.pelraro.analytics.gotoaction

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.util.log.Log

class GoToActionAnalyticTrackerImpl(
    private val analyticsKt: MailAnalyticsKt,
    lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get()
) : GoToActionAnalyticTracker, LifecycleEventObserver {

    /**
     * Set.add returns false when the id is already present, so this returns true for a repeat and
     * records the id as a side effect.
     */
    private fun alreadySent(messageId: String) = !sentEventShowMessageId.add(messageId)

    /**
     * The set is kept lazy so that refresh can call isInitialized and skip creating an empty set
     * that was never used.
     */
    private val sentEventShowMessageIdDelegate = lazy {
        mutableSetOf<String>()
    }

    private val sentEventShowMessageId by sentEventShowMessageIdDelegate

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun refresh() {
        // Clearing an empty set would do nothing, so the log line appears only when ids are really
        // dropped.
        if (sentEventShowMessageIdDelegate.isInitialized() && sentEventShowMessageId.isNotEmpty()) {
            LOG.d("GoToAction analytic refresh")
            sentEventShowMessageId.clear()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_STOP) {
            refresh()
        }
    }

    /**
     * Clicks are not deduplicated: every call is logged and forwarded.
     */
    override fun sendGoToActionButtonInMailsListClicked(messageId: String) {
        LOG.i("Sent analytic event GoToAction clicked for message id: $messageId")
        analyticsKt.sendGoToActionButtonInMailsListClicked(messageId)
    }

    override fun sendGoToActionButtonInMailsListShown(messageId: String) {
        if (!alreadySent(messageId)) {
            LOG.i("Sent analytic event GoToAction shown for message id: $messageId")
            analyticsKt.sendGoToActionButtonInMailsListShown(messageId)
        }
    }

    companion object {
        private val LOG = Log.getLog(GoToActionAnalyticTrackerImpl::class.java.simpleName)
    }
}
