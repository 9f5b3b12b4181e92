/*
 * Wires the MyTracker wrapper into application startup. init takes the wrapper and the events
 * interceptor from the Hilt entry point and builds one OkHttp client. It then registers the
 * attribution and account-login listeners, pushes account data, and finally initializes the
 * tracker with the app id from resources. configureTracker is the shared step: it runs at startup
 * and again on each account login, reapplying tracker settings and sending per-account ids, logins
 * and phones. Attribution deeplinks are turned into saved links by the companion's
 * handleAttribution.
 */
package ru.pelraro.setup

import android.accounts.Account
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.my.mail.R
import com.my.tracker.MyTrackerAttribution
import dagger.hilt.android.EntryPointAccessors
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.deeplink.DeeplinkInteractor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.mytracker.MyTrackerConfig
import ru.pelraro.mytracker.MyTrackerNoCache
import ru.pelraro.mytracker.MyTrackerWrapper
import ru.pelraro.mytracker.di.MyTrackerEntryPoint
import ru.pelraro.mytracker.utils.Optional
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator
import ru.pelraro.utils.PhoneUtils

internal class SetUpMyTracker {

    /**
     * Both fields are lateinit and are assigned at the start of init. Every listener and
     * configureTracker reads them, so init must run before any of those fire.
     */
    private lateinit var myTracker: MyTrackerWrapper
    private lateinit var okHttpClient: OkHttpClient

    fun init(app: Application) {
        // Создание окружений
        val myTrackerComponents = EntryPointAccessors.fromApplication(
            app,
            MyTrackerEntryPoint::class.java
        )

        myTracker = myTrackerComponents.myTrackerWrapper
        okHttpClient = createHttpClient(myTrackerComponents.eventsInterceptor)

        // Configuration is read once here for the startup bufferingPeriod. The login listener
        // rereads it, so later logins see the flags current at that moment.
        val config = loadTrackerConfig(app)
        // Falls back to an empty string when there is no current account, so configureTracker
        // always gets a non-null login to compare against account names.
        val currentUserLogin = CommonDataManager.getCurrentAccount(app) ?: ""

        myTracker.setDebugMode(false)

        // Подписываемся на событие получение атрибуции
        setUpAttribution(app)

        // Подписываемся на событие добавление и удаление аккаунтов в клиенте
        registerAccountsListener(app)

        // Конфигурируем, чтобы отправлять события
        configureTracker(
            app,
            currentUserLogin,
            bufferingPeriod = config.bufferingPeriod
        )

        // Производим инициализацию моего трекера
        val appId = app.resources.getString(R.string.adman_install_tracker_app_id)
        // initTracker comes last, so the tracker starts with the attribution listener, the account
        // listener and the account params already set.
        myTracker.initTracker(appId, app)

        LOG.d("Init my tracker with app id: $appId")
    }

    /**
     * Устанавливаем кастомный логин
     */
    private fun registerAccountsListener(app: Application) {
        CommonDataManager.from(app).addAccountsChangeListener(object : DataManager.AccountsChangeListener {

            override fun onAccountLoggedIn(profile: MailboxProfile) {
                val myTrackerConfig = loadTrackerConfig(app)
                // When the flag is on, flush is requested before the new login's params replace
                // the old ones.
                if (myTrackerConfig.isTrackerFlushOnAccountSwitchEnabled) {
                    myTracker.flush()
                }
                // Устанавливаем кастомный логин с задержкой
                // только для no-cache
                if (myTracker is MyTrackerNoCache) {
                    // For the no-cache wrapper, reconfiguration is posted to the main thread and
                    // delayed by configureDelay milliseconds. Other wrappers are reconfigured at
                    // once on the thread that delivered the login.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            configureTracker(app, profile.login, myTrackerConfig.bufferingPeriod)
                        },
                        myTrackerConfig.configureDelay
                    )
                } else {
                    configureTracker(app, profile.login, myTrackerConfig.bufferingPeriod)
                }
            }

            // Logouts trigger nothing, so the tracker keeps the params from the last
            // configureTracker call.
            override fun onAccountLoggedOut(profile: MailboxProfile) {
            }
        })
    }

    private fun configureTracker(
        app: Application,
        currentUser: String,
        bufferingPeriod: Int
    ) {
        val accountManager: AccountManagerWrapper =
            Authenticator.getAccountManagerWrapper(app)

        // Получаем все аккаунты
        val accounts = accountManager.appAccounts

        // Settings are applied before the empty check, so they are refreshed even when there are
        // no app accounts. Only the params update is skipped then.
        myTracker.updateTrackerConfig(
            true,
            true,
            bufferingPeriod = bufferingPeriod,
            okHttpClient = okHttpClient,
            defaultVendorAppPackage = true
        )

        if (accounts.isEmpty()) return

        var customUserId: String? = null
        // The three arrays are parallel: index i holds the vkc user id, the name and the phone of
        // accounts[i]. The id or phone entry stays null where the account has no such user data.
        val customUserIds = arrayOfNulls<String>(accounts.size)
        val customLogins = arrayOfNulls<String>(accounts.size)
        val customPhones = arrayOfNulls<String>(accounts.size)
        accounts.forEachIndexed { index, account ->
            customUserIds[index] = getVkcUserId(accountManager, account)
            // Логин аккаунта
            customLogins[index] = accounts[index].name
            customPhones[index] = getPhoneNumber(accountManager, account)
            // customUserId is the matching account's name, not its vkc id. With accounts a@x and
            // b@y and currentUser b@y, it becomes b@y. With no match it stays null, and null is
            // passed instead of an Optional.
            if (accounts[index].name == currentUser) {
                customUserId = accounts[index].name
            }
        }

        // Отправляем
        // The tracker takes the arrays with their null entries as they are.
        @Suppress("UNCHECKED_CAST")
        myTracker.updateTrackerParams(
            customUserId = customUserId?.let { Optional.ofNullable(it) },
            vkIds = Optional.ofNullable(customUserIds as Array<String>),
            emails = Optional.ofNullable(customLogins as Array<String>),
            phones = Optional.ofNullable(customPhones as Array<String>)
        )

        LOG.d("Configure MyTracker with customUserId: $customUserId")
        LOG.d("Configure MyTracker with bufferingPeriod: $bufferingPeriod")
    }

    /**
     * A fresh client with the events interceptor (when one is bound), used for every tracker config update.
     */
    private fun createHttpClient(interceptor: Interceptor?): OkHttpClient {
        // Without an interceptor, the result is a plain OkHttpClient with default settings.
        val builder = OkHttpClient().newBuilder()
        interceptor?.let { builder.addInterceptor(it) }
        return builder.build()
    }

    private fun loadTrackerConfig(context: Context): MyTrackerConfig {
        return ConfigurationRepository
            .from(context)
            .configuration
            .myTrackerConfig
    }

    private fun getPhoneNumber(
        accountManagerWrapper: AccountManagerWrapper,
        account: Account,
    ): String? {
        // Reads the raw phone_number user data and passes it, possibly null, through
        // PhoneUtils.addPlusPrefix.
        val phoneNumber = accountManagerWrapper.getUserData(account, "phone_number")
        return PhoneUtils.addPlusPrefix(phoneNumber)
    }

    private fun getVkcUserId(
        accountManagerWrapper: AccountManagerWrapper,
        account: Account,
    ): String? {
        return accountManagerWrapper.getUserData(account, "vkc_user_id")
    }

    /**
     * The listener only forwards app and the attribution to the companion's handleAttribution.
     */
    private fun setUpAttribution(app: Application) {
        // Устанавливаем слушатель на получение данных атрибуции
        myTracker.setAttributionListener { attribution ->
            // Получаем данные и обрабатываем их, если возвращается deeplink
            handleAttribution(app, attribution)
        }
    }

    companion object {
        private val LOG = Log.getLog("SetUpMyTracker")

        private fun handleAttribution(app: Application, attribution: MyTrackerAttribution) {
            // The services are looked up on each attribution callback rather than cached.
            val deeplinkInteractor: DeeplinkInteractor = Locator.locate(app, DeeplinkInteractor::class.java)
            val deeplink = attribution.deeplink
            LOG.d("Postponed deeplink was received: $deeplink")
            val uri = Uri.parse(deeplink)

            /*
             * Если в query-параметрах ссылки содержится параметр "link", то строим из его значения
             * ссылку через UniversalLinkManager и сохраняем её
             */
            val linkParamValue = uri.getQueryParameter("link")
            if (linkParamValue != null) {
                LOG.d("Link query parameter was received: $linkParamValue")
                val universalLinkManager = Locator.from(app).locate(UniversalLinkManager::class.java)
                val deeplinkWithLinkParam: Uri = universalLinkManager.buildUniversalLink(linkParamValue)
                deeplinkInteractor.saveDeeplink(deeplinkWithLinkParam)
            } else {
                // Иначе сохраняем ссылку сразу
                deeplinkInteractor.saveDeeplink(uri)
            }
        }
    }
}
