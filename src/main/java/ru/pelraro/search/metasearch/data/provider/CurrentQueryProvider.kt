/*
 * Holds the current query, null until set; only this module can set it.
 */
package ru.pelraro.search.metasearch.data.provider

class CurrentQueryProvider {
    var query: String? = null
        internal set
}
