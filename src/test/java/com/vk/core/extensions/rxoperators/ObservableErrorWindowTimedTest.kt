/*
 * Tests ObservableErrorWindowTimed on a TestScheduler, whose clock moves only through
 * advanceTimeBy. Source values pass straight through. An error in the first second after
 * subscription is held until that second ends, and a later error goes out at once. Disposing the
 * observer drops a held error.
 */
package com.vk.core.extensions.rxoperators

import io.reactivex.rxjava3.schedulers.TestScheduler
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.Test
import java.io.IOException
import java.util.concurrent.TimeUnit

class ObservableErrorWindowTimedTest {

    @Test
    fun valuesPassAtOnceButAnEarlyErrorWaitsForTheWindowEnd() {
        val scheduler = TestScheduler()
        val source = PublishSubject.create<Int>()
        val observer = ObservableErrorWindowTimed(source, 1, TimeUnit.SECONDS, scheduler).test()

        source.onNext(1)
        observer.assertValues(1)

        scheduler.advanceTimeBy(300, TimeUnit.MILLISECONDS)
        source.onError(IOException("boom"))
        observer.assertNoErrors()

        // The error came at 300 ms; 300 + 699 = 999 ms is still inside the one-second window, and
        // the next millisecond releases it.
        scheduler.advanceTimeBy(699, TimeUnit.MILLISECONDS)
        observer.assertNoErrors()
        scheduler.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        observer.assertError(IOException::class.java)
    }

    @Test
    fun anErrorAfterTheWindowIsDeliveredAtOnce() {
        val scheduler = TestScheduler()
        val source = PublishSubject.create<Int>()
        val observer = ObservableErrorWindowTimed(source, 1, TimeUnit.SECONDS, scheduler).test()

        scheduler.advanceTimeBy(2, TimeUnit.SECONDS)
        source.onError(IOException("late"))
        observer.assertError(IOException::class.java)
    }

    @Test
    fun disposingCancelsAHeldError() {
        val scheduler = TestScheduler()
        val source = PublishSubject.create<Int>()
        val observer = ObservableErrorWindowTimed(source, 1, TimeUnit.SECONDS, scheduler).test()

        // This error at time zero is held, and the dispose before the window ends means it is
        // never delivered.
        source.onError(IOException("boom"))
        observer.dispose()
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS)
        observer.assertNoErrors()
    }
}
