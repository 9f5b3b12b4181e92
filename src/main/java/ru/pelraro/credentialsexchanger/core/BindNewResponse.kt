/*
 * Two outcome markers for a bind-new request, carrying no data.
 */
package ru.pelraro.credentialsexchanger.core

sealed class BindNewResponse {
    class Success protected constructor() : BindNewResponse()
    class Fail protected constructor() : BindNewResponse()
}
