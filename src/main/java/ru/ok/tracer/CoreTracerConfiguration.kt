/*
 * Configuration for the core feature. The hosts and the app key are re-read from their providers
 * on each access, with built-in defaults, while debugUpload is fixed at build time. getInstance
 * returns the configuration registered under FEATURE_CORE or else a default-built one.
 */
package ru.ok.tracer

import javax.inject.Provider

/**
 * @property [host] домен для отправки сэмплов
 *
 * @property [statHost] домен для отправки статистики
 *
 * @property [customAppKey] ключ приложения
 */
internal class CoreTracerConfiguration private constructor(builder: Builder) : TracerConfiguration {

    val host by ConfigurationProperty(builder.hostProvider, DEFAULT_HOST)
    val statHost by ConfigurationProperty(builder.statHostProvider, DEFAULT_STAT_HOST)
    val customAppKey by ConfigurationProperty(builder.customAppKeyProvider, null)

    /**
     * Left unset in the builder, this means false.
     */
    val debugUpload = builder.debugUpload ?: false
    override val feature: TracerFeature
        get() = FEATURE_CORE

    internal class Builder {
        internal var debugUpload: Boolean? = null
            private set
        internal var hostProvider: Provider<String>? = null
            private set
        internal var statHostProvider: Provider<String>? = null
            private set
        internal var customAppKeyProvider: Provider<String>? = null
            private set

        fun setDebugUpload(debugUpload: Boolean) = apply { this.debugUpload = debugUpload }

        fun build() = CoreTracerConfiguration(this)
    }

    companion object {
        fun getInstance(): CoreTracerConfiguration {
            // A missing or differently typed entry yields a new default instance on every call,
            // not a cached one.
            return Tracer.configurations[FEATURE_CORE] as? CoreTracerConfiguration ?: Builder().build()
        }

        private const val DEFAULT_HOST = "https://api-hprof.tracer.example"
        /**
         * Both defaults point at the same host.
         */
        private const val DEFAULT_STAT_HOST = "https://api-hprof.tracer.example"
    }
}
