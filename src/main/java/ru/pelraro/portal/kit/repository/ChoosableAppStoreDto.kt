/*
 * Stores an app id and its chosen flag as "appId$$$isChosen" text, and joins a list of these
 * entries with "%%%".
 */
package ru.pelraro.portal.kit.repository

data class ChoosableAppStoreDto(internal val appId: String, internal val isChosen: Boolean) {

    fun toStoreString() = listOf(appId, isChosen).joinToString("\$\$\$")

    internal companion object {
        fun fromStoreString(appString: String) = appString.split("\$\$\$").let { ChoosableAppStoreDto(it[0], it[1].toBoolean()) }

        // Null input or any malformed entry makes the whole result an empty list. Any flag other
        // than "true", in any case, reads as false.
        fun String?.deserializeApps(): List<ChoosableAppStoreDto> = try {
            this?.splitToSequence("%%%")
                    ?.map { fromStoreString(it) }
                    ?.toList() ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }

        fun List<ChoosableAppStoreDto>.serialize() = joinToString("%%%") { it.toStoreString() }
    }
}
