/*
 * Receives an ads deeplink from the intent data and passes it to the first handler that accepts
 * it. The activity finishes when there is no link, when parsing throws or when no handler matches,
 * and parse failures and unmatched links are reported through badAdDeeplink. The link is processed
 * only on first creation; a recreated activity keeps whatever the system restored.
 */
package ru.pelraro.ads.ui.deeplink

import android.net.Uri
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.util.log.Logger

@AndroidEntryPoint
class AdDeeplinkActivity : Hilt_AdDeeplinkActivity() {
    @Inject
    lateinit var logger : Logger

    @Inject
    lateinit var analytics: AdAnalytics

    @Inject
    lateinit var adConfig : AdConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.deeplink_receiver)
        // On recreation the link was already handled and any fragment it added is restored by the
        // fragment manager, so handling it again would replace that state.
        if (savedInstanceState != null) {
            return
        }
        val deeplink = intent.data

        if (deeplink == null) {
            logger.w("No ads deeplink, finish")
            finish()
            return
        }
        val deeplinkStr = deeplink.toString()
        try {
            Uri.parse(deeplinkStr)
        } catch (e: Exception) {
            logger.w("Incorrect deeplink $deeplinkStr, finish")
            analytics.badAdDeeplink(e.message ?: "no message")
            finish()
            return
        }

        // Order matters: firstOrNull picks the first handler whose canHandle returns true.
        val handlers: List<LeadFormDeeplinkHandler> = listOf(
            LeadFormDeeplinkHandler(adConfig, analytics, logger, this)
        )

        val handler = handlers.firstOrNull { it.canHandle(deeplinkStr) }
        if (handler != null) {
            handler.handle(deeplinkStr)
        } else {
            logger.i("Deeplink $deeplinkStr is not supported")
            analytics.badAdDeeplink("not supported")
            finish()
        }
    }
}
