package ru.pelraro.search.offline.configurator

/**
 * Run once the offline search index is set up.
 */
interface InitializationListener {
    fun onInit()
}
