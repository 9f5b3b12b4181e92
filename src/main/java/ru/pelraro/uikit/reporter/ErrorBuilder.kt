/*
 * Self-typed builder contract: every with- setter and both build methods return T, so calls chain
 * on the concrete builder until report() ends them.
 */
package ru.pelraro.uikit.reporter

import ru.pelraro.snackbar.SnackbarUpdater

interface ErrorBuilder<T : ErrorBuilder<T>> {
    fun withText(text: String): T
    fun withFormattedText(resText: Int, vararg args: Any): T
    fun withTextRes(text: Int): T
    fun withPeriod(period: Period): T
    fun withSnackbar(snackbarUpdater: SnackbarUpdater): T
    fun withSnackbarAction(): T
    fun build(): T
    fun buildWithoutText(): T
    fun report()
}
