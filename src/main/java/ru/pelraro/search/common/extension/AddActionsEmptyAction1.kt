/*
 * Provides a no-argument function object that does nothing and returns Unit.
 */
package ru.pelraro.search.common.extension

internal object AddActionsEmptyAction1 : () -> Unit {
    override fun invoke() = Unit
}
