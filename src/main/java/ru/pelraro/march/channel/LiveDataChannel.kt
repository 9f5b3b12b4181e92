/*
 * Wraps a MutableLiveData as a DataChannel whose observers are bound to the LifecycleOwner set
 * through attachOwner. When the LiveData loses its last active observer, onInactive drops the
 * owner. A new owner must then be attached before any later observe call registers anything.
 */
package ru.pelraro.march.channel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

open class LiveDataChannel<T> : DataChannel<T> {

    private var owner: LifecycleOwner? = null

    private inner class ExpandedLiveData : MutableLiveData<T>() {

        override fun onInactive() {
            this@LiveDataChannel.owner = null
        }

    }

    private class ExpandedLifecycleObserver<T>(
        private val channelObserver: (T) -> Unit
    ) : androidx.lifecycle.Observer<T> {
        override fun onChanged(value: T) {
            // Null values are never passed to the lambda.
            value?.let(channelObserver)
        }

    }

    private val liveData = ExpandedLiveData()

    fun attachOwner(owner: LifecycleOwner) {
        this.owner = owner
    }

    override fun postValue(value: T) {
        liveData.postValue(value)
    }

    override fun observe(observer: (T) -> Unit) {
        // With no owner set, the observer is not registered and nothing signals this.
        owner?.also { owner ->
            liveData.observe(owner, ExpandedLifecycleObserver(observer))
        }
    }

    override fun observe(observer: DataChannel.Observer<T>) {
        observe { observer.onChanged(it) }
    }

    override fun getValue(): T? {
        // LiveData postValue applies the value later on the main thread, so a read right after
        // postValue may still return the previous value.
        return liveData.value ?: null
    }

}
