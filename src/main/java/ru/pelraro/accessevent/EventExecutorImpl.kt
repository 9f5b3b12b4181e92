/*
 * Routes accessor and lifecycle callbacks to an ExtendedAccessorComponentImpl. Setting an
 * accessor, clearing it and visiting go to the component's accessor methods. Create restores
 * state, save stores it, and destroy clears detachables. Both lateinit fields must be assigned
 * before any callback arrives, otherwise Kotlin throws UninitializedPropertyAccessException.
 */
package ru.pelraro.accessevent

import android.os.Bundle
import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.SimpleAccessor

internal class EventExecutorImpl<T>: EventExecutor<T>, Lifecycle.Observer, AccessProcessorState.Observer {

    private lateinit var accessorComponent: ExtendedAccessorComponentImpl
    private lateinit var eventOwner: EventOwnerImpl<T>

    override fun acceptVisitor(visitor: AccessStateVisitorAcceptor.Visitor) {
        accessorComponent.acceptVisitor(visitor)
    }

    override fun clearAccessor() {
        accessorComponent.detachAccessor()
    }

    override fun setAccessor(accessor: SimpleAccessor) {
        accessorComponent.setAccessor(accessor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restoring also reads eventOwner, so that field must be set before onCreate.
        accessorComponent.restoreState(eventOwner, savedInstanceState)
    }

    override fun onDestroy() {
        accessorComponent.clearDetachables()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        accessorComponent.saveState(outState)
    }
}
