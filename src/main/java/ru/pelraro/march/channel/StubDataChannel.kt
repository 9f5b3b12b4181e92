/*
 * Placeholder channel whose every operation throws IllegalAccessException, so a LazyDataChannel
 * used before it has a real delegate fails at once.
 */
package ru.pelraro.march.channel

class StubDataChannel<T>: DataChannel<T> {

    override fun postValue(value: T) {
        throw IllegalAccessException()
    }

    override fun observe(observer: (T) -> Unit) {
        throw IllegalAccessException()
    }

    override fun observe(observer: DataChannel.Observer<T>) {
        throw IllegalAccessException()
    }

    override fun getValue(): T? {
        throw IllegalAccessException()
    }

}
