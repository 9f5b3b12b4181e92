/*
 * This deprecated holder uses the parent's lock when a parent is given and otherwise creates its
 * own object, so holders chained to one parent share a lock.
 */
package com.vk.di.core

import com.vk.di.api.ComponentConsumerHolder

@Deprecated(
    message = "Use a single lockObject for thread-safe DiComponent work"
)
open class ComponentConsumerBorrowerImpl(parentBorrower: ComponentConsumerHolder? = null) :
    ComponentConsumerHolder() {
    private val lockObject: Any = parentBorrower?.lock ?: Any()

    override val lock: Any get() = lockObject
}
