/*
 * Declares lookup of the Locator that belongs to an app id.
 */
package ru.pelraro.portal.app.adapter.di

interface LocatorRepository {

    fun getLocator(appId: String): Locator

}
