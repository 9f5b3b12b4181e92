/*
 * Sends session-management stats as debug events. Each public method queues a task on one
 * executor. That task waits for Stat to initialize, drops the event if stats are off, and
 * otherwise sends the map as a JSON message.
 */
package com.vk.superapp.sessionmanagment.impl

import com.vk.stat.Stat
import com.vk.stat.sak.model.builders.DebugStatsEventBuilder
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.sessionmanagment.api.domain.interactor.SessionStatInteractor
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class SessionStatInteractorImpl(
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
) : SessionStatInteractor {

    /**
     * Error and debug reports differ only in their fixed event type; sendWithCustomEventType uses
     * the caller's key as the type.
     */
    override fun sendError(params: Map<String, String>) {
        executor.submit {
            sendStat("superappkit_session_management_error", params)
        }
    }

    override fun sendForDebug(params: Map<String, String>) {
        executor.submit {
            sendStat("superappkit_session_management_debug", params)
        }
    }

    override fun sendWithCustomEventType(key: String, params: Map<String, String>) {
        executor.submit {
            sendStat(key, params)
        }
    }

    private companion object {
        private fun sendStat(eventType: String, message: Map<String, String>) {
            // Blocks the executor thread for up to 5 seconds; with the default single-thread
            // executor, later reports queue behind it.
            Stat.awaitInitialization(5, TimeUnit.SECONDS)
            if (!Stat.isEnable()) return
            // Turns the flat map into a JSON object string, e.g. mapOf("a" to "1") gives
            // {"a":"1"}.
            val json = JSONObject().apply {
                message.forEach { (key, value) ->
                    put(key, value)
                }
            }.toString()

            DebugStatsEventBuilder(
                typeItem = SchemeStatSak.TypeDebugStatsItem(
                    type = eventType,
                    message = json
                )
            ).buildAndSend()
        }
    }
}
