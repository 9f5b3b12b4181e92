/*
 * Relays accessor events to its registered observers and is itself an observer, so one state
 * object can drive many listeners. Each call loops over the set in unspecified hash order.
 */
package ru.pelraro.accessevent

import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.SimpleAccessor

internal class AccessProcessorStateImpl: AccessProcessorState, AccessProcessorState.Observer {

    /**
     * A hash set holds each observer only once, so adding the same instance twice still gives one
     * callback per event.
     */
    private val observers: MutableSet<AccessProcessorState.Observer> = hashSetOf()
    private var accessor: SimpleAccessor? = null

    override fun acceptVisitor(visitor: AccessStateVisitorAcceptor.Visitor) {
        for (observer in observers) {
            observer.acceptVisitor(visitor)
        }
    }

    override fun clearAccessor() {
        accessor = null
        for (observer in observers) {
            observer.clearAccessor()
        }
    }

    override fun setAccessor(accessor: SimpleAccessor) {
        this.accessor = accessor
        for (observer in observers) {
            observer.setAccessor(accessor)
        }
    }
}
