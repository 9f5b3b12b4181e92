/*
 * Base outcome types; Fail's code defaults to -1 when not given.
 */
package ru.pelraro.credentialsexchanger.data.network

sealed interface Response {
    open class Success : Response
    open class Fail(val errorCode: Int = -1, val error: String) : Response
}
