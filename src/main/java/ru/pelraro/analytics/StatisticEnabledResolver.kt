/*
 * Declares a single check of whether statistics collection is enabled.
 */
package ru.pelraro.analytics

interface StatisticEnabledResolver {

    fun isStatisticEnabled(): Boolean
}
