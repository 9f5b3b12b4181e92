/*
 * Picks at most one promo sheet to show and publishes it through a state flow. Until the state is
 * RequestsCheckedState, startPromoIfNeeded only asks the request checker to wait for user and
 * security data. Once the checker sets that state, an observer calls startPromoIfNeeded again, and
 * the providers are walked in list order. The first provider with an available promo is shown if
 * it is forced or a day has passed since the last show. A login resets everything to empty and
 * starts over.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.SharedPreferences
import java.util.Date
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.RequestListenerManager
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.auth.universal.vkidbindpromo.UserRegisteredByVKIDPromoProvider
import ru.pelraro.ui.promosheet.NpcPromoSheetProvider
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory
import ru.pelraro.ui.promosheet.SecurityCheckupPromoSheetProvider
import ru.pelraro.ui.promosheet.bgpermission.BackgroundPermissionPromoSheetProvider
import ru.pelraro.ui.promosheet.verification.VerificationPromoSheetProvider
import ru.pelraro.ui.promosheet.xmailmigration.XmailMigrationPromoSheetProvider
import ru.pelraro.util.log.Log

class PromoSheetInteractorImpl(
    promoSheetFactory: PromoSheetProviderFactory,
    private val scope: CoroutineScope,
    dataManager: DataManager,
    private val sharedPreferences: SharedPreferences,
    requestListenerManager: RequestListenerManager,
    private val config: ConfigurationRepository,
) : PromoSheetInteractor {


    override val state = MutableStateFlow<PromoState>(PromoState.EmptyPromoState)
    private val requestChecker: PromoSheetRequestChecker
    private val providers: List<PromoSheetProvider>
    /**
     * Matched by runtime class with contains, so a subclass of a listed class does not count as
     * forced.
     */
    private val providerClasses: MutableList<KClass<*>> = createProviderClasses()

    init {
        dataManager.addAccountsChangeListener(object : DataManager.AccountsChangeListener {
            override fun onAccountLoggedOut(profile: MailboxProfile) {}
            override fun onAccountLoggedIn(profile: MailboxProfile) {
                log.d("Account LoggedIn")
                // The reset comes first so the call below goes back through the request checker
                // for the new account.
                resetState()
                startPromoIfNeeded()
            }
        })

        requestChecker = PromoSheetRequestChecker(requestListenerManager, state, dataManager.mailboxContext)
        // List order is priority, because the loop in startPromoIfNeeded stops at the first
        // provider whose promo is available.
        providers = listOf(
            promoSheetFactory.npcProvider(),
            promoSheetFactory.vkIdBindPromoProvider(),
            promoSheetFactory.backgroundPermissionProvider(),
            promoSheetFactory.securityCheckupProvider(),
            promoSheetFactory.verificationProvider(),
            promoSheetFactory.xmailMigrationProvider(),
            promoSheetFactory.omicronProvider(),
            promoSheetFactory.webAuthNProvider(),
            promoSheetFactory.calendarWidgetProvider(),
            promoSheetFactory.kasperskyProvider(),
            promoSheetFactory.multiAccProvider(),
            promoSheetFactory.metaThreadsProvider(),
            promoSheetFactory.marusiaProvider(),
            promoSheetFactory.emailBinderNewPromosProvider(scope),
            promoSheetFactory.emailBinderOldPromosProvider(scope),
            promoSheetFactory.csatFeedbackProvider(),
            promoSheetFactory.childRegProvider(),
            promoSheetFactory.subscriptionsProvider()
        )
    }

    private fun createProviderClasses(): MutableList<KClass<*>> {
        // Провайдеры, промо которых показывается без учёта суточного таймаута
        val forcedProviders = mutableListOf<KClass<*>>(
            NpcPromoSheetProvider::class,
            UserRegisteredByVKIDPromoProvider::class,
            SecurityCheckupPromoSheetProvider::class,
            VerificationPromoSheetProvider::class,
            BackgroundPermissionPromoSheetProvider::class
        )
        // The configuration flag is read once, when this object is built.
        if (config.configuration.xmailPlateConfig.isIgnorePromoSheetTimeout) {
            forcedProviders.add(XmailMigrationPromoSheetProvider::class)
        }
        return forcedProviders
    }

    private fun hasTimeoutPassed(): Boolean {
        if (sharedPreferences.getBoolean(SKIP_PROMO_TIMEOUT, false)) return true
        // With nothing stored, the default is 0, so the first check passes. For example, a last
        // show at 1,000 ms and now at 86,401,000 ms gives exactly ONE_DAY and passes; one
        // millisecond earlier does not.
        return Date().time - sharedPreferences.getLong(LAST_TIME_PROMO_SHOWN, 0) >= ONE_DAY
    }

    private suspend fun showPromo(provider: PromoSheetProvider) {
        log.d("Found available PromoSheet - ${provider.javaClass.canonicalName}")
        // The time is saved right after emitting, so the timeout counts from publication, not from
        // when the view reports the sheet displayed.
        state.emit(PromoState.ShowPromoState(provider.createSheet()))

        saveShownTime()
        provider.onPromoShown()
    }

    private fun saveShownTime() {
        val now = Date().time
        sharedPreferences.edit().putLong(LAST_TIME_PROMO_SHOWN, now).apply()
    }

    /**
     * The lock covers only launching the coroutine; the body runs later on the IO dispatcher,
     * outside it.
     */
    @Synchronized
    override fun startPromoIfNeeded() {
        scope.launch(Dispatchers.IO) {
            // Any other state, including shown or displayed, just re-asks the checker, which
            // advances only from the empty state.
            if (state.value !is PromoState.RequestsCheckedState) {
                requestChecker.checkRequestsReady()
                return@launch
            }

            for (provider in providers) {
                if (provider.isPromoAvailable()) {
                    if (providerClasses.contains(provider::class) || hasTimeoutPassed()) {
                        showPromo(provider)
                    }
                    // The break is outside the timeout check, so an available non-forced provider
                    // inside the timeout blocks all later providers and nothing is shown.
                    break
                }
            }
        }

    }

    override fun markPromoDisplayed() {
        log.d("Change PromoSheet state to displayed")
        // From here, later calls stop at the checker until a login resets the state.
        state.value = PromoState.DisplayedPromoState
    }

    fun resetState() {
        log.d("Change PromoSheet state to empty")
        state.value = PromoState.EmptyPromoState
    }

    companion object {
        private const val SKIP_PROMO_TIMEOUT = "skip_promo_sheet_timeout"
        private const val LAST_TIME_PROMO_SHOWN = "last_time_promo_shown"
        private const val ONE_DAY = 86400000L

        private val log = Log.getLog("PromoSheetInteractorImpl")
    }
}
