/*
 * Wires the portal home-screen widget into app startup as a background setup step, and only when
 * the is_portal_widget_enabled resource flag is true. setUpInBackground gathers the data manager,
 * network requirement manager, configuration and image downloader factory, and passes them to
 * initPortalWidget to configure the PortalWidget object. It then registers two listeners and
 * triggers one refresh. One listener reacts to account login and logout, the other to changes of
 * the account manager's unread_count value, and both call PortalWidget.refreshWidget. The initial
 * refresh is sent through a refresh PendingIntent obtained from PortalWidgetActionsReceiver.
 */
package ru.pelraro.setup

import android.accounts.Account
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.my.mail.R
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.analytics.PortalWidgetAnalyticsImpl
import ru.pelraro.analytics.PortalWidgetGlideModelProviderImpl
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.auth.AccountManagerListener
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.dependencies.ImageModuleEntryPoint
import ru.pelraro.imageloader.AvatarUrlCreator
import ru.pelraro.imageloader.ImageDownloaderFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.PortalWidgetMailCallbackImpl
import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.search.portalwidget.widget.PortalWidgetActionsReceiver
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator
import ru.pelraro.utils.work.NetworkRequirementManager

class SetUpPortalWidget : SetUpAsync() {
    /**
     * Any login or logout of a mailbox profile triggers a widget refresh; the profile itself is
     * never inspected.
     */
    private fun addAccountsChangedListener(dataManager: CommonDataManager, context: MailApplication) {
        dataManager.addAccountsChangeListener(object : DataManager.AccountsChangeListener {

            override fun onAccountLoggedOut(profile: MailboxProfile) {
                PortalWidget.refreshWidget(context)
            }

            override fun onAccountLoggedIn(profile: MailboxProfile) {
                PortalWidget.refreshWidget(context)
            }
        })
    }

    /**
     * Watches only the unread_count key in the account manager, with the listener built around a
     * Handler bound to the main looper. The account, key and new value passed to the callback are
     * ignored, so every change simply refreshes the widget.
     */
    private fun addUnreadCountChangedListenerToAccountManager(context: MailApplication) {
        val accountManagerWrapper = Authenticator.getAccountManagerWrapper(context)
        val handler = Handler(Looper.getMainLooper())
        accountManagerWrapper.addListener("unread_count", object : AccountManagerListener(handler) {
            override fun onAccountValueChanged(account: Account, key: String, value: String) {
                PortalWidget.refreshWidget(context)
            }
        })
    }

    /**
     * Builds what PortalWidget.configure needs: a mail callback backed by the data manager and the
     * located avatar URL creator, an analytics adapter over app analytics and the configuration,
     * the asserter config, and a Glide model provider. The network type is passed as a lambda, so
     * it is read from NetworkRequirementManager each time the lambda is invoked rather than
     * captured once here.
     */
    private fun initPortalWidget(mailApplication: MailApplication,
                                 commonDataManager: CommonDataManager,
                                 networkRequirementManager: NetworkRequirementManager,
                                 imageDownloaderFactory: ImageDownloaderFactory,
                                 configuration: Configuration) {
        val callback = PortalWidget
        val avatarUrlCreator = Locator.from(mailApplication).locate(AvatarUrlCreator::class.java)
        val mailCallback = PortalWidgetMailCallbackImpl(
                mailApplication,
                avatarUrlCreator,
                commonDataManager)
        val configureMailCallback = mailCallback
        val analytics = MailAppDependencies.analytics(mailApplication)
        val analyticsImpl = PortalWidgetAnalyticsImpl(analytics, configuration)
        val asserterConfig = Locator.locate(mailApplication, AsserterConfigFactory::class.java)
        callback.configure(
                configureMailCallback,
                analyticsImpl,
                asserterConfig,
                PortalWidgetGlideModelProviderImpl(imageDownloaderFactory),
                { networkRequirementManager.networkType })
    }

    private fun refreshWidget(context: Context) {
        LOG.d("Refreshing widget!")
        val pendingIntent = PortalWidgetActionsReceiver.createRefreshPendingIntent(context)
        // A null PendingIntent is only logged; the safe call below then skips sending, so no
        // refresh happens.
        if (pendingIntent == null) {
            LOG.e("Pending intent is null.")
        }
        pendingIntent?.send()
    }

    override fun setUpInBackground(mailApplication: MailApplication) {
        if (mailApplication.resources.getBoolean(R.bool.is_portal_widget_enabled)) {
            LOG.d("Setting up portal widget...")
            val commonDataManager = Locator.from(mailApplication).locate(CommonDataManager::class.java)
            val networkRequirementManager = Locator.locate(mailApplication, NetworkRequirementManager::class.java)
            val configuration = ConfigurationRepository.from(mailApplication.applicationContext).configuration
            val imageDownloaderFactory = ImageModuleEntryPoint.provideImageDownloaderFactory(mailApplication)
            // Configuration happens before the listeners are added and before the first refresh,
            // so the widget is already configured when any of them is triggered from here.
            initPortalWidget(mailApplication, commonDataManager, networkRequirementManager, imageDownloaderFactory, configuration)
            addAccountsChangedListener(commonDataManager, mailApplication)
            addUnreadCountChangedListenerToAccountManager(mailApplication)
            refreshWidget(mailApplication)
        }
    }

    companion object {
        private val LOG = Log.getLog("SetUpPortalWidget")
    }


}
