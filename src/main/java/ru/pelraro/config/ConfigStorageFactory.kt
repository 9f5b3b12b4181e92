/*
 * Declares how the config module gets its local, etalon and network configuration storages. Only
 * the network storage takes input, bundled in NetworkStorageParams.
 */
package ru.pelraro.config

import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.storage.ConfigurationStorage
import ru.pelraro.config.storage.LocalConfigurationStorage

interface ConfigStorageFactory {
    fun createLocalStorage(): LocalConfigurationStorage
    fun createEtalonStorage(): ConfigurationStorage
    fun createNetworkStorage(params: NetworkStorageParams): ConfigurationStorage

    /**
     * Carries a checker per configuration type, segment names, and the current Omicron version,
     * hash and segment, each of which may be null.
     */
    data class NetworkStorageParams(
        val configOutdatingCheckers: Map<ConfigurationType, ConfigurationOutdatingChecker>,
        val segments: List<String>,
        val behaviorName: String,
        val currentOmicronConfigVersion: String?,
        val currentOmicronConfigHash: String?,
        val currentOmicronSegment: String?,
        val isNeedToRemoveSensitivePostParams: Boolean
    )
}
