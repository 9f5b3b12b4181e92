/*
 * Base class giving subclasses a mutable Long id starting at zero.
 */
package ru.pelraro.ads.model.entity.base

abstract class EntityId {

    var id: Long = 0
}
