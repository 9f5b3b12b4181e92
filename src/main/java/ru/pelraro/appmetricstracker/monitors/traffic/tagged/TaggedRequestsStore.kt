package ru.pelraro.appmetricstracker.monitors.traffic.tagged

import java.io.IOException
import okhttp3.RequestBody
import okhttp3.ResponseBody

class TaggedRequestsStore(private val monitor: TaggedTrafficMonitor) {
    private val requests = linkedMapOf<RequestId, RequestBody>()
    /**
     * Insertion-ordered, so when several stored bodies share a content length, the earliest entry
     * for that length is the one matched.
     */
    private val responses = linkedMapOf<RequestId, ResponseBody>()

    // Bodies are matched by their content length.
    @Throws(IOException::class)
    private fun findRequestId(body: RequestBody) = requests.asIterable()
        .firstOrNull { it.value.contentLength() == body.contentLength() }
        ?.key

    private fun findResponseId(body: ResponseBody) = responses.asIterable()
        .firstOrNull { it.value.contentLength() == body.contentLength() }
        ?.key

    @Synchronized
    fun putResponse(requestId: RequestId, body: ResponseBody?) {
        // A null body returns early and leaves the map unchanged, while an id that is already
        // present gets its body overwritten.
        responses[requestId] = body ?: return
    }

    @Throws(IOException::class)
    @Synchronized
    fun removeRequest(body: RequestBody) {
        // If no stored body has a matching length, nothing is removed. contentLength() can throw
        // IOException.
        requests.remove(findRequestId(body) ?: return)
    }

    @Synchronized
    fun handleResponse(body: ResponseBody) {
        val id = findResponseId(body) ?: return
        // The matched id keeps its slot, but its stored body is replaced by the given one.
        responses[id] = body
        // The monitor is notified while this instance's lock is still held.
        monitor.onParsingError(id, RequestError.Parse.Reason.RESPONSE)
    }

    @Synchronized
    fun removeRequestByResponse(body: ResponseBody) {
        // A body with no length match leaves the map unchanged.
        responses.remove(findResponseId(body) ?: return)
    }
}
