/*
 * Models the ways a tracked request can fail as a closed set of serializable variants: app,
 * timeout, network and parsing errors. Each variant fixes its own type string under the error_type
 * key, and only App and Parse carry a reason.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class RequestError {
    abstract val type: String

    @Serializable
    class App(val reason: String) : RequestError() {
        @SerialName("error_type")
        override val type: String = "app"
    }

    @Serializable
    class Timeout : RequestError() {
        @SerialName("error_type")
        override val type: String = "timeout"
    }

    @Serializable
    class Network : RequestError() {
        @SerialName("error_type")
        override val type: String = "network"
    }

    @Serializable
    class Parse(val reason: Reason) :
        RequestError() {

        @SerialName("error_type")
        override val type: String = "parsing"

        /**
         * Names which side, request or response, a parsing error belongs to.
         */
        @Serializable
        enum class Reason(val code: String) {
            REQUEST("request"),
            RESPONSE("response"),
        }
    }
}
