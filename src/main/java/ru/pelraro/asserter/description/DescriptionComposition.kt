/*
 * Renders a collection of descriptions as one sequence of strings. A single IterableVisitor visits
 * each description in order, and the iterators it yields are chained by IteratorChain, rebuilt on
 * every iterator() call.
 */
package ru.pelraro.asserter.description

import org.apache.commons.collections4.iterators.IteratorChain
import ru.pelraro.asserter.visitors.IterableVisitor

class DescriptionComposition(
		private val descriptions: Collection<Description>
) : Iterable<String> {

	override fun iterator(): Iterator<String> {
		val collection = ArrayList<Iterator<String>>(descriptions.size)

		val visitor = IterableVisitor()
		for (descr in descriptions) {
			descr.accept(visitor)
			visitor.iterable?.let {
				collection.add(it.iterator())
			}
		}

		return IteratorChain(collection)
	}
}
