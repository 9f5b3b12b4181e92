/*
 * Tracks, per account login, the sender whose mail the user keeps deleting, and lets the user
 * either whitelist or unsubscribe from that sender. init has to run first: it queries each account
 * for such a sender asynchronously and fills karmaStates from main-thread callbacks. Both actions
 * then read the state for the active login and drop it, so each state is acted on once.
 */
package ru.pelraro.logic.karma

import android.content.Context
import java.util.concurrent.TimeUnit
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.karma.FindMostIrritatingSenderCommand
import ru.pelraro.data.cmd.database.karma.WhitelistSenderCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.sync.KarmaParams
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.logic.content.sync.toAddActionsFactory
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

class KarmaManager(private val context: Context) {

    companion object {

        /**
         * Both accessors resolve the shared instance from Locator rather than constructing a new
         * one.
         */
        @JvmStatic
        fun from(context: Context): KarmaManager = getInstance(context)

        fun getInstance(context: Context): KarmaManager = Locator.from(context).locate(KarmaManager::class.java)
    }

    private val arbiter: RequestArbiter by lazy { Locator.from(context).locate(RequestArbiter::class.java) }
    private val manager: CommonDataManager by lazy { CommonDataManager.from(context) }

    /**
     * Keyed by account login and written on the main thread by the callbacks below; the getter
     * hands out the map itself, not a copy.
     */
    var karmaStates = mutableMapOf<String, KarmaState>()
        private set

    /**
     * Does nothing without an active login or a stored state. The state is removed in the
     * command's completion callback on the main thread, not right away.
     */
    fun whitelistCurrentSender() {
        manager.activeLogin?.let { login ->
            val state = karmaStates[login] ?: return
            WhitelistSenderCommand(context, login, state.sender)
                    .execute(arbiter)
                    .observe(Schedulers.mainThread(), object : SuccessObserver<AsyncDbHandler.CommonResponse<KarmaWhitelist, String>>() {
                        override fun onDone(result: AsyncDbHandler.CommonResponse<KarmaWhitelist, String>?) {
                            karmaStates.remove(login)
                        }
                    })
        }
    }

    fun unsubscribeCurrentSender() {
        manager.activeLogin?.let { login ->
            val state = karmaStates[login] ?: return
            SyncActionType.KARMA_UNSUBSCRIBE.toAddActionsFactory()
                    .createCommand(context, manager.mailboxContext,
                            KarmaParams(state.sender, state.lastDeletedMailId))
                    .execute(arbiter)

            // Removed immediately after the unsubscribe command is queued, without waiting for its
            // outcome.
            karmaStates.remove(login)

        }
    }

    fun init() {
        val karmaSettings = ConfigurationRepository.from(context).configuration.senderKarmaSettings
        // Lower bound of the search window: with timePeriodInDays of 7, 604,800,000 ms are
        // subtracted from the current time.
        val timeLimit = TimeUtils.Time.from(context).currentTimeMillis -
                TimeUnit.DAYS.toMillis(karmaSettings.timePeriodInDays.toLong())

        // Runs one query per account, and each result arrives separately, so karmaStates fills in
        // as the queries finish.
        manager.accounts.forEach { loginData ->
            val loadParams = FindMostIrritatingSenderCommand.Params(
                    loginData.login, timeLimit, karmaSettings.recognizableDeleteAmount)
            FindMostIrritatingSenderCommand(context, loadParams)
                    .execute(arbiter)
                    .observe(Schedulers.mainThread(), BadKarmaLoadObserver(loginData.login))
        }
    }

    /**
     * Value equality over sender and last deleted mail id, with a matching hash.
     */
    class KarmaState(val sender: String,
                     val lastDeletedMailId: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is KarmaState) return false

            if (sender != other.sender) return false
            if (lastDeletedMailId != other.lastDeletedMailId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = sender.hashCode()
            result = 31 * result + lastDeletedMailId.hashCode()
            return result
        }

        override fun toString(): String {
            return "KarmaState(sender=$sender, lastDeletedMailId=$lastDeletedMailId)"
        }
    }

    /**
     * Stores the result for its account only when the response object is a KarmaState; a null
     * result or any other type returns without touching the map.
     */
    private inner class BadKarmaLoadObserver(val account: String) : SuccessObserver<AsyncDbHandler.CommonResponse<DeleteActionEntity?, String>>() {

        override fun onDone(result: AsyncDbHandler.CommonResponse<DeleteActionEntity?, String>?) {
            karmaStates.put(account,
                    result?.obj as? KarmaState ?: return
            )
        }
    }
}
