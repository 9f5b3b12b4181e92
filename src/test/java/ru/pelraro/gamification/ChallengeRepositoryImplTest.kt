/*
 * Drives the challenge repository through a run of simulated visits with a clock the test
 * controls, and waits for its background coroutines before reading the progress count. The
 * analytics proxy records the promo states the repository reports, and the work scheduler proxy
 * fails the test on any call. Each visit shifts the clock, calls enqueueWork, drains every child
 * of the repository's job and then reads progress. The test checks the streak after each visit and
 * the whole list of promo states at the end.
 */
package ru.pelraro.gamification

import ru.pelraro.march.internal.work.WorkRequest
import androidx.work.Worker
import java.lang.reflect.Proxy
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.utils.TimeUtils

/**
 * Gamification: the daily-visit challenge counts visits on consecutive days; a second
 * visit the same day changes nothing, and a missed day starts the count again ("Lose").
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChallengeRepositoryImplTest {

    /**
     * Promo states in the order the repository reports them, compared as one list in the last
     * assertion.
     */
    private val promoStates = mutableListOf<String>()

    /** The analytics sink, recording only the promo state the streak reports. */
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GamificationAnalytics::class.java)) { _, method, args ->
        if (method.name == "onGamePromoState") promoStates += args[0] as String
        // The handler returns null for every method, which serves methods that have no result.
        null
    } as GamificationAnalytics

    /** Background work is not scheduled on this path (the challenge is never activated here). */
    private val workScheduler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WorkScheduler::class.java)) { _, _, _ ->
        throw AssertionError("no work expected")
    } as WorkScheduler

    private val clock = object : TimeUtils.Time() {
        // Visits only add whole days to this starting instant, so each visit lands on the next
        // day, a later day or the same day, as the test asks.
        var now: Calendar = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 10, 12, 0) }
        override fun getCurrentTimeMillis() = now.timeInMillis
    }

    /**
     * The repository's scope is built on this job, so its children are the coroutines the
     * repository launches and visit can wait for them; as a SupervisorJob, one failing child does
     * not cancel the rest.
     */
    private val job = SupervisorJob()
    private val repository = ChallengeRepositoryImpl(
        RuntimeEnvironment.getApplication(), analytics, ChallengeConfig(true, 7, "01.01.2027 00:00"),
        CoroutineScope(job + Dispatchers.Default), clock, Dispatchers.Default, workScheduler
    )

    private val request = WorkRequest.Builder(Worker::class.java, "challenge").build()

    private fun visit(daysLater: Int = 0) = runBlocking {
        // A shifted copy is assigned, so a visit with daysLater = 0 falls on the same day as the
        // one before.
        clock.now = (clock.now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, daysLater) }
        repository.enqueueWork(request)
        // Joins again until no child is active, because a finishing child may already have
        // launched another; progress is read only once all work has settled.
        while (job.children.any { it.isActive }) job.children.forEach { it.join() }
        repository.progress
    }

    @Test
    fun consecutiveDaysCountAndAMissedDayStartsAgain() {
        // Trace: 1 on the first day, 2 on the next day, still 2 on a second visit that day, 3 on
        // the following day, then 1 after a skipped day. The state list gets "Lose" on the first
        // visit and on the reset, and nothing for the same-day repeat.
        assertEquals(1, visit())
        assertEquals(2, visit(daysLater = 1))
        assertEquals(2, visit())
        assertEquals(3, visit(daysLater = 1))
        assertEquals(1, visit(daysLater = 2))
        assertEquals(listOf("Lose", "2", "3", "Lose"), promoStates)
    }
}
