/*
 * Drops a posted value that the comparator finds equal to the last stored one. The check and the
 * update run together under a lock.
 */
package ru.pelraro.march.channel

class StateDataChannel<T>(
    private val comparator: StateComparator<T>
) : LiveDataChannel<T>() {

    private var lastValue: T? = null

    private val lock = Any()

    override fun postValue(value: T) {
        synchronized (lock) {
            val current = lastValue
            // While lastValue is null, every value goes through, so posting A, A, B forwards A,
            // then B. A null value is stored, but the ?.also step does not forward it.
            if (current != null && comparator.equals(value, current)) {
                null
            } else {
                lastValue = value
                value
            }
        }?.also { v ->
            super.postValue(v)
        }
    }
}
