package com.vk.stat

import android.content.Context
import com.vk.dto.common.id.UserId
import com.vk.stat.model.StatEvent
import com.vk.stat.utils.CompositeEventGenerator
import com.vk.stat.utils.EventData
import com.vk.stat.utils.EventFilter
import com.vk.stat.utils.EventGenerator
import com.vk.stat.utils.EventSender
import com.vk.stat.utils.EventState
import com.vk.stat.utils.Platform
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Entry point of the statistics: events are filtered, turned into JSON per platform by the
 * generator and handed to the sender, in batches or at once.
 */
object Stat {

    /**
     * @param generator makes the JSON of an event
     * @param platforms the platforms events are generated for
     * @param appIdProvider id of the app, put into each batch
     * @param eventSender where the generated events go; without one they are kept in memory
     * @param userIdSupplier id of the signed-in user
     */
    class Settings(
        val generator: EventGenerator,
        val platforms: List<Platform>,
        val appIdProvider: () -> Int,
        val eventSender: EventSender?,
        val userIdSupplier: () -> UserId,
    ) {
        /** Send each event as soon as it is saved, without batching. */
        var isSendImmediate: Boolean = false
            private set

        fun sendImmediate(): Settings {
            isSendImmediate = true
            return this
        }
    }

    private const val BATCH_SIZE = 20
    private const val MAX_PENDING = 1000

    private val initLatch = CountDownLatch(1)
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "vk-stat").apply { isDaemon = true } }
    private val states = ConcurrentHashMap<EventGenerator, EventState>()
    private val pending = LinkedHashMap<Platform, MutableList<String>>()

    @Volatile
    private var settings: Settings? = null

    @Volatile
    private var eventFilter: EventFilter? = null

    @Volatile
    private var throwableLogger: (Throwable) -> Unit = { it.printStackTrace() }

    fun initialize(appContext: Context, settings: Settings, throwableLogger: (Throwable) -> Unit) {
        this.settings = settings
        this.throwableLogger = throwableLogger
        initLatch.countDown()
    }

    fun setEventFilter(eventFilter: EventFilter) {
        this.eventFilter = eventFilter
    }

    /** True once [initialize] has run. */
    fun isEnable(): Boolean = settings != null

    /** Waits up to [timeout] for [initialize]; true when it has run. */
    fun awaitInitialization(timeout: Long, unit: TimeUnit): Boolean = try {
        initLatch.await(timeout, unit)
    } catch (e: InterruptedException) {
        Thread.currentThread().interrupt()
        false
    }

    /**
     * Saves [event]: before [initialize] or when the filter refuses it, it is dropped. An event that
     * is [important], stored immediately or saved in send-immediate mode is sent at once with what is
     * pending; others wait until a batch is full.
     */
    fun save(
        event: StatEvent,
        important: Boolean = false,
        saveState: Boolean = false,
        delayedTimestamp: Long? = null,
    ) {
        val current = settings ?: return
        val filter = eventFilter
        if (filter != null && !filter.isAllowed(event)) return
        val timeMs = delayedTimestamp ?: System.currentTimeMillis()
        executor.execute {
            try {
                val generator = current.generator
                val generated = if (generator is CompositeEventGenerator) {
                    generator.generateAll(timeMs, event, ::stateOf)
                } else {
                    listOf(generator.generateEvent(timeMs, event, stateOf(generator)))
                }.filter { it.platform in current.platforms }
                enqueue(generated)
                val now = important || event.storeImmediately || current.isSendImmediate
                flush(current, force = now)
            } catch (e: Throwable) {
                throwableLogger(e)
            }
        }
    }

    private fun stateOf(generator: EventGenerator): EventState = states.getOrPut(generator) { EventState() }

    private fun enqueue(events: List<EventData>) = synchronized(pending) {
        for (item in events) {
            if (item.data.isEmpty()) continue
            val list = pending.getOrPut(item.platform) { ArrayList() }
            list.add(item.data)
            while (list.size > MAX_PENDING) list.removeAt(0)
        }
    }

    private fun flush(current: Settings, force: Boolean) {
        val sender = current.eventSender ?: return
        val batches = synchronized(pending) {
            pending.filterValues { it.isNotEmpty() && (force || it.size >= BATCH_SIZE) }
                .mapValues { (platform, list) -> ArrayList(list).also { pending[platform]?.clear() } }
        }
        for ((platform, list) in batches) {
            val sent = try {
                sender.send(platform, list)
            } catch (e: Throwable) {
                throwableLogger(e)
                false
            }
            if (!sent) synchronized(pending) {
                val back = pending.getOrPut(platform) { ArrayList() }
                back.addAll(0, list)
            }
        }
    }
}
