/*
 * Lists the parse failures; JSON_EXCEPTION is its only value.
 */
package ru.pelraro.calendar.parser

enum class ParseError {
    JSON_EXCEPTION
}
