/*
 * Holds the process-wide widget config. Until setConfig is called, getConfig returns a default
 * that disables the pin dialog and excludes no vendors.
 */
package ru.pelraro.widgetCore.widget

import ru.pelraro.widgetCore.config.WidgetsConfig

object Widgets {

    private var config: WidgetsConfig? = null

    internal fun getConfig(): WidgetsConfig {
        val config = this.config
        return config ?: WidgetsConfig(
            isRequestPinWidgetSupported = false,
            notSupportAddWidgetDialogVendors = emptySet(),
        )
    }

    fun setConfig(widgetsConfig: WidgetsConfig) {
        config = widgetsConfig
    }
}
