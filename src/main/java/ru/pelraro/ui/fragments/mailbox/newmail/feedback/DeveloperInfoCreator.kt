/*
 * Builds a multi-line device and account diagnostic text for the feedback screen.
 * getDeviceDebugInfo makes one Info per entry, and each entry's value lambda runs at once inside
 * the Info constructor. Entries whose value is null are then dropped, and the rest are joined one
 * per line as title and value. The private helpers read optional data and turn a failure or
 * absence into null, so the matching line simply disappears from the report.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.os.Build
import androidx.annotation.StringRes
import androidx.webkit.WebViewCompat
import java.util.MissingResourceException
import java.util.TimeZone
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.GoogleAdvertisingInfo
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.log.Logger
import ru.pelraro.util.relocation.AccountRelocationManager
import ru.pelraro.utils.GooglePlayServicesUtil
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager
import javax.inject.Inject

class DeveloperInfoCreator @Inject constructor(@ApplicationContext private val context: Context,
                           private val dataManager: DataManager,
                           private val accountRelocationManager: AccountRelocationManager,
                           private val licenseAgreementManager: LicenseAgreementManager,
                           private val sslInstaller: SSLCertificatesManager,
                           private val configRepo: ConfigurationRepository,
                           appLogger: Logger) {

    private val logger: Logger = appLogger.createLogger("DeveloperInfoCreator")

    /**
     * The secondary constructor resolves the title resource and calls valueCreator right away, so
     * values are computed while the list is built, not later; an exception thrown inside a lambda
     * leaves getDeviceDebugInfo.
     */
    inner class Info(val title: String, val value: String?) {
        constructor(@StringRes titleResId: Int,
                    valueCreator: () -> String?)
                : this(context.getString(titleResId), valueCreator())
    }

    fun getDeviceDebugInfo(): String {
        val resources = context.resources
        val locale = resources.configuration.locale

        val info = listOf(
            Info(com.my.mail.R.string.feedback_os) {
                "${Build.VERSION.RELEASE}, ${Build.DISPLAY}"
            },
            Info(com.my.mail.R.string.google_play_services) {
                GooglePlayServicesUtil.getPlayServicesVersionCode(context).toString()
            },
            Info(com.my.mail.R.string.feedback_device) {
                FeedbackFragment.getDeviceName()
            },
            Info(com.my.mail.R.string.feedback_app) {
                resources.getString(com.my.mail.R.string.app_version) + ", google"
            },
            Info(com.my.mail.R.string.feedback_webview) {
                val webViewPackage = WebViewCompat.getCurrentWebViewPackage(context)
                // A null package yields a null value, which removes the WebView line from the
                // output.
                webViewPackage?.let {
                    val packageName = it.packageName
                    val versionCode = it.versionCode
                    val versionName = it.versionName
                    "$packageName, $versionName, $versionCode"
                }
            },
            Info(com.my.mail.R.string.feedback_emui) {
                readEMUIVersion()
            },
            Info(com.my.mail.R.string.feedback_hms) {
                getPackageVersionCode("com.huawei.hwid")
            },
            Info(com.my.mail.R.string.feedback_huawei_browser) {
                getPackageVersionCode("com.huawei.browser")
            },
            Info(com.my.mail.R.string.feedback_user) {
                dataManager.accounts.joinToString { it.login }
            },
            Info(com.my.mail.R.string.feedback_accounts_count) {
                dataManager.accounts.size.toString()
            },
            Info(com.my.mail.R.string.feedback_net_status) {
                FeedbackFragment.getConnectionType(context)
            },
            Info(com.my.mail.R.string.feedback_language) {
                // isO3Language throws MissingResourceException when the locale has no three-letter
                // code, so the full locale string is used as a fallback.
                try {
                    locale.isO3Language
                } catch (e: MissingResourceException) {
                    locale.toString()
                }
            },
            Info(com.my.mail.R.string.feedback_country) {
                try {
                    locale.isO3Country
                } catch (e: MissingResourceException) {
                    locale.toString()
                }
            },
            Info(com.my.mail.R.string.time_zone) {
                TimeZone.getDefault().let {
                    "${it.getDisplayName(false, TimeZone.SHORT)} ${it.id}"
                }
            },
            Info(com.my.mail.R.string.feedback_advertising_id) {
                GoogleAdvertisingInfo.getAdvertisingId(context)
            },
            Info(com.my.mail.R.string.feedback_relid) {
                // Relocation keys are reported only after an agreement date is stored; otherwise
                // the value is null and the line is omitted.
                if (licenseAgreementManager.hasAgreementDate()) {
                    accountRelocationManager.allRelocationKeys.joinToString()
                } else {
                    null
                }
            },
            Info(com.my.mail.R.string.feedback_certificates) {
                readSSLCertificates()
            })
        // A title that already contains ": " is joined to its value directly; any other title gets
        // ": " inserted, so a title of "OS" with value "13, X" becomes "OS: 13, X". The whole
        // result starts with a newline.
        return info.filter {
            it.value != null
        }.joinToString(separator = "\n") {
            if (it.title.contains(": ")) {
                "${it.title}${it.value}"
            } else {
                "${it.title}: ${it.value}"
            }
        }.let { "\n$it" }
    }

    /**
     * A missing package makes getPackageInfo throw, which is caught and logged at debug level, and
     * the null return drops that line from the report.
     */
    private fun getPackageVersionCode(packageName: String): String? {
        return try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(packageName, 0)?.versionCode?.toString()
        } catch (e: Exception) {
            logger.d("Unable to read version of $packageName", e)
            null
        }
    }

    private fun readEMUIVersion(): String? {
        return try {
            // The system property is read through reflection; the class is passed to invoke as the
            // receiver but is ignored because get is static.
            val propertyClass = Class.forName("android.os.SystemProperties")
            val get = propertyClass.getMethod("get", String::class.java)
            get.invoke(propertyClass, "ro.build.version.emui").run {
                (this as String).let {
                    // The prefix is 10 characters long, so "EmotionUI_9.1" is shortened to "9.1".
                    // A blank result becomes null through takeIf.
                    if (it.startsWith("EmotionUI_")) {
                        return@let it.substring(10, it.length)
                    }
                    return@let it
                }
            }.takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            logger.d("Unable to read EMUI version", e)
            null
        }
    }

    private fun readSSLCertificates(): String? {
        // When installation is disabled, null hides the certificates line entirely, while "-"
        // keeps the line and shows that no certificate is missing.
        if (!configRepo.configuration.isSSLCertificatesInstallationEnabled) return null
        val certificates = sslInstaller.getNotInstalledCertificates(context)
        return if (certificates.isNotEmpty()) certificates.joinToString { it.name } else "-"
    }
}
