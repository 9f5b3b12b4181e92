/*
 * Rating values for Summarize.rate, read and written by constant name.
 */
package ru.pelraro.data.cmd.server.summarize

enum class SummarizeRate {
    GOOD, BAD
}
