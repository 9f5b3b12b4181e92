/*
 * Concatenates several string iterables. Each iterator() call takes a fresh iterator from every
 * source in collection order and chains them, so repeated iteration restarts all sources.
 */
package ru.pelraro.asserter.iterables

import org.apache.commons.collections4.iterators.IteratorChain

class IterableComposition(
		private val iterables: Collection<Iterable<String>>
) : Iterable<String> {

	override fun iterator(): Iterator<String> {
		val iterators =  ArrayList<Iterator<String>>(iterables.size)
		for (source in iterables) {
			iterators.add(source.iterator())
		}
		return IteratorChain(iterators)
	}
}
