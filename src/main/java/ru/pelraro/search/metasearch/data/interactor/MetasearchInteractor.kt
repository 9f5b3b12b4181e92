package ru.pelraro.search.metasearch.data.interactor

import ru.pelraro.search.metasearch.Metasearch

/**
 * Actions the host app runs on the built search module.
 */
class MetasearchInteractor {

    /**
     * Results cached for the previous account must not show for the new one.
     */
    fun onAccountChanged() {
        Metasearch.getAppModule().clearFragmentCaches()
    }
}
