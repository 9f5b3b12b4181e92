/*
 * Connects the mail screens to a tabbed portal host. It supplies the tab's resource ids, fragment,
 * app id and tags, and registers the mail feature implementations and an optional web config.
 * route turns a deep-link URI into a RoutingResult. It builds a lowercased key from the URI's
 * authority and path and matches that key against known screens, mostly to MailFeature methods.
 * Paths it does not match, and calls when no MailFeature is available, fall back to the default
 * TabAppAdapter routing.
 */
package ru.pelraro.ui.portal

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import com.my.mail.R
import java.util.Locale
import ru.pelraro.kit.routing.ActionIntent
import ru.pelraro.kit.routing.RoutedFrom
import ru.pelraro.kit.routing.RoutingResult
import ru.pelraro.portal.app.adapter.HiddenAppLifecycleState
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.portal.features.MailFeature
import ru.pelraro.portal.features.NewEmail
import ru.pelraro.portal.kit.search.offline.MailOfflineSearchConfiguratorImpl
import ru.pelraro.search.offline.configurator.MailOfflineSearchConfigurator
import ru.pelraro.ui.fragments.mailbox.MailsFragment

/**
 * customTabId is added to the tab's tags, and webConfig is read only when services are registered.
 */
class MailAppAdapter(
    private val applicationContext: Context,
    /**
     * Should be lowercase, because it is compared with the lowercased path.
     */
    private val sharedMailPath: String,
    private val customTabId: String,
    private var webConfig: WebConfig? = null,
) : TabAppAdapter {

    override fun getTabIndex(): Int {
        // Hands the host the chooser icon's drawable resource id as this int.
        return R.drawable.ic_for_chooser_mailapp
    }

    override fun getTabPosition(): Int {
        // Hands the host the adapter-name string resource id as this int.
        return R.string.mail_app_adapter_name
    }

    override fun createFragment(): Fragment {
        return MailsFragment()
    }

    override fun getAppId(): String {
        // The string resource read here is the key for the portal locator and the target of every
        // ActionIntent built in route.
        return applicationContext.getString(R.string.mail_app_adapter_id)
    }

    override fun getHiddenLifecycleState(): HiddenAppLifecycleState {
        return HiddenAppLifecycleState.STARTED
    }

    override fun isTabEnabled(): Boolean {
        return true
    }

    /**
     * A new set is built on each call. Duplicates collapse, so if customTabId is "mail" the set
     * holds eight tags instead of nine.
     */
    override fun getTags(): HashSet<String> {
        val tags = HashSet<String>()
        tags.add("videocalls")
        tags.add("payments")
        tags.add("settings")
        tags.add("subscriptions")
        tags.add("accounts")
        tags.add("mail")
        tags.add("vk")
        tags.add("uievents")
        tags.add(customTabId)
        return tags
    }

    override fun register(context: Context, featureRegistrar: FeatureRegistrar) {
        // Both implementations get the context passed to register, not the adapter's
        // applicationContext.
        featureRegistrar.registerFeature(MailFeature::class.java, MailFeatureImpl(context))
        featureRegistrar.registerFeature(
            MailOfflineSearchConfigurator::class.java,
            MailOfflineSearchConfiguratorImpl(context)
        )
        val locator = Portal.getLocator(getAppId())
        // Registered under this adapter's own app id, where the mail screens' web views look it up;
        // with no webConfig given nothing is registered.
        webConfig?.let { locator.registerService(WebConfig::class.java, it) }
    }

    override fun route(uri: Uri, from: RoutedFrom): RoutingResult {
        // If the feature provider has no MailFeature, routing is left to the default
        // implementation.
        val feature: MailFeature = Portal.getFeatureProvider().getFeature(MailFeature::class.java) as? MailFeature
            ?: return super.route(uri, from)
        // Authority and path together select the screen to open
        val path = "${uri.authority}${uri.path}".lowercase(Locale.getDefault())

        // Branches are checked in order and the first exact match wins. Each literal is lowercased
        // so that mixed-case keys still match. For example, a URI with authority "settings" and
        // path "/customizeTabs" gives the key "settings/customizetabs", which equals the
        // lowercased "settings/customizeTabs".
        val command: (() -> Unit)? = when (path) {
            // Because this branch comes first, a sharedMailPath equal to any literal below takes
            // precedence over it.
            sharedMailPath -> createOpenSharedMailAction(feature, uri)
            "videocalls".lowercase() -> feature::openCalls
            "payments".lowercase() -> feature::openPaymentCenter
            "subscriptions".lowercase() -> feature::openCleanMaster
            "settings/app".lowercase() -> feature::openSettingsRoot
            "settings/notifications".lowercase() -> feature::openSettingsBranch
            "settings/pin".lowercase() -> feature::openApplicationSettingsWithPin
            "settings/mail".lowercase() -> feature::openMailSettings
            "settings/cloud".lowercase() -> feature::openCloudSettings
            "settings/info".lowercase() -> feature::openInformationSettings
            "settings/customizeTabs".lowercase() -> feature::openSettingsHome
            "settings/appearance".lowercase() -> feature::openAppearanceSettings
            "settings/themes".lowercase() -> feature::openSettingsLeaf
            "settings/personaldata".lowercase() -> feature::openPersonalData
            "settings/security".lowercase() -> feature::openSecuritySettings
            "settings/security/recovery".lowercase() -> feature::openSettingsSection
            "settings/phone".lowercase() -> feature::openSettingsSubsection
            "settings/avatar".lowercase() -> feature::openSettingsItem
            "settings/signing".lowercase() -> feature::openSettingsDetail
            "settings/metathreads".lowercase() -> feature::openSmartSort
            "settings/feedback".lowercase() -> feature::openSettingsGroup
            "settings/security/web_auth_n_keys".lowercase() -> feature::openSettingsAdvanced
            "settings/collector".lowercase() -> feature::openSettingsPanel
            "accounts/add".lowercase() -> feature::openLogin

            "mail/compose".lowercase() -> {
                return RoutingResult.OpenUI(ActionIntent.openPortal(getAppId(), uri)) {
                    val emailParam = uri.getQueryParameter("to")
                    val emails = emailParam?.split(",") ?: emptyList()
                    val newEmail = NewEmail(emails)
                    feature.composeEmail(newEmail)
                }
            }

            "MailApp/openMessage".lowercase(), "MailApp/openAttach".lowercase() -> {
                // A missing parameter is passed to withParam as null. No command lambda runs here;
                // the result carries only the intent with these three parameters.
                val messageId = uri.getQueryParameter("messageID")
                val attachId = uri.getQueryParameter("attachID")
                val threadId = uri.getQueryParameter("threadID")
                val intent = ActionIntent.openPortal(getAppId(), uri)
                    .withParam("messageID", messageId)
                    .withParam("attachID", attachId)
                    .withParam("threadID", threadId)
                return RoutingResult.OpenAndExecute(
                    intent
                )
            }

            "vk/bind".lowercase() -> feature::bindVkId
            "uievents/openAccountDrawer".lowercase() -> {
                // This branch also returns its own OpenUI, so it does not reach the shared code
                // below.
                return RoutingResult.OpenUI(ActionIntent.openPortal(getAppId(), uri)) {
                    feature.openAccountDrawer()
                }
            }

            else -> null
        }
        // One intent is shared by every command that a when branch produced.
        val intent = ActionIntent.openPortal(getAppId(), uri)
        return if (command != null) {
            RoutingResult.OpenUI(intent, command)
        } else {
            // A null command means the path matched nothing, so the default routing decides.
            super.route(uri, from)
        }
    }

    private fun createOpenSharedMailAction(feature: MailFeature, sharedMailLink: Uri): () -> Unit {
        // The link is turned into a string only when the returned action runs.
        return { feature.openSharedLink(sharedMailLink.toString()) }
    }
}
