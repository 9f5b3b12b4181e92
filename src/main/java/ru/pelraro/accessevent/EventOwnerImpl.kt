/*
 * Mutable holder for an accessor component and an error delegate. Reading either one before it is
 * assigned throws.
 */
package ru.pelraro.accessevent

import ru.pelraro.logic.content.AccessibilityErrorDelegate

internal class EventOwnerImpl<T>: EventOwner<T> {
    override lateinit var accessorComponent: ExtendedAccessorComponent
    override lateinit var errorDelegate: AccessibilityErrorDelegate
}
