/*
 * A process-wide flag for the ESIA authorization state, false until something sets it.
 */
package ru.pelraro.credentialsexchanger.data

object EsiaHolder {
    var isAuthorized: Boolean = false
}
