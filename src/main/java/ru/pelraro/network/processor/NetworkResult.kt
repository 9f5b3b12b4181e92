/*
 * Holds the outcome of a network call as either a processed payload or an exception. Both forms
 * carry a status code, the elapsed time and string parameters meant for logging.
 */
package ru.pelraro.network.processor

sealed class NetworkResult<R>(val statusCode: Int, val durationMilliseconds: Long, val paramsForLogger: Map<String, String>) {

    class Success<R>(statusCode: Int,
                        val data: R,
                        durationMilliseconds: Long,
                        paramsForLogger: Map<String, String>): NetworkResult<R>(statusCode, durationMilliseconds, paramsForLogger)

    class Error<R>(statusCode: Int,
                      val error: Exception,
                      durationMilliseconds: Long,
                      paramsForLogger: Map<String, String>): NetworkResult<R>(statusCode, durationMilliseconds, paramsForLogger)

}
