/*
 * Sends one HTTP request through a NetworkService and retries it on I/O failures. execute calls
 * executeAttempt repeatedly; each attempt configures the service, sends the body if there is one,
 * connects, reads the response in readResponse and then disconnects. Every response built here
 * receives the same headers map as its logger params, so parameters added after a failure land in
 * that shared map. Byte counts go to the optional traffic listener: request headers plus body
 * bytes before connecting, and response headers plus body bytes after reading. cancel only sets a
 * flag that the body read loop polls.
 */
package ru.pelraro.network.processor

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.io.OutputStream
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicInteger
import ru.pelraro.network.NetworkConstants
import ru.pelraro.network.NetworkTrafficListener
import ru.pelraro.network.OutputStreamWrapper
import ru.pelraro.network.service.NetworkService
import ru.pelraro.util.log.Log
import ru.pelraro.utils.streams.GzipStatisticalInputStream
import ru.pelraro.utils.streams.StatisticalInputStream
import ru.pelraro.utils.streams.StatisticalInputStreamImpl
import ru.pelraro.utils.streams.StatisticalOutputStream

/**
 * Main component of the network layer responsible for communication with remote server
 *
 *
 * 1. Builds server request
 * 2. Delegates interaction with server to the [ru.pelraro.network.service.NetworkService],
 * 3. Processes responses
 *
 */
internal class NetworkOperation(
        private val networkService: NetworkService,
        private val requestInfo: RequestInfo,
        private val trafficListener: NetworkTrafficListener?,
        private val maxAttemptCount: Int) : RequestExecutor<NetworkResponse> {

    private val statusCode = AtomicInteger(-100)

    /**
     * Stays -1 until readResponse measures an attempt, so error responses created before any
     * response was read report -1.
     */
    private var durationMs: Long = -1

    /**
     * Handed as paramsForLogger to every NetworkResponse created here, so they all share this one
     * map and putParam entries added to the final response land here too.
     */
    private val headers = mutableMapOf<String, String>()
    /**
     * Replaced at the start of each attempt, so body byte counts from an earlier attempt are not
     * carried over.
     */
    private lateinit var statisticalOutputStreamWrapper: StatisticalOutputStreamWrapper

    @Volatile
    private var cancelled = false

    /**
     * Only stops readAll's loop; a connect in progress and any pending retries are not affected.
     */
    override fun cancel() {
        this.cancelled = true
    }

    override fun execute(): NetworkResponse {
        var tryCount = 0
        // The first send is attempt 0, so up to maxAttemptCount + 1 sends happen. With
        // maxAttemptCount 2 and repeated IOErrors, tries 0, 1 and 2 run, and the loop stops when 2
        // < 2 fails.
        var response: NetworkResponse = executeAttempt(tryCount, requestInfo)
        while (shouldRetry(tryCount, response)) {
            tryCount++
            response = executeAttempt(tryCount, requestInfo)
        }
        when (response) {
            is NetworkResponse.Success -> {
                return response
            }

            is NetworkResponse.Error -> {
                // The final failing response is logged as an error and tagged; attemptCount
                // records the last try index, 2 in the example above.
                log.e("Error while sending request to the server", response.error)
                putAttemptCount(tryCount, response)
                putExceptionParams(response.error, response)
            }
        }
        return response
    }

    /**
     * @param tryCount     number of attempt to send request to the server
     * @param requestInfo  the information used to build HTTP-request
     *
     *
     * Attempts to send request to one server
     *
     * @return [NetworkResponse.Success] if sending was sucessful
     * @return [NetworkResponse.Error] if some error is occurred
     * @see .execute
     */
    private fun executeAttempt(tryCount: Int, requestInfo: RequestInfo): NetworkResponse {
        // Timed per attempt, so a reported duration covers the last attempt only, not earlier
        // retries.
        val startTimestampNs = System.nanoTime()
        try {
            // An interrupt seen before any network work becomes an InterruptedIOException, which
            // is reported as InterruptedError and never retried.
            throwIfInterrupted()
            applyHeaders(networkService, requestInfo)
            networkService.setRequestMethod(requestInfo.requestMethod)
            networkService.setUrl(requestInfo.uri.toString())
            networkService.prepare()
            networkService.setConnectTimeout(requestInfo.connectionTimeout)
            networkService.setReadTimeout(requestInfo.readTimeout)
            statisticalOutputStreamWrapper = StatisticalOutputStreamWrapper(requestInfo.outputStreamWrapper)
            requestInfo.requestBody?.also { requestBody ->
                networkService.sendBody(requestBody, statisticalOutputStreamWrapper)
            }
            // Reports request header size plus the counted body bytes before connect; with no body
            // the wrapper never received a stream and adds 0.
            reportTrafficReceived(networkService.getRequestProperties())
            networkService.connect()
            return readResponse(networkService, requestInfo, startTimestampNs)
        } catch (exception: SocketTimeoutException) {
            log.w("SocketTimeoutException while requesting server: $tryCount attempt", exception)
            return NetworkResponse.IOError(exception, durationMs, headers)
        } catch (exception: InterruptedIOException) {
            log.w("Network command was interrupted while requesting server", exception)
            // Sets the interrupt flag again so callers further up still see the thread as
            // interrupted.
            Thread.currentThread().interrupt()
            return NetworkResponse.InterruptedError(exception, durationMs, headers)
        } catch (exception: IOException) {
            log.w("IOException while requesting server: $tryCount attempt", exception)
            return NetworkResponse.IOError(exception, durationMs, headers)
        } finally {
            log.d("Disconnected")
            networkService.disconnect()
        }
    }

    /**
     * Only IOError is retried; InterruptedError, any other Error and every Success, including 500
     * status codes, end the loop.
     */
    private fun shouldRetry(tryCount: Int, response: NetworkResponse): Boolean {
        return tryCount < maxAttemptCount && response is NetworkResponse.IOError
    }

    private fun readResponse(networkService: NetworkService,
                             requestInfo: RequestInfo, startTimestampNs: Long): NetworkResponse {
        val statusCode = networkService.getResponseCode()

        // Keeps only the first code seen, because once -100 is replaced a later attempt's
        // compareAndSet finds no match.
        this.statusCode.compareAndSet(-100, statusCode)
        // The body is read only for 200 and 403 responses
        if (statusCode != 200 && statusCode != 403) {
            // Other codes still yield Success with an empty body, e.g. 500 gives Success(500,
            // empty array), and only response header bytes are reported.
            reportTrafficSent(0)
            durationMs = elapsedMs(startTimestampNs)
            return NetworkResponse.Success(statusCode, ByteArray(0), durationMs, headers)
        } else {
            val inputStream: StatisticalInputStream = createInputStream(networkService)
            try {
                val data = readResponseBody(inputStream, requestInfo)
                // The stream's own byte count is added to the response header size inside
                // reportTrafficSent.
                reportTrafficSent(inputStream.bytesCount)
                durationMs = elapsedMs(startTimestampNs)
                return NetworkResponse.Success(statusCode, data, durationMs, headers)
            } finally {
                try {
                    inputStream.close()
                } catch (exception: IOException) {
                    log.e("Exception while closing input stream", exception)
                }
            }
        }
    }

    /** Nanoseconds to milliseconds since [startTimestampNs]: 1_500_000_000 ns gives 1500 ms. */
    private fun elapsedMs(startTimestampNs: Long): Long = (System.nanoTime() - startTimestampNs) / 1000 / 1000

    private fun createInputStream(networkService: NetworkService): StatisticalInputStream {
        val contentEncoding = networkService.getContentEncoding()
        // Compared case-insensitively; a null or any other encoding selects the plain stream.
        return if ("gzip".equals(contentEncoding, ignoreCase = true)) {
            GzipStatisticalInputStream(networkService.getInputStream())
        } else {
            StatisticalInputStreamImpl(networkService.getInputStream())
        }
    }

    private fun readResponseBody(inputStream: InputStream, requestInfo: RequestInfo): ByteArray {
        return try {
            readAll(inputStream)
        } catch (exception: EOFException) {
            log.e("EOFException occurs while reading response on request " +
                    "'${requestInfo.uri}'", exception)
            ByteArray(0)
        }
    }

    @Throws(IOException::class)
    private fun readAll(inputStream: InputStream): ByteArray {
        val content = ByteArrayOutputStream()
        val dataOutput = DataOutputStream(content)
        val buffer = ByteArray(4048)
        var length = 0
        // Ends at end of stream (-1) or once cancelled; a cancelled read still returns the bytes
        // gathered so far, which readResponse wraps in a Success. A read of 0 bytes just loops
        // again.
        while (!cancelled && length != -1) {
            length = inputStream.read(buffer, 0, buffer.size)
            if (length > 0) {
                dataOutput.write(buffer, 0, length)
            }
        }
        return content.toByteArray()
    }

    /**
     * Sums UTF-8 sizes: key bytes plus 1 per entry, all value bytes, and one more per extra value.
     * {X: [ab, c]} gives 1+1+2+1+1 = 6. A null map gives 0, a null key counts as the four bytes of
     * null, and each value must be a List<String>.
     */
    private fun calculateHeadersSize(headers: Map<*, *>?): Long {
        var size = 0L
        for ((key, value) in headers.orEmpty()) {
            val list = value as List<String>
            size += key.toString().toByteArray(Charset.forName("UTF-8")).size + 1
            list.forEach { value ->
                size += value.toByteArray(Charset.forName("UTF-8")).size
            }
            if (list.isNotEmpty()) {
                size += list.size - 1
            }
        }
        return size
    }

    private fun putParam(key: String, value: String, response: NetworkResponse) {
        response.paramsForLogger[key] = value
    }

    private fun applyHeaders(networkService: NetworkService, requestInfo: RequestInfo) {
        for (header in requestInfo.addHeaders) {
            networkService.addRequestProperty(header.first, header.second)
        }
    }

    private fun throwIfInterrupted() {
        if (Thread.currentThread().isInterrupted) {
            throw InterruptedIOException()
        }
    }

    private fun putExceptionParams(exception: Exception, response: NetworkResponse) {
        putParam("exceptionType", exception.javaClass.name, response)
        val exceptionMessage = exception.message
        if (exceptionMessage != null) {
            // Trims leading and trailing characters up to space, joins whitespace runs with _,
            // masks placeholderPattern matches and keeps 30 characters. With no pattern match,
            // "failed to connect to host after timeout" becomes failed_to_connect_to_host_afte;
            // with no message at all, only exceptionType is stored.
            var processedString = exceptionMessage.trim { it <= ' ' }.replace("\\s+".toRegex(), "_")
            processedString = NetworkConstants.placeholderPattern.matcher(processedString).replaceAll("[identifier]")
            if (processedString.length > 30) {
                processedString = processedString.substring(0, 30)
            }
            putParam("exceptionMessage", processedString, response)
        }
    }

    private fun putAttemptCount(attemptCount: Int, response: NetworkResponse) {
        putParam("attemptCount", attemptCount.toString(), response)
    }

    private fun reportTrafficSent(payloadSize: Long) {
        // Adds the response header size to payloadSize and passes the sum to onBytesReceived;
        // non-200/403 responses pass 0.
        trafficListener?.onBytesReceived(payloadSize + calculateHeadersSize(networkService.getHeaderFields()))
    }

    private fun reportTrafficReceived(headers: Map<*, *>?) {
        // Does nothing without a listener; otherwise the request header size plus the bytes
        // counted by the body wrapper go to onBytesSent.
        trafficListener?.let { listener ->
            var size = calculateHeadersSize(headers)
            if (::statisticalOutputStreamWrapper.isInitialized) {
                size += statisticalOutputStreamWrapper.bytesWritten
            } else {
                log.w("statisticalOutputStreamWrapper is not initialized")
            }
            listener.onBytesSent(size)
        }
    }

    companion object {
        private val log = Log.getLog(NetworkOperation::class.java.simpleName)
    }

    /**
     * Counts the bytes written to the request body, optionally wrapped by another wrapper
     */
    private class StatisticalOutputStreamWrapper(private val wrappedWrapper: OutputStreamWrapper?) : OutputStreamWrapper {

        /**
         * Null until the service calls wrapOutputStream; with no request body the wrapper is never
         * handed out, so bytesWritten returns 0 and logs a warning.
         */
        private var statisticalOutputStream: StatisticalOutputStream? = null

        val bytesWritten: Long
            get() {
                statisticalOutputStream?.let { return it.bytesCount }
                log.w("statisticalOutputStream is not initialized")
                return 0L
            }

        /**
         * The counting stream sits directly on the raw stream and any wrapped wrapper goes outside
         * it, so bytesWritten counts the bytes after that wrapper's transformation.
         */
        override fun wrapOutputStream(outputStream: OutputStream): OutputStream {
            statisticalOutputStream = StatisticalOutputStream(outputStream)
            var result: OutputStream = statisticalOutputStream!!
            wrappedWrapper?.let {
                result = it.wrapOutputStream(statisticalOutputStream)
            }
            return result
        }
    }
}
