/*
 * Decides whether the running build is a valid beta and tells callbacks the result. Each time the
 * configuration becomes actual, refreshBetaState does one of three things: it resets the stored
 * state when the feature is off, republishes the saved state, or fetches a fresh one from the
 * server when the saved build number is below BETA_BUILD_NUMBER. Results pass through
 * pendingFuture. Observers that register before any future exists wait in pendingObservers and are
 * attached once a future appears. Every saved state also stores a derived boolean, which
 * isBetaLocally reads back.
 */
package ru.pelraro.logic.betastate

import android.content.Context
import android.preference.PreferenceManager
import androidx.core.content.edit
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.cmd.server.RequestBetaStateCommand
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.config.MigrateToPostUtils
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

class BetaStateKeeperImpl(private val context: Context, time: TimeUtils.Time) : BetaStateKeeper {

    // In seconds, to be compared with BetaState.expiredDate
    private val startedAtTime = time.currentTimeMillis / 1000

    /**
     * Holds the latest published or in-flight result. It is null until the first refresh and is
     * replaced on each refresh, so observers already attached to an older future are not moved to
     * the new one.
     */
    private var pendingFuture: ObservableFuture<BetaState>? = null
    /**
     * Holds observers that arrived while pendingFuture was null. It is guarded by this object's
     * monitor and emptied once its observers are handed to a future.
     */
    private val pendingObservers: MutableList<BetaStateObserver> = ArrayList()


    init {
        // Refresh runs only from this callback, so nothing is published until the configuration
        // listener fires.
        InitConfigurationRepoManager.from(context).addActualConfigurationListener(::refreshBetaState)
    }

    /**
     * Turns a fetched or saved state into the boolean passed to action. Cancellation and errors
     * report false, because a null state never passes isStateValid.
     */
    private class BetaStateObserver(private val keeper: BetaStateKeeperImpl, private val action: (Boolean) -> Unit) : ObservableFuture.Observer<BetaState> {
        override fun onDone(betaState: BetaState?) = action(keeper.isStateValid(betaState))

        override fun onCancelled() = onDone(null)

        override fun onError(e: Exception) = onDone(null)
    }

    private fun refreshBetaState() {
        if (ConfigurationRepository.from(context).configuration.isBetaStateEnabled) {
            val localSavedState = loadSavedState()
            // The -1 defaults from loadSavedState always count as outdated, so a first run goes to
            // the server.
            if (localSavedState.isOutdatedBuild()) {
                fetchAndPublish(context)
            } else {
                publishState(localSavedState)
            }
        } else {
            resetState()
        }
    }

    private fun publishState(localSavedState: BetaState) {
        // The future and the observer list are swapped under the monitor, so
        // observeBetaStatusUpdate cannot add to the list while it is drained. Saving happens
        // afterwards, outside the lock.
        synchronized(this) {
            AlreadyDoneObservableFuture<BetaState>(localSavedState).let { newFuture ->
                pendingFuture = newFuture
                for (observer in pendingObservers) {
                    newFuture.observe(Schedulers.immediate(), observer)
                }
                pendingObservers.clear()
            }
        }
        saveToPreferences(localSavedState)
    }

    private fun BetaState.isOutdatedBuild() = buildNumber < BETA_BUILD_NUMBER

    private fun resetState() {
        // Build -1 never equals BETA_BUILD_NUMBER, so this state reads as not beta and makes the
        // next enabled refresh fetch again.
        val notBetaState = BetaState(-1, -1)
        saveToPreferences(notBetaState)
        publishState(notBetaState)
    }

    /**
     * Elvis binds tighter than <, so startedAtTime is compared with expiredDate, or with -1 for
     * null. Example with the exact build: start 1000 s and expiry 1000 gives false, while expiry
     * 1001 gives true.
     */
    private fun isStateValid(betaState: BetaState?) =
            isCurrentBetaValid(betaState) && startedAtTime < betaState?.expiredDate ?: -1L

    private fun isCurrentBetaValid(betaState: BetaState?) =
            betaState?.buildNumber == BETA_BUILD_NUMBER

    private fun loadSavedState(): BetaState {
        return PreferenceManager.getDefaultSharedPreferences(context).run {
            BetaState(
                    getInt(KEY_PREF_BETA_BUILD_VERSION_NUMBER, -1),
                    getLong(KEY_PREF_BETA_EXPIRED_DATE, -1))
        }
    }

    private fun saveToPreferences(beta: BetaState) {
        PreferenceManager.getDefaultSharedPreferences(context).edit {
            putInt(KEY_PREF_BETA_BUILD_VERSION_NUMBER, beta.buildNumber)
            putLong(KEY_PREF_BETA_EXPIRED_DATE, beta.expiredDate)
            // The flag is computed against startedAtTime, so it reflects validity when this keeper
            // was created, not when the flag is read.
            putBoolean(KEY_PREF_IS_BETA_VERSION, isStateValid(beta))
        }
    }

    /**
     * Holds the same monitor as publishState's block, for the same reason.
     */
    @Synchronized
    private fun fetchAndPublish(context: Context) {
        requestBetaState(context).let { newFuture ->
            pendingFuture = newFuture
            for (observer in pendingObservers) {
                newFuture.observe(Schedulers.immediate(), observer)
            }
            pendingObservers.clear()
        }
    }

    /**
     * On a non-OK status the mapped value is null, so observers get false. Preferences then keep
     * the outdated state, and the next refresh fetches again.
     */
    private fun requestBetaState(context: Context): ObservableFuture<BetaState> {
        return RequestBetaStateCommand(context, MigrateToPostUtils.isMigrateToPost12148Enabled(context))
                .execute(Locator.locate(context, RequestArbiter::class.java))
                .map { commandStatus ->
                    if (NetworkCommand.statusOK(commandStatus)) {
                        (commandStatus.data as BetaState).apply {
                            saveToPreferences(this)
                        }
                    } else null
                }
    }

    /**
     * Reads only the stored flag, with default false, so it needs no network call and returns
     * false before anything has been saved.
     */
    override fun isBetaLocally(context: Context) =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_PREF_IS_BETA_VERSION, false)

    @Synchronized
    override fun observeBetaStatusUpdate(action: (Boolean) -> Unit) {
        // If no refresh has produced a future yet, the observer is queued; otherwise it observes
        // the current future on the immediate scheduler.
        pendingFuture.let {
            val observer = BetaStateObserver(this, action)
            if (it == null) {
                pendingObservers.add(observer)
            } else {
                it.observe(Schedulers.immediate(), observer)
            }
        }
    }

    companion object {
        /**
         * Saved states below this number are refetched, and only an exact match can be valid.
         */
        private const val BETA_BUILD_NUMBER = 67979
        private const val KEY_PREF_BETA_BUILD_VERSION_NUMBER = "key_pref_beta_build_version_number"
        private const val KEY_PREF_BETA_EXPIRED_DATE = "key_pref_beta_expired_date"
        private const val KEY_PREF_IS_BETA_VERSION = "key_pref_is_beta_version"
    }
}
