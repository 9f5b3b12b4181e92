/*
 * Returns the BuildConfig.CHECK_UPDATES flag, so the answer is fixed at build time.
 */
package ru.pelraro.analytics

import ru.pelraro.mailapp.BuildConfig

class StatisticEnabledResolverImpl : StatisticEnabledResolver {

    override fun isStatisticEnabled(): Boolean {
        return BuildConfig.CHECK_UPDATES
    }
}
