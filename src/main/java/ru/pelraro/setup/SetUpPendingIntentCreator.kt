/*
 * Routes PendingIntentCreator failures to analytics: the callback forwards the failing requestCode
 * to MailAppAnalytics, which is looked up through Locator only when a failure happens.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.utils.Locator

internal class SetUpPendingIntentCreator : SetUp {

    override fun setUp(app: MailApplication) {
        PendingIntentCreator.setFailureCallback { requestCode: Int ->
            Locator
                .from(app)
                .locate(MailAppAnalytics::class.java)
                .onPendingIntentCrash(requestCode)
        }
    }
}
