package ru.pelraro.search.metasearch.di

import ru.pelraro.search.metasearch.Metasearch

/**
 * Access point of the search screens to the module built by Metasearch.Builder.
 */
internal object MetasearchDi {
    val appModule: AppModule
        get() = Metasearch.getAppModule()
}
