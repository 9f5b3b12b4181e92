/*
 * Groups mail items into today, yesterday, the last seven days and then one section per calendar
 * month, by handing groupItems four descending thresholds. Items are changed in place and the same
 * list is returned.
 */
package ru.pelraro.logic.folders.grouping

import ru.pelraro.config.GroupingOthersConfig
import ru.pelraro.logic.content.DateGroupingType
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.utils.TimeProvider

class MonthDateGroupingStrategy(
    othersConfig: GroupingOthersConfig,
    timeProvider: TimeProvider,
) : DateGroupingStrategy(othersConfig, timeProvider) {

    override fun group(items: List<MailListItem<*>>): List<MailListItem<*>> {
        if (items.isEmpty()) {
            return items
        }
        // Example: with today at T, YESTERDAY covers items in (T-86400000, T] and WEEK those in
        // (T-604800000, T-86400000].
        val today = today.time.time
        // Thresholds must run newest to oldest. The MONTH entry repeats with threshold 0, which
        // groupItems replaces with the start of the month before the first item reaching it, then
        // steps back monthly.
        val groupingsInfos = arrayOf(
            GroupingLogicData(
                isRepeat = false,
                timeForCheck = today,
                dateGroupingType = DateGroupingType.TODAY
            ),
            GroupingLogicData(
                isRepeat = false,
                // one day in millis
                timeForCheck = today - 86400000L,
                dateGroupingType = DateGroupingType.YESTERDAY
            ),
            GroupingLogicData(
                isRepeat = false,
                // seven days in millis
                timeForCheck = today - 604800000L,
                dateGroupingType = DateGroupingType.WEEK
            ),
            GroupingLogicData(
                isRepeat = true,
                timeForCheck = 0L,
                dateGroupingType = DateGroupingType.MONTH
            ),
        )

        groupItems(groupingsInfos, items, othersConfig)
        return items
    }
}
