/*
 * Wraps a request identifier string in its own type with value equality.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged

data class RequestId(val value: String)
