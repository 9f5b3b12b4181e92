/*
 * Holds a delegate and a lock holder that registration sets, and passes the delegate to caller
 * lambdas. injectWith runs the lambda inside the holder's borrow, so under its lock; inlineInject
 * calls it directly with no lock. Both throw UninitializedPropertyAccessException if init has not
 * run yet. isInitialized lets a caller check readiness before injecting.
 */
package com.vk.di.api

/**
 * Holds the injector delegate and the lock holder that are set on registration.
 */
abstract class Injector<T> internal constructor() {
    /**
     * Volatile, so a delegate written by init on one thread is visible to injecting threads
     * without extra locking.
     */
    @Volatile
    private var delegate: T? = null

    @Volatile
    private var borrower: ComponentConsumerHolder? = null

    /**
     * Delegate is written before borrower, so a thread that sees a non-null borrower also sees the
     * delegate, under volatile ordering.
     */
    internal fun init(delegate: T, borrower: ComponentConsumerHolder) {
        this.delegate = delegate
        this.borrower = borrower
    }

    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = """
               Inline inject hide borrowed components from registrar which will lead to return otherwise released component. Injector should be always added to host (and replaceable injector delegate)
               Dont forget to supply inlineInject with val<Subject> to avoid third-party inject methods while you use chained injectors which can be impossible to test.
               e.g. val someDelegate = inlineInject { it.someMethodParameterName }
               """
    )
    fun <Subject> injectWith(componentConsumer: ComponentConsumer, factory: (T) -> Subject): Subject {
        // Borrower is checked before the lock is taken; the delegate is read inside the borrowed
        // block, so under the holder's lock.
        val holder = borrower
            ?: throw UninitializedPropertyAccessException("lateinit property borrower has not been initialized")
        return holder.borrow(componentConsumer) {
            factory(
                delegate
                    ?: throw UninitializedPropertyAccessException("lateinit property delegateValue has not been initialized")
            )
        }
    }

    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = """
               Inline inject hide borrowed components from registrar which will lead to return otherwise released component
               e.g. val someDelegate = inlineInject { it.someMethodParameterName }
               """
    )
    fun <Subject> inlineInject(factory: (T) -> Subject): Subject {
        return factory(
            delegate
                ?: throw UninitializedPropertyAccessException("lateinit property delegateValue has not been initialized")
        )
    }

    val isInitialized: Boolean
        get() = delegate != null && borrower != null
}
