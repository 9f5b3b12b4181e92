/*
 * Queues host strings on a buffered channel and passes each to the API, in order, from one
 * consumer coroutine that launch() starts. startAppTracking queues the open host and starts a loop
 * that queues the in-use host every config.inUseTimeout. It returns a handle whose callback
 * cancels that loop and queues the close host. Nothing reaches the API until launch() is called,
 * and sends suspend once the buffer is full.
 */
package ru.pelraro.mediascope

import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.BUFFERED
import kotlinx.coroutines.channels.consumeEach
import javax.inject.Inject

@Singleton
class MediascopeTracker @Inject constructor(
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val api: MediascopeApi,
    private val config: MediascopeConfiguration
) {

    /**
     * Only one coroutine reads from this channel, so hosts reach the API in the order they are
     * received.
     */
    private val channel = Channel<String>(BUFFERED)

    fun launch() {
        scope.launch(dispatcher) {
            channel.consumeEach {
                api.sendRequest(it)
            }
        }
    }

    fun startAppTracking(app: AppInfo): AppTracking {
        scope.launch(dispatcher) { channel.send(app.openHost) }
        val inUseJob = startInUseTracker(app)
        return AppTracking(app.appId) { stopAppTracking(app, inUseJob) }
    }

    // Sends the in-use event periodically until the returned job is cancelled.
    private fun startInUseTracker(app: AppInfo) = scope.launch(dispatcher) {
        while (isActive) {
            channel.send(app.inUseHost)
            delay(config.inUseTimeout)
        }
    }

    private fun stopAppTracking(app: AppInfo, inUseJob: Job) {
        // The loop stops at its next suspension point, either send or delay; the close host is
        // then queued from a separate coroutine.
        inUseJob.cancel()
        scope.launch(dispatcher) { channel.send(app.closeHost) }
    }

}
