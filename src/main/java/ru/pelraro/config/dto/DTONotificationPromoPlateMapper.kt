/*
 * Builds the show rule that decides whether the mute-notification promo plate is shown. Three
 * rules are combined with CompositeShowRuleAnd. Two impression CounterRules share one persistent
 * PeriodStorage and one in-memory PeriodStorage, both obtained with the plate id string
 * "mute_notification_plate_id". A PlateExecutedRule for the same id is placed between them. New
 * storages and rules are fetched and built on each mapEntity call.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.StorageProvider
import ru.pelraro.logic.plates.CompositeShowRuleAnd
import ru.pelraro.logic.plates.CounterRule
import ru.pelraro.logic.plates.Period
import ru.pelraro.logic.plates.PeriodStorage
import ru.pelraro.logic.plates.PlateExecutedRule
import ru.pelraro.logic.plates.ShowRule
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.TimeProvider

internal class DTONotificationPromoPlateMapper(
    private val storageProvider: StorageProvider,
    private val time: TimeProvider
) : DTOMapper<DTOConfiguration.Config.NotificationFilterPromo, ShowRule> {

    override fun mapEntity(from: DTOConfiguration.Config.NotificationFilterPromo): ShowRule {
        val rules = mutableListOf<ShowRule>()
        val persistentStorage: PeriodStorage = storageProvider.getPersistentStorage(
            "mute_notification_plate_id",
            ""
        )
        val inMemoryStorage: PeriodStorage = storageProvider.getInMemoryStorage(
            "mute_notification_plate_id",
            ""
        )
        // periodInDays sets the length of the first counter's DatePeriod. The period's other bound
        // is fixed at 0 days.
        val firstIntervalInDays = from.periodInDays.toInt()
        val firstIntervalMaxImpressions = 1
        val secondIntervalInDays = 0
        rules.add(
            CounterRule(
                0,
                0,
                EventsAcceptor.Event.IMPRESSION,
                Period.DatePeriod(persistentStorage, secondIntervalInDays, firstIntervalInDays, time),
                time,
                inMemoryStorage
            )
        )
        rules.add(PlateExecutedRule("mute_notification_plate_id"))
        // The second counter runs over an EverPeriod on the same persistent storage. Its limit
        // argument is maxImpressions minus the one impression set aside for the first interval.
        // For example, maxImpressions 5 gives 4, and maxImpressions 0 gives -1.
        rules.add(
            CounterRule(
                0,
                from.maxImpressions.toInt() - firstIntervalMaxImpressions,
                EventsAcceptor.Event.IMPRESSION,
                Period.EverPeriod(persistentStorage),
                time,
                inMemoryStorage
            )
        )

        // The rules are passed in the order they were added.
        return CompositeShowRuleAnd(*rules.toTypedArray())
    }
}
