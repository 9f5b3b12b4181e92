/*
 * Opens the add-widget flow. It first tries the system pin dialog, built from the global Widgets
 * config. If that reports false, it logs and falls back to the mail feature's widget tutorial.
 */
package ru.pelraro.widgetCore.presentation.ui

import android.content.Context
import ru.pelraro.portal.features.MailFeature
import ru.pelraro.util.log.Log
import ru.pelraro.widgetCore.widget.Widgets

internal class AddWidgetDelegate(
    private val mailFeature: MailFeature
) {

    /**
     * A new dialog is built on every call, so it reads whatever config Widgets holds at that
     * moment.
     */
    private fun systemDialog(context: Context): AddWidgetSystemDialog {
        val config = Widgets.getConfig()
        return AddWidgetSystemDialog(
            context = context,
            config = config,
        )
    }

    fun openAddWidget(context: Context, providerClass: Class<*>) {
        if (!systemDialog(context).open(providerClass)) {
            log.i("Try open add widget tutorial for $providerClass")
            mailFeature.openWidgetTutorial()
        }
    }

    companion object {

        private val log = Log.getLog("AddWidgetDelegate")
    }
}
