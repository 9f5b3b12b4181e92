/*
 * Defines a value channel: producers post values, observers subscribe, and the latest value can be
 * read back.
 */
package ru.pelraro.march.channel

interface DataChannel<T> {

    fun postValue(value: T)

    fun observe(observer: (T) -> Unit)

    fun observe(observer: Observer<T>)

    fun getValue(): T?

    interface Observer<T> {
        fun onChanged(value: T?)
    }
}
