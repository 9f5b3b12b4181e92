/*
 * Builds the mail list prefetcher delay config: the default delay becomes a Long, and per-folder
 * delays are parsed from an untyped map.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Log

internal class DTOPrefetcherDelayMapper : DTOMapper<DTOConfiguration.Config, Configuration.PrefetcherDelayConfig> {

    /**
     * Each key and value is read through toString and parsed as a Long, so "12" to "500" becomes
     * 12 to 500. A delay of "0" or less is warned about and dropped, and a non-numeric key or
     * value is logged and dropped. If two keys parse to the same ID, such as "5" and "05", toMap
     * keeps the later one.
     */
    private fun mapCustomFolders(from: DTOConfiguration.Config.MailsListPrefetcherDelay): Map<Long, Long> =
        (from.customFolders as Map<*, *>).entries
            .mapNotNull { (folder, delay) ->
                try {
                    val longDelay = delay.toString().toLong()
                    if (longDelay <= 0) {
                        LOG.w("Delay must be positive value!")
                        return@mapNotNull null
                    }
                    folder.toString().toLong() to longDelay
                } catch (e: NumberFormatException) {
                    LOG.e("Invalid long value", e)
                    return@mapNotNull null
                }
            }
            .toMap()

    override fun mapEntity(from: DTOConfiguration.Config): Configuration.PrefetcherDelayConfig =
        Configuration.PrefetcherDelayConfig(
            defaultDelayInMs = from.mailsListPrefetcherDelay.defaultDelay.toLong(),
            customFolderDelays = mapCustomFolders(from.mailsListPrefetcherDelay)
        )

    private companion object {
        private val LOG = Log.getLog("DTOPrefetcherDelayMapper")
    }
}
