/*
 * Picks WorkManager's network constraint from configuration. The skip flag lets workers run
 * without a connection; otherwise a connected network is required.
 */
package ru.pelraro.util.work

import androidx.work.NetworkType
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.log.Log
import ru.pelraro.utils.work.NetworkRequirementManager

class ConfigurationNetworkRequirementManager(private val configurationRepository: ConfigurationRepository) : NetworkRequirementManager {
    override fun getNetworkType(): NetworkType {
        // The configuration is read on every call, so a changed flag affects the next call.
        return if (configurationRepository.configuration.skipWorkerConnectionCheck) {
            log.d("Skip worker connection check")
            NetworkType.NOT_REQUIRED
        } else {
            NetworkType.CONNECTED
        }
    }

    private companion object {
        private val log = Log.getLog("ConfigurationNetworkRequirementManager")
    }
}
