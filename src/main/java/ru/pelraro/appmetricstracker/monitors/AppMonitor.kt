package ru.pelraro.appmetricstracker.monitors

interface AppMonitor {
    /**
     * No-op by default, so monitors with nothing to apply need not override it.
     */
    fun applyDefaults(){}

    /**
     * Stops what the monitor watches; a monitor that holds nothing does nothing.
     */
    fun stop() {}
}
