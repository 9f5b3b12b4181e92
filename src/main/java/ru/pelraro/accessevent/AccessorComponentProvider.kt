/*
 * Gives its holder access to an ExtendedAccessorComponent.
 */
package ru.pelraro.accessevent

interface AccessorComponentProvider {
    val accessorComponent: ExtendedAccessorComponent
}
