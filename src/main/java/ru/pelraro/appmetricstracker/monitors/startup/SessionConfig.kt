/*
 * Holds a background duration in seconds and is created only through its nested Builder.
 */
package ru.pelraro.appmetricstracker.monitors.startup

class SessionConfig private constructor(private val backgroundDurationSec: Int) {

    class Builder {

        /**
         * Defaults to 5 * 60 = 300 seconds.
         */
        private var backgroundDurationSec: Int = 5 * 60

        fun build(): SessionConfig {
            return SessionConfig(backgroundDurationSec)
        }

    }

    companion object

}
