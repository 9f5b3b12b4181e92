/*
 * Sends every DataChannel call on to a replaceable delegate. The delegate starts as a stub that
 * throws, so a subclass needs a real channel through attach or setDelegate before it is used.
 */
package ru.pelraro.march.channel

abstract class LazyDataChannel<T>: DataChannel<T> {

    private var delegate: DataChannel<T> = StubDataChannel()

    abstract fun attach(factory: DataChannelFactory)

    /**
     * Observers registered on the previous delegate stay with it and are not moved to the new one.
     */
    fun setDelegate(delegate: DataChannel<T>) {
        this.delegate = delegate
    }

    override fun postValue(value: T) {
        delegate.postValue(value)
    }

    override fun observe(observer: (T) -> Unit) {
        delegate.observe(observer)
    }

    override fun observe(observer: DataChannel.Observer<T>) {
        delegate.observe(observer)
    }

    override fun getValue(): T? {
        return delegate.getValue()
    }

}
