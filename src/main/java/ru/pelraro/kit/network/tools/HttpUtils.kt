/*
 * Treats any HTTP status code below 300 as success, so 1xx and 2xx pass.
 */
package ru.pelraro.kit.network.tools

object HttpUtils {

    fun isSuccessful(code: Int): Boolean {
        return code < 300
    }
}
