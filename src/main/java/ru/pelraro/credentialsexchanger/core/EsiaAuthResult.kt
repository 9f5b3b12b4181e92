/*
 * ESIA outcome: an authorization code and state, or an error message.
 */
package ru.pelraro.credentialsexchanger.core

sealed class EsiaAuthResult {
    class Success(val code: String, val state: String) : EsiaAuthResult()
    class Fail(val error: String) : EsiaAuthResult()
}
