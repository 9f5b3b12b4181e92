/*
 * Three outcomes of a bind check: bound with VK credentials, not bound, failed.
 */
package ru.pelraro.credentialsexchanger.core

interface CheckBindListener {
    fun onSuccess(vkToken: String, vkId: String)
    fun onNotBound()
    fun onFail()
}
