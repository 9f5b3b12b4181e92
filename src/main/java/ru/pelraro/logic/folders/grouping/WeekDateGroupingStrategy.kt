/*
 * Groups mail items into today, yesterday, the last seven days and one section for everything
 * older, by handing groupItems four descending thresholds. Items are changed in place and the same
 * list is returned.
 */
package ru.pelraro.logic.folders.grouping

import ru.pelraro.config.GroupingOthersConfig
import ru.pelraro.logic.content.DateGroupingType
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.utils.TimeProvider

class WeekDateGroupingStrategy(
    othersConfig: GroupingOthersConfig,
    timeProvider: TimeProvider,
) : DateGroupingStrategy(othersConfig, timeProvider) {

    override fun group(items: List<MailListItem<*>>): List<MailListItem<*>> {
        // An empty list is returned before any thresholds are built or the clock is read.
        if (items.isEmpty()) {
            return items
        }

        val today = today.time.time
        // OLDER_THAN_WEEK does not repeat, so groupItems sets its single divider on the first
        // older item and stops; items with time 0 never exceed its 0 threshold and get no divider.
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
                isRepeat = false,
                timeForCheck = 0L,
                dateGroupingType = DateGroupingType.OLDER_THAN_WEEK
            ),
        )

        groupItems(groupingsInfos, items, othersConfig)
        return items
    }
}
