/*
 * Hands out the grouping strategy for the configured type, reusing the last instance while the
 * type is unchanged and building a new one otherwise.
 */
package ru.pelraro.logic.folders.grouping

import ru.pelraro.config.GroupingOthersConfig
import ru.pelraro.config.GroupingTypeConfig
import ru.pelraro.utils.TimeProvider

class GroupingStrategyFactory {

    /**
     * Keyed on the type alone, so a repeat call returns the earlier strategy with the othersConfig
     * and timeProvider it was built with; starting at NONE, an initial NONE request returns the
     * primed EmptyGroupingStrategy.
     */
    private var lastConfig: GroupingTypeConfig = GroupingTypeConfig.NONE
    private var cachedGroupingStrategy: GroupingStrategy = EmptyGroupingStrategy()

    fun getStrategy(
        groupingTypeConfig: GroupingTypeConfig,
        othersConfig: GroupingOthersConfig,
        timeProvider: TimeProvider
    ): GroupingStrategy {
        if (lastConfig == groupingTypeConfig) {
            return cachedGroupingStrategy
        }
        lastConfig = groupingTypeConfig
        return when (groupingTypeConfig) {
            GroupingTypeConfig.NONE -> EmptyGroupingStrategy()
            GroupingTypeConfig.WEEKS -> WeekDateGroupingStrategy(othersConfig, timeProvider)
            GroupingTypeConfig.MONTHS -> MonthDateGroupingStrategy(othersConfig, timeProvider)
        }.also { cachedGroupingStrategy = it }
    }
}
