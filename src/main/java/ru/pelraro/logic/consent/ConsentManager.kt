/*
 * Decides whether ad consent is required, gated by a config strategy and a resource flag, and
 * coordinates a CMP tool wrapper with preferences-backed storage. Callers route work through
 * runAfterConsentInit, which runs an action at once or queues it while init runs. Init ends in
 * notifyInitFinished, which drains the queue on the main thread. Storage change callbacks push new
 * consent strings into AdsConsentManagerUpdater, and the inner listener forwards screen events to
 * analytics. The initInProgress flag and the pendingActions list are the state shared by the entry
 * points, the init path and the background acceptance request.
 */
package ru.pelraro.logic.consent

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import com.my.mail.R
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.config.Configuration
import ru.pelraro.dependencies.ConsentEntryPoint
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.Locator
import ru.pelraro.utils.NetworkUtils

class ConsentManager(
    private val context: Context,
    private val config: Configuration.AdConfig.ConsentManager,
    private val analytics: MailAppAnalytics,
    prefs: SharedPreferences,
    private val logger: Logger,
    private val errorReporter: ErrorReporter,
) {
    companion object {
        /**
         * Resolves the instance through a Hilt entry point on the application context, so callers
         * may pass any Context, including an Activity.
         */
        fun getInstance(context: Context): ConsentManager {
            return EntryPointAccessors.fromApplication<ConsentEntryPoint>(context.applicationContext).getConsentManager()
        }
    }

    /**
     * Storage reports preference changes back through these two methods; holding it in a field
     * keeps its registered listener reachable.
     */
    private val consentManagerStorage = ConsentManagerStorage(
        prefs,
        ::onPurposeConsentChanged,
        ::onOverallConsentChanged
    )

    /**
     * The wrapper gets the same storage instance that this class reads for the acceptance and
     * consent flags.
     */
    private val cmpTool = CmpConsentToolWrapper(
        context,
        config,
        consentManagerStorage,
        logger.createLogger("ConsentTool")
    )

    private val eventListener = ConsentEventListenerImpl()
    /**
     * Actions waiting for init to finish; filled by runAfterConsentInit and emptied only by
     * notifyInitFinished on the main thread.
     */
    private val pendingActions: MutableList<() -> Unit> = mutableListOf()
    /**
     * Volatile because init sets it on the caller's thread, and notifyInitFinished can clear it
     * from the IO job's completion.
     */
    @Volatile
    private var initInProgress = false

    private fun showErrorToast(@StringRes errorTextId: Int) {
        errorReporter.builder()
            .withTextRes(errorTextId)
            .report()
    }

    private fun checkCanOpenConsentScreen(isAgreementScreenShowing: () -> Boolean): Boolean {
        // Returns false when no sync date is known, so the screen is never opened before a first
        // data sync.
        val lastSyncDate = CommonDataManager.from(context).lastSyncDate ?: return false
        return isConsentEnabled() && lastSyncDate != null && !isAgreementScreenShowing() && !cmpTool.isScreenOpen()
    }

    private fun notifyInitFinished() {
        // Cleared before the queued actions run, so calls that arrive in between skip the queue
        // and take the other runAfterConsentInit branches.
        initInProgress = false

        // Queued actions are drained on the main thread whichever thread finished init; the list
        // is cleared after the loop so each action runs once.
        CoroutineScope(Dispatchers.Main).launch {
            logger.info("Consent initialization finished")

            pendingActions.forEach {
                it()
            }
            pendingActions.clear()
        }
    }

    private fun onOverallConsentChanged(consentMap: Map<String, String?>) {
        // Logs only the length of the first map value, the TC string stored under the single "IAB"
        // key, not its content.
        logger.info("Consent changed, length: ${consentMap.values.firstOrNull()?.length}")
        AdsConsentManagerUpdater.applyConsentMap(consentMap)
    }

    private fun onPurposeConsentChanged(purposeConsentString: String?) {
        logger.info("Purpose consent changed: $purposeConsentString")

        // A removed preference yields null and is ignored; parsing and updating ad consents happen
        // only while consent is enabled.
        if (purposeConsentString != null && isConsentEnabled()) {
            val purposeConsent = cmpTool.parsePurposeConsent(purposeConsentString)
            AdsConsentManagerUpdater.updateAllConsents(context, purposeConsent)
        }
    }

    // ---------- Public functions

    fun runAfterConsentInit(action: () -> Unit) {
        logger.debug("Requested action to exec after consent init")

        // Example: with consent enabled, the tool not initialized and no init running, the action
        // is queued and init starts. A second call before init ends hits the initInProgress branch
        // and is queued too.
        when {
            !isConsentEnabled() -> // если согласия не требуются - сразу вызываем экшн
            {
                logger.debug("Consent is disabled: exec action")
                action()
            }
            !cmpTool.isToolInitialized() && !initInProgress -> // если согласие не было инициировано - запускаем инициацию, добавляем action в очередь и ждем окончания инициации
            {
                logger.debug("Consent was not initialized: add action to await queue")

                pendingActions.add(action)
                init()
            }
            initInProgress -> // если согласие инициируется - добавляем action в очередь и ждем окончания инициации
            {
                logger.debug("Consent init in progress: add action to await queue")
                pendingActions.add(action)
            }
            else -> // если согласие уже инициировано - сразу вызываем action
            {
                logger.debug("Consent initialized: exec action")
                action()
            }
        }
    }

    /**
     * С помощью этого метода можно не показывать диалог согласий, а только проверить наличие согласия.
     */
    fun hasPurposeConsent(): Boolean {
        // True once any purpose consent string is stored, whatever its content.
        return consentManagerStorage.getPurposeConsents() != null
    }

    fun isConsentNeeded(): Boolean {
        return if (!isConsentEnabled()) {
            true
        } else if (config.showStrategy == Configuration.AdConfig.ConsentManagerShowStrategy.undefined) {
            false
        } else {
            cmpTool.parsePurposeConsent(consentManagerStorage.getPurposeConsents())
        }
    }

    fun init() {
        logger.info("Consent init requested")

        when {
            !isConsentEnabled() -> {
                logger.info("Consent disabled in config")
                notifyInitFinished()
            }
            initInProgress -> {
                logger.info("Consent init in progress")
            }
            // An already initialized tool still goes through notifyInitFinished, so queued actions
            // are drained.
            cmpTool.isToolInitialized() -> {
                logger.info("Consent already initialized")
                notifyInitFinished()

            }
            else -> {
                // Set before initConsentManager, so runAfterConsentInit calls made meanwhile queue
                // their action instead of starting a second init.
                initInProgress = true
                cmpTool.initConsentManager(eventListener)

                // A stored acceptance value of 1 means the form must be shown, so no server
                // request is made and init ends at once. Otherwise the current state is fetched on
                // the IO dispatcher.
                if (consentManagerStorage.isCmpAccepted()) {
                    logger.debug("Need user acceptance after initialization")
                    notifyInitFinished()
                } else {
                    // The empty handler keeps a failed request from crashing the thread. The
                    // failure still reaches invokeOnCompletion, which logs it and finishes init
                    // either way, so queued actions are not left waiting.
                    CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, _ -> }) {
                        cmpTool.updateNeedAcceptanceStateFromServer(eventListener)
                    }.invokeOnCompletion {
                        if (it != null) {
                            logger.error("Error while requesting acceptance state", it)
                        }
                        notifyInitFinished()
                    }
                }
            }
        }
    }

    fun canLoadAds(): Boolean {
        // Example: with isForceLoadAd set and the dialog marked shown, ads load even without a
        // purpose string. Otherwise enabled consent requires a stored purpose string, and disabled
        // consent always allows loading.
        return if (config.isForceLoadAd && consentManagerStorage.isCmpDialogShown()) {
            true
        } else {
            if (isConsentEnabled()) {
                hasPurposeConsent()
            } else {
                true
            }
        }
    }

    fun isConsentEnabled(): Boolean {
        // Both the remote strategy and the build resource flag must allow it; either one alone
        // turns consent handling off.
        return config.showStrategy == Configuration.AdConfig.ConsentManagerShowStrategy.need_to_show
                &&
                (context.resources.getBoolean(R.bool.requires_ads_consent))
    }

    fun openConsentScreenForced(fromScreen: String) {
        logger.info("Open consent screen from $fromScreen")

        // При показе экрана инициализация может еще идти.
        // Если инициализация еще не закончилась - добавляем в очередь действие после ее окончания.
        runAfterConsentInit {
            // Init can finish without the tool becoming ready, so readiness is checked again
            // inside the deferred action.
            if (!cmpTool.isToolInitialized()) {
                logger.warn("Unable to open consent screen: tool not initialized")
                showErrorToast(R.string.consent_manager_error)
                return@runAfterConsentInit
            }

            // Marked before the network check, so an offline attempt still counts as shown for
            // canLoadAds when isForceLoadAd is set.
            consentManagerStorage.markCmpDialogShown()

            if (!NetworkUtils.isNetworkConnected(context)) {
                logger.warn("Consent screen won't be opened: no connection")
                showErrorToast(R.string.mapp_restore_inet)
                return@runAfterConsentInit
            }

            cmpTool.showConsentScreen(fromScreen)
        }
    }

    /**
     * Generates a Java overload without exitCallback, which then defaults to a no-op.
     */
    @JvmOverloads
    fun openConsentScreenIfNeeded(fromScreen: String, isAgreementScreenShowing: () -> Boolean, exitCallback: () -> Unit = {}) {
        // exitCallback is invoked on every path that does not open the screen; when the screen
        // opens, the callback is handed to the tool instead.
        if (!isConsentEnabled()) {
            exitCallback()
            return
        }

        logger.info("Request open consent screen if needed from $fromScreen")

        // При показе экрана инициализация может еще идти.
        // Если инициализация еще не закончилась - добавляем в очередь действие после ее окончания.

        runAfterConsentInit {
            // Opens only when acceptance is stored as required, a sync date exists, no agreement
            // screen is showing and the tool has no screen open.
            if (consentManagerStorage.isCmpAccepted()) {
                if (checkCanOpenConsentScreen(isAgreementScreenShowing)) {
                    cmpTool.openConsentScreen(fromScreen, eventListener, exitCallback)
                } else {
                    logger.info("Consent screen won't be opened")
                    exitCallback()
                }
            } else {
                logger.info("Consent screen won't be opened: no need")
                exitCallback()
            }
        }
    }

    /**
     * Inner, so it can use the outer analytics and storage. Each event maps to one analytics call,
     * with extra steps only for open requests and network errors.
     */
    inner class ConsentEventListenerImpl : CmpConsentToolWrapper.ConsentEventListener {
        override fun onScreenOpenRequested(fromScreen: String) {
            analytics.sendConsentDialogTryShow(fromScreen)
            // Also marks the dialog shown, as the forced path does before its network check.
            consentManagerStorage.markCmpDialogShown()
        }

        override fun onDialogError(error: String) {
            analytics.sendConsentDialogShownError(error)
        }

        override fun onOpened(fromScreen: String) {
            analytics.sendConsentDialogShown(fromScreen)
        }

        override fun onNotOpened(fromScreen: String) {
            analytics.sendConsentDialogNotShown(fromScreen)
        }

        override fun onNetworkError(error: String, networkErrorType: CmpConsentToolWrapper.ConsentEventListener.NetworkErrorType) {
            analytics.sendConsentDialogNetworkError(error, networkErrorType.name)

            // Only FROM_SDK errors raise an asserter failure, built from the "ConsentNetworkError"
            // config with the error text as its description.
            if (networkErrorType == CmpConsentToolWrapper.ConsentEventListener.NetworkErrorType.FROM_SDK) {
                AsserterFactory.create(
                    Locator.locate(context, AsserterConfigFactory::class.java)
                        .createByName("ConsentNetworkError")
                ).fail(
                    "Consent network error",
                    RuntimeException("Consent network error"),
                    Descriptions.constant(error ?: "-")
                )
            }
        }

        override fun onClosed(fromScreen: String) {
            analytics.sendConsentDialogClosed(fromScreen)
        }

        override fun onToolCreationError() {
            analytics.sendConsentInitError()
        }
    }
}
