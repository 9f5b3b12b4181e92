/*
 * Reports whether a configuration is outdated; ConfigurationOutdatedChecker always answers true.
 */
package ru.pelraro.config

interface ConfigurationOutdatingChecker {
    fun isOutdated(): Boolean

    class ConfigurationOutdatedChecker : ConfigurationOutdatingChecker {
        override fun isOutdated(): Boolean = true
    }
}
