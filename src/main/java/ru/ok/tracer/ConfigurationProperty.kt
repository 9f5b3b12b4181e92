/*
 * Read-only delegate that asks the provider on every access and falls back to the default when
 * there is no provider or get() throws an Exception.
 */
package ru.ok.tracer

import javax.inject.Provider
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class ConfigurationProperty<T>(
    private val provider: Provider<T>?,
    private val defaultValue: T?
) : ReadOnlyProperty<TracerConfiguration, T?> {
    override fun getValue(thisRef: TracerConfiguration, property: KProperty<*>): T? {
        val provider = provider ?: return defaultValue
        return try {
            provider.get()
        } catch (e: Exception) {
            defaultValue
        }
    }
}
