/*
 * Holds dark-mode settings, with the async mode kept as an enum that carries its JavaScript
 * literal.
 */
package ru.pelraro.config

data class DarkoshaConfig(
    val darkModeAsync: DarkModeAsyncMode,
    val darkModeSneaky: Boolean,
    val darkModeMediaQuery: Boolean
) {
    enum class DarkModeAsyncMode {
        AUTO {
            // The quotes make AUTO a JS string literal, while the other two are bare booleans.
            override val jsRepresentation: String = "'auto'"
        },
        TURNED_ON {
            override val jsRepresentation: String = "true"
        },
        TURNED_OFF {
            override val jsRepresentation: String = "false"
        };

        abstract val jsRepresentation: String

        companion object {
            /**
             * Only the exact lowercase strings match. Anything else, including "Auto" or "TRUE",
             * falls back to AUTO.
             */
            fun from(darkModeAsyncString: String): DarkModeAsyncMode {
                return when (darkModeAsyncString) {
                    "auto" -> AUTO
                    "true" -> TURNED_ON
                    "false" -> TURNED_OFF
                    else -> AUTO
                }
            }
        }
    }
}
