package ru.pelraro.search.metasearch.data.model

/**
 * A page of results: how many to skip and how many to take.
 */
data class PagingData(val offset: Int, val limit: Int)
