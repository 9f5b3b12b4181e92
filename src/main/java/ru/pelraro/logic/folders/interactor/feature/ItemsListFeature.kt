/*
 * Optional lifecycle hooks for list features; both are no-ops by default.
 */
package ru.pelraro.logic.folders.interactor.feature

interface ItemsListFeature {
    fun reset() {
    }

    fun cleanUp() {
    }
}
