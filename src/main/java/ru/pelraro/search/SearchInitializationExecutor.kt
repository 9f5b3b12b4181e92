/*
 * Lets the host decide how and where the search initialization operation runs.
 */
package ru.pelraro.search

interface SearchInitializationExecutor {
    fun executeInit(initOperation: () -> Unit)
}
