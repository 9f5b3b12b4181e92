/*
 * Adds an AppStartStatisticSender, built with the caller identification, as a listener on the
 * application's lifecycle handler.
 */
package ru.pelraro.setup.action

import android.app.Application
import ru.pelraro.MailApplication
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.util.analytics.AppStartStatisticSender
import javax.inject.Inject

class AppStatisticSenderStartup @Inject constructor(
    private val callerIdentification: CallerIdentification,
    private val application: Application
) : AppStartup {

    /**
     * The cast requires the injected Application to be a MailApplication; any other type throws
     * ClassCastException here.
     */
    override fun perform() {
        (application as MailApplication).lifecycleHandler.addListener(AppStartStatisticSender(callerIdentification))
    }
}
