/*
 * Declares the observer contract for accessor events: visitor dispatch, and clearing or setting a
 * SimpleAccessor.
 */
package ru.pelraro.accessevent

import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.SimpleAccessor

internal interface AccessProcessorState {
    interface Observer {
        fun acceptVisitor(visitor: AccessStateVisitorAcceptor.Visitor)
        fun clearAccessor()
        fun setAccessor(accessor: SimpleAccessor)
    }
}
