/*
 * Names the app kinds a push can target and converts them to and from their exact constant names,
 * giving null for text that matches none.
 */
package ru.pelraro.util.push

enum class PusherApplicationType {
    MAIL,

    MARUSIA,

    CALENDAR,

    TODO,

    ADDRESS_BOOK,

    PULSE,

    CLOUD,

    MORE;

    companion object {

        /**
         * Matching is case-sensitive, so "MAIL" gives MAIL, while "mail", a blank string or null
         * give null instead of throwing.
         */
        fun convertFromString(name: String?): PusherApplicationType? =
            if (name.isNullOrBlank()) {
                null
            } else {
                try {
                    PusherApplicationType.valueOf(name)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
    }

    fun convertToString() =
        name
}
