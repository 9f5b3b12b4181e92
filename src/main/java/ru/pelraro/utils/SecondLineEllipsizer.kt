package ru.pelraro.utils

/**
 * @param percentage defines which part of lineWidth is left for the rest text before the ellipsized ending
 * (in percents from 0 to 1), the ellipsized ending takes the remaining part.
 * @param range tells how much the width of the ellipsized ending can differ from the part given to it.
 */
class SecondLineEllipsizer(
    private val percentage: Float,
    private val range: Float,
    private val measurer: TextMeasurer,
) {

    fun interface TextMeasurer {
        fun measureWidth(text: String): Float
    }

    /**
     * Measured once during construction, so the measurer must already work then.
     */
    private val spaceWidth = measureWidth(" ")

    private fun measureWidth(text: String): Float {
        return measurer.measureWidth(text)
    }

    /**
     * Longest prefix whose measured width is at most maxWidth. Every prefix is measured.
     */
    private fun truncateToWidth(text: String, maxWidth: Float): String {
        val builder = StringBuilder()
        text.forEachIndexed { index, char ->
            builder.append(char)
            if (measureWidth(builder.toString()) > maxWidth) {
                return text.substring(0, index)
            }
        }
        return text
    }

    private fun takeWordsFitting(lineWidth: Int, words: List<String>): List<String> {
        val result = mutableListOf<String>()
        var width = 0f
        for (word in words) {
            width += measureWidth(word)
            // Fit is checked before the trailing space is added, so the last word needs no room
            // for a space.
            val fits = width <= lineWidth
            width += spaceWidth
            if (!fits) break
            result += word
        }
        return result.toList()
    }

    private fun ellipsizeRest(lineWidth: Int, restWords: List<String>, restWordsStr: String): String {
        // Example: lineWidth 100, percentage 0.6, range 0.1 lets the ending be 30 to 50 wide.
        val maxEllipsizeSize = lineWidth * (1 - percentage + range) // ellipsize mustn't be much
        val minEllipsizeSize = lineWidth * (1 - percentage - range) // and not too little
        var accumulatedWidth = 0f
        // Widths of suffixes counted from the end. Pair index i stands for the last i + 1 words.
        val accumulatedSizes = restWords.asReversed()
            .mapIndexed { i, word ->
                val size = accumulatedWidth + measureWidth(word)
                accumulatedWidth = size + spaceWidth
                i to size
            }
        // take suitable words which sum fits in maxEllipsizeSize and greatest element more than minEllipsizeSize
        val suitableEndSizedShapes = accumulatedSizes.takeWhile { it.second <= maxEllipsizeSize }
            .dropWhile { it.second <= minEllipsizeSize }
        // The widest suffix in the allowed band is used. If none fits, the rest is cut from its
        // end to lineWidth * (1 - percentage).
        val ellipsize = "\u2026" + (suitableEndSizedShapes.lastOrNull()?.let { (i, _) ->
            restWords.takeLast(i + 1).joinToString(separator = " ", prefix = " ")
        } ?: truncateToWidth(restWordsStr.reversed(), lineWidth * (1 - percentage)).reversed())
        // The head of the rest gets whatever width the ending leaves.
        val shortRestWords = truncateToWidth(restWordsStr, lineWidth - measureWidth(ellipsize))
        return shortRestWords + ellipsize
    }

    /**
     * Trying to fit all string to lineWidth constraint with ellipsize.
     * If it's not possible, just truncate text
     *
     * @return Ellipsizes text, where text -- is text on the first line,
     * ellipsize -- is last n words, which aren't fit on the second line.
     */
    fun ellipsize(lineWidth: Int, text: String): String {
        // Strict comparison: text exactly lineWidth wide still goes through splitting.
        val fitsWholeText = measureWidth(text) < lineWidth
        if (fitsWholeText) return text
        // Splits on single spaces, so repeated spaces give empty words.
        val words = text.split(" ")
        val wordsFitLine = takeWordsFitting(lineWidth, words) // take words that fit lineWidth
        val restWords = words.drop(wordsFitLine.size)
        var restWordsStr = restWords.joinToString(" ")
        // The rest is only shortened when it does not fit on one line.
        if (!(measureWidth(restWordsStr) <= lineWidth)) {
            restWordsStr = ellipsizeRest(lineWidth, restWords, restWordsStr)
        }
        val textPart = wordsFitLine.takeIf { it.isNotEmpty() }
            ?.joinToString(separator = " ", postfix = " ")
            .orEmpty()
        return textPart + restWordsStr
    }
}
