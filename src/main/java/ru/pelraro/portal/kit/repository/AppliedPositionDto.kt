/*
 * Converts stored app positions between "appId::position" strings and AppliedPositionDto values,
 * and builds them from map entries.
 */
package ru.pelraro.portal.kit.repository

import ru.pelraro.util.log.Logger

data class AppliedPositionDto(
        internal val appId: String,
        internal val position: Int
) {
    internal companion object {
        /**
         * A null set gives an empty set. Entries that fail to parse are logged and dropped, and
         * identical results merge into one.
         */
        fun Set<String>?.deserializeSet(logger: Logger) = this?.mapNotNull {
            try {
                it.parseDto()
            } catch (e: Exception) {
                logger.error("Unable to parse position $it", e)
                null
            }
        }?.toSet() ?: emptySet()

        // Each entry is stored as "appId::position"
        fun Set<AppliedPositionDto>.serializeSet() = map { it.appId + "::" + it.position }.toSet()

        fun Map.Entry<String, Number>.fromMapEntry() = AppliedPositionDto(key, value.toInt())

        /**
         * "mail::3" gives appId "mail" and position 3. A missing separator or a non-numeric
         * position throws.
         */
        private fun String.parseDto() = split("::").let { AppliedPositionDto(it[0], it[1].toInt()) }
    }
}
