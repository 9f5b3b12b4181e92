package ru.pelraro.ads.ui.folder.common

/**
 * Резалка текста по ширине строки и числу строк.
 */
class Ellipsizer(private val measurer: TextMeasurer) {
    interface TextMeasurer {
        fun measureText(text: String): Float
    }

    /**
     * Measured once at construction with the measurer's paint at that time.
     */
    private val spaceWidth = measureWidth(" ")
    private val ellipsisWidth: Float = measureWidth(ELLIPSIS)

    /** Возвращает текст разбитый на максимальное число строк заданной длинны */
    private fun wrapLines(text: String, maxLines: Int, lineWidth: Int): List<List<String>> {
        var words = mutableListOf<String>()
        // Newlines become separate "\n" tokens: "a b\nc" gives a, b, \n, c.
        text.split(" ").filterNot { it.isEmpty() }.forEach {
            it.split("\n").forEachIndexed { i, word ->
                if (i > 0) words.add("\n")
                words.add(word)
            }
        }

        val totalLines = mutableListOf<List<String>>()
        // Always exactly maxLines entries; once the words run out, the remaining lines are empty
        // lists.
        for (line in 0 until maxLines) {
            if (line < maxLines - 1) {
                val lineWords = takeLineWords(lineWidth, words)
                totalLines.add(lineWords)
                words = words.drop(lineWords.size).toMutableList()
            } else {
                totalLines.add(lastLineWords(lineWidth, words))
            }
        }

        return totalLines
    }

    /**
     * Бывает, что между переносом и троеточием добавляется пробел.
     * Возвращаем для такого случая /n или …
     *
     * @param origString исходная строка
     * @return результат обработки
     */
    private fun fixTrailingMarker(origString: String): String {
        var result = origString
        val end = origString.last().toString()
        // Drops the space the join put before the marker: "c …" becomes "c…".
        if (origString.length > 2 && (end == "\n" || end == ELLIPSIS)
        ) {
            result = origString.substring(0, origString.length - 2) + end
        }
        return result
    }

    /** Возвращает слова, которые помещаются в указанную ширину */
    private fun takeLineWords(lineWidth: Int, words: List<String>): List<String> {
        // A "\n" token ends the line and stays in it; the first word that overflows starts the
        // next line.
        var newLine = false
        var w = 0f
        return words.map {
            if (newLine) null
            else if (it == "\n") {
                newLine = true
                it
            } else {
                w += measureWidth(it)
                if (w > lineWidth) {
                    newLine = true
                    null
                } else {
                    // Each fitted word reserves a trailing space for the next one.
                    w += spaceWidth
                    it
                }
            }
        }.filterNotNull()
    }

    /**
     * Возвращает слова для последней, которые помещаются в указанную ширину
     */
    private fun lastLineWords(lineWidth: Int, words: List<String>): List<String> {
        var w = 0f
        val lastWords = mutableListOf<String>()

        for (word in words) {
            // A newline on the last line becomes an ellipsis.
            if (word == "\n") {
                lastWords.add(ELLIPSIS)
                break
            }

            // Counts a space before every word, the first included.
            val newWordWidth = w + spaceWidth + measureWidth(word)
            if (newWordWidth > lineWidth) {
                if (lastWords.isNotEmpty() && w + ellipsisWidth > lineWidth) {
                    // Если элипсис не влезает с последним словом, убираем его.
                    lastWords.removeAt(lastWords.lastIndex)
                }
                lastWords.add(ELLIPSIS)
                break
            }
            lastWords.add(word)
            w = newWordWidth
        }
        return lastWords
    }

    /** Возвращает длину заданной строки */
    private fun measureWidth(text: String): Float {
        return measurer.measureText(text)
    }

    /** Получить число строк с учетом ширины и кол-ва строк. */
    fun countLines(lineWidth: Int, text: String, maxLines: Int): Int {
        // Text narrower than the line counts as one line; otherwise only non-empty wrapped lines
        // count, at most maxLines.
        return if (measureWidth(text) < lineWidth) {
            1
        } else {
            wrapLines(text, maxLines, lineWidth).map {
                if (it.isEmpty()) null else it
            }.filterNotNull().size
        }
    }

    /**
     * Возвращает строку, урезанную до заданной длинны строки с указанным числом строк
     *
     * @param lineWidth максимальный размер строки
     * @param text текст для обрезки
     * @param maxLines число строк для текста
     * @return текст помещающийся в указанный размер
     */
    fun shorten(lineWidth: Int, text: String, maxLines: Int): String {
        return if (measureWidth(text) < lineWidth) {
            text
        } else {
            val totalLines = wrapLines(text, maxLines, lineWidth)
            val lastWords = totalLines.last().let {
                if (it.isEmpty()) null else it
            }
            if (lastWords?.last() == ELLIPSIS) { // Обрезаем текст только когда вышли за размеры
                totalLines.map {
                    if (it.isEmpty()) {
                        null
                    } else {
                        val s = it.joinToString(" ")
                        // Lines ending in a marker drop the joining space, and the others get a
                        // trailing space so joining with "" keeps words apart: [a, b] and [c, …]
                        // give "a b c…".
                        if (it.last() == "\n" || it.last() == ELLIPSIS) fixTrailingMarker(s)
                        else "$s "
                    }
                }.filterNotNull().joinToString("")
            } else {
                text
            }
        }
    }
}
