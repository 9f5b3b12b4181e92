/*
 * Parses an action name case-insensitively, so from("url") gives URL, and any unmatched string
 * yields UNKNOWN instead of throwing.
 */
package ru.pelraro.util.push.calendar

enum class Action {
    UNKNOWN,
    MESSAGE,
    ATTACH,
    URL;

    companion object {

        @JvmStatic
        fun from(value: String): Action {
            for (action in values()) {
                if (action.name.equals(value, true)) {
                    return action
                }
            }
            return UNKNOWN
        }
    }
}
