/*
 * Holds survey results listeners; OnResultsListenerProviderImpl keeps one process-wide listener
 * that setListener replaces.
 */
package ru.pelraro.listeners

interface OnResultListenerProvider {
    fun getListeners(): List<OnResultsListener>

    fun setListener(listener: OnResultsListener)
}
