/*
 * Decides whether portal mode is on, stores that decision in the default shared preferences and
 * restarts the app's UI when it changes. The state lives in two boolean keys: one says portal mode
 * is on now, and the other remembers that it was turned on once, so a soft activation is not
 * repeated after the user leaves. Each check combines those keys with the portal section of the
 * configuration and the PORTAL_ENABLED feature flag. The configuration and the service mode
 * resolver are replaced when the actual configuration arrives. Activating or leaving writes the
 * key, reports to analytics, reopens the splash screen and then tells registered listeners.
 */
package ru.pelraro.logic.portal

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.preference.PreferenceManager
import java.util.concurrent.CopyOnWriteArraySet
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.PortalManager.PortalModeListener
import ru.pelraro.portal.dual.ServiceModeResolver
import ru.pelraro.util.log.Log

class PortalManagerImpl(private val context: Context) : PortalManager {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Replaced by reloadConfiguration once the actual configuration is announced, so every check
     * reads this field rather than a copy taken earlier.
     */
    private var portalConfig: Configuration.Portal = ConfigurationRepository.from(context).configuration.portal
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)
    /**
     * A copy-on-write set ignores duplicate registrations and lets notifyPortalModeChanged iterate
     * over a snapshot, so a listener may unregister itself during the callback without a
     * ConcurrentModificationException.
     */
    private val portalModeListeners: MutableSet<PortalModeListener> =
        CopyOnWriteArraySet()
    private val dataManager = CommonDataManager.from(context)
    /**
     * The resolver captures shouldShowDisabledServiceInMenu when it is created, which is why
     * reloadConfiguration builds a new one instead of only swapping portalConfig.
     */
    private var modeResolver: ServiceModeResolver = createServiceModeResolver()

    private fun createServiceModeResolver(): ServiceModeResolver {
        return ServiceModeResolverImpl(this, portalConfig.shouldShowDisabledServiceInMenu())
    }

    /**
     * True only when "app_first_usage" is missing or true and the configuration enables portal for
     * new users; a missing key counts as first usage, and this class never writes that key.
     */
    private val isPortalEnabledForFirstUsage: Boolean
        get() = preferences.getBoolean(
            "app_first_usage",
            true
        ) && portalConfig.isPortalEnabledForNew

    /**
     * Never activates while the mode is already on. With forced activation it returns true again
     * after every leave, while a soft activation returns true only until KEY_PORTAL_WAS_ACTIVATED
     * has been set once.
     */
    private fun shouldActivatePortal(): Boolean =
        !preferences.getBoolean(KEY_PORTAL_IS_ACTIVATED, false) && (isPortalEnabledForFirstUsage
                || portalConfig.isPortalActivationForce()
                || (portalConfig.isPortalActivationSoft() && !wasPortalActivated()))

    private fun wasPortalActivated(): Boolean =
        preferences.getBoolean(KEY_PORTAL_WAS_ACTIVATED, false)

    override fun shouldUsePromoDialog(): Boolean {
        log.i("Promo can only be used in the mail_ru flavor")
        return false
    }

    override fun registerPortalModeListener(listener: PortalModeListener) {
        portalModeListeners.add(listener)
    }

    override fun unregisterPortalModeListener(listener: PortalModeListener) {
        portalModeListeners.remove(listener)
    }

    private fun notifyPortalModeChanged(isActive: Boolean) {
        for (listener in portalModeListeners) {
            listener.onPortalModeChanged(isActive)
        }
    }

    // Restarts the app from the splash screen in a fresh task
    private fun openSplashScreen(targetAppId: String?) {
        val intent = Intent(context, SplashScreenActivity::class.java)
        if (targetAppId != null) {
            intent.putExtra("open_app_id_extra", targetAppId)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun activatePortalMode(targetAppId: String?) {
        if (dataManager.isFeatureSupported(MailFeature.PORTAL_ENABLED, context)) {
            log.i("Activating portal mode! Target app ID = $targetAppId")
            // commit() writes synchronously, so the flag is on disk before the splash screen
            // restarts the UI and reads it back through isPortalModeActive.
            preferences.edit().putBoolean(KEY_PORTAL_IS_ACTIVATED, true).commit()
            analytics.onPortalModeActivated()
            openSplashScreen(targetAppId)
            // Listeners hear of the change only after the restart has been requested; when the
            // feature is unsupported, nothing is stored, started or notified.
            notifyPortalModeChanged(true)
        } else {
            log.i("Portal feature is not supported")
        }
    }

    override fun togglePortalMode() {
        if (isPortalModeActive()) {
            leavePortalMode()
        } else {
            activatePortalMode(null)
        }
    }

    /**
     * Unlike isPortalModeActive, this may rewrite both keys, and the first matching branch wins.
     * Example: the feature is supported, portal is enabled, activation is soft and both keys are
     * false. The third branch is skipped because the mode is off, and shouldActivatePortal sees a
     * soft activation that has not happened yet, so both keys become true. After a leave,
     * KEY_PORTAL_IS_ACTIVATED is false but KEY_PORTAL_WAS_ACTIVATED stays true, so the last branch
     * returns false instead of turning the mode on again.
     */
    override fun checkForPortalModeIsActive(shouldCheckFeature: Boolean): Boolean {
        val isActive: Boolean
        // With shouldCheckFeature false, the feature flag is ignored and the configuration alone
        // decides.
        if (shouldCheckFeature && !dataManager.isFeatureSupported(MailFeature.PORTAL_ENABLED, context)) {
            log.i("Portal feature is not supported")
            // Both keys are cleared, so a later soft activation is treated as if it never
            // happened.
            preferences.edit().putBoolean(KEY_PORTAL_IS_ACTIVATED, false)
                .putBoolean(KEY_PORTAL_WAS_ACTIVATED, false).commit()
            return false
        } else if (!portalConfig.isPortalEnabled) {
            log.i("Enforcing portal mode deactivation!")
            preferences.edit().putBoolean(KEY_PORTAL_IS_ACTIVATED, false)
                .putBoolean(KEY_PORTAL_WAS_ACTIVATED, false).commit()
            isActive = false
        } else if (isPortalModeActive() && portalConfig.isPortalActivationSoft()) {
            // Remember the soft activation so it is not forced again after the user leaves
            preferences.edit().putBoolean(KEY_PORTAL_WAS_ACTIVATED, true).commit()
            isActive = true
        } else if (shouldActivatePortal()) {
            log.i("Enforcing portal mode activation!")
            preferences.edit().putBoolean(KEY_PORTAL_IS_ACTIVATED, true)
                .putBoolean(KEY_PORTAL_WAS_ACTIVATED, true).commit()
            isActive = true
        } else {
            isActive = preferences.getBoolean(KEY_PORTAL_IS_ACTIVATED, false)
        }
        log.i("Is portal mode active: $isActive")
        return isActive
    }

    /**
     * Reads only the stored key, without consulting the configuration or the feature flag.
     */
    override fun isPortalModeActive(): Boolean {
        val isActive = preferences.getBoolean(KEY_PORTAL_IS_ACTIVATED, false)
        log.i("Is portal mode active: $isActive")
        return isActive
    }

    override fun leavePortalMode() {
        log.i("Leaving portal mode!")
        // Only the current key is cleared; KEY_PORTAL_WAS_ACTIVATED keeps its value, which stops
        // checkForPortalModeIsActive from turning a soft activation back on.
        preferences.edit().putBoolean(KEY_PORTAL_IS_ACTIVATED, false).commit()
        analytics.onPortalModeLeft()
        openSplashScreen(null)
        notifyPortalModeChanged(false)
    }

    override fun shouldShowActivateButtonInAccountsMenu(): Boolean {
        if (isPortalModeActive()) {
            log.i("Portal mode is active so no need to show option in accounts menu")
            return false
        }
        val shouldShow = !portalConfig.isPortalActivationForce()
                && portalConfig.isPortalEnabled
                && dataManager.isFeatureSupported(MailFeature.PORTAL_ENABLED, context)
        log.i("Should show Portal option in accounts menu: $shouldShow")
        return shouldShow
    }

    override fun shouldShowToggleModeInSettings(): Boolean {
        // Branches are tried in order and the first match decides. Example: the mode is active,
        // the leave button is disabled and the enter button is enabled. The leave branch fails,
        // and the enter branch needs the mode to be off, so the result stays false.
        var shouldShow = false
        if (!dataManager.isFeatureSupported(MailFeature.PORTAL_ENABLED, context)) {
            log.i("Portal is not supported, toggle won't be shown")
        } else if (!portalConfig.isPortalEnabled) {
            log.i("Portal mode is disabled by a config, entry is not available")
        } else if (portalConfig.isPortalActivationForce()) {
            log.i("Portal mode is forced, entry is not available")
        } else if (dataManager.isFeatureSupported(MailFeature.CHILDREN_PROTECTION, context)) {
            log.i("Should not show portal toggle for children")
        } else if (portalConfig.isLeaveButtonEnabled && isPortalModeActive()) {
            log.i("Portal is active, leave button enabled, will show toggle")
            shouldShow = true
        } else if (portalConfig.isEnterButtonEnabled && !isPortalModeActive()) {
            log.i("Portal is not active, enter button enabled, will show toggle")
            shouldShow = true
        } else {
            log.i("Toggle won't be shown")
        }
        return shouldShow
    }

    override fun shouldShowAppsChooserInSettings(): Boolean {
        if (!isPortalModeActive()) {
            log.i("Portal is not active, choose apps button won't be shown")
            return false
        }
        val shouldShow = portalConfig.isAppsChooserInSettingsEnabled
        log.i("Should show choose apps from settings button: $shouldShow")
        return shouldShow
    }

    override fun serviceModeResolver(): ServiceModeResolver {
        return modeResolver
    }

    /**
     * A matching phrase counts only when the feature is supported and activation is not forced; a
     * null phrase is passed on to the configuration unchanged.
     */
    override fun doesItMatchSecretPhrase(phrase: String?): Boolean {
        var result = portalConfig.doesItMatchSecretPhrase(phrase)
        result = result && dataManager.isFeatureSupported(
            MailFeature.PORTAL_ENABLED,
            context
        ) && !portalConfig.isPortalActivationForce()
        log.i("Phrase matches with secret phrase: $result")
        return result
    }

    companion object {
        private const val KEY_PORTAL_IS_ACTIVATED = "PortalManagerImpl_is_portal_activated"
        private const val KEY_PORTAL_WAS_ACTIVATED = "PortalManagerImpl_is_portal_was_activated"
        private val log = Log.getLog("PortalManagerImpl")
        /**
         * Reads the configuration again and rebuilds the resolver, so a changed
         * shouldShowDisabledServiceInMenu takes effect. Both fields are plain vars written from
         * the listener callback.
         */
        private fun reloadConfiguration(impl: PortalManagerImpl) {
            val configurationRepository = ConfigurationRepository.from(impl.context)
            impl.portalConfig = configurationRepository.configuration.portal
            impl.modeResolver = impl.createServiceModeResolver()
        }
    }

    /**
     * Declared after all property initializers, so portalConfig and modeResolver already hold the
     * current configuration before the listener can replace them.
     */
    init {
        // Picks up the portal settings once the actual configuration is available
        InitConfigurationRepoManager.from(context).addActualConfigurationListener {
            reloadConfiguration(
                this@PortalManagerImpl
            )
        }
    }
}
