/*
 * Declares registration of a Feature instance under a class key.
 */
package ru.pelraro.portal.app.adapter.di

import ru.pelraro.portal.app.adapter.Feature

interface FeatureRegistrar {

    fun registerFeature(clazz: Class<*>, instance: Feature)

}
