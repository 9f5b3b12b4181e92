/*
 * Keeps one instance per Class key in a map; putting a key again replaces its earlier instance.
 */
package ru.pelraro.march.internal.storage

internal class Dependencies {

    private val registry: MutableMap<Class<*>, Any> = HashMap()

    fun getDependency(clazz: Class<*>) : Any? {
        return registry[clazz]
    }

    fun putDependency(clazz: Class<*>, impl: Any?) {
        registry[clazz] = impl!!
    }

}
