/*
 * Turns a URL into an in-app activity launch when it fully matches one of the configured deep link
 * patterns. createPendingAction takes the first matching link, fills an explicit Intent from its
 * action and component, checks that some activity can handle it, applies the optional named
 * SegueRules and copies mapped query parameters into extras. Returning null at any step lets the
 * URL fall through to other handling.
 */
package ru.pelraro.logic.navigation.segue

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction
import ru.pelraro.logic.navigation.segue.helper.SegueRules
import ru.pelraro.util.log.Log
import ru.pelraro.utils.safeutils.PackageManagerUtil

class MailAppDeepLinkSegue(
    context: Context,
    private val rules: Map<String, SegueRules>
) : ContextualSegue(context) {
    override fun createPendingAction(url: String): NavigatorPendingAction? {
        val link = ConfigurationRepository.from(context)
            .configuration
            .mailAppDeepLinks
            .firstOrNull { it.pattern.matcher(url).matches() }
            ?: return null
        log.d("Deep link for original URL $url has been found! Pattern: ${link.pattern}")
        val intent = Intent()
        // The intent is always limited to one fixed package.
        intent.setPackage("com.my.mail")

        if (!link.intentAction.isNullOrEmpty()) {
            intent.action = link.intentAction
        }
        if (!link.component.isNullOrEmpty()) {
            // The component class name is resolved against context's package.
            intent.component = ComponentName(context, link.component!!)
        }
        val queryHandlers = queryHandlers(intent)
        // A lookup failure yields null and is treated like no handler.
        if (queryHandlers.isNullOrEmpty()) {
            log.d("Handlers for $url not found!")
            return null
        }
        if (!link.rulesName.isNullOrEmpty()) {
            // A rules name missing from the map is ignored and the link proceeds without rules.
            val segueRules = rules[link.rulesName!!]
            if (segueRules != null) {
                // Disabled rules cancel the deep link entirely rather than opening it without
                // them.
                if (!segueRules.isCallsEnabled()) {
                    return null
                } else {
                    segueRules.applyToIntent(intent, url)
                }
            }
        }
        intent.putExtras(buildExtras(url, link.paramsMapping))
        log.d("Deep link has been processed successfully")
        return StartActivityPendingAction(context, intent, NavigatorPendingAction.OpenMethod.IN_APP)
    }

    private fun buildExtras(url: String, paramsMapping: Map<String, String>): Bundle {
        val bundle = Bundle()
        val uri = Uri.parse(url)
        try {
            val names = uri.queryParameterNames
            for (name in names) {
                val mappedParam = paramsMapping[name]
                if (mappedParam == null) {
                    log.w("Mapping for param $name not found!")
                    continue
                }
                val value: String? = uri.getQueryParameter(name)
                log.d("Putting extra to bundle: $mappedParam -> $value")
                bundle.putString(mappedParam, value)
            }
        } catch (e: UnsupportedOperationException) {
            log.e("Failed to parse query params!", e)
        }
        return bundle
    }

    private fun queryHandlers(intent: Intent): List<ResolveInfo>? {
        val pm = PackageManagerUtil.from(context)
        return pm.queryActivities(intent, PackageManager.GET_RESOLVED_FILTER)
            .onErrorReturn(null)
            .perform()
    }

    companion object {
        private val log = Log.getLog("MailAppDeepLinkSegue")
    }
}
