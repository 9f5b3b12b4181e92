/*
 * Names the origin of startup data, with a string name per constant.
 */
package ru.pelraro.appmetricstracker.monitors.startup

import kotlinx.serialization.Serializable

@Serializable
enum class StartupDataSource(val sourceName: String) {

    CACHE("cache"),

    NETWORK("network")

}
