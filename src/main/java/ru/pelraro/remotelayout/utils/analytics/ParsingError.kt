/*
 * Lists the kinds of configuration that can fail to parse, reported through analytics.
 */
package ru.pelraro.remotelayout.utils.analytics

enum class ParsingError {
    REMOTE_LAYOUT_CONFIG,

    DIALOG,

    HAPTIC,
}
