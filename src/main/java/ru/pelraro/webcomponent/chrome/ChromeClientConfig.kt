/*
 * Console logging threshold for the chrome client, defaulting to ERROR.
 */
package ru.pelraro.webcomponent.chrome

import ru.pelraro.webcomponent.utils.LogLevel

data class ChromeClientConfig(
    val consoleLogLevel: LogLevel = LogLevel.ERROR,
)
