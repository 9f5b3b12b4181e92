/*
 * Decides whether the push-notification promo plate may be offered for a message, and blocks it
 * once the plate is closed. isPromoApplicable checks, in order, the config switch, the content's
 * relevance, the inherited shown flag, notification availability and a counter read from the
 * repository. It then waits a configured number of whole days since the stored enable-click time.
 * awaitPlateClose writes the counter limit, so every later check fails.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1

import java.util.concurrent.TimeUnit

import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.BasePushPromoInteractor
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.NotificationAvailabilityProvider
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoRepository
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.TimeProvider

class PushPromoInteractorV1(
    notificationManager: NotificationAvailabilityProvider,
    log: Logger,
    repository: PushPromoRepository,
    timeProvider: TimeProvider,
    private val config: Configuration.PushPromoConfig
) : BasePushPromoInteractor(log, repository, timeProvider, notificationManager) {

    /**
     * Storing the limit itself makes the counter test in isPromoApplicable fail from now on, so a
     * closed plate is not offered again.
     */
    override suspend fun awaitPlateClose() {
        repository.saveShowCount(SHOW_COUNTER_LIMIT)
    }

    private fun isContentRelevant(mailMessageContent: MailMessageContent): Boolean {
        return mailMessageContent.isRelevant
    }

    override fun isPromoApplicable(content: MailMessageContent): Boolean {
        if (!config.isPlateEnabled) {
            return false
        }
        if (!isContentRelevant(content)) {
            return false
        }
        val buttonActionsCounter = repository.getShowCount()
        if (!shown && !notificationManager.isAvailable() && buttonActionsCounter < SHOW_COUNTER_LIMIT) {
            val lastEnableClickTime = repository.getLastDismissTime()
            // Zero means no enable-click time is stored, so the plate may show at once. Otherwise
            // toDays truncates: with a delay of 3, a click 3.5 days ago gives 3 > 3, which is
            // false, so the plate waits for 4 whole days.
            if (lastEnableClickTime == 0L) {
                return true
            }
            // Show again only once the configured number of days has passed since the last enable click
            return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastEnableClickTime) >
                    config.daysDelayIfNotEnabledPush
        }
        return false
    }

}

/**
 * Counter value at or above which the promo is not applicable; awaitPlateClose stores this value
 * directly.
 */
private const val SHOW_COUNTER_LIMIT = 2
