package ru.pelraro.search.common.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [LiveData] which allows setting value and guarantees it would be consumed once.
 * In a case when two consumers are observing the same instance, only one would be notified.
 * May help prevent unwilling firing of outdated or already processed events on [Fragment]'s
 * navigation purposes, etc.
 */
class SingleEventLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrapObserver(observer))
    }

    override fun setValue(value: T?) {
        // Set before super.setValue, which notifies active observers synchronously, so they must
        // already see the flag.
        pending.set(true)
        super.setValue(value)
    }

    private fun wrapObserver(observer: Observer<in T>) = object : Observer<T> {
        override fun onChanged(t: T) {
            // Clears the flag atomically, so only the first observer notified after a setValue
            // receives the value; other observers and re-deliveries on lifecycle restart are
            // skipped.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }
}
