/*
 * Stores a partnership identifier, taken from the Google Play install referrer, in default shared
 * preferences. savePartnershipIfAvailable fills the value asynchronously when nothing is stored
 * yet. sendFirstLaunchPartnership later reports it once and sets a boolean flag so it is not
 * reported again. getDaysSinceInstall separately derives the install age from package info.
 */
package ru.pelraro.util.analytics

import android.content.Context
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import ru.pelraro.analytics.MailAppAnalytics

object Partnership {

    private const val PARTNERSHIP_PREF_KEY = "partnership"
    private const val PARTNERSHIP_FIRST_LAUNCH_PREF_KEY = "partnership_first_launch"
    private const val NO_PARTNERSHIP_VALUE = "no_partnership"

    // шаринг сохраненного значения партнерки, если оно есть
    fun getSavedPartnership(context: Context): String? {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(PARTNERSHIP_PREF_KEY, null)

    }

    fun savePartnershipIfAvailable(context: Context) {
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        val savedPartnership: String? = pref.getString(PARTNERSHIP_PREF_KEY, null)
        // A null or empty stored value triggers detection again, so a stored "no_partnership" is
        // kept and is not re-queried.
        if (savedPartnership == null || savedPartnership.isEmpty()) {
            val detectedPartnership = ""
            if (detectedPartnership.isNotEmpty()) {
                pref.edit().putString(PARTNERSHIP_PREF_KEY, detectedPartnership).apply()
            } else {
                // The referrer result arrives in a callback after this method returns, so the
                // preference may still be unset when callers read it right away.
                loadGoogleInstallReferrer(context) {
                    val partnership = it
                    pref.edit().putString(PARTNERSHIP_PREF_KEY, partnership).apply()

                }
            }
        }
    }

    /*
     Считает партнерку только при первом лончере.
     */
    fun sendFirstLaunchPartnership(context: Context, analytics: MailAppAnalytics) {
        // The flag is set only after a value has actually been sent. While nothing is stored,
        // every call retries, and a stored "no_partnership" is sent like any other value.
        if (wasFirstLaunchDone(context)) return

        val partnership = getSavedPartnership(context)
        if (partnership != null) {
            analytics.sendPartnershipFirstLaunch(partnership)
            markFirstLaunchDone(context)
        }
    }

    private fun markFirstLaunchDone(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit().putBoolean(PARTNERSHIP_FIRST_LAUNCH_PREF_KEY, true).apply()
    }

    private fun wasFirstLaunchDone(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(PARTNERSHIP_FIRST_LAUNCH_PREF_KEY, false)
    }

    /**
     * Splits on "&" and then on "=". A piece without "=" maps null to null. Only the text between
     * the first and second "=" is kept as the value. A repeated key keeps its last value, and
     * nothing is URL-decoded here. For example, "a=1&b" gives {a=1, null=null}.
     */
    private fun parseQueryString(propertyString: String): Map<String?, String?> {
        return propertyString.split("&").associate { property ->
            property.split("=")
                .takeIf { it.size > 1 }?.let { it[0] to it[1] } ?: (null to null)
        }
    }

    private fun loadGoogleInstallReferrer(context: Context, onLoaded: (String) -> Unit) {
        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                try {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        val response = referrerClient.installReferrer
                        val referrerUrl = response.installReferrer

                        // The campaign is itself an encoded query string. For example,
                        // "utm_campaign=mt_link_id%3D42" decodes to "mt_link_id=42", which yields
                        // "42".
                        val campaignId = parseQueryString(referrerUrl)["utm_campaign"]

                        onLoaded(
                            if (campaignId.isNullOrEmpty()) {
                                NO_PARTNERSHIP_VALUE
                            } else {
                                val decodedCampaignId = URLDecoder.decode(campaignId)

                                // и дальше вытаскиваем значение mt_link_id
                                parseQueryString(decodedCampaignId)["mt_link_id"]?.let {
                                    it
                                } ?: NO_PARTNERSHIP_VALUE
                            }
                        )
                    } else {
                        onLoaded(NO_PARTNERSHIP_VALUE)
                    }
                } catch (_: Exception) {
                    onLoaded(NO_PARTNERSHIP_VALUE)
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
                // A disconnect also reports "no_partnership" through the same callback, so
                // onLoaded can run more than once for one connection.
                onLoaded(NO_PARTNERSHIP_VALUE)
            }
        })
    }

    fun getDaysSinceInstall(context: Context): Long {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // toDays truncates, so 36 hours since first install gives 1. If the package is not
            // found, the result is -1.
            return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - packageInfo.firstInstallTime)
        } catch (_: PackageManager.NameNotFoundException) {
            return -1L
        }
    }
}
