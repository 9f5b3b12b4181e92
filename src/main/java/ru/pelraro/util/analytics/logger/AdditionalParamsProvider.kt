/*
 * Holds extra string parameters in a concurrent map; puts overwrite existing keys, and
 * copyParamsInto merges everything into a caller's map, replacing entries with equal keys.
 */
package ru.pelraro.util.analytics.logger

import java.util.concurrent.ConcurrentHashMap

open class AdditionalParamsProvider {
    private val params = ConcurrentHashMap<String, String>()
    fun copyParamsInto(externalParams: MutableMap<String, String>) {
        externalParams.putAll(params)
    }

    fun putParameter(key: String, value: String) {
        params[key] = value
    }

    fun putParameters(newParams: Map<String, String>) {
        params.putAll(newParams)
    }
}
