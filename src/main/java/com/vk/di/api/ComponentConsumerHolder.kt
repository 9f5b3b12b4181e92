/*
 * Runs a factory while holding a lock that each subclass supplies, so concurrent borrows on one
 * holder run one at a time.
 */
package com.vk.di.api

@Deprecated(
    message = """
               These API machinery will be removed entirely"""
)
abstract class ComponentConsumerHolder {
    abstract val lock: Any

    fun <Subject> borrow(consumer: ComponentConsumer, factory: () -> Subject): Subject {
        return synchronized(lock, factory)
    }
}
