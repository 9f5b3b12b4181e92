/*
 * Marks section dividers in a mail list that is expected newest first. It walks the items and a
 * descending array of time thresholds together, writing a DateGroupingInfo into the item that
 * opens each section. Subclasses build the thresholds from today and call groupItems. A repeating
 * last threshold steps back one month at a time, and an optional OTHERS cap stops grouping after
 * too many dividers.
 */
package ru.pelraro.logic.folders.grouping

import java.util.Calendar
import java.util.Date
import ru.pelraro.config.GroupingOthersConfig
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.DateGroupingInfo
import ru.pelraro.logic.content.DateGroupingType
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MonthRepresentation
import ru.pelraro.utils.TimeProvider
import ru.pelraro.utils.clearTime

abstract class DateGroupingStrategy(
    val othersConfig: GroupingOthersConfig,
    private val timeProvider: TimeProvider
) : GroupingStrategy {
    /**
     * Shared by the two month helpers; each sets its time before reading it.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Rebuilt from timeProvider on every read and passed through clearTime, so the day never goes
     * stale.
     */
    protected val today: Calendar
        get() {
            return Calendar.getInstance().apply {
                time = Date(timeProvider.currentTimeMillis)
                clearTime()
            }
        }

    protected fun groupItems(
        groupingInfosArray: Array<GroupingLogicData>,
        mailListItems: List<MailListItem<*>>,
        othersConfig: GroupingOthersConfig
    ) {
        var indexInfosArray = 0
        var itemsIndex = 0
        var groupingInfosData = groupingInfosArray[indexInfosArray]
        var previousGroupingInfo: DateGroupingInfo? = null
        // Threshold whose first match is already handled; for non-last thresholds only that first
        // item gets a divider, and later matches just advance.
        var previousProcessedGroupingInfosDataIndex = -1
        var othersGroupingInfoCount = 0
        var latestDivWithOthersIndex = -1
        val othersEnabled = isOthersGroupingEnabled(othersConfig)

        while (itemsIndex < mailListItems.size) {
            val mailListItem = mailListItems[itemsIndex]
            val itemTime = mailListItem.getItemTime()
            // Strict: an item exactly at a threshold drops to the next, older group, e.g. with
            // today's threshold T an item at T becomes YESTERDAY, not TODAY.
            if (itemTime > groupingInfosData.timeForCheck) {
                if (previousProcessedGroupingInfosDataIndex != indexInfosArray ||
                    indexInfosArray == groupingInfosArray.lastIndex
                ) {
                    // should provide month representation (january 2020)
                    val monthRepresentation =
                        takeIf { groupingInfosData.dateGroupingType == DateGroupingType.MONTH }?.let {
                            getMonthRepresentation(itemTime)
                        }

                    val currentGroupingInfo = DateGroupingInfo(
                        groupingInfosData.dateGroupingType,
                        monthRepresentation,
                    )

                    // Only a grouping info unequal to the previous one gets a divider; on the
                    // repeating MONTH entry this is what splits items by month.
                    if (previousGroupingInfo != currentGroupingInfo) {
                        // Dividers are counted only for items below maxMaillistItems; dividers
                        // after that are placed uncounted.
                        if (othersEnabled && itemsIndex < othersConfig.maxMaillistItems) {
                            othersGroupingInfoCount++
                            if (othersGroupingInfoCount > othersConfig.maxDividers) {
                                // One divider too many: the newest divider (or this item, if there
                                // is none yet) becomes OTHERS and grouping stops, so later items
                                // stay under it.
                                mailListItems[latestDivWithOthersIndex.takeIf { it >= 0 } ?: itemsIndex].groupingInfo =
                                    DateGroupingInfo(DateGroupingType.OTHERS, null)
                                break
                            }
                        }

                        mailListItem.groupingInfo = currentGroupingInfo
                        latestDivWithOthersIndex = itemsIndex
                        previousGroupingInfo = currentGroupingInfo
                    }

                    if (indexInfosArray == groupingInfosArray.lastIndex) {
                        if (groupingInfosData.isRepeat) {
                            // Zero means not yet anchored; anchoring at the month before this item
                            // lets the rest of this month and the prior one pass, while the
                            // per-item month label still splits them.
                            if (groupingInfosData.timeForCheck == 0L) {
                                // We replace groupingInfosData with new one
                                // starting at the previous month of this item
                                previousProcessedGroupingInfosDataIndex = indexInfosArray
                                groupingInfosData =
                                    groupingInfosData.copy(
                                        timeForCheck = getPreviousMonthStart(itemTime)
                                    )
                            } else {
                                previousProcessedGroupingInfosDataIndex = indexInfosArray
                            }
                        } else {
                            // A non-repeating last group needs only its first divider; remaining
                            // items fall under it.
                            break
                        }
                    } else {
                        previousProcessedGroupingInfosDataIndex = indexInfosArray
                    }
                }
                itemsIndex++
            } else {
                // Not newer than the threshold, so this item is re-checked without advancing: a
                // repeating entry slides back one month, else the next threshold is taken, and
                // grouping ends when none remain.
                if (groupingInfosData.isRepeat) {
                    previousProcessedGroupingInfosDataIndex = -1
                    groupingInfosData = groupingInfosData.copy(
                        timeForCheck = getPreviousMonthStart(groupingInfosData.timeForCheck)
                    )
                } else {
                    indexInfosArray++
                    if (indexInfosArray < groupingInfosArray.size) {
                        groupingInfosData = groupingInfosArray[indexInfosArray]
                    } else {
                        break
                    }
                }
            }
        }
    }

    /**
     * -1 for either limit turns OTHERS off even when enabled is set.
     */
    private fun isOthersGroupingEnabled(othersConfig: GroupingOthersConfig) =
        othersConfig.enabled && othersConfig.maxMaillistItems != -1 && othersConfig.maxDividers != -1

    /**
     * For a time on 15 March this goes to 1 March, is cleared, then moves to 1 February.
     */
    private fun getPreviousMonthStart(timeForCheck: Long): Long {
        calendar.timeInMillis = timeForCheck
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.clearTime()
        calendar.add(Calendar.MONTH, -1)
        return calendar.timeInMillis
    }

    private fun getMonthRepresentation(itemTime: Long): MonthRepresentation {
        calendar.time = Date(itemTime)
        return MonthRepresentation(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR))
    }

    data class GroupingLogicData(
        val isRepeat: Boolean,
        val timeForCheck: Long,
        val dateGroupingType: DateGroupingType
    )
}

/**
 * MetaThread dates are scaled by 1000 to sit on the millisecond scale of the thresholds; items
 * without a usable time get 0, which passes no positive threshold.
 */
private fun MailListItem<*>.getItemTime(): Long = when (this) {
    is MailItem -> this.date?.time ?: 0
    is MetaThread -> this.date * 1000
    is MailThread -> this.deliveryDate
    else -> 0
}
