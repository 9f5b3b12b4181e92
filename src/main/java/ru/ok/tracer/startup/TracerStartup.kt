/*
 * Resolves initializer classes from the provider's meta-data, or from a fixed default list when
 * the meta-data yields none. It creates each class through its no-argument constructor after its
 * dependencies and caches the result per class. init and initializeComponent both lock the results
 * map, so the map and the in-progress set are touched only under that lock. A component reached
 * twice returns its cached result.
 */
package ru.ok.tracer.startup

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import ru.ok.tracer.TracerInitializer
import ru.ok.tracer.profiler.sampling.SamplingProfilerInitializer
import ru.ok.tracer.utils.Logger
import ru.ok.tracer.utils.LoggerInitializer

/**
 * Runs the tracer's initializers, each after its dependencies and each once per process.
 * The initializers are the meta-data entries of [InitializationProvider] whose value is
 * [META_DATA_VALUE]; without such entries the tracer's own initializers run.
 */
object TracerStartup {

    const val META_DATA_VALUE = "ru.ok.tracer.startup"

    /**
     * Results by initializer class; a null result is cached too.
     */
    private val initialized = HashMap<Class<*>, Any?>()
    /**
     * Classes whose creation is under way; meeting one of them again means a dependency cycle.
     */
    private val initializing = HashSet<Class<*>>()

    @JvmStatic
    fun init(context: Context) {
        val appContext = context.applicationContext ?: context
        // A missing provider, missing meta-data or no matching entry all lead to the defaults.
        val components = discover(appContext).ifEmpty { DEFAULT_INITIALIZERS }
        synchronized(initialized) {
            components.forEach { initialize(appContext, it) }
        }
    }

    /**
     * Returns the result of the initializer, creating its dependencies first.
     */
    @JvmStatic
    fun <T> initializeComponent(context: Context, component: Class<out Initializer<T>>): T {
        synchronized(initialized) {
            @Suppress("UNCHECKED_CAST")
            return initialize(context.applicationContext ?: context, component) as T
        }
    }

    private fun initialize(context: Context, component: Class<*>): Any? {
        // containsKey, not a null check, so initializers that return null are not run again.
        if (initialized.containsKey(component)) {
            return initialized[component]
        }
        // check throws IllegalStateException; for example, A depends on B and B depends on A.
        check(initializing.add(component)) { "Cycle in tracer initializers at ${component.name}" }
        try {
            val initializer = component.getDeclaredConstructor().let {
                // Lets initializers have a non-public constructor.
                it.isAccessible = true
                it.newInstance()
            } as Initializer<*>
            initializer.dependencies().forEach { dependency ->
                if (!initialized.containsKey(dependency)) {
                    initialize(context, dependency)
                }
            }
            // The result is stored only after create returns, so an initializer that throws stays
            // uncached and a later call tries it again.
            val result = initializer.create(context)
            initialized[component] = result
            return result
        } finally {
            // Runs on failure too, so an initializer that threw is not reported as a cycle next
            // time.
            initializing.remove(component)
        }
    }

    private fun discover(context: Context): List<Class<*>> {
        val metaData = try {
            context.packageManager
                .getProviderInfo(ComponentName(context, InitializationProvider::class.java), PackageManager.GET_META_DATA)
                .metaData
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: return emptyList()
        return metaData.keySet()
            .filter { metaData.getString(it) == META_DATA_VALUE }
            .mapNotNull { name ->
                try {
                    // Classes that do not implement Initializer are dropped without a log, while
                    // missing classes are logged and skipped.
                    Class.forName(name).takeIf { Initializer::class.java.isAssignableFrom(it) }
                } catch (e: ClassNotFoundException) {
                    Logger.logWarning("Tracer initializer not found: $name")
                    null
                }
            }
    }

    private val DEFAULT_INITIALIZERS: List<Class<*>> = listOf(
        LoggerInitializer::class.java,
        TracerInitializer::class.java,
        SamplingProfilerInitializer::class.java,
    )
}
