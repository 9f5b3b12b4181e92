/*
 * Singleton error markers share the Error type, and access failures also share the nested Access
 * subtype.
 */
package ru.pelraro.kit.result.tools

interface Error {
    interface Access : Error {
        object PermissionDenied : Access
        object AuthAccessDenied : Access
    }

    object IncorrectActionInfo : Error
    object ActionFailed : Error
    object ConnectionRefused : Error
}
