/*
 * Creates the extra parameters attached to analytics events and keeps them current: the user's
 * email, the session's parental mode, the behavior name and the segment state. The provider is
 * returned as soon as the service is created, but it is filled only when the actual configuration
 * loads. At that point initAnalytics seeds it and registers the account and user data listeners
 * that update it afterwards.
 */
package ru.pelraro.setup

import android.content.Context

import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.child.ParentalMode
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.analytics.logger.AdditionalAnalyticsParamsProvider
import ru.pelraro.utils.Locator
import ru.pelraro.utils.lazyValue

internal class SetUpAdditionalAnalyticsParamsProvider : SetUpService<AdditionalAnalyticsParamsProvider>(AdditionalAnalyticsParamsProvider::class.java) {

    /**
     * Set at the start of onCreateServiceImpl, and read by dataManager and initAnalytics, so
     * neither may run before that call.
     */
    private lateinit var context: Context

    private val paramsProvider: AdditionalAnalyticsParamsProvider by lazyValue {
        AdditionalAnalyticsParamsProvider()
    }

    private val dataManager: CommonDataManager by lazyValue {
        CommonDataManager.from(context)
    }

    private val actualConfigurationListener = InitConfigurationRepoManager.LoadActualConfigurationListener {
        initAnalytics()
    }

    private val accountsChangeListener: DataManager.AccountsChangeListener = object : DataManager.AccountsChangeListener {
        override fun onAccountLoggedOut(profile: MailboxProfile) {
            // A logout resets the email to the same "unauthorized" marker that initAnalytics uses
            // when there is no active login, and turns parental mode off.
            paramsProvider.setEmail("unauthorized")
            paramsProvider.putSessionType(ParentalMode.OFF)
        }

        override fun onAccountLoggedIn(profile: MailboxProfile) {
            paramsProvider.setEmail(profile.login)
            paramsProvider.putSessionType(dataManager.getParentalMode(profile.login))
        }
    }

    /**
     * Only changes to the active account update the session type; data for any other account is
     * ignored.
     */
    private val userDataListener = DataManager.UserDataListener { profile, _ ->
        if (profile.login == dataManager.activeLogin) {
            paramsProvider.putSessionType(dataManager.getParentalMode(profile.login))
        }
    }

    override fun onCreateServiceImpl(application: MailApplication): AdditionalAnalyticsParamsProvider {
        this.context = application.applicationContext
        registerConfigurationListener(context)
        return paramsProvider
    }

    private fun registerConfigurationListener(context: Context) {
        Locator.from(context)
                .locate(InitConfigurationRepoManager::class.java)
                .addActualConfigurationListener(actualConfigurationListener)
    }

    private fun initAnalytics() {
        // A null active login becomes the "unauthorized" marker, which is checked again below
        // before asking for a parental mode.
        val activeLogin = dataManager.activeLogin ?: "unauthorized"
        paramsProvider.setEmail(activeLogin)

        dataManager.addUserDataListener(userDataListener)
        dataManager.addAccountsChangeListener(accountsChangeListener)

        // Without a config hash the method stops here, with the email and listeners already set
        // but the session, behavior and segment values left as they were.
        val configuration = ConfigurationRepository.from(context).configuration.takeIf {
            it.omicronConfigHash != null
        } ?: return

        if (configuration.parentalControlConfig.isEnabled) {
            paramsProvider.markSessionStarted()
        }
        if (activeLogin != "unauthorized") {
            paramsProvider.putSessionType(dataManager.getParentalMode(activeLogin))
        }
        paramsProvider.setBehaviorName(configuration.behaviorName)
        // A segment list with any entries, even one, gives Exists, and an empty list gives
        // NoSegments.
        paramsProvider.putSegmentState(if (configuration.segments.isNotEmpty()) {
            AdditionalAnalyticsParamsProvider.SegmentState.Exists
        } else {
            AdditionalAnalyticsParamsProvider.SegmentState.NoSegments
        })
    }
}
