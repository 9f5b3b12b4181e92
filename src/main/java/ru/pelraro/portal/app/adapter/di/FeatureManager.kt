/*
 * Keeps one Feature per class key in a concurrent map and acts as both registrar and provider for
 * those entries.
 */
package ru.pelraro.portal.app.adapter.di

import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.portal.app.adapter.Feature

class FeatureManager : FeatureRegistrar, FeatureProvider {

    private val features: ConcurrentHashMap<Class<*>, Any> = ConcurrentHashMap()

    override fun getFeature(clazz: Class<*>): Feature? {
        // Returns null for an unregistered class.
        return features[clazz] as? Feature
    }

    override fun registerFeature(clazz: Class<*>, instance: Feature) {
        // Registering a class again replaces the earlier instance.
        features[clazz] = instance
    }

}
