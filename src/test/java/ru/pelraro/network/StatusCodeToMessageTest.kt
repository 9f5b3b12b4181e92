/*
 * `StatusCodeToMessage.from` names a request's outcome by status code: 204 is OK, 401 has its own
 * name, 418 falls into the client-error group, 503 into the server-error group, and -100 gives
 * No_Response.
 */
package ru.pelraro.network

import org.junit.Assert.assertEquals
import org.junit.Test

class StatusCodeToMessageTest {

    @Test
    fun namesTheRequestOutcomeByStatusCode() {
        assertEquals("OK", StatusCodeToMessage.from(204).value)
        assertEquals("Unauthorized", StatusCodeToMessage.from(401).value)
        assertEquals("Client_Error", StatusCodeToMessage.from(418).value)
        assertEquals("Server_Error", StatusCodeToMessage.from(503).value)
        // a request that got no answer keeps the "not specified" code
        assertEquals("No_Response", StatusCodeToMessage.from(-100).value)
    }
}
