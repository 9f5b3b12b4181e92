/*
 * Connects the optional VKPNS host SDK at app setup. If the feature provider offers no connector,
 * setup does nothing. Otherwise the SDK receives its enabled flag and the worker-connection flag
 * from configuration, along with an auth provider and a filtered analytics bridge. The auth
 * provider looks up accounts again on each token request and turns any exception into null. The
 * analytics bridge forwards only events whose names fully match one of the configured patterns.
 */
package ru.pelraro.setup

import android.accounts.Account
import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Log
import ru.pelraro.utils.feature.Features
import ru.pelraro.vkpnshostsdk.VkpnsAnalytics
import ru.pelraro.vkpnshostsdk.VkpnsAuthProvider
import ru.pelraro.vkpnshostsdk.VkpnsHostSdkConnector
import java.util.regex.Pattern

class SetUpVkpnsHostSdk : SetUp {
    /**
     * Forwards an SDK event to app analytics only when its name passes a filter. Events that match
     * no pattern are dropped silently, and an empty filter collection drops every event.
     */
    private class VkpnsAnalyticsImpl(
        private val analytics: MailAppAnalytics,
        private val filters: Collection<Pattern>
    ) : VkpnsAnalytics {
        override fun onAnalyticsEvent(eventName: String, params: Map<String, String>) {
            if (matchesAnyFilter(eventName)) {
                analytics.onVkpnsHostSdkEvent(eventName, params)
            }
        }

        private fun matchesAnyFilter(eventName: String): Boolean {
            for (pattern in filters) {
                // matches() requires the whole name to match, not a substring. For example,
                // "push_.*" accepts "push_received", while "push" rejects it.
                if (pattern.matcher(eventName).matches()) {
                    return true
                }
            }
            return false
        }
    }

    override fun setUp(app: MailApplication) {
        // An absent connector means the SDK is not part of this build, so setup stops before
        // configuration is even read.
        val connector = Features.provider.provideOptional(VkpnsHostSdkConnector::class.java) ?: return
        val configuration = ConfigurationRepository.from(app).configuration
        // The configuration values are read once here, so later changes to them do not reach the
        // SDK through this call.
        connector.setUpper.setUp(
            configuration.vkpnsHostSdk.isEnabled,
            app,
            createAuthProvider(app),
            createAnalytics(app, configuration.vkpnsHostSdk.analyticsFilters),
            configuration.skipWorkerConnectionCheck,
            false
        )
    }

    private fun createAuthProvider(context: Context): VkpnsAuthProvider {
        return object : VkpnsAuthProvider {
            override fun getAuthToken(): String? {
                // Exceptions from the account lookup are caught and logged, so the SDK receives
                // null instead of a thrown error.
                try {
                    return requestAuthToken(context)
                } catch (e: Exception) {
                    log.e("Unable to peek auth token", e)
                    return null
                }

            }
        }
    }

    // Returns the first non-blank access token found among the accounts.
    private fun requestAuthToken(context: Context): String? {
        log.i("Requesting auth token")
        // Accounts are fetched again on every request, so an account added after setup is also
        // considered.
        val accounts = CommonDataManager.from(context).accounts
        if (accounts.isEmpty()) {
            log.i("No accounts found")
            return null
        }
        val wrapper = Authenticator.getAccountManagerWrapper(context)
        // Profiles are tried in list order, and the first non-blank token wins even when later
        // profiles also have one. A token of only spaces is skipped like a missing one.
        for (profile in accounts) {
            val account = Account(profile.login, "com.my.mail")
            val token = wrapper.peekAuthToken(account, "ru.pelraro.oauth2.access")
            if (token != null && !token.isBlank()) {
                log.i("Found access token for profile " + profile.login)
                return token
            }
        }
        log.w("Failed to obtain access token")
        return null
    }

    /**
     * The filters come straight from configuration, and matching happens per event in
     * VkpnsAnalyticsImpl.
     */
    private fun createAnalytics(context: Context, filters: Collection<Pattern>): VkpnsAnalytics {
        val analytics = MailAppDependencies.analytics(context)
        return VkpnsAnalyticsImpl(analytics, filters)
    }

    companion object {
        private val log = Log.getLog("SetUpVkpnsHostSdk")
    }
}
