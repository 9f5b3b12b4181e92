/*
 * Builds tracer Conditions with a helper and checks several things: lookup by start event, the
 * preset conditions, the builder's required probability, and how profiler configurations gather
 * conditions and fall back to defaults. In the lookup test a probability of -1 is skipped while 0
 * matches.
 */
package ru.ok.tracer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.ok.tracer.profiler.sampling.SamplingProfilerConfiguration
import ru.ok.tracer.profiler.systrace.SystraceProfilerConfiguration

@Suppress("DEPRECATION")
class TracerConditionsTest {

    /**
     * Every helper condition gets the same interesting duration of 100; only the tag, probability
     * and start event vary.
     */
    private fun condition(tag: String, probability: Long, startEvent: String = "app_start_begin") =
        Condition.Builder()
            .setTag(tag)
            .setProbability(probability)
            .setStartEvent(startEvent)
            .setInterestingDuration(100)
            .build()

    @Test
    fun findByStartEventSkipsConditionsThatNeverFireAndKeepsListOrder() {
        val never = condition("never", -1)
        val always = condition("always", 0)
        val alsoAlways = condition("second", 0)
        val conditions = Conditions(listOf(never, always, alsoAlways))

        // never comes first but is skipped; of the two matching conditions, the earlier one in the
        // list is returned.
        assertEquals(always, conditions.findByStartEvent("app_start_begin"))
        // No condition starts on app_freeze, so the lookup gives null.
        assertNull(conditions.findByStartEvent("app_freeze"))
    }

    @Test
    fun presetConditionsWatchTheirEvents() {
        val appStart = Condition.createAppStart(probability = 0, interestingDuration = 500)
        assertEquals("app_start_begin", appStart.startEvent)
        assertEquals("app_start_end", appStart.interestingEvent)
        val freeze = Condition.createUiStartFreeze(probability = 0, interestingDuration = 500)
        assertEquals("app_first_activity_created", freeze.startEvent)
        assertEquals("app_freeze", freeze.interestingEvent)
    }

    @Test(expected = IllegalStateException::class)
    fun builderRequiresProbability() {
        // Probability is never set, so build throws IllegalStateException.
        Condition.Builder().setTag("t").setStartEvent("e").setInterestingDuration(1).build()
    }

    @Test
    fun profilerBuilderAppendsConditionsDropsNullsAndIgnoresEmptyLists() {
        val first = condition("first", 0, "a")
        val second = condition("second", 0, "b")
        // withConditions calls add up: the null entry is dropped, the empty list changes nothing,
        // and both conditions remain findable.
        val config = SamplingProfilerConfiguration.Builder()
            .withConditions(listOf(first, null))
            .withConditions(emptyList())
            .withConditions(listOf(second))
            .build()

        assertEquals(first, config.conditions.findByStartEvent("a"))
        assertEquals(second, config.conditions.findByStartEvent("b"))
    }

    @Test
    fun configurationsFallBackToDefaultsWhenTheAppGaveNone() {
        // Read without any configuration given by the app, so these are the default values.
        val sampling = SamplingProfilerConfiguration.current
        assertTrue(sampling.isEnabled)
        assertEquals(5000, sampling.intervalUs)
        val systrace = SystraceProfilerConfiguration.getCurrent()
        assertTrue(systrace.isEnabled)
        assertEquals(0, systrace.durationMs)
        assertNull(systrace.conditions.findByStartEvent("app_start_begin"))
    }
}
