/*
 * Declares lookup of a Feature by its class key, and the result may be null.
 */
package ru.pelraro.portal.app.adapter.di

import ru.pelraro.portal.app.adapter.Feature

interface FeatureProvider {

    fun getFeature(clazz: Class<*>): Feature?

}
