/*
 * Yields the entity's toString() as a single item, computed anew for each iterator.
 */
package ru.pelraro.asserter.iterables

class ConstantIterable(private val entity: Any) : Iterable<String> {
	override fun iterator(): Iterator<String> = setOf(entity.toString()).iterator()
}
