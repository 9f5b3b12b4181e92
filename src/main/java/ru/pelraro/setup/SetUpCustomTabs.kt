/*
 * Configures the global CustomTabConfiguration with an open-mode provider, a pending-intent
 * factory, an error processor and an analytics action listener. The pending factory is rebuilt
 * once the actual configuration is loaded, because it captures a config flag at construction time.
 */
package ru.pelraro.setup

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.chrometabs.AnalyticsCustomTabActionListener
import ru.pelraro.logic.chrometabs.CustomTabErrorProcessorImpl
import ru.pelraro.logic.chrometabs.CustomTabPendingFactory
import ru.pelraro.logic.chrometabs.SettingsCustomTabOpenModeProvider
import ru.pelraro.webcomponent.chrometabs.CustomTabConfiguration

internal class SetUpCustomTabs : SetUp {
    /**
     * Rebuilds the pending factory on the given setup instance.
     */
    private fun reapplyCustomTabs(setUp: SetUpCustomTabs, app: MailApplication) {
        setUp.initPendingFactory(app)
    }

    private fun initPendingFactory(context: Context) {
        // The flag is read once and fixed into the factory, which is why the factory must be
        // recreated after the configuration changes.
        val isDeeplinkEnabled = ConfigurationRepository.from(context).configuration.isNotificationRouterEnabled
        CustomTabConfiguration.pendingIntentFactory =
                CustomTabPendingFactory(context, isDeeplinkEnabled)
    }

    override fun setUp(app: MailApplication) {
        val configuration = CustomTabConfiguration
        configuration.openModeProvider = SettingsCustomTabOpenModeProvider(app)
        // The first build uses whatever configuration is available at setup; the listener below
        // replaces it later.
        initPendingFactory(app)
        configuration.addErrorProcessor(CustomTabErrorProcessorImpl())
        configuration.addActionListener(AnalyticsCustomTabActionListener(app))
        InitConfigurationRepoManager.from(app).addActualConfigurationListener { reapplyCustomTabs(this, app) }
    }
}
