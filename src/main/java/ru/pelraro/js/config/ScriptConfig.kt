/*
 * Holds three dark-mode script options: two flags and one string.
 */
package ru.pelraro.js.config

internal class ScriptConfig(
    val darkModeMediaQuery: Boolean,
    val darkModeAsync: String,
    val darkModeSneaky: Boolean
)
