/*
 * Outcomes that a password restore flow can report.
 */
package ru.pelraro.auth.restore

enum class RestorePasswordResult {
    SUCCESS,
    CANCEL,
    ERROR
}
