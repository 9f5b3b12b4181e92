/*
 * Each iterator wraps the source in a JoinIterator, which puts the joint between items.
 */
package ru.pelraro.asserter.iterables

class JoinIterable(
		private val wrapped: Iterable<String>,
		private val joint: String
) : Iterable<String> {

	override fun iterator(): Iterator<String> {
		return JoinIterator(wrapped.iterator(), joint)
	}
}
