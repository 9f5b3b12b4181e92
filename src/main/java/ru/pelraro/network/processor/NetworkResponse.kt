package ru.pelraro.network.processor

import java.nio.charset.StandardCharsets

/**
 * The result of the server request
 */
sealed class NetworkResponse(durationMilliseconds: Long,
                                      paramsForLogger: MutableMap<String, String>) {

    /**
     * Both are kept as given; NetworkOperation keeps writing logger params into this map after
     * construction.
     */
    val durationMilliseconds: Long = durationMilliseconds
    val paramsForLogger: MutableMap<String, String> = paramsForLogger

    /**
     * Server request completed successfully and returns the result of request execution
     */
    class Success(val statusCode: Int,
                  val data: ByteArray,
                  durationMilliseconds: Long,
                  paramsForLogger: MutableMap<String, String>) : NetworkResponse(durationMilliseconds, paramsForLogger) {
        private var stringResponseCache: String? = null

        /**
         * Decoded as UTF-8 on first access and cached, so data is decoded at most once.
         */
        val stringResponse: String
            get() {
                if (stringResponseCache == null) {
                    stringResponseCache = String(data, StandardCharsets.UTF_8)
                }
                return stringResponseCache!!
            }

        /**
         * Equality compares status and array contents only; duration and logger params are
         * ignored, and hashCode matches that.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Success

            if (statusCode != other.statusCode) return false
            if (!data.contentEquals(other.data)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = statusCode
            result = 31 * result + data.contentHashCode()
            return result
        }
    }

    /**
     * The result of unexpected error during server request execution
     */
    open class Error(val error: Exception,
                     durationMilliseconds: Long,
                     paramsForLogger: MutableMap<String, String>) : NetworkResponse(durationMilliseconds, paramsForLogger)

    /**
     * The result of an I/O error during server request execution, including [SocketTimeoutException]
     */
    class IOError(error: Exception,
                  durationMilliseconds: Long,
                  paramsForLogger: MutableMap<String, String>) : Error(error, durationMilliseconds, paramsForLogger)

    /**
     * The result of unexpected error during server request execution ([InterruptedIOException])
     */
    class InterruptedError(error: Exception,
                           durationMilliseconds: Long,
                           paramsForLogger: MutableMap<String, String>) : Error(error, durationMilliseconds, paramsForLogger)

    /**
     * Carries a blank Exception, zero duration and its own empty params map.
     */
    internal class IncorrectUrlError protected constructor() : Error(Exception(), 0, mutableMapOf())
}
