/*
 * Holds the host-supplied init executor and view-holder provider; setup must run before
 * SearchAppAdapter.register reads the executor, or the lateinit access throws.
 */
package ru.pelraro.search

import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider

object SearchDependencies {

    lateinit var initializationExecutor: SearchInitializationExecutor

    lateinit var viewHolderFactoryProvider: MailViewHolderFactoryProvider

    fun setup(
            searchInitializationExecutor: SearchInitializationExecutor,
            searchViewHolderFactoryProvider: MailViewHolderFactoryProvider
    ) {
        initializationExecutor = searchInitializationExecutor
        viewHolderFactoryProvider = searchViewHolderFactoryProvider
    }
}
