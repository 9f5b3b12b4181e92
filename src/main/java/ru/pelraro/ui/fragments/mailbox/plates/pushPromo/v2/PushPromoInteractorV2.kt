/*
 * Decides whether the second-variant push-promo plate may appear for a message, and records the
 * timestamps that limit later shows. isPromoApplicable runs the config, notification, content,
 * interval and quarantine checks in that order and returns false at the first one that fails.
 * Showing the plate clears the repository and saves the current time. Closing or enabling the
 * plate saves a future quarantine deadline, and later checks compare the clock against it.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2

import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.BasePushPromoInteractor
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.NotificationAvailabilityProvider
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoRepository
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.TimeProvider

private const val MILLIS_PER_HOUR = 3_600_000L
private const val MILLIS_PER_DAY = 86_400_000L

class PushPromoInteractorV2(
    notificationManager: NotificationAvailabilityProvider,
    log: Logger,
    repository: PushPromoRepository,
    timeProvider: TimeProvider,
    private val pushPromoConfig: Configuration.PushPromoV2Config
) : BasePushPromoInteractor(log, repository, timeProvider, notificationManager) {

    /**
     * A message qualifies if it is relevant or is not a newsletter, and its folder is not in the
     * excluded list. A relevant newsletter passes, but a non-relevant newsletter does not.
     */
    private fun isContentAppropriate(content: MailMessageContent): Boolean =
        (content.isRelevant || !content.isNewsletter) &&
            !pushPromoConfig.excludeFolderIds.contains(content.folderId)

    private suspend fun quarantine() {
        // Saves a future deadline, not the moment of the show: with quarantineDays = 7 the value
        // is now plus 604,800,000 ms.
        val timestamp = timeProvider.currentTimeMillis + pushPromoConfig.quarantineDays * MILLIS_PER_DAY
        repository.saveLastShown(timestamp)
    }

    override fun isPromoApplicable(content: MailMessageContent): Boolean {
        // 1. Проверка конфигурации.
        if (!pushPromoConfig.isPlateInReadMailEnabled) {
            log.i("skip promo - config disabled")
            return false
        }

        // 2. Промо не должен показываться, если уведомления уже доступны
        if (notificationManager.isAvailable()) {
            log.i("skip promo - notifications are available")
            return false
        }

        // 3. Проверка контента. Письмо должно быть релевантным или не рассылкой.
        if (!isContentAppropriate(content)) {
            log.i("skip promo - content is not appropriate")
            return false
        }

        // 4. Шаг 1. Проверка интервала между показами
        val lastShownTime = repository.getLastClickTime()
        // With delayBetweenShowsHours = 24 and a stored time of 0, the plate can show again from
        // 86,400,000 ms onward.
        val timestampToShowAfter = lastShownTime + pushPromoConfig.delayBetweenShowsHours * MILLIS_PER_HOUR

        if (timeProvider.currentTimeMillis < timestampToShowAfter) {
            log.i("skip promo - was shown recently, timestampToShowAfter=$timestampToShowAfter")
            return false
        }

        // 5. Шаг 2. Проверка карантина.
        val dontShowTillTimestamp = repository.getLastShownTime()

        if (timeProvider.currentTimeMillis < dontShowTillTimestamp) {
            log.i("skip promo - was quarantined, dontShowTillTimestamp=$dontShowTillTimestamp")
            return false
        }
        return true
    }

    override fun setVisible(visible: Boolean) {
        // Only a show writes to the repository; hiding the plate goes straight to the base class.
        if (visible) {
            repository.clear()
            repository.saveDismissTime(timeProvider.currentTimeMillis)
        }
        super.setVisible(visible)
    }

    override suspend fun awaitPlateClose() {
        log.i("take to quarantine on close click")
        quarantine()
    }

    override suspend fun prepareEnable() {
        super.prepareEnable()
        log.i("take to quarantine on enable click")
        quarantine()
    }
}
