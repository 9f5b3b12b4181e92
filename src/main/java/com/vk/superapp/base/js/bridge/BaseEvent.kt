package com.vk.superapp.base.js.bridge

import com.google.gson.JsonObject

/**
 * A bridge event of a mini app: the parameters the page sends, and the result or error sent back
 * to it.
 */
interface BaseEvent {

    /** Parameters of a call, parsed from the page's JSON. */
    interface Parameters

    /** A successful result; carries the request id the page gave with the call. */
    interface Response {
        fun setRequestId(requestId: String): Response
        fun toJson(): JsonObject
    }

    /** A failed call. */
    interface Error {
        /** What went wrong, written by ErrorDataSerializer. */
        interface Data
    }
}
