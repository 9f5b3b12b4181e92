/*
 * Grouping switch plus two item limits, each defaulting to -1 when omitted.
 */
package ru.pelraro.config

data class GroupingOthersConfig(val enabled: Boolean,
                                val maxMaillistItems: Int = -1,
                                val maxDividers: Int = -1)
