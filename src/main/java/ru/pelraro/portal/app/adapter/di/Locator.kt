package ru.pelraro.portal.app.adapter.di

class Locator {

    private val services: MutableMap<Class<*>, Any> = mutableMapOf()

    /**
     * An unregistered class throws IllegalStateException instead of returning null. Registering a
     * class again replaces its instance.
     */
    fun getService(clazz: Class<*>): Any {
        return services[clazz]
                ?: throw IllegalStateException("Locatable object for ${clazz.canonicalName} is not registered")
    }

    fun registerService(clazz: Class<*>, instance: Any) {
        services[clazz] = instance
    }

    /** Typed form of registerService. */
    fun <T : Any> register(clazz: Class<T>, instance: T) {
        registerService(clazz, instance)
    }

    /** Typed form of getService; throws like it for an unregistered class. */
    fun <T : Any> locate(clazz: Class<T>): T = clazz.cast(getService(clazz))!!
}
