/*
 * Walks a character sequence one Unicode code point at a time, joining a valid high/low surrogate
 * pair into one value. A lone surrogate is returned as its own char code.
 */
package unnamed

/**
 * Iterates over the code points of [sequence]; a surrogate pair yields a single code point.
 */
fun codePointsApi21(sequence: CharSequence): Iterable<Int> = object : Iterable<Int> {
    override fun iterator(): Iterator<Int> = object : Iterator<Int> {
        private var index = 0

        override fun hasNext(): Boolean = index < sequence.length

        override fun next(): Int {
            val length = sequence.length
            val high: Char = when {
                index >= length -> throw NoSuchElementException()
                else -> sequence[index++]
            }

            // A high surrogate at the end, or one followed by a non-low char, falls through
            // unpaired.
            if (Character.isHighSurrogate(high) && index < length) {
                val low = sequence[index]

                if (Character.isLowSurrogate(low)) {
                    ++index

                    return Character.toCodePoint(high, low)
                }
            }

            return high.code
        }
    }
}
