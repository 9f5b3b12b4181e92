/*
 * Reads configuration at setup and hands the widgets module its settings: whether pinning app
 * widgets is supported, and which vendors lack the add-widget dialog. The config is set once here,
 * so later configuration changes are not applied by this code.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.widgetCore.config.WidgetsConfig
import ru.pelraro.widgetCore.widget.Widgets

class SetUpWidgets : SetUp {
    private fun createWidgetsConfig(config: Configuration): WidgetsConfig {
        return WidgetsConfig(
                config.isRequestPinAppWidgetSupported,
                config.androidOsSystemFeatureConfig.notSupportAddWidgetDialogVendors.toSet()
        )
    }

    override fun setUp(app: MailApplication) {
        val configuration = ConfigurationRepository.from(app.applicationContext).configuration
        val config = createWidgetsConfig(configuration)
        Widgets.setConfig(config)
    }
}
