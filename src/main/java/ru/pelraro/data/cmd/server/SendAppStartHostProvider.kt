/*
 * Supplies "app_start" host settings and permits sensitive parameters only when the consent helper
 * does not ask to remove them.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.serverapi.MailHostProvider
import ru.pelraro.util.SensitiveParamsBeforeConsentHelper

class SendAppStartHostProvider(private val appContext: Context) :
        MailHostProvider(appContext, "app_start", PlatformInfoImpl(appContext)) {

    override fun isSensitiveParamsAllowed() = !SensitiveParamsBeforeConsentHelper(appContext).shouldRemoveSensitivePostParams()
}
