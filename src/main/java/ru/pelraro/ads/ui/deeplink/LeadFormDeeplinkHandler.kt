/*
 * Recognises deeplinks made of a resource-built prefix followed by an https lead-form URL on a
 * configured host. It then either shows the lead form in a fragment inside the activity or opens
 * the URL externally and finishes. handle strips the prefix without rechecking it, so canHandle
 * must accept the URL first.
 */
package ru.pelraro.ads.ui.deeplink

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import androidx.annotation.IdRes
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.leadform.ui.LeadFormFragment
import ru.pelraro.util.log.Logger

internal class LeadFormDeeplinkHandler(
    private val adConfig: AdConfiguration,
    private val analytics : AdAnalytics,
    private val logger : Logger,
    private val activity: AdDeeplinkActivity,
) : AdDeeplinkHandler {
    private val resources: Resources = activity.resources

    /**
     * The prefix is rebuilt on every call by filling the resource format with the scheme, the host
     * and the screen name "link".
     */
    private fun buildLeadFormPrefix() : String {
        val format = resources.getString(R.string.ad_deeplink_leadform_prefix)
        return format.format(
            resources.getString(R.string.ad_deeplink_scheme),
            resources.getString(R.string.ad_deeplink_host),
            LEAD_FORM_SCREEN_NAME,
        )
    }

    private fun openUrl(url: String) {
        // NEW_TASK is set so the viewer starts in its own task rather than inside this activity's
        // task.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            logger.e("No activity to open $url", e)
            analytics.badAdDeeplink("no activity to open url")
        }
    }

    private fun showLeadForm(@IdRes containerId: Int, leadFormUrl: String) {
        val fragmentManager = activity.supportFragmentManager
        fragmentManager.beginTransaction().apply {
            replace(containerId, LeadFormFragment::class.java, Bundle().apply { putString("lead_form_url", leadFormUrl) })
            // Unlike commit, this does not throw if the activity state was already saved.
            commitAllowingStateLoss()
        }
    }

    fun canHandle(url: String): Boolean {
        val commonPrefix = buildLeadFormPrefix()

        if (!url.startsWith(commonPrefix))
            return false

        // Whatever follows the prefix is treated as the lead-form URL; a deeplink of prefix plus
        // an https URL leaves just that URL.
        val leadFormUrl = url.removePrefix(commonPrefix)

        val leadFormUri = Uri.parse(leadFormUrl)
        // A missing scheme compares unequal and is rejected, and URLs carrying user info are
        // rejected even on an allowed host.
        if (!"https".equals(leadFormUri.scheme, ignoreCase = true) || leadFormUri.userInfo != null)
            return false

        val host = leadFormUri.host ?: return false

        // Each configured host is compared through toString, ignoring case; null entries become
        // null and never match.
        return adConfig.leadFormConfig.hosts.any { host.equals(it?.toString(), ignoreCase = true) }
    }

    fun handle(url: String) {
        val leadFormUrl = url.removePrefix(buildLeadFormPrefix())

        // With autofill on, the activity stays open to host the fragment; otherwise it finishes
        // right after launching the viewer.
        if (adConfig.leadFormConfig.autofillEnabled) {
            showLeadForm(R.id.deeplink_content, leadFormUrl)
        } else {
            openUrl(leadFormUrl)
            activity.finish()
        }
    }

    companion object {
        @Suppress("SpellCheckingInspection")
        const val LEAD_FORM_SCREEN_NAME = "link"
    }
}
