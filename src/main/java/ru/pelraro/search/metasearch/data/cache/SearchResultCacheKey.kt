/*
 * Key that identifies a search result by its type, query and spellchecker flag, with equality and
 * hashing over all three.
 */
package ru.pelraro.search.metasearch.data.cache

import ru.pelraro.search.metasearch.data.model.SearchResultType

@Suppress("EqualsOrHashCode")
class SearchResultCacheKey(
    val type: SearchResultType,
    val query: String?,
    val isWithSpellchecker: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // An is-check, unlike a class comparison, lets a subclass instance equal a plain key.
        if (other !is SearchResultCacheKey) {
            return false
        }

        if (type != other.type) {
            return false
        }

        // Two null queries count as equal.
        if (query != other.query) {
            return false
        }

        if (isWithSpellchecker != other.isWithSpellchecker) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (query?.hashCode() ?: 0)
        // For example, type hash t, a null query and the flag set give 31 * (31 * t + 0) + 1 =
        // 961t + 1.
        result = 31 * result + (if (isWithSpellchecker) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SearchResultCacheKey(type=$type, query=$query, isWithSpellchecker=$isWithSpellchecker)"
    }
}
