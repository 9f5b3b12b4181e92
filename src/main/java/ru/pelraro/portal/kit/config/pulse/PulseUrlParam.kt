/*
 * Holds one URL parameter as three strings: key, value and type.
 */
package ru.pelraro.portal.kit.config.pulse

data class PulseUrlParam(
    val key: String,
    val value: String,
    val type: String
)
