package ru.pelraro.util.push

import android.content.Context
import android.content.Intent
import ru.pelraro.util.push.ack.AckPushHandler

/**
 * Hands the analytic "open" url a push notification put into the screen's intent on to
 * AnalyticUrlRequest. The extra is removed once handled, so handling the same intent again (a
 * recreated screen, onNewIntent) reports nothing twice.
 */
class AckPushProxyHandler(context: Context) : AckPushHandler {

    private val appContext: Context = context.applicationContext

    override fun handleAckPushIntent(intent: Intent?) {
        val url = intent?.getStringExtra(EXTRA_PUSH_ANALYTIC_OPEN_URL) ?: return
        intent.removeExtra(EXTRA_PUSH_ANALYTIC_OPEN_URL)
        AnalyticUrlRequest.execute(appContext, url)
    }

    companion object {
        private const val EXTRA_PUSH_ANALYTIC_OPEN_URL = "EXTRA_PUSH_ANALYTIC_OPEN_URL"
    }
}
