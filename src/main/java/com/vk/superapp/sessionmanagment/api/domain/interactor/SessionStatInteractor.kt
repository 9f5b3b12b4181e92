/*
 * Defines a sink for session-management analytics that takes string key/value params as error
 * reports, debug reports or events under a caller-given type key; the companion holds an event
 * type name and a stub that discards every call.
 */
package com.vk.superapp.sessionmanagment.api.domain.interactor

interface SessionStatInteractor {

    companion object {
        const val EVENT_TYPE = "superappkit_session_management_error"

        // No-op implementation
        val STUB = object : SessionStatInteractor {
            override fun sendError(params: Map<String, String>) {}
            override fun sendForDebug(params: Map<String, String>) {}
            override fun sendWithCustomEventType(
                key: String,
                params: Map<String, String>
            ) {
            }
        }
    }

    fun sendError(params: Map<String, String>)

    fun sendForDebug(params: Map<String, String>)

    fun sendWithCustomEventType(
        key: String,
        params: Map<String, String>
    )
}
