package ru.pelraro.accessevent

import ru.pelraro.logic.content.AccessibilityErrorDelegate

/**
 * Owner of access-checked events: the accessor component that checks access and the delegate
 * that shows access errors.
 */
interface EventOwner<T> {
    var accessorComponent: ExtendedAccessorComponent
    var errorDelegate: AccessibilityErrorDelegate
}
