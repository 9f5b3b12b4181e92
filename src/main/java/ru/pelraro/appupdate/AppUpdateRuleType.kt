/*
 * Lists the rule kinds for AppUpdateRule; from and parse map a string to a constant regardless of
 * case, and return null for unknown names.
 */
package ru.pelraro.appupdate

import java.util.Locale

enum class AppUpdateRuleType {
    DATE,
    VERSION;

    companion object {

        /**
         * Made static so that Java callers can use it.
         */
        @JvmStatic
        fun from(value: String): AppUpdateRuleType? {
            return parse(value)
        }

        fun parse(value: String): AppUpdateRuleType? {
            return try {
                AppUpdateRuleType.valueOf(value.uppercase(Locale.ROOT))
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }
}
