/*
 * Watches responses to requests whose RequestTag path starts with Summarize. When such a body has
 * no declared length, it reads the body line by line and hands each line to the registered
 * SummarizeChunkReceiver. The receiver is shared state: it must be set with setReceiver before the
 * response arrives, and its tag() must keep matching the request's tag path, or reading stops and
 * an empty 499 response replaces the real one. After a full read, the caller gets only the last
 * line, gzip-compressed.
 */
package ru.pelraro.data.cmd.server.summarize

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealResponseBody
import okio.Buffer
import okio.GzipSource
import okio.buffer
import ru.pelraro.network.request.RequestTag

/**
 * Перехватывает потоковые ответы Summarize-запросов и построчно передаёт их получателю.
 */
class SummarizeChunkInterceptor : Interceptor {

  companion object

  /**
   * Cleared by buildInterruptedResponse, so after one interruption every streamed Summarize
   * response is interrupted until setReceiver is called again.
   */
  private var chunkReceiver: SummarizeChunkReceiver? = null

  override fun intercept(chain: Interceptor.Chain): Response {
    val originalRequest = chain.request()
    val originalResponse = chain.proceed(originalRequest)

    // Requests without a RequestTag or without a path pass through unchanged; by this point the
    // request has already been sent.
    val requestTag = originalRequest.tag() as? RequestTag ?: return originalResponse
    val tagPath = requestTag.path ?: return originalResponse

    return if (tagPath.startsWith("Summarize")) {
      handleSummarizeResponse(originalRequest, originalResponse, tagPath)
    } else {
      originalResponse
    }
  }

  private fun handleSummarizeResponse(
    request: Request,
    originalResponse: Response,
    tagPath: String
  ): Response {
    // A null body also gives null here, which is not -1, so such a response is returned unchanged.
    val responseSize = originalResponse.body?.contentLength()?.toInt()
    // Длина -1: ответ приходит частями, без заранее известного размера
    if (responseSize != -1) return originalResponse

    val receiver = this.chunkReceiver ?: return buildInterruptedResponse(request, originalResponse)

    val unpackedResponse = unwrapGzipResponse(originalResponse)

    val unpackedBody = unpackedResponse.body ?: return originalResponse
    val bodyStream = unpackedBody.source()

    var currentStreamBuffer = Buffer()

    // Checking the tag before each line lets a changed receiver or tag stop reading mid-stream.
    // readUtf8Line returns null only when the source is exhausted.
    while (!bodyStream.exhausted() && tagPath == receiver.tag()) {
      // Каждую полученную строку отдаём получателю, в буфере остаётся только последняя
      val sourceLine = bodyStream.readUtf8Line()
      sourceLine?.let {
        receiver.onChunk(chunkJson = it)
        currentStreamBuffer.clear()
        currentStreamBuffer.write(it.toByteArray(charset = Charsets.UTF_8))
      }
    }

    if (tagPath != receiver.tag()) {
      return buildInterruptedResponse(request, originalResponse)
    }

    // For body lines a, b and c, the receiver gets all three, and the body built here holds the
    // gzip bytes of c alone.
    val zipStream = ByteArrayOutputStream()
    GZIPOutputStream(zipStream).use { gzip ->
      gzip.write(currentStreamBuffer.readByteArray())
    }

    var builder = unpackedResponse.newBuilder().headers(unpackedResponse.headers)
    // The unpacked body's length is always -1 here, because streaming was established by the
    // earlier check.
    return builder.body(
      RealResponseBody(
        unpackedBody.contentType().toString(),
        unpackedBody.contentLength(),
        Buffer().write(zipStream.toByteArray())
      )
    ).build()
  }

  private fun buildInterruptedResponse(
    request: Request,
    originalResponse: Response
  ): Response {
    // Dropping the receiver and closing the real body ends the stream. The replacement carries the
    // original request, code 499 and an empty body of unknown length.
    chunkReceiver = null
    originalResponse.body?.close()
    return Response.Builder()
      .code(499)
      .protocol(Protocol.HTTP_2)
      .message("summarize chunk request interrupted")
      .body(RealResponseBody(originalResponse.body?.contentType().toString(), -1L, Buffer()))
      .request(request)
      .build()
  }

  /**
   * Если ответ сжат gzip, подменяет тело на распакованный поток.
   */
  private fun unwrapGzipResponse(response: Response): Response {
    val body = response.body ?: return response

    // Only the exact header value gzip triggers unpacking; any other encoding is read as is.
    if (response.headers["Content-Encoding"] != "gzip") return response

    val contentLength = body.contentLength()
    return response.newBuilder()
      .headers(response.headers.newBuilder().build())
      .body(
        RealResponseBody(
          body.contentType().toString(),
          contentLength,
          GzipSource(body.source()).buffer()
        )
      )
      .build()
  }

  fun setReceiver(receiver: SummarizeChunkReceiver?) {
    this.chunkReceiver = receiver
  }

  /**
   * onChunk receives each body line as raw text, and tag() is compared with the request's tag path
   * before every line.
   */
  interface SummarizeChunkReceiver {
    fun onChunk(chunkJson: String)

    fun tag(): String
  }
}
