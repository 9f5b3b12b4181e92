/*
 * Abstracts an HTTP-style connection. Callers set the URL, method, timeouts, headers, redirect
 * handling and fixed-length streaming, then write a body through an OutputStreamWrapper. They then
 * read the response code, headers and input stream.
 */
package ru.pelraro.network.service

import java.io.InputStream

import ru.pelraro.network.OutputStreamWrapper
import ru.pelraro.network.requestbody.RequestBody

interface NetworkService {

    fun getResponseCode(): Int

    fun connect()

    fun setConnectTimeout(timeout: Int)

    fun setReadTimeout(timeout: Int)

    fun disconnect()

    fun prepare()

    fun addRequestProperty(key: String, value: String)

    fun writeBody(body: RequestBody, outputStreamProvider: OutputStreamWrapper): Long

    fun getContentEncoding(): String?

    fun getHeaderField(name: String): String?

    fun getInputStream(): InputStream

    fun getHeaderFields(): Map<*, *>?

    fun setTag(tag: Any?)

    fun getRequestProperties(): Map<*, *>?

    fun getRequestMethod(): String

    fun setHeader(key: String, value: String)

    fun sendBody(body: RequestBody, outputStreamProvider: OutputStreamWrapper)

    /**
     * Unlike sendBody, execute returns a ContentType, so a single call sends the body and yields a
     * content type.
     */
    fun execute(body: RequestBody, outputStreamProvider: OutputStreamWrapper): ContentType

    fun setInstanceFollowRedirects(instanceFollowRedirects: Boolean)

    fun setFixedLengthStreamingMode(fixedLengthStreamingMode: Long)

    fun setUrl(url: String)

    fun setRequestMethod(method: RequestMethod)

    enum class RequestMethod {
        GET,
        PUT,
        POST,
        DELETE
    }

    /**
     * A name and value pair; both are non-null strings, and data class equality compares both.
     */
    data class ContentType(val name: String, val value: String)
}
