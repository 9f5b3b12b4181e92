/*
 * Sends an app-start statistic until one send succeeds, with the state kept in default shared
 * preferences. setUp sends only if the sent flag is unset and fewer than MAX_RETRIES failures are
 * counted. Each error, cancellation or exception reaching SendResultObserver increments the count.
 * While the limit still allows it, a connectivity receiver is registered that unregisters itself
 * and resends on the first state other than NONE. Every outcome is reported to
 * AppStartAnalyticsDelegate.
 */
package ru.pelraro.setup

import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import ru.pelraro.MailApplication
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.SendAppStartCommand
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.analytics.AppStartAnalyticsDelegate
import ru.pelraro.util.network_state.NetworkStateReceiver
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.ContextUtil

class SetUpAppStart : SetUp {
    companion object {
        /**
         * Caps the persisted failure count. With 3, sends happen at counts 0, 1 and 2, and the
         * third failure ends retries with RETRY_LIMIT. Later app starts then skip the send.
         */
        const val MAX_RETRIES = 3
        private const val ON_APP_START_STAT_ATTEMPTS = "send_app_start_start_retries"
        private const val ON_APP_START_STAT_SENT = "send_app_start_stat"
    }

    /**
     * These are set in setUp, and every other member reads them afterwards, so calling those
     * members first would throw UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences
    private lateinit var context: Context
    private lateinit var analytics: AppStartAnalyticsDelegate

    override fun setUp(app: MailApplication) {
        this.context = app
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context)
        analytics = AppStartAnalyticsDelegate(this.context)
        if (shouldSendAppStart()) {
            analytics.onSendStart(AppStartAnalyticsDelegate.SendReason.INITIAL)
            sendAppStart()
        } else {
            analytics.onRequestSkipped()
        }
    }

    /**
     * The failure is counted before the limit is checked, so the failure that reaches MAX_RETRIES
     * reports RETRY_LIMIT instead of registering another receiver.
     */
    private fun scheduleRetry() {
        incrementRetryCount()
        if (shouldSendAppStart()) {
            // Waits for a working network before sending again
            ContextUtil.from(context)
                .registerSystemActionReceiver(GoodNetworkStateReceiver(context), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                .perform()
        } else {
            analytics.onSendError(AppStartAnalyticsDelegate.ErrorReason.RETRY_LIMIT)
        }
    }

    /**
     * apply() writes to disk asynchronously but updates the in-memory preferences at once, so the
     * next shouldSendAppStart call already sees the new count.
     */
    private fun incrementRetryCount() {
        prefs.edit()
            .putInt(ON_APP_START_STAT_ATTEMPTS, prefs.getInt(ON_APP_START_STAT_ATTEMPTS, 0) + 1)
            .apply()
    }

    private fun markStatSent() {
        prefs.edit()
            .putBoolean(ON_APP_START_STAT_SENT, true)
            .apply()
    }

    private fun sendAppStart() {
        val future = SendAppStartCommand(context).execute(Locator.locate(context, RequestArbiter::class.java))
        future.observe(Schedulers.immediate(), SendResultObserver())
    }

    private fun shouldSendAppStart(): Boolean {
        val isStatSent = prefs.getBoolean(ON_APP_START_STAT_SENT, false)
        val retries = prefs.getInt(ON_APP_START_STAT_ATTEMPTS, 0)
        return !isStatSent && retries < MAX_RETRIES
    }

    private inner class GoodNetworkStateReceiver(context: Context) : NetworkStateReceiver(context) {

        override fun onNetworkStateChanged(state: NetworkState) {
            // The receiver unregisters before resending, so further connectivity broadcasts cannot
            // start duplicate sends for the same failure.
            if (state != NetworkState.NONE) {
                ContextUtil.from(this@SetUpAppStart.context)
                    .unregisterReceiver(this)
                    .perform()
                analytics.onSendStart(AppStartAnalyticsDelegate.SendReason.RETRY)
                sendAppStart()
            }
        }
    }

    private inner class SendResultObserver : ObservableFuture.Observer<CommandStatus<*>> {
        override fun onDone(result: CommandStatus<*>) {
            // Only an OK status sets the sent flag. Any other status counts as a failed attempt
            // and goes through the retry path.
            if (result is CommandStatus.OK<*>) {
                markStatSent()
                analytics.onSendSuccess()
            } else {
                analytics.onSendError(AppStartAnalyticsDelegate.ErrorReason.ERROR)
                scheduleRetry()
            }
        }

        override fun onCancelled() {
            analytics.onSendError(AppStartAnalyticsDelegate.ErrorReason.CANCELLED)
            scheduleRetry()
        }

        override fun onError(e: Exception) {
            analytics.onSendError(AppStartAnalyticsDelegate.ErrorReason.EXCEPTION)
            scheduleRetry()
        }
    }
}
