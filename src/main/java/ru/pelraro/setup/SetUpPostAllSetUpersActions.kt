/*
 * Runs follow-up actions each time the actual configuration has been loaded. setUp keeps the
 * application context and registers a listener with InitConfigurationRepoManager. When that
 * listener fires, the work is posted to the main thread, where it schedules local push polling,
 * optionally checks accounts for IMAP redirects, and requests the system distributor. Redirect
 * results are observed on the main thread by SoftSwitchResultObservable, which switches each
 * redirected account to the IMAP transport.
 */
package ru.pelraro.setup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import ru.pelraro.MailApplication
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.cmd.imap.CheckImapRedirectCommandGroup
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.switchTransport
import ru.pelraro.logic.cmd.ScheduleLocalPushPollingCmd
import ru.pelraro.logic.cmd.SwitchTransportCleanupCommand
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.DistributorStore
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class SetUpPostAllSetUpersActions : SetUp {
    /**
     * Stays null until setUp runs; it is assigned before the listener is registered, so
     * applyPostSetUpActions sees it set.
     */
    private var context: Context? = null
    /**
     * Created together with the instance; inside the lambda, this refers to the enclosing
     * SetUpPostAllSetUpersActions, which is handed to the companion's onConfigurationLoaded.
     */
    private val configurationListener: InitConfigurationRepoManager.LoadActualConfigurationListener = InitConfigurationRepoManager.LoadActualConfigurationListener { onConfigurationLoaded(this) }

    override fun setUp(application: MailApplication) {
        context = application.applicationContext
        Locator.from(context).locate(InitConfigurationRepoManager::class.java).addActualConfigurationListener(configurationListener)
    }

    /**
     * Receives the outcome of the IMAP redirect check and switches every redirected login to IMAP.
     */
    private class SoftSwitchResultObservable(
            private val context: Context,
            private val dataManager: DataManager,
            private val executorSelector: ExecutorSelector
    ) : ObservableFuture.ResultDoneObserver<Any> {
        /**
         * Used for accounts other than the active one: the IMAP-switched profile goes to
         * SwitchTransportCleanupCommand, run on the given executor, instead of being stored
         * directly.
         */
        private fun switchTransportWithCleanup(login: String, executorSelector: ExecutorSelector) {
            val accountManagerWrapper = Authenticator.getAccountManagerWrapper(context)
            val switchTransport = dataManager.getAccount(login).switchTransport(MailboxProfile.TransportType.IMAP, accountManagerWrapper)
            SwitchTransportCleanupCommand(context, switchTransport).execute(executorSelector)
        }

        /**
         * Used for the active account: the IMAP-switched profile replaces the stored account at
         * once through setAccount, with no cleanup command.
         */
        private fun switchTransportInPlace(login: String) {
            val accountManagerWrapper = Authenticator.getAccountManagerWrapper(context)
            val switchTransport = dataManager.getAccount(login).switchTransport(MailboxProfile.TransportType.IMAP, accountManagerWrapper)
            dataManager.setAccount(switchTransport)
        }

        override fun onDone(result: ExecutionResult<Any>) {
            // Failures and success values of any other type are ignored, so no account is
            // switched.
            if (result is ExecutionResult.Success && result.value is CheckImapRedirectCommandGroup.Result) {
                val redirectedLogins = (result.value as CheckImapRedirectCommandGroup.Result).data
                for (login: String in redirectedLogins) {
                    if (dataManager.activeLogin == login) {
                        SetUpPostAllSetUpersActions.LOG.i("Perform soft switch to IMAP for current account $login")
                        switchTransportInPlace(login)
                    } else {
                        SetUpPostAllSetUpersActions.LOG.i("Perform soft switch to IMAP for $login")
                        switchTransportWithCleanup(login, executorSelector)
                    }
                }
            }
        }
    }

    private companion object {
        private fun onConfigurationLoaded(actions: SetUpPostAllSetUpersActions) {
            // Posting to the main looper makes the post-setup actions run on the main thread,
            // whichever thread delivers the configuration callback.
            Handler(Looper.getMainLooper()).post { SetUpPostAllSetUpersActions.applyPostSetUpActions(actions) }
        }

        private fun applyPostSetUpActions(actions: SetUpPostAllSetUpersActions) {
            val configuration = ConfigurationRepository.from(actions.context).configuration
            val dataManager = CommonDataManager.from(actions.context)
            val executorSelector = Locator.locate(actions.context, RequestArbiter::class.java)
            // Polling is scheduled on every configuration load, regardless of providersInfo.
            ScheduleLocalPushPollingCmd(actions.context, configuration).execute(executorSelector)
            // TextUtils.isEmpty is true for null as well as empty text. Without provider info the
            // redirect check is skipped, but the distributor request below still runs.
            if (!TextUtils.isEmpty(configuration.providersInfo)) {
                // checkNotNull throws IllegalStateException if the context is still null.
                CheckImapRedirectCommandGroup(actions.context, dataManager, dataManager.accounts).execute(executorSelector).observeDoneResult(Schedulers.mainThread(), SetUpPostAllSetUpersActions.SoftSwitchResultObservable(checkNotNull(actions.context), dataManager, executorSelector))
            }
            Locator.from(actions.context).locate(DistributorStore::class.java).requestSystemDistributor()
        }

        private val LOG = Log.getLog("SetUpPostAllSetUpersActions")
    }
}
