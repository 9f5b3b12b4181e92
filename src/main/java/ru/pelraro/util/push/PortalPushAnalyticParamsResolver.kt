/*
 * Builds the flat string map sent to analytics for a portal push: the push uri's allowed query
 * parameters first, then numbered button titles and url paths, then the experiment settings from
 * the notification config.
 */
package ru.pelraro.util.push

import android.net.Uri
import ru.pelraro.config.Configuration
import ru.pelraro.portal.app.adapter.notifications.PortalPushButton

class PortalPushAnalyticParamsResolver(
    private val config: Configuration.Portal.Notifications
) {
    fun resolve(uri: Uri, buttons: List<PortalPushButton>?): Map<String, String> {
        val params = mutableMapOf<String, String?>()
        uri.queryParameterNames
            .forEach { name ->
                val value = uri.getQueryParameter(name) ?: return@forEach
                // Only parameters the config allows are copied, and later writes below with the
                // same key replace them.
                if (!config.isParameterEnabledForSendInAnalytic(name)) return@forEach
                params[name] = value
            }
        buttons?.forEachIndexed { index, button ->
            params["button_${index + 1}_title"] = button.title
            params["button_${index + 1}_path"] = Uri.parse(button.url).path
        }
        config.experiment?.let {
            params["sound_enabled"] = it.isSoundEnabled.toString()
            params["vibration_enabled"] = it.isVibrationEnabled.toString()
            params["channel_importance"] = it.importance
            params["experiment_id"] = it.experimentId
        }
        // Entries without a value (a button url without a path, an unset experiment field) are
        // left out.
        return params.mapNotNull { (name, value) -> value?.let { name to it } }.toMap()
    }
}
