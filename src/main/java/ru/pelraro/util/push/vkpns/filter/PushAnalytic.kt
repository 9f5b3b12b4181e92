/*
 * Serializes a push timestamp and push type into one string joined by a triple-underscore
 * delimiter, and parses such strings back, returning null when the input is malformed.
 */
package ru.pelraro.util.push.vkpns.filter

import ru.pelraro.util.push.PushType

class PushAnalytic(
    val timestamp: Long,
    val type: PushType
) {
    companion object {
        private const val DELIMITER = "___"

        fun toString(timestamp: Long, type: PushType): String {
            return listOf(
                timestamp.toString(),
                type.analyticsName,
            ).joinToString(DELIMITER)
        }

        /**
         * Splitting "42___abc" gives ["42", "abc"], so 42 becomes the timestamp and "abc" is
         * looked up as an analytics name; any parts after the second are ignored.
         */
        fun fromString(serializedPushAnalytic: String): PushAnalytic? {
            val list = serializedPushAnalytic.split(DELIMITER)
            if (list.size < 2) {
                return null
            }

            val timestamp = list.getOrNull(0)?.toLongOrNull()
            val typeStr = list.getOrNull(1)
            if (timestamp == null || typeStr.isNullOrBlank()) {
                return null
            }

            val type = PushType.getByAnalyticsName(typeStr)
            return PushAnalytic(timestamp, type)
        }
    }
}
