/*
 * Builds a UserAgentConfiguratorFactory for one app instance. It reads the default
 * SharedPreferences from the context, plus the WebConfig and parent logger that Portal holds under
 * appUniqueId, and passes all three to UserAgentConfiguratorFactoryImpl.
 */
package ru.pelraro.portal.app.adapter.web.configurator

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.config.WebConfig

object UserAgentConfiguratorFactoryCreator {
    @JvmStatic
    fun createFactory(context: Context, appUniqueId: String): UserAgentConfiguratorFactory {
        val sharedPreferences = PreferenceManager
            .getDefaultSharedPreferences(context)
        val locator = Portal.getLocator(appUniqueId)
        val webConfig = locator.locate(WebConfig::class.java) as WebConfig
        val parentLogger = Portal.getLogger(appUniqueId)
        return UserAgentConfiguratorFactoryImpl(
            sharedPreferences,
            webConfig,
            parentLogger
        )
    }

}
