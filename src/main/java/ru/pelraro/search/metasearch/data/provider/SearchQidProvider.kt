/*
 * Interface that takes a qid value, possibly null, through setQid.
 */
package ru.pelraro.search.metasearch.data.provider

interface SearchQidProvider {
    fun setQid(qid: String?)
}
