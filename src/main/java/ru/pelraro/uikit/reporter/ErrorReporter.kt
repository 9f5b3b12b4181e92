/*
 * Hands out error builders of any concrete type, plus flush().
 */
package ru.pelraro.uikit.reporter

interface ErrorReporter {
    fun builder(): ErrorBuilder<*>
    fun flush()
}
