/*
 * Declares the single suspend operation that saves login logs and reports success.
 */
package ru.pelraro.ui.auth.universal.logscollector

interface LoginLogsInteractor {
    suspend fun saveLogs(): Boolean
}
