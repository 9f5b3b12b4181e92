/*
 * Holds the ids a folder banner includes and excludes, built from comma-separated strings or from
 * lists, and turns them back into strings.
 */
package ru.pelraro.ads.model.data

class FolderBannerFilter private constructor(
    private val includeIds: List<Long>?,
    private val excludeIds: List<Long>?
) {

    companion object {
        fun fromStrings(filter: String?, exclude: String?) =
            FolderBannerFilter(parseIds(filter), parseIds(exclude))

        fun fromLists(filter: List<Long>?, exclude: List<Long>?) =
            FolderBannerFilter(filter, exclude)

        /**
         * Parses comma separated ids, any malformed id gives an empty list
         */
        private fun parseIds(str: String?): List<Long> {
            return str?.let { it ->
                if (it.isEmpty()) {
                    emptyList()
                } else {
                    try {
                        // A blank or spaced item such as "1,,2" or "1, 2" makes toLong throw, so
                        // the whole list comes back empty instead of partly parsed.
                        it.split(',').map { it.toLong() }
                    } catch (e: NumberFormatException) {
                        emptyList()
                    }
                }
            } ?: emptyList()
        }

        private fun joinIds(list: List<Long>?): String? {
            return list?.joinToString(",")
        }
    }

    /**
     * Returns null only for a filter built by fromLists with null; a parsed filter without ids
     * gives an empty string.
     */
    fun getFilterString(): String? {
        return joinIds(includeIds)
    }

    fun getExcludeString(): String? {
        return joinIds(excludeIds)
    }
}
