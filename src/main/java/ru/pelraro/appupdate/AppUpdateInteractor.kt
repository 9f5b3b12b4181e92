/*
 * Drives the Play in-app update through AppUpdateManager and reports each step to analytics and
 * the UI. resumeUpdateFlow asks the rule provider for a rule and fetches the update info. It then
 * emits a NewUpdateAvailable effect, or, for an update already in progress, handles a finished
 * download or listens for install-state changes. Accepting the dialog saves the rule's name and
 * flow type in storage and registers this class as the listener. On DOWNLOADED, a visibility
 * listener is added so that sending the app to the background starts completeUpdate. currentRule
 * is shared by the dialog callbacks, and unregisterListeners detaches both listeners.
 */
package ru.pelraro.appupdate

import dagger.hilt.android.qualifiers.ApplicationContext
import android.app.Activity
import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.tasks.await
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler
import javax.inject.Inject

/**
 * One instance per ViewModel, so the fields below hold state for that ViewModel's lifetime.
 */
@ViewModelScoped
internal class AppUpdateInteractor @Inject constructor(
    appLogger: Logger,
    @ApplicationContext private val context: Context,
    private val storage: AppUpdateStorage,
    private val analytics: AppUpdateAnalytics,
    private val activityLifecycleHandler: ActivityLifecycleHandler,
    private val manager: AppUpdateManager,
    private val asserterConfigFactory: AsserterConfigFactory,
    private val ruleProvider: AppUpdateRuleProvider
) : InstallStateUpdatedListener {

    private val logger = appLogger.createLogger("AppUpdateInteractor")
    /**
     * Set by resumeUpdateFlow and by the dialog posting; while it is null, click and dismiss skip
     * analytics and storage.
     */
    private var currentRule: AppUpdateRule? = null

    /**
     * NewUpdateAvailable is set through value, while NewVersionDownloaded is sent with tryEmit.
     */
    val effectFlow: MutableEventFlow<Effect> = MutableEventFlow()
    /**
     * Non-null from the first download seen until a reinstall starts or the listeners are
     * unregistered; it keeps a second listener from being added.
     */
    private var appVisibilityListener: StackedActivityLifecycleHandler.AppVisibilityListener? = null

    sealed interface Effect {

        /**
         * options hold the update type mapped from the rule's flow type.
         */
        data class NewUpdateAvailable(
            val info: AppUpdateInfo,
            val options: AppUpdateOptions
        ) : Effect

        /**
         * Emitted only when the stored flow type is FLEXIBLE_ACCEPT.
         */
        object NewVersionDownloaded : Effect
    }

    private fun logAppUpdateInfo(appUpdateInfo: AppUpdateInfo) {
        val infoMessage = "Package Name: ${appUpdateInfo.packageName()}" +
            "\nCurrent version code: ${storage.appVersionCode}" +
            "\nAvailable version code: ${appUpdateInfo.availableVersionCode()}" +
            "\nUpdate availability: ${updateAvailabilityToString(appUpdateInfo.updateAvailability())}" +
            "\nCurrent install status: ${installStateToString(appUpdateInfo.installStatus())}"
        logger.d(infoMessage)
    }

    /**
     * Last logged status and error code, used only to skip duplicate log lines; the DOWNLOADED
     * handling below still runs on every callback.
     */
    private var lastInstallState: Int? = null
    private var lastErrorCode: Int? = null

    override fun onStateUpdate(installState: InstallState) {
        val installStatus = installState.installStatus()
        val errorCode = installState.installErrorCode()

        // For example, two DOWNLOADING callbacks with error code 0 log once, and a change in
        // either value logs again.
        if (lastInstallState != installStatus || lastErrorCode != errorCode) {
            lastInstallState = installStatus
            lastErrorCode = errorCode

            logger.d("Install state updated: state=${installStateToString(installStatus)}, errorCode=$errorCode")
        }

        when (installStatus) {
            InstallStatus.DOWNLOADED -> {
                // Rule name and flow type come from storage as written by onUpdateClicked, not
                // from currentRule.
                val flowType = AppUpdateFlowType.from(storage.startUpdateFlow)
                // Repeated DOWNLOADED callbacks send analytics each time, but the visibility
                // listener is added only once.
                onNewVersionDownloaded(storage.startUpdateRule, flowType)
            }
            else -> Unit
        }
    }

    /**
     * Registration happens even when currentRule is null, so download progress still reaches
     * onStateUpdate.
     */
    fun onUpdateClicked() {
        currentRule?.let { rule ->
            analytics.sendAnalyticOnClickAppUpdateButton(rule.name, storage.showDialogCount)
            storage.setStartUpdateFlow(rule.flowType.name)
            storage.setStartUpdateRule(rule.name)
        }
        manager.registerListener(this)
    }

    fun onUpdateDismissed() {
        currentRule?.let {
            // Dismissing an IMMEDIATE flow counts as a cancel; any other flow counts as "not now".
            if (it.flowType == AppUpdateFlowType.IMMEDIATE) {
                analytics.sendAnalyticOnCancelAppUpdate(it.name, storage.showDialogCount)
            } else {
                analytics.sendAnalyticOnNotNowAppUpdate(it.name, storage.showDialogCount)
            }
        }
    }

    /**
     * Uses the rule name stored when the update was accepted.
     */
    fun onReinstallClicked() {
        analytics.sendAnalyticClickReinstallApp(storage.startUpdateRule, storage.showDialogCount)
        startReinstall(storage.startUpdateRule)
    }

    /**
     * Also called by the background listener; the visibility listener is dropped first so that a
     * later backgrounding does not start a second completion.
     */
    fun startReinstall(ruleName: String) {
        analytics.sendAnalyticStartReinstallApp(ruleName, storage.showDialogCount)
        removeVisibilityListener()
        requestInstallUpdate(ruleName)
    }

    /**
     * Only FLEXIBLE_ACCEPT prompts the UI; other flows wait for the app to go to the background.
     */
    private fun onNewVersionDownloaded(ruleName: String, flowType: AppUpdateFlowType ) {
        logger.d("On new version downloaded")
        analytics.sendAnalyticOnNewVersionDownloaded(ruleName, storage.showDialogCount)
        registerVisibilityListener()
        if (flowType == AppUpdateFlowType.FLEXIBLE_ACCEPT) {
            effectFlow.tryEmit(Effect.NewVersionDownloaded)
        }
    }

    private fun registerVisibilityListener() {
        if (appVisibilityListener == null) {
            appVisibilityListener = ReinstallAppVisibilityListener().also {
                activityLifecycleHandler.addListener(it)
            }
        }
    }

    /**
     * Inner so it can read storage and call startReinstall on this interactor.
     */
    inner class ReinstallAppVisibilityListener : StackedActivityLifecycleHandler.AppVisibilityListener {
        override fun onBackground(activity: Activity) {
            val ruleName = storage.startUpdateRule
            analytics.sendAnalyticBackgroundReinstallApp(ruleName, storage.showDialogCount)
            startReinstall(ruleName)
        }

        override fun onForeground(activity: Activity) = Unit
    }

    /**
     * await turns the Play Task into a suspending call; any exception is logged and gives null,
     * which resumeUpdateFlow treats as nothing to do.
     */
    private suspend fun requestAppUpdateInfo(): AppUpdateInfo? {
        logger.d("Loading app update info...")
        return try {
            manager
                .appUpdateInfo
                .await()
                .also { logAppUpdateInfo(it) }
        } catch (e: Exception) {
            logger.e("AppUpdateInfo request failed!", e)
            return null
        }
    }

    /**
     * completeUpdate is asynchronous; the outcome only goes to logs, analytics and, on failure,
     * the asserter, and nothing is retried.
     */
    private fun requestInstallUpdate(ruleName: String) {
        logger.d("Update completion requested...")
        manager
            .completeUpdate()
            .addOnSuccessListener {
                logger.d("Complete update success!")
                analytics.sendAnalyticOnInstallationAppSuccess(ruleName, storage.showDialogCount)
            }
            .addOnFailureListener {
                logger.e("Complete update failed!", it)
                analytics.sendAnalyticOnInstallationAppFailure(ruleName, storage.showDialogCount)
                // The failure report carries the exception message and the stored version code.
                val asserterConfig = asserterConfigFactory.createByName("InAppUpdatesFailure")
                val asserter = AsserterFactory.create(asserterConfig)
                asserter.report(
                    message = "Update version failed",
                    cause = it,
                    description = Descriptions.composite(
                        listOf(
                            Descriptions.constant("Message: ${it.message}"),
                            Descriptions.constant("Version: ${storage.appVersionCode}")
                        )
                    )
                )
            }
    }

    /**
     * The count is incremented before the analytics call, so going from 2 to 3 sends 3; the same
     * stored count feeds the rule provider's dialog limits.
     */
    private fun showUpdateDialog(updateInfo: AppUpdateInfo, updateRule: AppUpdateRule) {
        storage.incrementShowDialogCount()
        analytics.sendAnalyticAppUpdateDialogShown(updateRule.name, storage.showDialogCount)
        currentRule = updateRule

        val updateOptions = AppUpdateOptions.defaultOptions(updateRule.flowType.asAppUpdateType())
        effectFlow.value = Effect.NewUpdateAvailable(updateInfo, updateOptions)
    }

    /**
     * Same effect as showUpdateDialog but without counting a show or sending analytics; used to
     * re-post an IMMEDIATE update that is already in progress.
     */
    private fun postNewUpdateAvailable(updateInfo: AppUpdateInfo, updateRule: AppUpdateRule) {
        currentRule = updateRule

        val updateOptions = AppUpdateOptions.defaultOptions(updateRule.flowType.asAppUpdateType())
        effectFlow.value = Effect.NewUpdateAvailable(updateInfo, updateOptions)
    }

    /**
     * Maps status codes to names for logs; any code not listed maps to UNKNOWN.
     */
    private fun installStateToString(installState: Int): String = when (installState) {
        InstallStatus.REQUIRES_UI_INTENT -> "REQUIRES_UI_INTENT" // 10
        InstallStatus.DOWNLOADED -> "DOWNLOADED" // 11
        InstallStatus.PENDING -> "PENDING" // 1
        InstallStatus.DOWNLOADING -> "DOWNLOADING" // 2
        InstallStatus.INSTALLING -> "INSTALLING" // 3
        InstallStatus.INSTALLED -> "INSTALLED" // 4
        InstallStatus.FAILED -> "FAILED" // 5
        InstallStatus.CANCELED -> "CANCELED" // 6
        else -> "UNKNOWN" // 0
    }

    private fun updateAvailabilityToString(updateAvailability: Int): String =
        when (updateAvailability) {
            UpdateAvailability.UPDATE_AVAILABLE -> "UPDATE_AVAILABLE" // 2
            UpdateAvailability.UPDATE_NOT_AVAILABLE -> "UPDATE_NOT_AVAILABLE" // 1
            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> "DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS" // 3
            else -> "UNKNOWN" // 0
        }

    /**
     * Clearing the field lets registerVisibilityListener add a fresh listener on the next
     * download.
     */
    private fun removeVisibilityListener() {
        activityLifecycleHandler.removeListener(appVisibilityListener)
        appVisibilityListener = null
    }

    /**
     * Detaches both the visibility listener and the install-state listener.
     */
    fun unregisterListeners() {
        removeVisibilityListener()
        manager.unregisterListener(this)
    }

    /**
     * Without an applicable rule it returns before any Play request is made.
     */
    suspend fun resumeUpdateFlow() {
        val rule = ruleProvider.findApplicableRule() ?: return
        // Set before the info request, so click and dismiss use this rule even if the request
        // fails.
        currentRule = rule

        val appUpdateInfo = requestAppUpdateInfo() ?: return
        when (appUpdateInfo.updateAvailability()) {
            UpdateAvailability.UNKNOWN -> {
                logger.d("Update availability unknown")
            }

            UpdateAvailability.UPDATE_NOT_AVAILABLE -> {
                logger.d("Update not available")
            }

            UpdateAvailability.UPDATE_AVAILABLE -> {
                logger.d("On app update available. Starting update flow...")
                showUpdateDialog(appUpdateInfo, rule)
            }

            // An earlier update is already underway: a finished download is handled now, otherwise
            // the listener waits for DOWNLOADED.
            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                val status = appUpdateInfo.installStatus()
                if (status == InstallStatus.DOWNLOADED) {
                    onNewVersionDownloaded(rule.name, rule.flowType)
                } else {
                    manager.registerListener(this)
                }
                // IMMEDIATE flows re-post the update effect so the UI can resume it, without
                // counting another dialog show.
                if (rule.flowType == AppUpdateFlowType.IMMEDIATE) {
                    postNewUpdateAvailable(appUpdateInfo, rule)
                }
            }
        }
    }
}
