/*
 * Holds the switches AsserterFactory reads to choose which asserters to combine. Every flag
 * defaults to false, so a default instance yields only the log asserter.
 */
package ru.pelraro.asserter.core

data class AsserterConfiguration(val isAppCenterEnabled: Boolean = false,
                                 val isAppCenterCrashesEnabled: Boolean = false,
                                 val isCrashlyticsEnabled: Boolean = false,
                                 val okTracerConfigEnabled: Boolean = false,
                                 val asserterEnabled: Boolean = false) {

    /**
     * Only the asserter and Crashlytics flags have setters, so a built configuration always has
     * App Center, App Center crashes and Tracer off.
     */
    class Builder {
        private var appCenterEnabled: Boolean = false
        private var appCenterCrashesEnabled: Boolean = false
        private var crashlyticsEnabled: Boolean = false
        private var okTracerConfigEnabled: Boolean = false
        private var asserterEnabled: Boolean = false

        fun build() = AsserterConfiguration(appCenterEnabled, appCenterCrashesEnabled, crashlyticsEnabled, okTracerConfigEnabled, asserterEnabled)

        fun setAsserterEnabled(enabled: Boolean): Builder {
            this.asserterEnabled = enabled
            return this
        }

        fun setCrashlyticsEnabled(enabled: Boolean): Builder {
            this.crashlyticsEnabled = enabled
            return this
        }
    }
}
