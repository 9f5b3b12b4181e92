package ru.ok.tracer

import android.app.Application
import android.content.Context
import ru.ok.tracer.session.SessionStateStorage
import java.util.concurrent.ConcurrentHashMap

/**
 * Entry point of the tracer: holds the configurations the application supplies, indexed by
 * feature, and the custom keys attached to every report.
 */
object Tracer {

    @Volatile
    var configurations: Map<TracerFeature, TracerConfiguration> = emptyMap()
        private set

    @Volatile
    internal var appContext: Context? = null
        private set

    internal val sessionStateStorage = SessionStateStorage()

    private val keys = ConcurrentHashMap<String, String>()

    @Volatile
    private var initialized = false

    /**
     * Reads the configurations from an application that implements [HasTracerConfiguration]; a
     * later configuration of the same feature replaces an earlier one. Only the first call has
     * an effect.
     */
    @Synchronized
    fun initialize(context: Context) {
        if (initialized) {
            return
        }
        val app = context.applicationContext ?: context
        appContext = app
        val list = (app as? HasTracerConfiguration)?.tracerConfiguration.orEmpty()
        configurations = list.associateBy { it.feature }
        (app as? Application)?.registerActivityLifecycleCallbacks(TracerActivityLifecycleCallbacks(sessionStateStorage))
        initialized = true
    }

    val isInitialized: Boolean
        get() = initialized

    /**
     * Attaches a custom key to later reports; the same key again replaces the value.
     */
    fun setKey(key: String, value: String) {
        keys[key] = value
    }

    fun getKeys(): Map<String, String> = HashMap(keys)
}
