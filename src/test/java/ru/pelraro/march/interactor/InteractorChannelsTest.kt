/*
 * A `Sample` interactor creates one data channel, one value channel and one event channel as
 * fields, before any view model exists. `InteractorViewModelFactory` wraps `Sample` in an
 * `InteractorViewModel`. `attachOwner` ties observation to a test-driven lifecycle, which is then
 * set to RESUMED so observers receive values. `post` drains the main looper after every step, so
 * each posted value is delivered before the next one. The data and event channels pass every value
 * on, while the value channel drops a repeat of its last value and gives that last value to a new
 * observer. An event is not replayed to an observer added later.
 */
package ru.pelraro.march.interactor

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InteractorChannelsTest {

    private class Sample : Interactor() {
        val data = createDataChannel<String>()
        val value = createValueChannel<String>()
        val event = createEventChannel<String>()
    }

    /**
     * The registry's state is set directly by each test, which decides when observers become
     * active.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    /**
     * `idle()` runs every task queued on the main looper, so whatever `block` posted has been
     * delivered when `post` returns.
     */
    private fun post(block: () -> Unit) {
        block()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun channelsMadeBeforeTheViewModelReachObserversWithTheirOwnRules() {
        @Suppress("UNCHECKED_CAST")
        val viewModel = InteractorViewModelFactory { Sample() }
            .create(ViewModel::class.java) as InteractorViewModel<Sample>
        // The owner is attached first and then moved to RESUMED, so observers registered
        // afterwards are active at once.
        viewModel.channelFactory.attachOwner(owner)
        owner.registry.currentState = Lifecycle.State.RESUMED
        val sample = viewModel.interactor

        val data = mutableListOf<String>()
        val values = mutableListOf<String>()
        val events = mutableListOf<String>()
        sample.data.observe { data += it }
        sample.value.observe { values += it }
        sample.event.observe { events += it }

        // Each value is posted and drained on its own. The collected lists therefore reflect only
        // each channel's own rule, with no two posts pending together.
        for (text in listOf("a", "a", "b")) {
            post { sample.data.postValue(text) }
            post { sample.value.postValue(text) }
            post { sample.event.postValue(text) }
        }

        // a data channel passes every value on, a value channel skips one equal to the last
        assertEquals(listOf("a", "a", "b"), data)
        assertEquals(listOf("a", "b"), values)
        assertEquals(listOf("a", "a", "b"), events)
        // The value channel still holds its last value "b" for direct reads.
        assertEquals("b", sample.value.getValue())
    }

    @Test
    fun eventIsNotRepeatedToALateObserver() {
        @Suppress("UNCHECKED_CAST")
        val viewModel = InteractorViewModelFactory { Sample() }
            .create(ViewModel::class.java) as InteractorViewModel<Sample>
        viewModel.channelFactory.attachOwner(owner)
        owner.registry.currentState = Lifecycle.State.RESUMED
        val sample = viewModel.interactor

        val first = mutableListOf<String>()
        sample.event.observe { first += it }
        post { sample.event.postValue("once") }
        val late = mutableListOf<String>()
        val lateState = mutableListOf<String>()
        // The late observer is added after "once" has already been delivered, and it receives
        // nothing.
        post { sample.event.observe { late += it } }
        post { sample.value.postValue("kept") }
        // "kept" was posted before this observer existed and still reaches it.
        post { sample.value.observe { lateState += it } }

        assertEquals(listOf("once"), first)
        assertEquals(emptyList<String>(), late)
        // a state channel hands its last value to a new observer
        assertEquals(listOf("kept"), lateState)
    }
}
