/*
 * Turns each map entry into one string via entry.toString(). Each string is wrapped as a
 * single-item iterator, and the iterators are chained in the map's own iteration order.
 */
package ru.pelraro.asserter.iterables

import org.apache.commons.collections4.iterators.IteratorChain

class PropertiesIterable(private val mEntity: Map<*, *>) : Iterable<String> {
	override fun iterator(): Iterator<String> {
		val collection = ArrayList<Iterator<String>>()
		for (entry in mEntity.entries) {
			collection.add(setOf(entry.toString()).iterator())
		}
		return IteratorChain(collection)
	}
}
