package ru.pelraro.appmetricstracker.monitors.buildsize

/**
 * Reads how many bytes the installed app takes.
 */
interface AppSizeInfoProvider {
    fun getAppSize(): Long
}
