/*
 * Interface that hands out one MailCache through getCache.
 */
package ru.pelraro.search.metasearch.data.provider

import ru.pelraro.search.metasearch.data.cache.MailCache

interface SearchCacheProvider {
    fun getCache(): MailCache
}
