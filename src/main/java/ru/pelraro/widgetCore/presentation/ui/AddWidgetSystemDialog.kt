/*
 * Decides whether the system pin-widget dialog may be shown and, if so, asks WidgetIntentHelper to
 * show it. open needs API 26 or higher. openDialog then needs both the config flag and a
 * manufacturer that is not in the excluded set. Any exception from the request is logged and
 * turned into false. The Boolean result tells the caller whether to fall back to something else.
 */
package ru.pelraro.widgetCore.presentation.ui

import android.content.Context
import android.os.Build
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.util.log.Log
import ru.pelraro.widgetCore.config.WidgetsConfig
import ru.pelraro.widgetCore.widget.WidgetIntentHelper

internal class AddWidgetSystemDialog(
    private val context: Context,
    private val config: WidgetsConfig,
) {

    private fun openDialog(providerClass: Class<*>): Boolean {
        // Both sides are lowercased, so matching ignores case; for example, an entry "Foo"
        // excludes a device reporting "FOO".
        val notSupportAddWidgetDialogVendors = config.notSupportAddWidgetDialogVendors
            .map { it.lowercase() }
        val vendor = Build.MANUFACTURER.lowercase()
        val isVendorSupported = notSupportAddWidgetDialogVendors.none { it == vendor }
        val isWidgetSupported = config.isRequestPinWidgetSupported
        log.d("Try open add widget dialog for manufacturer: $vendor, provider: $providerClass")
        return if (isWidgetSupported && isVendorSupported) {
            try {
                // The request code comes from this dialog instance's hashCode, so each attempt
                // from a fresh dialog gets its own code.
                WidgetIntentHelper()
                    .requestPinWidget(
                        context = context,
                        providerClass = providerClass,
                        requestCode = hashCode()
                    )
            } catch (e: Exception) {
                log.e("On open add widget dialog error: ${e.message}", e)
                false
            }
        } else {
            log.w("Your vendor = $vendor is not supported for open app widget from dialog")
            false
        }
    }

    fun open(providerClass: Class<*>) = when {
        SdkUtils.isAtLeastApi26() -> openDialog(providerClass)
        else -> false
    }

    companion object {

        private val log = Log.getLog("AddWidgetSystemDialog")
    }

}
