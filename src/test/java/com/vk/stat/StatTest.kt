package com.vk.stat

import android.app.Application
import com.google.gson.JsonParser
import com.vk.dto.common.id.UserId
import com.vk.stat.model.StatEvent
import com.vk.stat.sak.SakEventFilter
import com.vk.stat.sak.SakEventGenerator
import com.vk.stat.sak.model.builders.VkConnectNavigationBuilder
import com.vk.stat.sak.scheme.SchemeStatSak.EventScreen
import com.vk.stat.sak.scheme.SchemeStatSak.TypeVkConnectNavigationItem.EventType
import com.vk.stat.utils.CompositeEventFilter
import com.vk.stat.utils.EventFilter
import com.vk.stat.utils.EventSender
import com.vk.stat.utils.Platform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Analytics: events pass the filter, are numbered and turned into JSON per platform and
 * reach the sender in batches of 20, or at once when important; a refused send is kept and retried.
 * Set up as the auth library wires it (SAK generator, SAK filter). Only the
 * collector the sender hands events to is outside the project, so the sender is a recorder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StatTest {

    private val sent = LinkedBlockingQueue<Pair<String, List<String>>>()

    @Volatile
    private var accept = true
    private val refused = java.util.concurrent.CountDownLatch(1)

    private val sender = object : EventSender {
        override fun send(platform: Platform, events: List<String>): Boolean {
            if (!accept) return false.also { refused.countDown() }
            sent.put(platform.name to events)
            return true
        }
    }

    private val allowAll = object : EventFilter {
        override fun isAllowed(event: StatEvent) = true
    }

    /** A navigation event of the sign-in screens, built and saved as the auth screens do it. */
    private fun go(important: Boolean = false) {
        VkConnectNavigationBuilder(EventScreen.AUTH_LOGIN, EventType.GO, navigation_to = EventScreen.AUTH_PASSWORD)
            .isImportant(important)
            .let { (it as VkConnectNavigationBuilder).buildAndSend() }
    }

    private fun init() {
        Stat.initialize(
            RuntimeEnvironment.getApplication(),
            Stat.Settings(
                generator = SakEventGenerator(),
                platforms = listOf(Platform("SAK")),
                appIdProvider = { 1 },
                eventSender = sender,
                userIdSupplier = { UserId(1) },
            ),
            throwableLogger = {},
        )
        Stat.setEventFilter(CompositeEventFilter(allowAll, SakEventFilter()))
    }

    private fun next() = sent.poll(5, TimeUnit.SECONDS) ?: throw AssertionError("nothing sent")

    @Before
    fun setUp() {
        init()
        // Empties what earlier tests may have left pending.
        go(important = true)
        while (sent.poll(1, TimeUnit.SECONDS) != null) Unit
    }

    @Test
    fun importantEventIsSentAtOnceToItsPlatformChainedToThePreviousOne() {
        go(important = true)
        val (platform, first) = next()
        go(important = true)
        val (_, second) = next()

        assertEquals("SAK", platform)
        val a = JsonParser.parseString(first.single()).asJsonObject
        val b = JsonParser.parseString(second.single()).asJsonObject
        assertEquals("type_vk_connect_navigation_item", a["type"].asString)
        assertEquals("auth_password", a["type_vk_connect_navigation_item"].asJsonObject["navigation_to"].asString)
        assertEquals(a["id"].asInt + 1, b["id"].asInt)
        assertEquals(a["id"].asInt, b["prev_event_id"].asInt)
    }

    @Test
    fun ordinaryEventsWaitForAFullBatch() {
        repeat(19) { go() }
        assertTrue(sent.poll(1, TimeUnit.SECONDS) == null)
        go()
        assertEquals(20, next().second.size)
    }

    @Test
    fun refusedBatchIsKeptAndSentFirstNextTime() {
        accept = false
        go(important = true)
        assertTrue(refused.await(5, TimeUnit.SECONDS))
        accept = true
        go(important = true)
        val batch = next().second
        assertEquals(2, batch.size)
        val ids = batch.map { JsonParser.parseString(it).asJsonObject["id"].asInt }
        assertEquals(ids.sorted(), ids)
    }
}
