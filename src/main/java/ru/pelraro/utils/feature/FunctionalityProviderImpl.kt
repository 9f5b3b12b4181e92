/*
 * Stores instances in an insertion-ordered map keyed by class; registering a class again replaces
 * its earlier instance.
 */
package ru.pelraro.utils.feature

class FunctionalityProviderImpl : FunctionalityProvider {

    private val instances = LinkedHashMap<Class<*>, Any>()

    override fun <T : Any> provideOptional(clazz: Class<T>): T? {
        // The cast matches because register only stores an instance under its own Class<T> key.
        @Suppress("UNCHECKED_CAST")
        return instances[clazz] as T?
    }

    override fun <T : Any> register(clazz: Class<T>, instance: T) {
        instances[clazz] = instance
    }
}
