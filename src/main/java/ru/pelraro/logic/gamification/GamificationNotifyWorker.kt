/*
 * Shows a gamification challenge notification when the challenge repository reports one, then
 * queues another run of this same worker. Dependencies are held as providers and resolved per
 * call, some through SafetyDependenciesProvider. doWork asks the repository whether to proceed and
 * picks a text set. It then records analytics, posts the notification, and schedules the next run
 * with the delay taken from configuration.
 */
package ru.pelraro.logic.gamification

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.my.mail.R
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import ru.pelraro.config.Configuration
import ru.pelraro.gamification.ChallengeRepository
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.push.NotificationHandler
import ru.pelraro.utils.SafetyDependenciesProvider

@HiltWorker
class GamificationNotifyWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted wp: WorkerParameters,
    private val repository: Provider<ChallengeRepository>,
    private val notificationHandler: Provider<NotificationHandler>,
    private val workScheduler: Provider<WorkScheduler>,
    private val provider: SafetyDependenciesProvider,
    private val gamificationAnalytics: Provider<GamificationAnalytics>,
    private val configuration: Provider<Configuration>
) : CoroutineWorker(context, wp) {

    /**
     * Both branches return success, so a false from loadChallenge ends the chain without a retry;
     * only the true branch schedules another run.
     */
    override suspend fun doWork(): Result {
        return if (provider.getDependency(repository).loadChallenge()) {
            // A fetchChallenge result of 1 forces text set 4; any other value picks set 1, 2 or 3
            // at random.
            val textVersion = if (provider.getDependency(repository).fetchChallenge() == 1) {
                4
            } else {
                pickRandomTextVersion()
            }
            showNotification(textVersion)
            // The delay is read fresh on every run and passed in minutes, so a value of 60 puts
            // the next run about an hour away.
            val timeoutNotification = provider.getDependency(configuration).gamificationConfig.timeoutNotification
            workScheduler.get().schedule(buildTimeoutRequest(timeoutNotification))
            Result.success()
        } else {
            Result.success()
        }
    }

    /**
     * Shuffling 1..3 and taking the last element gives 1, 2 or 3 with equal chance.
     */
    private fun pickRandomTextVersion(): Int {
        return (1..3).shuffled().last()
    }

    private suspend fun showNotification(textVersion: Int) {
        val title: String
        val message: String
        // Every value outside 1–3, including the forced 4, falls through to the else branch.
        when (textVersion) {
            1 -> {
                title = context.getString(R.string.challenge_title_1)
                message = context.getString(R.string.challenge_notification_1)
            }

            2 -> {
                title = context.getString(R.string.challenge_title_2)
                message = context.getString(R.string.challenge_notification_2)
            }

            3 -> {
                title = context.getString(R.string.challenge_title_3)
                message = context.getString(R.string.challenge_notification_3)
            }

            else -> {
                title = context.getString(R.string.challenge_title_4)
                message = context.getString(R.string.challenge_notification_4)
            }
        }

        // The shown event is recorded before the notification is actually posted.
        provider.getDependency(gamificationAnalytics).onChallengeNotificationShown()
        notificationHandler.get().showChallengeNotification(title, message)
    }

    companion object {
        /**
         * Every request built here reuses one fixed name with the REPLACE rule and requires
         * network, so each run's new request is tied to that name rather than created as an
         * unrelated job.
         */
        fun buildTimeoutRequest(workDelay: Long): WorkRequest {
            return WorkRequest.Builder(GamificationNotifyWorker::class.java, "GamificationNotifyWorker")
                .constraints(WorkRequest.Constraints.NETWORK)
                .initialDelay(workDelay, TimeUnit.MINUTES)
                .existingWorkRule(WorkRequest.ExistingWorkRule.REPLACE)
                .build()
        }
    }
}
