/*
 * Sealed error type that either wraps an AccessError or marks an unrecoverable failure.
 */
package ru.pelraro.logic.content

sealed class CommonError {
    class Access(val error: AccessError) : CommonError()
    object Unrecoverable : CommonError()
}
