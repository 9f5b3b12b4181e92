/*
 * Keeps one Locator per app id and creates and stores it on the first request. One shared
 * repository is reached through the companion's lazy holder.
 */
package ru.pelraro.portal.app.adapter.di

class LocatorRepositoryImpl : LocatorRepository {

    companion object {

        private val instance: LocatorRepository by lazy { HOLDER.repository }

        fun getRepository(): LocatorRepository = instance

    }

    private object HOLDER {

        val repository = LocatorRepositoryImpl()

    }

    private val locators = mutableMapOf<String, Locator>()

    override fun getLocator(appId: String): Locator {
        // A repeated id returns the stored locator, so all callers with that id share it.
        return locators[appId] ?: createLocator(appId)
    }

    private fun createLocator(appId: String): Locator {
        val locator = Locator()
        locators[appId] = locator
        return locator
    }

}
