/*
 * Builds the developer settings screen from the dev_prefs XML and ties each developer preference
 * to its side effect. It saves a child-account mode for the active login, stores a
 * certificate-trust flag and then re-registers the network service factory, opens the ad-config
 * editor, and launches typed deeplinks. Every onCreate also rewrites the stored host preferences
 * so they match whether the production host is in use.
 */
package ru.pelraro.ui.fragments.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.Preference
import androidx.preference.PreferenceManager
import com.my.mail.R
import ru.pelraro.dependencies.NetworkEntryPoint
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mini_mail_api.HostProvider
import ru.pelraro.network.HostProviderWrapperImpl
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.ui.configuration.ConfigurationSettingsActivity
import ru.pelraro.util.NetworkServiceFactoryImpl
import ru.pelraro.utils.Locator
import java.util.Locale

class DeveloperSettingsActivity : SettingsActivity() {

    companion object {

        /**
         * Each host entry is read as a triple: first is the preference key, second the string
         * resource used off production, third the one used on production. For example, when
         * isProductionHost is true, a stored "x.mini-mail.y" is replaced by the third resource's
         * string, and a stored host without "mini-mail" is left alone. A missing key is always
         * filled from whichever resource fits the current mode.
         */
        fun applyDefaultHosts(context: Context) {
            // This is the framework default SharedPreferences; the trust flag below writes through
            // the androidx PreferenceManager's default preferences.
            val sp = android.preference.PreferenceManager.getDefaultSharedPreferences(context)
            val hostProvider = Locator.from(context).locate(HostProvider::class.java)

            hostProvider.getHosts().forEach {
                val host = sp.getString(it.first, null)
                if (host != null) {
                    if (host.contains("mini-mail") && HostProviderWrapperImpl.isProductionHost) {
                        sp.edit().putString(it.first, context.getString(it.third)).apply()
                    } else if (!host.contains("mini-mail") && !HostProviderWrapperImpl.isProductionHost) {
                        sp.edit().putString(it.first, context.getString(it.second)).apply()
                    }
                } else {
                    val res = if (HostProviderWrapperImpl.isProductionHost) {
                        it.third
                    } else {
                        it.second
                    }
                    sp.edit().putString(it.first, context.getString(res)).apply()
                }
            }
        }
    }

    override fun getPreferenceXmlRes(): Int = R.xml.dev_prefs

    override fun refreshSummaries() {
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setupChildAccountPreference()
        setupTrustAllSslPreference()
        setupAdsConfigPreference()
        // This runs after the preference listeners are attached, on every create of the screen, so
        // host values edited on this screen can be overwritten when it is reopened.
        applyDefaultHosts(this)
        setupDeeplinkPreference()
    }

    private fun setupDeeplinkPreference() {
        val preference = findPreference("debug_deeplink") ?: return
        // Returning true in every case lets the typed string be stored even when nothing is
        // launched. An empty string or a URI no activity can handle does not open anything.
        preference.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            if (newValue is String && newValue.isNotEmpty()) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(newValue)))
                } catch (e: ActivityNotFoundException) {
                }
            }
            true
        }
    }

    override fun updateContactsPermissionPref() {
    }

    /**
     * Uppercasing with Locale.ENGLISH keeps the match independent of the device locale. For
     * example, "child" becomes "CHILD" and gets the child label, while any unknown value falls
     * back to the default label.
     */
    private fun getChildAccountLabel(childAccount: String): String = getString(when (childAccount.uppercase(Locale.ENGLISH)) {
        "PARENT" -> R.string.prefs_develop_child_account_parent
        "CHILD" -> R.string.prefs_develop_child_account_child
        else -> R.string.prefs_develop_child_account_default
    })

    private fun setupChildAccountPreference() {
        (findPreference("dev_pref_child_account") as? ListPreferenceWithValueSummary)?.let { preference ->
            val login = CommonDataManager.from(this).activeLogin ?: return
            preference.applyChildAccount(login)
            preference.bindListener(login)
        }
    }

    private fun setupTrustAllSslPreference() {
        (findPreference("trust_all_ssl_cert") as? CheckBoxPreference)?.let { preference ->
            preference.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                PreferenceManager.getDefaultSharedPreferences(applicationContext)
                        .edit()
                        .putBoolean("trust_all_ssl_cert", newValue as Boolean)
                        .apply()

                // The flag is written before the factory is re-registered, so the new
                // NetworkServiceFactoryImpl is built after the stored value has changed.
                registerNetworkServiceFactory()
                true
            }
        }
    }

    private fun registerNetworkServiceFactory() {
        Locator.from(this)
                .register(NetworkServiceFactory::class.java,
                        NetworkServiceFactoryImpl(this, NetworkEntryPoint.getInterceptorsHolder(this)))
    }

    private fun ListPreferenceWithValueSummary.bindListener(login: String) {
        // The summary and the per-login stored mode are updated together, and returning true also
        // lets the list persist the chosen value.
        onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            val newChildAccount = newValue as String
            summary = getChildAccountLabel(newChildAccount)
            BaseSettingsActivity.setDevPrefIsChildAccount(this@DeveloperSettingsActivity, login, newChildAccount)
            true
        }
    }

    private fun ListPreferenceWithValueSummary.applyChildAccount(login: String) {
        // The stored mode's name is what gets matched in getChildAccountLabel and set as the list
        // value, so it has to match the list's entry values for the item to show as selected.
        val childAccount = BaseSettingsActivity.getDevPrefIsChildAccount(this@DeveloperSettingsActivity, login).name
        summary = getChildAccountLabel(childAccount)
        value = childAccount
    }

    private fun setupAdsConfigPreference() {
        (findPreference("prefs_key_override_config_ads") ?: return).onPreferenceClickListener = Preference.OnPreferenceClickListener {
            startActivity(
                ConfigurationSettingsActivity.createIntent(arrayListOf("config", "ad_config"), this)
            )
            true
        }
    }

}
