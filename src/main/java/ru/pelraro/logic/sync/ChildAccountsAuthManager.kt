/*
 * Runs the authorization of parental-control child accounts from an activity and limits runs to
 * once per configured interval. tryAuthChildAccounts decides whether to start. It fires
 * AuthChildAccountsCmd through the RequestArbiter, and ChildAuthStatusObserver takes the outcome
 * on the main thread. On success it logs out the listed accounts and then signs in the returned
 * ones, or it caches the data if the activity is gone. isRunning, authStarted, forceAuth and
 * cachedSyncData are plain fields shared by these methods.
 */
package ru.pelraro.logic.sync

import android.app.Activity
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.AuthChildAccountsCmd
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.log.Log
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator

class ChildAccountsAuthManager(private val context: Context) {

    companion object {

        private val log = Log.getLog("ChildAccountsAuthManager")

        @JvmStatic
        fun from(context: Context): ChildAccountsAuthManager =
            Locator.from(context).locate(ChildAccountsAuthManager::class.java)
    }

    private val dataManager: CommonDataManager = CommonDataManager.from(context)

    private val authDelegate: BaseAuthDelegate<Any> = BaseAuthDelegate()

    /**
     * The interval is read once, when the manager is built.
     */
    private val syncHelper: SyncHelper = SyncHelper(context, getParentalControlConfig(context).parentAccountsSyncInterval)

    private var completeListener: CompleteListener? = null

    private var isRunning = false
    /**
     * Set on the first start and never cleared here, so later calls start again only through
     * forceAuth.
     */
    private var authStarted = false
    /**
     * Set only when child auth is enabled in the config. It bypasses both the authStarted check
     * and the interval check once.
     */
    private var forceAuth = false

    private var cachedSyncData: SyncData? = null

    fun requestForceAuth() {
        if (getParentalControlConfig(context).isChildAuthEnabled) {
            forceAuth = true
        }
    }

    fun tryAuthChildAccounts(activity: Activity) {
        log.d("tryAuthChildAccounts")

        // Reads as (not yet started and allowed) or forced. A forced request therefore runs even
        // after an earlier start, or before the interval has passed.
        if (!authStarted && isChildAuthAllowed() || forceAuth) {
            authStarted = true
            forceAuth = false
            startChildAuth(activity)
        } else {
            // When no run starts, the running flag is cleared and the listener is told that the
            // work is finished.
            resetAndNotify()
        }

        // Finishes a run whose result arrived while no activity was alive, using the activity
        // given to this call. The cache is cleared afterwards, so it is used only once.
        cachedSyncData?.let { data ->
            log.d("Finish child auth from cache.")
            logoutAccountsThenAuth(data.authData, data.logoutData, activity)
            cachedSyncData = null
        }
    }

    private fun startChildAuth(activity: Activity) {
        // Guards against sending a second command while one is still waiting for its result.
        if (isRunning) {
            log.d("Auth child accounts is currently running.")
        } else {
            isRunning = true
            AuthChildAccountsCmd(context)
                .execute(Locator.locate(context, RequestArbiter::class.java))
                .observe(Schedulers.mainThread(), ChildAuthStatusObserver<Activity>(activity))
            log.d("Auth child accounts requested.")
        }
    }

    private fun isChildAuthAllowed(): Boolean = getParentalControlConfig(context).isChildAuthEnabled
            && syncHelper.isSyncDue()

    private fun getParentalControlConfig(context: Context) =
        ConfigurationRepository.from(context).configuration.parentalControlConfig

    /**
     * SyncHelper, stores last sync time and compares it with the current time
     */
    private class SyncHelper(context: Context, private val intervalMinutes: Long) {

        private val prefs = context.getSharedPreferences(PARENTAL_ACCOUNTS_AUTH_SYNC_PREF_NAME, Context.MODE_PRIVATE)
        /**
         * Defaults to 0, so the first check after install is always due. The preference name is
         * used both as the file name and as the key.
         */
        private var lastSyncTime = prefs.getLong(PARENTAL_ACCOUNTS_AUTH_SYNC_PREF_NAME, 0L)

        /**
         * For example, with an interval of 60 minutes, the sync is due once 3,600,000 ms have
         * passed since lastSyncTime.
         */
        fun isSyncDue(): Boolean =
            (System.currentTimeMillis() - lastSyncTime) >= TimeUnit.MINUTES.toMillis(intervalMinutes)

        fun markSynced() {
            lastSyncTime = System.currentTimeMillis()
            prefs.edit()
                .putLong(PARENTAL_ACCOUNTS_AUTH_SYNC_PREF_NAME, lastSyncTime)
                .apply()
        }

        companion object {
            private const val PARENTAL_ACCOUNTS_AUTH_SYNC_PREF_NAME = "PARENTAL_ACCOUNTS_AUTH_SYNC_PREF_NAME"
        }
    }

    data class SyncData(val authData: List<Bundle>, val logoutData: List<MailboxProfile>)

    private fun logoutAccountsThenAuth(
        authData: List<Bundle>,
        logoutData: List<MailboxProfile>,
        activity: Activity
    ) {
        /**
         * An activity that doesn't implement a listener interface is passed as null. Authorization
         * runs from the callback given to logoutAccounts, not straight away.
         */
        dataManager.logoutAccounts(logoutData.map { BaseMailboxContext(it) },
            activity as? DataManager.LogoutLastAccountListener,
            activity as? DataManager.LogoutAccountAsyncListener
        ) {
            authorizeAccounts(authData, activity)
        }
    }

    /**
     * The sync time is recorded only here, after every auth bundle has been passed to the
     * delegate, so the interval restarts only on a completed run.
     */
    private fun authorizeAccounts(authData: List<Bundle>, activity: Activity) {
        authData.forEach { data ->
            authDelegate.onAuthSucceeded(activity, data)
        }
        resetAndNotify()
        log.d("Auth child accounts finished.")
        syncHelper.markSynced()
    }

    private fun resetAndNotify() {
        isRunning = false
        completeListener?.onCompleted()
    }

    inner class ChildAuthStatusObserver<T : Activity>(activity: Activity) : SuccessObserver<Any>() {

        /**
         * The reference is weak so that the pending command doesn't keep the activity alive.
         */
        private val activityRef: WeakReference<Activity> = WeakReference(activity)

        override fun onCancelled() {
            super.onCancelled()
            log.d("Child account auth canceled")
            resetAndNotify()
        }

        override fun onDone(result: Any?) {
            val activity = activityRef.get()
            if (result is CommandStatus.OK<*>) {
                @Suppress("UNCHECKED_CAST")
                val resultData = result.data as List<Bundle>
                // Each result bundle may carry a list under AUTH_DATA. Bundles without one are
                // skipped and the rest are merged. For example, bundles with 2 and 0 entries give
                // 2 auth bundles.
                val authData = resultData.mapNotNull { bundle -> bundle.getParcelableArrayList<Bundle>("AUTH_DATA") }.flatten()
                @Suppress("UNCHECKED_CAST")
                val logoutAccounts = resultData.mapNotNull { bundle ->
                    bundle.getSerializable("LOGOUT_ACCOUNTS") as? List<MailboxProfile> }.flatten()
                log.d(" activity == " + activity?.javaClass)
                if (activity == null) {
                    // The data is kept for the next tryAuthChildAccounts call. isRunning stays
                    // true until that call resets it.
                    cachedSyncData = SyncData(authData, logoutAccounts)
                    log.d("Error while child account auth: activity == $activity. Cache sync data, will try to finish later in session.")
                } else {
                    logoutAccountsThenAuth(authData, logoutAccounts, activity)
                }
            } else {
                // Any result that isn't OK ends the run without logging anyone out or signing
                // anyone in.
                log.d("Error while child account auth: result is ${result?.javaClass}")
                resetAndNotify()
            }
        }

        override fun onError(exception: Exception) {
            super.onError(exception)
            log.d("Error while child account auth: $exception")
            resetAndNotify()
        }
    }

    interface CompleteListener {
        fun onCompleted()
    }

}
