package ru.pelraro.search.common.log

/**
 * Severity of a search log record.
 */
enum class Level {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
