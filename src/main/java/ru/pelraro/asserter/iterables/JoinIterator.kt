package ru.pelraro.asserter.iterables

/**
 * Классический [java.util.Iterator] который возвращает все следующие по порядку значения изх [iterator]
 * с разделителем [joint] между ними
 *
 * @param iterator итератор по коллекции
 * @param joint разделитель
 */
class JoinIterator(
		private val iterator: Iterator<String>,
		private val joint: String
) : Iterator<String> {

	/**
	 * 0 means the next call returns an item, and 1 means it returns the joint.
	 */
	private var state: Int = 0

	override fun next(): String {
		return when (state) {
			0 -> {
				state = 1
				iterator.next()
			}

			1 -> {
				state = 0
				joint
			}

			else -> error("Unknown state $state")
		}
	}

	/**
	 * Delegates to the source, so no joint is emitted after the last item or for an empty source.
	 */
	override fun hasNext(): Boolean {
		return iterator.hasNext()
	}

	companion object
}
