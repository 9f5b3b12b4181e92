package ru.pelraro.appmetricstracker.monitors

interface AppMonitor {
    /**
     * No-op by default, so monitors with nothing to apply need not override it.
     */
    fun applyDefaults(){}
}
